/*
 * Checked exception carrying only the fixed message "Missing Referenced Model."
 */
package app.error;

public final class MissingModelException extends Exception {
    public MissingModelException() {
        super("Missing Referenced Model.");
    }
}
