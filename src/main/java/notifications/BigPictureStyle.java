package notifications;

import android.graphics.Bitmap;

/**
 * The picture behind a notification on a wearable: it goes along with the builder's style (the
 * inbox lines stay).
 */
public final class BigPictureStyle {

    public Bitmap bigPicture;

    public void apply(NotificationBuilder builder) {
        builder.background = this;
    }
}
