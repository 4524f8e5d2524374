/*
 * Style and theme resource IDs, as public non-final static fields; the two themes and the five
 * widget styles sit in separate value ranges.
 */
package app.ui;

public abstract class StyleResources {

    public static int AppBaseTheme = 0x7F0F0005;
    public static int AppTheme = 0x7F0F0006;
    public static int button_style = 0x7F0F0181;
    public static int drop_down_menu_style = 0x7F0F0182;
    public static int list_view_style = 0x7F0F0183;
    public static int popup_menu_style = 0x7F0F0184;
    public static int spinner_style = 0x7F0F0185;
}
