/*
 * Maps names to integer literals, one public static field each, in a class that declares nothing
 * else. None of the fields is final. Each starts with the literal shown when the class is
 * initialized, any code can later reassign it, and every reader after that sees the new value. For
 * the same reason these fields are not compile-time constants: other classes load them at run time
 * rather than copying the literal in, and they cannot be used as case labels in a switch. Fields
 * are grouped by the screen or widget their names mention, not by numeric order, and none is
 * computed from another.
 */
package app.ui;

/**
 * Being abstract, the class cannot be created with new, so all access goes through the class name.
 */
public abstract class DimenIds {

	/**
	 * The three status panel entries are read independently; nothing in this class ties the radius
	 * to the width or the label height.
	 */
	public static int status_panel_label_item_height = 2131099990;

	public static int status_panel_status_view_radius = 2131099991;

	public static int status_panel_status_view_width = 2131099992;

	/**
	 * The literals are not sorted; this one is lower than the three above it. Code must reach
	 * entries by field name, never by position or by a numeric range.
	 */
	public static int list_loading_indicator_height = 2131099896;

	public static int option_min_height = 2131099942;

	public static int list_spacer_height = 2131099902;

	/**
	 * Account and device entries come in height and image-size pairs. Each half of a pair is its
	 * own field, so reassigning one leaves the other unchanged.
	 */
	public static int account_view_height = 2131099723;

	public static int account_view_image_size = 2131099724;

	public static int device_view_height = 2131099847;

	public static int device_view_image_size = 2131099848;

	/**
	 * Action bar entries that share a prefix, such as the status view height, width, radius and
	 * border width, each hold a different literal here. They are listed in a different order from
	 * their values.
	 */
	public static int action_bar_call_image_height = 2131099730;

	public static int action_bar_back_image_height = 2131099727;

	public static int action_bar_back_image_padding = 2131099728;

	public static int action_bar_status_view_height = 2131099738;

	public static int action_bar_status_view_width = 2131099740;

	public static int action_bar_status_view_radius = 2131099739;

	public static int action_bar_status_view_border_width = 2131099737;

	public static int action_bar_composing_size = 2131099731;

	public static int action_bar_progress_width = 2131099736;

	public static int action_bar_logo_width = 2131099733;

	public static int action_bar_all_unread_count_width = 2131099725;

	public static int action_bar_button_width = 2131099729;

	public static int action_bar_back_button_width = 2131099726;

	public static int action_bar_menu_button_padding = 2131099735;

	public static int action_bar_menu_button_height = 2131099734;

	public static int action_bar_height = 2131099732;

	public static int main_view_add_button_height = 2131099910;

	public static int main_view_item_height = 2131099912;

	public static int main_view_add_button_padding = 2131099911;

	public static int main_view_refresh_over_scroll = 2131099913;

	/**
	 * The avatar entries are separate fields, so a caller sizing an avatar must read the width,
	 * height, padding and verification values it needs one by one.
	 */
	public static int avatar_status_circle_stroke = 2131099762;

	public static int avatar_height = 2131099760;

	public static int avatar_width = 2131099765;

	public static int avatar_image_padding = 2131099761;

	public static int avatar_verification_size = 2131099764;

	public static int avatar_verification_padding = 2131099763;

	public static int notice_text_size = 2131099922;

	public static int list_max_width = 2131099900;

	public static int alphabet_indicator_size = 2131099745;

	public static int alphabet_indicator_text_size = 2131099746;

	public static int alphabet_chooser_width = 2131099744;

	public static int alphabet_chooser_item_height = 2131099743;

	/**
	 * The left pane and tablet width entries are plain fields like the rest; nothing in this class
	 * picks between them.
	 */
	public static int left_pane_width = 2131099894;

	public static int main_view_tablet_width = 2131099914;

	public static int input_field_vertical_text_padding = 2131099885;

	/**
	 * The vertical and horizontal input-field paddings are separate values, so code that needs
	 * both must read both.
	 */
	public static int input_field_horizontal_text_padding = 2131099882;

	public static int outline_button_stroke_width = 2131099944;

	public static int outline_button_round_edge = 2131099943;

	public static int rounded_input_field_round_edge = 2131099982;

	public static int minimum_keyboard_height = 2131099919;

	public static int intro_overlay_focus_stroke_width = 2131099886;

	public static int direct_share_icon_size = 2131099849;

	public static int directory_list_item_image_height = 2131099850;

	public static int directory_list_item_image_width = 2131099851;

	public static int ring_layout_stroke = 2131099981;

	public static int popup_window_max_width = 2131099957;

	public static int custom_video_view_control_height = 2131099843;

	public static int custom_video_view_play_pause_size = 2131099844;

	public static int label_text_size = 2131099890;

	public static int title_text_size = 2131099998;

	public static int notify_activity_top_padding = 2131099940;

	public static int notify_activity_avatar_height = 2131099938;

	public static int notify_activity_avatar_width = 2131099939;

