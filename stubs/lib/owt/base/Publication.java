package owt.base;

/**
 * Stand-in for the Open WebRTC Toolkit's Publication (OWT Android SDK, not published on Maven
 * Central): a local stream published to the conference, known by its id.
 */
public abstract class Publication {
    private final String id;

    protected Publication(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
