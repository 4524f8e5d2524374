/*
 * Reports a failure on the QR code screen: every type shows the general error toast on the
 * QRCodeActivity held as the UiTask's target, then finishes it.
 */
package app.ui;

import app.chat.util2.ChatHelper;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.QRCodeActivity;

public final class QRCodeActionTask implements Runnable {
    public final int type;
    public final UiTask activity;

    public QRCodeActionTask(UiTask activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // The target must be a QRCodeActivity, or the cast throws ClassCastException; the
                // toast is raised before finish.
                ChatHelper.showToast((QRCodeActivity) this.activity.target, ResourceIds.general_error);
                ((QRCodeActivity) this.activity.target).finish();
                break;
            case 1:
                ChatHelper.showToast((QRCodeActivity) this.activity.target, ResourceIds.general_error);
                ((QRCodeActivity) this.activity.target).finish();
                break;
            default:
                ChatHelper.showToast((QRCodeActivity) this.activity.target, ResourceIds.general_error);
                ((QRCodeActivity) this.activity.target).finish();
                break;
        }
    }
}
