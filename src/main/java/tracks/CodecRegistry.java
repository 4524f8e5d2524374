package tracks;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

/**
 * The codecs of the device, looked up by MIME type.
 */
public final class CodecRegistry {

    /**
     * The device's H.264 encoder, or null when there is none.
     */
    public static final MediaCodecInfo defaultInfo = new CodecRegistry().findEncoder(MediaFormat.MIMETYPE_VIDEO_AVC);

    public final MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);

    public MediaCodecInfo findEncoder(String mimeType) {
        for (MediaCodecInfo info : codecList.getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return info;
                }
            }
        }
        return null;
    }
}
