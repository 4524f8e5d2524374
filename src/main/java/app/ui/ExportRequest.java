/*
 * Reacts to a popup closing, by the kind given at construction, and reads what the popup left in
 * static fields of its class. The duration popup leaves DurationPopup.snoozeEnabled and
 * snoozeMillis, and the date popup leaves DatePopupWindow.confirmed. The emoji dropdown is matched
 * against PickerPopup.dropDownPopup and the emoji panel's dialog. Only the export kind starts
 * further work, on its own thread.
 */
package app.ui;

import android.widget.PopupWindow;

import com.rensator.messenger.NewChatActivity;
import com.rensator.messenger.R;
import com.rensator.messenger.components.OptionText;

import app.chat.settings.ChatSettingsPagerAdapter;
import app.chat.settings.TaskRunnable;
import app.clicks.ActionClickListener;
import app.clicks.ActionSheet;
import app.picker.PickerPopup;
import app.ui2.DatePopupWindow;
import app.ui2.DurationPopup;
import app.ui2.EmojiView;
import app.chat.util.ChatHelper;

/**
 * Dismiss handler of three popups. Kind 0: the duration popup of a new chat, whose value goes to
 * the option it was opened from. Kind 1: the date range of a chat export; a confirmed range
 * starts the export. Kind 2: an emoji variant dropdown, which is forgotten.
 */
public final class ExportRequest implements PopupWindow.OnDismissListener {

    public final int kind;
    /**
     * The owning object, cast by kind: a NewChatActivity for 0, a ChatSettingsPagerAdapter for 1
     * and an ActionClickListener for 2; adapter holds the same object.
     */
    public final Object pager;
    public final Object adapter;
    /**
     * The OptionText for kind 0 and the dismissed PopupWindow for kind 2.
     */
    public final Object range;

    public ExportRequest(int kind, Object pager, Object range) {
        this.kind = kind;
        this.pager = pager;
        this.adapter = pager;
        this.range = range;
    }

    @Override
    public void onDismiss() {
        switch (kind) {
            case 0: {
                final NewChatActivity activity = (NewChatActivity) pager;
                final OptionText option = (OptionText) range;
                // A duration only counts when the popup enabled it and its length is above zero;
                // otherwise the option shows off and 0 is stored.
                final boolean enabled = DurationPopup.snoozeEnabled && DurationPopup.snoozeMillis > 0L;
                if (option == activity.inactivityTimeOption) {
                    activity.autoCloseEnabled = enabled;
                    // Whole days, rounded down: 36 hours, 129600000 ms, gives 1 day, and the label
                    // then shows 1 day.
                    activity.autoCloseAfterDays = enabled ? (int) (DurationPopup.snoozeMillis / 86400000L) : 0;
                    if (enabled) option.setChosen(ChatHelper.formatTimeAgo(activity.getResources(), activity.autoCloseAfterDays * 86400000L));
                    else option.setChosen(R.string.auto_close_off);
                } else if (option == activity.expireTimeOption) {
                    activity.autoExpireEnabled = enabled;
                    // Whole seconds, rounded down: 90500 ms gives 90.
                    activity.autoExpireAfterSeconds = enabled ? (int) (DurationPopup.snoozeMillis / 1000L) : 0;
                    if (enabled) option.setChosen(ChatHelper.formatTimeAgo(activity.getResources(), activity.autoExpireAfterSeconds * 1000L));
                    else option.setChosen(R.string.auto_expire_off);
                }
                break;
            }
            case 1: {
                // Only the confirm button marks the range as chosen; closing the window otherwise
                // exports nothing.
                if (!DatePopupWindow.confirmed) break;
                // Cleared at once so that a later dismiss of a date popup does not export again.
                DatePopupWindow.confirmed = false;

                final ChatSettingsPagerAdapter adapter = (ChatSettingsPagerAdapter) pager;
                // Without the settings screen nothing is exported, and the confirmation is still
                // used up.
                if (adapter.chatSettingsActivity == null) break;
                final ActionSheet progress = adapter.chatSettingsActivity.showPopup(R.string.download);
                // The export runs off the UI thread; the task gets this request and the progress
                // sheet.
                new Thread(new TaskRunnable(0, this, progress)).start();
                break;
            }
            default: {
                final PopupWindow dropdown = (PopupWindow) range;
                // Cleared only while it still points at this dropdown, so a newer dropdown stays
                // remembered.
                if (PickerPopup.dropDownPopup == dropdown) PickerPopup.dropDownPopup = null;

                final Object target = ((ActionClickListener) pager).target;
                if (target instanceof EmojiView) {
                    final EmojiView emojiView = (EmojiView) target;
                    if (emojiView.emojiPanel != null && emojiView.emojiPanel.dialog == dropdown)
                        emojiView.emojiPanel.dialog = null;
                }
                break;
            }
        }
    }
}
