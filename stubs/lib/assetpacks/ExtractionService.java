// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package assetpacks;

public final class ExtractionService {
    public final SessionStore sessionStore;
    public final ExtractorLoop extractorLoop;

    public ExtractionService(final SessionStore sessionStore, final ExtractorLoop extractorLoop) {
        this.sessionStore = sessionStore;
        this.extractorLoop = extractorLoop;
    }
}