	public static int description_text_size = 2131099846;

	public static int chat_title_padding = 2131099815;

	public static int chat_title_button_width = 2131099814;

	public static int chat_participants_list_emblem_size = 2131099810;

	public static int chat_marker_padding = 2131099796;

	public static int chat_participants_list_width = 2131099811;

	public static int chat_separator_padding = 2131099813;

	public static int chat_button_option_height = 2131099790;

	public static int chat_button_option_width = 2131099791;

	public static int chat_button_padding = 2131099792;

	public static int list_marker_padding = 2131099898;

	public static int attachment_message_image_width = 2131099750;

	public static int list_placeholder_image_size = 2131099901;

	public static int chat_info_bar_padding = 2131099794;

	public static int chat_info_bar_height = 2131099793;

	public static int communication_bar_height = 2131099816;

	public static int company_detail_text_size = 2131099817;

	public static int company_name_text_size = 2131099818;

	public static int pin_activity_ring_size = 2131099955;

	public static int pin_activity_number_text_size = 2131099953;

	public static int pin_activity_number_top_padding = 2131099954;

	public static int pin_entry_dot_stroke = 2131099956;

	public static int verification_view_border_round = 2131100020;

	public static int fingerprint_panel_image_size = 2131099865;

	public static int go_to_chat_icon = 2131099870;

	public static int medium_text_size = 2131099918;

	public static int small_text_size = 2131099986;

	public static int settings_category_text_size = 2131099984;

	public static int attachment_list_item_check_size = 2131099747;

	public static int attachment_list_item_height = 2131099748;

	public static int chat_separator_height = 2131099812;

	public static int attachment_list_item_image_width = 2131099749;

	public static int unread_round_radius = 2131100013;

	public static int chat_loading_indicator_height = 2131099795;

	public static int special_input_tab_height = 2131099989;

	public static int emoji_view_size = 2131099861;

	public static int emoji_panel_tab_height = 2131099859;

	public static int dots_tab_indicator_tab_off_radius = 2131099855;

	public static int dots_tab_indicator_tab_on_radius = 2131099856;

	public static int progress_panel_progress_size = 2131099972;

	public static int progress_panel_height = 2131099971;

	/**
	 * The half, quarter, double, one-and-a-half and three-quarters padding entries below each hold
	 * their own literal. None is derived from default_padding, so reassigning default_padding at
	 * run time leaves them unchanged.
	 */
	public static int default_padding = 2131099845;

	public static int half_default_padding = 2131099871;

	public static int quarter_default_padding = 2131099974;

	public static int double_default_padding = 2131099857;

	public static int one_and_a_half_default_padding = 2131099941;

	public static int three_quarters_default_padding = 2131099997;

	public static int new_button_icon = 2131099920;

	public static int new_chat_activity_emblem_size = 2131099921;

	public static int custom_number_picker_button_height = 2131099833;

	public static int chat_message_status_width = 2131099809;

	public static int chat_message_status_height = 2131099808;

	public static int attachment_thumbnail_height = 2131099756;

	public static int attachment_thumbnail_play_image_padding = 2131099757;

	public static int left_pane_item_image_padding = 2131099893;

	public static int list_marker_height = 2131099897;

	public static int list_marker_text_size = 2131099899;

	public static int attachment_play_size = 2131099755;

	public static int custom_number_picker_text_size = 2131099836;

	public static int custom_number_picker_height = 2131099834;

	public static int custom_number_picker_item_height = 2131099835;

	public static int custom_number_picker_arrow_padding = 2131099832;

	/**
	 * The chat message entries here and further down are not kept together. Other chat_message_
	 * fields appear later in the class, so a search by prefix must cover the whole file.
	 */
	public static int chat_message_round = 2131099807;

	public static int chat_message_inner_padding = 2131099804;

	public static int chat_message_arrow_width = 2131099799;

	public static int chat_message_arrow_height = 2131099797;

	public static int chat_message_arrow_padding = 2131099798;

	public static int chat_message_button_padding = 2131099803;

	public static int input_field_spinner_suffix_width = 2131099883;

	public static int call_button_icon_size = 2131099776;

	public static int input_field_validator_size = 2131099884;

	public static int video_thumbnail_play_image_size = 2131100021;

	public static int attachment_thumbnail_target_width = 2131099758;

	public static int video_thumbnail_text_padding = 2131100022;

	public static int user_thumbnail_toggle_size = 2131100019;

	public static int user_thumbnail_height = 2131100018;

	public static int attachment_view_video_shade_height = 2131099759;

	public static int voice_playback_activity_padding = 2131100024;

	public static int voice_record_button_size = 2131100029;

	public static int voice_record_button_ring_width = 2131100028;

	public static int voice_record_activity_top_padding = 2131100027;

	public static int voice_record_activity_time_text_size = 2131100026;

	public static int voice_record_activity_instruction_block_height = 2131100025;

	/**
	 * Large avatar width is listed before height, while its literal is the higher of the two.
	 * Listing order tells nothing about value order anywhere in this class.
	 */
	public static int large_avatar_width = 2131099892;

