/*
 * Three validation outcomes for a field: none, valid or invalid.
 */
package app.ui2;

public enum ValidationState {
	NONE, VALID, INVALID;
}
