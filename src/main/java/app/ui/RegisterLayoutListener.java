/*
 * Layout listener that judges whether the soft keyboard is open by how much shorter the layout is
 * than the display, and hides haveAccountView while it is open.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.chat.util2.AppEnvironment;
import com.rensator.messenger.RegisterActivity;

public final class RegisterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RegisterActivity activity;
    public final RelativeLayout layout;

    public RegisterLayoutListener(RegisterActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        int displayHeight = AppEnvironment.getDisplayHeight(activity);
        int contentHeight = layout.getHeight();
        // The keyboard is considered shown when it takes at least keyboardHeight pixels of the display
        boolean keyboardShown = displayHeight - contentHeight >= this.activity.keyboardHeight;
        // The view changes only when the state flips; e.g. display 2000, layout 1200 and
        // keyboardHeight 500 give a gap of 800, which counts as shown.
        if(keyboardShown != this.activity.keyboardShown) {
            this.activity.keyboardShown = keyboardShown;
            if(this.activity.keyboardShown) {
                this.activity.haveAccountView.setVisibility(View.GONE);
            } else {
                this.activity.haveAccountView.setVisibility(View.VISIBLE);
            }
        }
    }
}
