package listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rensator.android.library.model.Chat;
import com.rensator.messenger.ShareActivity;

import ui.ChatUpdateRunnable;

/**
 * A chat picked in the share screen's list (kind 3): what is shared is saved into it on a worker
 * thread.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final ShareActivity activity;
    public final int kind;

    public ItemClickListener(ShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter gives no items (getItem is null): the row is read from its rows, past the headers.
        final int row = position - ((ListView) parent).getHeaderViewsCount();
        final Object item = row >= 0 && row < activity.chatAdapter.rows.size() ? activity.chatAdapter.rows.get(row) : null;
        if (!(item instanceof Chat)) return;
        new Thread(new ChatUpdateRunnable(activity, (Chat) item, 3)).start();
    }
}
