// Stands in for ObjectBox (in-memory store; the native library is not available here).
package io.objectbox;

/**
 * A transaction of a store. The in-memory store applies every write at once under the store's
 * lock, so a transaction only names the store it belongs to.
 */
public class Transaction {
    final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }
}
