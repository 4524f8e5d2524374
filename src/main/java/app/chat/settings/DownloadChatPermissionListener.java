/*
 * Handles the result of the DOWNLOAD_CHAT permission request for one DownloadChatClickListener
 * and, when it is granted, shows a full-screen popup with start and end date pickers. The popup is
 * built from Android views held in static fields of DatePopupWindow, visible to any code that
 * reads those fields, and is also kept in the settings activity's datePopupWindow field. Taps on
 * its parts go to ClickDispatcher with codes 1 to 4, and dismissing it runs an ExportRequest with
 * code 1. Messages for other request types are ignored; after a DOWNLOAD_CHAT message the listener
 * removes itself.
 */
package app.chat.settings;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;
import config.ThemeColor;
import app.emoji.EventDispatcher;
import types.PermissionRequestType;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.ExportRequest;
import app.ui2.ClickDispatcher;
import app.ui2.DatePickerView;
import app.ui2.DatePopupWindow;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.messages.PermissionMessage;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.ChatSettingsActivity;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.CustomTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DownloadChatPermissionListener implements PermissionMessage.PermissionListener
{
    /**
     * Click listener that registered this object; through it the pager adapter supplies the chat,
     * its features, the context and the settings activity.
     */
    public final DownloadChatClickListener listener;

    public DownloadChatPermissionListener(final DownloadChatClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onEvent(final PermissionMessage message)
    {
        // Other request types return without action and leave this listener registered.
        if(message.getPermissionRequestType() == PermissionRequestType.DOWNLOAD_CHAT)
        {
            if(message.isGranted())
            {
                // The check uses the adapter's chat, while the date bounds below use the
                // activity's chat; download must also be enabled in chatFeatures, otherwise a
                // toast replaces the popup.
                if(this.listener.settingsHolder.chat != null && this.listener.settingsHolder.chatFeatures.isDownloadEnabled())
                {
                    final ChatSettingsActivity activity = this.listener.settingsHolder.chatSettingsActivity;
                    // Without a settings activity the grant ends quietly, with no popup and no
                    // toast, yet the listener is still removed below.
                    if(activity != null)
                    {
                        // The popup is built only on the first grant. Later grants reuse
                        // activity.datePopupWindow and just show it again.
                        if(activity.datePopupWindow == null)
                        {
                            final Chat chat = activity.chat;
                            final Date created;
                            // Without a chat, created is the current time, so the start date below
                            // is clamped up to it and both pickers begin at nearly the same
                            // instant.
                            if(chat != null)
                            {
                                created = chat.getCreated();
                            }
                            else
                            {
                                created = new Date();
                            }
                            final Date now = new Date(System.currentTimeMillis());

                            // These static assignments replace whatever an earlier build, from any
                            // activity, left in DatePopupWindow.
                            DatePopupWindow.activity = activity;
                            DatePopupWindow.contentLayout = new LinearLayout(activity);
                            DatePopupWindow.contentLayout.setOrientation(LinearLayout.VERTICAL);
                            DatePopupWindow.contentLayout.setGravity(Gravity.CENTER);
                            DatePopupWindow.contentLayout.setBackgroundColor(
                                    ChatHelper.getColor(activity.getResources(), ColorIds.panel_shade));
                            // Code 1 receives taps on the shade outside the panel and the button.
                            DatePopupWindow.contentLayout.setOnClickListener(new ClickDispatcher(1));

                            // Panel and button share this width, capped by the screen; a 600 px
                            // maximum on a 480 px wide screen gives 480 px.
                            final int width = Math.min(
                                    activity.getResources().getDimensionPixelSize(DimenIds.popup_window_max_width),
                                    activity.getResources().getDisplayMetrics().widthPixels);
                            final int padding = activity.getResources().getDimensionPixelSize(DimenIds.double_default_padding);

                            final LinearLayout panel = new LinearLayout(activity);
                            panel.setOrientation(LinearLayout.VERTICAL);
                            panel.setGravity(Gravity.CENTER);
                            panel.setPadding(0, padding, 0, padding);
                            panel.setBackgroundColor(ChatHelper.getColor(activity.getResources(), ColorIds.panel_background));
                            // A clickable panel consumes its own taps, so they do not fall through
                            // to the shade's code 1 handler.
                            panel.setClickable(true);
                            DatePopupWindow.contentLayout.addView(panel);
                            // addView without parameters gives the child default
                            // LinearLayout.LayoutParams, which is why this cast holds; the fields
                            // are then edited in place.
                            final LinearLayout.LayoutParams panelParams = (LinearLayout.LayoutParams)panel.getLayoutParams();
                            panelParams.width = width;
                            panelParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                            final ActionButton button = new ActionButton(activity);
                            button.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
                            button.setText(activity.getResources()
                                                   .getString(ResourceIds.hash_533d33b04e4b9c4bcb01fd095fc402e1));
                            // Code 4 handles the button, which sits below the panel in the
                            // vertical shade layout.
                            button.setOnClickListener(new ClickDispatcher(4));
                            DatePopupWindow.contentLayout.addView(button);
                            final LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams)button.getLayoutParams();
                            buttonParams.width = width;
                            buttonParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                            // Default start date: one month back, one day later, but not before the chat was created
                            final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                            calendar.setTime(now);
                            final int month = calendar.get(Calendar.MONTH);
                            final int today = calendar.get(Calendar.DAY_OF_MONTH);
                            // The day is set to 1 before the month changes so that a day the
                            // previous month lacks, such as 31 moving into a 30-day month, cannot
                            // spill into the following month.
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            // In January (month 0) the previous month is December of the prior
                            // year; otherwise month index 4 becomes 3 with the year unchanged.
                            if(month > 0)
                            {
                                calendar.set(Calendar.MONTH, month - 1);
                            }
                            else
                            {
                                calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
                            }
                            // Today's day is clamped to the previous month's length: day 31 with a
                            // 30-day previous month gives 30, while day 15 stays 15.
                            calendar.set(Calendar.DAY_OF_MONTH, Math.min(today, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                            final int day = calendar.get(Calendar.DAY_OF_MONTH);
                            // getMaximum is the largest day any month can have, 31 for a Gregorian
                            // calendar, so days below it move forward by one, e.g. 15 becomes 16.
                            final int maxDay = calendar.getMaximum(Calendar.DAY_OF_MONTH);
                            if(day < maxDay)
                            {
                                calendar.set(Calendar.DAY_OF_MONTH, day + 1);
                            }
                            else
                            {
                                calendar.set(Calendar.DAY_OF_MONTH, maxDay);
                            }
                            // Calendar.getTime returns a new Date, so moving it up to created
                            // leaves the calendar untouched.
                            final Date start = calendar.getTime();
                            if(start.getTime() < created.getTime())
                            {
                                start.setTime(created.getTime());
                            }

                            DatePopupWindow.startDatePicker = new DatePickerView(activity);
                            // Both pickers receive created and now in the same argument positions;
                            // they differ in the initial date, start here and now for the end
                            // picker, and in the last argument, 1 here and 2 there.
                            DatePopupWindow.startDatePicker.setup(start, created, now, 1);
                            panel.addView(DatePopupWindow.startDatePicker);
                            final LinearLayout.LayoutParams startParams =
                                    (LinearLayout.LayoutParams)DatePopupWindow.startDatePicker.getLayoutParams();
                            startParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                            startParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                            DatePopupWindow.endDatePicker = new DatePickerView(activity);
                            DatePopupWindow.endDatePicker.setup(now, created, now, 2);
                            panel.addView(DatePopupWindow.endDatePicker);
                            final LinearLayout.LayoutParams endParams =
                                    (LinearLayout.LayoutParams)DatePopupWindow.endDatePicker.getLayoutParams();
                            endParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                            endParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                            // Labels and selectors share this color and a size already in pixels,
                            // applied with COMPLEX_UNIT_PX so the dimension is not scaled a second
                            // time.
                            final int textColor = ChatHelper.getColor(activity.getResources(), ColorIds.label_title);
                            final float textSize = activity.getResources().getDimension(DimenIds.notice_text_size);

                            // Two matching rows follow, each with a selector aligned right and a
                            // label filling the space to its left.
                            DatePopupWindow.firstRow = new RelativeLayout(activity);
                            DatePopupWindow.firstRow.setPadding(padding, padding, padding, padding);
                            panel.addView(DatePopupWindow.firstRow);
                            final LinearLayout.LayoutParams firstRowParams =
                                    (LinearLayout.LayoutParams)DatePopupWindow.firstRow.getLayoutParams();
                            firstRowParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            firstRowParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                            DatePopupWindow.firstSelector = new CustomTextView(activity);
                            DatePopupWindow.firstSelector.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            DatePopupWindow.firstSelector.setTextColor(textColor);
                            DatePopupWindow.firstSelector.setBackgroundResource(DrawableIds.spinner_ab_default_holo_light_am);
                            // Codes 2 and 3 let ClickDispatcher tell the first and second selector
                            // apart.
                            DatePopupWindow.firstSelector.setOnClickListener(new ClickDispatcher(2));
                            // The id has to exist before the label is added, because the label's
                            // LEFT_OF rule refers to it as its anchor.
                            DatePopupWindow.firstSelector.setId(View.generateViewId());
                            DatePopupWindow.firstRow.addView(DatePopupWindow.firstSelector);
                            final RelativeLayout.LayoutParams firstSelectorParams =
                                    (RelativeLayout.LayoutParams)DatePopupWindow.firstSelector.getLayoutParams();
                            firstSelectorParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            firstSelectorParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            firstSelectorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                            final CustomTextView firstLabel = new CustomTextView(activity);
                            firstLabel.setText(ResourceIds.hash_8e28dd4cc25b8b262063e3f2efeacfaa);
                            firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            firstLabel.setTextColor(textColor);
                            firstLabel.setId(View.generateViewId());
                            DatePopupWindow.firstRow.addView(firstLabel);
                            final RelativeLayout.LayoutParams firstLabelParams =
                                    (RelativeLayout.LayoutParams)firstLabel.getLayoutParams();
                            firstLabelParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            firstLabelParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            firstLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            // LEFT_OF keeps a long label from running under the selector.
                            firstLabelParams.addRule(RelativeLayout.LEFT_OF, DatePopupWindow.firstSelector.getId());

                            DatePopupWindow.secondRow = new RelativeLayout(activity);
                            DatePopupWindow.secondRow.setPadding(padding, padding, padding, padding);
                            panel.addView(DatePopupWindow.secondRow);
                            final LinearLayout.LayoutParams secondRowParams =
                                    (LinearLayout.LayoutParams)DatePopupWindow.secondRow.getLayoutParams();
                            secondRowParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            secondRowParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                            DatePopupWindow.secondSelector = new CustomTextView(activity);
                            DatePopupWindow.secondSelector.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            DatePopupWindow.secondSelector.setTextColor(textColor);
                            DatePopupWindow.secondSelector.setBackgroundResource(DrawableIds.spinner_ab_default_holo_light_am);
                            DatePopupWindow.secondSelector.setOnClickListener(new ClickDispatcher(3));
                            DatePopupWindow.secondSelector.setId(View.generateViewId());
                            DatePopupWindow.secondRow.addView(DatePopupWindow.secondSelector);
                            final RelativeLayout.LayoutParams secondSelectorParams =
                                    (RelativeLayout.LayoutParams)DatePopupWindow.secondSelector.getLayoutParams();
                            secondSelectorParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            secondSelectorParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            secondSelectorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                            final CustomTextView secondLabel = new CustomTextView(activity);
                            secondLabel.setText(ResourceIds.hash_65f15ec584678eda13003f4fe2c8bd47);
                            secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            secondLabel.setTextColor(textColor);
                            secondLabel.setId(View.generateViewId());
                            DatePopupWindow.secondRow.addView(secondLabel);
                            final RelativeLayout.LayoutParams secondLabelParams =
                                    (RelativeLayout.LayoutParams)secondLabel.getLayoutParams();
                            secondLabelParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            secondLabelParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            secondLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            secondLabelParams.addRule(RelativeLayout.LEFT_OF, DatePopupWindow.secondSelector.getId());

                            // Width and height are MATCH_PARENT, so the shade spans the window
                            // and, with its centered gravity, holds the panel and button in the
                            // middle.
                            final DatePopupWindow popupWindow = new DatePopupWindow(DatePopupWindow.contentLayout,
                                                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                                                    false);
                            // The popup's dates start as the pickers' initial values, read right
                            // after setup.
                            popupWindow.startDate = DatePopupWindow.startDatePicker.getDate();
                            popupWindow.endDate = DatePopupWindow.endDatePicker.getDate();
                            // The shared current pointer now names this popup, and confirmed is
                            // reset to false before the popup is stored on the activity.
                            DatePopupWindow.current = popupWindow;
                            popupWindow.setMode(1);
                            DatePopupWindow.confirmed = false;
                            activity.datePopupWindow = popupWindow;
                        }

                        // Without a root layout the popup is not shown, but the dismiss listener
                        // is still set below.
                        final RelativeLayout rootLayout = activity.layout;
                        if(rootLayout != null)
                        {
                            // A y offset equal to the status bar height places the popup's top
                            // edge just below the status bar.
                            activity.datePopupWindow.showAtLocation(rootLayout, Gravity.TOP | Gravity.LEFT, 0,
                                                                   AppEnvironment.getStatusBarHeight(activity));
                        }
                        final PopupWindow window = activity.datePopupWindow;
                        // datePopupWindow is non-null here because it either existed already or was
                        // just assigned. The dismiss handler is replaced on every grant.
                        window.setOnDismissListener(new ExportRequest(1, this.listener.settingsHolder, window));
                    }
                }
                else
                {
                    ChatHelper.showToast(this.listener.settingsHolder.context,
                                         ResourceIds.hash_fa80dc18779edb90ce1715e48d1a2175);
                }
            }
            else
            {
                // A denied permission shows a toast, passing the flags false and true through to
                // showToastWithOptions.
                ChatHelper.showToastWithOptions(this.listener.settingsHolder.context,
                                                ResourceIds.hash_b296ad8bb422f48a4e69c5ba4d6d3720, false, true);
            }

            // Removal follows every DOWNLOAD_CHAT message, granted or denied, so a later attempt
            // needs a fresh registration, which DownloadChatClickListener.onClick makes on each
            // tap.
            EventDispatcher.getInstance().removeListener(this,
                    PermissionMessage.getType());
        }
    }
}
