// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package assetpacks;

public class ExtractionTask {
    public final int sessionId;
    public final String packName;

    public ExtractionTask(final int sessionId, final String packName) {
        this.sessionId = sessionId;
        this.packName = packName;
    }
}
