// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package assetpacks;

public final class ExtractionException extends RuntimeException {
    public final int sessionId; // -1 when the error belongs to no session

    public ExtractionException(final String message, final int sessionId) {
        super(message);
        this.sessionId = sessionId;
    }
}
