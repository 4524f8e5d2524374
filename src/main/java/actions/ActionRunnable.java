package actions;

import app.emoji.ImageCache;
import app.task.DispatchTask;
import com.rensator.android.library.components.WebImageView;
import com.rensator.android.library.model.Attachment;

/**
 * The steps of a WebImageView that shows an attachment preview: 15 looks up the cached preview
 * off the UI thread and hands the path (empty when there is none) to the view's thread, 16 shows
 * a loaded image file.
 */
public final class ActionRunnable implements Runnable {

    public final int kind;
    public final WebImageView target;
    public final Attachment attachment;
    public final String path;

    public ActionRunnable(final int kind, final WebImageView target, final Attachment attachment) {
        this.kind = kind;
        this.target = target;
        this.attachment = attachment;
        this.path = null;
    }

    public ActionRunnable(final int kind, final WebImageView target, final String path) {
        this.kind = kind;
        this.target = target;
        this.attachment = null;
        this.path = path;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 15: {
                final ImageCache imageCache = ImageCache.getInstance(this.target.context);
                final String cachedPath = imageCache.findCachedFile(this.attachment.getMd5sum());
                // A view detached meanwhile shows nothing more.
                if (!this.target.detached) {
                    this.target.post(new DispatchTask(11, this, cachedPath, imageCache, false));
                }
                break;
            }
            case 16:
                WebImageView.loadFile(this.target, this.path);
                this.target.loading = true;
                break;
            default:
                break;
        }
    }
}
