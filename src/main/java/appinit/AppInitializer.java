package appinit;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.rensator.messenger.AddParticipantsActivity;

import app.callbacks.ScrollCallback;

/**
 * Scroll callback of the participant list (kind 29): dragging the list takes the focus from the
 * search field and closes the keyboard.
 */
public final class AppInitializer implements ScrollCallback {

    public final int kind;
    public final AddParticipantsActivity activity;

    public AppInitializer(int kind, AddParticipantsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onScrolled(int offset, int totalOffset) {
        if (activity.searchField == null || !activity.searchField.isFocused()) return;
        activity.searchField.clearFocus();
        final InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);
    }
}
