package p;

import android.app.PictureInPictureParams;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.util.Rational;

/**
 * Framework calls of API 26 and later, kept apart so that the classes using them load on older
 * releases too.
 */
public final class Api26Calls {

    private Api26Calls() {
    }

    /** A builder for a request of full audio focus. */
    public static AudioFocusRequest.Builder newFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    /** The focus is needed at once: a delayed grant is not accepted. */
    public static AudioFocusRequest.Builder withoutDelayedFocusGain(AudioFocusRequest.Builder builder) {
        return builder.setAcceptsDelayedFocusGain(false);
    }

    /** Loads the picture-in-picture classes before they are used. */
    public static void preloadPictureInPicture() {
        PictureInPictureParams.Builder.class.getName();
    }

    public static PictureInPictureParams.Builder newPictureInPictureParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static PictureInPictureParams.Builder setAspectRatio(PictureInPictureParams.Builder builder, Rational aspectRatio) {
        return builder.setAspectRatio(aspectRatio);
    }
}
