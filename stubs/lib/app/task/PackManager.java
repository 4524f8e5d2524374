// Stands in for Play Core's asset pack storage (com.google.android.play:core, which R8 inlined under app names; no Play Store here).
package app.task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.logging.AppLogger;

/**
 * Packs live in packsDir/name/appVersion/packVersion; a version directory holding stale.tmp is
 * out of date.
 */
public final class PackManager {
    public static final AppLogger logger = new AppLogger("AssetPackStorage");
    public final File packsDir;
    public final Supplier<Long> cacheSupplier; // the app version the packs belong to

    public PackManager(final File packsDir, final Supplier<Long> cacheSupplier) {
        this.packsDir = packsDir;
        this.cacheSupplier = cacheSupplier;
    }

    public final File getPacksDir() {
        return packsDir;
    }

    public final List<File> listPackDirs() {
        final ArrayList<File> dirs = new ArrayList<>();
        final File[] files = packsDir.listFiles();
        if (files != null) {
            for (final File file : files) {
                if (file.isDirectory()) dirs.add(file);
            }
        }
        return dirs;
    }

    // The newest version directory of a pack, or null when it has none that is up to date.
    public final String resolvePackPath(final String packName) {
        final File appVersionDir = new File(new File(packsDir, packName), String.valueOf(cacheSupplier.get()));
        final long packVersion = computeVersion(appVersionDir, true);
        if (packVersion < 0) return null;
        return new File(appVersionDir, String.valueOf(packVersion)).getPath();
    }

    // The highest numeric child directory name, skipping stale ones when skipStale is set; -1 when none.
    public static long computeVersion(final File dir, final boolean skipStale) {
        long version = -1;
        final File[] files = dir.listFiles();
        if (files == null) return version;
        for (final File file : files) {
            if (!file.isDirectory() || (skipStale && new File(file, "stale.tmp").exists())) continue;
            try {
                version = Math.max(version, Long.parseLong(file.getName()));
            } catch (NumberFormatException e) {
                // not a version directory
            }
        }
        return version;
    }

    // Removes every version directory below dir except the newest.
    public static void cleanFile(final File dir) {
        final long newest = computeVersion(dir, false);
        final File[] files = dir.listFiles();
        if (files == null) return;
        for (final File file : files) {
            if (file.isDirectory() && !file.getName().equals(String.valueOf(newest)) && file.getName().matches("\\d+")) {
                delete(file);
            }
        }
    }

    public final void removePack(final String packName) {
        delete(new File(packsDir, packName));
    }

    private static void delete(final File file) {
        final File[] files = file.listFiles();
        if (files != null) {
            for (final File child : files) delete(child);
        }
        file.delete();
    }
}
