/*
 * Extends the default WebRTC encoder factory so that hardware encoders it creates get their
 * bitrate adjuster replaced, through reflection, with a dynamic one. createEncoder takes the
 * parent's encoder; a fallback wrapper is opened to reach its primary and fallback encoders. Any
 * encoder whose simple class name is HardwareVideoEncoder has its bitrateAdjuster field swapped,
 * and other encoders are returned unchanged.
 */
package owt.base;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoEncoder;

public class CustomVideoEncoderFactory extends DefaultVideoEncoderFactory {
    private static final String TAG = "CustomVideoEncoderFactory";

    public CustomVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
            boolean enableH264HighProfile) {
        super(eglContext, enableIntelVp8Encoder, enableH264HighProfile);
    }

    // Replaces the bitrate adjuster of a hardware encoder with a DynamicBitrateAdjuster via reflection.
    private void setBitrateAdjuster(VideoEncoder encoder) {
        // Matched by simple class name rather than by type, so any other encoder class is left as
        // it is.
        if (!encoder.getClass().getSimpleName().equals("HardwareVideoEncoder")) {
            return;
        }

        try {
            Field adjusterField = encoder.getClass().getDeclaredField("bitrateAdjuster");
            adjusterField.setAccessible(true);
            Constructor<?> adjusterConstructor =
                    Class.forName("org.webrtc.DynamicBitrateAdjuster").getDeclaredConstructor();
            adjusterConstructor.setAccessible(true);
            // The adjuster is built through its no-argument constructor; if any reflective step
            // fails, the exception is swallowed and the old adjuster stays.
            adjusterField.set(encoder, adjusterConstructor.newInstance((Object[]) null));
        } catch (Exception e) {
        }
    }

    @Override
    public VideoEncoder createEncoder(VideoCodecInfo info) {
        VideoEncoder encoder = super.createEncoder(info);
        if (encoder != null) {
            // The wrapper keeps its two encoders in private fields, so each is read and adjusted
            // separately, while the wrapper itself is what gets returned.
            if (encoder.getClass().getSimpleName().equals("VideoEncoderFallback")) {
                try {
                    Field primaryField = encoder.getClass().getDeclaredField("primary");
                    primaryField.setAccessible(true);
                    VideoEncoder primaryEncoder = (VideoEncoder)primaryField.get(encoder);
                    if (primaryEncoder != null) {
                        this.setBitrateAdjuster(primaryEncoder);
                    }

                    Field fallbackField = encoder.getClass().getDeclaredField("fallback");
                    fallbackField.setAccessible(true);
                    VideoEncoder fallbackEncoder = (VideoEncoder)fallbackField.get(encoder);
                    if (fallbackEncoder != null) {
                        this.setBitrateAdjuster(fallbackEncoder);
                    }
                } catch (Exception e) {
                    // Failure is only printed; the wrapper is still returned, possibly with only
                    // its primary encoder adjusted or neither.
                    e.printStackTrace();
                }
            } else {
                this.setBitrateAdjuster(encoder);
            }
        }

        return encoder;
    }
}
