package app.ui2;

import com.rensator.android.library.controllers.AttachmentController;

import app.chat.settings.TaskRunnable;

/**
 * One step for an AttachmentView, chosen by kind: 0 shows the latest progress, 1 to 11 follow the
 * transfer event with the same position in AttachmentView.onEvent, and 12 looks for the decrypted
 * copy of an encrypted attachment off the UI thread.
 */
public final class AttachmentViewTask implements Runnable {

    public final AttachmentView view;
    public final int kind;

    public AttachmentViewTask(final AttachmentView view, final int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        final AttachmentView view = this.view;
        switch (this.kind) {
            case 0:
                if (view.overlay != null) {
                    view.overlay.progressCircle.setIndeterminate(false);
                    view.overlay.setProgress(view.progress);
                }
                return;
            case 1:
                view.showOverlay(OverlayMode.DOWNLOADING_PROGRESS);
                return;
            case 2:
            case 3:
                view.showOverlay(OverlayMode.UPLOADING_PROGRESS);
                return;
            case 4:
                view.showOverlay(OverlayMode.DOWNLOAD_BUBBLE);
                return;
            case 5:
            case 6:
            case 7:
            case 8:
                view.updateViews();
                return;
            case 9:
                view.showOverlay(OverlayMode.DECRYPTING_PROGRESS);
                return;
            case 10:
                view.hideOverlay();
                view.clearPreview();
                view.prepareAttachment();
                return;
            case 11:
                view.clearPreview();
                view.updateViews();
                return;
            default: {
                // The decrypted copy, when there is one, is what the preview is read from; an empty
                // path only hides the overlay.
                final String path = AttachmentController.findAvailableFile(view.context, view.attachment);
                view.post(new TaskRunnable(11, new AttachmentHolder(view), path));
            }
        }
    }
}
