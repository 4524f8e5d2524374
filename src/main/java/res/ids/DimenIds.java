/*
 * Copies dimension resource ids from R.dimen into static fields of the same names. Each field
 * holds an id, not a size, and must be resolved through Resources, for example with
 * getDimensionPixelSize, to get pixels for the current display.
 */
package res.ids;

public abstract class DimenIds {
    /**
     * The value is read from R.dimen when the class is first initialized. The fields are not
     * final, so they are not constant expressions and cannot appear as switch case labels.
     */
    public static int compat_button_inset_horizontal_material = R.dimen.compat_button_inset_horizontal_material;
    public static int compat_button_inset_vertical_material = R.dimen.compat_button_inset_vertical_material;
    public static int compat_button_padding_horizontal_material = R.dimen.compat_button_padding_horizontal_material;
    public static int compat_button_padding_vertical_material = R.dimen.compat_button_padding_vertical_material;
    public static int compat_control_corner_material = R.dimen.compat_control_corner_material;
    /**
     * The names match those in R.dimen exactly, so a renamed resource must be renamed here too or
     * the class will not compile.
     */
    public static int compat_notification_large_icon_max_height = R.dimen.compat_notification_large_icon_max_height;
    public static int compat_notification_large_icon_max_width = R.dimen.compat_notification_large_icon_max_width;
    public static int notification_action_icon_size = R.dimen.notification_action_icon_size;
    public static int notification_action_text_size = R.dimen.notification_action_text_size;
    public static int notification_big_circle_margin = R.dimen.notification_big_circle_margin;
    public static int notification_content_margin_start = R.dimen.notification_content_margin_start;
    public static int notification_large_icon_height = R.dimen.notification_large_icon_height;
    public static int notification_large_icon_width = R.dimen.notification_large_icon_width;
    public static int notification_main_column_padding_top = R.dimen.notification_main_column_padding_top;
    public static int notification_media_narrow_margin = R.dimen.notification_media_narrow_margin;
    public static int notification_right_icon_size = R.dimen.notification_right_icon_size;
    public static int notification_right_side_padding_top = R.dimen.notification_right_side_padding_top;
    public static int notification_small_icon_background_padding = R.dimen.notification_small_icon_background_padding;
    public static int notification_small_icon_size_as_large = R.dimen.notification_small_icon_size_as_large;
    public static int notification_subtext_size = R.dimen.notification_subtext_size;
    public static int notification_top_pad = R.dimen.notification_top_pad;
    public static int notification_top_pad_large_text = R.dimen.notification_top_pad_large_text;
}
