/*
 * Three constants with no fields or behaviour of their own.
 */
package app.ui2;

public enum SpecialType {
    BEGINNING,
    UNREAD,
    NO_RESULTS
}
