package theme;

/**
 * The yes/no values of a theme, read with SessionCallback.getValue.
 */
public enum ThemeFlag {
    LOGO_ACTION_BAR_TRANSPARENCY
}
