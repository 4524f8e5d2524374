// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package assetpacks;

public final class SliceTask extends ExtractionTask {
    public SliceTask(final int sessionId, final String packName) {
        super(sessionId, packName);
    }
}
