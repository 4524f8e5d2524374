/*
 * Stores one attachment's metadata as an ObjectBox entity, linked through two ToOne relations to
 * an Account and a MessageData. AttachmentCursor writes its rows using the property metadata in
 * Attachment_. The getters for name, path, preview, date and mime replace missing data with empty,
 * zero or default values, so the cursor always reads a value for those columns. Equality checks
 * the stored id first, then the attachmentId, then md5sum together with messageReferenceId, so
 * unsaved copies can still be compared with stored ones.
 */
package com.rensator.android.library.model;

import app.error.MissingModelException;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToOne;

import java.util.Date;

import javax.crypto.spec.IvParameterSpec;

@Entity
public class Attachment extends BaseModel {

    private static final String TAG = Attachment.class.getSimpleName();

    /**
     * AttachmentCursor sets this after each put to the store the entity was written to; being
     * transient, it is not a stored column.
     */
    transient BoxStore __boxStore;

    @Id
    private long id;

    private String attachmentId;

    private String name;

    private String mime;

    private String md5sum;

    private long size;

    /**
     * Kept only in memory: after the entity is read back from the store it is null, and
     * getPreviewBase64 returns an empty string until it is set again, while the stored hasPreview
     * flag survives.
     */
    @Transient
    private String previewBase64;
    private boolean hasPreview;

    private String path;

    private Date date;

    /**
     * These initializers bind the ToOne objects to the RelationInfo constants in Attachment_,
     * whose target ids are written to the accountDataId and messageId columns.
     */
    private ToOne<Account> accountData = new ToOne<>(this, Attachment_.accountData);
    private ToOne<MessageData> message = new ToOne<>(this, Attachment_.message);

    private String accountJid;

    /**
     * Empty rather than null by default, so in equals two attachments with the same md5sum that
     * both still carry the empty messageReferenceId count as equal.
     */
    private String messageReferenceId = "";

    private String conversation = "";

    private String threadJid = "";

    private boolean hidden = false;

    private boolean rejected = false;

    private int rejectCode = 0;

    private String rejectMessage;

    /**
     * Not a stored column, so it is null on every entity read back from the store.
     */
    @Transient
    private IvParameterSpec iv;


    /**
     * Only the in-memory preview is dropped; previewBase64 is not stored, so the database is
     * unchanged and later getPreviewBase64 calls return an empty string.
     */
    public void clearTemporaryValues() {
        previewBase64 = null;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof Attachment))
            return false;
        final Attachment other = ((Attachment) obj);
        final long otherId = other.getId();
        // Stored ids win when both sides have one: ids 5 and 7 give false even if the
        // attachmentIds match, while id 5 against an unsaved id 0 falls through to the checks
        // below.
        if(getId() > 0 && otherId > 0) {
            return getId() == otherId;
        }
        final String otherAttachmentId = other.getAttachmentId();
        // Null or empty attachmentIds never match here, so two attachments that both have "" are
        // not made equal by this step.
        if(otherAttachmentId != null
                && attachmentId != null
                && !otherAttachmentId.isEmpty()
                && !attachmentId.isEmpty()
                && otherAttachmentId.equals(attachmentId)) {
            return true;
        }
        // Last fallback: md5sum must be non-empty and equal on both sides, and messageReferenceId
        // must be equal, though it may be empty.
        final String otherMd5 = other.getMd5sum();
        final String otherMessageRef = other.getMessageReferenceId();
        return (otherMd5 != null
                && md5sum != null
                && otherMessageRef != null
                && messageReferenceId != null
                && !otherMd5.isEmpty()
                && !md5sum.isEmpty()
                && otherMd5.equals(md5sum)
                && otherMessageRef.equals(messageReferenceId));
    }

    /**
     * equals can match on the id, the attachmentId or the md5sum with messageReferenceId, and
     * the id changes once the entity is stored. No single field is shared by every pair of equal
     * attachments, so the hash is the same for all of them.
     */
    @Override
    public int hashCode() {
        return Attachment.class.hashCode();
    }

    /**
     * When no Account is linked, getModel throws MissingModelException; getAccountData instead
     * returns the ToOne itself with no check.
     */
    public Account getAccount() throws MissingModelException {
        return getModel(accountData.getTarget());
    }

    public ToOne<Account> getAccountData() {
        return accountData;
    }

    public String getAccountJid() {
        return accountJid;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getConversation() {
        return conversation;
    }

    public Date getDate() {
        // A null date comes back as the epoch, new Date(0), so neither callers nor
        // AttachmentCursor ever see null.
        return getSafeDate(date);
    }

    public boolean getHasPreview() {
        return hasPreview;
    }

    public long getId() {
        return id;
    }

    public IvParameterSpec getIv() {
        return iv;
    }

    public String getMd5sum() {
        return md5sum;
    }

    public ToOne<MessageData> getMessage() {
        return message;
    }

    public MessageData getMessageData() throws MissingModelException {
        return getModel(message.getTarget());
    }

    public String getMessageReferenceId() {
        return messageReferenceId;
    }

    public String getMime() {
        // AttachmentCursor writes the value of getMime(), so a null or empty mime is stored as
        // application/octet-stream on the next put.
        if(mime == null || mime.isEmpty())
            return "application/octet-stream";
        else
            return mime;
    }

    public String getName() {
        return getSafeString(name);
    }

    public String getPath() {
        return getSafeString(path);
    }

    public String getPreviewBase64() {
        return getSafeString(previewBase64);
    }

    public int getRejectCode() {
        return rejectCode;
    }

    public String getRejectMessage() {
        return rejectMessage;
    }

    public long getSize() {
        return size;
    }

    public String getThreadJid() {
        return threadJid;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isRejected() {
        return rejected;
    }

    public void setAccount(Account account) {
        // Sets the target on the existing ToOne; its id is written to the accountDataId column on
        // the next put, after the cursor stores the Account if it is new.
        accountData.setTarget(account);
    }

    public void setAccountData(ToOne<Account> accountData) {
        this.accountData = accountData;
    }

    public void setAccountJid(String accountJid) {
        this.accountJid = accountJid;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setHasPreview(boolean hasPreview) {
        this.hasPreview = hasPreview;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIv(IvParameterSpec iv) {
        this.iv = iv;
    }

    public void setMd5sum(String md5sum) {
        this.md5sum = md5sum;
    }

    public void setMessage(ToOne<MessageData> message) {
        this.message = message;
    }

    public void setMessageData(MessageData messageData) {
        // Sets the target on the existing ToOne; its id is written to the messageId column on the
        // next put.
        message.setTarget(messageData);
    }

    public void setMessageReferenceId(String messageReferenceId) {
        this.messageReferenceId = messageReferenceId;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPreviewBase64(String previewBase64) {
        this.previewBase64 = previewBase64;
    }

    public void setRejectCode(int rejectCode) {
        this.rejectCode = rejectCode;
    }

    public void setRejectMessage(String rejectMessage) {
        this.rejectMessage = rejectMessage;
    }

    public void setRejected(boolean rejected) {
        this.rejected = rejected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThreadJid(String threadJid) {
        this.threadJid = threadJid;
    }
}
