// Stands in for the list scroll call of androidx.core.widget.ListViewAutoScrollHelper.
package app.scroll;

import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

public final class ScrollHelper {
    private ScrollHelper() {
    }

    public static void scrollBy(final ListView target, final int amount) {
        ListViewCompat.scrollListBy(target, amount);
    }
}
