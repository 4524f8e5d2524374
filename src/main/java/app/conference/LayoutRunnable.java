/*
 * A Runnable that applies a deferred layout step with two ints to a target chosen by tag. Tags 0
 * and 1 give every child of a ForcedAspectLayout or a PaddedCenteringLayout x as left and right
 * padding and y as top and bottom padding, then request layout. Tag 2 and any unlisted tag scroll
 * an attachment list to (x, y), through a UiTask's ForwardActivity target or a MainView. Tag 3
 * selects list item x at y from the top.
 */
package app.conference;

import android.view.View;

import com.rensator.android.library.components.ForcedAspectLayout;
import com.rensator.messenger.ForwardActivity;
import com.rensator.messenger.components.AttachmentList;
import com.rensator.messenger.components.CustomListView;
import com.rensator.messenger.components.MainView;

import app.ui.UiTask;

public final class LayoutRunnable implements Runnable {
    public final Object sizeChanger;
    public final int tag;
    public final int x;
    public final int y;

    public LayoutRunnable(final Object changer, final int x, final int y, final int tag) {
        this.tag = tag;
        this.sizeChanger = changer;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        // The target is cast according to the tag, so it must match the case chosen or a
        // ClassCastException follows.
        switch(this.tag){
            default: {
                // A missing attachment list is skipped rather than scrolled.
                final AttachmentList list = ((MainView) this.sizeChanger).attachmentList;
                if (list != null) {
                    list.scrollToPosition(this.x, this.y);
                }
                break;
            }
            case 0: {
                View child;
                // Null children are skipped; each padded child requests its own layout.
                for (int pos = 0; pos < ((ForcedAspectLayout) this.sizeChanger).getChildCount(); ++pos) {
                    child = ((ForcedAspectLayout) this.sizeChanger).getChildAt(pos);
                    if (child != null) {
                        child.setPadding(this.x, this.y, this.x, this.y);
                        child.requestLayout();
                    }
                }
                break;
            }
            case 2: {
                final UiTask task = (UiTask) this.sizeChanger;
                final AttachmentList list = ((ForwardActivity) task.target).attachmentList;
                if (list != null) {
                    list.scrollToPosition(this.x, this.y);
                }
                break;
            }
            case 1: {
                View child;
                for (int pos = 0; pos < ((PaddedCenteringLayout) this.sizeChanger).getChildCount(); ++pos) {
                    child = ((PaddedCenteringLayout) this.sizeChanger).getChildAt(pos);
                    if (child != null) {
                        child.setPadding(this.x, this.y, this.x, this.y);
                        child.requestLayout();
                    }
                }
                break;
            }
            case 3:
                ((CustomListView) this.sizeChanger).setSelectionFromTop(this.x, this.y);
                break;
        }
    }
}
