/*
 * Holds a process-wide ObjectBox store for the messaging model and wraps its reads, queries, puts
 * and removes. init opens a store named "data" under the Android base directory into the static
 * store, and it must run before any box getter, which dereferences that store. getInstance lazily
 * creates the singleton, and each Box is looked up on first use and cached in a field. Every
 * wrapper catches DbException and passes it to handleDbException, which reports it, empties the
 * cache through resetStore and dispatches a CLEARED_CACHE ConnectionMessage. After that, single
 * lookups return null and list reads return StringUtils.emptyAfterError's result.
 */
package app.store;

import android.content.Context;

import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Account_;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Attachment_;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.ChatDisclaimer;
import com.rensator.android.library.model.ChatDisclaimer_;
import com.rensator.android.library.model.ChatMember;
import com.rensator.android.library.model.ChatMember_;
import com.rensator.android.library.model.Chat_;
import com.rensator.android.library.model.Company;
import com.rensator.android.library.model.DisclaimerData;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessageData_;
import com.rensator.android.library.model.MessagePayload;
import com.rensator.android.library.model.MessagePayloadAnswer;
import com.rensator.android.library.model.MessagePayloadAnswer_;
import com.rensator.android.library.model.MessagePayloadOption;
import com.rensator.android.library.model.MessagePayloadUser;
import com.rensator.android.library.model.MyObjectBox;
import com.rensator.android.library.model.ThemeData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.model.UserInfo_;
import com.rensator.android.library.model.Verification;

import app.emoji.AnalyticsTracker;
import app.emoji.EventDispatcher;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.Property;
import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import helpers.StringUtils;

public final class DatabaseCache {
    public static DatabaseCache instance;
    /**
     * Set by init and replaced by a fresh store when resetStore has to delete the database files.
     */
    public static BoxStore store;
    /**
     * The Box fields are filled by their getters on first use. resetStore's recovery path sets
     * them all back to null so the next getter call fetches boxes from the new store.
     */
    public Box accountBox;
    public Box attachmentBox;
    public Box chatBox;
    public Box chatDisclaimerBox;
    public Box companyBox;
    public Box disclaimerDataBox;
    public Box identityProviderBox;
    public Box memberDataBox;
    public Box messageDataBox;
    public Box messagePayloadBox;
    public Box messagePayloadAnswerBox;
    public Box messagePayloadOptionBox;
    public Box messagePayloadUserBox;
    public Box themeDataBox;
    public Box userInfoBox;
    public Box verificationBox;

