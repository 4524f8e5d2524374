package tracks;

/**
 * Turns the video of a transcode by rotation degrees (90, 180 or 270). mode 3 applies it to the
 * output as a whole.
 */
public final class RotationTrack {

    public final int rotation;
    public final CodecRegistry registry;
    public int mode;

    public RotationTrack(int rotation, CodecRegistry registry) {
        this.rotation = rotation;
        this.registry = registry;
    }
}
