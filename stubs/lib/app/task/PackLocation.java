// Stands in for Play Core's asset pack location (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package app.task;

public final class PackLocation {
    public final String path;
    public final String assetsPath;

    public PackLocation(final String path, final String assetsPath) {
        this.path = path;
        this.assetsPath = assetsPath;
    }
}
