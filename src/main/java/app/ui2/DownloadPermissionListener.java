package app.ui2;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.messages.PermissionMessage;

import app.chat.util2.ChatHelper;
import app.emoji.EventDispatcher;
import types.PermissionRequestType;

/**
 * Waits for the storage permission asked for by AttachmentView.requestDownload and starts the
 * download once it is granted. Results for other request types are ignored.
 */
public final class DownloadPermissionListener implements PermissionMessage.PermissionListener {

    public final AttachmentView view;
    public final boolean openAfterDownload;

    public DownloadPermissionListener(final AttachmentView view, final boolean openAfterDownload) {
        this.view = view;
        this.openAfterDownload = openAfterDownload;
    }

    @Override
    public void onEvent(final PermissionMessage message) {
        if (message.getPermissionRequestType() != PermissionRequestType.DOWNLOAD_ATTACHMENT) {
            return;
        }
        EventDispatcher.getInstance().removeListener(this, PermissionMessage.getType());
        if (message.isGranted()) {
            AttachmentView.startDownload(this.view, this.openAfterDownload);
        } else {
            ChatHelper.showToast(this.view.context, ResourceIds.download_not_supported);
        }
    }
}
