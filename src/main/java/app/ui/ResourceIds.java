/*
 * Holds integer ids, one per named view or menu entry, as public static fields of an abstract
 * class, so callers read them as ResourceIds.name without creating an instance. The fields fall
 * into loose groups by screen or widget prefix, separated by blank lines. Within a group the
 * written order often differs from the numeric order of the values, and in the groups traced below
 * the values rise with the alphabetical order of the names. No field is final, so none is a
 * compile-time constant: each use reads whatever the field holds at that moment.
 */
package app.ui;

/**
 * View ids used by the app's layouts and menus.
 */

public abstract class ResourceIds
{
	/**
	 * The about-screen ids fill 0x7f080007 to 0x7f08003c with no value used twice: 54 fields and
	 * 54 values. Their numeric order follows the alphabetical order of the names, not the written
	 * order. Because these fields are not final, a switch statement cannot use them as case
	 * labels, so any branching on them has to use if/else comparisons against the field values.
	 */
	public static int about_activity_label                             = 0x7f080007;
	public static int about_back_button                                = 0x7f080008;
	public static int about_debug_text                                 = 0x7f080009;
	/**
	 * Each spacer is paired with a divider whose value is one above its own: first 0x7f080012 and
	 * 0x7f080013, second 0x7f08002c and 0x7f08002d, third 0x7f080033 and 0x7f080034.
	 */
	public static int about_first_spacer                               = 0x7f080012;
	public static int about_first_spacer_divider                       = 0x7f080013;
	/**
	 * The information row is written label, button, arrow, divider, but its values run arrow
	 * 0x7f080014, button 0x7f080015, divider 0x7f080016, label 0x7f080017. The same holds for each
	 * four-field arrow/button/divider/label row in this group: the four values are consecutive,
	 * with the arrow lowest and the label three above it.
	 */
	public static int about_information_label                          = 0x7f080017;
	public static int about_information_button                         = 0x7f080015;
	public static int about_information_arrow                          = 0x7f080014;
	public static int about_information_divider                        = 0x7f080016;
	public static int about_second_spacer                              = 0x7f08002c;
	public static int about_second_spacer_divider                      = 0x7f08002d;
	/**
	 * Although the feature row is written after the second spacer (0x7f08002c), its values are
	 * lower, 0x7f08000e to 0x7f080011. They sit directly after the faq row, which ends at
	 * 0x7f08000d.
	 */
	public static int about_feature_label                              = 0x7f080011;
	public static int about_feature_button                             = 0x7f08000f;
	public static int about_feature_arrow                              = 0x7f08000e;
	public static int about_feature_divider                            = 0x7f080010;
	public static int about_third_spacer                               = 0x7f080033;
	public static int about_third_spacer_divider                       = 0x7f080034;
	/**
	 * The terms row occupies 0x7f08002f to 0x7f080032. It sits numerically between the send cache
	 * button (0x7f08002e) and the third spacer (0x7f080033), not next to the rows it is written
	 * beside.
	 */
	public static int about_terms_label                                = 0x7f080032;
	public static int about_terms_button                               = 0x7f080030;
	public static int about_terms_arrow                                = 0x7f08002f;
	public static int about_terms_divider                              = 0x7f080031;
	/**
	 * The licenses row runs from arrow 0x7f080019 to label 0x7f08001c. It starts immediately after
	 * the about layout id 0x7f080018.
	 */
	public static int about_licenses_label                             = 0x7f08001c;
	public static int about_licenses_button                            = 0x7f08001a;
	public static int about_licenses_arrow                             = 0x7f080019;
	public static int about_licenses_divider                           = 0x7f08001b;
	/**
	 * The faq row is written near the end of the rows but holds the lowest row values, 0x7f08000a
	 * to 0x7f08000d. It starts right after the debug text id 0x7f080009.
	 */
	public static int about_faq_label                                  = 0x7f08000d;
	public static int about_faq_button                                 = 0x7f08000b;
	public static int about_faq_arrow                                  = 0x7f08000a;
	public static int about_faq_divider                                = 0x7f08000c;
	/**
	 * The manuals, privacy and video test rows are written arrow, button, divider, label, which
	 * for these rows matches the ascending values, for example manuals 0x7f08001d through
	 * 0x7f080020.
	 */
	public static int about_manuals_arrow                              = 0x7f08001d;
	public static int about_manuals_button                             = 0x7f08001e;
	public static int about_manuals_divider                            = 0x7f08001f;
	public static int about_manuals_label                              = 0x7f080020;
	public static int about_privacy_arrow                              = 0x7f080021;
	public static int about_privacy_button                             = 0x7f080022;
	public static int about_privacy_divider                            = 0x7f080023;
	public static int about_privacy_label                              = 0x7f080024;
	public static int about_video_test_arrow                           = 0x7f080039;
	public static int about_video_test_button                          = 0x7f08003a;
	public static int about_video_test_divider                         = 0x7f08003b;
	public static int about_video_test_label                           = 0x7f08003c;
	/**
	 * The version row has no arrow and adds a text field. Its four values are consecutive, button
	 * 0x7f080035 to text 0x7f080038, with the text highest.
	 */
	public static int about_version_button                             = 0x7f080035;
	public static int about_version_divider                            = 0x7f080036;
	public static int about_version_label                              = 0x7f080037;
	public static int about_version_text                               = 0x7f080038;
	/**
	 * The layout id 0x7f080018 falls between the information label (0x7f080017) and the licenses
	 * arrow (0x7f080019), even though it is written after every row.
	 */
	public static int about_layout                                     = 0x7f080018;
	/**
	 * These two single buttons have no label, arrow or divider of their own. Their values are
	 * 0x7f080025 and 0x7f08002e.
	 */
	public static int about_rebuild_db_cache_button                    = 0x7f080025;
	/**
	 * The report row is written divider, label, button, arrow, yet its values follow the same row
	 * pattern: arrow 0x7f080026, button 0x7f080027, divider 0x7f080028, label 0x7f080029.
	 */
	public static int about_report_divider                             = 0x7f080028;
	public static int about_report_label                               = 0x7f080029;
	public static int about_report_button                              = 0x7f080027;
	public static int about_report_arrow                               = 0x7f080026;
	public static int about_send_cache_button                          = 0x7f08002e;
	/**
	 * Both scroll ids, 0x7f08002a and 0x7f08002b, come just before the second spacer value
	 * 0x7f08002c.
	 */
	public static int about_scroll_layout                              = 0x7f08002a;
	public static int about_scroll_view                                = 0x7f08002b;

	/**
	 * At 0x7f080006 this is the lowest value in the class, one below the first about id. The
	 * fields with names ending in _pin are spread from here up to 0x7f080438, so no single
	 * contiguous range of values covers all of them.
	 */
	public static int abc_pin                                          = 0x7f080006;
	/**
	 * The eight account view ids fill 0x7f08005e to 0x7f080065 exactly. The color view is lowest
	 * and the unread layout highest.
	 */
	public static int account_view_layout                              = 0x7f080063;
	public static int account_view_image                               = 0x7f080062;
	public static int account_view_company_name                        = 0x7f080060;
	public static int account_view_company_detail                      = 0x7f08005f;
	public static int account_view_unread                              = 0x7f080064;
	public static int account_view_divider                             = 0x7f080061;
	public static int account_view_color_view                          = 0x7f08005e;
	public static int account_view_unread_layout                       = 0x7f080065;
	/**
	 * The eleven accounts activity ids fill 0x7f080066 to 0x7f080070 exactly, continuing right
	 * after the account view unread layout (0x7f080065). The back button is lowest and the shared
	 * list highest.
	 */
	public static int accounts_activity_label                          = 0x7f080069;
	public static int accounts_activity_private_label                  = 0x7f08006c;
	public static int accounts_activity_private_list                   = 0x7f08006d;
	public static int accounts_activity_business_label                 = 0x7f080067;
	public static int accounts_activity_business_list                  = 0x7f080068;
	public static int accounts_activity_layout                         = 0x7f08006a;
	public static int accounts_activity_shared_list                    = 0x7f080070;
	public static int accounts_activity_shared_label                   = 0x7f08006f;
	public static int accounts_activity_scroll                         = 0x7f08006e;
	public static int accounts_activity_list                           = 0x7f08006b;
	public static int accounts_activity_back_button                    = 0x7f080066;
	/**
	 * This single id has its own prefix. Its value is 0x7f080072.
	 */
	public static int action_bar                                       = 0x7f080072;

	/**
	 * Although written here, the list placeholder values 0x7f080267 to 0x7f08026a lie far from the
	 * neighbouring account and add-buttons values. The button is lowest and the text highest.
	 */
	public static int list_placeholder_button                          = 0x7f080267;
	public static int list_placeholder_text                            = 0x7f08026a;
	public static int list_placeholder_layout                          = 0x7f080269;
	public static int list_placeholder_image                           = 0x7f080268;

	/**
	 * The four add-buttons ids fill 0x7f080086 to 0x7f080089. The color transition view is lowest
	 * and the scroll spacer highest.
	 */
	public static int add_buttons_scroll_layout                        = 0x7f080088;
	public static int add_buttons_color_transition_view                = 0x7f080086;
	public static int add_buttons_scroll_spacer                        = 0x7f080089;
	public static int add_buttons_scroll                               = 0x7f080087;

	/**
	 * These three values, 0x7f08025f to 0x7f080261, come directly after the left pane button ids
	 * written below (0x7f08025b to 0x7f08025e). Together the seven left pane fields cover
	 * 0x7f08025b to 0x7f080261.
	 */
	public static int left_pane_color_transition_view                  = 0x7f08025f;
	public static int left_pane_scroll                                 = 0x7f080260;
	public static int left_pane_scroll_layout                          = 0x7f080261;

