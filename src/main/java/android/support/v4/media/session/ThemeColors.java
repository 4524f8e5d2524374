package android.support.v4.media.session;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.messenger.RensatorApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.config.Channel;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;
import config.SessionCallback;
import config.ThemeColor;

/**
 * The current theme. standardTheme is the standard theme, built from the AppConfig colours at start; customTheme is the
 * account's custom theme, or null while the standard theme is in use. A value the custom theme
 * holds takes precedence over the standard one. The custom theme is stored in the preferences,
 * so the next start shows it before the accounts are synced again. Every change of theme is
 * announced with a ThemeUpdateMessage.
 */
public final class ThemeColors {

    private static final String CUSTOM_THEME = ".custom_theme";

    /**
     * The channel of the server error notice; the id is NotificationHelper's error channel.
     */
    private static final String ERROR_CHANNEL = "error_channel_20";

    public static SessionCallback standardTheme;
    public static volatile SessionCallback customTheme;

    public static int colorOf(final ThemeColor themeColor) {
        Object value = null;
        final SessionCallback custom = customTheme;
        if (custom != null) {
            value = custom.getValue(themeColor);
        }
        if (!(value instanceof Integer)) {
            value = standardTheme.getValue(themeColor);
        }
        return (Integer) value;
    }

    public static String channelId(final Channel channel) {
        switch (channel) {
            case MAIN:
            default:
                return ERROR_CHANNEL;
        }
    }

    /**
     * The share of progress as drawn, between 0 and 1.
     */
    public static float clampProgress(final float progress) {
        return Math.max(0.0F, Math.min(1.0F, progress));
    }

    public static int getColor(final ThemeColor themeColor) {
        return colorOf(themeColor);
    }

    /**
     * The view's background takes color, and activeColor while it is pressed.
     */
    public static void setColorBackground(final View view, final ThemeColor color, final ThemeColor activeColor) {
        final StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(colorOf(activeColor)));
        background.addState(new int[0], new ColorDrawable(colorOf(color)));
        view.setBackground(background);
    }

    public static void applyColors(final View view, final ThemeColor color, final ThemeColor activeColor) {
        setColorBackground(view, color, activeColor);
    }

    /**
     * The view's background is clear, and activeColor while it is pressed; with selected, also
     * while it is selected.
     */
    public static void setClearBackground(final View view, final ThemeColor activeColor, final boolean selected) {
        final StateListDrawable background = new StateListDrawable();
        final int active = colorOf(activeColor);
        background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(active));
        if (selected) {
            background.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(active));
        }
        background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        view.setBackground(background);
    }

    /**
     * Uses the account's custom theme and stores it. The same theme again changes nothing.
     */
    public static void setCustomTheme(final SessionCallback theme) {
        final SessionCallback current = customTheme;
        if (current != null && current.values.equals(theme.values)) {
            return;
        }
        customTheme = theme;
        preferences().putString(CUSTOM_THEME, new JSONObject(theme.values).toString());
        EventDispatcher.getInstance().dispatch(new ThemeUpdateMessage());
    }

    /**
     * Goes back to the standard theme; with save, the stored custom theme is removed as well.
     */
    public static void clearCustomTheme(final boolean save) {
        final boolean changed = customTheme != null;
        customTheme = null;
        if (save) {
            preferences().remove(CUSTOM_THEME);
        }
        if (changed) {
            EventDispatcher.getInstance().dispatch(new ThemeUpdateMessage());
        }
    }

    /**
     * Loads the stored custom theme, if there is one.
     */
    public static void loadCustomTheme() {
        final String stored = preferences().getString(CUSTOM_THEME, "");
        if (stored == null || stored.isEmpty()) {
            customTheme = null;
            return;
        }
        try {
            final JSONObject json = new JSONObject(stored);
            final HashMap<String, Object> values = new HashMap<>();
            final Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                if (!json.isNull(key)) {
                    values.put(key, json.get(key));
                }
            }
            customTheme = new SessionCallback(values);
        } catch (JSONException exception) {
            customTheme = null;
        }
    }

    private static PreferenceStore preferences() {
        return PreferenceStore.getInstance(RensatorApplication.instance);
    }
}
