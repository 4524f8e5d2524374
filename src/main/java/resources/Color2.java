/*
 * Holds a table of integer identifiers, one public static int field per colour name, and declares
 * no methods. Every literal has the upper half 0x7f05, and the low half rises down the list from
 * 0x0000 to 0x00d0. Most names come in _dark and _light pairs on consecutive values with dark
 * first, such as accent_material_dark 0x7f050018 and accent_material_light 0x7f050019. The fields
 * are not final, so none is a compile-time constant and each use reads the stored value at run
 * time.
 */
package resources;

/**
 * Abstract with no abstract members, so new Color2() does not compile; callers read fields through
 * the class name, as in Color2.ripple_material_dark.
 */
public abstract class Color2 {

    /**
     * The abc_ group and the accent pair fill low half 0x0000 to 0x0019 with no gaps, 26 values in
     * a row. Nothing checks that two fields hold different numbers.
     */
    public static int abc_background_cache_hint_selector_material_dark = 0x7f050000;
    public static int abc_background_cache_hint_selector_material_light = 0x7f050001;
    public static int abc_btn_colored_borderless_text_material = 0x7f050002;
    public static int abc_btn_colored_text_material = 0x7f050003;
    public static int abc_color_highlight_material = 0x7f050004;
    public static int abc_hint_foreground_material_dark = 0x7f050005;
    public static int abc_hint_foreground_material_light = 0x7f050006;
    public static int abc_input_method_navigation_guard = 0x7f050007;
    public static int abc_primary_text_disable_only_material_dark = 0x7f050008;
    public static int abc_primary_text_disable_only_material_light = 0x7f050009;
    public static int abc_primary_text_material_dark = 0x7f05000a;
    public static int abc_primary_text_material_light = 0x7f05000b;
    public static int abc_search_url_text = 0x7f05000c;
    public static int abc_search_url_text_normal = 0x7f05000d;
    public static int abc_search_url_text_pressed = 0x7f05000e;
    public static int abc_search_url_text_selected = 0x7f05000f;
    public static int abc_secondary_text_material_dark = 0x7f050010;
    public static int abc_secondary_text_material_light = 0x7f050011;
    public static int abc_tint_btn_checkable = 0x7f050012;
    public static int abc_tint_default = 0x7f050013;
    public static int abc_tint_edittext = 0x7f050014;
    public static int abc_tint_seek_thumb = 0x7f050015;
    public static int abc_tint_spinner = 0x7f050016;
    public static int abc_tint_switch_track = 0x7f050017;
    public static int accent_material_dark = 0x7f050018;
    public static int accent_material_light = 0x7f050019;
    /**
     * After accent_material_light at 0x0019 the next value is 0x002c, so the eighteen values
     * 0x001a to 0x002b have no field.
     */
    public static int background_floating_material_dark = 0x7f05002c;
    public static int background_floating_material_light = 0x7f05002d;
    public static int background_material_dark = 0x7f05002e;
    public static int background_material_light = 0x7f05002f;
    public static int bright_foreground_disabled_material_dark = 0x7f050032;
    public static int bright_foreground_disabled_material_light = 0x7f050033;
    public static int bright_foreground_inverse_material_dark = 0x7f050034;
    public static int bright_foreground_inverse_material_light = 0x7f050035;
    public static int bright_foreground_material_dark = 0x7f050036;
    public static int bright_foreground_material_light = 0x7f050037;
    public static int button_material_dark = 0x7f050038;
    public static int button_material_light = 0x7f050039;
    /**
     * This is the largest gap: button_material_light ends at 0x0039 and
     * dim_foreground_disabled_material_dark starts at 0x0066, leaving forty-four values unnamed.
     */
    public static int dim_foreground_disabled_material_dark = 0x7f050066;
    public static int dim_foreground_disabled_material_light = 0x7f050067;
    public static int dim_foreground_material_dark = 0x7f050068;
    public static int dim_foreground_material_light = 0x7f050069;
    public static int error_color_material_dark = 0x7f05006c;
    public static int error_color_material_light = 0x7f05006d;
    public static int foreground_material_dark = 0x7f05006e;
    public static int foreground_material_light = 0x7f05006f;
    public static int highlighted_text_material_dark = 0x7f050072;
    public static int highlighted_text_material_light = 0x7f050073;
    /**
     * highlighted_text_material_light at 0x0073 is followed by 0x0088, skipping twenty values.
     */
    public static int material_blue_grey_800 = 0x7f050088;
    public static int material_blue_grey_900 = 0x7f050089;
    public static int material_blue_grey_950 = 0x7f05008a;
    public static int material_deep_teal_200 = 0x7f05008b;
    public static int material_deep_teal_500 = 0x7f05008c;
    /**
     * The grey shades follow character order, not numeric order. material_grey_50 (0x008f) comes
     * after material_grey_300 (0x008e) because '5' sorts after '3', and before material_grey_600
     * (0x0090) because '5' sorts before '6'.
     */
    public static int material_grey_100 = 0x7f05008d;
    public static int material_grey_300 = 0x7f05008e;
    public static int material_grey_50 = 0x7f05008f;
    public static int material_grey_600 = 0x7f050090;
    public static int material_grey_800 = 0x7f050091;
    public static int material_grey_850 = 0x7f050092;
    public static int material_grey_900 = 0x7f050093;
    /**
     * notification_action_color_filter at 0x0096 skips 0x0094 and 0x0095 after material_grey_900
     * at 0x0093.
     */
    public static int notification_action_color_filter = 0x7f050096;
    public static int notification_icon_bg_color = 0x7f050097;
    public static int primary_dark_material_dark = 0x7f0500a5;
    public static int primary_dark_material_light = 0x7f0500a6;
    public static int primary_material_dark = 0x7f0500a7;
    public static int primary_material_light = 0x7f0500a8;
    public static int primary_text_default_material_dark = 0x7f0500a9;
    public static int primary_text_default_material_light = 0x7f0500aa;
    public static int primary_text_disabled_material_dark = 0x7f0500ab;
    public static int primary_text_disabled_material_light = 0x7f0500ac;
    /**
     * ripple_material_dark jumps from 0x00ac to 0x00b4, leaving seven values unnamed.
     */
    public static int ripple_material_dark = 0x7f0500b4;
    public static int ripple_material_light = 0x7f0500b5;
    public static int secondary_text_default_material_dark = 0x7f0500b9;
    public static int secondary_text_default_material_light = 0x7f0500ba;
    public static int secondary_text_disabled_material_dark = 0x7f0500bb;
    public static int secondary_text_disabled_material_light = 0x7f0500bc;
    public static int switch_thumb_disabled_material_dark = 0x7f0500bf;
    public static int switch_thumb_disabled_material_light = 0x7f0500c0;
    public static int switch_thumb_material_dark = 0x7f0500c1;
    public static int switch_thumb_material_light = 0x7f0500c2;
    public static int switch_thumb_normal_material_dark = 0x7f0500c3;
    public static int switch_thumb_normal_material_light = 0x7f0500c4;
    /**
     * The tooltip pair closes the table at 0x00cf and 0x00d0, which is 208. These 84 fields
     * therefore occupy 84 of the 209 values from 0x0000 to 0x00d0.
     */
    public static int tooltip_background_dark = 0x7f0500cf;
    public static int tooltip_background_light = 0x7f0500d0;
}
