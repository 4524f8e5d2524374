package app.task2;

import com.rensator.android.library.components.CallWindowLayout;

/**
 * The delayed relayout of a call's windows, posted after windows come or go so that several
 * changes are laid out once.
 */
public final class LayoutUpdateRunnable implements Runnable {

    public final CallWindowLayout layout;

    public LayoutUpdateRunnable(CallWindowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.updateWindows(false);
    }
}
