package app.ui2;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.messages.PermissionMessage;

import app.chat.util2.ChatHelper;
import app.emoji.EventDispatcher;
import types.PermissionRequestType;

/**
 * Waits for the storage permission asked for by AttachmentView.requestDecrypt and starts the
 * decryption once it is granted. Results for other request types are ignored.
 */
public final class DecryptPermissionListener implements PermissionMessage.PermissionListener {

    public final AttachmentView view;
    public final boolean openAfterDecrypt;

    public DecryptPermissionListener(final AttachmentView view, final boolean openAfterDecrypt) {
        this.view = view;
        this.openAfterDecrypt = openAfterDecrypt;
    }

    @Override
    public void onEvent(final PermissionMessage message) {
        if (message.getPermissionRequestType() != PermissionRequestType.DECRYPT_ATTACHMENT) {
            return;
        }
        EventDispatcher.getInstance().removeListener(this, PermissionMessage.getType());
        if (message.isGranted()) {
            AttachmentView.startDecrypt(this.view, this.openAfterDecrypt);
        } else {
            ChatHelper.showToast(this.view.context, ResourceIds.decrypting_not_supported);
        }
    }
}
