/*
 * On a spinner choice, turns the picked item into a SortOrder through MainViewSpinnerListener. If
 * it differs from the share screen's current order, stores it, resorts the chat adapter when there
 * is one and refreshes the alphabet chooser.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;

import com.rensator.messenger.ShareActivity;

import app.ui2.MainViewSpinnerListener;
import types.SortOrder;

/**
 * The sort spinner of the share screen (kind 3): the chosen order sorts the chats and decides the
 * alphabet chooser.
 */
public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final int kind;
    public final ShareActivity activity;

    public ItemSelectedListener(int kind, ShareActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final SortOrder sortOrder = MainViewSpinnerListener.sortOrderOf(activity.getResources(),
                parent.getItemAtPosition(position));
        // A null order, or the order already in use, leaves everything as it is, so the adapter is
        // not resorted for nothing.
        if (sortOrder == null || sortOrder == activity.sortOrder) return;
        activity.sortOrder = sortOrder;
        if (activity.chatAdapter != null) activity.chatAdapter.setSortOrder(sortOrder);
        activity.updateAlphabetChooser();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
