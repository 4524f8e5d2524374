package app.ui2;

import com.rensator.android.library.ResourceIds;

import app.chat.settings.TaskRunnable;
import app.chat.util2.ChatHelper;
import app.listeners.ItemSelectListener;

/**
 * UI step posted by a background TaskRunnable, chosen by kind: 1 tells that the presence could not
 * be sent (TaskRunnable 22), 4 loads the map url just built into its MapImageView (TaskRunnable 24).
 */
public final class ViewRunnable implements Runnable {

    public final int kind;
    public final TaskRunnable task;

    public ViewRunnable(final int kind, final TaskRunnable task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        if (this.kind == 4) {
            final MapImageView view = (MapImageView) this.task.target;
            // setUrl ignores the url it already holds, so the built url is handed over afresh.
            final String url = view.url;
            view.url = null;
            view.setUrl(url);
            return;
        }
        final MainViewClickListener owner = (MainViewClickListener) ((ItemSelectListener) this.task.target).owner;
        ChatHelper.showToast(owner.mainView.getContext(), ResourceIds.error);
    }
}