    public static void init(Context context) {
        BoxStoreBuilder builder = MyObjectBox.builder();
        // The application context is what gets used, and a null one is rejected before the builder
        // is configured.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            throw new NullPointerException("Context may not be null");
        }
        Object androidContext;
        try {
            // Calls getApplicationContext reflectively and stores the result as the builder's
            // context object; any reflective failure is rethrown as a RuntimeException.
            androidContext = applicationContext.getClass().getMethod("getApplicationContext", null).invoke(applicationContext, null);
        } catch (Exception e) {
            throw new RuntimeException("context must be a valid Android Context", e);
        }
        builder.context = androidContext;
        // An explicit directory cannot be combined with a name, so the directory is checked before
        // the name "data" is assigned.
        File directory = builder.directory;
        if (directory != null) {
            throw new IllegalStateException("Already has directory, cannot assign name");
        }
        builder.name = "data";
        // Sets the builder's maxReaders limit to 500.
        builder.maxReaders = 500;
        // Past the throw above, directory is always null, so this branch depends only on builder.baseDirectory
        // and the context.
        if (directory == null && builder.baseDirectory == null && androidContext != null) {
            // Creates the Android base directory if it is missing. The mkdir result is not used;
            // existence is checked again afterwards, and a path that exists but is not a directory
            // is rejected.
            File baseDir = BoxStoreBuilder.getAndroidBaseDir(androidContext);
            if (!baseDir.exists()) {
                baseDir.mkdir();
                if (!baseDir.exists()) {
                    throw new RuntimeException("Could not init Android base dir at " + baseDir.getAbsolutePath());
                }
            }
            if (!baseDir.isDirectory()) {
                throw new RuntimeException("Android base dir is not a dir: " + baseDir.getAbsolutePath());
            }
            builder.baseDirectory = baseDir;
        }
        // The name is always "data" at this point, so the store directory becomes baseDir/data,
        // which is the same path resetStore computes before deleting files.
        if (builder.directory == null) {
            File baseDirectory = builder.baseDirectory;
            String name = builder.name;
            if (name == null) {
                name = "objectbox";
            }
            builder.directory = baseDirectory != null ? new File(baseDirectory, name) : new File(name);
        }
        store = new BoxStore(builder);
    }

    /**
     * Created lazily on first call. The instance holds no store of its own and relies on init
     * having set the static store.
     */
    public static DatabaseCache getInstance() {
        if (instance == null) {
            instance = new DatabaseCache();
        }
        return instance;
    }

    /**
     * Reports the error, resets the cache and only then dispatches CLEARED_CACHE, so listeners
     * reacting to the event see the cache already emptied or recreated.
     */
    public final void handleDbException(DbException ex) {
        AnalyticsTracker.instance.onException(ex);
        resetStore();
        EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.CLEARED_CACHE));
    }

    public final void handleException(DbException ex) { handleDbException(ex); }

    public final Box getIdentityProviderBox() {
        if (identityProviderBox == null) {
            identityProviderBox = store.boxFor(IdentityProvider.class);
        }
        return identityProviderBox;
    }

    public final Box identityProviderBox() { return getIdentityProviderBox(); }

    public final Box getChatUserBox() {
        if (memberDataBox == null) {
            memberDataBox = store.boxFor(ChatMember.class);
        }
        return memberDataBox;
    }

    public final Box getMessageDataBox() {
        if (messageDataBox == null) {
            messageDataBox = store.boxFor(MessageData.class);
        }
        return messageDataBox;
    }

    public final Box getMessageBox() { return getMessageDataBox(); }

    public final Box getMessagePayloadAnswerBox() {
        if (messagePayloadAnswerBox == null) {
            messagePayloadAnswerBox = store.boxFor(MessagePayloadAnswer.class);
        }
        return messagePayloadAnswerBox;
    }

    public final Box getMessagePayloadOptionBox() {
        if (messagePayloadOptionBox == null) {
            messagePayloadOptionBox = store.boxFor(MessagePayloadOption.class);
        }
        return messagePayloadOptionBox;
    }

    public final Box getMessagePayloadUserBox() {
        if (messagePayloadUserBox == null) {
            messagePayloadUserBox = store.boxFor(MessagePayloadUser.class);
        }
        return messagePayloadUserBox;
    }

    // Empties every box; if that fails, deletes the database files and opens a new store.
    public final void resetStore() {
        // Clears the boxes one at a time, and the first DbException stops the sequence and moves
        // to file deletion. Boxes already emptied stay empty, and the remaining ones go away with
        // the files.
        try {
            getAccountBox().removeAll();
            getAttachmentBox().removeAll();
            getChatBox().removeAll();
            getChatDisclaimerBox().removeAll();
            // Company, MessagePayload and ThemeData have no getter, so their boxes are looked up
            // inline here.
            if (companyBox == null) {
                companyBox = store.boxFor(Company.class);
            }
            companyBox.removeAll();
            getDisclaimerDataBox().removeAll();
            getIdentityProviderBox().removeAll();
            getChatUserBox().removeAll();
            getMessageDataBox().removeAll();
            if (messagePayloadBox == null) {
                messagePayloadBox = store.boxFor(MessagePayload.class);
            }
            messagePayloadBox.removeAll();
            getMessagePayloadAnswerBox().removeAll();
            getMessagePayloadOptionBox().removeAll();
            getMessagePayloadUserBox().removeAll();
            if (themeDataBox == null) {
                themeDataBox = store.boxFor(ThemeData.class);
            }
            themeDataBox.removeAll();
            getUserInfoBox().removeAll();
            getVerificationBox().removeAll();
        } catch (DbException e) {
            // Recovery path: reports the error, releases the store's thread resources and closes
            // it. It then clears every cached box so none refers to the closed store.
            AnalyticsTracker.instance.onException(e);
            store.closeThreadResources();
            store.close();
            accountBox = null;
            attachmentBox = null;
            chatBox = null;
            chatDisclaimerBox = null;
            companyBox = null;
            disclaimerDataBox = null;
            identityProviderBox = null;
            memberDataBox = null;
            messageDataBox = null;
            messagePayloadBox = null;
            messagePayloadAnswerBox = null;
            messagePayloadOptionBox = null;
            messagePayloadUserBox = null;
            themeDataBox = null;
            userInfoBox = null;
            verificationBox = null;
            Object context;
            // Reads the context ObjectBox keeps under the BoxStore class lock and rebuilds the
            // same baseDir/data path that init opened.
            synchronized (BoxStore.class) {
                context = BoxStore.context;
            }
            File fileB = BoxStoreBuilder.getAndroidBaseDir(context);
            String strJ = BoxStore.getCanonicalPath(new File(fileB, "data"));
            // If that path is still registered as open, an IllegalStateException escapes from
            // resetStore, and from handleDbException too, instead of deleting the files.
            if (BoxStore.isFileOpen(strJ)) {
                throw new IllegalStateException("Cannot delete files: store is still open");
            }
            // Deletes the database files, then init opens a new empty store in the same place and
            // replaces the static store.
            BoxStore.nativeRemoveDbFiles(strJ, true);
            init((Context) BoxStore.getContext());
        }
    }

    /**
     * Removes the given entities from the ChatDisclaimer box, so the list is expected to hold
     * ChatDisclaimer objects.
     */
    public final void removeFromList(List messageList) {
        try {
            getChatDisclaimerBox().remove(messageList);
        } catch (DbException e) {
            handleDbException(e);
        }
    }

    /**
     * Deletes only the chat's messages whose status is non-null. For example, messages with
     * statuses (null, X, Y) in chat 5 leave just the null-status message behind.
     */
    public final void deleteMessageDataByChatId(long dataId) {
        try {
            QueryBuilder queryBuilderJ = getMessageDataBox().query();
            queryBuilderJ.equal(MessageData_.chatDataId, dataId);
            queryBuilderJ.and();
            queryBuilderJ.notNull(MessageData_.status);
            List list = queryBuilderJ.build().find();
            getMessageDataBox().remove(list);
        } catch (DbException e) {
            handleDbException(e);
        }
    }

    /**
     * Targets attachments of the given message reference that have no attachmentId; attachments of
     * that reference that do carry an id are kept.
     */
    public final void deleteAttachmentsByReferenceId(String referenceId) {
        try {
            QueryBuilder queryBuilderJ = getAttachmentBox().query();
            queryBuilderJ.isNull(Attachment_.attachmentId);
            queryBuilderJ.and();
            queryBuilderJ.equal(Attachment_.messageReferenceId, referenceId);
            List list = queryBuilderJ.build().find();
            getAttachmentBox().remove(list);
        } catch (DbException e) {
            handleDbException(e);
        }
    }

    /**
     * Box.get returns null for an unknown id. A DbException also yields null, but only after the
     * whole cache has been reset.
     */
    public final Account getAccount(long id) {
        try {
            return (Account) getAccountBox().get(id);
        } catch (DbException e) {
            handleDbException(e);
            return null;
        }
    }

    public final Account getAccountByJid(String jid) {
        try {
            QueryBuilder queryBuilderJ = getAccountBox().query();
            queryBuilderJ.equal(Account_.jid, jid);
            return (Account) queryBuilderJ.build().findFirst();
        } catch (DbException e) {
            handleDbException(e);
            return null;
        }
    }

    public final Account findAccount(String jid) { return getAccountByJid(jid); }

    /**
     * On a DbException the error and this cache are handed to StringUtils.emptyAfterError, and its
     * list is returned instead.
     */
    public final ArrayList getAllAccounts() {
        try {
            return getAccountBox().getAll();
        } catch (DbException e) {
            return StringUtils.emptyAfterError(this, e);
        }
    }

    public final Box getAttachmentBox() {
        if (attachmentBox == null) {
            attachmentBox = store.boxFor(Attachment.class);
        }
        return attachmentBox;
    }

    public final Box getAttachmentStore() { return getAttachmentBox(); }

    public final Box getChatBox() {
        if (chatBox == null) {
            chatBox = store.boxFor(Chat.class);
        }
        return chatBox;
    }

    public final Box getChatStore() { return getChatBox(); }

    public final Box getChatDisclaimerBox() {
        if (chatDisclaimerBox == null) {
            chatDisclaimerBox = store.boxFor(ChatDisclaimer.class);
        }
        return chatDisclaimerBox;
    }

    public final Box getDisclaimerDataBox() {
        if (disclaimerDataBox == null) {
            disclaimerDataBox = store.boxFor(DisclaimerData.class);
        }
        return disclaimerDataBox;
    }

    public final Box getUserInfoBox() {
        if (userInfoBox == null) {
            userInfoBox = store.boxFor(UserInfo.class);
        }
        return userInfoBox;
    }

    public final Box getVerificationBox() {
        if (verificationBox == null) {
            verificationBox = store.boxFor(Verification.class);
        }
        return verificationBox;
    }

    public final Box getAccountBox() {
        if (accountBox == null) {
            accountBox = store.boxFor(Account.class);
        }
        return accountBox;
    }

    public final Attachment getAttachment(long id) {
        try {
            return (Attachment) getAttachmentBox().get(id);
        } catch (DbException e) {
            handleDbException(e);
            return null;
        }
    }

    public final Chat getChat(long id) {
        try {
            return (Chat) getChatBox().get(id);
        } catch (DbException e) {
            handleDbException(e);
            return null;
        }
    }

    public final Chat findChatById(long id) { return getChat(id); }

    /**
     * Both the jid and the account must match, so the same chat jid under two accounts resolves to
     * separate chats.
     */
    public final Chat getChatByJid(long accountId, String chatJid) {
        try {
            QueryBuilder queryBuilderJ = getChatBox().query();
            queryBuilderJ.equal(Chat_.jid, chatJid);
            queryBuilderJ.and();
            queryBuilderJ.equal(Chat_.accountDataId, accountId);
            return (Chat) queryBuilderJ.build().findFirst();
        } catch (DbException e) {
            handleDbException(e);
            return null;
        }
    }

    /**
     * Returns every ChatDisclaimer linked to the chat; errors are handled through
     * StringUtils.emptyAfterError.
     */
    public final List getChatDisclaimersByChatId(long chatId) {
        try {
            QueryBuilder queryBuilderJ = getChatDisclaimerBox().query();
            queryBuilderJ.equal(ChatDisclaimer_.chatDataId, chatId);
            return queryBuilderJ.build().find();
        } catch (DbException e) {
            return StringUtils.emptyAfterError(this, e);
        }
    }

    public final List getChatDisclaimersByDisclaimerId(long disclaimerId) {
        try {
            QueryBuilder queryBuilderJ = getChatDisclaimerBox().query();
            queryBuilderJ.equal(ChatDisclaimer_.disclaimerDataId, disclaimerId);
            return queryBuilderJ.build().find();
        } catch (DbException e) {
            return StringUtils.emptyAfterError(this, e);
        }
    }

    /**
     * Returns the first membership that matches both the chat and the user, or null.
     */
    public final ChatMember getChatMember(long chatId, long userId) {
        try {
            QueryBuilder queryBuilderJ = getChatUserBox().query();
            queryBuilderJ.equal(ChatMember_.chatDataId, chatId);
            queryBuilderJ.and();
            queryBuilderJ.equal(ChatMember_.userDataId, userId);
            return (ChatMember) queryBuilderJ.build().findFirst();
        } catch (DbException e) {
            handleDbException(e);
            return null;
        }
    }

    /**
     * An account can have many chats, and this returns only the first one the query yields.
     */
    public final Chat getChatByAccountId(long accountId) {
        try {
            QueryBuilder queryBuilderJ = getChatBox().query();
            queryBuilderJ.equal(Chat_.accountDataId, accountId);
            return (Chat) queryBuilderJ.build().findFirst();
        } catch (DbException e) {
            handleDbException(e);
            return null;
        }
    }

    public final Chat getAccountChat(long accountId) { return getChatByAccountId(accountId); }

    /**
     * Returns the first message of the chat that has inOrder set; no ordering is applied to the
     * query.
     */
    public final MessageData getFirstMessageData(long chatId) {
        try {
            QueryBuilder queryBuilderJ = getMessageDataBox().query();
            queryBuilderJ.equal(MessageData_.chatDataId, chatId);
            queryBuilderJ.and();
            queryBuilderJ.equal(MessageData_.inOrder, true);
            return (MessageData) queryBuilderJ.build().findFirst();
        } catch (DbException e) {
            handleDbException(e);
            return null;
        }
    }

    /**
     * Lifespan is not compared with the current time here. The result is every message whose
     * lifespan is set and later than the epoch, ordered by lifespan ascending, so the soonest one
     * comes first.
     */
    public final List getExpiredMessageData() {
        try {
            QueryBuilder queryBuilderJ = getMessageDataBox().query();
            Property lifespan = MessageData_.lifespan;
            queryBuilderJ.notNull(lifespan);
            queryBuilderJ.and();
            queryBuilderJ.greater(lifespan, new Date(0L));
            queryBuilderJ.order(lifespan, 0);
            return queryBuilderJ.build().find();
        } catch (DbException e) {
            return StringUtils.emptyAfterError(this, e);
        }
    }

    public final MessageData getMessageData(long messageDataId) {
        try {
            return (MessageData) getMessageDataBox().get(messageDataId);
        } catch (DbException e) {
            handleDbException(e);
            return null;
        }
    }

    public final MessageData getMessageDataByReferenceId(long chatId, String referenceId) {
        try {
            QueryBuilder queryBuilderJ = getMessageDataBox().query();
            queryBuilderJ.equal(MessageData_.referenceId, referenceId);
            queryBuilderJ.and();
            queryBuilderJ.equal(MessageData_.chatDataId, chatId);
            return (MessageData) queryBuilderJ.build().findFirst();
        } catch (DbException e) {
            handleDbException(e);
            return null;
        }
    }

    /**
     * The created bound is inclusive: a message created exactly at the given time matches, along
     * with later in-order messages of the same chat.
     */
    public final MessageData getMessageDataCreatedAfter(Date created, long chatId) {
        try {
            QueryBuilder queryBuilderJ = getMessageDataBox().query();
            queryBuilderJ.equal(MessageData_.chatDataId, chatId);
            queryBuilderJ.and();
            queryBuilderJ.equal(MessageData_.inOrder, true);
            queryBuilderJ.and();
            queryBuilderJ.greaterOrEqual(MessageData_.created, created);
            return (MessageData) queryBuilderJ.build().findFirst();
        } catch (DbException e) {
            handleDbException(e);
            return null;
        }
    }

    /**
     * All three conditions must hold (payload, user jid and answer value), so at most the first
     * such answer is returned.
     */
    public final MessagePayloadAnswer getMessagePayloadAnswer(String userJid, long messagePayloadId, String optionValue) {
        try {
            QueryBuilder queryBuilderJ = getMessagePayloadAnswerBox().query();
            queryBuilderJ.equal(MessagePayloadAnswer_.payloadDataId, messagePayloadId);
            queryBuilderJ.and();
            queryBuilderJ.equal(MessagePayloadAnswer_.userJid, userJid);
            queryBuilderJ.and();
            queryBuilderJ.equal(MessagePayloadAnswer_.answer, optionValue);
            return (MessagePayloadAnswer) queryBuilderJ.build().findFirst();
        } catch (DbException e) {
            handleDbException(e);
            return null;
        }
    }

    public final UserInfo getUserInfo(long userInfoId) {
        try {
            return (UserInfo) getUserInfoBox().get(userInfoId);
        } catch (DbException e) {
            handleDbException(e);
            return null;
        }
    }

    public final UserInfo getUserInfoByJid(long accountId, String userJid) {
        try {
            QueryBuilder queryBuilderJ = getUserInfoBox().query();
            queryBuilderJ.equal(UserInfo_.jid, userJid);
            queryBuilderJ.and();
            queryBuilderJ.equal(UserInfo_.accountDataId, accountId);
            return (UserInfo) queryBuilderJ.build().findFirst();
        } catch (DbException e) {
            handleDbException(e);
            return null;
        }
    }

    /**
     * Bulk read by ids. A DbException is handled through StringUtils.emptyAfterError, as in the
     * other list reads.
     */
    public final ArrayList getUserInfos(long[] userInfoIds) {
        try {
            return getUserInfoBox().get(userInfoIds);
        } catch (DbException e) {
            return StringUtils.emptyAfterError(this, e);
        }
    }

    /**
     * Box.put inserts or updates depending on the entity's id, so this one call backs both the
     * save and update entry points.
     */
    public final void saveAccount(Account account) {
        try {
            getAccountBox().put(account);
        } catch (DbException e) {
            handleDbException(e);
        }
    }

    public final void updateAccount(Account account) { saveAccount(account); }

    public final void saveAttachment(Attachment attachment) {
        try {
            getAttachmentBox().put(attachment);
        } catch (DbException e) {
            handleDbException(e);
        }
    }

    public final void saveMessageData(MessageData messageData) {
        try {
            getMessageDataBox().put(messageData);
        } catch (DbException e) {
            handleDbException(e);
        }
    }

    public final void storeMessage(MessageData messageData) { saveMessageData(messageData); }

    public final void updateMessage(MessageData messageData) { saveMessageData(messageData); }

    /**
     * The MessagePayload box has no getter, so it is looked up inline on first use, as in
     * resetStore.
     */
    public final void saveMessagePayload(MessagePayload messagePayload) {
        try {
            if (messagePayloadBox == null) {
                messagePayloadBox = store.boxFor(MessagePayload.class);
            }
            messagePayloadBox.put(messagePayload);
        } catch (DbException e) {
            handleDbException(e);
        }
    }

    public final void saveMessagePayloadUser(MessagePayloadUser messagePayloadUser) {
        try {
            getMessagePayloadUserBox().put(messagePayloadUser);
        } catch (DbException e) {
            handleDbException(e);
        }
    }

    public final void saveUserInfo(UserInfo userInfo) {
        try {
            getUserInfoBox().put(userInfo);
        } catch (DbException e) {
            handleDbException(e);
        }
    }

    /**
     * Removes the given disclaimer data from its box; nothing is written.
     */
    public final void updateDisclaimerData(DisclaimerData disclaimerData) {
        try {
            getDisclaimerDataBox().remove(disclaimerData);
        } catch (DbException e) {
            handleDbException(e);
        }
    }

    /**
     * Removes the given message from the box rather than storing it; saveMessageData is the
     * writing path.
     */
    public final void updateMessageData(MessageData messageData) {
        try {
            getMessageDataBox().remove(messageData);
        } catch (DbException e) {
            handleDbException(e);
        }
    }
}
