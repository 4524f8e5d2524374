/*
 * Integer resource IDs named for alpha values and LED on and off states, held in public static
 * fields that are not final.
 */
package app.ui;

public abstract class IntegerResources {

    public static int action_bar_alpha = 0x7F090002;
    public static int action_bar_status_view_border_alpha = 0x7F090003;
    public static int call_activity_button_alpha = 0x7F090004;
    public static int notification_led_off = 0x7F090008;
    public static int notification_led_on = 0x7F090009;
}