	/**
	 * In this block the color is lowest (0x7f08025b), followed by the image, the inner layout and
	 * the outer layout at 0x7f08025e.
	 */
	public static int left_pane_button_image                           = 0x7f08025c;
	public static int left_pane_button_layout                          = 0x7f08025e;
	public static int left_pane_button_inner_layout                    = 0x7f08025d;
	public static int left_pane_button_color                           = 0x7f08025b;

	/**
	 * The fifteen add-participants ids fill 0x7f08008a to 0x7f080098 exactly. The activity label
	 * is lowest and the spinner divider highest.
	 */
	public static int add_participants_invite_button                   = 0x7f080091;
	public static int add_participants_back_button                     = 0x7f08008c;
	public static int add_participants_choose_button                   = 0x7f08008e;
	public static int add_participants_choose_button_text              = 0x7f08008f;
	public static int add_participants_members_left_text               = 0x7f080094;
	public static int add_participants_alphabet_chooser                = 0x7f08008b;
	public static int add_participants_list_view                       = 0x7f080093;
	public static int add_participants_search_field                    = 0x7f080096;
	public static int add_participants_search_icon                     = 0x7f080097;
	public static int add_participants_content_layout                  = 0x7f080090;
	public static int add_participants_spinner_divider                 = 0x7f080098;
	/**
	 * This id carries a different prefix from its neighbours. Its value, 0x7f080250, lies between
	 * the invite back button (0x7f08024f) and the invite success label (0x7f080251). Where a field
	 * is written never affects its value, so the field can be read from here like any other.
	 */
	public static int invite_layout                                    = 0x7f080250;
	public static int add_participants_bottom_layout                   = 0x7f08008d;
	public static int add_participants_search_divider                  = 0x7f080095;
	public static int add_participants_activity_label                  = 0x7f08008a;
	public static int add_participants_layout                          = 0x7f080092;

	/**
	 * The layout is 0x7f08009d and the text is one above it.
	 */
	public static int alphabet_indicator_text                          = 0x7f08009e;
	public static int alphabet_indicator_layout                        = 0x7f08009d;

	/**
	 * The fifteen attachment view ids fill 0x7f0800ac to 0x7f0800ba exactly. The bare attachment
	 * view id is lowest and the video shade highest.
	 */
	public static int attachment_view                                  = 0x7f0800ac;
	public static int attachment_view_divider                          = 0x7f0800ae;
	public static int attachment_view_image                            = 0x7f0800b0;
	public static int attachment_view_name                             = 0x7f0800b2;
	public static int attachment_view_size                             = 0x7f0800b6;
	public static int attachment_view_toggle                           = 0x7f0800b8;
	public static int attachment_view_type                             = 0x7f0800b9;
	public static int attachment_view_current_time                     = 0x7f0800ad;
	public static int attachment_view_duration                         = 0x7f0800af;
	public static int attachment_view_remaining_time                   = 0x7f0800b5;
	public static int attachment_view_timeline                         = 0x7f0800b7;
	public static int attachment_view_play_image                       = 0x7f0800b4;
	public static int attachment_view_video_shade                      = 0x7f0800ba;
	public static int attachment_view_overlay                          = 0x7f0800b3;
	public static int attachment_view_inner_layout                     = 0x7f0800b1;

	/**
	 * The overlay ids fill 0x7f0800a4 to 0x7f0800aa: bubble, bubble image and bubble text first,
	 * then the layout, then the progress circle, progress layout and progress text.
	 */
	public static int attachment_overlay_progress_circle               = 0x7f0800a8;
	public static int attachment_overlay_progress_text                 = 0x7f0800aa;
	public static int attachment_overlay_progress_layout               = 0x7f0800a9;
	public static int attachment_overlay_bubble_image                  = 0x7f0800a5;
	public static int attachment_overlay_bubble_text                   = 0x7f0800a6;
	public static int attachment_overlay_bubble                        = 0x7f0800a4;
	public static int attachment_overlay_layout                        = 0x7f0800a7;

	/**
	 * With the filter spinner (0x7f0800a3) and sort spinner (0x7f0800ab) below, the bar, filter,
	 * overlay and sort ids together fill 0x7f0800a1 to 0x7f0800ab, directly before the attachment
	 * view at 0x7f0800ac.
	 */
	public static int attachment_bar_layout                            = 0x7f0800a1;
	public static int attachment_bar_scroll                            = 0x7f0800a2;

	public static int attachment_filter_spinner                        = 0x7f0800a3;
	public static int attachment_sort_spinner                          = 0x7f0800ab;
	/**
	 * Although written among attachment fields, this value, 0x7f08017f, sits between the
	 * conversation sort spinner (0x7f08017e) and the action bar back button (0x7f080182).
	 */
	public static int current_view_text                                = 0x7f08017f;

	/**
	 * The six avatar ids fill 0x7f0800bc to 0x7f0800c1. The company verified image is lowest and
	 * the verifications layout highest.
	 */
	public static int avatar_verifications_layout                      = 0x7f0800c1;
	public static int avatar_company_verified_image                    = 0x7f0800bc;
	public static int avatar_composing_view                            = 0x7f0800bd;
	public static int avatar_image                                     = 0x7f0800be;
	public static int avatar_user_verified_image                       = 0x7f0800c0;
	public static int avatar_layout                                    = 0x7f0800bf;

	/**
	 * The values are label 0x7f0800c4, back button 0x7f0800c5 and layout 0x7f0800c6.
	 */
	public static int bluetooth_scan_back_button                       = 0x7f0800c5;
	public static int bluetooth_scan_activity_label                    = 0x7f0800c4;
	public static int bluetooth_scan_layout                            = 0x7f0800c6;

	/**
	 * Apart from the window layout, the fourteen call ids fill 0x7f0800c9 to 0x7f0800d6 exactly,
	 * from the activity layout to the virtual background button.
	 */
	public static int call_activity_layout                             = 0x7f0800c9;
	public static int call_cpu_load_progress                           = 0x7f0800cd;
	public static int call_bottom_layout                               = 0x7f0800cb;
	public static int call_record_button                               = 0x7f0800d2;
	public static int call_switch_camera_button                        = 0x7f0800d5;
	public static int call_virtual_background_button                   = 0x7f0800d6;
	public static int call_mute_audio_button                           = 0x7f0800cf;
	public static int call_mute_video_button                           = 0x7f0800d0;
	public static int call_live_stream_button                          = 0x7f0800ce;
	public static int call_pip_button                                  = 0x7f0800d1;
	public static int call_share_screen_button                         = 0x7f0800d4;
	public static int call_attention_request_button                    = 0x7f0800ca;
	public static int call_chat_subject                                = 0x7f0800cc;
	/**
	 * The window layout stands apart from the other call ids at 0x7f0800db.
	 */
	public static int call_window_layout                               = 0x7f0800db;
	public static int call_recording_status_view                       = 0x7f0800d3;

	/**
	 * The emblem (0x7f0800e7) falls between the activity layout (0x7f0800e6) and the bottom layout
	 * (0x7f0800e8).
	 */
	public static int chat_add_member_emblem                           = 0x7f0800e7;
	public static int chat_activity_layout                             = 0x7f0800e6;
	/**
	 * The fourteen chat message ids fill 0x7f0800f5 to 0x7f080102 exactly. The arrow is lowest and
	 * the warning layout highest.
	 */
	public static int chat_message_message_layout                      = 0x7f0800fd;
	public static int chat_message_attachment_layout                   = 0x7f0800f6;
	public static int chat_message_status_progress                     = 0x7f0800ff;
	public static int chat_message_status_image                        = 0x7f0800fe;
	public static int chat_message_avatar                              = 0x7f0800f7;
	public static int chat_message_lifespan                            = 0x7f0800fb;
	public static int chat_message_timestamp                           = 0x7f080101;
	public static int chat_message_text                                = 0x7f080100;
	public static int chat_message_bottom_layout                       = 0x7f0800f8;
	public static int chat_message_like_text                           = 0x7f0800fc;
	public static int chat_message_layout                              = 0x7f0800fa;
	public static int chat_message_content_layout                      = 0x7f0800f9;
	public static int chat_message_warning_layout                      = 0x7f080102;
	public static int chat_message_arrow                               = 0x7f0800f5;
	/**
	 * These values are bottom layout 0x7f0800e8, input layout 0x7f0800ed and layout 0x7f0800ee.
	 * Between them lie the filter spinner and the info bar ids.
	 */
	public static int chat_bottom_layout                               = 0x7f0800e8;
	public static int chat_input_layout                                = 0x7f0800ed;
	/**
	 * This value, 0x7f08016d, lies far above the other fields named chat_ that are written here.
	 * It sits between the title whiteboard text (0x7f08016c) and the chats activity back button
	 * (0x7f08016e).
	 */
	public static int chat_view                                        = 0x7f08016d;
	public static int chat_layout                                      = 0x7f0800ee;
	/**
	 * The filter spinner (0x7f0800e9) is one below these three. After it come the invite actions
	 * (0x7f0800ea), the layout (0x7f0800eb) and the text (0x7f0800ec).
	 */
	public static int chat_info_bar_invite_actions                     = 0x7f0800ea;
	public static int chat_info_bar_text                               = 0x7f0800ec;
	public static int chat_info_bar_layout                             = 0x7f0800eb;
	/**
	 * The chat settings ids span 0x7f080107 to 0x7f080158, written in an order unrelated to their
	 * values. The members list, written first, is 0x7f080140, while the activity label, the
	 * lowest, is written much further down.
	 */
	public static int chat_settings_members_list                       = 0x7f080140;
	public static int chat_settings_members_layout                     = 0x7f08013f;
	public static int chat_settings_commands_layout                    = 0x7f080127;
	public static int chat_settings_closed_chat_layout                 = 0x7f080125;

