/*
 * Kinds of input a form field can take.
 */
package app.ui2;

public enum InputType {
	NONE, TEXT, EMAIL, PASSWORD, CONFIRM_PASSWORD, SMS_TOKEN, OTP_TOKEN;
}
