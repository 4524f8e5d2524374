// Stands in for a video transcoding library that R8 inlined under app names (no served version).
package media;

public final class TranscodeError {
    public final String message;

    public TranscodeError(final String message) {
        this.message = message;
    }
}
