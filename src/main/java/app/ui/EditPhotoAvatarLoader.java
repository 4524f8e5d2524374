/*
 * Runnable that tries to show a user's avatar in the photo editor and, if no bitmap comes back,
 * asks for pick permission. The action field selects a switch branch, but both branches run the
 * same steps, so any action value gives the same result. It reads and writes the activity's
 * imageView and reads currentPath.
 */
package app.ui;

import android.graphics.Bitmap;

import app.emoji.ImageCache;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.EditPhotoActivity;

public final class EditPhotoAvatarLoader implements Runnable {
    public final int action;
    public final EditPhotoActivity activity;
    public final UserInfo info;
    public EditPhotoAvatarLoader(EditPhotoActivity activity, UserInfo info, int action) {
        this.action = action;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                EditPhotoActivity act = this.activity;
                boolean loadAvatar = true;

                // loadBitmap is given the avatar URL; a null result leaves loadAvatar true so the
                // permission request below can run.
                Bitmap bitmap = ImageCache.getInstance(act).loadBitmap(info.getAvatarUrl());
                if(bitmap != null) {
                    if(act.imageView != null) {
                        act.imageView.setBitmap(bitmap);
                    }
                    loadAvatar = false;
                }

                // Permission is requested only when no avatar bitmap was found and currentPath is
                // still null, so no request is made once an image path is held.
                if(loadAvatar && act.currentPath == null) {
                    act.requestPickPermission();
                }
                break;
            }
            default: {
                EditPhotoActivity act = this.activity;
                boolean loadAvatar = true;

                Bitmap bitmap = ImageCache.getInstance(act).loadBitmap(info.getAvatarUrl());
                if(bitmap != null) {
                    if(act.imageView != null) {
                        act.imageView.setBitmap(bitmap);
                    }
                    loadAvatar = false;
                }

                if(loadAvatar && act.currentPath == null) {
                    act.requestPickPermission();
                }
            }
        }
    }
}
