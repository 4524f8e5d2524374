package encoding;

import android.media.MediaFormat;

/**
 * The audio a transcode aims at, set by the caller.
 */
public final class AudioConfig {

    public String mimeType;
    public MediaFormat format;
}