	/**
	 * The close and closed-chat ids run close layout 0x7f080122, close subtitle, close title,
	 * closed chat layout and closed chat text at 0x7f080126. The written order here is different.
	 */
	public static int chat_settings_closed_chat_text                   = 0x7f080126;
	public static int chat_settings_general_layout                     = 0x7f080136;
	public static int chat_settings_advanced_layout                    = 0x7f08010a;
	public static int chat_settings_general_scroll                     = 0x7f080137;
	public static int chat_settings_scroll_layout                      = 0x7f08014b;
	public static int chat_settings_close_layout                       = 0x7f080122;
	public static int chat_settings_close_title                        = 0x7f080124;
	public static int chat_settings_close_subtitle                     = 0x7f080123;
	public static int chat_settings_leave_layout                       = 0x7f08013a;
	public static int chat_settings_leave_title                        = 0x7f08013c;
	public static int chat_settings_leave_subtitle                     = 0x7f08013b;
	public static int chat_settings_leave_divider                      = 0x7f080139;
	public static int chat_settings_block_contact_title                = 0x7f08011d;
	public static int chat_settings_block_contact_subtitle             = 0x7f08011c;
	public static int chat_settings_forward_mail_layout                = 0x7f080135;
	public static int chat_settings_forward_all_owner                  = 0x7f080133;
	public static int chat_settings_forward_all_owner_divider          = 0x7f080134;
	public static int chat_settings_forward_all_coworkers              = 0x7f080132;
	public static int chat_settings_forward_all_contacts               = 0x7f080130;
	public static int chat_settings_forward_all_contacts_divider       = 0x7f080131;
	/**
	 * The invite option (0x7f08010f) is one above its divider (0x7f08010e), even though the option
	 * is written first.
	 */
	public static int chat_settings_allow_member_invite_option         = 0x7f08010f;
	public static int chat_settings_allow_member_invite_divider        = 0x7f08010e;
	public static int chat_settings_video_layout                       = 0x7f080152;
	/**
	 * The warning's value, 0x7f080141, falls between the members list (0x7f080140) and the
	 * nothing-to-do layout (0x7f080142), not among the video ids. The name lacks the video part
	 * its neighbours have.
	 */
	public static int chat_settings_mixing_off_warning                 = 0x7f080141;
	/**
	 * The video ids run from follow speaker 0x7f080151 to the use-mixing divider 0x7f080158. Each
	 * toggle is directly followed by its divider: start everybody 0x7f080155 and 0x7f080156, use
	 * mixing 0x7f080157 and 0x7f080158.
	 */
	public static int chat_settings_video_speaker_layout               = 0x7f080154;
	public static int chat_settings_video_follow_speaker               = 0x7f080151;
	public static int chat_settings_video_start_everybody              = 0x7f080155;
	public static int chat_settings_video_start_everybody_divider      = 0x7f080156;
	public static int chat_settings_video_mixing_layout                = 0x7f080153;
	public static int chat_settings_video_use_mixing                   = 0x7f080157;
	public static int chat_settings_video_use_mixing_divider           = 0x7f080158;
	/**
	 * The message history ids are consecutive: divider 0x7f08014c, off warning 0x7f08014d, off
	 * warning text 0x7f08014e, option 0x7f08014f.
	 */
	public static int chat_settings_show_message_history_divider       = 0x7f08014c;
	public static int chat_settings_show_message_history_off_warning   = 0x7f08014d;
	public static int chat_settings_show_message_history_off_warning_text = 0x7f08014e;
	public static int chat_settings_show_message_history_option        = 0x7f08014f;
	public static int chat_settings_mail_conversation_divider          = 0x7f08013d;
	public static int chat_settings_mail_conversation_toggle           = 0x7f08013e;
	public static int chat_settings_remove_contact_divider             = 0x7f080144;
	public static int chat_settings_remove_contact_title               = 0x7f080147;
	public static int chat_settings_remove_contact_subtitle            = 0x7f080146;
	public static int chat_settings_remove_contact_layout              = 0x7f080145;
	/**
	 * The disclaimer ids fill 0x7f080128 to 0x7f08012a and the download ids 0x7f08012b to
	 * 0x7f08012e, so the two blocks are adjacent in value.
	 */
	public static int chat_settings_disclaimers_layout                 = 0x7f080128;
	public static int chat_settings_download_divider                   = 0x7f08012b;
	public static int chat_settings_download_title                     = 0x7f08012e;
	public static int chat_settings_download_subtitle                  = 0x7f08012d;
	public static int chat_settings_disclaimers_list                   = 0x7f080129;
	public static int chat_settings_download_layout                    = 0x7f08012c;
	public static int chat_settings_nothing_to_do_layout               = 0x7f080142;
	public static int chat_settings_nothing_to_do_text                 = 0x7f080143;
	public static int chat_settings_disclaimers_placeholder            = 0x7f08012a;
	public static int chat_settings_block_contact_layout               = 0x7f08011b;
	public static int chat_settings_layout                             = 0x7f080138;
	/**
	 * The remove thread layout, subtitle and title are consecutive from 0x7f080148 to 0x7f08014a,
	 * with the layout lowest.
	 */
	public static int chat_settings_remove_thread_title                = 0x7f08014a;
	public static int chat_settings_remove_thread_subtitle             = 0x7f080149;
	public static int chat_settings_remove_thread_layout               = 0x7f080148;
	/**
	 * The four category ids run commands 0x7f08011e, options 0x7f08011f, participants 0x7f080120,
	 * video call 0x7f080121. This is alphabetical order, not the written order.
	 */
	public static int chat_settings_category_commands                  = 0x7f08011e;
	public static int chat_settings_category_video_call                = 0x7f080121;
	public static int chat_settings_category_participants              = 0x7f080120;
	public static int chat_settings_category_options                   = 0x7f08011f;
	public static int chat_settings_edit_photo_text                    = 0x7f08012f;
	public static int chat_settings_avatar                             = 0x7f080119;
	public static int chat_settings_auto_expire_divider                = 0x7f080117;
	public static int chat_settings_auto_expire_option                 = 0x7f080118;
	public static int chat_settings_auto_close_option                  = 0x7f080116;
	public static int chat_settings_auto_close_divider                 = 0x7f080115;
	/**
	 * The eighteen chat title ids fill 0x7f08015b to 0x7f08016c exactly. The bare title is lowest,
	 * then the buttons and divider, and the whiteboard text is highest.
	 */
	public static int chat_title_layout                                = 0x7f080164;
	public static int chat_title_search_icon                           = 0x7f080165;
	public static int chat_title_search_text                           = 0x7f080166;
	/**
	 * Each title action forms three consecutive values, base, icon, text. For example glasses is
	 * 0x7f08015e to 0x7f080160 and whiteboard is 0x7f08016a to 0x7f08016c.
	 */
	public static int chat_title_guest_access                          = 0x7f080161;
	public static int chat_title_guest_access_icon                     = 0x7f080162;
	public static int chat_title_guest_access_text                     = 0x7f080163;
	public static int chat_title_glasses                               = 0x7f08015e;
	public static int chat_title_glasses_icon                          = 0x7f08015f;
	public static int chat_title_glasses_text                          = 0x7f080160;
	public static int chat_title_video_call                            = 0x7f080167;
	public static int chat_title_video_call_icon                       = 0x7f080168;
	public static int chat_title_video_call_text                       = 0x7f080169;
	public static int chat_title_whiteboard                            = 0x7f08016a;
	public static int chat_title_whiteboard_icon                       = 0x7f08016b;
	public static int chat_title_whiteboard_text                       = 0x7f08016c;
	public static int chat_title_divider                               = 0x7f08015d;
	public static int chat_title_buttons                               = 0x7f08015c;
	public static int chat_title                                       = 0x7f08015b;
	/**
	 * These fields include the lowest chat settings value, the activity label at 0x7f080107,
	 * followed by the add-members button at 0x7f080108.
	 */
	public static int chat_settings_attachments_layout                 = 0x7f080113;
	public static int chat_settings_back_button                        = 0x7f08011a;
	public static int chat_settings_activity_label                     = 0x7f080107;
	public static int chat_settings_add_members_button                 = 0x7f080108;
	public static int chat_settings_allow_contacts_option              = 0x7f08010b;
	public static int chat_settings_allow_coworkers_divider            = 0x7f08010c;
	public static int chat_settings_allow_coworkers_option             = 0x7f08010d;
	public static int chat_settings_allow_private_divider              = 0x7f080110;
	public static int chat_settings_allow_private_option               = 0x7f080111;
	public static int chat_settings_allowed_participants_title         = 0x7f080112;
	public static int chat_settings_attachments_list                   = 0x7f080114;
	public static int chat_settings_add_members_layout                 = 0x7f080109;
	/**
	 * The sort spinner (0x7f080159) and the text input (0x7f08015a) fall between the highest chat
	 * settings value (0x7f080158) and the chat title (0x7f08015b).
	 */
	public static int chat_sort_spinner                                = 0x7f080159;
	/**
	 * The six menu item ids fill 0x7f0800ef to 0x7f0800f4, just below the chat message arrow. The
	 * favorite item is lowest and remove groupchat highest.
	 */
	public static int chat_menu_item_mark_important                    = 0x7f0800f1;
	public static int chat_menu_item_remove_groupchat                  = 0x7f0800f4;
	public static int chat_menu_item_flag                              = 0x7f0800f0;
	public static int chat_menu_item_favorite                          = 0x7f0800ef;
	public static int chat_menu_item_remove_and_block_contact          = 0x7f0800f2;
	public static int chat_menu_item_remove_contact                    = 0x7f0800f3;
	public static int chat_filter_spinner                              = 0x7f0800e9;
	public static int chat_settings_subject                            = 0x7f080150;
	/**
	 * The participants ids are divider 0x7f080103, layout 0x7f080104 and list 0x7f080105. The
	 * search field, at 0x7f080106, sits directly below the first chat settings value.
	 */
	public static int chat_participants_list                           = 0x7f080105;
	public static int chat_participants_layout                         = 0x7f080104;
	public static int chat_participants_divider                        = 0x7f080103;
	public static int chat_text_input                                  = 0x7f08015a;
	public static int chat_search_field                                = 0x7f080106;

