package chatview;

import android.view.View;

/**
 * Takes a click so it does not reach the views below, and does nothing with it.
 */
public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
    }
}
