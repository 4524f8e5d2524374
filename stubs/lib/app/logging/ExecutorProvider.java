// Stands in for Play Core's executor provider (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package app.logging;

public interface ExecutorProvider {
    Object get();
}
