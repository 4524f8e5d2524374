/*
 * Handles clicks for several main-view controls, choosing the behaviour by an action code fixed at
 * construction. Most codes switch the left pane, toggle the attachment list between grid and list,
 * or start a new chat or invite. Codes 4 and 5 build a popup on first use, store it on the main
 * view and in static PickerPopup fields, then show it. Later clicks reuse the stored popup. The
 * filter popup's check boxes edit the static PickerPopup.selectedTypes list, which is replaced
 * with a copy of the main view's chat types whenever that popup is built.
 */
package app.ui2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Account;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.AttachmentList;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.MainView;

import app.clicks.ActionClickListener;
import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;
import app.picker.PickerPopup;
import app.ui.ChatHostActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.ViewType;
import app.listeners.ItemSelectListener;
import app.config.AppConfig2;
import config.ThemeColor;
import types.AccessType;
import types.PresenceStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One listener class serves many buttons; each instance keeps one main view and one action code.
 */
public final class MainViewClickListener implements View.OnClickListener {

    public final MainView mainView;
    public final int action;

    /**
     * Codes 0 to 10 have their own branches; any other value falls to the default branch, which
     * selects left pane 3.
     */
    public MainViewClickListener(MainView mainView, int action) {
        this.action = action;
        this.mainView = mainView;
    }

