package com.rensator.messenger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** The laid-out rows of lists, and the context menus, the menu jobs' tests use. */
final class MenuScreens {

    private MenuScreens() {
    }

    /**
     * The view of list's laid-out rows showing text, waiting up to 10 s for it. The list's window is
     * laid out at a phone's size.
     */
    static View rowShowing(ListView list, String text) throws InterruptedException {
        assertTrue("the list shows " + text, JobScreens.positionOf(list, text) >= 0);
        View[] found = new View[1];
        LoggedInApp.await(() -> {
            View window = list.getRootView();
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) return (found[0] = list.getChildAt(i)) != null;
            }
            return false;
        });
        assertNotNull("the list lays out the row showing " + text, found[0]);
        return found[0];
    }

    /** Picks the item titled title of the context menu the last long press opened, once it shows. */
    static void pick(String title) throws InterruptedException {
        assertTrue("a context menu shows", LoggedInApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.contentEquals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("the context menu offers no " + title);
    }

    /** Whether the context menu the last long press opened offers an item titled title. */
    static boolean offers(String title) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.contentEquals(String.valueOf(items.getAdapter().getItem(i)))) return true;
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
