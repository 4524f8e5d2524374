/*
 * Single callback that takes a MessageTask; both executor adapters implement it.
 */
package app.runner;

public interface ResultAcceptor {
    void accept(MessageTask task);
}
