package ui;

import app.callbacks.EmojiCallback;
import app.picker.PickerPopup;

/**
 * Callback of the variants in an emoji dropdown: the picked variant goes to the callback of the
 * emoji that opened the dropdown, and the dropdown closes.
 */
public final class OptionClickListener implements EmojiCallback {

    public final EmojiCallback callback;

    public OptionClickListener(EmojiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEmojiSelected(String emoji) {
        if (callback != null)
            callback.onEmojiSelected(emoji);

        if (PickerPopup.dropDownPopup != null)
            PickerPopup.dropDownPopup.dismiss();
    }
}
