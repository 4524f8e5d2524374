package owt.conference;

/**
 * Stand-in for the Open WebRTC Toolkit's ConferenceInfo (OWT Android SDK, not published on Maven
 * Central): what joining a conference answers with.
 */
public final class ConferenceInfo {
    private final String id;

    public ConferenceInfo(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