	/**
	 * The five chats activity ids fill 0x7f08016e to 0x7f080172. The back button is lowest and the
	 * placeholder highest.
	 */
	public static int chats_activity_back_button                       = 0x7f08016e;
	public static int chats_activity_label                             = 0x7f08016f;
	public static int chats_activity_placeholder                       = 0x7f080172;
	public static int chats_activity_list                              = 0x7f080171;
	public static int chats_activity_layout                            = 0x7f080170;

	/**
	 * The company spinner (0x7f08017b) is one above the company drop-down spinner (0x7f08017a),
	 * which is written further down.
	 */
	public static int company_spinner                                  = 0x7f08017b;

	public static int conversation_sort_spinner                        = 0x7f08017e;

	public static int company_drop_down_spinner                        = 0x7f08017a;

	/**
	 * The divider (0x7f080178) is one below the layout (0x7f080179), directly before both company
	 * spinners.
	 */
	public static int communication_layout                             = 0x7f080179;
	public static int communication_divider                            = 0x7f080178;

	/**
	 * The action bar ids in this block and the next fill 0x7f080182 to 0x7f08019b exactly, 26
	 * fields and 26 values. The back button is lowest and the whiteboard image highest.
	 */
	public static int custom_action_bar_status_view                    = 0x7f080195;
	public static int custom_action_bar_color                          = 0x7f080186;
	public static int custom_action_bar_layout                         = 0x7f08018c;
	public static int custom_action_bar_company_arrow_image            = 0x7f080187;
	public static int custom_action_bar_company_layout                 = 0x7f080189;
	public static int custom_action_bar_company_name                   = 0x7f08018a;
	public static int custom_action_bar_company_detail                 = 0x7f080188;
	public static int custom_action_bar_company_right_layout           = 0x7f08018b;
	public static int custom_action_bar_search_edit                    = 0x7f080192;
	public static int custom_action_bar_back_button                    = 0x7f080182;
	public static int custom_action_bar_back_image                     = 0x7f080183;
	public static int custom_action_bar_search_image                   = 0x7f080193;
	public static int custom_action_bar_subject_button                 = 0x7f080196;
	public static int custom_action_bar_menu_button                    = 0x7f08018e;
	public static int custom_action_bar_menu_image                     = 0x7f08018f;
	public static int custom_action_bar_status_button                  = 0x7f080194;
	public static int custom_action_bar_whiteboard_button              = 0x7f08019a;
	public static int custom_action_bar_whiteboard_image               = 0x7f08019b;

	/**
	 * Although written second, the call button (0x7f080184) and call image (0x7f080185) are among
	 * the lowest action bar values, right after the back button and back image.
	 */
	public static int custom_action_bar_call_button                    = 0x7f080184;
	public static int custom_action_bar_call_image                     = 0x7f080185;
	public static int custom_action_bar_right_layout                   = 0x7f080191;
	public static int custom_action_bar_progress                       = 0x7f080190;
	public static int custom_action_bar_subject_text                   = 0x7f080197;
	public static int custom_action_bar_logo                           = 0x7f08018d;
	public static int custom_action_bar_unread                         = 0x7f080198;
	public static int custom_action_bar_unread_layout                  = 0x7f080199;

	/**
	 * At 0x7f0801a0, this pin field sits right before the details ids, far from the other pin
	 * fields.
	 */
	public static int def_pin                                          = 0x7f0801a0;
	/**
	 * The details values are label 0x7f0801a2, back button 0x7f0801a3 and layout 0x7f0801a4.
	 */
	public static int details_back_button                              = 0x7f0801a3;
	public static int details_activity_label                           = 0x7f0801a2;
	public static int details_layout                                   = 0x7f0801a4;

	/**
	 * The disclaimer view ids are layout 0x7f0801a7, message layout 0x7f0801a8 and text
	 * 0x7f0801a9.
	 */
	public static int disclaimer_view_text                             = 0x7f0801a9;
	public static int disclaimer_view_message_layout                   = 0x7f0801a8;
	public static int disclaimer_view_layout                           = 0x7f0801a7;

	/**
	 * The edit photo ids fill 0x7f0801aa to 0x7f0801ac in the written order.
	 */
	public static int edit_photo_activity_label                        = 0x7f0801aa;
	public static int edit_photo_back_button                           = 0x7f0801ab;
	public static int edit_photo_layout                                = 0x7f0801ac;

	/**
	 * The edit profile ids span 0x7f0801ad to 0x7f0801d7. The account actions layout is lowest and
	 * the view pager highest, while the tab scroll written first is 0x7f0801cd.
	 */
	public static int edit_profile_tab_scroll                          = 0x7f0801cd;
	public static int edit_profile_tab_layout                          = 0x7f0801cc;
	public static int edit_profile_filter_layout                       = 0x7f0801bc;
	public static int edit_profile_back_button                         = 0x7f0801b6;
	public static int edit_profile_top_label                           = 0x7f0801ce;
	public static int edit_profile_password_layout                     = 0x7f0801c6;
	public static int edit_profile_password_scroll_container           = 0x7f0801c9;
	public static int edit_profile_password_scroll                     = 0x7f0801c8;
	public static int edit_profile_confirm_password                    = 0x7f0801ba;
	public static int edit_profile_new_password                        = 0x7f0801c1;
	public static int edit_profile_old_password                        = 0x7f0801c5;
	public static int edit_profile_password_rules                      = 0x7f0801c7;
	public static int edit_profile_layout                              = 0x7f0801c0;
	public static int edit_profile_user_verifications_list             = 0x7f0801d1;
	public static int edit_profile_user_has_no_verifications_text      = 0x7f0801cf;
	public static int edit_profile_not_verified_text                   = 0x7f0801c4;
	public static int edit_profile_not_verified_layout                 = 0x7f0801c3;

	/**
	 * The account action ids are consecutive: actions layout 0x7f0801ad, actions text, delete,
	 * forgot, forgot divider, newsletter button and newsletter divider at 0x7f0801b3.
	 */
	public static int edit_profile_account_delete_button               = 0x7f0801af;
	public static int edit_profile_account_newsletter_divider          = 0x7f0801b3;
	public static int edit_profile_account_newsletter_button           = 0x7f0801b2;
	public static int edit_profile_account_forgot_button               = 0x7f0801b0;
	public static int edit_profile_account_forgot_divider              = 0x7f0801b1;
	public static int edit_profile_account_actions_text                = 0x7f0801ae;
	public static int edit_profile_account_actions_layout              = 0x7f0801ad;
	public static int edit_profile_add_user_verification               = 0x7f0801b4;
	public static int edit_profile_bottom_layout                       = 0x7f0801b8;
	public static int edit_profile_basics_button                       = 0x7f0801b7;
	/**
	 * The vcard ids are layout 0x7f0801d4, scroll 0x7f0801d5 and scroll container 0x7f0801d6. The
	 * save button and spacer are 0x7f0801ca and 0x7f0801cb.
	 */
	public static int edit_profile_vcard_scroll_container              = 0x7f0801d6;
	public static int edit_profile_vcard_scroll                        = 0x7f0801d5;
	public static int edit_profile_first_name                          = 0x7f0801bd;
	public static int edit_profile_last_name                           = 0x7f0801bf;
	public static int edit_profile_job_title                           = 0x7f0801be;
	public static int edit_profile_avatar                              = 0x7f0801b5;
	public static int edit_profile_edit_photo_text                     = 0x7f0801bb;
	public static int edit_profile_save_vcard_button                   = 0x7f0801ca;
	public static int edit_profile_save_vcard_spacer                   = 0x7f0801cb;
	public static int edit_profile_vcard_layout                        = 0x7f0801d4;
	public static int edit_profile_change_password_button              = 0x7f0801b9;
	public static int edit_profile_view_pager                          = 0x7f0801d7;
	public static int edit_profile_user_verifications_text             = 0x7f0801d3;
	public static int edit_profile_user_verifications_list_layout      = 0x7f0801d2;
	public static int edit_profile_user_verifications_layout           = 0x7f0801d0;
	/**
	 * The six end-to-end device ids, 0x7f0801e1 to 0x7f0801e6, are written among the edit profile
	 * fields. So is the new password label (0x7f0801c2), which sits next to the new password
	 * field.
	 */
	public static int end_to_end_devices_divider                       = 0x7f0801e1;
	public static int edit_profile_new_password_label                  = 0x7f0801c2;
	public static int end_to_end_devices_list                          = 0x7f0801e3;
	public static int end_to_end_devices_layout                        = 0x7f0801e2;
	public static int end_to_end_devices_scroll                        = 0x7f0801e4;
	public static int end_to_end_devices_scroll_container              = 0x7f0801e5;
	public static int end_to_end_devices_text                          = 0x7f0801e6;

	/**
	 * These two values, 0x7f0801d9 and 0x7f0801da, follow just after the edit profile view pager
	 * (0x7f0801d7).
	 */
	public static int edit_text_validator_image                        = 0x7f0801d9;
	public static int edit_text_validator_layout                       = 0x7f0801da;

	/**
	 * Going by value, the email spinner (0x7f0801db) and the emoji ids (0x7f0801dc and 0x7f0801dd)
	 * come before this one, 0x7f0801df. The end-to-end devices block follows it.
	 */
	public static int end_call_button                                  = 0x7f0801df;

	public static int email_spinner                                    = 0x7f0801db;

	public static int emoji_input_toggle                               = 0x7f0801dc;
	public static int emoji_menu_item_remove                           = 0x7f0801dd;

