package listeners;

import android.view.View;
import android.widget.AdapterView;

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
        final Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Chat)) return;
        new Thread(new ChatUpdateRunnable(activity, (Chat) item, 3)).start();
    }
}
