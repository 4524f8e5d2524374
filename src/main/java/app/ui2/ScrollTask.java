/*
 * Runnable that scrolls an ObservableScrollView vertically to a stored offset. With this
 * constructor, run always uses the animated scroll.
 */
package app.ui2;

public final class ScrollTask implements Runnable {

    public final ObservableScrollView target;

    public final int scrollY;
    public final boolean smooth;

    public ScrollTask(ObservableScrollView target, int scrollY) {
        this.target = target;
        this.scrollY = scrollY;
        this.smooth = true;
    }

    @Override
    public final void run() {

        if (this.smooth) {
            this.target.smoothScrollTo(0, this.scrollY);
        }
        else {
            this.target.scrollTo(0, this.scrollY);
        }
    }
}