	/**
	 * At 0x7f0801e7, this is one above the end-to-end devices text (0x7f0801e6).
	 */
	public static int erase_pin                                        = 0x7f0801e7;

	/**
	 * The five fingerprint ids fill 0x7f0801ed to 0x7f0801f1. The button is lowest and the text
	 * highest.
	 */
	public static int fingerprint_panel_image                          = 0x7f0801ee;
	public static int fingerprint_panel_button                         = 0x7f0801ed;
	public static int fingerprint_panel_layout                         = 0x7f0801f0;
	public static int fingerprint_panel_text                           = 0x7f0801f1;
	public static int fingerprint_panel_inner_layout                   = 0x7f0801ef;

	/**
	 * The forward ids in this block and the next three fill 0x7f0801f3 to 0x7f08021e exactly, 44
	 * fields and 44 values. The activity label is lowest and the summary send button highest.
	 */
	public static int forward_activity_label                           = 0x7f0801f3;
	public static int forward_activity_placeholder                     = 0x7f0801f4;
	public static int forward_alphabet_chooser                         = 0x7f0801f5;

	public static int forward_attachments_divider                      = 0x7f0801f6;
	public static int forward_attachments_list                         = 0x7f0801f8;
	public static int forward_attachments_layout                       = 0x7f0801f7;
	public static int forward_attachments_next_button                  = 0x7f0801f9;

	/**
	 * The chat search and chats ids run from 0x7f0801fe to 0x7f080204, directly after the
	 * both-mode ids (0x7f0801fb to 0x7f0801fd).
	 */
	public static int forward_chat_search_edit                         = 0x7f0801fe;
	public static int forward_chat_sort_spinner                        = 0x7f0801ff;
	public static int forward_chats_layout                             = 0x7f080200;
	public static int forward_chats_list                               = 0x7f080201;
	public static int forward_chats_next_button                        = 0x7f080202;
	public static int forward_chats_search_icon                        = 0x7f080203;
	public static int forward_chats_search_layout                      = 0x7f080204;

	/**
	 * Each forward mode has a consecutive trio: both 0x7f0801fb to 0x7f0801fd, files 0x7f080206 to
	 * 0x7f080208, message 0x7f08020c to 0x7f08020e. The message divider (0x7f08020b) sits just
	 * below its trio, and the mode layout is 0x7f08020f.
	 */
	public static int forward_layout                               = 0x7f08020a;
	public static int forward_back_button                          = 0x7f0801fa;
	public static int forward_files_icon                           = 0x7f080206;
	public static int forward_files_label                          = 0x7f080207;
	public static int forward_files_layout                         = 0x7f080208;
	public static int forward_message_icon                         = 0x7f08020c;
	public static int forward_message_label                        = 0x7f08020d;
	public static int forward_message_layout                       = 0x7f08020e;
	public static int forward_message_divider                      = 0x7f08020b;
	public static int forward_both_icon                            = 0x7f0801fb;
	public static int forward_both_label                           = 0x7f0801fc;
	public static int forward_both_layout                          = 0x7f0801fd;
	public static int forward_mode_layout                          = 0x7f08020f;
	/**
	 * The summary ids fill 0x7f080211 to 0x7f08021e. The attachments button is lowest and the send
	 * button highest, and each files or receivers trio runs arrow, count, label.
	 */
	public static int forward_summary_message_input                = 0x7f08021a;
	public static int forward_summary_send_button                  = 0x7f08021e;
	public static int forward_summary_message_divider              = 0x7f080219;
	public static int forward_summary_files_label                  = 0x7f080217;
	public static int forward_summary_files_count                  = 0x7f080216;
	public static int forward_summary_files_arrow                  = 0x7f080215;
	public static int forward_summary_receivers_arrow              = 0x7f08021b;
	public static int forward_summary_receivers_count              = 0x7f08021c;
	public static int forward_summary_receivers_label              = 0x7f08021d;
	public static int forward_summary_button_layout                = 0x7f080212;
	public static int forward_summary_buttons_divider              = 0x7f080213;
	public static int forward_summary_layout                       = 0x7f080218;
	public static int forward_summary_attachments_button           = 0x7f080211;
	public static int forward_summary_chats_button                 = 0x7f080214;
	public static int forward_search_divider                       = 0x7f080210;
	public static int forward_content_layout                       = 0x7f080205;
	public static int forward_help_text                            = 0x7f080209;

	/**
	 * At 0x7f08021f, this sits one above the highest forward value. The go-to-chat ids follow at
	 * 0x7f080220 to 0x7f080223.
	 */
	public static int ghi_pin                                          = 0x7f08021f;
	public static int go_to_chat_layout                                = 0x7f080222;
	public static int go_to_chat_divider                               = 0x7f080220;
	public static int go_to_chat_icon                                  = 0x7f080221;
	public static int go_to_chat_text                                  = 0x7f080223;
	/**
	 * The group spinner value is 0x7f080225.
	 */
	public static int group_spinner                                    = 0x7f080225;

	/**
	 * The eleven guest access ids fill 0x7f080226 to 0x7f080230 exactly. The buttons layout is
	 * lowest and the text spacer highest.
	 */
	public static int guest_access_buttons_layout                      = 0x7f080226;
	public static int guest_access_copy_button                         = 0x7f080227;
	public static int guest_access_ok_button                           = 0x7f080229;
	public static int guest_access_reset_button_divider                = 0x7f08022d;
	public static int guest_access_reset_button                        = 0x7f08022c;
	public static int guest_access_copy_button_divider                 = 0x7f080228;
	public static int guest_access_text_spacer                         = 0x7f080230;
	public static int guest_access_text                                = 0x7f08022e;
	public static int guest_access_text_divider                        = 0x7f08022f;
	public static int guest_access_panel_title                         = 0x7f08022b;
	public static int guest_access_panel_layout                        = 0x7f08022a;
	/**
	 * The identity provider panel and view ids fill 0x7f080237 to 0x7f08023e. The two idp ids
	 * follow at 0x7f08023f (layout) and 0x7f080240 (progress circle).
	 */
	public static int idp_progress_circle                              = 0x7f080240;
	public static int idp_layout                                       = 0x7f08023f;
	public static int identity_provider_view_image                     = 0x7f08023c;
	public static int identity_provider_view_text                      = 0x7f08023e;
	public static int identity_provider_view_emblem                    = 0x7f08023b;
	public static int identity_provider_view_layout                    = 0x7f08023d;
	public static int identity_provider_panel_title                    = 0x7f08023a;
	public static int identity_provider_panel_description              = 0x7f080237;
	public static int identity_provider_panel_grid                     = 0x7f080238;
	public static int identity_provider_panel_layout                   = 0x7f080239;

	/**
	 * The logo image value is 0x7f080243.
	 */
	public static int image_view_logo                                  = 0x7f080243;

	/**
	 * The invite activity ids fill 0x7f080245 to 0x7f08024e, and the back button follows at
	 * 0x7f08024f.
	 */
	public static int invite_activity_label                            = 0x7f08024a;
	public static int invite_activity_address_book                     = 0x7f080245;
	public static int invite_activity_first_name_input                 = 0x7f080249;
	public static int invite_activity_email_input                      = 0x7f080247;
	public static int invite_activity_last_name_input                  = 0x7f08024b;
	public static int invite_activity_scroll_layout                    = 0x7f08024d;
	public static int invite_activity_bottom_layout                    = 0x7f080246;
	public static int invite_activity_send_button                      = 0x7f08024e;
	public static int invite_activity_scroll                           = 0x7f08024c;
	public static int invite_activity_email_layout                     = 0x7f080248;
	public static int invite_back_button                               = 0x7f08024f;

	/**
	 * The six invite success ids fill 0x7f080251 to 0x7f080256. Together with the invite layout at
	 * 0x7f080250, the invite fields cover 0x7f080245 to 0x7f080256.
	 */
	public static int invite_success_layout                            = 0x7f080256;
	public static int invite_success_activity_label                    = 0x7f080251;
	public static int invite_success_back_button                       = 0x7f080253;
	public static int invite_success_another_button                    = 0x7f080252;
	public static int invite_success_close_button                      = 0x7f080254;
	public static int invite_success_image                             = 0x7f080255;

	/**
	 * The value 0x7f080259 comes before the left pane ids that start at 0x7f08025b.
	 */
	public static int jkl_pin                                          = 0x7f080259;

	/**
	 * The seven location thumbnail ids fill 0x7f08026b to 0x7f080271, directly after the list
	 * placeholder text (0x7f08026a).
	 */
	public static int location_thumbnail_layout                        = 0x7f08026d;
	public static int location_thumbnail_map                           = 0x7f08026e;
	public static int location_thumbnail_shade                         = 0x7f08026f;
	public static int location_thumbnail_address_pin                   = 0x7f08026b;
	public static int location_thumbnail_address_text                  = 0x7f08026c;
	public static int location_thumbnail_unavailable_text              = 0x7f080271;
	public static int location_thumbnail_unavailable_pin               = 0x7f080270;

	/**
	 * The login ids in this block and the three single fields below fill 0x7f080272 to 0x7f080292
	 * exactly, 33 fields and 33 values, from the alternative sign-in to the warning text.
	 */
	public static int login_bottom_buttons                             = 0x7f080274;
	public static int login_alternative_sign_in                        = 0x7f080272;
	public static int login_dont_have_account                          = 0x7f080276;
	public static int login_login_button                               = 0x7f080280;
	/**
	 * The saml ids are consecutive from the divider 0x7f080287 to the validator 0x7f08028d,
	 * including the grid (0x7f080289) and layout (0x7f08028b) that are written further down.
	 */
	public static int login_saml_validator                             = 0x7f08028d;
	public static int login_saml_divider                               = 0x7f080287;
	public static int login_saml_open_button                           = 0x7f08028c;
	public static int login_saml_edit                                  = 0x7f080288;
	public static int login_saml_label                                 = 0x7f08028a;
	public static int login_forgot_password_label                      = 0x7f08027e;
	public static int login_email_edit                                 = 0x7f080279;
	public static int login_password_validator                         = 0x7f080286;
	public static int login_password_edit                              = 0x7f080283;
	public static int login_password_layout                            = 0x7f080285;
	public static int login_email_divider                              = 0x7f080278;
	public static int login_email_label                                = 0x7f08027a;
	public static int login_email_validator                            = 0x7f08027c;
	public static int login_email_layout                               = 0x7f08027b;
	public static int login_scroll                                     = 0x7f08028e;
	public static int login_password_divider                           = 0x7f080282;
	public static int login_password_label                             = 0x7f080284;

