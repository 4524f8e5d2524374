// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package assetpacks;

public final class VerifyTask extends ExtractionTask {
    public final long version;
    public final String sliceId;

    public VerifyTask(final int sessionId, final String packName, final long version, final String sliceId) {
        super(sessionId, packName);
        this.version = version;
        this.sliceId = sliceId;
    }
}
