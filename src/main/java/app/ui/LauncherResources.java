/*
 * Resource IDs for the three launcher icon variants, as non-final static fields.
 */
package app.ui;

public abstract class LauncherResources {

    public static int ic_launcher = 0x7F0C0000;
    public static int ic_launcher_foreground = 0x7F0C0001;
    public static int ic_launcher_round = 0x7F0C0002;
}
