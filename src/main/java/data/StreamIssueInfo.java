package data;

/**
 * A stream issue the conference server reports in a "stream_issue_event" message: which
 * participant and which measurement, its error code and value, and whether the issue, and any
 * issue at all, is still active.
 */
public final class StreamIssueInfo {

    public String participantId;
    public String key;
    public long errorCode;
    public long value;
    public boolean active;
    public boolean issuesActive;

    public String toString() {
        return "participant: " + participantId + " key: " + key + " errorCode: " + errorCode
                + " value: " + value + " active: " + active + " issuesActive: " + issuesActive;
    }
}
