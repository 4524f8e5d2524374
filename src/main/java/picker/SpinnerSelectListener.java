package picker;

import android.view.View;
import android.widget.AdapterView;

import com.rensator.messenger.ForwardActivity;

import app.ui2.MainViewSpinnerListener;
import types.SortOrder;

/**
 * The sort spinner of the forward screen's chat list (kind 2): the chosen order sorts the chats,
 * with letter headers and the alphabet chooser for the name orders.
 */
public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    public final int kind;
    public final ForwardActivity activity;

    public SpinnerSelectListener(int kind, ForwardActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final SortOrder sortOrder = MainViewSpinnerListener.sortOrderOf(activity.getResources(),
                parent.getItemAtPosition(position));
        if (sortOrder == null || sortOrder == activity.sortOrder) return;
        activity.sortOrder = sortOrder;
        if (activity.chatsAdapter != null) {
            activity.chatsAdapter.setSortOrder(sortOrder);
            activity.chatsAdapter.setGroupByLetter(sortOrder == SortOrder.NAME_ASCENDING
                    || sortOrder == SortOrder.NAME_DESCENDING || sortOrder == SortOrder.USER_TYPE);
        }
        activity.updateAlphabetChooser();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
