package notifications;

import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

/**
 * Expanded notification with a picture.
 */
public final class BigPictureStyle {

    public Bitmap bigPicture;

    public void apply(NotificationBuilder builder) {
        builder.setStyle(this);
    }

    public NotificationCompat.Style toCompat() {
        return new NotificationCompat.BigPictureStyle().bigPicture(bigPicture);
    }
}
