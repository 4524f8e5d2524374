/*
 * Holds a table of int ids as public static fields, one for each color name. There are no methods
 * or instance state. Every value shares the upper half 0x7f05 and differs only in the lower 16
 * bits, so each name maps to its own distinct number.
 */
package app.ui;

/**
 * Declared abstract with no constructor, so it cannot be created with new; callers read the fields
 * as ColorIds.name.
 */
public abstract class ColorIds {
    /**
     * None of the fields is final, so they are not compile-time constants: they cannot serve as
     * switch case labels, and an assignment anywhere replaces the value for every later reader.
     */
    public static int action_bar_hint_text = 0x7f05001a;
    public static int action_bar_status_view_border = 0x7f05001b;
    public static int activity_background = 0x7f05001c;
    public static int alphabet_chooser_background = 0x7f05001d;
    public static int alphabet_chooser_text = 0x7f05001e;
    public static int alphabet_indicator_background = 0x7f05001f;
    public static int alphabet_indicator_text = 0x7f050020;
    /**
     * Values rise with the names in alphabetical order but skip some numbers, e.g. from 0x7f050020
     * to 0x7f050023, so no value can be worked out by adding one to its neighbour's.
     */
    public static int attachment_icon_background = 0x7f050023;
    public static int attachment_overlay_bubble = 0x7f050024;
    public static int avatar_composing_background = 0x7f050025;
    public static int avatar_composing_dot = 0x7f050026;
    public static int avatar_default_background = 0x7f050027;
    /**
     * The four avatar_status ids run consecutively from 0x7f050028 to 0x7f05002b.
     */
    public static int avatar_status_away = 0x7f050028;
    public static int avatar_status_busy = 0x7f050029;
    public static int avatar_status_offline = 0x7f05002a;
    public static int avatar_status_online = 0x7f05002b;
    /**
     * This is an id like the rest, not an ARGB color, so it must not be passed where a color value
     * itself is expected.
     */
    public static int black = 0x7f050030;
    public static int bluetooth_button_name_unsupported = 0x7f050031;
    public static int call_answer_view_accept = 0x7f05003a;
    public static int call_answer_view_decline = 0x7f05003b;
    public static int call_button_pressed = 0x7f05003c;
    public static int call_button_text = 0x7f05003d;
    public static int chat_background = 0x7f050042;
    public static int chat_button_background = 0x7f050043;
    public static int chat_button_background_locked = 0x7f050044;
    public static int chat_button_background_selected = 0x7f050045;
    public static int chat_info_bar_background = 0x7f050046;
    public static int chat_message_mail_warning = 0x7f050047;
    public static int chat_message_mail_warning_edge = 0x7f050048;
    public static int chat_message_text = 0x7f050049;
    public static int chat_status_message_background = 0x7f05004a;
    /**
     * The six color_* entries are consecutive values from 0x7f05004b to 0x7f050050.
     */
    public static int color_accent = 0x7f05004b;
    public static int color_control_activated = 0x7f05004c;
    public static int color_control_highlighted = 0x7f05004d;
    public static int color_control_normal = 0x7f05004e;
    public static int color_primary = 0x7f05004f;
    public static int color_primary_dark = 0x7f050050;
    public static int custom_check_box_edge = 0x7f05005c;
    public static int custom_check_box_off = 0x7f05005d;
    public static int custom_indicator_circle = 0x7f05005e;
    public static int custom_indicator_rings = 0x7f05005f;
    public static int custom_number_picker_min_text = 0x7f050060;
    public static int custom_number_picker_text = 0x7f050061;
    public static int custom_progress_bar_off = 0x7f050062;
    public static int custom_radio_button_off = 0x7f050063;
    public static int custom_radio_button_ring = 0x7f050064;
    public static int direct_share_background = 0x7f05006a;
    public static int divider = 0x7f05006b;
    public static int go_to_chat_text = 0x7f050070;
    public static int gray_button_background = 0x7f050071;
    /**
     * These four background ids cover plain, invalid, invalid pressed and pressed input fields;
     * only the invalid state has its own border id.
     */
    public static int input_field_background = 0x7f050074;
    public static int input_field_background_invalid = 0x7f050075;
    public static int input_field_background_invalid_pressed = 0x7f050076;
    public static int input_field_background_pressed = 0x7f050077;
    public static int input_field_border_invalid = 0x7f050078;
    public static int input_field_label = 0x7f050079;
    public static int intro_activity_subtitle_color = 0x7f05007a;
    public static int intro_activity_tab_off = 0x7f05007b;
    public static int intro_activity_title_color = 0x7f05007c;
    public static int intro_overlay_focus = 0x7f05007d;
    public static int intro_overlay_shade = 0x7f05007e;
    public static int label_description = 0x7f05007f;
    public static int label_title = 0x7f050080;
    public static int label_white = 0x7f050081;
    public static int light_gray_button_background = 0x7f050082;
    public static int light_gray_button_background_pressed = 0x7f050083;
    public static int list_background = 0x7f050084;
    public static int list_placeholder_label_text_color = 0x7f050085;
    public static int location_thumbnail_background = 0x7f050086;
    public static int location_thumbnail_shade = 0x7f050087;
    public static int media_timeline_indicator = 0x7f050094;
    public static int navigation_bar_color = 0x7f050095;
    /**
     * Eight foreground ids, one for each color word, fill 0x7f050099 through 0x7f0500a0 without
     * gaps.
     */
    public static int outline_button_foreground_black = 0x7f050099;
    public static int outline_button_foreground_blue = 0x7f05009a;
    public static int outline_button_foreground_gray = 0x7f05009b;
    public static int outline_button_foreground_green = 0x7f05009c;
    public static int outline_button_foreground_orange = 0x7f05009d;
    public static int outline_button_foreground_purple = 0x7f05009e;
    public static int outline_button_foreground_red = 0x7f05009f;
    public static int outline_button_foreground_yellow = 0x7f0500a0;
    public static int panel_background = 0x7f0500a2;
    public static int panel_shade = 0x7f0500a3;
    public static int profile_waring_background = 0x7f0500ad;
    public static int profile_waring_border = 0x7f0500ae;
    public static int result_button_background = 0x7f0500b1;
    public static int result_button_description_message = 0x7f0500b2;
    public static int result_button_highlighted_background = 0x7f0500b3;
    public static int rounded_input_field_background = 0x7f0500b6;
    public static int rounded_input_field_border = 0x7f0500b7;
    public static int search_layout_spinner_text = 0x7f0500b8;
    public static int special_input_button_text = 0x7f0500bd;
    public static int special_input_panel_tab_off = 0x7f0500be;
    /**
     * The toggle ids form one unbroken run from 0x7f0500ca to 0x7f0500ce.
     */
    public static int toggle_button_disabled_background = 0x7f0500ca;
    public static int toggle_button_off_background = 0x7f0500cb;
    public static int toggle_button_switch = 0x7f0500cc;
    public static int toggle_check_on = 0x7f0500cd;
    public static int toggle_check_ring = 0x7f0500ce;
    /**
     * Like black, this field holds an id, not a color with zero alpha.
     */
    public static int transparent = 0x7f0500d1;
    public static int unread_span_background = 0x7f0500d2;
    public static int user_thumbnail_owner_span = 0x7f0500d5;
    /**
     * Verification view ids come in background and border pairs for company and user, plus one
     * shared text id, spanning 0x7f0500d6 to 0x7f0500da.
     */
    public static int verification_view_company_background = 0x7f0500d6;
    public static int verification_view_company_border = 0x7f0500d7;
    public static int verification_view_text = 0x7f0500d8;
    public static int verification_view_user_background = 0x7f0500d9;
    public static int verification_view_user_border = 0x7f0500da;
    public static int video_thumbnail_shade = 0x7f0500db;
    public static int voice_record_button_ring_off = 0x7f0500dc;
    public static int voice_record_button_ring_on = 0x7f0500dd;
    public static int white_button_background = 0x7f0500de;
    public static int white_button_background_pressed = 0x7f0500df;
    /**
     * Holds the highest value in the table, 0x7f0500e0.
     */
    public static int white_button_text = 0x7f0500e0;
}
