/*
 * Event reporting one stage of an attachment's download, upload, file deletion or decryption,
 * paired with the Attachment concerned and passed to AttachmentListener.onEvent. A single
 * class-named EventMessageType is created once and shared by getType and getEventMessageType.
 */
package com.rensator.android.library.messages;

import androidx.annotation.NonNull;

import com.rensator.android.library.model.Attachment;

public class AttachmentMessage extends BaseMessage {

    private static final EventMessageType eventMessageType = new EventMessageType(AttachmentMessage.class.getSimpleName());

    public static EventMessageType getType() {
        return eventMessageType;
    }

    public enum EventType {
        STARTED_ATTACHMENT_DOWNLOAD,
        FAILED_ATTACHMENT_DOWNLOAD,
        COMPLETED_ATTACHMENT_DOWNLOAD,
        PENDING_ATTACHMENT_UPLOAD,
        STARTED_ATTACHMENT_UPLOAD,
        FAILED_ATTACHMENT_UPLOAD,
        COMPLETED_ATTACHMENT_UPLOAD,
        FILE_DELETED,
        STARTED_DECRYPTING_FILE,
        DECRYPTED_FILE,
        DECRYPTED_FILE_DELETED
    }
    private EventType eventType;

    private Attachment attachment;

    public AttachmentMessage(final EventType eventType, final Attachment attachment) {
        this.eventType = eventType;
        this.attachment = attachment;
    }

    public interface AttachmentListener extends MessageListener {

        void onEvent(AttachmentMessage attachmentMessage);
    }

    public Attachment getAttachment() {
        return attachment;
    }

    @NonNull
    @Override
    public EventMessageType getEventMessageType() {
        return eventMessageType;
    }

    public EventType getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        // Falls back to the base text only when both fields are null. If just the attachment is
        // null, the text shows null instead of a name, and a null event type also prints as null.
        if(eventType == null && attachment == null)
            return super.toString();

        return AttachmentMessage.class.getSimpleName() + ": " + eventType + " '" + (attachment == null ? null : attachment.getName()) + "\"";
    }
}
