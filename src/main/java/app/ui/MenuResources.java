/*
 * Resource IDs of the four menus, on consecutive values from 0x7F0B0000.
 */
package app.ui;

public abstract class MenuResources {

    public static int chat_menu = 0x7F0B0000;
    public static int emoji_menu = 0x7F0B0001;
    public static int main_menu = 0x7F0B0002;
    public static int profile_menu = 0x7F0B0003;
}
