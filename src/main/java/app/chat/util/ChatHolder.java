package app.chat.util;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.chat.settings.DispatchRunnable;
import app.chat.util2.DelayedRunnable;
import app.ui.BaseActivity;

/**
 * The positive button of a dialog, acting by code on its payload: 0 opens the app's store page
 * from the update notice, 2 remembers that the video warning was accepted, and 4 to 8 start the
 * confirmed chat settings action (leave, close, remove thread, remove contact, block) on a new
 * thread. Those steps cast the payload back to ChatSettingsClickListener.
 */
public final class ChatHolder implements DialogInterface.OnClickListener {

    public final int code;
    public final Object payload;
    public final Object clickListener;

    public ChatHolder(int code, Object payload) {
        this.code = code;
        this.payload = payload;
        this.clickListener = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (code) {
            case 0: {
                final BaseActivity activity = (BaseActivity) payload;
                final Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName()));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app; the notice comes back on the next start
                }
                break;
            }
            case 2:
                ((BaseActivity) payload).preferences.putBoolean(".accepted_video_unsupported", true);
                break;
            case 4:
                new Thread(new DelayedRunnable(2, this)).start();
                break;
            case 5:
                new Thread(new DelayedRunnable(3, this)).start();
                break;
            case 6:
                new Thread(new DelayedRunnable(4, this)).start();
                break;
            case 7:
                new Thread(new DelayedRunnable(6, this)).start();
                break;
            case 8:
                new Thread(new DispatchRunnable(0, this)).start();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