	public static int large_avatar_height = 2131099891;

	public static int edit_text_validator_image_padding = 2131099858;

	public static int identity_provider_small_view_height = 2131099881;

	public static int identity_provider_big_view_width = 2131099880;

	public static int identity_provider_big_view_height = 2131099879;

	public static int toggle_button_height = 2131099999;

	public static int toggle_button_width = 2131100002;

	public static int toggle_button_inner_margin = 2131100000;

	public static int toggle_button_switch_radius = 2131100001;

	public static int underline_button_height = 2131100011;

	public static int underline_button_underline_height = 2131100012;

	public static int result_button_lock_height = 2131099979;

	public static int result_button_lock_width = 2131099980;

	public static int login_activity_logo_size = 2131099907;

	public static int login_activity_padding = 2131099908;

	public static int login_activity_qr_code_size = 2131099909;

	public static int password_rules_image_size = 2131099952;

	/**
	 * The call window's own-view size, margin and outline are three independent fields with
	 * consecutive literals. Nothing in this class relies on that spacing.
	 */
	public static int call_window_own_window_size = 2131099786;

	public static int call_window_own_window_margin = 2131099785;

	public static int call_window_own_outline = 2131099784;

	public static int chat_message_attachment_height = 2131099800;

	public static int chat_message_media_attachment_height = 2131099805;

	public static int chat_message_no_avatar_padding = 2131099806;

	public static int chat_message_button_min_vertical_width = 2131099801;

	public static int chat_message_button_min_width = 2131099802;

	public static int search_filter_panel_item_height = 2131099983;

	public static int special_input_image_size = 2131099987;

	public static int special_input_indicator_button_size = 2131099988;

	public static int lifespan_panel_height = 2131099895;

	public static int call_bar_button_size = 2131099774;

	public static int call_bar_layout_size = 2131099775;

	public static int bluetooth_button_toggle_size = 2131099767;

	public static int radio_picker_panel_item_height = 2131099975;

	public static int radio_picker_panel_item_padding = 2131099976;

	public static int bluetooth_scan_activity_progress_size = 2131099768;

	public static int bluetooth_button_height = 2131099766;

	public static int call_answer_view_max_width = 2131099772;

	public static int call_answer_view_max_height = 2131099771;

	public static int call_answer_view_icon_size = 2131099769;

	public static int call_answer_view_max_circle_radius = 2131099770;

	public static int call_answer_view_neutral_circle_radius = 2131099773;

	public static int forward_activity_field_height = 2131099866;

	public static int forward_activity_summary_button_text_size = 2131099867;

	public static int share_activity_field_height = 2131099985;

	public static int forward_attachment_activity_summary_button_height = 2131099869;

	public static int forward_attachment_activity_summary_arrow_size = 2131099868;

	public static int add_participants_activity_field_height = 2131099742;

	public static int add_participants_activity_button_height = 2131099741;

	public static int custom_check_box_size = 2131099826;

	public static int custom_check_box_square_round = 2131099827;

	public static int custom_check_box_square_stroke = 2131099828;

	public static int custom_radio_button_size = 2131099837;

	public static int attachment_overlay_bubble_size = 2131099751;

	public static int location_thumbnail_icon_size = 2131099903;

	public static int location_thumbnail_shade_height = 2131099905;

	public static int location_thumbnail_overlay_pin_size = 2131099904;

	public static int location_thumbnail_text_padding = 2131099906;

	public static int attachment_overlay_image_padding = 2131099752;

	public static int attachment_overlay_progress_max_size = 2131099753;

	public static int attachment_overlay_text_padding = 2131099754;

	public static int view_media_label_label_padding = 2131100023;

	/**
	 * The date picker widths are listed month, day, year, but their literals run day, month, year.
	 * Use the names, not the values, to tell them apart.
	 */
	public static int custom_date_picker_month_width = 2131099830;

	public static int custom_date_picker_day_width = 2131099829;

	public static int custom_date_picker_year_width = 2131099831;

	public static int media_time_line_indicator_size = 2131099916;

	public static int media_time_line_line_width = 2131099917;

	/**
	 * The profile activity avatar fields follow the same pattern: the width is listed first but
	 * has the highest literal of the group.
	 */
	public static int profile_activity_avatar_width = 2131099968;

	public static int profile_activity_avatar_height = 2131099964;

	public static int profile_activity_name_text_size = 2131099970;

	public static int profile_activity_details_text_size = 2131099969;

	public static int profile_activity_avatar_verification_size = 2131099967;

	public static int profile_activity_avatar_verification_padding = 2131099966;

	public static int profile_activity_avatar_status_stroke = 2131099965;

	public static int divider_size = 2131099854;

	/**
	 * This is the last entry. Nothing in this class checks that literals are unique, so a new
	 * field added here is not compared against the others.
	 */
	public static int qr_code_progress_max_size = 2131099973;
}
