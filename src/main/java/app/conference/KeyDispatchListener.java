/*
 * A key listener whose behaviour depends on kind. Kind 0 treats the target as an Activity and
 * returns the result of its dispatchKeyEvent. Any other kind treats the target as a MainView; on
 * ENTER release it hides the soft keyboard from the search field and reports the event consumed.
 */
package app.conference;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rensator.messenger.components.MainView;

public final class KeyDispatchListener implements View.OnKeyListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public KeyDispatchListener(final KeyEvent.Callback context, final int kind) {
        this.kind = kind;
        this.target = context;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        Object context = target;
        // The target is cast per kind, so a target of the wrong type throws ClassCastException.
        switch(kind) {
            default:
                final int action = event.getAction();
                boolean consumed = false;
                // Only the release of ENTER is consumed; key-downs and other keys return false.
                if (action == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        final MainView mainView = (MainView) context;
                        final InputMethodManager in = (InputMethodManager) mainView.parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (in != null) {
                            in.hideSoftInputFromWindow(mainView.searchField.getWindowToken(), 0);
                        }
                        consumed = true;
                    }
                }
                return consumed;
            case 0: return ((Activity) context).dispatchKeyEvent(event);
        }
    }
}
