package config;

import com.rensator.android.library.model.ThemeData;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of one theme by key: each ThemeColor gives its colour, TOP_BAR_LOGO the address of
 * the logo and LOGO_ACTION_BAR_TRANSPARENCY whether the logo is drawn see-through. Keys are
 * matched by name, so any enum of these names reads the same value. An account's custom theme
 * takes its values from its ThemeData; the standard theme from the colours the app sets in
 * AppConfig.
 */
public final class SessionCallback {

    public final HashMap<String, Object> values = new HashMap<>();

    public SessionCallback(final ThemeData theme) {
        values.put("MAIN", theme.getMainColor());
        values.put("MAIN_ACTIVE", theme.getMainActiveColor());
        values.put("BUTTON", theme.getButtonColor());
        values.put("BUTTON_ACTIVE", theme.getButtonActiveColor());
        values.put("LINK", theme.getLinkColor());
        values.put("TOP", theme.getTopColor());
        values.put("TOP_ACTIVE", theme.getTopActiveColor());
        values.put("TOP_MENU_ACTIVE", theme.getTopMenuActiveColor());
        values.put("AVATAR_BACKGROUND", theme.getAvatarBackgroundColor());
        values.put("TOP_BAR_LOGO", theme.getTopBarLogoUrl());
        values.put("LOGO_ACTION_BAR_TRANSPARENCY", theme.getLogoActionBarTransparency());
    }

    /**
     * The standard theme. Its colours are read when it is built, so it is built after AppConfig
     * holds them.
     */
    public SessionCallback(final boolean standard) {
        final AppConfig appConfig = AppConfig.getInstance();
        values.put("MAIN", appConfig.primaryColor);
        values.put("MAIN_ACTIVE", appConfig.primaryDarkColor);
        values.put("BUTTON", appConfig.buttonColor);
        values.put("BUTTON_ACTIVE", appConfig.accentColor);
        values.put("LINK", appConfig.linkColor);
        values.put("TOP", appConfig.toolbarColor);
        values.put("TOP_ACTIVE", appConfig.iconColor);
        values.put("TOP_MENU_ACTIVE", appConfig.highlightColor);
        values.put("AVATAR_BACKGROUND", appConfig.tintColor);
        values.put("TOP_BAR_LOGO", "");
        values.put("LOGO_ACTION_BAR_TRANSPARENCY", Boolean.FALSE);
    }

    /**
     * A theme stored before, with the values it was stored with.
     */
    public SessionCallback(final Map<String, Object> stored) {
        values.putAll(stored);
    }

    /**
     * The value for the key, or null when this theme has none.
     */
    public Object getValue(final Object key) {
        if (key == null) return null;
        return values.get(key instanceof Enum ? ((Enum<?>) key).name() : key.toString());
    }
}
