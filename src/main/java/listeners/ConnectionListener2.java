package listeners;

/**
 * Told by LifespanController when a message's lifespan has ended.
 */
public interface ConnectionListener2 {

    void removeByReferenceId(String referenceId);
}
