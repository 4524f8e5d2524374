// Stands in for Play Core asset pack extraction (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package assetpacks;

public interface TaskHandler<T extends ExtractionTask> {
    void handle(T task);
}
