package app.util;

import android.os.VibrationEffect;

/**
 * Vibration calls that exist only from API 26 on; callers check the version first.
 */
public final class VibrationUtils {

    private VibrationUtils() {
    }

    /**
     * A waveform played once: the pattern alternates pauses and vibrations in milliseconds.
     */
    public static VibrationEffect createEffect(long[] pattern) {
        return VibrationEffect.createWaveform(pattern, -1);
    }
}
