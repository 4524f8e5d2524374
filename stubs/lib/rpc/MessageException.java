// Stands in for the IPC error of Firebase Cloud Messaging (Firebase cannot be had here).
package rpc;

public final class MessageException extends Exception {
    public MessageException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
