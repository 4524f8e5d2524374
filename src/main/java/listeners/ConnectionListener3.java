package listeners;

/**
 * The manager an XmppManager reports its connection's chats, messages and presences to.
 */
public interface ConnectionListener3 {
}
