package input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.emoji.EmojiDatabase;

/**
 * Draws emoji typed or pasted into an input field as emoji images, by marking the field's text
 * itself with emoji spans after each change.
 */
public final class InputTextWatcher implements TextWatcher {

    public final Context context;
    public final EditText editText;

    public InputTextWatcher(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() == 0) return;
        EmojiDatabase.getInstance(context).applyEmojis(editable);
    }
}
