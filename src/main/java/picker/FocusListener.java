package picker;

import android.view.View;

import com.rensator.messenger.components.ChatView;

/**
 * Focus changes of the chat input: losing the focus keeps what was typed as the chat's draft.
 */
public final class FocusListener implements View.OnFocusChangeListener {

    public final ChatView view;
    public final int kind;

    public FocusListener(ChatView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View focused, boolean hasFocus) {
        if (!hasFocus && view.chat != null) {
            view.saveDraft();
        }
    }
}