	public static int login_filter_layout                              = 0x7f08027d;

	public static int login_saml_grid                                  = 0x7f080289;

	public static int login_saml_layout                                = 0x7f08028b;

	public static int login_container_layout                           = 0x7f080275;
	public static int login_back                                       = 0x7f080273;
	public static int login_logo                                       = 0x7f080281;
	public static int login_layout                                     = 0x7f08027f;
	public static int login_warning_text                               = 0x7f080292;
	public static int login_version                                    = 0x7f08028f;
	public static int login_warning_layout                             = 0x7f080291;
	public static int login_warning_divider                            = 0x7f080290;
	public static int login_dont_have_account_layout                   = 0x7f080277;

	/**
	 * The mail warning ids fill 0x7f080293 to 0x7f080295. The main view layout, written here, is
	 * 0x7f0802b5.
	 */
	public static int mail_warning_text                                = 0x7f080295;
	public static int mail_warning_border_layout                       = 0x7f080293;
	public static int mail_warning_layout                              = 0x7f080294;
	public static int main_view_layout                                 = 0x7f0802b5;

	/**
	 * The main ids fill 0x7f080296 to 0x7f0802b5, including the menu items below. The activity
	 * divider is lowest.
	 */
	public static int main_all_chats_button                            = 0x7f080297;
	public static int main_privates_button                             = 0x7f0802b2;
	public static int main_coworkers_button                            = 0x7f08029c;
	public static int main_contacts_button                             = 0x7f08029b;
	public static int main_groups_button                               = 0x7f08029d;
	public static int main_attachments_button                          = 0x7f080299;
	/**
	 * Although written among the main buttons, this value, 0x7f0803d5, lies between the soft input
	 * replacement (0x7f0803d4) and the special input ids.
	 */
	public static int sort_spinner_layout                              = 0x7f0803d5;
	public static int main_activity_divider                            = 0x7f080296;
	public static int main_alphabet_chooser                            = 0x7f080298;
	public static int main_list_view                                   = 0x7f0802a0;
	public static int main_list_placeholder                            = 0x7f08029f;
	public static int main_attachments_list                            = 0x7f08029a;
	public static int main_layout                                      = 0x7f08029e;
	public static int main_view                                        = 0x7f0802b4;
	public static int main_top_layout                                  = 0x7f0802b3;

	/**
	 * The seventeen main menu item ids fill 0x7f0802a1 to 0x7f0802b1, written in the same
	 * ascending order as their values.
	 */
	public static int main_menu_item_about                             = 0x7f0802a1;
	public static int main_menu_item_chat_attachments                  = 0x7f0802a2;
	public static int main_menu_item_chat_members                      = 0x7f0802a3;
	public static int main_menu_item_chat_settings                     = 0x7f0802a4;
	public static int main_menu_item_connect_glasses                   = 0x7f0802a5;
	public static int main_menu_item_edit_profile                      = 0x7f0802a6;
	public static int main_menu_item_end_call                          = 0x7f0802a7;
	public static int main_menu_item_guest_access                      = 0x7f0802a8;
	public static int main_menu_item_logout                            = 0x7f0802a9;
	public static int main_menu_item_mute                              = 0x7f0802aa;
	public static int main_menu_item_new_chat                          = 0x7f0802ab;
	public static int main_menu_item_search_in_chat                    = 0x7f0802ac;
	public static int main_menu_item_settings                          = 0x7f0802ad;
	public static int main_menu_item_unmute                            = 0x7f0802ae;
	public static int main_menu_item_video_call                        = 0x7f0802af;
	public static int main_menu_item_view_profile                      = 0x7f0802b0;
	public static int main_menu_item_whiteboard                        = 0x7f0802b1;

	/**
	 * The messages list view value is 0x7f0802b8, and the next field is 0x7f0802ba.
	 */
	public static int messages_list_view                               = 0x7f0802b8;

	public static int mno_pin                                          = 0x7f0802ba;

	/**
	 * The new activity ids fill 0x7f0802bd to 0x7f0802d1. Each contact, coworker, group or private
	 * row is written label, icon, divider, layout, but its values run divider, icon, label,
	 * layout. For example, contact is 0x7f0802bd to 0x7f0802c0.
	 */
	public static int new_activity_label                                  = 0x7f0802cb;
	public static int new_activity_contact_label                          = 0x7f0802bf;
	public static int new_activity_contact_icon                           = 0x7f0802be;
	public static int new_activity_contact_divider                        = 0x7f0802bd;
	public static int new_activity_contact_layout                         = 0x7f0802c0;
	public static int new_activity_coworker_label                         = 0x7f0802c3;
	public static int new_activity_coworker_icon                          = 0x7f0802c2;
	public static int new_activity_coworker_divider                       = 0x7f0802c1;
	public static int new_activity_coworker_layout                        = 0x7f0802c4;
	public static int new_activity_group_label                            = 0x7f0802c9;
	public static int new_activity_group_icon                             = 0x7f0802c8;
	public static int new_activity_group_divider                          = 0x7f0802c7;
	public static int new_activity_group_layout                           = 0x7f0802ca;
	public static int new_activity_private_label                          = 0x7f0802ce;
	public static int new_activity_private_icon                           = 0x7f0802cd;
	public static int new_activity_private_divider                        = 0x7f0802cc;
	public static int new_activity_private_layout                         = 0x7f0802cf;
	public static int new_activity_scroll_layout                          = 0x7f0802d1;
	public static int new_activity_scroll                                 = 0x7f0802d0;
	public static int new_activity_exchange_with                          = 0x7f0802c6;
	public static int new_activity_exchange_divider                       = 0x7f0802c5;

	/**
	 * These ids fill 0x7f0802d2 to 0x7f0802d6, from the back button to the button label. The
	 * layout, at 0x7f0802f7, comes after every new chat value.
	 */
	public static int new_back_button                                  = 0x7f0802d2;
	public static int new_button_image                                 = 0x7f0802d4;
	public static int new_button                                       = 0x7f0802d3;
	public static int new_button_label                                 = 0x7f0802d6;
	public static int new_button_indicator                             = 0x7f0802d5;
	public static int new_layout                                       = 0x7f0802f7;

	/**
	 * The new chat ids fill 0x7f0802d7 to 0x7f0802f6, from the activity label to the subject.
	 */
	public static int new_chat_activity_label                      = 0x7f0802d7;
	public static int new_chat_advanced_settings_layout            = 0x7f0802d8;
	public static int new_chat_allow_contacts                      = 0x7f0802d9;
	public static int new_chat_allow_coworkers                     = 0x7f0802da;
	public static int new_chat_allow_private                       = 0x7f0802db;
	/**
	 * Written early, this add-members field is 0x7f0802ef, one above the plain add field
	 * (0x7f0802ee) that is written further down.
	 */
	public static int new_chat_members_add_members                 = 0x7f0802ef;
	public static int new_chat_allowed_participant_types_description = 0x7f0802dc;
	public static int new_chat_allowed_participants_title          = 0x7f0802dd;
	public static int new_chat_back_button                         = 0x7f0802de;
	public static int new_chat_coworkers_divider                   = 0x7f0802df;
	public static int new_chat_create_button                       = 0x7f0802e0;
	public static int new_chat_expire_divider                      = 0x7f0802e1;
	public static int new_chat_expire_time                         = 0x7f0802e2;
	public static int new_chat_forward_all_contacts                = 0x7f0802e3;
	public static int new_chat_forward_all_contacts_divider        = 0x7f0802e4;
	public static int new_chat_forward_all_coworkers               = 0x7f0802e5;
	public static int new_chat_forward_all_owner                   = 0x7f0802e6;
	public static int new_chat_forward_all_owner_divider           = 0x7f0802e7;
	public static int new_chat_forward_mail_layout                 = 0x7f0802e8;
	public static int new_chat_inactivity_time                     = 0x7f0802e9;
	public static int new_chat_inactivity_time_divider             = 0x7f0802ea;
	public static int new_chat_layout                              = 0x7f0802eb;
	public static int new_chat_mail_conversation_divider           = 0x7f0802ec;
	public static int new_chat_mail_conversation_toggle            = 0x7f0802ed;
	public static int new_chat_members_divider                     = 0x7f0802f0;
	public static int new_chat_members_input                       = 0x7f0802f1;
	public static int new_chat_members_add                         = 0x7f0802ee;
	public static int new_chat_members_left                        = 0x7f0802f3;
	public static int new_chat_scroll_layout                       = 0x7f0802f4;
	public static int new_chat_members_layout                      = 0x7f0802f2;
	public static int new_chat_subject                             = 0x7f0802f6;
	public static int new_chat_scroll_view                         = 0x7f0802f5;

	/**
	 * The notify ids fill 0x7f0802fd to 0x7f080301: avatar, call answer view, label, layout, name.
	 */
	public static int notify_activity_label                            = 0x7f0802ff;
	public static int notify_activity_name                             = 0x7f080301;
	public static int notify_activity_avatar                           = 0x7f0802fd;
	public static int notify_activity_call_answer_view                 = 0x7f0802fe;
	public static int notify_activity_layout                           = 0x7f080300;

