package app.recycle;

/**
 * A view that can be reset for reuse by a list row or a pager page.
 */
public interface Recyclable {

    void recycle();
}
