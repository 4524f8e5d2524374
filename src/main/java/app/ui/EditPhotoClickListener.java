/*
 * Handles the photo editor's buttons: action 0 closes the screen, action 1 crops the shown image
 * to a square and saves it on a worker thread, and any other action asks for pick permission. The
 * crop is worked out from the view's cropRect, imageRect and scale. The save runs in a UiTask that
 * gets this listener, so later code can reach the activity through it.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import app.listeners.ItemSelectListener;
import app.chat.util2.ChatHelper;
import app.clicks.ActionSheet;
import app.ui2.ZoomImageView;
import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.EditPhotoActivity;

public final class EditPhotoClickListener implements View.OnClickListener {
    public final int action;
    public final EditPhotoActivity activity;

    public EditPhotoClickListener(EditPhotoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final EditPhotoActivity act = this.activity;
        switch (action) {
            case 0 -> act.finish();
            case 1 -> {
                // Map the crop rectangle from view coordinates onto the source bitmap
                ZoomImageView cropView = act.imageView;
                Bitmap cropped = null;
                if (cropView != null) {
                    Rect cropRect = cropView.cropRect;
                    Rect imageRect = cropView.imageRect;
                    float offsetX = cropRect.left - imageRect.left;
                    float scale = cropView.scale;
                    // Dividing by scale turns view pixels into bitmap pixels; e.g. cropRect.left
                    // 150, imageRect.left 50 and scale 2 give x = 50, and cropSize 400 gives size
                    // 200.
                    int x = (int) (offsetX / scale);
                    int y = (int) ((cropRect.top - imageRect.top) / scale);
                    int size = (int) (cropView.cropSize / scale);
                    Bitmap source = cropView.bitmap;
                    // The crop is taken only when the square lies fully inside the bitmap with a
                    // positive size; otherwise cropped stays null and a toast is shown.
                    if (source != null && x + size <= source.getWidth() && y + size <= cropView.bitmap.getHeight()
                            && x > -1 && y > -1 && size > 0) {
                        cropped = Bitmap.createBitmap(cropView.bitmap, x, y, size, size);
                    }
                }

                if (cropped == null) {
                    ChatHelper.showToast(act, ResourceIds.crop_failed);
                } else {
                    int info = ResourceIds.saving_photo;
                    // The progress sheet is made once and reused on later clicks; its dismiss
                    // listener is set only when it is created.
                    if (act.progressDialog == null) {
                        act.progressDialog = new ActionSheet(act, act.layout, info, 1);
                        act.progressDialog.setDismissListener(new ItemSelectListener(3, act));
                    }

                    act.progressDialog.show();
                    final Bitmap bitmap = cropped;
                    // UiTask action 3 gets this listener and the cropped bitmap and runs off the
                    // UI thread while the sheet is shown.
                    Thread thread = new Thread(new UiTask(3, this, bitmap));
                    thread.start();
                }
            }
            default -> act.requestPickPermission();
        }
    }
}
