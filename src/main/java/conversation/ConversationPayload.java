/*
 * Holds an unread conversation for car displays, and toCompat turns it into the androidx
 * CarExtender form. The one-participant constructor starts with no messages and no intents, which
 * callers then fill in field by field. The full constructor copies the message array into the list
 * and takes the first participant as the conversation's name.
 */
package conversation;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Collections;

import notifications.ReplyInput;

/**
 * An unread conversation for car displays: its messages, who wrote them, and the intents that
 * mark it read and send a reply. Built up field by field from a participant, or given whole.
 */
public final class ConversationPayload {

    public final ArrayList<String> messages = new ArrayList<>();
    public String participant;
    public String[] participants;
    public ReplyInput remoteInput;
    public PendingIntent replyIntent;
    public PendingIntent readIntent;
    public long latestTimestamp;

    public ConversationPayload(String participant) {
        this.participant = participant;
        this.participants = new String[] {participant};
    }

    public ConversationPayload(String[] messages, ReplyInput remoteInput, PendingIntent replyIntent,
                               PendingIntent readIntent, String[] participants, long latestTimestamp) {
        Collections.addAll(this.messages, messages);
        this.remoteInput = remoteInput;
        this.replyIntent = replyIntent;
        this.readIntent = readIntent;
        this.participants = participants;
        // With an empty participants array the name is null, and toCompat passes that null to the
        // Builder.
        this.participant = participants.length > 0 ? participants[0] : null;
        this.latestTimestamp = latestTimestamp;
    }

    public NotificationCompat.CarExtender.UnreadConversation toCompat() {
        final NotificationCompat.CarExtender.UnreadConversation.Builder builder =
                new NotificationCompat.CarExtender.UnreadConversation.Builder(participant);
        // Messages reach the builder in list order, and latestTimestamp is set even when it was
        // left at 0.
        for (String message : messages) {
            builder.addMessage(message);
        }
        // The reply action is set only when both the intent and the input are present; either one
        // alone is dropped.
        if (replyIntent != null && remoteInput != null) {
            builder.setReplyAction(replyIntent, remoteInput.toRemoteInput());
        }
        if (readIntent != null) {
            builder.setReadPendingIntent(readIntent);
        }
        return builder.setLatestTimestamp(latestTimestamp).build();
    }
}
