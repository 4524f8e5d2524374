/*
 * Applies the choice made in a radio picker popup once it closes, writing it to the settings
 * screen and its preferences, then removing the popup from the activity's popupWindows. Action 0
 * maps the three choices to the download values NEVER, WIFI and ALWAYS. Any other action maps them
 * to notification priority 0, 1 or 2 and shows the notifications layout for the first two only.
 * The value comes from PickerPopup's static selectedValue, and listener must be an
 * ItemClickListener.
 */
package app.ui;

import android.view.View;
import android.widget.PopupWindow;

import app.picker.PickerPopup;
import app.platform.NotificationHelper;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final int action;
    public final View.OnClickListener listener;
    /**
     * setting is the popup being closed and is the entry removed from popupWindows.
     */
    public final PickerPopup setting;
    public final String choice1;
    public final String choice2;
    public final String choice3;

    public PopupDismissListener(View.OnClickListener listener, PickerPopup setting,
                         String choice1, String choice2, String choice3, int action) {
        this.action = action;
        this.listener = listener;
        this.setting = setting;
        this.choice1 = choice1;
        this.choice2 = choice2;
        this.choice3 = choice3;
    }

    @Override
    public void onDismiss() {
        switch(action) {
            case 0 -> {
                final PickerPopup setting = this.setting;
                // The choice is applied only while the static radioPickerShown flag is set; the
                // popup is removed from popupWindows either way.
                if(PickerPopup.radioPickerShown) {
                    final String value = PickerPopup.selectedValue;

                    final String choice1 = this.choice1;
                    final String choice2 = this.choice2;
                    final String choice3 = this.choice3;
                    // A value matching none of the three choices changes nothing; matching uses
                    // equals on value, so value must not be null.
                    if(value.equals(choice1)) {
                        ((ItemClickListener) listener).activity.autoDownloadOption.setChosen(choice1);
                        ((ItemClickListener) listener).activity.preferences.putString(".download_attachments", "NEVER");
                    } else if(value.equals(choice2)) {
                        ((ItemClickListener) listener).activity.autoDownloadOption.setChosen(choice2);
                        ((ItemClickListener) listener).activity.preferences.putString(".download_attachments", "WIFI");
                    } else if(value.equals(choice3)) {
                        ((ItemClickListener) listener).activity.autoDownloadOption.setChosen(choice3);
                        ((ItemClickListener) listener).activity.preferences.putString(".download_attachments", "ALWAYS");
                    }
                }

                ((ItemClickListener) listener).activity.popupWindows.remove(setting);
            }
            default -> {
                final PickerPopup setting = this.setting;

                final String choice1 = this.choice1;
                final String choice2 = this.choice2;
                final String choice3 = this.choice3;
                // Unlike action 0, this branch uses the value without checking radioPickerShown.
                final String value = PickerPopup.selectedValue;
                // choice1 and choice2 store priorities 0 and 1 and keep notificationsLayout
                // visible; choice3 stores 2 and hides it.
                if(value.equals(choice1)) {
                    ((ItemClickListener)listener).activity.messageNotificationPriority.setChosen(choice1);
                    ((ItemClickListener)listener).activity.notificationsLayout.setVisibility(View.VISIBLE);
                    ((ItemClickListener)listener).activity.preferences.putInt(0, ".message_notification_priority");
                } else if(value.equals(choice2)) {
                    ((ItemClickListener)listener).activity.messageNotificationPriority.setChosen(choice2);
                    ((ItemClickListener)listener).activity.notificationsLayout.setVisibility(View.VISIBLE);
                    ((ItemClickListener)listener).activity.preferences.putInt(1, ".message_notification_priority");
                } else if(value.equals(choice3)) {
                    ((ItemClickListener)listener).activity.messageNotificationPriority.setChosen(choice3);
                    ((ItemClickListener)listener).activity.notificationsLayout.setVisibility(View.GONE);
                    ((ItemClickListener)listener).activity.preferences.putInt(2, ".message_notification_priority");
                }

                ((ItemClickListener)listener).activity.popupWindows.remove(setting);

                // After the setting is saved, NotificationHelper is asked to show anything
                // pending.
                NotificationHelper.getInstance(((ItemClickListener)listener).activity).showPendingIfAny();
            }
        }
    }
}