	/**
	 * Each digit pin is followed by its ring one value higher. The pairs are ordered by the
	 * spelled-out names, so the values do not follow the digits: zero is 0x7f080314 and one is
	 * 0x7f08030a. A digit's id cannot be worked out by adding the digit to a base value.
	 */
	public static int number_eight_pin                                 = 0x7f080302;
	public static int number_eight_pin_ring                            = 0x7f080303;
	public static int number_five_pin                                  = 0x7f080304;
	public static int number_five_pin_ring                             = 0x7f080305;
	public static int number_four_pin                                  = 0x7f080306;
	public static int number_four_pin_ring                             = 0x7f080307;
	public static int number_nine_pin                                  = 0x7f080308;
	public static int number_nine_pin_ring                             = 0x7f080309;
	public static int number_one_pin                                   = 0x7f08030a;
	public static int number_one_pin_ring                              = 0x7f08030b;
	public static int number_seven_pin                                 = 0x7f08030c;
	public static int number_seven_pin_ring                            = 0x7f08030d;
	public static int number_six_pin                                   = 0x7f08030e;
	public static int number_six_pin_ring                              = 0x7f08030f;
	public static int number_three_pin                                 = 0x7f080310;
	public static int number_three_pin_ring                            = 0x7f080311;
	public static int number_two_pin                                   = 0x7f080312;
	public static int number_two_pin_ring                              = 0x7f080313;
	public static int number_zero_pin                                  = 0x7f080314;
	public static int number_zero_pin_ring                             = 0x7f080315;

	/**
	 * The nine option ids fill 0x7f080316 to 0x7f08031e as radio, text, then toggle triples. Each
	 * triple is written button, text, layout but valued button, layout, text, for example radio
	 * 0x7f080316, 0x7f080317, 0x7f080318.
	 */
	public static int option_radio_button        = 0x7f080316;
	public static int option_radio_text        = 0x7f080318;
	public static int option_radio_layout      = 0x7f080317;
	public static int option_toggle_button        = 0x7f08031c;
	public static int option_toggle_text        = 0x7f08031e;
	public static int option_toggle_layout      = 0x7f08031d;
	public static int option_text_chosen        = 0x7f080319;
	public static int option_text_text        = 0x7f08031b;
	public static int option_text_layout      = 0x7f08031a;

	/**
	 * The eighteen otp ids fill 0x7f08031f to 0x7f080330 exactly. The add-token button is lowest
	 * and the validate button highest.
	 */
	public static int otp_manual_layout                         = 0x7f080325;
	public static int otp_add_token_text                        = 0x7f080320;
	public static int otp_validate_button                       = 0x7f080330;
	public static int otp_token_edit                            = 0x7f08032c;
	public static int otp_token_label                           = 0x7f08032d;
	public static int otp_token_divider                         = 0x7f08032b;
	public static int otp_token_validator                       = 0x7f08032f;
	public static int otp_token_layout                 = 0x7f08032e;
	public static int otp_scroll_container                      = 0x7f080328;
	public static int otp_enter_manually                        = 0x7f080322;
	public static int otp_cant_scan_barcode                     = 0x7f080321;
	public static int otp_enter_token_text                      = 0x7f080323;
	public static int otp_qr_code                               = 0x7f080326;
	public static int otp_layout                                = 0x7f080324;
	public static int otp_secret                                = 0x7f08032a;
	public static int otp_add_token_button                      = 0x7f08031f;
	public static int otp_scroll_layout                         = 0x7f080329;
	public static int otp_scroll                                = 0x7f080327;

	/**
	 * The outline layout (0x7f080331) is one below its text. The pin ids fill 0x7f080334 to
	 * 0x7f080338, and the pqrs pin follows at 0x7f080339.
	 */
	public static int outline_button_text                        = 0x7f080332;
	public static int outline_button_layout        = 0x7f080331;
	public static int pin_entry_view                             = 0x7f080334;
	public static int pin_message_text                           = 0x7f080338;
	public static int pin_filter_layout                          = 0x7f080335;
	public static int pin_logo_image                             = 0x7f080337;
	public static int pin_layout                                 = 0x7f080336;
	public static int pqrs_pin                                   = 0x7f080339;

	/**
	 * The 24 profile ids fill 0x7f08033a to 0x7f080351 exactly. The activity label is lowest and
	 * the verified-as text highest.
	 */
	public static int profile_activity_label                           = 0x7f08033a;
	public static int profile_user_verifications_list                  = 0x7f08034f;
	public static int profile_user_not_verified_text                   = 0x7f08034d;
	public static int profile_user_verifications_layout                = 0x7f08034e;
	public static int profile_user_not_verified_border                 = 0x7f08034c;
	public static int profile_verified_as_text                         = 0x7f080351;
	public static int profile_verified_as_layout                       = 0x7f080350;
	public static int profile_type_text                                = 0x7f08034b;
	public static int profile_status_text                              = 0x7f08034a;
	public static int profile_menu_item_verify                         = 0x7f080346;
	public static int profile_menu_item_chat                           = 0x7f080345;
	public static int profile_menu_button                              = 0x7f080343;
	/**
	 * This field, 0x7f080344, falls between the menu button (0x7f080343) and the menu items
	 * (0x7f080345 and 0x7f080346).
	 */
	public static int profile_menu_common_group_chats                  = 0x7f080344;
	public static int profile_layout                                   = 0x7f080342;
	public static int profile_avatar                                   = 0x7f08033b;
	public static int profile_function_text                            = 0x7f080341;
	public static int profile_company_verifications_list               = 0x7f080340;
	public static int profile_company_not_verified_text                = 0x7f08033e;
	public static int profile_company_verifications_layout             = 0x7f08033f;
	public static int profile_company_not_verified_border              = 0x7f08033d;
	public static int profile_back_button                              = 0x7f08033c;
	public static int profile_scroll_view                              = 0x7f080349;
	public static int profile_scroll_layout                            = 0x7f080348;
	public static int profile_name_text                                = 0x7f080347;

	/**
	 * The progress panel ids are layout 0x7f080354, progress 0x7f080355 and text 0x7f080356.
	 */
	public static int progress_panel_progress                          = 0x7f080355;
	public static int progress_panel_layout                            = 0x7f080354;
	public static int progress_panel_text                              = 0x7f080356;

	/**
	 * The qr code ids fill 0x7f080357 to 0x7f08035c. The action text is lowest and the progress
	 * highest.
	 */
	public static int qr_code_activity_label                           = 0x7f080358;
	public static int qr_code_back_button                              = 0x7f080359;
	public static int qr_code_progress                                 = 0x7f08035c;
	public static int qr_code_layout                                   = 0x7f08035b;
	public static int qr_code_action_text                              = 0x7f080357;
	public static int qr_code_image                                    = 0x7f08035a;

	/**
	 * The rounded button and input field ids, 0x7f080379 to 0x7f08037c, are written before the
	 * register group but are valued above it and above the reporting, right pane and root ids.
	 */
	public static int rounded_button_layout                            = 0x7f080379;
	public static int rounded_button_text                              = 0x7f08037a;
	public static int rounded_input_field_layout                       = 0x7f08037c;
	public static int rounded_input_field_edit                         = 0x7f08037b;

	/**
	 * The twelve register ids fill 0x7f08035f to 0x7f08036a in the written order.
	 */
	public static int register_activity_business_button                = 0x7f08035f;
	public static int register_activity_description                    = 0x7f080360;
	public static int register_activity_email                          = 0x7f080361;
	public static int register_activity_have_an_account                = 0x7f080362;
	public static int register_activity_logo                           = 0x7f080363;
	public static int register_activity_private_button                 = 0x7f080364;
	public static int register_activity_register_button                = 0x7f080365;
	public static int register_activity_scroll                         = 0x7f080366;
	public static int register_activity_scroll_container               = 0x7f080367;
	public static int register_activity_scroll_layout                  = 0x7f080368;
	public static int register_activity_title                          = 0x7f080369;
	public static int register_layout                                  = 0x7f08036a;

	/**
	 * The reporting ids fill 0x7f08036b to 0x7f080371. The explanation text is lowest and the
	 * no-consent button highest.
	 */
	public static int reporting_consent_layout                         = 0x7f08036c;
	public static int reporting_consent_explanation_text               = 0x7f08036b;
	public static int reporting_no_consent_button                      = 0x7f080371;
	public static int reporting_give_consent_button                    = 0x7f080370;
	public static int reporting_consent_scroll                         = 0x7f08036d;
	public static int reporting_consent_top_label                      = 0x7f08036f;
	public static int reporting_consent_scroll_layout                  = 0x7f08036e;

	/**
	 * The right pane ids are divider 0x7f080374 and layout 0x7f080375. The root ids are the large
	 * layout 0x7f080377 and the layout 0x7f080378.
	 */
	public static int right_pane_layout                                = 0x7f080375;
	public static int right_pane_divider                               = 0x7f080374;

	public static int root_activity_layout                             = 0x7f080378;
	public static int root_activity_large_layout                       = 0x7f080377;

	/**
	 * The search values are divider 0x7f080385, drop-down 0x7f080386, filter text 0x7f080388,
	 * layout 0x7f08038a and spinner 0x7f08038d.
	 */
	public static int search_layout                             = 0x7f08038a;
	public static int search_drop_down_spinner                  = 0x7f080386;
	public static int search_filter_text                        = 0x7f080388;
	public static int search_spinner                            = 0x7f08038d;
	public static int search_divider_bottom                     = 0x7f080385;

