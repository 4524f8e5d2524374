/*
 * Describes a decoded stream by its time in microseconds and its MIME type.
 */
package codec;

public abstract class DecoderFormat {
    public abstract long getTimeUs();
    public abstract String getMimeType();
}
