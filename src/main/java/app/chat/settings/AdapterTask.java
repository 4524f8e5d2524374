package app.chat.settings;

import android.graphics.Bitmap;

import com.rensator.android.library.R;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;
import app.ui2.ZoomImageView;

/**
 * Loads a picked photo into the photo editor: kind 24 decodes the file on a worker thread at no
 * more than half the screen on each side, kind 25 shows it on the UI thread (or tells that it
 * could not be read).
 */
public final class AdapterTask implements Runnable {

    public final int kind;
    public final ZoomImageView view;
    public final Object value;

    public AdapterTask(int kind, ZoomImageView view, Object value) {
        this.kind = kind;
        this.view = view;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 24) {
            final int maxWidth = view.getResources().getDisplayMetrics().widthPixels / 2;
            final int maxHeight = view.getResources().getDisplayMetrics().heightPixels / 2;
            view.post(new AdapterTask(25, view, AppEnvironment.decodeBitmap(maxWidth, maxHeight, (String) value)));
            return;
        }
        if (value == null) {
            ChatHelper.showToast(view.getContext(), R.string.error_getting_image);
            return;
        }
        view.setBitmap((Bitmap) value);
    }
}
