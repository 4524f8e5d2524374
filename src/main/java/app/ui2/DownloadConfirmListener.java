/*
 * Handles the positive answer of the large-download dialog by asking for the attachment download
 * permission. It leaves a DownloadPermissionListener waiting for the result. The listener is
 * registered with the event dispatcher for PermissionMessage events and also kept in
 * view.permissionListener.
 */
package app.ui2;

import android.content.DialogInterface;

import com.rensator.android.library.messages.PermissionMessage;

import app.emoji.EventDispatcher;
import app.permissions.PermissionRequester;
import types.PermissionRequestType;

/**
 * Positive button of the large-download warning: goes on with the download as
 * AttachmentView.requestDownload does when no warning is needed.
 */
public final class DownloadConfirmListener implements DialogInterface.OnClickListener {

    public final AttachmentView view;
    public final boolean openAfterDownload;

    public DownloadConfirmListener(final AttachmentView view, final boolean openAfterDownload) {
        this.view = view;
        this.openAfterDownload = openAfterDownload;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Without an activity there is nothing to ask for the permission from, so the click does
        // nothing and no listener is registered.
        if (this.view.activity != null) {
            // The listener is registered before the request is made, so any result the request
            // produces already finds it waiting.
            EventDispatcher.getInstance().addListener(this.view.permissionListener = new DownloadPermissionListener(this.view, this.openAfterDownload), PermissionMessage.getType());
            PermissionRequester.requestPermission(this.view.activity, PermissionRequestType.DOWNLOAD_ATTACHMENT);
        }
    }
}
