/*
 * Four constants for a list position: normal, top, middle, bottom.
 */
package app.ui2;

public enum ListPosition {
		NORMAL,
		TOP,
		MIDDLE,
		BOTTOM
}
