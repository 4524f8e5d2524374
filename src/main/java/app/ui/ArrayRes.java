/*
 * Holds one static int id per named array, covering spinner item lists for attachments, chats,
 * cached chats and users, reply presets, months, OTP app suggestions and time scale items. The
 * fields are not final, so any code may reassign them.
 */
package app.ui;

public abstract class ArrayRes {
    public static int attachment_filter_spinner_items = 2130837504;
    public static int attachment_group_spinner_items = 2130837505;
    public static int attachment_sort_spinner_items = 2130837506;
    public static int chat_cached_sort_spinner_items = 2130837507;
    public static int chat_filter_spinner_items = 2130837508;
    public static int chat_sort_spinner_items = 2130837509;
    public static int message_reply_presets = 2130837510;
    public static int months = 2130837511;
    public static int otp_app_suggestions = 2130837512;
    public static int time_scale_items = 2130837513;
    public static int user_sort_spinner_items = 2130837514;
}
