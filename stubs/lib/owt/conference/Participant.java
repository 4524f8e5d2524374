package owt.conference;

/**
 * Stand-in for the Open WebRTC Toolkit's Participant (OWT Android SDK, not published on Maven
 * Central): a member of the conference as the server reports it.
 */
public final class Participant {
    public final String id;
    public final String userId;
    public final String role;

    public Participant(String id, String userId, String role) {
        this.id = id;
        this.userId = userId;
        this.role = role;
    }
}
