/*
 * Static pass-throughs to ShortcutInfo.Builder and ShortcutManager, used to build and publish
 * dynamic launcher shortcuts. Each setter changes the given builder in place and returns nothing.
 */
package app.platform;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import java.util.ArrayList;

public abstract class ShortcutHelper {
    public static ShortcutInfo.Builder createShortcutBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

    public static void setIntent(ShortcutInfo.Builder builder, Intent intent) {
        builder.setIntent(intent);
    }

    public static void setIcon(ShortcutInfo.Builder builder, Icon icon) {
        builder.setIcon(icon);
    }

    public static void setShortLabel(ShortcutInfo.Builder builder, String label) {
        builder.setShortLabel(label);
    }

    public static void setLongLabel(ShortcutInfo.Builder builder, String label) {
        builder.setLongLabel(label);
    }

    /**
     * The raw list goes to the platform as a shortcut list. The boolean result, which is false
     * when the call is rate-limited, is discarded.
     */
    public static void addDynamicShortcuts(ShortcutManager shortcutManager, ArrayList shortcuts) {
        shortcutManager.addDynamicShortcuts(shortcuts);
    }
}