    @Override
    public final void onClick(View v) {
        final MainView mainView = this.mainView;

        switch (this.action) {
            case 0:
                {
                    mainView.selectLeftPane(4, true);
                    break;
                }
            case 1:
                {
                    mainView.selectLeftPane(5, true);
                    break;
                }
            case 2:
                {
                    final AttachmentList attachmentList = mainView.attachmentList;
                    if (attachmentList != null) {
                        // Only GRID and LIST toggle into each other; any other view type leaves
                        // the list, the main view's viewType and the icon unchanged. The icon
                        // shown is always the one for the mode not in use.
                        if (attachmentList.getViewType() == ViewType.GRID) {
                            attachmentList.setViewType(ViewType.LIST);
                            mainView.viewType = ViewType.LIST;
                            mainView.viewToggleImage.setImageResource(DrawableIds.icon_view_grid);
                        } else {
                            if (attachmentList.getViewType() == ViewType.LIST) {
                                attachmentList.setViewType(ViewType.GRID);
                                mainView.viewType = ViewType.GRID;
                                mainView.viewToggleImage.setImageResource(DrawableIds.icon_view_list);
                            }
                        }
                    }
                    break;
                }
            case 3:
                {
                    final ChatHostActivity parent = mainView.parentActivity;
                    if (parent != null) {
                        parent.openNewChat();
                    }
                    // The indicator is hidden only while it is visible, so the false flag is
                    // written to cacheSettings once per visible indicator rather than on every
                    // click.
                    if ((mainView.newButtonIndicator != null) && (mainView.newButtonIndicator.getVisibility() == View.VISIBLE)) {
                        mainView.newButtonIndicator.setVisibility(View.GONE);
                        mainView.newButtonIndicator.setActive(false);
                        mainView.cacheSettings.putBoolean(".show_add_button_indicator", false);
                    }
                    // The search field loses focus after a new chat is opened, whether or not a
                    // parent activity was there to open it.
                    mainView.setSearchFieldFocused(false);
                    break;
                }
            case 4:
                {
                    Account account = mainView.account;
                    // Without an account, or when getCompanyActive is false, the click does
                    // nothing.
                    if ((account != null) && account.getCompanyActive()) {
                        // The status popup is built only on the first click; later clicks skip to
                        // showing the stored loaderA.
                        if (mainView.loaderA == null) {

                            ChatHostActivity activity = mainView.parentActivity;
                            // The outer layout fills the shaded backdrop and sends its clicks to
                            // ClickDispatcher(18); the inner panel is clickable, so taps on the
                            // panel are consumed there instead of reaching that listener.
                            PickerPopup.listLayout = new LinearLayout(activity);
                            PickerPopup.listLayout.setOrientation(LinearLayout.VERTICAL);
                            PickerPopup.listLayout.setGravity(Gravity.CENTER);
                            PickerPopup.listLayout.setBackgroundColor(ChatHelper.getColorCompat(activity.getResources(), ColorIds.panel_shade));
                            PickerPopup.listLayout.setOnClickListener(new ClickDispatcher(18));

                            int itemHeight = activity.getResources()
                                    .getDimensionPixelSize(DimenIds.status_panel_label_item_height);
                            // Width is capped by the screen; with a 400 pixel maximum, a 1080
                            // pixel wide screen gives 400 and a 360 pixel wide screen gives 360.
                            int width = Math.min(activity.getResources().getDimensionPixelSize(DimenIds.popup_window_max_width), activity.getResources()
                                    .getDisplayMetrics().widthPixels);

                            LinearLayout statusLayout = new LinearLayout(activity);
                            statusLayout.setOrientation(LinearLayout.VERTICAL);
                            statusLayout.setGravity(Gravity.CENTER_VERTICAL);
                            statusLayout.setBackgroundColor(ChatHelper.getColorCompat(activity.getResources(), ColorIds.panel_background));
                            statusLayout.setClickable(true);

                            PickerPopup.listLayout.addView(statusLayout);

                            // The layout params are read only after addView, because LinearLayout
                            // gives the child its params when it is added.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusLayout.getLayoutParams();
                            params.width = width;
                            // Panel height is six item heights; an item height of 48 pixels gives
                            // 288.
                            params.height = itemHeight * 6;

                            PickerPopup.addDividerView(activity, statusLayout);
                            // Each status row gets an ActionClickListener with code 22 and the
                            // status that row stands for.
                            PickerPopup.addStatusRow(activity, statusLayout, PresenceStatus.ONLINE, itemHeight).setOnClickListener(new ActionClickListener(22, PresenceStatus.ONLINE));
                            PickerPopup.addStatusRow(activity, statusLayout, PresenceStatus.BUSY, itemHeight).setOnClickListener(new ActionClickListener(22, PresenceStatus.BUSY));
                            PickerPopup.addStatusRow(activity, statusLayout, PresenceStatus.AWAY, itemHeight).setOnClickListener(new ActionClickListener(22, PresenceStatus.AWAY));
                            PickerPopup.addStatusRow(activity, statusLayout, PresenceStatus.OFFLINE, itemHeight).setOnClickListener(new ActionClickListener(22, PresenceStatus.OFFLINE));

                            // The popup is kept both on the main view and in
                            // PickerPopup.notePopup; the dismiss listener uses code 12 and this
                            // click listener.
                            mainView.loaderA = new PickerPopup(-1, -1, 5, PickerPopup.listLayout, false);
                            PickerPopup.notePopup = mainView.loaderA;
                            mainView.loaderA.setOnDismissListener(new ItemSelectListener(12, this));

                            // The activity's popupWindows list also holds the popup once it is
                            // built.
                            mainView.parentActivity.popupWindows.add(mainView.loaderA);
                        }

                        // It is shown only when mainLayout exists, anchored at the top left and
                        // pushed down by the status bar height.
                        if (mainView.mainLayout != null) {
                            mainView.loaderA.showAtLocation(mainView.mainLayout, Gravity.TOP | Gravity.LEFT, 0,
                                    AppEnvironment.getStatusBarHeight(mainView.parentActivity));
                            break;
                        }
                    }
                    break;
                }
            case 5:
                {
                    // The filter popup is built only on the first click; later clicks just show
                    // the stored loaderB.
                    if (mainView.loaderB == null) {

                        // A missing list is created; a non-empty list is kept as it is, so earlier
                        // choices survive. An empty list is filled with every AccessType except
                        // CHANNEL and NOTIFICATION.
                        if (mainView.chatTypes == null) {
                            mainView.chatTypes = new ArrayList<>();
                        }

                        if (mainView.chatTypes.isEmpty()) {
                            Collections.addAll(mainView.chatTypes, AccessType.values());
                            mainView.chatTypes.remove(AccessType.CHANNEL);
                            mainView.chatTypes.remove(AccessType.NOTIFICATION);
                        }

                        // Six fixed labels: the first and last come from ResourceIds, and the
                        // middle four from title resource ids held by AppConfig2.
                        final String[] options = new String[6];
                        final Context context = mainView.parentActivity;
                        final List<AccessType> chatTypes = mainView.chatTypes;

                        PickerPopup.appContext = context;
                        PickerPopup.contextLayout = new LinearLayout(context);
                        PickerPopup.contextLayout.setOrientation(LinearLayout.VERTICAL);
                        PickerPopup.contextLayout.setGravity(Gravity.CENTER);
                        PickerPopup.contextLayout.setBackgroundColor(ChatHelper.getColorCompat(
                                context.getResources(),
                                ColorIds.panel_shade
                        ));
                        PickerPopup.contextLayout.setOnClickListener(new ClickDispatcher(16));

                        final int dividerHeight = context.getResources().getDimensionPixelSize(DimenIds.divider_size);
                        final int itemHeight = context.getResources().getDimensionPixelSize(DimenIds.search_filter_panel_item_height);
                        final int defaultPadding = context.getResources().getDimensionPixelSize(DimenIds.default_padding);
                        final int selectSize = context.getResources().getDimensionPixelSize(DimenIds.custom_check_box_size);

                        // Height fits a divider plus eight item-and-divider pairs, capped at 75
                        // percent of screen height. With divider 1 and item 48 that is 1 + 49 * 8
                        // = 393; a 480 pixel high screen caps it at 360.
                        final int height = Math.min(
                                dividerHeight + (itemHeight + dividerHeight) * 8,
                                (int) (context.getResources().getDisplayMetrics().heightPixels * 0.75)
                        );
                        final int width = Math.min(
                                context.getResources().getDimensionPixelSize(DimenIds.popup_window_max_width),
                                context.getResources().getDisplayMetrics().widthPixels
                        );

                        AppConfig2 appConfig = AppConfig2.getInstance();
                        options[0] = context.getResources().getString(ResourceIds.hash_51488387c3826f809108bc1d4ad831c5);
                        options[1] = context.getResources().getString(appConfig.coworkersTitle);
                        options[2] = context.getResources().getString(appConfig.contactsTitle);
                        options[3] = context.getResources().getString(appConfig.privatesTitle);
                        options[4] = context.getResources().getString(appConfig.groupsTitle);
                        options[5] = context.getResources().getString(ResourceIds.hash_38ff024268b93a5e7dccc3016a3f6110);

                        LinearLayout typesLayout = new LinearLayout(context);
                        typesLayout.setOrientation(LinearLayout.VERTICAL);
                        typesLayout.setGravity(Gravity.CENTER);
                        typesLayout.setBackgroundColor(ChatHelper.getColorCompat(
                                context.getResources(),
                                ColorIds.panel_background
                        ));
                        typesLayout.setClickable(true);
                        typesLayout.setId(View.generateViewId());

                        PickerPopup.contextLayout.addView(typesLayout);

                        // As with the status panel, params exist only once the child has been
                        // added.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) typesLayout.getLayoutParams();
                        params.width = width;
                        params.height = height;

                        // The reset button below the list spans the popup width and uses
                        // ClickDispatcher(17).
                        ActionButton resetButton = new ActionButton(context);
                        resetButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
                        resetButton.setText(context.getResources().getString(ResourceIds.hash_611734c2bc42b2716cc325fe2285a840));
                        resetButton.setOnClickListener(new ClickDispatcher(17));
                        resetButton.setId(View.generateViewId());

                        PickerPopup.contextLayout.addView(resetButton);

                        params = (LinearLayout.LayoutParams) resetButton.getLayoutParams();
                        params.width = width;
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                        LinearLayout typesListLayout = new LinearLayout(context);
                        typesListLayout.setOrientation(LinearLayout.VERTICAL);

                        // The rows sit in a scroll view, so they can still be reached when the
                        // height cap makes the panel shorter than the rows.
                        ScrollView scrollView = new ScrollView(context);
                        scrollView.addView(typesListLayout);
                        scrollView.setId(View.generateViewId());

                        typesLayout.addView(scrollView);

                        params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        // Two item heights are taken off for the rest of the panel; from 393 with
                        // items of 48 this leaves 297 for scrolling.
                        params.height = height - itemHeight * 2;

                        final float textSize = context.getResources().getDimension(DimenIds.notice_text_size);

                        // One row per option: a check box followed by its label
                        for (int i = 0; i < options.length; i++) {
                            final String option = options[i];

                            LinearLayout optionLayout = new LinearLayout(context);
                            optionLayout.setOrientation(LinearLayout.HORIZONTAL);
                            optionLayout.setPadding(defaultPadding, 0, 0, 0);
                            optionLayout.setId(View.generateViewId());

                            // A box starts checked if any access type mapped to its label is
                            // already in the main view's chat types.
                            List<AccessType> types = PickerPopup.typesForOption(option);
                            boolean anyType = false;

                            for (AccessType t : types) {
                                if (chatTypes.contains(t)) {
                                    anyType = true;
                                    break;
                                }
                            }

                            // The SelectionEvent acts as a drawn check box; its colours, stroke
                            // and corner radius all come from resources and the theme.
                            final SelectionEvent selectionEvent = new SelectionEvent(context);
                            selectionEvent.checked = anyType;
                            selectionEvent.edgeColor = ChatHelper.getColorCompat(
                                    context.getResources(),
                                    ColorIds.custom_check_box_edge
                            );
                            selectionEvent.checkedColor = android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.BUTTON);
                            selectionEvent.offColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.custom_check_box_off);
                            selectionEvent.strokeWidth = context.getResources()
                                    .getDimensionPixelSize(DimenIds.custom_check_box_square_stroke);
                            selectionEvent.cornerRadius = context.getResources().getDimension(DimenIds.custom_check_box_square_round);

                            // The check bitmap is a static shared by all boxes; it is decoded once
                            // and decoded again only if it has been recycled.
                            if ((SelectionEvent.checkBitmap == null) || SelectionEvent.checkBitmap.isRecycled()) {
                                SelectionEvent.checkBitmap = BitmapFactory.decodeResource(
                                        context.getResources(),
                                        DrawableIds.icon_check_white
                                );
                            }

                            // The right and bottom edges are exclusive, so they equal the
                            // bitmap's width and height.
                            selectionEvent.checkRect = new Rect(0, 0,
                                                        SelectionEvent.checkBitmap.getWidth(), SelectionEvent.checkBitmap.getHeight()
                            );

                            selectionEvent.paint = new Paint(Paint.ANTI_ALIAS_FLAG |
                                                                 Paint.FILTER_BITMAP_FLAG |
                                                                 Paint.DITHER_FLAG
                            );

                            // A tap on the box uses the checked state before the flip: a checked
                            // box removes its types from the shared selection, an unchecked one
                            // adds them. Because the list is an ArrayList, adding can store a type
                            // twice, and removeAll then drops every copy.
                            selectionEvent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    List<AccessType> types = PickerPopup.typesForOption(option);

                                    if (selectionEvent.checked) {
                                        PickerPopup.selectedTypes.removeAll(types);
                                    } else {
                                        PickerPopup.selectedTypes.addAll(types);
                                    }

                                    selectionEvent.checked = !selectionEvent.checked;
                                    selectionEvent.invalidate();
                                }
                            });

