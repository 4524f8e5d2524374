// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package assetpacks;

public final class PatchTask extends ExtractionTask {
    public PatchTask(final int sessionId, final String packName) {
        super(sessionId, packName);
    }
}
