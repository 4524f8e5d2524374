/*
 * Runnable acting on the WhiteboardView held as a TaskRunnable's target. Kind 0 loads the view's
 * URL into its web view, or closes the whiteboard when the URL is null or empty. Any other kind
 * closes it.
 */
package app.ui2;

import app.chat.settings.TaskRunnable;

import com.rensator.messenger.components.WhiteboardView;

public final class WhiteboardTask implements Runnable {

    public final int kind;
    public final TaskRunnable owner;

    public WhiteboardTask(final TaskRunnable owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch(kind) {
            case 0:
                // target must be a WhiteboardView, or these casts throw ClassCastException.
                String url = ((WhiteboardView) owner.target).url;
                if(url != null && !url.isEmpty()) {
                    ((WhiteboardView) owner.target).webView.loadUrl(((WhiteboardView) owner.target).url);
                }else{
                    WhiteboardView.close((WhiteboardView) owner.target);
                }
                break;
            default:
                WhiteboardView.close((WhiteboardView) owner.target);
                break;
        }
    }
}
