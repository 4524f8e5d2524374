// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox.exception;

public class DbException extends RuntimeException {
    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
