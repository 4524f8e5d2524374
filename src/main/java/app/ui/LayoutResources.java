/*
 * Maps each layout name to its integer resource ID. The class is abstract and has only static
 * fields, so it is used without instances. The fields are public and not final, so any code can
 * overwrite a value at runtime, and every later read sees the new value.
 */
package app.ui;

public abstract class LayoutResources {

    /**
     * Every ID shares the upper half 0x7F0A, and the IDs rise as the field names sort, so a name
     * that sorts later always has a larger value.
     */
    public static int account_view = 0x7F0A001C;
    /**
     * Activity screen layouts form one unbroken run from 0x7F0A001D to 0x7F0A003E, one value per
     * field.
     */
    public static int activity_about = 0x7F0A001D;
    public static int activity_accounts = 0x7F0A001E;
    public static int activity_add_participants = 0x7F0A001F;
    public static int activity_bluetooth_scan = 0x7F0A0020;
    public static int activity_call = 0x7F0A0021;
    public static int activity_chat = 0x7F0A0022;
    public static int activity_chat_settings = 0x7F0A0023;
    public static int activity_chats = 0x7F0A0024;
    public static int activity_details = 0x7F0A0025;
    public static int activity_edit_photo = 0x7F0A0026;
    public static int activity_edit_profile = 0x7F0A0027;
    public static int activity_forward = 0x7F0A0028;
    public static int activity_idp = 0x7F0A0029;
    public static int activity_invite = 0x7F0A002A;
    public static int activity_invite_success = 0x7F0A002B;
    public static int activity_login = 0x7F0A002C;
    public static int activity_main = 0x7F0A002D;
    public static int activity_new = 0x7F0A002E;
    public static int activity_new_chat = 0x7F0A002F;
    public static int activity_notify = 0x7F0A0030;
    public static int activity_otp = 0x7F0A0031;
    public static int activity_pin = 0x7F0A0032;
    public static int activity_profile = 0x7F0A0033;
    public static int activity_qrcode = 0x7F0A0034;
    public static int activity_register = 0x7F0A0035;
    public static int activity_reporting_consent = 0x7F0A0036;
    public static int activity_root = 0x7F0A0037;
    public static int activity_settings = 0x7F0A0038;
    public static int activity_share = 0x7F0A0039;
    public static int activity_view_media = 0x7F0A003A;
    public static int activity_voice_playback = 0x7F0A003B;
    public static int activity_voice_record = 0x7F0A003C;
    public static int activity_web = 0x7F0A003D;
    public static int activity_whiteboard = 0x7F0A003E;
    public static int alphabet_indicator_layout = 0x7F0A003F;
    /**
     * Attachment view layouts occupy the contiguous run from 0x7F0A0040 to 0x7F0A0047.
     */
    public static int attachment_audio_view = 0x7F0A0040;
    public static int attachment_grid_view = 0x7F0A0041;
    public static int attachment_image_view = 0x7F0A0042;
    public static int attachment_list_view = 0x7F0A0043;
    public static int attachment_message_view = 0x7F0A0044;
    public static int attachment_overlay_horizontal = 0x7F0A0045;
    public static int attachment_overlay_vertical = 0x7F0A0046;
    public static int attachment_video_view = 0x7F0A0047;
    public static int avatar = 0x7F0A0048;
    /**
     * The value after avatar is 0x7F0A004A, not 0x7F0A0049, so a layout cannot be found by adding
     * 1 to its neighbour's ID. Gaps also follow custom_action_bar, end_to_end_devices_layout,
     * main_view, password_change_layout, search_spinner_style and status_message.
     */
    public static int chat_message_avatar_left = 0x7F0A004A;
    public static int chat_message_avatar_right = 0x7F0A004B;
    public static int chat_message_content = 0x7F0A004C;
    public static int chat_message_left = 0x7F0A004D;
    public static int chat_message_right = 0x7F0A004E;
    /**
     * The four chat settings layouts have consecutive IDs from 0x7F0A004F to 0x7F0A0052.
     */
    public static int chat_settings_attachments_layout = 0x7F0A004F;
    public static int chat_settings_disclaimers_layout = 0x7F0A0050;
    public static int chat_settings_general_layout = 0x7F0A0051;
    public static int chat_settings_members_layout = 0x7F0A0052;
    public static int chat_view = 0x7F0A0053;
    /**
     * Drop-down and spinner style layouts come in pairs for company, email and search, each pair
     * on consecutive IDs.
     */
    public static int company_drop_down_style = 0x7F0A0054;
    public static int company_spinner_style = 0x7F0A0055;
    public static int custom_action_bar = 0x7F0A0056;
    public static int disclaimer_view = 0x7F0A0059;
    public static int edit_text_validator_layout = 0x7F0A005A;
    public static int email_drop_down_style = 0x7F0A005B;
    public static int email_spinner_style = 0x7F0A005C;
    public static int end_to_end_devices_layout = 0x7F0A005D;
    public static int fingerprint_panel = 0x7F0A005F;
    public static int guest_access_panel = 0x7F0A0060;
    public static int identity_provider_big_view = 0x7F0A0061;
    public static int identity_provider_panel = 0x7F0A0062;
    public static int identity_provider_small_view = 0x7F0A0063;
    public static int left_pane_button = 0x7F0A0064;
    public static int list_placeholder = 0x7F0A0065;
    public static int location_thumbnail_view = 0x7F0A0066;
    public static int mail_warning_layout = 0x7F0A0067;
    public static int main_view = 0x7F0A0068;
    /**
     * The three option row layouts are consecutive, from 0x7F0A0078 to 0x7F0A007A.
     */
    public static int option_radio = 0x7F0A0078;
    public static int option_text = 0x7F0A0079;
    public static int option_toggle = 0x7F0A007A;
    public static int outline_button = 0x7F0A007B;
    public static int password_change_layout = 0x7F0A007C;
    public static int progress_panel = 0x7F0A008D;
    public static int rounded_button = 0x7F0A008E;
    public static int rounded_input_field = 0x7F0A008F;
    public static int search_drop_down_style = 0x7F0A0090;
    public static int search_spinner_style = 0x7F0A0091;
    public static int small_rounded_button = 0x7F0A0095;
    public static int special_input_button = 0x7F0A0096;
    public static int special_input_layout = 0x7F0A0097;
    public static int status_message = 0x7F0A0098;
    public static int user_drop_down_style = 0x7F0A009A;
    public static int user_suggestion_drop_down_style = 0x7F0A009B;
    public static int user_thumbnail = 0x7F0A009C;
    public static int vcard_edit_layout = 0x7F0A009D;
    public static int verification_view = 0x7F0A009E;
    /**
     * whiteboard_view, at 0x7F0A009F, is the last and largest ID, so a field that sorts after it
     * needs a larger value to keep the order.
     */
    public static int whiteboard_view = 0x7F0A009F;
}
