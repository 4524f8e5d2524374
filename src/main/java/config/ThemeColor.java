package config;

/**
 * The colours of a theme, each read with ThemeColors.colorOf. Each *_ACTIVE colour is the one a view of the
 * colour before it shows while pressed. The names are the keys of a theme's values in
 * SessionCallback.
 */
public enum ThemeColor {
    MAIN,
    MAIN_ACTIVE,
    BUTTON,
    BUTTON_ACTIVE,
    LINK,
    TOP,
    TOP_ACTIVE,
    AVATAR_BACKGROUND
}