                            selectionEvent.setId(View.generateViewId());

                            optionLayout.addView(selectionEvent);
                            params = (LinearLayout.LayoutParams) selectionEvent.getLayoutParams();
                            params.width = selectSize;
                            params.height = selectSize;

                            CustomTextView optionText = new CustomTextView(context);
                            optionText.setBackgroundResource(DrawableIds.white_button);
                            optionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            optionText.setTextColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.label_title));
                            optionText.setGravity(Gravity.CENTER_VERTICAL);
                            optionText.setText(option);
                            // A tap on the label does the same as a tap on the box, so both toggle
                            // the same state and the same shared list.
                            optionText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    List<AccessType> types = PickerPopup.typesForOption(option);

                                    if (selectionEvent.checked) {
                                        PickerPopup.selectedTypes.removeAll(types);
                                    } else {
                                        PickerPopup.selectedTypes.addAll(types);
                                    }

                                    selectionEvent.checked = !selectionEvent.checked;
                                    selectionEvent.invalidate();
                                }
                            });
                            optionText.setPadding(defaultPadding, 0, 0, 0);
                            optionText.setId(View.generateViewId());

                            optionLayout.addView(optionText);

                            params = (LinearLayout.LayoutParams) optionText.getLayoutParams();
                            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            params.height = itemHeight;

                            typesListLayout.addView(optionLayout);

                            params = (LinearLayout.LayoutParams) optionLayout.getLayoutParams();
                            params.height = itemHeight;
                        }

                        // selectedTypes is replaced only after the rows exist, but the listeners
                        // read the static field at click time, so every tap edits this fresh copy
                        // of chatTypes.
                        mainView.loaderB = new PickerPopup(-1, -1, 4, PickerPopup.contextLayout, false);
                        PickerPopup.selectedTypes = new ArrayList<>();
                        PickerPopup.selectedTypes.addAll(chatTypes);
                        PickerPopup.statusPopup = mainView.loaderB;
                        // The dismiss listener uses code 13; the popup is also kept in
                        // PickerPopup.statusPopup and the activity's popupWindows.
                        mainView.loaderB.setOnDismissListener(new ItemSelectListener(13, this));

                        mainView.parentActivity.popupWindows.add(mainView.loaderB);
                    }

                    // Showing needs mainLayout, like the status popup; without it the built popup
                    // stays stored but hidden.
                    if (mainView.mainLayout != null) {
                        mainView.loaderB.showAtLocation(mainView.mainLayout, Gravity.TOP | Gravity.LEFT, 0,
                                AppEnvironment.getStatusBarHeight(mainView.parentActivity));
                    }
                    break;
                }
            case 6:
                {
                    // The search field gains focus in every content mode except 3. Only when it
                    // gains focus and a parent activity exists is the chat refreshed.
                    final boolean focusSearch = mainView.contentMode != 3;

                    mainView.setSearchFieldFocused(focusSearch);

                    if ((mainView.parentActivity != null) && focusSearch) {
                        mainView.parentActivity.refreshChat();
                    }
                    break;
                }
            case 7:
                {
                    // Left pane types 1 to 3 open the invite flow with the same number, type 4
                    // starts an attachment pick with code 23, and any other type opens a new chat.
                    if (mainView.leftPaneType == 3) {
                        mainView.parentActivity.openInvite(3);
                    } else {
                        if (mainView.leftPaneType == 2) {
                            mainView.parentActivity.openInvite(2);
                        } else {
                            if (mainView.leftPaneType == 1) {
                                mainView.parentActivity.openInvite(1);
                            } else {
                                if (mainView.leftPaneType == 4) {
                                    mainView.parentActivity.startAttachmentPick(23);
                                } else {
                                    mainView.parentActivity.openNewChat();
                                }
                            }
                        }
                    }
                    break;
                }
            // Codes 8, 9 and 10 select left panes 0, 1 and 2; codes 0 and 1 select panes 4 and 5.
            case 8:
                {
                    mainView.selectLeftPane(0, true);
                    break;
                }
            case 9:
                {
                    mainView.selectLeftPane(1, true);
                    break;
                }
            case 10:
                {
                    mainView.selectLeftPane(2, true);
                    break;
                }
            default:
                {
                    mainView.selectLeftPane(3, true);
                    break;
                }
        }
    }
}
