package encoding;

import android.media.MediaFormat;

/**
 * The H.264 video a transcode aims at; bit rate, frame rate and key frame interval are set on
 * format by the caller.
 */
public final class VideoConfig {

    public final int width;
    public final int height;
    public final MediaFormat format;

    public VideoConfig(int width, int height) {
        this.width = width;
        this.height = height;
        this.format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
    }
}
