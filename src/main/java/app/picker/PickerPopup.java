/*
 * Builds and manages popup windows for a chat app: a settings-style radio picker, presence status
 * rows, and a picker that offers attachment quality levels with estimated sizes. Each instance
 * carries an integer mode, set by its constructor, which decides what dismiss() tears down and
 * which shown flag showAtLocation() clears. The static builders keep their results in shared
 * static fields (layouts, the checked radio and value, send and receive quality), so click
 * listeners and later calls can reach them. Callers must set the parents and inputs the builders
 * read, namely pickerLayout, appContext and selectedTypes, before calling the methods that use
 * them.
 */
package app.picker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Attachment;
import com.rensator.messenger.SettingsActivity;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.CustomRadioButton;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.StatusView;

import config.AppConfig;
import config.ThemeColor;
import app.ui2.ActionClickListener;
import app.ui2.ClickDispatcher;
import app.ui2.SelectionEvent;
import types.AccessType;
import types.PresenceStatus;
import app.model.QualityLevel;
import options.OptionClickListener;
import helpers.StringUtils;
import app.ui.ActionLinkListener;
import app.ui.ChatHostActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class PickerPopup extends PopupWindow {

    /**
     * Used by typesForOption to look up option labels, so it must be non-null when that runs;
     * dismissing a mode 4 popup sets it back to null.
     */
    public static Context appContext;

    /**
     * Cleared by showAtLocation for mode 1 popups; nothing in this class sets it to true.
     */
    public static boolean pickerShown;
    /**
     * Parent that createQualityPicker adds its picker to, so it must be set before that call; a
     * mode 1 dismiss detaches it.
     */
    public static RelativeLayout pickerLayout;

    /**
     * Set to the quality radio that starts checked when a picker is built with send true;
     * dismissInternal clears it.
     */
    public static CustomRadioButton sendRadio;
    /**
     * Level of sendRadio, recorded at the same moment. It is not cleared on dismiss, so it can
     * still hold the previous picker's level.
     */
    public static QualityLevel sendQuality;

    /**
     * Counterpart of sendRadio for pickers built with send false.
     */
    public static CustomRadioButton receiveRadio;
    public static QualityLevel receiveQuality;

    /**
     * A mode 1 dismiss nulls this and statusLayoutAlt.
     */
    public static RelativeLayout statusLayout;
    public static RelativeLayout statusLayoutAlt;
    public static PresenceStatus currentStatus;

    public static boolean radioPickerShown;
    /**
     * Root of the radio picker, filled by buildRadioPicker and detached when a mode 3 popup is
     * dismissed.
     */
    public static LinearLayout radioPickerLayout;
    /**
     * Set by the mode 3 constructor to the popup it has just created.
     */
    public static PickerPopup radioPickerPopup;

    /**
     * Set to the radio whose row index equals the selectedIndex passed in. If that index is out of
     * range, both this and selectedValue keep their earlier values.
     */
    public static CustomRadioButton selectedRadio;
    public static String selectedValue;

    public static boolean contextShown;
    public static LinearLayout contextLayout;

    public static boolean listShown;
    public static LinearLayout listLayout;

    /**
     * The access types chosen so far, changed by toggleTypes. It must be non-null before the first
     * toggle.
     */
    public static ArrayList selectedTypes;

    public static PickerPopup statusPopup;
    public static PickerPopup notePopup;
    /**
     * Cleared by dismissInternal.
     */
    public static PickerPopup mainPopup;
    /**
     * Cleared when a mode 2 popup is dismissed.
     */
    public static PickerPopup dropDownPopup;

    /**
     * Fixed at construction. It selects a branch in dismiss() and showAtLocation(); only values 1
     * to 5 have a branch of their own.
     */
    private final int mode;

    /**
     * Passes contentView first to the superclass, but takes width and height first itself. The
     * caller chooses the mode, so this is the only constructor that can make modes 1, 4 or 5.
     */
    public PickerPopup(int width, int height, int _mode, View contentView, boolean focusable) {
        super(contentView, width, height, focusable);
        mode = _mode;
    }

    /**
     * Mode 0, so every switch falls through to plain superclass behaviour.
     */
    public PickerPopup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mode = 0;
    }

    /**
     * Mode 2, so dismissing this popup also clears dropDownPopup.
     */
    public PickerPopup(View contentView, int width, int height) {
        super(contentView, width, height);
        mode = 2;
    }

    /**
     * The content is built inside the super() argument, because the superclass call must come
     * first. That means radioPickerLayout, selectedRadio and selectedValue are already set before
     * this instance exists. The window covers the screen with MATCH_PARENT and does not take
     * focus.
     */
    public PickerPopup(SettingsActivity activity, ArrayList options, int selectedIndex) {
        super(buildRadioPicker(activity, options, selectedIndex), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        mode = 3;
        // Lets other code reach the window that is showing the radio picker.
        radioPickerPopup = this;
    }

    // builds the content of the radio picker and keeps it in radioPickerLayout
    private static LinearLayout buildRadioPicker(SettingsActivity activity, ArrayList options, int selectedIndex) {
        radioPickerLayout = new LinearLayout(activity);
        radioPickerLayout.setOrientation(LinearLayout.VERTICAL);
        radioPickerLayout.setGravity(Gravity.CENTER);
        radioPickerLayout.setBackgroundColor(ChatHelper.getColorCompat(activity.getResources(), ColorIds.panel_shade));
        // The outer shaded layer gets its own click listener. Taps on the panel are consumed by
        // the panel itself, because it is made clickable further down.
        radioPickerLayout.setOnClickListener(new ClickDispatcher(14));

        int dividerSize = activity.getResources().getDimensionPixelSize(DimenIds.divider_size);
        int itemHeight = activity.getResources().getDimensionPixelSize(DimenIds.radio_picker_panel_item_height);
        // The panel never grows past three quarters of the screen height.
        int maxHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.75);
        // Two extra item heights are reserved, plus one divider per row. Example: 3 options,
        // itemHeight 48 and divider 1 give (3+2)*(48+1)+1 = 246 px, unless the 75% cap is lower.
        int panelHeight = Math.min((options.size() + 2) * (itemHeight + dividerSize) + dividerSize, maxHeight);
        // Uses the configured maximum width, but never more than the screen width.
        int panelWidth = Math.min(activity.getResources().getDimensionPixelSize(DimenIds.popup_window_max_width),
                activity.getResources().getDisplayMetrics().widthPixels);

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(ChatHelper.getColorCompat(activity.getResources(), ColorIds.panel_background));
        panel.setClickable(true);
        panel.setId(View.generateViewId());
        // addView gives the panel LinearLayout params, so the cast holds. The size is then set on
        // those params directly.
        radioPickerLayout.addView(panel);
        LinearLayout.LayoutParams panelLP = (LinearLayout.LayoutParams) panel.getLayoutParams();
        panelLP.width = panelWidth;
        panelLP.height = panelHeight;

        ActionButton actionButton = new ActionButton(activity);
        actionButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
        actionButton.setText(activity.getResources().getString(ResourceIds.hash_a745f119c728aba87f4039477c5ec619));
        actionButton.setOnClickListener(new ClickDispatcher(15));
        actionButton.setId(View.generateViewId());
        // Added after the panel, so the vertical layout places it below the panel. It has the same
        // width as the panel.
        radioPickerLayout.addView(actionButton);
        LinearLayout.LayoutParams actionBtnLP = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
        actionBtnLP.width = panelWidth;
        actionBtnLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        LinearLayout optionList = new LinearLayout(activity);
        optionList.setOrientation(LinearLayout.VERTICAL);
        optionList.setId(View.generateViewId());

        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(optionList);
        scrollView.setId(View.generateViewId());
        panel.addView(scrollView);
        LinearLayout.LayoutParams scrollViewLP = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        scrollViewLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Takes the two reserved item heights out of the panel height. With the numbers above: 246
        // - 96 = 150 px, enough for 3 rows of 48 plus 4 dividers (148 px).
        scrollViewLP.height = panelHeight - itemHeight * 2;

        float textSize = activity.getResources().getDimension(DimenIds.notice_text_size);

        // The leading divider is added only when there are rows. An empty list stays empty instead
        // of showing a lone line.
        if (!options.isEmpty()) {
            addActivityDivider(activity, optionList);
        }

        int index = 0;
        for (Iterator i = options.iterator(); i.hasNext();) {
            String option = (String) i.next();
            LinearLayout optionRow = new LinearLayout(activity);
            optionRow.setOrientation(LinearLayout.HORIZONTAL);

            // Compares the zero-based position before it is incremented, so selectedIndex 0 checks
            // the first option.
            boolean checked = index == selectedIndex;
            index++;
            CustomRadioButton radio = new CustomRadioButton(activity);
            radio.setOn(checked);
            // The label further down gets a listener built from the same radio and option, so
            // tapping the text is handled like tapping the radio.
            radio.setOnClickListener(new OptionClickListener(radio, option));
            radio.setId(View.generateViewId());
            optionRow.addView(radio);
            LinearLayout.LayoutParams radioLP = (LinearLayout.LayoutParams) radio.getLayoutParams();
            radioLP.width = itemHeight;
            radioLP.height = itemHeight;
            if (checked) {
                selectedRadio = radio;
                selectedValue = option;
            }

            CustomTextView optionLabel = new CustomTextView(activity);
            optionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            optionLabel.setTextColor(ChatHelper.getColorCompat(activity.getResources(), ColorIds.label_title));
            optionLabel.setGravity(Gravity.CENTER_VERTICAL);
            optionLabel.setText(option);
            optionLabel.setOnClickListener(new OptionClickListener(radio, option));
            optionLabel.setId(View.generateViewId());
            optionRow.addView(optionLabel);
            LinearLayout.LayoutParams optionLabelLP = (LinearLayout.LayoutParams) optionLabel.getLayoutParams();
            optionLabelLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
            optionLabelLP.height = itemHeight;

            optionList.addView(optionRow);
            ((LinearLayout.LayoutParams) optionRow.getLayoutParams()).height = itemHeight;

            addActivityDivider(activity, optionList);
        }
        return radioPickerLayout;
    }

    /**
     * If the event is checked, each type mapped from the option is added unless it is already
     * present, so the list never gets a duplicate from here. If not, each mapped type is removed.
     * ArrayList.remove drops only the first match, which is enough because additions skip
     * duplicates. An option with no mapping gives an empty list and leaves selectedTypes
     * unchanged.
     */
    public static void toggleTypes(SelectionEvent selectionEvent, String item) {
        boolean clicked = selectionEvent.checked;
        ArrayList types = typesForOption(item);
        if (clicked) {
            for (Iterator i = types.iterator(); i.hasNext();) {
                AccessType type = (AccessType) i.next();
                if (!selectedTypes.contains(type))
                    selectedTypes.add(type);
            }
        } else {
            for (Iterator i = types.iterator(); i.hasNext();) {
                AccessType type = (AccessType) i.next();
                selectedTypes.remove(type);
            }
        }
    }

    /**
     * Adds a full-width line of the divider_size height to any ViewGroup and returns it. The line
     * gets a generated ID so siblings in a RelativeLayout can be positioned against it, as
     * addStatusRow does.
     */
    public static View addDividerView(ChatHostActivity hostActivity, ViewGroup layout) {
        View divider = new View(hostActivity);
        int dividerColor = ChatHelper.getColorCompat(hostActivity.getResources(), ColorIds.divider);
        divider.setBackgroundColor(dividerColor);
        divider.setId(View.generateViewId());
        layout.addView(divider);

        // Relies on the parent having created default params during addView; unlike the two
        // helpers below, there is no null check here.
        ViewGroup.LayoutParams dividerLP = divider.getLayoutParams();
        dividerLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int dividerSize = hostActivity.getResources().getDimensionPixelSize(DimenIds.divider_size);
        dividerLP.height = dividerSize;
        return divider;
    }

    /**
     * Same line as addDividerView, but for a SettingsActivity host, with nothing returned. The
     * params are only sized when the parent supplied them.
     */
    public static void addActivityDivider(SettingsActivity activity, LinearLayout layout) {
        View divider = new View(activity);
        int dividerColor = ChatHelper.getColorCompat(activity.getResources(), ColorIds.divider);
        divider.setBackgroundColor(dividerColor);
        divider.setId(View.generateViewId());
        layout.addView(divider);

        ViewGroup.LayoutParams dividerLP = divider.getLayoutParams();
        if (dividerLP != null) {
            int dividerSize = activity.getResources().getDimensionPixelSize(DimenIds.divider_size);
            dividerLP.height = dividerSize;
            dividerLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Does not give the divider an ID, so it cannot serve as an anchor for relative rules. It is
     * used between rows of plain vertical lists.
     */
    public static void addDivider(ChatHostActivity hostActivity, LinearLayout layout) {
        View divider = new View(hostActivity);
        int dividerColor = ChatHelper.getColorCompat(hostActivity.getResources(), ColorIds.divider);
        divider.setBackgroundColor(dividerColor);
        layout.addView(divider);

        ViewGroup.LayoutParams dividerLP = divider.getLayoutParams();
        if (dividerLP != null) {
            int dividerSize = hostActivity.getResources().getDimensionPixelSize(DimenIds.divider_size);
            dividerLP.height = dividerSize;
            dividerLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * The divider is added first and pinned to the bottom. The status icon takes a fixed width on
     * the left and fills from the top down to the divider. The label fills the rest to the right.
     * The row is then added to layout with MATCH_PARENT width and the caller's height, and
     * returned.
     */
    public static RelativeLayout addStatusRow(ChatHostActivity hostActivity, LinearLayout layout, PresenceStatus status, int height) {
        RelativeLayout statusRow = new RelativeLayout(hostActivity);
        statusRow.setBackgroundResource(DrawableIds.white_button);

        // Must come before the other children, because both of their ABOVE rules refer to this
        // divider's ID.
        View statusDivider = addDividerView(hostActivity, statusRow);
        RelativeLayout.LayoutParams dividerLP = (RelativeLayout.LayoutParams) statusDivider.getLayoutParams();
        dividerLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        int statusSize = hostActivity.getResources().getDimensionPixelSize(DimenIds.status_panel_status_view_width);
        float radius = hostActivity.getResources().getDimension(DimenIds.status_panel_status_view_radius);
        StatusView statusView = new StatusView(hostActivity);
        statusView.initialize(hostActivity, radius);
        statusView.setStatusType(status);
        statusView.setId(View.generateViewId());
        statusRow.addView(statusView);

        RelativeLayout.LayoutParams statusViewLP = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
        statusViewLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        statusViewLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Ends the icon just above the divider, so the bottom line is never covered.
        statusViewLP.addRule(RelativeLayout.ABOVE, statusDivider.getId());
        statusViewLP.width = statusSize;
        statusViewLP.height = ViewGroup.LayoutParams.MATCH_PARENT;

        CustomTextView statusLabel = new CustomTextView(hostActivity);
        statusLabel.setSingleLine();
        statusLabel.setEllipsize(TextUtils.TruncateAt.END);
        statusLabel.setGravity(Gravity.CENTER_VERTICAL);
        float statusTextSize = hostActivity.getResources().getDimension(DimenIds.notice_text_size);
        statusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusTextSize);
        int statusColor = ChatHelper.getColorCompat(hostActivity.getResources(), ColorIds.label_title);
        statusLabel.setTextColor(statusColor);
        statusLabel.setId(View.generateViewId());
        statusRow.addView(statusLabel);

        RelativeLayout.LayoutParams statusLabelLP = (RelativeLayout.LayoutParams) statusLabel.getLayoutParams();
        statusLabelLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // RIGHT_OF the icon together with ALIGN_PARENT_RIGHT makes the label span exactly the
        // space left over.
        statusLabelLP.addRule(RelativeLayout.RIGHT_OF, statusView.getId());
        statusLabelLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        statusLabelLP.addRule(RelativeLayout.ABOVE, statusDivider.getId());
        statusLabelLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        statusLabelLP.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Only the four listed statuses get a label text; any other status leaves the label empty.
        if (status == PresenceStatus.ONLINE)
            statusLabel.setText(ResourceIds.hash_838fcf6835080932b9fb4e238d4f40b4);
        else if (status == PresenceStatus.BUSY)
            statusLabel.setText(ResourceIds.hash_6ebaa110e8d59a264e167f0ac877920d);
        else if (status == PresenceStatus.AWAY)
            statusLabel.setText(ResourceIds.hash_20a7a3d616871de146071d8ee6ec6ab3);
        else if (status == PresenceStatus.OFFLINE)
            statusLabel.setText(ResourceIds.hash_8751e676a997565be151c165501c00ee);

        layout.addView(statusRow);
        ViewGroup.LayoutParams statusRowLP = statusRow.getLayoutParams();
        statusRowLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        statusRowLP.height = height;
        return statusRow;
    }

    /**
     * Passes straight through to createQualityPicker with the same arguments.
     */
    public static RelativeLayout createQualityView(ChatHostActivity hostActivity, ArrayList attachments, long maxTransferSize, int height, int width, boolean send) {
        return createQualityPicker(hostActivity, attachments, maxTransferSize, height, width, send);
    }

    /**
     * Works out a total estimated size for every quality level except ASK. A level survives only
     * if no single attachment's estimate is above maxTransferSize or above that attachment's own
     * size. The limit is checked per attachment; the total is never compared with it. The
     * surviving levels become radio rows, in enum order, inside a panel added to pickerLayout.
     * Example: a 3 MB and a 5 MB file with a 4 MB limit drop ORIGINAL at the second file. Per-file
     * estimates of 1.2 MB and 2 MB keep that level with 3.2 MB.
     */
    public static RelativeLayout createQualityPicker(ChatHostActivity hostActivity, ArrayList attachments, long maxTransferSize, int height, int width, boolean send) {

        HashMap sizes = new HashMap(QualityLevel.values().length);
        for (int i=0; i < QualityLevel.values().length; i++) {
            QualityLevel qualityLevel = QualityLevel.values()[i];
            if (qualityLevel != QualityLevel.ASK) {
                // With an empty attachments list the inner loop never runs, so every non-ASK level
                // survives with a total of 0.
                long totalSize = 0;
                boolean oversize = false;
                boolean tooLarge = false;
                for (Iterator a = attachments.iterator(); a.hasNext();) {
                    Attachment attachment = (Attachment) a.next();
                    long size;
                    // ORIGINAL uses the real size, so it can fail only the transfer limit, never
                    // the grow-larger check.
                    if (qualityLevel == QualityLevel.ORIGINAL) {
                        size = attachment.getSize();
                    } else {
                        // send chooses the image estimator; otherwise the video estimator is used.
                        if (send) {
                            size = app.chat.util.ChatHelper.estimateImageSize(attachment.getPath(), attachment.getSize(), qualityLevel);
                        } else {
                            size = app.chat.util.ChatHelper.estimateVideoSize(attachment.getPath(), attachment.getSize(), qualityLevel);
                        }
                    }
                    // estimated file size is too large to transfer
                    if (size > maxTransferSize) {
                        // Both tooLarge and oversize stop the scan early, and either one drops the
                        // level.
                        tooLarge = true;
                        break;
                    }
                    // Drops a level whose estimate would be bigger than the source file, since it
                    // saves nothing.
                    if (size > attachment.getSize()) {
                        oversize = true;
                        break;
                    }
                    totalSize += size;
                }
                // A level is stored only if every attachment was scanned without hitting either
                // flag.
                if (!oversize && !tooLarge) {
                    sizes.put(qualityLevel, totalSize);
                }
            }
        }

        // With no surviving level, nothing is added to pickerLayout and the caller gets null.
        if (sizes.isEmpty()) return null;

        // ORIGINAL is checked by default. When exactly one level survives, that level is checked
        // instead. If ORIGINAL was dropped but two or more levels remain, no row starts checked
        // and sendRadio/receiveRadio keep their old values.
        QualityLevel defaultQualityLevel = QualityLevel.ORIGINAL;
        if (sizes.size() == 1) {
            for (Iterator i = sizes.keySet().iterator(); i.hasNext();) {
                QualityLevel qualityLevel = (QualityLevel) i.next();
                defaultQualityLevel = qualityLevel;
            }
        }

        RelativeLayout qualityPicker = new RelativeLayout(hostActivity);
        qualityPicker.setId(View.generateViewId());
        // The picker is centred in pickerLayout, which must be a RelativeLayout for the params
        // cast to work.
        pickerLayout.addView(qualityPicker);
        RelativeLayout.LayoutParams qualityPickerLP = (RelativeLayout.LayoutParams) qualityPicker.getLayoutParams();
        qualityPickerLP.width = width;
        qualityPickerLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        qualityPickerLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        qualityPickerLP.addRule(RelativeLayout.CENTER_VERTICAL);

        int dividerSize = hostActivity.getResources().getDimensionPixelSize(DimenIds.divider_size);
        int itemHeight = hostActivity.getResources().getDimensionPixelSize(DimenIds.radio_picker_panel_item_height);
        int itemPadding = hostActivity.getResources().getDimensionPixelSize(DimenIds.radio_picker_panel_item_padding);
        float textSize = hostActivity.getResources().getDimension(DimenIds.notice_text_size);
        int textColor = ChatHelper.getColorCompat(hostActivity.getResources(), ColorIds.label_title);

        // Reserves one item height beyond the rows and their dividers. Example: 3 levels,
        // itemHeight 48, divider 1 give 4*49+1 = 197 px, reduced to height if that is smaller.
        int scrollHeight = ((sizes.size()+1) * (itemHeight+dividerSize)) + dividerSize;
        scrollHeight = Math.min(scrollHeight, height);

        CustomTextView qualityLabel = new CustomTextView(hostActivity);
        // Picks one of four titles, depending on the send/receive direction and whether there is
        // exactly one attachment.
        if (send) {
            if (attachments.size() == 1) {
                qualityLabel.setText(ResourceIds.hash_207cd5bcfaf66d2e2bc5ea66f75f8f1d);
            } else {
                qualityLabel.setText(ResourceIds.hash_7164479903a412739320e7e592f4ab1e);
            }
        } else {
            if (attachments.size() == 1) {
                qualityLabel.setText(ResourceIds.hash_092e41f772a187eab207773324e0bb9d);
            } else {
                qualityLabel.setText(ResourceIds.hash_1f4a09ef46682301b672736097f8e9dd);
            }
        }
        qualityLabel.setSingleLine();
        qualityLabel.setEllipsize(TextUtils.TruncateAt.END);
        qualityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        qualityLabel.setTextColor(textColor);
        qualityLabel.setBackgroundColor(ChatHelper.getColorCompat(hostActivity.getResources(), ColorIds.panel_background));
        qualityLabel.setGravity(Gravity.CENTER_VERTICAL);
        qualityLabel.setPadding(itemPadding, 0, 0, 0);
        qualityLabel.setId(View.generateViewId());
        qualityPicker.addView(qualityLabel);
        RelativeLayout.LayoutParams labelLP = (RelativeLayout.LayoutParams) qualityLabel.getLayoutParams();
        labelLP.width = width;
        labelLP.height = itemHeight;
        // The title sits at the top. The list box is placed BELOW the title, and the button BELOW
        // the list box. Each ID is generated before the rule that refers to it.
        labelLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        LinearLayout qualityLayout = new LinearLayout(hostActivity);
        qualityLayout.setOrientation(LinearLayout.VERTICAL);
        qualityLayout.setBackgroundColor(ChatHelper.getColorCompat(hostActivity.getResources(), ColorIds.panel_background));
        qualityLayout.setClickable(true);
        qualityLayout.setId(View.generateViewId());
        qualityPicker.addView(qualityLayout);
        RelativeLayout.LayoutParams qualityLayoutLP = (RelativeLayout.LayoutParams) qualityLayout.getLayoutParams();
        qualityLayoutLP.width = width;
        qualityLayoutLP.height = scrollHeight;
        qualityLayoutLP.addRule(RelativeLayout.BELOW, qualityLabel.getId());

        ActionButton actionButton = new ActionButton(hostActivity);
        actionButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
        actionButton.setText(hostActivity.getResources().getString(ResourceIds.hash_a745f119c728aba87f4039477c5ec619));
        // The button listener receives only the send flag. The chosen level has to come from the
        // shared sendQuality or receiveQuality fields.
        actionButton.setOnClickListener(new ActionClickListener(send));
        actionButton.setId(View.generateViewId());
        qualityPicker.addView(actionButton);
        RelativeLayout.LayoutParams actionBtnLP = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();
        actionBtnLP.width = width;
        actionBtnLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        actionBtnLP.addRule(RelativeLayout.BELOW, qualityLayout.getId());

        LinearLayout layout = new LinearLayout(hostActivity);
        layout.setOrientation(LinearLayout.VERTICAL);

        ScrollView scrollView = new ScrollView(hostActivity);
        scrollView.addView(layout);
        qualityLayout.addView(scrollView);
        LinearLayout.LayoutParams scrollViewLP = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        scrollViewLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Leaves the extra reserved item height under the list. With the example above that is 197
        // - 48 = 149 px for 3 rows and 4 dividers (148 px).
        scrollViewLP.height = scrollHeight - itemHeight;

        addDivider(hostActivity, layout);

        // Walks QualityLevel.values() instead of the map's keys. The rows then follow enum
        // declaration order, whatever order the HashMap iterates in.
        for (int i = 0; i < QualityLevel.values().length; i++) {
            QualityLevel qualityLevel = QualityLevel.values()[i];
            if (!sizes.containsKey(qualityLevel)) continue;

            String itemText;
            RelativeLayout qualityItem = new RelativeLayout(hostActivity);

            boolean checked = qualityLevel == defaultQualityLevel;
            CustomRadioButton radio = new CustomRadioButton(hostActivity);
            radio.setOn(checked);
            // The radio and both of its labels get listeners built from the same direction, radio
            // and level, so a tap anywhere on the row is handled alike.
            radio.setOnClickListener(new ActionLinkListener(send, radio, qualityLevel));
            radio.setId(View.generateViewId());
            qualityItem.addView(radio);
            RelativeLayout.LayoutParams radioLP = (RelativeLayout.LayoutParams) radio.getLayoutParams();
            radioLP.width = itemHeight;
            radioLP.height = itemHeight;
            radioLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Stores the checked row in the field pair for its direction only. The other
            // direction's fields are not touched.
            if (checked) {
                if (send) {
                    sendRadio = radio;
                    sendQuality = qualityLevel;
                } else {
                    receiveRadio = radio;
                    receiveQuality = qualityLevel;
                }
            }
            // The raw HashMap returns Object, so the total boxed from long is cast back to Long
            // before formatting.
            String estimatedSizeStr = AppEnvironment.formatFileSize((Long) sizes.get(qualityLevel));

            CustomTextView qualityItemLabel1 = new CustomTextView(hostActivity);
            qualityItemLabel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            qualityItemLabel1.setTextColor(ChatHelper.getColorCompat(hostActivity.getResources(), ColorIds.label_title));
            qualityItemLabel1.setGravity(Gravity.CENTER_VERTICAL);
            qualityItemLabel1.setText(estimatedSizeStr);
            qualityItemLabel1.setOnClickListener(new ActionLinkListener(send, radio, qualityLevel));
            qualityItemLabel1.setPadding(0, 0, itemPadding, 0);
            qualityItemLabel1.setId(View.generateViewId());
            qualityItem.addView(qualityItemLabel1);
            RelativeLayout.LayoutParams labelLP1 = (RelativeLayout.LayoutParams) qualityItemLabel1.getLayoutParams();
            labelLP1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            labelLP1.height = itemHeight;
            // The size label is pinned to the right edge and is only as wide as its text, plus
            // right padding.
            labelLP1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            // The level name comes from resources. HIGH, MEDIUM and LOW also get a suffix: a
            // megapixel figure when sending, a video line height when receiving. Any other
            // surviving level shows an empty name.
            if (qualityLevel == QualityLevel.ORIGINAL)
                itemText = hostActivity.getResources().getString(ResourceIds.hash_fee1c92785b2798bf5663cc2f19a61f1);
            else {
                if (qualityLevel == QualityLevel.HIGH) {
                    itemText = hostActivity.getResources().getString(ResourceIds.hash_1c1d0845a44a600d5e12ebc3a2cb6eda);
                    if (send) itemText = StringUtils.concat(itemText, " - 1.44MP");
                    else itemText = StringUtils.concat(itemText, " - 720p");
                } else if (qualityLevel == QualityLevel.MEDIUM) {
                    itemText = hostActivity.getResources().getString(ResourceIds.hash_496b20312f35d7d128f2e05c04d9025d);
                    if (send) itemText = StringUtils.concat(itemText, " - 0.92MP");
                    else itemText = StringUtils.concat(itemText, " - 576p");
                } else if (qualityLevel == QualityLevel.LOW) {
                    itemText = hostActivity.getResources().getString(ResourceIds.hash_9be64f5cbde740574d2ea9cdf2dd8eb1);
                    if (send) itemText = StringUtils.concat(itemText, " - 0.59MP");
                    else itemText = StringUtils.concat(itemText, " - 360p");
                } else itemText = "";
            }

            CustomTextView qualityItemLabel2 = new CustomTextView(hostActivity);
            qualityItemLabel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            qualityItemLabel2.setTextColor(ChatHelper.getColorCompat(hostActivity.getResources(), ColorIds.label_title));
            qualityItemLabel2.setGravity(Gravity.CENTER_VERTICAL);
            qualityItemLabel2.setText(itemText);
            qualityItemLabel2.setOnClickListener(new ActionLinkListener(send, radio, qualityLevel));
            qualityItemLabel2.setId(View.generateViewId());
            qualityItem.addView(qualityItemLabel2);
            RelativeLayout.LayoutParams labelLP2 = (RelativeLayout.LayoutParams) qualityItemLabel2.getLayoutParams();
            labelLP2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            labelLP2.height = itemHeight;
            labelLP2.addRule(RelativeLayout.RIGHT_OF, radio.getId());
            // The name label fills the space between the radio on the left and the size label on
            // the right.
            labelLP2.addRule(RelativeLayout.LEFT_OF, qualityItemLabel1.getId());

            layout.addView(qualityItem);
            ViewGroup.LayoutParams qualityItemLP = qualityItem.getLayoutParams();
            qualityItemLP.height = itemHeight;

            // Puts a divider after each row, which together with the leading one gives N+1 lines
            // for N rows.
            addDivider(hostActivity, layout);
        }

        return qualityPicker;
    }

    /**
     * Compares option with the localized label of each access choice and returns the matching
     * types. Most labels map to one type, but one of them maps to both MESSAGE and CHATMESSAGE. An
     * unmatched label gives an empty list. option must be non-null, and appContext must be set,
     * for the lookups to run.
     */
    public static ArrayList typesForOption(String option) {
        ArrayList types = new ArrayList();
        if (option.equals(appContext.getResources().getString(AppConfig.getInstance().accessOptionPrivate)))
            types.add(AccessType.PRIVATE);
        else if (option.equals(appContext.getResources().getString(AppConfig.getInstance().accessOptionContacts)))
            types.add(AccessType.CONTACT);
        else if (option.equals(appContext.getResources().getString(AppConfig.getInstance().accessOptionCoworkers)))
            types.add(AccessType.COWORKER);
        else if (option.equals(appContext.getResources().getString(AppConfig.getInstance().accessOptionThread)))
            types.add(AccessType.THREAD);
        else if (option.equals(appContext.getResources().getString(ResourceIds.hash_51488387c3826f809108bc1d4ad831c5))) {
            types.add(AccessType.MESSAGE);
            types.add(AccessType.CHATMESSAGE);
        } else if (option.equals(appContext.getResources().getString(ResourceIds.hash_38ff024268b93a5e7dccc3016a3f6110))) {
            types.add(AccessType.ATTACHMENT);
        }
        return types;
    }

    @Override
    public void dismiss() {
        // Each mode removes its own content view from its parent before or while closing. Modes 0
        // and any value without a case only close the window.
        switch (mode) {
            case 1:
                dismissInternal();
                return;
            case 2:
                super.dismiss();
                dropDownPopup = null;
                return;
            case 3:
                // Detaches the shared radio layout, so a later buildRadioPicker can attach a new
                // one without conflict.
                AppEnvironment.detachView(radioPickerLayout);
                super.dismiss();
                return;
            case 4:
                AppEnvironment.detachView(contextLayout);
                // After this, typesForOption cannot run until appContext is set again.
                appContext = null;
                super.dismiss();
                return;
            case 5:
                AppEnvironment.detachView(listLayout);
                super.dismiss();
                return;
            default:
                super.dismiss();
        }
    }

    /**
     * Detaches the quality picker's parent layout and clears the status layouts, the recorded
     * radios and mainPopup before closing the window. sendQuality and receiveQuality are left as
     * they are.
     */
    private void dismissInternal() {
        // shutdown the quality picker panel
        AppEnvironment.detachView(pickerLayout);
        statusLayout = null;
        statusLayoutAlt = null;
        sendRadio = null;
        receiveRadio = null;
        mainPopup = null;
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View view, int x, int y, int z) {
        // Every mode reaches the same superclass call, so mode has no effect on this method.
        switch (mode) {
            case 0:
                super.showAsDropDown(view, x, y, z);
                return;
            default:
                super.showAsDropDown(view, x, y, z);
        }
    }

    @Override
    public void showAsDropDown(View view, int x, int y) {
        // Every mode reaches the same superclass call here as well.
        switch (mode) {
            case 0:
                super.showAsDropDown(view, x, y);
                return;
            default:
                super.showAsDropDown(view, x, y);
        }
    }

    @Override
    public void update(View view, int x, int y, int w, int h) {
        // Every mode passes through to the superclass update unchanged.
        switch (mode) {
            case 0:
                super.update(view, x, y, w, h);
                return;
            default:
                super.update(view, x, y, w, h);
        }
    }

    @Override
    public void showAtLocation(View view, int gravity, int x, int y) {
        // The window is shown first. Then the shown flag for this popup's mode is cleared, for
        // modes 1, 3, 4 and 5 only.
        super.showAtLocation(view, gravity, x, y);
        switch (mode) {
            case 1: // picker
                pickerShown = false;
                return;
            case 3: // radioPicker
                radioPickerShown = false;
                return;
            case 4: // context
                contextShown = false;
                return;
            case 5: // list
                listShown = false;
                return;
            default:
        }
    }

}