	/**
	 * The fifteen fields named setting_ fill 0x7f080394 to 0x7f0803a2 in the written order. They
	 * differ by one letter from the settings_ fields below, which hold other values.
	 */
	public static int setting_auto_download                            = 0x7f080394;
	public static int setting_change_pin                               = 0x7f080395;
	public static int setting_conference_ringtone                      = 0x7f080396;
	public static int setting_conference_use_screen                    = 0x7f080397;
	public static int setting_conference_vibrate                       = 0x7f080398;
	public static int setting_conversation_ringtone                    = 0x7f080399;
	public static int setting_group_ringtone                           = 0x7f08039a;
	public static int setting_mask_notifications                       = 0x7f08039b;
	public static int setting_message_notification_divider             = 0x7f08039c;
	public static int setting_message_notification_priority            = 0x7f08039d;
	public static int setting_photo_upload_quality                     = 0x7f08039e;
	public static int setting_statistics_consent                       = 0x7f08039f;
	public static int setting_use_pin                                  = 0x7f0803a0;
	public static int setting_vibrate_message_notification             = 0x7f0803a1;
	public static int setting_video_upload_quality                     = 0x7f0803a2;

	/**
	 * The send button value is 0x7f080393, one below the first setting field.
	 */
	public static int send_button = 0x7f080393;

	/**
	 * The 27 fields named settings_ fill 0x7f0803a3 to 0x7f0803bd exactly, in the written order
	 * except for the two category ids swapped below.
	 */
	public static int settings_auto_download_divider                   = 0x7f0803a3;
	public static int settings_back_button                             = 0x7f0803a4;
	public static int settings_category_general                        = 0x7f0803a5;
	public static int settings_category_notifications                  = 0x7f0803a6;
	/**
	 * The statistics category (0x7f0803a8) is written before the profile category (0x7f0803a7),
	 * though its value is higher.
	 */
	public static int settings_category_statistics                     = 0x7f0803a8;
	public static int settings_category_profile                        = 0x7f0803a7;
	public static int settings_category_video_call                     = 0x7f0803a9;
	public static int settings_change_pin_divider                      = 0x7f0803aa;
	public static int settings_change_pin_layout                       = 0x7f0803ab;
	public static int settings_conference_ringtone_divider             = 0x7f0803ac;
	public static int settings_conference_screen_layout                = 0x7f0803ad;
	public static int settings_conference_use_screen_divider           = 0x7f0803ae;
	public static int settings_conversation_ringtone_divider           = 0x7f0803af;
	public static int settings_filter_layout                           = 0x7f0803b0;
	public static int settings_group_ringtone_divider                  = 0x7f0803b1;
	public static int settings_layout                                  = 0x7f0803b2;
	public static int settings_mask_notifications_divider              = 0x7f0803b3;
	public static int settings_notifications_layout                    = 0x7f0803b4;
	public static int settings_notifications_settings                  = 0x7f0803b5;
	public static int settings_photo_upload_divider                    = 0x7f0803b6;
	public static int settings_profile_settings                        = 0x7f0803b7;
	public static int settings_scroll_layout                           = 0x7f0803b8;
	public static int settings_scroll_view                             = 0x7f0803b9;
	public static int settings_top_label                               = 0x7f0803ba;
	public static int settings_use_pin_divider                         = 0x7f0803bb;
	public static int settings_use_pin_layout                          = 0x7f0803bc;
	public static int settings_vibrate_notification_divider            = 0x7f0803bd;

	/**
	 * The share ids fill 0x7f0803be to 0x7f0803cd, from the action bar text to the spinner layout.
	 * The transition view written first is 0x7f0803bf.
	 */
	public static int share_action_bar_transition_view = 0x7f0803bf;

	/**
	 * Written among share fields, this toggle is 0x7f0803dc, the highest of the special input ids
	 * below.
	 */
	public static int special_input_toggle                             = 0x7f0803dc;
	public static int share_search_edit                                = 0x7f0803c9;
	public static int share_search_icon                                = 0x7f0803ca;

	public static int share_alphabet_chooser                           = 0x7f0803c0;
	public static int share_list_placeholder                           = 0x7f0803c7;
	public static int share_chat_list                                  = 0x7f0803c1;
	public static int share_search_divider                             = 0x7f0803c8;
	public static int share_layout                                     = 0x7f0803c6;

	public static int share_company_detail                             = 0x7f0803c2;
	public static int share_company_name                               = 0x7f0803c4;

	public static int share_company_layout                             = 0x7f0803c3;

	public static int share_sort_divider                               = 0x7f0803cb;
	public static int share_sort_spinner                               = 0x7f0803cc;
	public static int share_spinner_layout                             = 0x7f0803cd;
	public static int share_action_bar_text                            = 0x7f0803be;
	public static int share_company_transition_view                    = 0x7f0803c5;

	/**
	 * The small rounded button layout (0x7f0803d2) is one below its text. The soft input
	 * replacement follows at 0x7f0803d4.
	 */
	public static int small_rounded_button_text                        = 0x7f0803d3;
	public static int small_rounded_button_layout                      = 0x7f0803d2;

	public static int soft_input_replacement                           = 0x7f0803d4;

	/**
	 * The special input ids fill 0x7f0803d7 to 0x7f0803dc, from the background to the toggle
	 * written above.
	 */
	public static int special_input_layout                             = 0x7f0803da;
	public static int special_input_remove_button                      = 0x7f0803db;
	public static int special_input_background                         = 0x7f0803d7;
	public static int special_input_image                              = 0x7f0803d8;
	public static int special_input_label                              = 0x7f0803d9;

	/**
	 * The eight status message ids fill 0x7f0803e5 to 0x7f0803ec. The answers text is lowest and
	 * the time highest.
	 */
	public static int status_message_layout                            = 0x7f0803e8;
	public static int status_message_buttons_layout                    = 0x7f0803e6;
	public static int status_message_lifespan                          = 0x7f0803e9;
	public static int status_message_message_layout                    = 0x7f0803ea;
	public static int status_message_answers_text                      = 0x7f0803e5;
	public static int status_message_text                              = 0x7f0803eb;
	public static int status_message_buttons_text                      = 0x7f0803e7;
	public static int status_message_time                              = 0x7f0803ec;

	/**
	 * The value 0x7f080408 sits just below the user drop-down ids, which start at 0x7f08040c.
	 */
	public static int tuv_pin                                          = 0x7f080408;

	/**
	 * The nine user thumbnail ids fill 0x7f080410 to 0x7f080418. The avatar is lowest and the
	 * toggle highest.
	 */
	public static int user_thumbnail_layout                            = 0x7f080416;
	public static int user_thumbnail_label                             = 0x7f080415;
	public static int user_thumbnail_avatar                            = 0x7f080410;
	public static int user_thumbnail_inner_layout                      = 0x7f080413;
	public static int user_thumbnail_inner_right_layout                = 0x7f080414;
	public static int user_thumbnail_name                              = 0x7f080417;
	public static int user_thumbnail_toggle                            = 0x7f080418;
	public static int user_thumbnail_divider                           = 0x7f080411;
	public static int user_thumbnail_function                          = 0x7f080412;

	/**
	 * The drop-down ids fill 0x7f08040c to 0x7f08040f: text, then suggestion details, layout and
	 * name.
	 */
	public static int user_drop_down_text                = 0x7f08040c;
	public static int user_suggestion_drop_down_layout   = 0x7f08040e;
	public static int user_suggestion_drop_down_name     = 0x7f08040f;
	public static int user_suggestion_drop_down_details  = 0x7f08040d;

	/**
	 * The six whiteboard ids fill 0x7f08042f to 0x7f080434. They are written before the
	 * verification, web and voice ids, but are valued above all of them.
	 */
	public static int whiteboard_activity_layout = 0x7f080430;
	public static int whiteboard_web_view = 0x7f080433;
	public static int whiteboard_whiteboard_view = 0x7f080434;
	public static int whiteboard_back_button = 0x7f080431;
	public static int whiteboard_activity_label = 0x7f08042f;
	public static int whiteboard_progress_circle = 0x7f080432;

	/**
	 * The verification ids fill 0x7f080419 to 0x7f08041c. The identity provider view written
	 * further down is the lowest of them.
	 */
	public static int verification_view_layout                         = 0x7f08041b;
	public static int verification_view_border                         = 0x7f08041a;
	public static int verification_view_text                           = 0x7f08041c;
	/**
	 * The web ids fill 0x7f08042b to 0x7f08042e: filter layout, layout, progress circle, web view.
	 */
	public static int web_layout                                 = 0x7f08042c;
	public static int web_web_view                               = 0x7f08042e;
	public static int web_filter_layout                                    = 0x7f08042b;
	public static int web_progress_circle                                  = 0x7f08042d;
	public static int verification_identity_provider_view                  = 0x7f080419;
	/**
	 * The media layout (0x7f08041d) and the toggle image (0x7f08041e) sit between the verification
	 * ids and the voice ids.
	 */
	public static int view_media_layout                                    = 0x7f08041d;

	public static int view_toggle_image               = 0x7f08041e;

	/**
	 * The eleven voice ids fill 0x7f080420 to 0x7f08042a in the written order, from the playback
	 * attachment item to the use button.
	 */
	public static int voice_playback_attachment_item                   = 0x7f080420;
	public static int voice_playback_close_button                      = 0x7f080421;
	public static int voice_playback_label                             = 0x7f080422;
	public static int voice_playback_layout                            = 0x7f080423;
	public static int voice_record_again_button                        = 0x7f080424;
	public static int voice_record_button                              = 0x7f080425;
	public static int voice_record_buttons_divider                     = 0x7f080426;
	public static int voice_record_buttons_layout                      = 0x7f080427;
	public static int voice_record_instruction_text                    = 0x7f080428;
	public static int voice_record_layout                              = 0x7f080429;
	public static int voice_record_use_button                          = 0x7f08042a;

	/**
	 * The wxyz pin (0x7f080438) and the zoom image (0x7f080439) hold the two highest values in the
	 * class.
	 */
	public static int wxyz_pin                                         = 0x7f080438;
	public static int zoom_image                                       = 0x7f080439;
}
