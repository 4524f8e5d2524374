/*
 * Keeps an account's local object store of chats, users, messages, attachments, payloads,
 * verifications and themes in step with the server API and the XMPP connection, and reports
 * changes through the event dispatcher. Server data comes in through methods such as syncAccounts,
 * getChatFromServer, loadChat, fetchUserInfo and receiveMessage. It is written down by saveChat,
 * updateUserInfo and processIncomingMessage, which merge with the stored row and mostly dispatch
 * NEW or UPDATED events only while the account's company is active. Most store writers are
 * synchronized on the instance and call each other reentrantly, while the presence and composing
 * maps are guarded by locks on the maps themselves. A login stores credentials and a checksum code
 * before startSync checks them, refreshes accounts and hands the rest to a background sync task.
 */
package com.rensator.android.library;

import android.content.Context;
import android.os.Handler;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.ComposingMessage;
import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Attachment_;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.Chat_;
import com.rensator.android.library.model.Company;
import com.rensator.android.library.model.Company_;
import com.rensator.android.library.model.DisclaimerData;
import com.rensator.android.library.model.DisclaimerData_;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.IdentityProvider_;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessageData_;
import com.rensator.android.library.model.ThemeData;
import com.rensator.android.library.model.ThemeData_;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.model.UserInfo_;
import com.rensator.android.library.model.Verification_;
import com.rensator.android.library.xmpp.XmppManager;

import config.AppConfig;
import config.ParcelableEntity;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;
import app.error.MessageServerException;
import app.error.MissingModelException;
import helpers.MapUtil;
import io.objectbox.exception.DbException;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import listeners.ConnectionListener2;
import listeners.ConnectionListener3;
import results.SamlLoginResult;
import app.store.DatabaseCache;
import app.clicks.TaskRunnable;
import types.ChatType;
import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;
import app.chat.util2.ChatHelper;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.location.Location;
import android.provider.MediaStore;
import app.chat.util.ChatUpdateTask;
import app.chat.util2.AttachmentUpload;
import app.emoji.AnalyticsTracker;
import app.emoji.ChatCallState;
import app.emoji.ImageCache;
import app.error.ObjectParseException;
import app.error.ServerErrorException;
import app.task.DispatchTask;
import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.controllers.LifespanController;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.AttachmentMessage;
import com.rensator.android.library.messages.CallStatusMessage;
import com.rensator.android.library.messages.DisclaimerUpdateMessage;
import com.rensator.android.library.messages.ExceptionMessage;
import com.rensator.android.library.messages.ImageMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.messages.PresenceMessage;
import com.rensator.android.library.messages.UserStatusMessage;
import com.rensator.android.library.model.ChatDisclaimer;
import com.rensator.android.library.model.ChatDisclaimer_;
import com.rensator.android.library.model.ChatMember;
import com.rensator.android.library.model.MessagePayload;
import com.rensator.android.library.model.MessagePayloadAnswer;
import com.rensator.android.library.model.MessagePayloadOption;
import com.rensator.android.library.model.MessagePayloadOption_;
import com.rensator.android.library.model.MessagePayloadUser;
import com.rensator.android.library.model.MessagePayloadUser_;
import com.rensator.android.library.model.Verification;
import com.rensator.android.library.xmpp.extensions.AcceptedExtension;
import com.rensator.android.library.xmpp.extensions.AnswerExtension;
import com.rensator.android.library.xmpp.extensions.AttachmentsExtension;
import com.rensator.android.library.xmpp.extensions.ByJidExtension;
import com.rensator.android.library.xmpp.extensions.ChecksumExtension;
import com.rensator.android.library.xmpp.extensions.ClientExtension;
import com.rensator.android.library.xmpp.extensions.ClosedExtension;
import com.rensator.android.library.xmpp.extensions.ConferencePayloadExtension;
import com.rensator.android.library.xmpp.extensions.GeolocExtension;
import com.rensator.android.library.xmpp.extensions.MembersExtension;
import com.rensator.android.library.xmpp.extensions.PubSubExtension;
import com.rensator.android.library.xmpp.extensions.RejectedExtension;
import com.rensator.android.library.xmpp.extensions.RequestExtension;
import com.rensator.android.library.xmpp.extensions.RuleExtension;
import com.rensator.android.library.xmpp.extensions.SettingsExtension;
import com.rensator.android.library.xmpp.extensions.SipCodeExtension;
import com.rensator.android.library.xmpp.extensions.SubjectExtension;
import helpers.StringUtils;
import io.objectbox.Cursor;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.net.ssl.HttpsURLConnection;
import org.jxmpp.jid.Jid;
import listeners.ChatEventListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.muc.MultiUserChat;
import tasks.DelayedTask;
import config.SessionCallback;
import types.AccessType;
import types.ChatMemberType;
import types.ChecksumStatus;
import types.ChatFlag;
import types.MessagePayloadType;
import types.MessageStatus;
import types.MessageType;
import types.PresenceStatus;
import types.UserType;
import android.os.HandlerThread;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import android.os.Looper;
import types.VerificationType;
import room.RoomData;
import webrtc.RoomInfo;
import core.RtcStreamInfo;
import com.rensator.android.library.json.JsonRpcError;
import com.rensator.android.library.json.JsonRpcResponse;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Account-level operations: local lookups in the object store, chat invites and importance flags,
 * login and logout, and tracking of who is composing in which chat.
 *
 * Coordinates an account's chats, users and message payloads between the XMPP connection, the
 * server API and the local database. The message and user methods are synchronized on this
 * instance, so incoming data for all chats is applied one call at a time.
 *
 * Central account and sync coordinator, sharing one API client, preference store and database. The
 * status flags are plain fields written from the calling thread.
 *
 * Fetches account data through ApiClient, stores the results in DatabaseCache, and reports changes
 * through EventDispatcher.
 */
@SuppressWarnings("rawtypes")
public class AccountManager implements ConnectionListener2, ConnectionListener3, ChatEventListener, ConnectionListener {

	/**
	 * Lazily filled singleton: the first getInstance call stores whatever ChatManager2.getInstance
	 * returns for the given context, and every later call hands back that same object.
	 */
	public static AccountManager instance;

	/**
	 * Synchronized on the class, so two threads asking at once cannot both run the creation; the
	 * context matters only on the first call and is ignored afterwards.
	 */
	public static synchronized AccountManager getInstance(final Context context) {
		if(instance == null) instance = ChatManager2.getInstance(context);
		return instance;
	}

	// Data
	public boolean connected = false;
	/**
	 * Set by startSync to whether the account box held no entries when the sync began, and cleared
	 * by logout(boolean); isReady needs it true, and synchronizeChatHistory announces synced
	 * messages as UPDATED instead of RECEIVED while it is set.
	 */
	public boolean changed = false;
	/**
	 * Cleared by onSyncEnd and by logout; the offline path of startSync assigns it after calling
	 * onSyncEnd, so the order of those two steps matters there.
	 */
	public boolean loggedIn = false;
	// FLAGS
	public boolean initialized = false;
	public boolean initialized2 = false;
	public boolean syncing = false;
	/** Set when the accounts came back from the server with another company than before. */
	public boolean companyChanged = false;
	/** Lets one sync at a time queue the accounts' work; onSyncEnd clears it. */
	public boolean syncStarted = false;
	public boolean refreshing = false;
	public boolean loading = false;
	/**
	 * Raised by reconnect and lowered again by a deleting logout(true).
	 */
	public boolean reconnecting = false;
	public boolean stopping = false;
	public boolean paused = false;
	// END FLAGS
	public int counter;
	/**
	 * Single debounce task reused by scheduleUpdate: each call removes its pending post from the
	 * handler before posting it again, so a burst of calls runs it once.
	 */
	public DelayedTask callback;
	/**
	 * Retry task of reconnect, created once and posted again after each attempt; stopSync removes
	 * its pending post.
	 */
	public DelayedTask pendingChat;
	// Jid -> presence
	public final HashMap presenceByJid;
	/**
	 * Chat jid to the users currently composing there, filled by setComposing and emptied by
	 * clearComposing and logout(boolean); updatePresence sends stop events for an offline user but
	 * leaves these lists as they are. Accesses to the map lock it.
	 */
	public final HashMap<String, List<UserInfo>> composingByJid;
	/**
	 * Runs posted work on the background HandlerThread started in the constructor; scheduled
	 * updates, chat refreshes and reconnect retries are posted here with delays.
	 */
	public final Handler handler;

	// Basic dependencies
	public final Context context;
	/**
	 * The one API client of this manager; api and serverApi below point at the same object.
	 */
	public final ApiClient apiClient;
	public final DatabaseCache database;
	// The same client and cache under the names other classes read them by
	public final ApiClient api;
	public final ApiClient serverApi;
	public final DatabaseCache databaseCache;
	public final DatabaseCache accounts;
	/**
	 * Preference store used for login state, drafts, the checksum code and the last used account
	 * id.
	 */
	public final PreferenceStore preferences;

	/**
	 * Finds a stored attachment of a one-to-one chat by checksum, message reference id,
	 * conversation and account. A null or empty key returns null before any query, and a
	 * DbException goes to the cache's handler and also yields null; processAttachment uses this as
	 * its last lookup.
	 */
	public final Attachment findAttachment(final String md5sum, final String messageReferenceId, final String conversation,
										   final Account account)
	{
		Attachment attachment = null;
		if(md5sum == null) return null;
		if(md5sum.isEmpty()) return null;

		if(messageReferenceId == null) return null;
		if(messageReferenceId.isEmpty()) return null;

		if(conversation == null) return null;
		if(conversation.isEmpty()) return null;

		if(account == null) return null;
		final long accountId = account.getId();
		try {
			final QueryBuilder builder = this.database.getAttachmentBox().query();
			builder.equal(Attachment_.md5sum, md5sum);
			builder.and();
			builder.equal(Attachment_.messageReferenceId, messageReferenceId);
			builder.and();
			builder.equal(Attachment_.conversation, conversation);
			builder.and();
			builder.equal(Attachment_.accountDataId, accountId);
			// findFirst gives the first match, or null when nothing matches.
			attachment = (Attachment) builder.build().findFirst();
		} catch(DbException e) {
			this.database.handleDbException(e);
		}
		return attachment;
	}

	/**
	 * Maps a conversation id to its chat in two steps: the stored UserInfo carrying that
	 * conversation for the account gives a jid, and the chat stored under that jid is returned. A
	 * conversation with no stored user, or a failed query, gives null.
	 */
	public final Chat findChatByConversation(final Account account, final String conversation) {
		if(conversation == null) return null;
		if(conversation.isEmpty()) return null;

		if(account == null) return null;

		final long accountId = account.getId();
		UserInfo userInfo;
		try {
			final QueryBuilder builder = this.database.getUserInfoBox().query();
			builder.equal(UserInfo_.conversation, conversation);
			builder.and();
			builder.equal(UserInfo_.accountDataId, accountId);
			userInfo = (UserInfo) builder.build().findFirst();
		} catch(DbException e) {
			this.database.handleDbException(e);
			userInfo = null;
		}
		if(userInfo == null) return null;

		// One-to-one chats are stored under the partner's user jid, which is why the user's jid
		// finds the chat.
		return this.findChat(account, userInfo.getJid());
	}

	/**
	 * Adds existing users and new invitees to a group chat in one server call
	 * (inviteAndChangeMember) and, on success, links the users locally. A one-to-one chat, a
	 * missing account, or a count above the member limit returns false without a request; server
	 * errors propagate as MessageServerException.
	 */
	public final boolean inviteMembers(final Chat chat, final List<UserInfo> inviteUserInfos, final List<ParcelableEntity> inviteEntities) throws MessageServerException {
		final Account account;
		try {
			account = chat.getAccount();
		} catch(MissingModelException e) {
			return false;
		}
		if (account == null) return false;

		if (!chat.isMultiUserChat()) return false;

		final List<?> chatMembers = chat.getMembers();
		// The limit check counts current members plus both lists. Example: 17 members, 2 users and
		// 2 invite entities give 21, which fails a limit of 20. getMaxMembersLimit returns -1 when
		// it cannot tell, and then every invite fails.
		final int size = chatMembers.size() +
				inviteUserInfos.size();
		final int maxMembers = this.getMaxMembersLimit(chat);
		if (size + inviteEntities.size() > maxMembers) return false;

		final List<String> addedUserJids = new ArrayList<>();
		for (int i = 0; i < inviteUserInfos.size(); i++) {
			final UserInfo userInfo = inviteUserInfos.get(i);
			addedUserJids.add(userInfo.getJid());
		}

		final String threadJid = chat.getJid();
		final String userJid = account.getJid();
		final HashMap<String, Object> params = MapUtil.params(this.apiClient, "threadJid", threadJid, "userJid", userJid);
		if(!addedUserJids.isEmpty()) params.put("addedUserJids", addedUserJids);
		// Invitees without an account travel as their toParams maps under inviteMembers; only the
		// existing users are linked locally afterwards.
		if(!inviteEntities.isEmpty()) {
			final List<HashMap<String, Object>> inviteList = new ArrayList<>();
			for(final ParcelableEntity parcelableEntity : inviteEntities) {
				final HashMap<String, Object> map = parcelableEntity.toParams();
				inviteList.add(map);
			}
			params.put("inviteMembers", inviteList);
		}

		final Object result = this.apiClient.sendRequest("chat", "inviteAndChangeMember", params);
		boolean success = false;
		// A String result counts as failure; for a map, success means the result carries a
		// non-null success entry.
		if(result != null && !(result instanceof String)) {
			final Map<String, Object> map = ApiClient.toMap(result);
			// Check if the success key is available
			success = (map.get("success") != null);
		}

		if(success) {
			// addMember ignores users already linked, so repeating an invite does not duplicate
			// members.
			for(int i = 0; i < inviteUserInfos.size(); i++) {
				final UserInfo userInfo = inviteUserInfos.get(i);
				this.addMember(userInfo, chat);
			}

			saveChat(chat);

			// Events go out only while the account's company is active, as in most methods here.
			if(account.getCompanyActive()) {
				EventDispatcher.getInstance().dispatch(new ChatStatusMessage(chat, ChatStatusMessage.EventType.MEMBERS_UPDATED));
			}
		}
		return success;
	}

	/**
	 * Chats are keyed by account id and jid: a group chat by its thread jid, a one-to-one chat by
	 * the partner's jid. A null or empty jid, or no account, gives null.
	 */
	public final Chat findChat(final Account account, final String jid) {
		if(jid == null) return null;
		if(jid.isEmpty()) return null;

		if(account == null) return null;
		return this.database.getChatByJid(account.getId(), jid);
	}

	/**
	 * Invites a person by email and name, then makes the new user and their chat visible locally.
	 * inviteType picks the server method: 1 inviteCoWorker, 2 inviteContact, 3 invitePrivate; any
	 * other value sends nothing and returns null. Errors of the invite request propagate, and
	 * later failures return null.
	 */
	public final UserInfo inviteUser(final String email, final String firstName, final String lastName, final Account account, final int inviteType) throws MessageServerException
	{
		UserInfo userInfo = null;
		if(email != null) {
			email.isEmpty();
		}

		if(account == null) return null;
		final String userJid = account.getJid();
		final HashMap<String, Object> params = new HashMap<>();
		params.put("userJid", userJid);
		if(email != null && !email.isEmpty()) params.put("email", email);
		params.put("firstname", firstName);
		params.put("lastname", lastName);

		// The invite method depends on the invite type
		final String method;
		if(inviteType == 1) {
			method = "inviteCoWorker";
		} else if(inviteType == 2) {
			method = "inviteContact";
		} else if(inviteType == 3) {
			method = "invitePrivate";
		} else {
			method = null;
		}
		// With no method chosen the map stays null and the method falls through to return null.
		final Map<String, Object> map = (method != null) ? ApiClient.toMap(this.apiClient.sendRequest("chat", method, params)) : null;
		if(map != null) {
			final String newUserJid = map.get("jid").toString();
			final String conversation = map.get("conversation").toString();
			if(newUserJid != null && conversation != null) {
				userInfo = new UserInfo();
				userInfo.setJid(newUserJid);
				userInfo.setConversation(conversation);
				// The display name comes from first and last name when either is set, joined by
				// one space; otherwise the part of the email before its first '@' is used.
				if(!firstName.isEmpty() || !lastName.isEmpty()) {
					userInfo.setName(firstName + " " + lastName);
					userInfo.setFirstName(firstName);
					userInfo.setLastName(lastName);
				} else {
					final int atIndex = email.indexOf('@');
					final String name = email.substring(0, atIndex);
					userInfo.setName(name);
				}
			}
		}
		if(userInfo != null) {
			// Without network the invite has already happened on the server, but null is returned.
			if(!AppEnvironment.isNetworkAvailable(context)) return null;
			try {
				// Waits one second before reading the new user back from the server; an interrupt
				// just ends the wait early.
				Thread.sleep(1000);
			} catch(InterruptedException e) {
			}

			// Retrieve the just added user info
			try {
				// ignoreExistingData false returns a stored copy when one exists; otherwise the
				// user is fetched and stored through updateUserInfo, which also adds a chat for a
				// user with a conversation.
				userInfo = this.fetchUserInfo(userInfo.getJid(), account, false);
			} catch(MissingModelException e) {
				return null;
			}
			if(userInfo != null) {
				// Subscribe user
				final XmppManager xmppConnection = this.getXmppConnection(account, true);
				// createOnNull true may create the XMPP manager; the presence subscription is sent
				// only when a manager is obtained.
				if(xmppConnection != null) xmppConnection.subscribe(userInfo.getJid(), false);

				// Load the chat
				if(userInfo.isHidden() || userInfo.isBlocked()) {
					userInfo.setHidden(false);
					userInfo.setBlocked(false);
					this.updateUserInfo(userInfo);
				}
				Chat chat;
				try {
					chat = this.loadChat(userInfo.getConversation(), account, false);
				} catch(MissingModelException e) {
					return null;
				}

				if(chat != null) {
					// The chat is marked as existing on the server and stamped with the current
					// time as last message, so the newest-first chat lists show it at the top.
					chat.setExistsOnServer(true);
					chat.setLastMessage(new Date());
					chat.setHidden(false);
					chat.setBlocked(false);
					this.saveChat(chat);
				}
			}
		}
		return userInfo;
	}

	/**
	 * One page of the account's visible chats: not hidden, not blocked and known on the server,
	 * newest last message first. offset = page * itemsPerPage, so page 2 with 20 per page skips 40
	 * chats and returns chats 41 to 60. A DbException yields the list from the error helper.
	 */
	public final List<Chat> getChatPage(final Account account, final int page, final int itemsPerPage) {
		final long accountId = account.getId();
		final long limit = itemsPerPage;
		final long offset = page * limit;
		List<Chat> chats;
		try {
			final QueryBuilder builder = this.database.getChatBox().query();
			builder.equal(Chat_.accountDataId, accountId);
			builder.and();
			builder.equal(Chat_.hidden, false);
			builder.and();
			builder.equal(Chat_.blocked, false);
			builder.and();
			builder.equal(Chat_.existsOnServer, true);
			// Order flag 1 is ObjectBox's DESCENDING.
			builder.order(Chat_.lastMessage, 1);
			final Query query = builder.build();
			// This builder sets no sorting comparator, so the paged find below is reached;
			// find(offset, limit) cannot page with one.
			if(query.comparator != null) {
				throw new UnsupportedOperationException("Does not work with a sorting comparator. Only find() supports sorting with a comparator.");
			}
			chats = (List<Chat>) query.find(offset, limit);
		} catch(DbException e) {
			chats = MapUtil.handleListError(this.database, e);
		}
		return chats;
	}

	/**
	 * True while the app state reports running and the current sync started on an empty store.
	 */
	public final boolean isReady() {
		return AppState.isRunning() && this.changed;
	}

	/**
	 * Looks up a company by its server id. companyBox is created from the shared store on first
	 * use inside the try, so a failure there also reaches handleDbException and gives null.
	 */
	public final Company findCompany(final String companyId) {
		Company company = null;
		if(companyId == null) return null;
		if(companyId.isEmpty()) return null;
		try {
			// Create the company box on first use
			if(this.database.companyBox == null) {
				this.database.companyBox = DatabaseCache.store.boxFor(Company.class);
			}
			final QueryBuilder builder = this.database.companyBox.query();
			builder.equal(Company_.companyId, companyId);
			company = (Company) builder.build().findFirst();
		} catch(DbException e) {
			this.database.handleDbException(e);
		}
		return company;
	}

	public final void setRefreshing(final boolean refreshing) {
		this.refreshing = refreshing;
	}

	public final void setLoading(final boolean loading) {
		this.loading = loading;
	}

	/**
	 * The company of account, stored. With reload the accounts are fetched from the server first.
	 * Null when that fails or the account has no company.
	 */
	public final Company fetchCompany(final Account account, final boolean reload) {
		if(reload) {
			try {
				// With reload the stored accounts are refreshed first; syncAccounts may set
				// companyChanged, which is cleared again below.
				syncAccounts();
			} catch(MessageServerException e) {
				return null;
			}
		}
		Company company = findCompany(account.getCompanyId());
		// A company not stored yet is stored with only its id. findCompany has already created
		// companyBox for any non-empty id, which this put relies on.
		if(company == null && account.getCompanyId() != null && !account.getCompanyId().isEmpty()) {
			company = new Company();
			company.setCompanyId(account.getCompanyId());
			this.database.companyBox.put(company);
		}
		this.companyChanged = false;
		return company;
	}

	/** Applies the current account's company look (its theme) after the company was fetched. */
	public final void updateCompany() {
		final Account current = getLastUsedAccount();
		if(current != null) applyTheme(current);
	}

	/**
	 * Verifications attached to the company itself (companyDataId), not those of its users; a
	 * DbException yields the error helper's list.
	 */
	public final List getVerifications(final Company company) {
		final long companyId = company.getId();
		List verifications;
		try {
			final QueryBuilder builder = this.database.getVerificationBox().query();
			builder.equal(Verification_.companyDataId, companyId);
			verifications = builder.build().find();
		} catch(DbException e) {
			verifications = MapUtil.handleListError(this.database, e);
		}
		return verifications;
	}

	/**
	 * Links a pending SAML login to an identity provider and returns the next login id and
	 * redirect target, or null. Arguments map to request keys as they stand: samlLoginId to
	 * loginId, secret to idp, mfaCode to secret, and authType to redirectUri, the last one only
	 * when not empty. Server errors propagate.
	 */
	public final SamlLoginResult linkIdpLogin(final String samlLoginId, final String secret, final String mfaCode, final String authType) throws MessageServerException
	{
		final HashMap<String, Object> params = MapUtil.params(this.apiClient, "loginId", samlLoginId, "idp", secret);
		params.put("secret", mfaCode);
		if(!authType.isEmpty()) {
			params.put("redirectUri", authType);
		}
		final Object result = this.apiClient.sendRequest("auth", "linkLoginWithIdp", params);
		String reloginSamlLoginId = null;
		String redirectUri = null;

		// The answer is in the result's headers: the samlLoginId cookie and the Location header.
		final Map<String, Object> map = ApiClient.toMap(result);
		if(map != null) {
			final Map<String, Object> headers = (Map<String, Object>) map.get("headers");
			if(headers != null) {
				final Map<String, Object> cookie = (Map<String, Object>) headers.get("Set-Cookie");
				if(cookie != null && cookie.get("samlLoginId") != null) {
					reloginSamlLoginId = cookie.get("samlLoginId").toString();
					// Only the cookie value is kept: for "abc; Path=/" the text before the first
					// ';' gives "abc".
					final int semicolonIndex = reloginSamlLoginId.indexOf(";");
					if(semicolonIndex != -1) {
						reloginSamlLoginId = reloginSamlLoginId.substring(0, semicolonIndex);
					}
				}
				if(headers.get("Location") != null) {
					redirectUri = headers.get("Location").toString();
				}
			}
		}
		SamlLoginResult idpLoginResult = null;
		// Both values are needed; either one missing returns null.
		if(reloginSamlLoginId != null && redirectUri != null) {
			idpLoginResult = new SamlLoginResult(8);
			idpLoginResult.loginId = reloginSamlLoginId;
			idpLoginResult.redirectUri = redirectUri;
		}
		return idpLoginResult;
	}

	/**
	 * Stored disclaimer by its server id; null for a blank id, no match or a failed query.
	 */
	public final DisclaimerData findDisclaimer(final String disclaimerId) {
		DisclaimerData disclaimerData = null;
		if(disclaimerId == null) return null;
		if(disclaimerId.isEmpty()) return null;
		try {
			final QueryBuilder builder = this.database.getDisclaimerDataBox().query();
			builder.equal(DisclaimerData_.disclaimerId, disclaimerId);
			disclaimerData = (DisclaimerData) builder.build().findFirst();
		} catch(DbException e) {
			this.database.handleDbException(e);
		}
		return disclaimerData;
	}

	/**
	 * Password login. The password goes to the server only as its SHA-512 hex digest, with the
	 * configured client id as consumer key. A saved login also stores the current checksum code,
	 * which startSync later compares, logging out on a mismatch. Server errors propagate.
	 */
	public final boolean login(final String username, final String password) throws MessageServerException {
		final String hashedPassword = hashSha512(password);
		final String consumerKey = AppConfig.getInstance().clientId;
		final HashMap<String, Object> params = MapUtil.params(this.apiClient, "consumerKey", consumerKey, "username", username);
		params.put("password", hashedPassword);
		final Object result = this.apiClient.sendRequest("auth", "login", params);

		boolean wasLoginSuccessful = false;
		if(result != null) {
			wasLoginSuccessful = this.apiClient.saveLogin(ApiClient.toMap(result));
		}
		if(wasLoginSuccessful) {
			final String checksumCode = AppEnvironment.getChecksumCode(this.context);
			this.preferences.putString(".checksum_code", checksumCode);

			return true;
		}
		return false;
	}

	/**
	 * Group chats of the account, 20 per page, newest last message first; unlike getChatPage this
	 * query does not exclude blocked chats. Example: page 1 skips the first 20 and returns up to
	 * 20 more.
	 */
	public final List<Chat> getGroupChats(final Account account, final int page) {
		final long accountId = account.getId();
		final long limit = 20;
		final long offset = page * limit;
		List<Chat> chats;
		try {
			final QueryBuilder builder = this.database.getChatBox().query();
			builder.equal(Chat_.type, "group");
			builder.and();
			builder.equal(Chat_.accountDataId, accountId);
			builder.and();
			builder.equal(Chat_.hidden, false);
			builder.and();
			builder.equal(Chat_.existsOnServer, true);
			builder.order(Chat_.lastMessage, 1);
			final Query query = builder.build();
			if(query.comparator != null) {
				throw new UnsupportedOperationException("Does not work with a sorting comparator. Only find() supports sorting with a comparator.");
			}
			chats = (List<Chat>) query.find(offset, limit);
		} catch(DbException e) {
			chats = MapUtil.handleListError(this.database, e);
		}
		return chats;
	}

	/**
	 * Full sign-out with the .logging_out flag raised for the whole run. Per-chat drafts, PIN and
	 * fingerprint settings, the checksum code and the last used account go first; then the push
	 * token is unregistered while the API credentials still exist, since logout(true) clears them
	 * together with the store. Cached files are deleted last, then loggedIn and the flag are
	 * lowered.
	 */
	public final void logout() {
		this.connected = false;
		this.preferences.putBoolean(".logging_out", true);
		EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.LOGGING_OUT));

		AnalyticsTracker.instance.log("Logout");

		// Clear settings
		this.preferences.removeKeysWithPrefix(".draft_message_for_chat_");
		// removeKeysWithPrefix drops the entries of every chat at once, since each draft key is
		// the prefix followed by a chat key, as deleteChat shows.
		this.preferences.removeKeysWithPrefix(".draft_attachments_for_chat_");
		this.preferences.removeKeysWithPrefix(".draft_lifespan_for_chat_");
		this.preferences.removeKeysWithPrefix(".draft_latitude_for_chat_");
		this.preferences.removeKeysWithPrefix(".draft_longitude_for_chat_");
		this.preferences.remove(".pin_code");
		this.preferences.remove(".pin_attempts");
		this.preferences.remove(".use_pin");
		this.preferences.remove(".use_fingerprint");
		this.preferences.remove(".checksum_code");
		this.preferences.remove(".account_last_used");

		// Remove device token
		final String oldPushToken = ChatHelper.decryptGeneral(this.preferences.getString(".push_token", ""));
		final String pushToken = org.apache.commons.lang3.StringUtils.defaultString(oldPushToken);
		if (!pushToken.isEmpty()) {
			if (!pushToken.isEmpty()) {
				final String device = AppConfig.getInstance().device;
				final HashMap<String, Object> params = MapUtil.params(this.apiClient, "device", device, "token", pushToken);
				Object result = null;
				// A failure to unregister is ignored and sign-out continues.
				try {
					result = this.apiClient.sendRequest("user", "removeDeviceToken", params);
				} catch(MessageServerException e) {
				}
				if (result != null && !(result instanceof String)) {
					final Boolean success = (Boolean) result;
				}
			}
		}
		this.preferences.putString(".push_token", "");

		final boolean saveAppAccounts = true;
		// Resets to the standard theme, the same call applyTheme makes when no custom theme
		// applies.
		android.support.v4.media.session.ThemeColors.clearCustomTheme(saveAppAccounts);

		// Disconnects XMPP, clears the composing and presence maps, resets the store and clears
		// the credentials.
		this.logout(true);

		this.deleteCachedFiles();
		this.loggedIn = false;
		this.preferences.putBoolean(".logging_out", false);
	}

	public final IdentityProvider findIdentityProvider(final String identityProviderId) {
		IdentityProvider identityProvider = null;
		if(identityProviderId == null) return null;
		if(identityProviderId.isEmpty()) return null;
		try {
			final QueryBuilder builder = this.database.getIdentityProviderBox().query();
			builder.equal(IdentityProvider_.idpId, identityProviderId);
			identityProvider = (IdentityProvider) builder.build().findFirst();
		} catch(DbException e) {
			this.database.handleDbException(e);
		}
		return identityProvider;
	}

	/**
	 * Marks a chat important on the server, then locally. A group chat goes through
	 * markThreadImportant with its thread jid, a one-to-one chat through markConversationImportant
	 * with conversation and partner jid. The local flag and saveChat follow only a Boolean true
	 * result; server errors, String results and a missing conversation return false.
	 */
	public final boolean setImportant(final Chat chat, final boolean important) {
		if (chat == null) {
			return false;
		}

		Object result = null;
		final Account account;
		try {
			account = chat.getAccount();
		} catch(MissingModelException e) {
			return false;
		}
		if(account == null) {
			return false;
		}

		if(chat.getType() == ChatType.GROUP) {
			// Group chat
			final HashMap<String, Object> params = MapUtil.params(this.apiClient, "threadJid", chat.getJid(), "userJid", account.getJid());
			params.put("important", important);

			try {
				result = this.apiClient.sendRequest("chat", "markThreadImportant", params);
			} catch(MessageServerException e) {
			}
			if(result != null && !(result instanceof String)) {
				final Boolean success = (Boolean) result;
				if(success) {
					chat.setImportant(important);
					this.saveChat(chat);
					return true;
				}
			}
		} else {
			// Normal chat
			final String conversation = this.getConversation(chat);
			// An empty conversation means the partner user is not stored, so there is nothing to
			// address.
			if(conversation.isEmpty()) return false;
			final String userJid = account.getJid();
			final String withJid = chat.getJid();

			final HashMap<String, Object> params = MapUtil.params(this.apiClient, "conversation", conversation, "userJid", userJid);
			params.put("withJid", withJid);
			params.put("important", important);

			try {
				result = this.apiClient.sendRequest("chat", "markConversationImportant", params);
			} catch(MessageServerException e) {
			}
			if(result != null && !(result instanceof String)) {
				final Boolean success = (Boolean) result;
				if(success) {
					chat.setImportant(important);
					this.saveChat(chat);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Stored message of one chat by reference id; the lookup is per chat id, so the same reference
	 * id in another chat is not found.
	 */
	public final MessageData findMessage(final String messageReferenceId, final Chat chat) {
		if(messageReferenceId == null) return null;
		if(messageReferenceId.isEmpty()) return null;
		if(chat == null) return null;

		return this.database.getMessageDataByReferenceId(chat.getId(), messageReferenceId);
	}

	/**
	 * Tells the other side of the chat that the user is typing (composing) or has stopped
	 * (paused). The send runs on its own thread, so the caller (a text watcher) never waits for
	 * the connection. Without an account or a connection nothing is sent.
	 */
	public final void sendComposing(final Chat chat, final boolean composing) {
		if(chat == null) return;
		new Thread(() -> {
			final Account account;
			try {
				account = chat.getAccount();
			} catch(MissingModelException e) {
				return;
			}
			// createOnNull false: no connection is created just to send a typing notice.
			final XmppManager xmppManager = getXmppConnection(account, false);
			if(xmppManager == null) return;
			final Jid ownJid = xmppManager.getOwnJid();
			if(ownJid == null) return;
			// true sends ChatState.composing and false sends paused, as a message without body and
			// with a fresh stanza id; a group chat needs its room in the manager, a one-to-one
			// chat gets a chat-type message to the chat jid.
			final ChatStateExtension chatState = new ChatStateExtension(composing ? ChatState.composing : ChatState.paused);
			if(chat.isMultiUserChat()) {
				final MultiUserChat multiUserChat = xmppManager.getMultiUserChat(chat.getJid());
				if(multiUserChat == null) return;
				final Message message = multiUserChat.createMessage();
				message.setStanzaId(XmppManager.generateStanzaId());
				message.setFrom(ownJid);
				message.addExtension(chatState);
				xmppManager.sendGroupMessage(message, multiUserChat);
			} else {
				final Message message = new Message();
				message.setStanzaId(XmppManager.generateStanzaId());
				message.setFrom(ownJid);
				message.setType(Message.Type.chat);
				message.addExtension(chatState);
				xmppManager.sendChatMessage(message, chat.getJid());
			}
		}).start();
	}

	/**
	 * Records that a user started or stopped composing in a chat and tells the UI. Users and chats
	 * unknown to the store are ignored. Each chat's list is created on first use; contains keeps
	 * one entry per user, and a stop removes it.
	 */
	public final void setComposing(final Account account, final String composingUserJid, final String composingChatJid, final boolean composing) {
		final UserInfo composingUserInfo = this.findUserInfo(account, composingUserJid);
		final Chat composingChat = this.findChat(account, composingChatJid);
		if(composingUserInfo == null || composingChat == null) return;

		synchronized(this.composingByJid) {
			List<UserInfo> composingUsers = this.composingByJid.get(composingChatJid);
			if(composingUsers == null) {
				composingUsers = new ArrayList<>();
				this.composingByJid.put(composingChatJid, composingUsers);
			}
			if(composing && !composingUsers.contains(composingUserInfo)) {
				composingUsers.add(composingUserInfo);
			} else if(!composing) {
				composingUsers.remove(composingUserInfo);
			}
		}
		// The event is sent after the lock on composingByJid has been released.
		if(account.getCompanyActive()) {
			EventDispatcher.getInstance().dispatch(new ComposingMessage(composingUserInfo,
					composingChat, composing));
		}
	}

	/**
	 * One page of 20 in-order messages of a chat, newest first, at offset page * 20. A locked app
	 * or a null chat gives null, not an empty list. Expired messages are dropped after the query,
	 * so a page can hold fewer than 20 even when older messages follow.
	 */
	public final ArrayList<MessageData> getMessagePage(final Chat chat, final int page) {
		if(AppState.isLocked()) return null;
		if(chat == null) return null;

		final long chatId = chat.getId();
		final long limit = 20;
		final long offset = page * limit;
		List<MessageData> messagePage;
		try {
			final QueryBuilder builder = this.database.getMessageDataBox().query();
			builder.equal(MessageData_.chatDataId, chatId);
			builder.and();
			builder.equal(MessageData_.inOrder, true);
			builder.order(MessageData_.created, 1);
			final Query query = builder.build();
			if(query.comparator != null) {
				throw new UnsupportedOperationException("Does not work with a sorting comparator. Only find() supports sorting with a comparator.");
			}
			messagePage = (List<MessageData>) query.find(offset, limit);
		} catch(DbException e) {
			messagePage = MapUtil.handleListError(this.database, e);
		}

		final ArrayList<MessageData> localPage = new ArrayList<>();
		for(final MessageData messageData : messagePage) {
			if(messageData.isExpired()) continue;
			localPage.add(messageData);
		}
		return localPage;
	}

	/**
	 * Ends a sync run: syncStarted, loggedIn and connected are cleared before SYNC_END goes out,
	 * so a caller that stays logged in sets loggedIn again afterwards.
	 */
	public final void onSyncEnd() {
		this.syncStarted = false;
		this.loggedIn = false;
		this.connected = false;
		EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.SYNC_END));
		AnalyticsTracker.instance.log("Sync ended");
	}

	/**
	 * Stored theme by server id, creating themeDataBox on first use the way findCompany creates
	 * companyBox.
	 */
	public final ThemeData findTheme(final String themeId) {
		ThemeData themeData = null;
		if(themeId == null) return null;
		if(themeId.isEmpty()) return null;
		try {
			// Create the theme box on first use
			if(this.database.themeDataBox == null) {
				this.database.themeDataBox = DatabaseCache.store.boxFor(ThemeData.class);
			}
			final QueryBuilder builder = this.database.themeDataBox.query();
			builder.equal(ThemeData_.themeId, themeId);
			themeData = (ThemeData) builder.build().findFirst();
		} catch(DbException e) {
			this.database.handleDbException(e);
		}
		return themeData;
	}

	/**
	 * Tells the UI that every composing user stopped, for chats still stored for the account, then
	 * forgets all composing state and announces XMPP_DISCONNECTED. Entries whose chat is not found
	 * are dropped without events.
	 */
	public final void clearComposing(final Account account) {
		synchronized(this.composingByJid) {
			for(final String composingChatJid : this.composingByJid.keySet()) {
				final List<UserInfo> composingUsers = this.composingByJid.get(composingChatJid);
				final Chat chat = this.findChat(account, composingChatJid);
				if(composingUsers == null || chat == null) {
					continue;
				}
				if(account.getCompanyActive()) {
					for(final UserInfo userInfo : composingUsers) {
						EventDispatcher.getInstance().dispatch(new ComposingMessage(userInfo, chat, false));
					}
				}
			}
			this.composingByJid.clear();
		}
		EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.XMPP_DISCONNECTED));
	}

	/**
	 * Counts visible, server-known chats not yet seen; a locked app gives 0. The matching chats
	 * are loaded and counted in memory.
	 */
	public final int countUnseenChats(final Account account) {
		if(AppState.isLocked()) return 0;
		final long accountId = account.getId();
		List<Chat> unseenChats;
		try {
			final QueryBuilder builder = this.database.getChatBox().query();
			builder.equal(Chat_.accountDataId, accountId);
			builder.and();
			builder.equal(Chat_.hasSeen, false);
			builder.and();
			builder.equal(Chat_.hidden, false);
			builder.and();
			builder.equal(Chat_.blocked, false);
			builder.and();
			builder.equal(Chat_.existsOnServer, true);
			unseenChats = builder.build().find();
		} catch(DbException e) {
			unseenChats = MapUtil.handleListError(this.database, e);
		}
		return unseenChats.size();
	}

	/**
	 * Queues a refresh of one chat: a closed chat goes through scheduleChatRefresh, a group chat
	 * through ClientTask with its jid, and a one-to-one chat through TaskRunnable with its
	 * conversation, each posted to the handler after 16 ms.
	 */
	public final void scheduleChatUpdate(final Chat chat) {
		if(chat == null) return;
		final Account account;
		try {
			account = chat.getAccount();
		} catch(MissingModelException e) {
			return;
		}
		if(account == null) return;

		if(chat.isClosed()) {
			this.scheduleChatRefresh(chat);
		} else if(chat.isMultiUserChat()) {
			final String chatJid = chat.getJid();
			this.handler.postDelayed(new ClientTask(this, account, chatJid, 1), 16);
		} else {
			final String conversation = this.getConversation(chat);
			this.handler.postDelayed(new TaskRunnable(this, conversation, account, chat), 16);
		}
	}

	/**
	 * Stored user of an account by jid; null for a blank jid or no account.
	 */
	public final UserInfo findUserInfo(final Account account, final String userInfoJid) {
		if(userInfoJid == null) return null;
		if(userInfoJid.isEmpty()) return null;

		if(account == null) return null;
		final long accountId = account.getId();
		return this.database.getUserInfoByJid(accountId, userInfoJid);
	}

	// END FLAGS

	public final synchronized void processAttachment(Attachment attachment, Account account) {
		attachment.setAccount(account);

		String attachmentId = attachment.getAttachmentId();
		// Lookup order: attachment id with message reference, then checksum with thread jid, then
		// checksum with conversation; each lookup needs its keys non-empty.
		Attachment savedAttachment = findAttachmentByMessageReference(account, attachmentId, attachment.getMessageReferenceId());

		// Try to find the saved attachment by thread or conversation
		if(savedAttachment == null) {
			if(attachment.getThreadJid() != null && !attachment.getThreadJid().isEmpty()) {
				savedAttachment = findAttachmentByMd5(attachment.getMd5sum(), attachment.getMessageReferenceId(), attachment.getThreadJid(), account);
			}
			if(savedAttachment == null && attachment.getConversation() != null && !attachment.getConversation().isEmpty()) {
				savedAttachment = findAttachment(attachment.getMd5sum(), attachment.getMessageReferenceId(), attachment.getConversation(), account);
			}
		}

		// Use info from the previously saved attachment
		if(savedAttachment != null) {
			// A stored copy wins for id, reference, conversation, thread, name, checksum, mime and
			// message link. Size and date are taken only when positive, the preview flag only when
			// set, and the stored path only when the incoming one is empty.
			attachment.setId(savedAttachment.getId());
			attachment.setMessageReferenceId(savedAttachment.getMessageReferenceId());

			long previousSize = savedAttachment.getSize();
			if(previousSize > 0) {
				attachment.setSize(previousSize);
			}
			attachment.setConversation(savedAttachment.getConversation());
			attachment.setThreadJid(savedAttachment.getThreadJid());

			attachment.setName(savedAttachment.getName());
			if(savedAttachment.getHasPreview()) {
				attachment.setHasPreview(true);
			}
			if(attachment.getPath() == null || attachment.getPath().isEmpty()) {
				attachment.setPath(savedAttachment.getPath());
			}
			attachment.setMd5sum(savedAttachment.getMd5sum());
			attachment.setMime(savedAttachment.getMime());

			Date previousDate = savedAttachment.getDate();
			if(previousDate != null && previousDate.getTime() != 0) {
				attachment.setDate(previousDate);
			}

			MessageData messageData = null;
			try {
				messageData = savedAttachment.getMessageData();
			}
			catch (MissingModelException missingModelException) {
				// Ignore when the MessageData cannot be found, just don't set it in the model
			}
			if(messageData != null) {
				attachment.setMessageData(messageData);
			}
		}

		// Encrypt or locate the attachment file in the storage directory
		String backupDirectory = AppEnvironment.storageDir;

		String path = attachment.getPath();
		// Check if an attachment can be moved
		if(path != null && !path.isEmpty() && !backupDirectory.isEmpty()) {
			// A file is moved only when the attachment has an id, a path and a storage directory,
			// and the file lies inside that directory.
			if(attachmentId != null && !attachmentId.isEmpty() && path.startsWith(backupDirectory)) {
				// Initialize attachment controller
				AttachmentController.initialize(context);
				// Move the attachment to the storage directory
				File backupFolder = new File(backupDirectory);
				// Files already ending in the encryption suffix are left as they are; others are
				// encrypted into the storage directory under the name AttachmentController derives
				// for this attachment.
				if(!path.endsWith(AttachmentController.encryptionSuffix) && backupFolder.isDirectory()) {
					String targetPath = backupDirectory + "/" + AttachmentController.getEncryptedFilePath(context, attachment);

					File fromFile = new File(path);
					File destinationFile = new File(targetPath);

					FileInputStream fileInputStream = null;
					CipherOutputStream cipherOutputStream = null;
					FileOutputStream fileOutputStream = null;
					try {
						fileInputStream = new FileInputStream(fromFile);
						fileOutputStream = new FileOutputStream(destinationFile);
						// ENCRYPT_MODE: the copy written to the storage directory is ciphertext,
						// and the plain source is deleted once the copy is written.
						Cipher outputCipher = ChatHelper.getAttachmentCipher(attachment, Cipher.ENCRYPT_MODE);

						long fileLength = fromFile.length();
						long bLength = outputCipher.getBlockSize();
						long padFix = fileLength % bLength;
						long bytesToPad;
						if(padFix != 0) {
							bytesToPad = padFix;
						}
						else {
							bytesToPad = bLength;
						}

						cipherOutputStream = new CipherOutputStream(fileOutputStream, outputCipher);
						AppEnvironment.copyStream(fileInputStream, cipherOutputStream);

						// Write the padding
						for(int i = 0; i < bytesToPad; i++)
						{
							cipherOutputStream.write((int)bytesToPad);
						}
						attachment.setPath(targetPath);
						fromFile.delete();
					}
					catch (IOException e) {
						// A failed read or write clears the path, so the attachment is treated as
						// having no local file.
						attachment.setPath("");
					}
					finally {
						// Closing the cipher stream in the finally block also writes its final
						// cipher block and closes the file stream under it.
						try {
							if(fileInputStream != null) {
								fileInputStream.close();
							}
							if(cipherOutputStream != null) {
								cipherOutputStream.close();
							}
							if(fileOutputStream != null) {
								fileOutputStream.close();
							}
						}
						catch (IOException e) {
							// Ignore
						}
					}
				}
			}
		}
		else if(!backupDirectory.isEmpty()) {
			// If an attachment already exists in the storage directory
			File backupFolder = new File(backupDirectory);
			// With no path yet, an encrypted copy already present under the expected name is used.
			if(backupFolder.isDirectory()) {
				String encryptedFilePath = backupDirectory + "/" + AttachmentController.getEncryptedFilePath(context, attachment);
				File encryptedFile = new File(encryptedFilePath);
				// Set its path
				if(encryptedFile.exists()) {
					attachment.setPath(encryptedFilePath);
				}
				else {
					// Prepare fallback path named only by its attachment name
					String filePath = backupDirectory + "/" + AppEnvironment.sanitizeFileName(attachment.getName(), true);
					File file = new File(filePath);

					// Otherwise a plain file named after the attachment is searched: name, then
					// name(1), name(2) and so on, until a file is missing or one whose MD5 equals
					// the attachment's checksum turns up. Example: photo.jpg with another checksum
					// and a matching photo(1).jpg gives photo(1).jpg; without a match the path
					// stays unset.
					if(file.exists()) {
						int c = 1;
						String checksum = attachment.getMd5sum();
						String extension = AppEnvironment.getExtension(filePath);
						String rawName = filePath.substring(0, filePath.length() - extension.length() - 1);
						while(file.exists()) {
							String calculatedMd5 = AppEnvironment.computeMd5(filePath);
							if(calculatedMd5 != null && checksum != null && calculatedMd5.equals(checksum)) {
								attachment.setPath(filePath);
								break;
							}
							filePath = rawName + "(" + c + ")." + extension;
							file = new File(filePath);
							c++;
						}
					}
				}
			}
		}

		// A base64 preview from the server is stored in the image cache for this attachment.
		if(!attachment.getPreviewBase64().isEmpty()) {
			ImageCache.getInstance(context).storeImage(attachment, attachment.getPreviewBase64(),
					ImageMessage.EventType.IMAGE_FROM_CACHE);
		}

		attachment.clearTemporaryValues();

		// Saved only after clearTemporaryValues.
		database.saveAttachment(attachment);
	}

	/**
	 * Verification linking an identity provider to a user by their database ids; null when either
	 * is missing or none is stored.
	 */
	public final Verification getVerification(IdentityProvider idp, UserInfo userInfo) {
		Verification verification = null;
		if(idp == null) return null;
		if(userInfo == null) return null;

		long idpId = idp.getId();
		long userId = userInfo.getId();

		try {
			QueryBuilder builder = database.getVerificationBox().query();
			builder.equal(Verification_.providerDataId, idpId);
			builder.and();
			builder.equal(Verification_.userDataId, userId);
			verification = (Verification) builder.build().findFirst();
		} catch (DbException e) {
			database.handleDbException(e);
		}
		return verification;
	}

	/**
	 * Marks a message deleted on a remote request. With chatJid true, jid is a group thread jid;
	 * otherwise it is the partner's user jid, and the chat comes from that user's conversation.
	 * The stored message stays but is flagged deleted with empty text, and its attachment files
	 * and rows are removed; an unknown chat or message is ignored.
	 */
	public final void deleteMessage(final Account activeAccount, String jid,
									String messageReferenceId,
									boolean chatJid) {

		if (messageReferenceId == null) return;
		if (messageReferenceId.isEmpty()) return;

		Chat chat = null;
		if (chatJid) {
			chat = getChatFromServer(jid, activeAccount, false, false);
		} else {
			UserInfo targetInfo = null;
			try {
				targetInfo = fetchUserInfo(jid, activeAccount, false);
			} catch (MissingModelException missingModelException) {
				// Ignore
			}

			if (targetInfo != null) {
				String conversation = targetInfo.getConversation();
				if (conversation != null && !conversation.isEmpty()) {
					try {
						chat = loadChat(conversation, activeAccount, false);
					} catch (MissingModelException missingModelException) {
						// Ignore
					}
				}
			}
		}

		if(chat == null) {
			return;
		}

		MessageData existingMessage = findMessage(messageReferenceId, chat);
		if (existingMessage != null) {
			// Remove the attachments
			deleteMessageAttachments(activeAccount, messageReferenceId);

			// Delete the message
			existingMessage.setDeleted(true);
			existingMessage.setMessage("");
			database.saveMessageData(existingMessage);

			// Notify the message has been updated
			if (activeAccount.getCompanyActive()) {
				MessageStatusMessage statusMessage =
						new MessageStatusMessage(existingMessage,
								MessageStatusMessage.EventType.UPDATED);
				EventDispatcher.getInstance().dispatch(statusMessage);
			}
		}
	}

	/**
	 * User-level verifications of a user; a null user gives an empty list, and a DbException the
	 * error helper's list.
	 */
	public final List<Verification> getVerifications(final UserInfo userInfo) {
		if(userInfo == null) return new ArrayList<Verification>();

		long userId = userInfo.getId();
		List<Verification> verifications;
		try {
			QueryBuilder builder = database.getVerificationBox().query();
			builder.equal(Verification_.userDataId, userId);
			verifications = builder.build().find();
		} catch (DbException e) {
			verifications = StringUtils.emptyListOnError(database, e);
		}
		return verifications;
	}

	/**
	 * Applies a like from userJid to a stored message, resolving the chat as deleteMessage does.
	 * The count rises only when the payload bookkeeping is new, so the same user liking again
	 * leaves it unchanged; hasLiked is set when the liker is the account itself.
	 */
	public final void likeMessage(Account account, String userJid, String jid, boolean chatJid, String messageId) {
		if(messageId == null) return;
		if(messageId.isEmpty()) return;

		Chat chat = null;
		if(chatJid) {
			chat = getChatFromServer(jid, account, false, false);
		}
		else {
			UserInfo targetInfo = null;
			try {
				targetInfo = fetchUserInfo(jid, account, false);
			} catch (MissingModelException missingModelException) {
				// Ignore
			}

			if(targetInfo != null) {
				String conversation = targetInfo.getConversation();
				if(conversation != null && !conversation.isEmpty()) {
					try {
						chat = loadChat(conversation, account, false);
					}
					catch (MissingModelException missingModelException) {
						// Ignore
					}
				}
			}
		}

		if(chat == null) {
			return;
		}

		MessageData existingMessage = findMessage(messageId, chat);
		if (existingMessage != null) {
			boolean processed = likeMessage(account, existingMessage, userJid);

			if (processed) {
				existingMessage.setNumLikes(existingMessage.getNumLikes() + 1);
				if (userJid.equals(account.getJid())) {
					existingMessage.setHasLiked(true);
				}

				database.saveMessageData(existingMessage);

				// Notify the message has been updated
				if (account.getCompanyActive()) {
					MessageStatusMessage statusMessage =
							new MessageStatusMessage(existingMessage,
									MessageStatusMessage.EventType.UPDATED);
					EventDispatcher.getInstance().dispatch(statusMessage);
				}
			}
		}
	}

	/**
	 * A message whose lifespan has ended is no longer shown: its attachment files are removed and
	 * its chat is told that the message changed.
	 */
	@Override
	public final void removeByReferenceId(final String referenceId) {
		List<MessageData> messages = new ArrayList<>();
		try {
			final QueryBuilder builder = this.database.getMessageDataBox().query();
			builder.equal(MessageData_.referenceId, referenceId);
			messages = builder.build().find();
		} catch(DbException e) {
			this.database.handleDbException(e);
		}
		for(final MessageData message : messages) {
			final Account account;
			try {
				account = message.getChat().getAccount();
			} catch(MissingModelException e) {
				continue;
			}
			if(account == null) continue;
			this.deleteMessageAttachments(account, referenceId);
			if(account.getCompanyActive()) {
				EventDispatcher.getInstance().dispatch(new MessageStatusMessage(message, MessageStatusMessage.EventType.UPDATED));
			}
		}
	}

	/**
	 * Handed to MessageAdapter on a new thread, so the caller returns at once.
	 */
	@Override
	public final void onStatusChanged(final String status) {
		Runnable runnable = new MessageAdapter(this, status);

		new Thread(runnable).start();
	}

	/**
	 * All stored users of the account; a DbException yields the error helper's list.
	 */
	public final List<UserInfo> getUserInfos(final Account account) {
		if(account == null) return new ArrayList<UserInfo>();

		long accountId = account.getId();
		List<UserInfo> userInfos;
		try {
			QueryBuilder builder = database.getUserInfoBox().query();
			builder.equal(UserInfo_.accountDataId, accountId);
			userInfos = builder.build().find();
		} catch (DbException e) {
			userInfos = StringUtils.emptyListOnError(database, e);
		}
		return userInfos;
	}

	/**
	 * Turns an incoming XMPP message into MessageData and stores it through
	 * processIncomingMessage. With chatJid true, jid is a group thread; otherwise it is the
	 * partner's user jid, whose stored conversation gives the chat. A user that fails to load is
	 * fetched again in the background and the message is dropped; a missing chat also drops it.
	 */
	public final void receiveMessage(Account account, String referenceId, String message, String userJid,
									 String jid, boolean chatJid, ExtensionElement... elements) {
		Chat chat;
		if(chatJid) {
			chat = getChatFromServer(jid, account, false, false);
		}
		else {
			UserInfo targetInfo;
			try {
				targetInfo = fetchUserInfo(jid, account, false);
			} catch (MissingModelException missingModelException) {
				requestUserInfo(account, jid);
				return;
			}
			if(targetInfo == null) return;
			String conversation = targetInfo.getConversation();
			if(conversation == null) return;
			if(conversation.isEmpty()) return;

			chat = null;
			try {
				chat = loadChat(targetInfo.getConversation(), account, false);
			}
			catch (MissingModelException missingModelException) {
				// Ignore
			}
		}

		if(chat == null) {
			return;
		}

		MessageData data = new MessageData();
		data.setUserJid(userJid);
		data.setReferenceId(referenceId);
		// Live messages are stored as in order and not yet received; hasSeen follows ownership, so
		// the account's own messages arrive as seen.
		data.setInOrder(true);
		data.setReceived(false);
		data.setMessage(message);
		data.setChat(chat);
		boolean isOwner = account.getJid().equals(userJid);
		data.setOwner(isOwner);
		data.setHasSeen(isOwner);
		// A zero creation time falls back to now; a PubSub timestamp below replaces it.
		if(data.getCreated().getTime() == 0) {
			data.setCreated(new Date(System.currentTimeMillis()));
		}

		// Extensions are applied in order, and a later one that sets a type overrides an earlier
		// one: a subject change followed by attachments ends up as ATTACHMENT.
		if(elements != null) {
			for(int i = 0; i < elements.length; i++) {
				ExtensionElement element = elements[i];
				if(element instanceof PubSubExtension) {
					Date timestamp = ((PubSubExtension) element).timestamp;
					// Server time is shifted to local time by adding the offset: timestamp 10000
					// with offset 1500 gives 11500. sendQueuedMessages subtracts the same offset
					// for outgoing lifespans.
					if(timestamp != null && timestamp.getTime() > 0) {
						// Correct the time with the offset to the server time
						data.setCreated(new Date(apiClient.getServerTimeOffset() + timestamp.getTime()));
					}
				}
				else if(element instanceof SubjectExtension) {
					data.setType(MessageType.CHANGED_SUBJECT);
					SubjectExtension extension = (SubjectExtension) element;
					data.setOldSubject(extension.oldSubject);
					data.setNewSubject(extension.newSubject);
				}
				else if(element instanceof SettingsExtension) {
					data.setType(MessageType.CHANGED_SETTINGS);
				}
				else if(element instanceof SipCodeExtension) {
					data.setType(MessageType.CHANGED_GROUP_CHAT_CODE);
					data.setSipId(((SipCodeExtension) element).sipId);
				}
				else if(element instanceof ClosedExtension) {
					data.setType(MessageType.CLOSED_CHAT);
				}
				else if(element instanceof AttachmentsExtension) {
					data.setType(MessageType.ATTACHMENT);
					for(Attachment attachment : ((AttachmentsExtension) element).attachments) {
						// Each attachment is tied to the message reference and keyed to its chat
						// as stored attachments are: a thread jid for groups, a conversation
						// otherwise.
						attachment.setMessageReferenceId(data.getReferenceId());
						attachment.setMessageData(data);
						attachment.setAccount(account);
						if(chat.getType() == ChatType.GROUP) {
							attachment.setThreadJid(chat.getJid());
						}
						else {
							String conversation = getConversation(chat);
							if(!conversation.isEmpty()) {
								attachment.setConversation(conversation);
							}
						}
						data.addParsedAttachment(attachment);
					}
				}
				else if(element instanceof MembersExtension) {
					data.setType(MessageType.CHANGED_MEMBERS);
					MembersExtension extension = (MembersExtension) element;
					for(String addedJid : extension.addedUserJids) {
						data.addAddedUserJid(addedJid);
					}
					for(String removedJid : extension.removedUserJids) {
						data.addRemovedUserJid(removedJid);
					}
				}
				else if(element instanceof ConferencePayloadExtension) {
					ConferencePayloadExtension extension = (ConferencePayloadExtension) element;
					MessageType messageType = extension.messageType;
					if(messageType != null) {
						data.setType(messageType);
					}
					String roomId = extension.roomId;
					if(roomId != null) {
						data.setRoomId(roomId);
					}
				}
				else if(element instanceof GeolocExtension) {
					GeolocExtension extension = (GeolocExtension) element;
					try {
						// Coordinates arrive as text. If latitude parses and longitude does not,
						// latitude stays set and longitude keeps its previous value.
						data.setLatitude(Double.valueOf(extension.latitude));
						data.setLongitude(Double.valueOf(extension.longitude));
					}
					catch (NumberFormatException e) {
						// Ignore invalid coordinates
					}
				}
				else if(element instanceof RuleExtension) {
					Date lifespan = ((RuleExtension) element).lifespan;
					if(lifespan != null && lifespan.getTime() > 0) {
						// Correct the time with the offset to the server time
						data.setLifespan(new Date(apiClient.getServerTimeOffset() + lifespan.getTime()));
					}
				}
				else if(element instanceof ClientExtension) {
					String client = ((ClientExtension) element).client;
					if(client != null) {
						data.setClient(client);
					}
				}
				else if(element instanceof ChecksumExtension) {
					String checksum = ((ChecksumExtension) element).checksum;
					if(checksum != null) {
						data.setChecksum(checksum);
					}
				}
				else if(element instanceof ByJidExtension) {
					String byJid = ((ByJidExtension) element).byJid;
					if(byJid != null) {
						data.setByJid(byJid);
					}
				}
				else if(element instanceof RequestExtension) {
					RequestExtension extension = (RequestExtension) element;
					ArrayList<String> payloadUserJids = extension.userJids;
					if(payloadUserJids != null) {
						for(String payloadUserJid : payloadUserJids) {
							data.addPayloadUserJid(payloadUserJid);
						}
					}
					String idpId = extension.idpId;
					if(idpId != null) {
						data.setIdpId(idpId);
					}
					String idpTitle = extension.idpTitle;
					if(idpTitle != null) {
						data.setIdpTitle(idpTitle);
					}
					String questionStyle = extension.questionStyle;
					if(questionStyle != null) {
						data.setQuestionStyle(questionStyle);
					}
					data.setMultiAnswer(extension.multiAnswer);
					ArrayList<MessagePayloadOption> options = extension.options;
					if(options != null) {
						for(MessagePayloadOption option : options) {
							data.addPayloadOption(option);
						}
					}
					HashMap<String, String> answers = extension.answers;
					if(answers != null) {
						// The answers map holds user jid to answer text; each entry becomes one
						// MessagePayloadAnswer.
						for(String answerUserJid : answers.keySet()) {
							MessagePayloadAnswer answer = new MessagePayloadAnswer();
							answer.setUserJid(answerUserJid);
							answer.setAnswer(answers.get(answerUserJid));
							data.addPayloadAnswer(answer);
						}
					}
					MessageType messageType = extension.messageType;
					if(messageType != null) {
						data.setType(messageType);
					}
				}
			}
		}

		// Notify whether the message is new or replaced an existing one
		if(!processIncomingMessage(chat, data)) {
			// processIncomingMessage returns true for a message already stored, so false means new
			// and RECEIVED is announced, while true leads to UPDATED.
			if(account.getCompanyActive()) {
				EventDispatcher.getInstance().dispatch(
						new MessageStatusMessage(data, MessageStatusMessage.EventType.RECEIVED));
			}
		}
		else if(account.getCompanyActive()) {
			EventDispatcher.getInstance().dispatch(
					new MessageStatusMessage(data, MessageStatusMessage.EventType.UPDATED));
		}
	}

	/**
	 * A user's own verifications followed by those of the user's company, when that company is
	 * stored.
	 */
	public final ArrayList<Verification> getAllVerifications(UserInfo userInfo) {
		ArrayList<Verification> verifications = new ArrayList<Verification>();
		if(userInfo == null) return verifications;

		List<Verification> userVerifications = getVerifications(userInfo);
		if(userVerifications != null) {
			verifications.addAll(userVerifications);
		}

		// Include the verifications of the user's company
		Company company = findCompany(userInfo.getCompanyId());
		if(company != null) {
			List companyVerifications = getVerifications(company);
			if(companyVerifications != null) {
				verifications.addAll(companyVerifications);
			}
		}
		return verifications;
	}

	/**
	 * Applies an XMPP presence string: available is ONLINE, unavailable and xa are OFFLINE, away
	 * is AWAY, dnd is BUSY; any other string is ignored. Nothing happens when the status equals
	 * the one held.
	 */
	public final void updatePresence(Account account, String jid, String presence) {
		PresenceStatus status;

		if (presence.equals("available")) {
			status = PresenceStatus.ONLINE;
		} else if (presence.equals("unavailable") || presence.equals("xa")) {
			status = PresenceStatus.OFFLINE;
		} else if (presence.equals("away")) {
			status = PresenceStatus.AWAY;
		} else if (presence.equals("dnd")) {
			status = PresenceStatus.BUSY;
		} else {
			return;
		}

		PresenceStatus previousStatus;
		synchronized (presenceByJid) {
			previousStatus = (PresenceStatus) presenceByJid.get(jid);
		}

		// An absent entry reads as null here, so an OFFLINE report for a jid not in the map still
		// runs through and announces OFFLINE.
		if (previousStatus == status) {
			return;
		}

		UserInfo user = findUserInfo(account, jid);

		// Offline removes the jid and sends a stop-composing event for the user in each chat where
		// they are listed; the composing lists themselves are not changed.
		if (status == PresenceStatus.OFFLINE) {
			synchronized (presenceByJid) {
				try {
					presenceByJid.remove(jid);
				} catch (UnsupportedOperationException e) {
					presenceByJid.put(jid, status);
				}
			}
			HashMap map = composingByJid;
			synchronized (map) {
				for(String chatJid : composingByJid.keySet()) {
					List<UserInfo> composingList = this.composingByJid.get(chatJid);
					Chat chat = findChat(account, chatJid);
					if(composingList != null && chat != null && account.getCompanyActive()) {
						for (UserInfo composingUser : composingList) {
							if (jid.equals(composingUser.getJid())) {
								EventDispatcher.getInstance().dispatch(new ComposingMessage(composingUser, chat, false));
								break;
							}
						}
					}
				}
			}
		} else {
			synchronized (presenceByJid) {
				presenceByJid.put(jid, status);
			}
		}

		// Users not stored get no event. For the account's own jid a non-offline status is also
		// saved on the account.
		if (user != null){
			if (jid.equals(account.getJid())) {
				if (status != PresenceStatus.OFFLINE) {
					account.setStatus(status);
					database.saveAccount(account);
				}
			}
			if(account.getCompanyActive()) {
				final PresenceMessage message = new PresenceMessage(user, status);
				EventDispatcher.getInstance().dispatch(message);
			}
		}

	}

	/**
	 * Load chat
	 * Uses current thread
	 *
	 * @param jid
	 * Conversation id
	 */
	public final synchronized Chat loadChat(String jid, Account account, boolean skipCache) throws MissingModelException {
		if(jid == null) {
			return null;
		}
		if(jid.isEmpty()) {
			return null;
		}

		if(account == null) {
			return null;
		}

		Chat chat = null;
		if(!skipCache) {
			chat = findChatByConversation(account, jid);

			if(chat != null) {
				return chat;
			}
		}

		int count = 0;
		// count++ < 8 lets count 0 to 7 through, so at most 8 requests.
		while(chat == null && count++ < 8) {
			if(AppState.isShuttingDown()) {
				return null;
			}
			chat = apiClient.getConversation(account, jid);
			if(chat == null) {
				boolean isConnected = AppEnvironment.isConnected(context);
				if (!isConnected) {
					break;
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException ignored) {}
			}
		}

		if(chat != null) {
			// fetchUserInfo stores a newly fetched partner through updateUserInfo, which adds a
			// chat for a user with a conversation, so the stored chat can exist by the time
			// findChat runs; if it still does not, null is returned.
			UserInfo user = fetchUserInfo(chat.getJid(), account, false);
			if(user != null) {
				Chat storedChat = findChat(account, user.getJid());

				if(storedChat != null) {
					if(chat.getParsedDisclaimers() != null) {
						storedChat.setDisclaimerData(chat.getDisclaimerData());
					}
					if(chat.isReceivedWhiteboard()) {
						storedChat.setReceivedWhiteboard(true);
						storedChat.setWhiteboard(chat.isWhiteboard());
					}
					saveChat(storedChat);
				}
				return storedChat;
			}
		}

		return chat;
	}

	/**
	 * Records answers of user from to a request message. With fromMessageCheck, to is a group
	 * thread jid; otherwise a user jid whose conversation gives the chat. Nothing is stored unless
	 * the message is a verification or question request, from is one of its targets, and from has
	 * not answered yet or the request takes several answers.
	 */
	public final synchronized void submitPayloadAnswers(final String from, final String to, final String messageReference,
											final Account account, final boolean fromMessageCheck, final List<String> answers) {
		if(messageReference == null) {
			return;
		}
		if(messageReference.isEmpty()) {
			return;
		}

		if(answers == null || answers.isEmpty()) {
			return;
		}

		Chat chat = null;
		if(fromMessageCheck) {
			chat = getChatFromServer(to, account, false, false);
			if(chat == null) {
				return;
			}
		} else {
			String conversation = null;
			try {
				UserInfo user = fetchUserInfo(to, account, false);
				if (user == null) {
					return;
				}

				conversation = user.getConversation();
			} catch (MissingModelException ignored) {}

			if (conversation == null || conversation.isEmpty()) {
				return;
			}

			try {
				chat = loadChat(conversation, account, false);
			} catch (MissingModelException ignored) {}
		}

		if(chat == null) {
			return;
		}

		MessageData message = findMessage(messageReference, chat);
		if(message == null) {
			return;
		}

		MessagePayload requestPayload = null;
		if (message.getType() == MessageType.REQUEST_VERIFICATION
				|| message.getType() == MessageType.REQUEST_QUESTION) {
			requestPayload = message.getMessagePayload(MessagePayloadType.REQUEST);
		}
		if (requestPayload == null) {
			return;
		}

		if (!requestPayload.isTargetedByRequest(from)) {
			return;
		}

		List<MessagePayloadAnswer> previousAnswers = requestPayload.getAnswersForJid(from);
		if (!previousAnswers.isEmpty() && !requestPayload.isMultiAnswer()) {
			return;
		}

		if (message.getType() == MessageType.REQUEST_VERIFICATION) {
			// A single accepted answer to a verification refreshes the answering user from the
			// server, ignoring the stored copy.
			if (answers.size() == 1 && answers.get(0).equals("accepted")) {
				try {
					fetchUserInfo(from, account, true);
				} catch (MissingModelException ignored) {
				}
			}
		}

		for (String answer : answers) {
			// createPayloadAnswer returns a stored answer with the same user and text when there
			// is one, so a repeated answer is put again instead of added twice.
			MessagePayloadAnswer payloadAnswer = createPayloadAnswer(account, requestPayload, from, answer);
			if (payloadAnswer != null) {
				try {
					database.getMessagePayloadAnswerBox().put(payloadAnswer);
				} catch (DbException e) {
					database.handleDbException(e);
				}
				requestPayload.addMessagePayloadAnswer(payloadAnswer);
			}
		}
		database.saveMessagePayload(requestPayload);
		if(account.getCompanyActive()) {
			EventDispatcher.getInstance().dispatch(new MessageStatusMessage(message, MessageStatusMessage.EventType.ANSWERED));
		}

	}

	/**
	 * Second-factor step of a login: sends the token with the login id and name; a saved login
	 * stores the checksum code and starts a soft sync, whose result is returned.
	 */
	public final boolean addTwoFactorToken(String loginId, String passwordOrUsername, String secret) throws MessageServerException {
		HashMap map = StringUtils.createParams(apiClient, "loginId", loginId, "name", passwordOrUsername);
		map.put("token", secret);
		Object responseObject = apiClient.sendRequest("auth", "add2FactorToken", map);
		boolean success = false;
		if(responseObject != null) {
			success = apiClient.saveLogin(ApiClient.toMap(responseObject));
		}
		if(success) {
			String checksumCode = AppEnvironment.getChecksumCode(context);
			preferences.putString(".checksum_code", checksumCode);
			success = startSync(true);
		}

		return success;
	}

	/**
	 * Get chat from server
	 * Uses current thread
	 *
	 * @param jid
	 * Chat jid
	 */
	public final synchronized Chat getChatFromServer(String jid, Account account, boolean skipCache, boolean freeSpace) {
		if(jid == null) {
			return null;
		}
		if(jid.isEmpty()) {
			return null;
		}

		if(account == null) {
			return null;
		}

		Chat chat = null;
		if(!skipCache) {
			chat = findChat(account, jid);
			if(chat != null) {
				return chat;
			}
		}

		int count = 0;
		while(chat == null && count++ < 8) {
			if(AppState.isShuttingDown()) {
				return null;
			}
			try {
				chat = apiClient.getThread(jid, account, true, freeSpace);
			} catch(MissingModelException e) {
				deleteChat(account, jid);
				break;
			}
			if(chat == null) {
				boolean isConnected = AppEnvironment.isConnected(context);
				if (!isConnected) {
					return null;
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException ignored) {}
			}
		}

		if(chat == null) {
			return null;
		}
		chat.setExistsOnServer(true);
		if(freeSpace && !chat.isHasSeen()) {
			chat.setHasSeen(true);
		}
		// A chat that saveChat rejects is not returned.
		if(!saveChat(chat)) {
			return null;
		}

		return chat;
	}

	/**
	 * Starts email registration when the app config enables it; a server message containing
	 * "already exists" becomes a MessageServerException with code -32102. With registration
	 * disabled no request is made and false is returned.
	 */
	public final boolean requestEmailRegistration(String email) throws MessageServerException {
		boolean success = false;
		Object responseObject;
		if(AppConfig.getInstance().registrationEnabled){
			HashMap<String, Object> subReq = new HashMap<String, Object>();
			subReq.put("email", email);
			responseObject = apiClient.sendRequest("auth", "registerByEmail", subReq);
			if (responseObject != null && !(responseObject instanceof String) && responseObject instanceof Map) {
				Map responseObjectMap = (Map) responseObject;
				if (responseObjectMap.get("message") != null) {
					String message = responseObjectMap.get("message").toString();
					if(message.contains("already exists")) {
						throw new MessageServerException(-32102,
								new Exception(message));
					}
				}
				success = (Boolean) responseObjectMap.get("succes");
			}
		}
		return success;
	}

	/**
	 * Stores a CONFERENCE payload holding the room id of a conference message; a message without
	 * room id is skipped, and createMessagePayload reuses an existing payload of that type.
	 */
	public final synchronized void processConferenceEvent(final Account account, final MessageData message) {
		final String roomId = message.getRoomId();
		if(roomId == null) {
			return;
		}
		final MessagePayload payload = createMessagePayload(account, message, MessagePayloadType.CONFERENCE);
		if(payload == null) {
			return;
		}
		payload.setRoomId(roomId);
		payload.getId();

		database.saveMessagePayload(payload);
	}

	/**
	 * Returns the users marked composing in the chat. When the chat has entries the live list held
	 * in composingByJid is returned, read after the lock is released; otherwise a new empty list.
	 */
	public final List<UserInfo> getChatMembers(final Chat chat) {
		List<UserInfo> chatMembers;
		synchronized (composingByJid) {
			chatMembers = composingByJid.get(chat.getJid());
			if(chatMembers == null) {
				chatMembers = new ArrayList<UserInfo>();
			}
		}
		return chatMembers;
	}

	/**
	 * Blocks a contact or private chat: the XMPP block must succeed, then the conversation is
	 * hidden on the server, and only after both does the chat lose its attachment files and get
	 * stored hidden and blocked. Group chats and a missing account or connection return false.
	 */
	public final boolean blockChat(final Chat chat) {
		if(chat == null) {
			return false;
		}
		if(chat.getType() == ChatType.CONTACT || chat.getType() == ChatType.PRIVATE) {} else {
			return false;
		}
		Account account = null;
		try {
			// keeps the catch below legal for the compiler
			if (false) {
				throw (MissingModelException) null;
			}
			account = chat.getAccount();
		} catch(MissingModelException e) {}
		if(account == null) {
			return false;
		}
		final XmppManager connection = getXmppConnection(account, true);
		if(connection == null) {
			return false;
		}
		if(connection.setBlocked(chat.getJid(), true) == null) {
			return false;
		}
		boolean success = hideConversation(chat);
		if(success) {
			deleteChatAttachments(chat);
			chat.setHidden(true);
			chat.setBlocked(true);
			saveChat(chat);
		}
		return success;
	}

	/**
	 * Links a disclaimer to a chat once. Returns true only when a new ChatDisclaimer link was
	 * created and the chat saved; an existing link returns false, which saveChat uses to announce
	 * new links only.
	 */
	public final boolean addDisclaimerToChat(final DisclaimerData disclaimerData, final Chat chat) {
		if(disclaimerData == null) {
			return false;
		}
		if(chat == null) {
			return false;
		}
		long disclaimerId = disclaimerData.getId();
		long chatId = chat.getId();

		ChatDisclaimer chatDisclosure;
		try {
			QueryBuilder builder = database.getChatDisclaimerBox().query();
			builder.equal(ChatDisclaimer_.disclaimerDataId, disclaimerId);
			builder.and();
			builder.equal(ChatDisclaimer_.chatDataId, chatId);
			chatDisclosure = (ChatDisclaimer) builder.build().findFirst();
		} catch (DbException e) {
			database.handleDbException(e);
			chatDisclosure = null;
		}
		if(chatDisclosure == null) {
			chatDisclosure = new ChatDisclaimer();
			chatDisclosure.setChat(chat);
			chatDisclosure.setDisclaimer(disclaimerData);
			try {
				database.getChatDisclaimerBox().put(chatDisclosure);
			} catch (DbException e) {
				database.handleDbException(e);
			}
			chat.addDisclaimer(chatDisclosure);
			saveChat(chat);
			return true;
		}

		return false;
	}

	/**
	 * Conversation id of a one-to-one chat, read from the stored partner user under the chat's
	 * jid; "" when the chat, its account or the user is missing. Callers test isEmpty before
	 * server calls.
	 */
	public final String getConversation(Chat chat) {
		if(chat == null) {
			return "";
		}
		Account account = null;
		try {
			// keeps the catch below legal for the compiler
			if (false) {
				throw (MissingModelException) null;
			}
			account = chat.getAccount();
		} catch(MissingModelException e) {}
		if(account == null) {
			return "";
		}
		UserInfo user = findUserInfo(account, chat.getJid());
		if(user != null) {
			String conversation = user.getConversation();
			if(conversation != null) {
				return conversation;
			}
		}
		return "";
	}

	/**
	 * Hides a contact or private conversation on the server; on a true result the chat's
	 * attachment files are deleted and the chat is stored hidden. Server errors count as failure.
	 */
	public final boolean hideConversation(Chat chat) {
		if(chat == null) {
			return false;
		}
		if(chat.getType() == ChatType.CONTACT || chat.getType() == ChatType.PRIVATE) {} else {
			return false;
		}
		Account account = null;
		try {
			// keeps the catch below legal for the compiler
			if (false) {
				throw (MissingModelException) null;
			}
			account = chat.getAccount();
		} catch(MissingModelException e) {}
		if(account == null) {
			return false;
		}
		String conversationId = getConversation(chat);
		if(conversationId.isEmpty()) {
			return false;
		}
		String me = account.getJid();
		String withJid = chat.getJid();
		HashMap subReq = StringUtils.createParams(apiClient, "userJid", me, "conversation", conversationId);
		subReq.put("withJid", withJid);
		subReq.put("hidden", Boolean.TRUE);
		boolean success = false;
		Object responseObject = null;
		try {
			// keeps the catch below legal for the compiler
			if (false) {
				throw (MessageServerException) null;
			}
			responseObject = apiClient.sendRequest("chat", "setConversationHidden", subReq);
		} catch(MessageServerException e) {}
		if(responseObject != null && !(responseObject instanceof String)) {
			success = (boolean) responseObject;
		}
		if(success) {
			deleteChatAttachments(chat);
			chat.setHidden(true);
			saveChat(chat);
		}
		return success;
	}

	/**
	 * Stores a members-changed message as a payload of added or removed user jids. Returns true
	 * only when the payload was new (id 0 before its first save), so replaying the same message
	 * reports no change.
	 */
	public final synchronized boolean updateChatMembers(Account account, final MessageData message, final boolean addUsers) {

		List<String> userJids = null;
		MessagePayloadType payloadType = null;
		if(addUsers) {
			userJids = message.getAddedUserJids();
			payloadType = MessagePayloadType.USERS_ADDED_TO_CHAT;
		} else {
			userJids = message.getRemovedUserJids();
			payloadType = MessagePayloadType.USERS_REMOVED_FROM_CHAT;
		}

		if(userJids == null) {
			return false;
		}

		final MessagePayload payload = createMessagePayload(account, message, payloadType);
		if(payload == null) {
			return false;
		}
		final boolean existedAlready = payload.getId() > 0;

		database.saveMessagePayload(payload);

		MessagePayloadUser payloadUser;
		for(String userJid : userJids) {
			// createPayloadUser reuses an existing row per payload and jid; the payload is saved
			// after each link.
			payloadUser = createPayloadUser(account, payload, userJid);
			if(payloadUser != null) {
				database.saveMessagePayloadUser(payloadUser);
				payload.addMessagePayloadUser(payloadUser);
				database.saveMessagePayload(payload);
			}
		}

		return !existedAlready;
	}

	/**
	 * Coworker chats for one server page of 20, sorted by name. Server users not newer than the
	 * stored copy use that copy; newer or unknown ones are fetched in one batch and stored. Only
	 * users with a stored chat end up in the result, and private accounts skip the server and get
	 * an empty list.
	 */
	public final ArrayList<Chat> getCoWorkerChats(final Account account, boolean asc, final int page) throws MessageServerException {
		ArrayList<UserInfo> userList = new ArrayList<UserInfo>();
		ArrayList<String> jidList = new ArrayList<String>();

		if(!account.isPrivateAccount()){
			HashMap map = new HashMap();
			map.put("userJid", account.getJid());
			map.put("page", page);
			map.put("itemsPerPage", 20);
			map.put("orderBy", "name");
			map.put("descending", asc);
			map.put("includeVCard", Boolean.TRUE);
			map.put("includeAvatar", Boolean.FALSE);
			ArrayList<UserInfo> remoteUsers = (ArrayList<UserInfo>) ApiClient.parseUserInfos(
					apiClient.sendRequest("chat", "getCoWorkers", map), account);

			UserInfo existingUserInfo;
			for (UserInfo userInfo : remoteUsers) {
				existingUserInfo = findUserInfo(account, userInfo.getJid());

				if (existingUserInfo != null) {
					if (userInfo.getModified().getTime() > existingUserInfo.getModified().getTime()) {
						jidList.add(userInfo.getJid());
					} else {
						userList.add(existingUserInfo);
					}
				} else {
					jidList.add(userInfo.getJid());
				}
			}

			if (!jidList.isEmpty()) {
				ArrayList<UserInfo> fullUsers = addMembersFromServer(jidList, account, true);
				if(fullUsers != null) {
					userList.addAll(fullUsers);
				}
			}
		}

		ArrayList<Chat> chats = new ArrayList<Chat>();

		Chat chat = null;
		for(UserInfo user : userList){
			chat = findChat(account, user.getJid());
			if(chat != null) {
				chats.add(chat);
			}
		}

		return chats;
	}

	/**
	 * Drops the ChatMember link between user and chat, if there is one; nothing happens during
	 * shutdown.
	 */
	public final synchronized void removeMember(UserInfo userInfo, Chat chat) {

		if(AppState.isShuttingDown()) {
			return;
		}

		ChatMember member = database.getChatMember(chat.getId(), userInfo.getId());
		if(member == null) {
			return;
		}
		try {
			database.getChatUserBox().remove(member);
		} catch (DbException e) {
			database.handleDbException(e);
		}
	}

	/**
	 * Links a stored user to a stored chat. Both need a database id and a non-empty jid, the link
	 * must not exist yet, and a one-to-one chat only takes its partner (user jid equals chat jid).
	 * Returns true only for a new link, which saveChat counts as a change.
	 */
	public final synchronized boolean addMember(UserInfo userInfo, Chat chat) {

		if(userInfo == null) {
			return false;
		}
		if(userInfo.getId() < 1) {
			return false;
		}
		if(userInfo.getJid().isEmpty()) {
			return false;
		}
		if(chat == null) {
			return false;
		}
		if(chat.getId() < 1) {
			return false;
		}
		if(chat.getJid().isEmpty()) {
			return false;
		}

		ChatMember member = database.getChatMember(chat.getId(), userInfo.getId());
		if(member != null) {
			return false;
		}

		if(!chat.isMultiUserChat()) {
			if(!chat.getJid().equals(userInfo.getJid())) {
				return false;
			}
		}

		member = new ChatMember();
		member.setChat(chat);
		member.setUser(userInfo);
		try {
			database.getChatUserBox().put(member);
		} catch (DbException e) {
			database.handleDbException(e);
		}
		chat.addMember(member);

		return true;
	}

	/**
	 * Get last used account
	 *
	 * @return Account
	 */
	public final Account getCurrentAccount() { return getLastUsedAccount(); }

	/**
	 * Reads the last used account id from preferences, 0 meaning none. A missing or stale id falls
	 * back to the first stored account, whose id is then stored; with no accounts the result is
	 * null.
	 */
	public final Account getLastUsedAccount() {
		Account account = null;
		final long lastUsedAccountId = preferences.getLong(0L,
				".account_last_used");

		if (lastUsedAccountId != 0L) {
			account = database.getAccount(lastUsedAccountId);
		}

		if(account == null) {
			Iterator iterator = database.getAllAccounts().iterator();
			if(iterator.hasNext()) {
				account = (Account) iterator.next();
			}
			if (account != null) {
				preferences.putLong(account.getId(), ".account_last_used");
			}
		}

		return account;
	}

	/**
	 * Remove all verifications of the user for an identity provider
	 *
	 * @param identityProvider
	 * The identity provider
	 * @return boolean
	 * True if removed successfully from the server
	 */
	public final boolean removeVerifications(final IdentityProvider identityProvider) throws MessageServerException {
		if(identityProvider == null) {
			return false;
		}
		final String idpId = identityProvider.getIdpId();
		HashMap map = new HashMap();
		map.put("idpId", idpId);
		Object responseObject = apiClient.sendRequest("user", "removeVerification", map);
		boolean success = ApiClient.toBoolean(responseObject);
		if(success) {
			UserInfo accountUser;
			Verification verification;
			for(Account account : (ArrayList<Account>) database.getAllAccounts()) {

				accountUser = null;
				try {
					// keeps the catch below legal for the compiler
					if (false) {
						throw (MissingModelException) null;
					}
					accountUser = account.getUser();
				} catch(MissingModelException ignored) {}
				if(accountUser == null) {
					continue;
				}

				verification = getVerification(identityProvider, accountUser);
				if(verification == null) {
					continue;
				}

				try {
					database.getVerificationBox().remove(verification);
				} catch (DbException e) {
					database.handleDbException(e);
				}
			}

			startSync(true);
		}

		return success;
	}

	/**
	 * Add members to a existing chat
	 *
	 * @param chat
	 * Existing chat
	 * @param userInfos
	 * List of new members
	 * @return boolean
	 * True if added successfully
	 */
	public final boolean addMembersToChat(final Chat chat, final List<UserInfo> userInfos) throws MessageServerException {
		Account account = null;
		try {
			// keeps the catch below legal for the compiler
			if (false) {
				throw (MissingModelException) null;
			}
			account = chat.getAccount();
		} catch(MissingModelException ignored) {}
		if(account == null) {
			return false;
		}
		if(!chat.isMultiUserChat()) {
			return false;
		}
		int size = chat.getMembers().size();
		if(size + userInfos.size() > getMaxMembersLimit(chat)) {
			return false;
		}
		List<String> addedUserJids = new ArrayList<>();
		for(UserInfo userInfo : userInfos) {
			addedUserJids.add(userInfo.getJid());
		}
		final String chatJid = chat.getJid();
		final String me = account.getJid();
		HashMap map = StringUtils.createParams(apiClient, "threadJid", chatJid, "userJid", me);
		map.put("addedUserJids", addedUserJids);
		Object responseObject = apiClient.sendRequest("chat", "addMembers", map);
		boolean success = false;
		if(responseObject != null && !(responseObject instanceof String)){
			success = (boolean) responseObject;
		}
		if(success) {
			for(UserInfo userInfo : userInfos) {
				addMember(userInfo, chat);
			}
			saveChat(chat);
			if(account.getCompanyActive()) {
				EventDispatcher.getInstance().dispatch(new ChatStatusMessage(chat, ChatStatusMessage.EventType.MEMBERS_UPDATED));
			}
		}
		return success;
	}

	/**
	 * Get disclaimer for chat from server
	 *
	 * @param disclaimerId
	 * The disclaimer id
	 * @param chat
	 * The chat
	 * @param account
	 * The owner account
	 * @param skipCache
	 * Set to true if you want to skip the cache to find the disclaimer
	 * @return DisclaimerData
	 * The found disclaimer.
	 */
	public final synchronized DisclaimerData getDisclaimerForChat(final String disclaimerId, final Chat chat,
																   final Account account, boolean skipCache) {

		if(AppState.isShuttingDown()) {
			return null;
		}

		if(disclaimerId.isEmpty()) {
			return null;
		}

		if(chat == null) {
			return null;
		}

		if(account == null) {
			return null;
		}

		if(!skipCache) {
			DisclaimerData storedDisclaimer = findDisclaimer(disclaimerId);
			if(storedDisclaimer != null) {
				return storedDisclaimer;
			}
		}

		DisclaimerData returnDisclaimer = null;

		final ArrayList<DisclaimerData> disclaimerList;
		if(chat.isMultiUserChat()) {
			disclaimerList = (ArrayList<DisclaimerData>) apiClient.getDisclaimers(chat.getJid(), account.getJid());
		} else {
			final String conversationId = getConversation(chat);
			if(conversationId.isEmpty()) {
				return null;
			}
			disclaimerList = (ArrayList<DisclaimerData>) apiClient.getDisclaimers(conversationId, account.getJid());
		}

		DisclaimerData storedDisclaimer;
		for (DisclaimerData remoteDisclaimerData : disclaimerList) {
			if(skipCache) {
				storedDisclaimer = findDisclaimer(remoteDisclaimerData.getDisclaimerId());
				if (storedDisclaimer != null) {
					// Set id to retain all answers
					remoteDisclaimerData.setId(storedDisclaimer.getId());
				}
			}

			// Group disclaimers take the chat's company name; for others the name comes from the
			// first stored user with the disclaimer's company id.
			if(chat.isMultiUserChat()) {
				remoteDisclaimerData.setCompanyName(chat.getCompanyName());
			} else {
				UserInfo chatUserInfo;
				try {
					QueryBuilder builder = database.getUserInfoBox().query();
					builder.equal(UserInfo_.companyId, remoteDisclaimerData.getCompanyId());
					chatUserInfo = (UserInfo) builder.build().findFirst();
				} catch (DbException e) {
					database.handleDbException(e);
					chatUserInfo = null;
				}
				if (chatUserInfo != null) {
					remoteDisclaimerData.setCompanyName(chatUserInfo.getCompanyName());
				}
			}
			try {
				database.getDisclaimerDataBox().put(remoteDisclaimerData);
			} catch (DbException e) {
				database.handleDbException(e);
			}

			if (disclaimerId.equals(remoteDisclaimerData.getDisclaimerId())) {
				returnDisclaimer = remoteDisclaimerData;
			}

			addDisclaimerToChat(remoteDisclaimerData, chat);

			// Fire event to indicate receive of disclaimer
			final DisclaimerUpdateMessage event = new DisclaimerUpdateMessage(remoteDisclaimerData, chat);
			EventDispatcher.getInstance().dispatch(event);
		}

		return returnDisclaimer;
	}

	/**
	 * Debounced update: the single callback task is removed from the handler and posted again, so
	 * only the last call's delay counts. forContacts waits 2000 ms, otherwise 16 ms. Example:
	 * three calls 500 ms apart with forContacts run the task once, 2000 ms after the third.
	 */
	public final synchronized void scheduleUpdate(boolean forContacts) {
		if(callback == null) {
			callback = new DelayedTask(this, 1);
		} else {
			handler.removeCallbacks(callback);
		}
		long delay;
		if(forContacts) {
			delay = 2000;
		} else {
			delay = 16;
		}
		handler.postDelayed(callback, delay);
	}

	/**
	 * Records a like as a MESSAGE_LIKED payload with one payload user row per liker. Returns true
	 * when the payload or the liker's row is new: a first like creates both, a second liker adds a
	 * row, and the same liker again changes nothing and returns false.
	 */
	public final boolean likeMessage(final Account account, final MessageData message, final String userJid) {

		synchronized (this) {

			final boolean newPayload;
			final boolean newPayloadUser;

			final MessagePayloadType payloadType = MessagePayloadType.MESSAGE_LIKED;
			if (userJid == null) return false;

			final MessagePayload payload = createMessagePayload(account, message, payloadType);
			if (payload == null) return false;
			newPayload = payload.getId() <= 0;

			database.saveMessagePayload(payload);

			final MessagePayloadUser payloadUser = createPayloadUser(account, payload, userJid);
			if (payloadUser == null) return false;

			newPayloadUser = payloadUser.getId() <= 0;
			database.saveMessagePayloadUser(payloadUser);

			payload.addMessagePayloadUser(payloadUser);
			database.saveMessagePayload(payload);

			return newPayload || newPayloadUser;
		}
	}

	/**
	 * Identity provider by id, from the store unless forceFetch, else from auth.getIdp with up to
	 * 8 tries 50 ms apart. Logging out or going offline returns null; a fetched provider is
	 * stored, keeping the stored row's id.
	 */
	public final IdentityProvider getIdentityProvider(final String idpId, boolean forceFetch) {
		if (AppState.isLoggingOut()) return null;
		if (idpId == null) return null;
		if (idpId.isEmpty()) return null;

		IdentityProvider identityProvider = null;
		if (!forceFetch) {
			identityProvider = findIdentityProvider(idpId);
			if (identityProvider != null) return identityProvider;
		}
		int count = 0;
		while(identityProvider == null && count++ < 8) {
			if (AppState.isLoggingOut()) return null;

			final HashMap params = new HashMap();
			params.put("idpId", idpId);
			identityProvider = null;
			try {
				identityProvider = apiClient.parseIdentityProvider(apiClient.call("auth", "getIdp", params));
			} catch (MessageServerException e) {
			}
			if (identityProvider == null) {
				if (AppEnvironment.isOnline(context)) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
					}
				} else {
					return null;
				}
			}
		}
		if (identityProvider != null) storeIdentityProvider(identityProvider);
		return identityProvider;
	}

	/**
	 * Starts a SAML login; the response is parsed like in linkIdpLogin, with the Location header
	 * kept as location. Server errors give null.
	 */
	public final SamlLoginResult requestSamlLogin(final String part, final String secret, final String redirectUri) {
		final ApiClient client = apiClient;
		final HashMap params = new HashMap();
		params.put("consumerKey", client.consumerKey);
		params.put("uriParam", part);
		params.put("secret", secret);
		if (!redirectUri.isEmpty()) params.put("redirectUri", redirectUri);

		Map response = null;
		try {
			response = ApiClient.toMap(client.call("auth", "samlLogin", params));
		} catch (MessageServerException ignored) {
		}
		SamlLoginResult result = null;
		if (response != null) {
			final Map headers = (Map) response.get("headers");
			if (headers != null) {
				final Map cookies = (Map) headers.get("Set-Cookie");
				String loginId = null;
				if (cookies != null && cookies.get("samlLoginId") != null) {
					// Cookie value without its attributes
					loginId = cookies.get("samlLoginId").toString();
					final int index = loginId.indexOf(";");
					if (index != -1) loginId = loginId.substring(0, index);
				}
				String location = null;
				if (headers.get("Location") != null) location = headers.get("Location").toString();

				if (loginId != null && location != null) {
					result = new SamlLoginResult(8);
					result.loginId = loginId;
					result.location = location;
				}
			}
		}
		return result;
	}

	/**
	 * Stores a question request as rows under one REQUEST payload: its options, answers and target
	 * users. An option whose encrypted name is already stored for the payload is skipped, so a
	 * replay adds none twice. ANSWERED is announced whenever the message carries an answer list.
	 */
	public final synchronized void applyPollPayloads(final Account account, final MessageData message) {

		final List<MessagePayloadOption> payloadOptions = message.getPayloadOptions();
		if (payloadOptions == null) return;

		final MessagePayloadType payloadType = MessagePayloadType.REQUEST;
		final MessagePayload payload = createMessagePayload(account, message, payloadType);
		if (payload == null) return;

		payload.setMultiAnswer(message.isMultiAnswer());
		payload.setQuestionStyle(message.getQuestionStyle());

		payload.getId();
		for (MessagePayloadOption payloadOption : payloadOptions) {
			final String name = ChatHelper.encryptGeneral(payloadOption.getName());
			final long payloadId = payload.getId();
			MessagePayloadOption currentOption;
			try {
				final QueryBuilder builder = database.getMessagePayloadOptionBox().query();
				builder.equal(MessagePayloadOption_.payloadDataId, payloadId);
				builder.and();
				builder.equal(MessagePayloadOption_.name, name);
				currentOption = (MessagePayloadOption) builder.build().findFirst();
			} catch (DbException e) {
				database.handleDbException(e);
				currentOption = null;
			}
			if (currentOption != null) continue;
			payloadOption.setPayload(payload);
			try {
				database.getMessagePayloadOptionBox().put(payloadOption);
			} catch (DbException e) {
				database.handleDbException(e);
			}

			payload.addMessagePayloadOption(payloadOption);
		}
		database.saveMessagePayload(payload);

		final List<MessagePayloadAnswer> payloadAnswers = message.getPayloadAnswers();
		if (payloadAnswers != null) {

			for (MessagePayloadAnswer payloadAnswer : payloadAnswers) {
				final MessagePayloadAnswer messagePayloadAnswer = createPayloadAnswer(account, payload, payloadAnswer.getUserJid(), payloadAnswer.getAnswer());
				if (messagePayloadAnswer == null) continue;
				try {
					database.getMessagePayloadAnswerBox().put(messagePayloadAnswer);
				} catch (DbException e) {
					database.handleDbException(e);
				}

				payload.addMessagePayloadAnswer(messagePayloadAnswer);
			}
			database.saveMessagePayload(payload);

			if (account.getCompanyActive()) EventDispatcher.getInstance().dispatch(new MessageStatusMessage(message, MessageStatusMessage.EventType.ANSWERED));
		}

		final List<String> userJids = message.getPayloadUserJids();
		if (userJids != null) {

			for (String userJid : userJids) {
				final MessagePayloadUser payloadUser = createPayloadUser(account, payload, userJid);
				if (payloadUser == null) continue;
				database.saveMessagePayloadUser(payloadUser);

				payload.addMessagePayloadUser(payloadUser);
				database.saveMessagePayload(payload);
			}
		}
	}

	/**
	 * Pre-auth login used to forget an account: the same hashed credentials as login plus
	 * functionPreAuth forgetAccount. Returns the loginId of the response or null, and stores
	 * nothing.
	 */
	public final String forgetAccountLoginId(final String username, final String password) throws MessageServerException {
		final String hashedPassword = hashSha512(password);
		final String consumerKey = AppConfig.getInstance().clientId;

		final ApiClient client = apiClient;
		final HashMap params = MapUtil.newHashMap(client, "consumerKey", consumerKey, "username", username);
		params.put("password", hashedPassword);
		params.put("functionPreAuth", "forgetAccount");

		final Map response = ApiClient.toMap(client.call("auth", "login", params));
		return response != null ? ApiClient.toStringValue(response.get("loginId")) : null;
	}

	/**
	 * Stores a chat, merging it with the stored row under the same jid, and returns false only
	 * when it cannot (blank jid, no account, partner user not loadable). Existing rows keep their
	 * id; any field difference marks a change that is put and announced as UPDATED, while a new
	 * visible chat is announced as NEW. The partner user, disclaimers and members are brought in
	 * line as well.
	 */
	public final synchronized boolean saveChat(Chat inputChat) {

		if (inputChat == null) return false;
		if (inputChat.getJid().isEmpty()) return false;

		Account account;
		try {
			account = inputChat.getAccount();
		} catch (MissingModelException me) {
			return false;
		}

		boolean newChat;
		boolean chatChanged;

		Chat currentChat = findChat(account, inputChat.getJid());
		if (currentChat == null) {
			newChat = true;

			// A new chat is stamped with now as last synchronization; synchronizeChatHistory later
			// fetches changes from that point on.
			chatChanged = false;
			inputChat.setLastSynchronization(new Date(System.currentTimeMillis()));

		} else {
			newChat = false;
			chatChanged = false;

			// Taking the stored id makes the later put overwrite the row instead of adding one.
			inputChat.setId(currentChat.getId());

			// An incoming chat without a sync time keeps the stored one.
			if (inputChat.getLastSynchronization().getTime() <= 0) inputChat.setLastSynchronization(currentChat.getLastSynchronization());

			// Any difference in these server fields marks a change; closed state counts here only
			// for group chats, since a one-to-one chat's closed state is derived from the partner
			// below.
			if (inputChat.getModified().getTime() > currentChat.getModified().getTime()
					|| inputChat.getLastMessage().getTime() > currentChat.getLastMessage().getTime()
					|| inputChat.isHasSeen() != currentChat.isHasSeen()
					|| inputChat.isHidden() != currentChat.isHidden()
					|| inputChat.isOwner() != currentChat.isOwner()
					|| inputChat.isAdmin() != currentChat.isAdmin()
					|| !inputChat.getOwnerJid().equals(currentChat.getOwnerJid())
					|| inputChat.isBookmarked() != currentChat.isBookmarked()
					|| inputChat.isImportant() != currentChat.isImportant()
					|| !inputChat.getAvatarUrl().equals(currentChat.getAvatarUrl())
					|| !inputChat.getCompanyId().equals(currentChat.getCompanyId())
					|| !inputChat.getCompanyName().equals(currentChat.getCompanyName())
					|| inputChat.isAutoClose() != currentChat.isAutoClose()
					|| inputChat.isAllowMemberInvite() != currentChat.isAllowMemberInvite()
					|| inputChat.getCloseAfter() != currentChat.getCloseAfter()
					|| inputChat.isAllowContacts() != currentChat.isAllowContacts()
					|| inputChat.isAllowPrivate() != currentChat.isAllowPrivate()
					|| inputChat.isAutoExpire() != currentChat.isAutoExpire()
					|| inputChat.getExpireAfter() != currentChat.getExpireAfter()
					|| inputChat.isMailConversation() != currentChat.isMailConversation()
					|| inputChat.isOwnerForwardAllMessages() != currentChat.isOwnerForwardAllMessages()
					|| inputChat.isContactsForwardAllMessages() != currentChat.isContactsForwardAllMessages()
					|| inputChat.isCoworkerForwardAllMessages() != currentChat.isCoworkerForwardAllMessages()
					|| inputChat.isConferenceMixing() != currentChat.isConferenceMixing()
					|| inputChat.isConferenceStartEverybody() != currentChat.isConferenceStartEverybody()
					|| inputChat.isConferenceSpeaker() != currentChat.isConferenceSpeaker()
					|| inputChat.getType() != currentChat.getType()
					|| inputChat.getFlag() != currentChat.getFlag()
					|| !inputChat.getSubject().equals(currentChat.getSubject())
					|| inputChat.isExistsOnServer() != currentChat.isExistsOnServer()
					|| (inputChat.isClosed() != currentChat.isClosed() && inputChat.getType() == ChatType.GROUP)) chatChanged = true;

			// A change of the show-history setting deletes every stored message of the chat.
			if (inputChat.isShowMessageHistory() != currentChat.isShowMessageHistory()) {
				database.deleteMessageDataByChatId(inputChat.getId());
				chatChanged = true;
			}

			final String sipId = inputChat.getSipId();
			final String currentSipId = currentChat.getSipId();
			// For the SIP id and both guest codes, a null incoming value keeps the stored one, and
			// a different non-null value is a change.
			if (sipId == null && currentSipId != null) {
				inputChat.setSipId(currentSipId);
			} else {
				if (sipId != null && !sipId.equals(currentSipId)) chatChanged = true;
			}

			final String guestAccessCode = inputChat.getGuestAccessCode();
			final String currentGuestAccessCode = currentChat.getGuestAccessCode();
			if (guestAccessCode == null && currentGuestAccessCode != null) {
				inputChat.setGuestAccessCode(currentGuestAccessCode);
			} else {
				if (guestAccessCode != null && !guestAccessCode.equals(currentGuestAccessCode)) chatChanged = true;
			}

			final String guestAccessUrlCode = inputChat.getGuestAccessUrlCode();
			final String currentGuestAccessUrlCode = currentChat.getGuestAccessUrlCode();
			if (guestAccessUrlCode == null && currentGuestAccessUrlCode != null) {
				inputChat.setGuestAccessUrlCode(currentGuestAccessUrlCode);
			} else {
				if (guestAccessUrlCode != null && !guestAccessUrlCode.equals(currentGuestAccessUrlCode)) chatChanged = true;
			}

			// Keep the stored whiteboard flag unless the incoming chat carries one
			if (!inputChat.isReceivedWhiteboard())
				inputChat.setWhiteboard(currentChat.isWhiteboard());
			else {
				if (inputChat.isWhiteboard() != currentChat.isWhiteboard()) chatChanged = true;
			}
		}

		// A new chat is put right away so it has a database id before members and disclaimers are
		// linked to it.
		if (newChat) {
			try {
				database.getChatBox().put(inputChat);
			} catch (DbException e) {
				database.handleDbException(e);
			}
		}

		UserInfo additionalUserInfo = null;

		if (!inputChat.isMultiUserChat()) {

			// One-to-one chats: the partner embedded in the chat is stored first, then loaded; a
			// MissingModelException removes that user with the chat and rejects the save.
			UserInfo conversationUser = inputChat.getConversationUser();
			if (conversationUser != null) updateUserInfo(conversationUser);

			UserInfo userInfo;
			try {
				userInfo = fetchUserInfo(inputChat.getJid(), account, false);
			} catch (MissingModelException me) {
				removeUser(account, inputChat.getJid());
				return false;
			}
			if (userInfo == null) return false;

			boolean updateUserInfo = false;

			// The partner's user type follows the chat type, and the user's hidden state follows
			// the chat.
			if (inputChat.getType() == ChatType.COWORKER && userInfo.getType() != UserType.COWORKER) {
				userInfo.setType(UserType.COWORKER);
				updateUserInfo = true;
			}

			if (inputChat.getType() == ChatType.CONTACT && userInfo.getType() != UserType.CONTACT) {
				userInfo.setType(UserType.CONTACT);
				updateUserInfo = true;
			}

			if (inputChat.getType() == ChatType.PRIVATE && userInfo.getType() != UserType.PRIVATE) {
				userInfo.setType(UserType.PRIVATE);
				updateUserInfo = true;
			}

			if (userInfo.isHidden() != inputChat.isHidden()) {
				userInfo.setHidden(inputChat.isHidden());
				chatChanged = true;
				updateUserInfo = true;
			}

			if (updateUserInfo) {
				database.saveUserInfo(userInfo);

				if (account.getCompanyActive()) EventDispatcher.getInstance().dispatch(new UserStatusMessage(userInfo, UserStatusMessage.EventType.UPDATED));
			}

			// A one-to-one chat is closed when its partner is neither an invite user nor active:
			// an inactive regular user closes it, an inactive invite user keeps it open.
			final boolean userInactive = !userInfo.isInviteUser() && !userInfo.isActive();
			if (inputChat.isClosed() != userInactive) {
				inputChat.setClosed(userInactive);
				chatChanged = true;
			}

			// Company, subject (the partner's display name), blocked and deleted-user state are
			// copied from the partner onto the chat.
			if (!userInfo.getCompanyId().equals(inputChat.getCompanyId())) {
				inputChat.setCompanyId(userInfo.getCompanyId());
				chatChanged = true;
			}

			if (!userInfo.getCompanyName().equals(inputChat.getCompanyName())) {
				inputChat.setCompanyName(userInfo.getCompanyName());
				chatChanged = true;
			}

			final String subject = ChatHelper.getUserName(context, userInfo);
			if (!subject.equals(inputChat.getSubject())) {
				inputChat.setSubject(subject);
				chatChanged = true;
			}

			if (userInfo.isBlocked() != inputChat.isBlocked()) {
				inputChat.setBlocked(userInfo.isBlocked());
				chatChanged = true;
			}

			if (userInfo.isDeleted() != inputChat.isDeletedUser()) {
				inputChat.setDeletedUser(userInfo.isDeleted());
				chatChanged = true;
			}
			additionalUserInfo = userInfo;
		}

		// Disclaimers listed in the chat: each is read from the store, refetched when its modified
		// date differs, and linked; a new link is announced.
		final List<DisclaimerData> dataFromChat = inputChat.getParsedDisclaimers();
		if (dataFromChat != null) {
			final ArrayList<String> ids = new ArrayList<>();

			for (DisclaimerData disclaimerData : dataFromChat) {
				final String disclaimerId = disclaimerData.getDisclaimerId();
				if (disclaimerId == null) continue;
				if (disclaimerId.isEmpty()) continue;

				if (!ids.contains(disclaimerId)) ids.add(disclaimerId);

				DisclaimerData cachedDisclaimer = getDisclaimerForChat(disclaimerId, inputChat, account, false);
				if (cachedDisclaimer == null) continue;

				if (!cachedDisclaimer.getModified().equals(disclaimerData.getModified())) {
					cachedDisclaimer = getDisclaimerForChat(disclaimerId, inputChat, account, true);
				}
				if (addDisclaimerToChat(cachedDisclaimer, inputChat)) EventDispatcher.getInstance().dispatch(new DisclaimerUpdateMessage(cachedDisclaimer, inputChat));
			}
			// Stored links to disclaimers no longer listed are removed; those disclaimers keep
			// their row with empty text and are announced to each chat that had them.
			final ArrayList<String> idsToRemove = new ArrayList<>();

			final List<ChatDisclaimer> disclaimers = database.getChatDisclaimersByChatId(inputChat.getId());
			for (ChatDisclaimer chatDisclaimer : disclaimers) {
				DisclaimerData disclaimerData = null;
				try {
					disclaimerData = chatDisclaimer.getDisclaimer();
				} catch (MissingModelException mme) {
				}
				if (disclaimerData != null) {
					if (!ids.contains(disclaimerData.getDisclaimerId())) {
						idsToRemove.add(disclaimerData.getDisclaimerId());
					}
				}
			}
			if (!idsToRemove.isEmpty()) {
				for (String id : idsToRemove) {
					final DisclaimerData disclaimerData = findDisclaimer(id);
					if (disclaimerData == null) continue;
					disclaimerData.setDisclaimer("");
					final List<ChatDisclaimer> toRemove = database.getChatDisclaimersByDisclaimerId(disclaimerData.getId());
					for (ChatDisclaimer chatDisclaimer : toRemove) {
						try {
							EventDispatcher.getInstance().dispatch(new DisclaimerUpdateMessage(disclaimerData, chatDisclaimer.getChat()));
						} catch (MissingModelException mme) {
						}
					}
					database.removeFromList(toRemove);

					database.updateDisclaimerData(disclaimerData);
				}
			}
		}

		if (inputChat.isMultiUserChat()) {

			if (inputChat.getMemberJids() != null) {
				boolean forceMemberRefresh = false;

				// Group members: listed jids are loaded, unknown users fetched; when none come
				// back, the full member list is fetched from the server instead.
				final ArrayList<UserInfo> membersToAdd = addMembersFromServer(inputChat.getMemberJids(), account, false);
				if (membersToAdd == null || membersToAdd.isEmpty()) {
					forceMemberRefresh = true;
				} else {
					for (UserInfo memberToAdd : membersToAdd) {
						if (addMember(memberToAdd, inputChat)) chatChanged = true;
					}
				}
				if (forceMemberRefresh) refreshMembers(account, inputChat);
			}
		} else {
			// A one-to-one chat links its partner as its member.
			if (addMember(additionalUserInfo, inputChat)) chatChanged = true;
		}

		// Member roles from the chat are written onto existing member links; unknown users or
		// missing links are skipped.
		final Map<String, ChatMemberType> memberJidTypes = inputChat.getMemberJidTypes();
		if (memberJidTypes != null) {
			final Set<String> jidKeys = memberJidTypes.keySet();
			for (String key : jidKeys) {
				final UserInfo userInfo = database.getUserInfoByJid(account.getId(), key);
				if (userInfo == null) continue;

				final ChatMember chatMember = database.getChatMember(inputChat.getId(), userInfo.getId());
				if (chatMember == null) continue;

				final ChatMemberType chatMemberType = memberJidTypes.get(key);
				chatMember.setChatMemberType(chatMemberType);
				try {
					database.getChatUserBox().put(chatMember);
				} catch (DbException e) {
					database.handleDbException(e);
				}
			}
		}

		// Events: NEW for a new chat that is neither hidden nor blocked; UPDATED after putting an
		// existing chat that changed.
		if (newChat) {
			if (!inputChat.isHidden() && !inputChat.isBlocked() && account.getCompanyActive())
				EventDispatcher.getInstance().dispatch(new ChatStatusMessage(inputChat, ChatStatusMessage.EventType.NEW));

		} else if (chatChanged) {

			try {
				database.getChatBox().put(inputChat);
			} catch (DbException e) {
				database.handleDbException(e);
			}

			if (account.getCompanyActive()) EventDispatcher.getInstance().dispatch(new ChatStatusMessage(inputChat, ChatStatusMessage.EventType.UPDATED));
		}

		inputChat.clearTemporaryValues();
		return true;
	}

	/**
	 * Stores a subject change as a THREAD_SUBJECT_CHANGED payload holding old and new subject,
	 * with the user who made it as payload user; a missing subject on either side stores nothing.
	 */
	public final synchronized void applySubjectChange(final Account account, final MessageData message) {

		final String oldSubject = message.getOldSubject();
		if (oldSubject == null) return;

		final String newSubject = message.getNewSubject();
		if (newSubject == null) return;

		final MessagePayloadType payloadType = MessagePayloadType.THREAD_SUBJECT_CHANGED;
		final MessagePayload payload = createMessagePayload(account, message, payloadType);
		if (payload == null) return;

		payload.setOldSubject(oldSubject);
		payload.setNewSubject(newSubject);

		payload.getId();
		database.saveMessagePayload(payload);

		final MessagePayloadUser payloadUser = createPayloadUser(account, payload, message.getUserJid());
		if (payloadUser == null) return;
		database.saveMessagePayloadUser(payloadUser);

		payload.addMessagePayloadUser(payloadUser);
		database.saveMessagePayload(payload);
	}

	/**
	 * Member limit of a group chat: the account's threadMembersLimit when the chat belongs to the
	 * account's company, otherwise the maxMembers of the thread fetched from the server. Returns
	 * -1 for a one-to-one chat, a missing account or a failed fetch; a MissingModelException also
	 * deletes the chat locally.
	 */
	public final int getMaxMembersLimit(final Chat chat) {
		if (chat == null) return -1;
		if (!chat.isMultiUserChat()) return -1;
		Account account = null;
		try {
			account = chat.getAccount();
		} catch (MissingModelException e) {
		}
		if (account == null) return -1;
		long limit;
		if (chat.getCompanyId().equals(account.getCompanyId())) {
			limit = account.getThreadMembersLimit();
		}
		else {
			Chat externalChat = null;
			try {
				externalChat = apiClient.getThread(chat.getJid(), account, false, false);
			} catch (MissingModelException e) {
				deleteChat(account, chat.getJid());
			}
			if (externalChat == null) return -1;
			limit = externalChat.getMaxMembers();
		}
		return (int) limit;
	}

	/**
	 * Stores a provider by idpId, taking over the stored row's id so the put replaces that row.
	 */
	public final void storeIdentityProvider(final IdentityProvider identityProvider) {
		if (identityProvider == null) return;
		String idpId = identityProvider.getIdpId();
		if (idpId == null) return;
		if (idpId.isEmpty()) return;

		IdentityProvider currentIdentityProvider = findIdentityProvider(idpId);
		if (currentIdentityProvider != null) {
			identityProvider.setId(currentIdentityProvider.getId());
		}
		try {
			database.getIdentityProviderBox().put(identityProvider);
		} catch (DbException e) {
			database.handleDbException(e);
		}
	}

	/**
	 * Stores a verification request: a REQUEST payload with the provider id and title, the
	 * provider itself when it can be loaded, the first payload user jid as target, and any
	 * answers. A request without provider id or target stores nothing.
	 */
	public final synchronized void processVerificationRequest(Account account, MessageData messageData)
	{
		String idpId = messageData.getIdpId();
		if(idpId == null) { return; }
		if(idpId.isEmpty()) { return; }

		List<String> payloadUserJids = messageData.getPayloadUserJids();
		String payloadUserJid = payloadUserJids.isEmpty() ? null : payloadUserJids.get(0);
		if(payloadUserJid == null) { return; }

		MessagePayload messagePayload = createMessagePayload(account, messageData, MessagePayloadType.REQUEST);
		if(messagePayload == null) { return; }

		messagePayload.setIdpId(idpId);
		messagePayload.setIdpTitle(messageData.getIdpTitle());

		// May ask the server up to 8 times when the provider is not stored.
		IdentityProvider identityProvider = getIdentityProvider(idpId, false);
		if(identityProvider != null)
		{
			messagePayload.setIdentityProvider(identityProvider);
		}

		messagePayload.getId();
		database.saveMessagePayload(messagePayload);

		MessagePayloadUser payloadUser = createPayloadUser(account, messagePayload, payloadUserJid);
		if(payloadUser != null)
		{
			database.saveMessagePayloadUser(payloadUser);

			messagePayload.addMessagePayloadUser(payloadUser);
			database.saveMessagePayload(messagePayload);
		}

		List<MessagePayloadAnswer> payloadAnswers = messageData.getPayloadAnswers();
		if(payloadAnswers != null)
		{
			for(MessagePayloadAnswer messagePayloadAnswer : payloadAnswers)
			{
				MessagePayloadAnswer payloadAnswer = createPayloadAnswer(account, messagePayload, messagePayloadAnswer.getUserJid(),
						messagePayloadAnswer.getAnswer());

				if(payloadAnswer != null)
				{
					try
					{
						database.getMessagePayloadAnswerBox().put(payloadAnswer);
					}
					catch(DbException dbe)
					{
						database.handleDbException(dbe);
					}
					messagePayload.addMessagePayloadAnswer(payloadAnswer);
				}
			}
			database.saveMessagePayload(messagePayload);
		}
	}

	/**
	 * Central store step for a message from any source. Returns true when the message was already
	 * stored, and false for a new one or when chat, account or sender cannot be loaded. It merges
	 * with the stored copy, settles status, order and checksum, sends a delivery receipt, moves
	 * the chat's last message, applies likes and handles special message types.
	 */
	public final synchronized boolean processIncomingMessage(Chat chat, MessageData messageData)
	{
		Account account;
		try
		{
			account = chat.getAccount();
			if(account == null) { return false; }
		}
		catch(MissingModelException mme)
		{
			return false;
		}

		UserInfo userInfo;
		try
		{
			userInfo = fetchUserInfo(messageData.getUserJid(), account, false);
			if(userInfo == null) { return false; }
		}
		catch(MissingModelException mme)
		{
			// A sender that fails to load is removed locally together with their chat.
			removeUser(account, messageData.getUserJid());
			return false;
		}

		if(!messageData.isOwner())
		{
			// A message from an invite user or an inactive sender starts ClientTask for that
			// sender on its own thread; own messages and other types do not.
			if((userInfo.isInviteUser()) || !userInfo.isActive())
			{
				if(messageData.getType() == MessageType.STANDARD
						|| messageData.getType() == MessageType.ATTACHMENT)
				{
					String userJid = messageData.getUserJid();
					new Thread(new ClientTask(this, userJid, account)).start();
				}
			}
		}

		messageData.setChat(chat);
		messageData.setUser(userInfo);

		boolean newMessage = false;
		boolean isLatest = false;

		// A known message keeps its id so the save overwrites it. Deletion is sticky: either side
		// being deleted leaves it deleted with empty text.
		MessageData knownMessageData = findMessage(messageData.getReferenceId(), chat);
		if(knownMessageData != null)
		{
			// Message already known, update id
			messageData.setId(knownMessageData.getId());

			// Delete attachment files
			if(!knownMessageData.isDeleted() && messageData.isDeleted())
			{
				// Attachments are removed only when the deletion is new.
				deleteMessageAttachments(account, messageData.getReferenceId());
			}

			// Copy deleted status
			if(knownMessageData.isDeleted() || messageData.isDeleted())
			{
				messageData.setDeleted(true);
				messageData.setMessage("");
			}

			// Copy owner status
			if(knownMessageData.isOwner() != messageData.isOwner())
			{
				messageData.setOwner(account.getJid().equals(userInfo.getJid()));
			}

			// Copy lifespan
			if(knownMessageData.hasLifespan() && !messageData.hasLifespan())
			{
				messageData.setLifespan(knownMessageData.getLifespan());
			}
		}
		else if(messageData.getCreated().getTime() >= chat.getLastMessage().getTime())
		{
			// Unknown message received after the current last message
			isLatest = true;
		}

		// isLatest can only have been set for an unknown message created at or after the chat's
		// last message; several types below act only then.
		if(knownMessageData == null)
		{
			newMessage = true;
		}

		// Group messages and received messages are confirmed
		if(messageData.getStatus() != MessageStatus.SENT_CONFIRMED)
		{
			// Group messages and messages already received are confirmed, and a new direct message
			// starts as SENT. For a known one, a missing new status takes the stored one, or
			// QUEUED with the first-send flag cleared for an own message, or SENT; otherwise a
			// stored status with a larger enum ordinal is kept.
			if(chat.isMultiUserChat() || messageData.isReceived())
			{
				messageData.setStatus(MessageStatus.SENT_CONFIRMED);
			}
			else
			{
				// Set the message status if there is no status yet or update existing status
				if(knownMessageData == null)
				{
					// New message, status = sent
					messageData.setStatus(MessageStatus.SENT);
				}
				else
				{
					// Already known, status = update if newer
					MessageStatus newStatus = messageData.getStatus();
					MessageStatus oldStatus = knownMessageData.getStatus();

					if(newStatus == null)
					{
						if(oldStatus != null)
						{
							messageData.setStatus(oldStatus);
						}
						else if(messageData.isOwner())
						{
							messageData.setFirstSendAttempt(false);
							messageData.setStatus(MessageStatus.QUEUED);
						}
						else
						{
							messageData.setStatus(MessageStatus.SENT);
						}
					}
					else if(oldStatus != null)
					{
						if(oldStatus.ordinal() > newStatus.ordinal())
						{
							messageData.setStatus(oldStatus);
						}
					}
				}
			}
		}

		if(messageData.isOwner())
		{
			messageData.setHasSeen(true);
		}

		// An out-of-order message joins the ordered list when the chat has no stored messages yet,
		// or when getMessageDataCreatedAfter finds one for its creation time.
		if(!messageData.isInOrder())
		{
			MessageData firstMessageData = database.getFirstMessageData(chat.getId());
			if(firstMessageData == null)
			{
				messageData.setInOrder(true);
			}
			else
			{
				MessageData earlierMessageData = database.getMessageDataCreatedAfter(messageData.getCreated(), chat.getId());
				if(earlierMessageData != null)
				{
					messageData.setInOrder(true);
				}
			}
		}

		// Check if a newly received message has to be verified
		if(newMessage)
		{
			// New message
			if(!messageData.isReceived() && !userInfo.getJid().equals(account.getJid())
					&& !chat.isMultiUserChat())
			{
				// Message from other user, send deliveryStateConfirmed
				if(isAccountConnected(account))
				{
					// A new direct message from the other user is acknowledged with a delivery
					// receipt when the account is connected; on success it is saved as received.
					XmppManager xmppManager = getXmppConnection(account, true);
					if (xmppManager != null
							&& xmppManager.sendDeliveryReceipt(chat.getJid(), messageData.getReferenceId()) != null)
					{
						messageData.setReceived(true);
						database.saveMessageData(messageData);
					}
				}
			}

			// Checksum status is settled once: deleted or without checksum is NO_CHECKSUM, a match
			// with the locally generated checksum is CHECKSUM_VALID, anything else
			// UNREPORTED_INVALID plus a delayed update; reportInvalidChecksums later reports such
			// messages.
			if(messageData.getChecksumStatus() == null)
			{
				String receivedChecksum = messageData.getChecksum();
				if(messageData.isDeleted() || receivedChecksum == null || receivedChecksum.isEmpty())
				{
					messageData.setChecksumStatus(ChecksumStatus.NO_CHECKSUM);
				}
				else if(receivedChecksum.equals(messageData.getGeneratedChecksum()))
				{
					messageData.setChecksumStatus(ChecksumStatus.CHECKSUM_VALID);
				}
				else
				{
					messageData.setChecksumStatus(ChecksumStatus.UNREPORTED_INVALID);
					scheduleUpdate(true);
				}
			}
		}

		// Saved here and again at the end after the type handling.
		database.saveMessageData(messageData);

		if(newMessage)
		{
			// A new message with a lifespan is registered with the lifespan controller; one
			// already expired returns true at once, so callers treat it like a known message and
			// the chat is not touched.
			if(messageData.hasLifespan())
			{
				LifespanController.updateLifespan(context, messageData);
				if(messageData.isExpired())
				{
					return true;
				}
			}

			// A new message unhides the chat. The last-message time only moves forward: a message
			// created at or after it replaces it and sets the chat's seen state; a chat without a
			// time takes the message's time.
			chat.setExistsOnServer(true);
			chat.setHidden(false);

			if(chat.getLastMessage().getTime() > 0)
			{
				if(chat.getLastMessage().getTime() <= messageData.getCreated().getTime())
				{
					chat.setLastMessage(messageData.getCreated());
					chat.setHasSeen(messageData.isHasSeen() || messageData.isOwner());
					chat.setExistsOnServer(true);
					saveChat(chat);
				}
			}
			else
			{
				chat.setLastMessage(messageData.getCreated());
				saveChat(chat);
			}
		}

		// Likes are replayed through likeMessage; an UPDATED event goes out only for a message
		// already stored, a new one being announced by its caller.
		List<String> likedByUserJids = messageData.getLikedByUserJids();
		if(likedByUserJids != null)
		{
			boolean likedChanged = false;

			for(String userJid : likedByUserJids)
			{
				boolean result = likeMessage(account, messageData, userJid);
				if(result)
				{
					likedChanged = true;
				}
			}

			if(likedChanged && !newMessage && account.getCompanyActive())
			{
				EventDispatcher.getInstance().dispatch(new MessageStatusMessage(messageData, MessageStatusMessage.EventType.UPDATED));
			}
		}

		if(messageData.getType() != MessageType.STANDARD)
		{
			// Attachments of a queued message are left alone; otherwise each is keyed to the
			// message and chat, merged and saved through processAttachment, and added to the
			// message.
			if(messageData.getType() == MessageType.ATTACHMENT)
			{
				List<Attachment> attachments = messageData.getAttachmentsList();
				if(attachments != null)
				{
					if(messageData.getStatus() != MessageStatus.QUEUED)
					{
						for(Attachment attachment : attachments)
						{
							attachment.setMessageData(messageData);
							attachment.setMessageReferenceId(messageData.getReferenceId());

							if(chat.getType() == ChatType.GROUP)
							{
								attachment.setThreadJid(chat.getJid());
							}
							else
							{
								String conversation = getConversation(chat);
								if(!conversation.isEmpty())
								{
									attachment.setConversation(conversation);
								}
							}

							processAttachment(attachment, account);
							messageData.addAttachment(attachment);
						}
						database.deleteAttachmentsByReferenceId(messageData.getReferenceId());
					}
				}
			}
			else
			{
				// Other types change chat state or payloads, most of them only when the message is
				// the latest.
				boolean dispatchChange = false;

				if(messageData.isDeleted())
				{
					if(isLatest)
					{
						// Message has been deleted
						messageData.getDeletedByUserJid().equals(userInfo.getJid());
						deleteMessageAttachments(account, messageData.getReferenceId());
					}
				}
				else if(messageData.getType() == MessageType.CLOSED_CHAT)
				{
					// A closed-chat notice closes the chat whatever its order.
					if(!chat.isClosed())
					{
						chat.setClosed(true);
						saveChat(chat);
					}
				}
				else if(messageData.getType() == MessageType.CHANGED_SUBJECT)
				{
					applySubjectChange(account, messageData);
					if(isLatest)
					{
						dispatchChange = true;
					}
				}
				else if(messageData.getType() == MessageType.CHANGED_SETTINGS)
				{
					if(isLatest)
					{
						dispatchChange = true;
					}
				}
				else if(messageData.getType() == MessageType.CHANGED_GROUP_CHAT_CODE)
				{
					// A new SIP id is taken only from the latest message and only when not empty.
					if(isLatest && !messageData.getSipId().isEmpty())
					{
						// SIP ID has changed
						chat.setSipId(messageData.getSipId());
						saveChat(chat);
					}
				}
				else if(messageData.getType() == MessageType.REQUEST_VERIFICATION)
				{
					if(!messageData.getIdpId().isEmpty())
					{
						processVerificationRequest(account, messageData);
					}
				}
				else if(messageData.getType() == MessageType.REQUEST_QUESTION)
				{
					if(messageData.getPayloadOptions() != null)
					{
						applyPollPayloads(account, messageData);
					}
				}
				else if(messageData.getType() == MessageType.CHANGED_MEMBERS)
				{
					boolean membersUpdated = false;

					// Added users are fetched from the server only for the latest message; payload
					// rows are stored either way, and a new payload leads to a full member refresh
					// and save.
					List<String> addedUserJids = messageData.getAddedUserJids();
					if(addedUserJids != null)
					{
						if(isLatest)
						{
							addMembersFromServer(addedUserJids, account, false);
						}
						boolean updated = updateChatMembers(account, messageData, true);
						if(updated)
						{
							membersUpdated = true;
						}
					}

					List<String> removedUserJids = messageData.getRemovedUserJids();
					if(removedUserJids != null)
					{
						boolean updated = updateChatMembers(account, messageData, false);
						if(updated)
						{
							membersUpdated = true;
						}
						if(isLatest)
						{
							dispatchChange = true;
						}
					}

					if(membersUpdated)
					{
						refreshMembers(account, chat);
						saveChat(chat);
					}

					if(isLatest && account.getCompanyActive())
					{
						EventDispatcher.getInstance().dispatch(new ChatStatusMessage(chat,
								ChatStatusMessage.EventType.MEMBERS_UPDATED));
					}
				}
				else if(messageData.getType() == MessageType.CONFERENCE_STARTED
						|| messageData.getType() == MessageType.CONFERENCE_ENDED
						|| messageData.getType() == MessageType.CONFERENCE_JOINED
						|| messageData.getType() == MessageType.CONFERENCE_LEFT
						|| messageData.getType() == MessageType.CONFERENCE_REJECTED)
				{
					// Conference events store their room payload only when latest; recording
					// notices are dispatched without the company-active check.
					if(isLatest)
					{
						processConferenceEvent(account, messageData);
					}
				}
				else if(messageData.getType() == MessageType.CONFERENCE_RECORDING_STARTED)
				{
					if(isLatest)
					{
						EventDispatcher.getInstance().dispatch(new CallStatusMessage(chat,
								CallStatusMessage.EventType.RECORDING_STARTED));
					}
				}
				else if(messageData.getType() == MessageType.CONFERENCE_RECORDING_STOPPED)
				{
					if(isLatest)
					{
						EventDispatcher.getInstance().dispatch(new CallStatusMessage(chat,
								CallStatusMessage.EventType.RECORDING_STOPPED));
					}
				}

				// Setting and subject changes hand the chat to DispatchTask on a new thread.
				if(dispatchChange)
				{
					new Thread(new DispatchTask(7, this, chat,
							account, false)).start();
				}
			}
		}

		// Final save after the type handling, with temporary values cleared.
		messageData.clearTemporaryValues();
		database.saveMessageData(messageData);

		return !newMessage;
	}

	/**
	 * Sends the user's answer to a verification or question request over XMPP and returns whether
	 * the manager produced a stanza reference. A verification takes exactly one answer: "accepted"
	 * sends AcceptedExtension, anything else RejectedExtension; more answers send nothing. Nothing
	 * is stored locally here.
	 */
	public final boolean sendAnswer(MessageData messageData, List<String> answers)
	{
		if(messageData == null)
		{
			return false;
		}
		if(answers == null || answers.isEmpty())
		{
			return false;
		}

		MessagePayload messagePayload = null;
		MessageType messageType = messageData.getType();
		if(messageType == MessageType.REQUEST_VERIFICATION || messageType == MessageType.REQUEST_QUESTION)
		{
			// Verification or Question request, get the request payload
			messagePayload = messageData.getMessagePayload(MessagePayloadType.REQUEST);
		}
		if(messagePayload == null)
		{
			return false;
		}

		Chat chat = null;
		try
		{
			chat = messageData.getChat();
		}
		catch(MissingModelException mme) { }
		if(chat == null) { return false; }

		Account account = null;
		try
		{
			account = chat.getAccount();
		}
		catch(MissingModelException mme) { }
		if(account == null) { return false; }

		XmppManager xmppManager = getXmppConnection(account, true);
		if(xmppManager == null)
		{
			return false;
		}

		String sentReferenceId = null;

		if(messageType == MessageType.REQUEST_VERIFICATION && answers.size() == 1)
		{
			boolean accepted = answers.get(0).equals("accepted");
			if(chat.isMultiUserChat())
			{
				String jid = chat.getJid();
				String referenceId = messageData.getReferenceId();
				Jid ownJid = xmppManager.getOwnJid();
				if(ownJid != null)
				{
					MultiUserChat multiUserChat = xmppManager.getMultiUserChat(jid);
					if(multiUserChat != null)
					{
						Message message = multiUserChat.createMessage();
						message.setStanzaId(XmppManager.generateStanzaId());
						message.setFrom(ownJid);
						if(accepted)
						{
							message.addExtension(new AcceptedExtension(referenceId));
						}
						else
						{
							message.addExtension(new RejectedExtension(referenceId));
						}
						sentReferenceId = xmppManager.sendGroupMessage(message, multiUserChat);
					}
				}
			}
			else
			{
				String jid = chat.getJid();
				String referenceId = messageData.getReferenceId();
				Jid ownJid = xmppManager.getOwnJid();
				if(ownJid != null)
				{
					Message message = new Message();
					message.setStanzaId(XmppManager.generateStanzaId());
					message.setFrom(ownJid);
					message.setType(Message.Type.chat);
					if(accepted)
					{
						message.addExtension(new AcceptedExtension(referenceId));
					}
					else
					{
						message.addExtension(new RejectedExtension(referenceId));
					}
					sentReferenceId = xmppManager.sendChatMessage(message, jid);
				}
			}
		}
		else if(messageData.getType() == MessageType.REQUEST_QUESTION)
		{
			if(chat.isMultiUserChat())
			{
				String jid = chat.getJid();
				String referenceId = messageData.getReferenceId();
				Jid ownJid = xmppManager.getOwnJid();
				if(ownJid != null)
				{
					MultiUserChat multiUserChat = xmppManager.getMultiUserChat(jid);
					if(multiUserChat != null)
					{
						Message message = multiUserChat.createMessage();
						message.setStanzaId(XmppManager.generateStanzaId());
						message.setFrom(ownJid);
						message.addExtension(new AnswerExtension(referenceId, answers, true));
						sentReferenceId = xmppManager.sendGroupMessage(message, multiUserChat);
					}
				}
			}
			else
			{
				String jid = chat.getJid();
				String referenceId = messageData.getReferenceId();
				Jid ownJid = xmppManager.getOwnJid();
				if(ownJid != null)
				{
					Message message = new Message();
					message.setStanzaId(XmppManager.generateStanzaId());
					message.setFrom(ownJid);
					message.setType(Message.Type.chat);
					message.addExtension(new AnswerExtension(referenceId, answers, false));
					sentReferenceId = xmppManager.sendChatMessage(message, jid);
				}
			}
		}

		return sentReferenceId != null;
	}

	/**
	 * Finds a message by reference id, locally first unless skipLocal, else from the server by
	 * thread jid or by conversation. A fetched message is stored through processIncomingMessage
	 * before it is returned.
	 */
	public final synchronized MessageData findMessageByReference(String referenceId, Chat chat,
																 Account account, boolean skipLocal) throws MessageServerException
	{
		if(referenceId == null) {return null;}
		if(referenceId.isEmpty()) {return null;}

		MessageData messageData = null;

		if(!skipLocal)
		{
			messageData = findMessage(referenceId, chat);
			if(messageData != null)
			{
				// Message found locally
				return messageData;
			}
		}

		if(chat.isMultiUserChat())
		{
			int tries = 0;
			// At most 10 requests 200 ms apart; a closing app or lost network returns null.
			while(messageData == null)
			{
				if(tries < 10)
				{
					if(AppState.isClosing())
					{
						return null;
					}

					String threadJid = chat.getJid();
					String userJid = account.getJid();
					HashMap params = new HashMap<>();
					params.put("threadJid", threadJid);
					params.put("userJid", userJid);
					params.put("referenceId", referenceId);
					messageData = apiClient.parseMessageData(
							apiClient.callApi("chat", "getMessageByReference", params), userJid, false);
					if(messageData == null)
					{
						// Message could not be retrieved, check if still online
						if(!AppEnvironment.isOnline(context))
						{
							// Not online
							return null;
						}

						// Still online, wait and try again
						try
						{
							Thread.sleep(200);
						}
						catch(InterruptedException ie) { }
					}
				}
				else
				{
					// Tries exceeded
					break;
				}
				tries++;
			}
		}
		else
		{
			String conversation = getConversation(chat);
			if(conversation.isEmpty())
			{
				return null;
			}

			int tries = 0;
			while(messageData == null)
			{
				if(tries < 10)
				{
					if(AppState.isClosing())
					{
						return null;
					}

					String userJid = account.getJid();
					HashMap params = new HashMap<>();
					params.put("conversation", conversation);
					params.put("userJid", userJid);
					params.put("referenceId", referenceId);
					messageData = apiClient.parseMessageData(
							apiClient.callApi("chat", "getChatMessageByReference", params), userJid, false);
					if(messageData == null)
					{
						// Message could not be retrieved, check if still online
						if(!AppEnvironment.isOnline(context))
						{
							// Not online
							return null;
						}

						// Still online, wait and try again
						try
						{
							Thread.sleep(200);
						}
						catch(InterruptedException ie) { }
					}
				}
				else
				{
					// Tries exceeded
					break;
				}
				tries++;
			}
		}

		if(messageData != null)
		{
			// Message was fetched
			//  process new incoming message
			processIncomingMessage(chat, messageData);
		}

		return messageData;
	}

	/**
	 * Stores a user, merging with the stored row by jid. Field differences or a type change mark a
	 * change; a type change also retypes the user's chat (COWORKER, PRIVATE, else CONTACT). Merged
	 * jids are removed, unlinked payload rows linked, the user's chat added or refreshed, and NEW
	 * or UPDATED announced.
	 */
	public final synchronized UserInfo updateUserInfo(UserInfo userInfo)
	{
		if(userInfo == null) {return null;}
		if(userInfo.getJid().isEmpty()) {return null;}

		Account account;
		try
		{
			account = userInfo.getAccount();
		}
		catch(MissingModelException mme)
		{
			return null;
		}

		boolean newUser = false;
		boolean userChanged = false;

		// Check if UserInfo already exists
		UserInfo existingUserInfo = findUserInfo(account, userInfo.getJid());
		if(existingUserInfo == null)
		{
			// User unknown yet
			newUser = true;
			userChanged = false;
		}
		else
		{
			// User already known
			userInfo.setId(existingUserInfo.getId());

			// Modified time, avatar, the name fields, job title and company name decide whether
			// the user changed.
			if(userInfo.getModified().getTime() > existingUserInfo.getModified().getTime()
					|| !userInfo.getAvatarUrl().equals(existingUserInfo.getAvatarUrl())
					|| !userInfo.getFirstName().equals(existingUserInfo.getFirstName())
					|| !userInfo.getLastName().equals(existingUserInfo.getLastName())
					|| !userInfo.getBirthName().equals(existingUserInfo.getBirthName())
					|| !userInfo.getNickname().equals(existingUserInfo.getNickname())
					|| !userInfo.getFullName().equals(existingUserInfo.getFullName())
					|| !userInfo.getJobTitle().equals(existingUserInfo.getJobTitle())
					|| !userInfo.getCompanyName().equals(existingUserInfo.getCompanyName()))
			{
				// User info has changed
				userChanged = true;
			}

			UserType userTypeExisting = existingUserInfo.getType();
			UserType userTypeUpdated = userInfo.getType();

			if(userTypeExisting != null && userTypeUpdated != null)
			{
				if(userTypeExisting != userTypeUpdated)
				{
					ChatType newChatType;
					if(userTypeUpdated == UserType.COWORKER) { newChatType = ChatType.COWORKER; }
					else if(userTypeUpdated == UserType.PRIVATE) { newChatType = ChatType.PRIVATE; }
					else { newChatType = ChatType.CONTACT; }

					// Chat type has changed, update
					Chat chat = findChat(account, userInfo.getJid());
					if(chat != null)
					{
						chat.setType(newChatType);
						saveChat(chat);
					}

					userChanged = true;
				}
			}

			// Remove merged users
			List<String> mergedJids = userInfo.getMergedJids();
			// Users merged into this one are removed together with their chats.
			if(mergedJids != null)
			{
				for(String jid : mergedJids)
				{
					removeUser(account, jid);
				}
			}
		}

		database.saveUserInfo(userInfo);

		// Update payload users
		List<MessagePayloadUser> messagePayloadUsers;
		try
		{
			QueryBuilder builder = database.getMessagePayloadUserBox().query();
			builder.equal(MessagePayloadUser_.userJid, userInfo.getJid());
			builder.and();
			// userDataId 0 is ObjectBox's empty relation: payload rows recorded by jid before the
			// user was stored are linked now.
			builder.equal(MessagePayloadUser_.userDataId, 0L);
			messagePayloadUsers = builder.build().find();
		}
		catch(DbException dbe)
		{
			database.handleDbException(dbe);
			messagePayloadUsers = new ArrayList<>();
		}
		if(messagePayloadUsers != null)
		{
			for(MessagePayloadUser messagePayloadUser : messagePayloadUsers)
			{
				messagePayloadUser.setUser(userInfo);
				database.saveMessagePayloadUser(messagePayloadUser);
			}
		}

		// The account's own user gets no chat.
		if(!account.getJid().equals(userInfo.getJid()))
		{
			Chat chat = findChat(account, userInfo.getJid());
			if(chat == null)
			{
				// Chat unknown yet : add new chat
				addChatForUser(account, userInfo);
			}
			else
			{
				// An existing chat takes closed, hidden, blocked and subject from the user when
				// the user changed or the closed state differs.
				boolean isClosed = !userInfo.isInviteUser() && !userInfo.isActive();
				if(userChanged || isClosed != chat.isClosed())
				{
					chat.setClosed(isClosed);
					chat.setHidden(userInfo.isHidden());
					chat.setBlocked(userInfo.isBlocked());
					chat.setSubject(userInfo.toString());
					saveChat(chat);
				}
			}
		}

		if(account.getCompanyActive())
		{
			if(newUser)
			{
				// Dispatch that a new user has been added
				EventDispatcher.getInstance().dispatch(new UserStatusMessage(userInfo, UserStatusMessage.EventType.NEW));
			}
			else if(userChanged)
			{
				EventDispatcher.getInstance().dispatch(new UserStatusMessage(userInfo, UserStatusMessage.EventType.UPDATED));
			}
		}

		userInfo.clearTemporaryValues();

		return userInfo;
	}

	/**
	 * Main sync entry after login or app start. It checks credentials and the stored checksum
	 * code, refreshes accounts when online, enforces a PIN where an account needs one, applies the
	 * current account's theme and hands the rest to SyncTask on a new thread. Returns true when a
	 * current account is logged in.
	 */
	public final synchronized boolean startSync(final boolean soft) {
		connected = true;
		EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.SYNC_START));
		AnalyticsTracker.instance.track("Sync started");

		// Handsfree builds are recognised by their package name
		if (AppEnvironment.handsFree == null) {
			// Worked out once from the package name and kept in AppEnvironment.handsFree.
			AppEnvironment.handsFree = context.getPackageName().contains("androidhandsfree");
		}
		boolean handsFree = AppEnvironment.handsFree;
		// Hands-free builds never run a soft sync: handsFree true gives false, otherwise soft is
		// kept.
		boolean softSync = handsFree && soft ? false : soft;
		boolean notHandsFree = !handsFree;

		if (!preferences.hasCredentials()) {
			loggedIn = false;
			onSyncEnd();
			return false;
		}

		// The checksum code stored at login must equal the current one; a mismatch raises an error
		// event and logs out.
		String oldChecksum = preferences.getString(".checksum_code", "");
		String checksum = AppEnvironment.getChecksumCode(context);
		if(!oldChecksum.equals(checksum)) {
			EventDispatcher.getInstance().dispatch(new ExceptionMessage(new ServerErrorException(9)));
			logout();
			onSyncEnd();
			return false;
		}

		// Storage is new when the box holds no entries
		DatabaseCache database = this.database;
		boolean storageEmpty;
		// A zero count in the account box marks a new store; the reader cursor is released in
		// finally even when counting fails, and a failure counts as empty.
		try {
			io.objectbox.Box box = database.getAccountBox();
			Cursor cursor = box.getReader();
			long count;
			try {
				count = cursor.count(1L);
			} finally {
				box.releaseReader(cursor);
			}
			storageEmpty = count == 0L;
		} catch (DbException e) {
			database.handleDbException(e);
			storageEmpty = true;
		}
		// changed records whether this sync starts on an empty store; it relaxes the PIN check
		// below and turns message events into updates during history sync.
		changed = storageEmpty;

		List<Account> requiredPinAccounts = null;
		boolean sync = AppEnvironment.isOnline(context);
		if(sync) {
			// Sync with server succeeded?
			try {
				// syncAccounts falls back to the stored accounts when the server sends none, so an
				// empty list means no account was found anywhere and the user is logged out.
				requiredPinAccounts = syncAccounts();
				if(requiredPinAccounts.isEmpty()) {
					logout();
					onSyncEnd();
					return false;
				}
				sync = true;
			} catch(MessageServerException e) {
				// Event session invalid?
				if(e.isAuthFailure()) {
					// An authentication failure ends the sync with an error event; any other
					// server error falls back to offline mode.
					onSyncEnd();
					AnalyticsTracker.instance.track("Session invalid");
					EventDispatcher.getInstance().dispatch(new ExceptionMessage(new ServerErrorException(e)));
					return false;
				}
				sync = false;
			}
		}

		// Offline mode: the stored current account is announced and themed and expiry timers are
		// scheduled; loggedIn is assigned after onSyncEnd, which clears it.
		if(!sync) {// Sync with server failed?
			// Load current account from DB
			Account current = getLastUsedAccount();
			if(current != null) {
				EventDispatcher.getInstance().dispatch(new AccountStatusMessage(current, AccountStatusMessage.EventType.CURRENT));
				applyTheme(current);
				LifespanController.scheduleNextExpiry(context);
			}
			onSyncEnd();
			loggedIn = current != null;
			return loggedIn;
		}

		// Check if any account requires a pin
		for(Account a : requiredPinAccounts) {
			// Only the first account that requires a PIN is checked: without a configured PIN, and
			// unless the store was new, the user is logged out.
			if(a.isPinRequired()) {
				// Check if pin is configured
				if(!preferences.getBoolean(".use_pin", false) && !changed) {
					EventDispatcher.getInstance().dispatch(new ExceptionMessage(new ServerErrorException(4)));
					logout();
					onSyncEnd();
					return false;
				}
				break;
			}
		}

		// Load current account from DB
		Account current = getLastUsedAccount();
		if(current == null) {
			loggedIn = false;
			onSyncEnd();
			return false;
		}

		applyTheme(current);

		LifespanController.scheduleNextExpiry(context);

		loggedIn = true;
		EventDispatcher.getInstance().dispatch(new AccountStatusMessage(current, AccountStatusMessage.EventType.CURRENT));

		new Thread(new SyncTask(this, softSync, current, notHandsFree, requiredPinAccounts)).start();
		return true;
	}

	/**
	 * Users who have seen a message, from the server by thread jid or conversation. The jids go
	 * through addMembersFromServer, so stored users are used as they are and unknown ones fetched;
	 * an empty jid list gives an empty result.
	 */
	public final ArrayList<Object> getMessageSeenBy(final Chat chat, final MessageData messageData) throws MessageServerException {
		final ArrayList<Object> items = new ArrayList<>();
		if(chat == null) {
			return items;
		}
		Account acc = null;
		try { acc = chat.getAccount(); } catch (MissingModelException ignored) {}
		if(acc == null) {
			return items;
		}

		List<String> jids = null;
		if(chat.isMultiUserChat()) {
			String chatThreadJid = chat.getJid();
			String ownJid = acc.getJid();
			String messageReference = messageData.getReferenceId();
			jids = new ArrayList<>();
			HashMap params = MapUtil.mapOf("threadJid", chatThreadJid, "userJid", ownJid);
			params.put("referenceId", messageReference);
			List result = ApiClient.toList(apiClient.call("chat", "getMessageSeenByReference", params));
			if(result != null) {
				for(Map map : (List<Map>) result) {
					if(map.get("jid") != null) {
						jids.add(map.get("jid").toString());
					}
				}
			}
		} else {
			String conversation = getConversation(chat);
			if(conversation.isEmpty()) {
				return items;
			}

			String ownJid = acc.getJid();
			String messageReference = messageData.getReferenceId();
			jids = new ArrayList<>();
			HashMap params = MapUtil.mapOf("conversation", conversation, "userJid", ownJid);
			params.put("referenceId", messageReference);
			List result = ApiClient.toList(apiClient.call("chat", "getChatMessageSeenByReference", params));
			if(result != null) {
				for(Map map : (List<Map>) result) {
					if(map.get("jid") != null) {
						jids.add(map.get("jid").toString());
					}
				}
			}
		}
		ArrayList<Object> list = addMembersFromServer(jids, acc, false);
		if(list != null) {
			items.addAll(list);
		}
		return items;
	}

	/**
	 * Server search across the requested access types, 20 per page. Typed results become messages
	 * (message, chatmessage, notification) or users, untyped ones with a size become attachments,
	 * and the rest chats. Each is then stored and resolved to its local object; items without a
	 * chat are dropped, and a user is returned as that user's chat.
	 */
	public final ArrayList<Object> search(final Account currentAccount, final String text, final int page, final List<AccessType> accessTypes) throws MessageServerException {
		final ArrayList<Object> items = new ArrayList<>();

		if(currentAccount == null) {
			return items;
		}

		if(accessTypes.isEmpty()) {
			return items;
		}

		ArrayList<String> searchInTypes = new ArrayList<>();
		for(AccessType accessType : accessTypes) {
			searchInTypes.add(accessType.key);
		}

		// Search on server
		ArrayList<Object> serverItems = new ArrayList<>();
		HashMap params = new HashMap<>();
		params.put("userJid", currentAccount.getJid());
		params.put("query", text);
		params.put("page", page);
		params.put("itemsPerPage", 20);
		params.put("includeVCard", Boolean.TRUE);
		params.put("includeAvatar", Boolean.FALSE);
		params.put("previewAsLink", Boolean.FALSE);
		if(!searchInTypes.isEmpty()) {
			params.put("searchIn", searchInTypes);
		}
		List results = ApiClient.toList(apiClient.call("chat", "searchCombined", params));
		if(results != null) {
			for(Object result : results) {
				Map map = ApiClient.toMap(result);
				if(map.get("type") instanceof String) {
					String type = (String) map.get("type");
					if(type.equals("message") || type.equals("chatmessage") || type.equals("notification")) {
						MessageData messageData = apiClient.parseMessageData(map, currentAccount.getJid(), true);
						if(messageData != null) {
							serverItems.add(messageData);
						}
					} else if(type.equals("user")) {
						UserInfo userInfo = ApiClient.parseUserInfoOrNull(map, currentAccount);
						if(userInfo != null) {
							serverItems.add(userInfo);
						}
					}
				} else if(map.get("size") != null) {
					String ownJid = currentAccount.getJid();
					Map attachmentMap = ApiClient.toMap(map);
					Attachment attachment = null;
					if(attachmentMap != null) {
						try {
							attachment = apiClient.parseAttachment(ownJid, attachmentMap);
						} catch (ObjectParseException ignored) {
							attachment = null;
						}
					}
					if(attachment != null) {
						serverItems.add(attachment);
					}
				} else {
					Chat chat = apiClient.parseChatOrNull(map, currentAccount);
					if(chat != null) {
						serverItems.add(chat);
					}
				}
			}
		}

		// Save any items in the database
		for(Object object : serverItems) {
			if(object instanceof MessageData) {
				MessageData messageData = (MessageData)object;
				Chat chat = null;
				// A message is resolved through its thread jid first, then its conversation, and
				// stored through processIncomingMessage.
				if(!messageData.getThreadJid().isEmpty()) {
					chat = getChatFromServer(messageData.getThreadJid(), currentAccount, false, false);
				} else if(!messageData.getConversation().isEmpty()) {
					try {
						chat = loadChat(messageData.getConversation(), currentAccount, false);
					} catch (MissingModelException ignored) { }
				}
				if(chat == null) {
					messageData = null;
				} else {
					processIncomingMessage(chat, messageData);
				}
				if(messageData != null) {
					items.add(messageData);
				}
			} else if(object instanceof Chat) {
				Chat chat = (Chat)object;
				if(!chat.getJid().isEmpty()) {
					// A found chat is replaced by the stored one, fetched from the server only
					// when not stored.
					chat = getChatFromServer(chat.getJid(), currentAccount, false, false);
					if(chat != null) {
						items.add(chat);
					}
				}
			} else if(object instanceof UserInfo) {
				UserInfo userInfo = (UserInfo)object;
				try {
					userInfo = fetchUserInfo(userInfo.getJid(), currentAccount, false);
				} catch (MissingModelException ignored) {
					userInfo = null;
				}
				if(userInfo != null) {
					Chat chat = null;
					try {
						chat = loadChat(userInfo.getConversation(), currentAccount, false);
					} catch (MissingModelException ignored) { }
					if(chat != null) {
						items.add(chat);
					}
				}
			} else if(object instanceof Attachment) {
				Attachment attachment = (Attachment)object;
				processAttachment(attachment, currentAccount);
				items.add(attachment);
			}
		}
		return items;
	}

	/**
	 * Bookmarks a chat on the server, bookmarkThread for groups and bookmarkConversation for
	 * one-to-one chats, and stores the flag only on a Boolean true result.
	 */
	public final boolean setBookmark(final Chat chat, final boolean bookmark) {
		if(chat == null) {
			return false;
		}
		Object response = null;
		Account acc = null;
		try { acc = chat.getAccount(); } catch (MissingModelException ignored) {}
		if(acc == null) {
			return false;
		}
		if(chat.isMultiUserChat()) {
			String chatThreadJid = chat.getJid();
			String ownJid = acc.getJid();
			HashMap params = MapUtil.requestParams(apiClient, "threadJid", chatThreadJid, "userJid", ownJid);
			params.put("bookmark", bookmark);
			try {
				response = apiClient.call("chat", "bookmarkThread", params);
			} catch (MessageServerException ignored) {}
			boolean result = response != null && !(response instanceof String) ? ((Boolean) response).booleanValue() : false;
			if(result) {
				chat.setBookmarked(bookmark);
				saveChat(chat);
				return true;
			}
		} else {
			String conversation = getConversation(chat);
			if(conversation.isEmpty()) {
				return false;
			}
			String ownJid = acc.getJid();
			String withJid = chat.getJid();
			HashMap params = MapUtil.requestParams(apiClient, "conversation", conversation, "userJid", ownJid);
			params.put("withJid", withJid);
			params.put("bookmark", bookmark);
			try {
				response = apiClient.call("chat", "bookmarkConversation", params);
			} catch (MessageServerException ignored) {}
			boolean result = response != null && !(response instanceof String) ? ((Boolean) response).booleanValue() : false;
			if(result) {
				chat.setBookmarked(bookmark);
				saveChat(chat);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the message's payload of the given type, or a new unsaved one added to the message.
	 * A new payload has id 0 until its first save, which likeMessage and updateChatMembers use to
	 * tell new from existing.
	 */
	public final synchronized MessagePayload createMessagePayload(final Account account, final MessageData message, final MessagePayloadType payloadType) {
		if(account == null) {
			return null;
		}

		if(message == null) {
			return null;
		}

		// Load payload data
		MessagePayload messagePayload = message.getMessagePayload(payloadType);

		// Payload not found?
		if(messagePayload == null) {
			messagePayload = new MessagePayload();
			messagePayload.setPayloadType(payloadType);
			messagePayload.setMessage(message);
			message.addMessagePayload(messagePayload);
		}
		return messagePayload;
	}

	/**
	 * Runs ChatUpdateTask for the chat on a new thread.
	 */
	public final void updateChatInBackground(final Chat chat, final boolean createProfile) {
		new Thread(new ChatUpdateTask(this, chat, createProfile, 3)).start();
	}

	/**
	 * Applies the account's theme. The stored theme is reloaded when the account's themeModified
	 * is newer than the theme's own date; the custom theme is set only when the account has the
	 * custom theme feature, otherwise the standard theme is restored. Disabled theming does
	 * nothing.
	 */
	public final void applyTheme(final Account current) {
		if(AppState.isThemingDisabled()) {
			return;
		}

		String themeId = current.getThemeId();
		ThemeData theme = null;
		if(themeId != null && !themeId.isEmpty()) {
			theme = loadTheme(themeId, false);
		}

		// Theme loaded and modified since last edit?
		if(theme != null && current.getThemeModified().getTime() > theme.getModified().getTime()) {
			theme = loadTheme(themeId, true);
		}

		// Apply theme or reset to standard theme
		if(theme != null && current.getFeatureCustomTheme()) {
			android.support.v4.media.session.ThemeColors.setCustomTheme(new SessionCallback(theme));
		} else {
			android.support.v4.media.session.ThemeColors.clearCustomTheme(true);
		}
	}

	/**
	 * Returns the stored answer of userJid with the same text under the payload, or a new unsaved
	 * one; the lookup compares the text in the form encryptGeneral returns. The answering user is
	 * linked when stored.
	 */
	public final synchronized MessagePayloadAnswer createPayloadAnswer(final Account account, final MessagePayload payload, final String userJid, final String answer) {
		if(account == null) {
			return null;
		}

		if(userJid == null) {
			return null;
		}

		if(answer == null) {
			return null;
		}
		String decryptedAnswer = ChatHelper.encryptGeneral(answer);

		// Load answer
		MessagePayloadAnswer messagePayloadAnswer = database.getMessagePayloadAnswer(userJid, payload.getId(), decryptedAnswer);

		// Answer not found?
		if(messagePayloadAnswer == null) {
			messagePayloadAnswer = new MessagePayloadAnswer();
			messagePayloadAnswer.setPayload(payload);
			messagePayloadAnswer.setUserJid(userJid);
			messagePayloadAnswer.setAnswer(answer);
		}

		if(!messagePayloadAnswer.hasUser()) {
			UserInfo user = findUserInfo(account, userJid);
			if(user != null) {
				messagePayloadAnswer.setUser(user);
			}
		}
		return messagePayloadAnswer;
	}

	/**
	 * Creates an own outgoing message and stores it at once; a closed chat or a missing user gives
	 * null. The message starts QUEUED, or QUEUEING while attachments are prepared and QUEUED
	 * afterwards. The chat's last message moves forward, CREATED is announced and a short update
	 * scheduled.
	 */
	public final MessageData createMessage(final String text, final Chat chat, final Date lifespan, final Location location, final List<Attachment> attachments) {
		if (chat == null) {
			return null;
		}

		if (chat.isClosed()) {
			return null;
		}

		UserInfo user;
		Account account;
		try {
			account = chat.getAccount();
			if (account == null) {
				return null;
			}
			user = account.getUser();
		} catch (MissingModelException ignored) {
			return null;
		}

		if (user == null) {
			return null;
		}

		Context context = this.context;
		ChatCallState.getInstance(context);

		String msg = text;
		if (msg != null) {
			// Truncate text into maximum allowed characters
			if (msg.length() > 10000) {
				// Example: a 12000-character text keeps its first 10000 characters.
				msg = msg.substring(0, 10000);
			}
		}

		// Create message data object to insert or load
		MessageData message = new MessageData();
		message.setUserJid(account.getJid());
		message.setReferenceId(XmppManager.generateId());
		message.setChat(chat);
		message.setClient("android");
		message.setUser(user);
		message.setMessage(msg);
		message.setHasSeen(true);
		message.setOwner(true);
		message.setReceived(false);
		message.setCreated(new Date(System.currentTimeMillis()));
		message.setFirstSendAttempt(true);
		message.setInOrder(true);
		message.setLifespan(lifespan);

		MessageStatus queuedStatus = MessageStatus.QUEUED;

		if (attachments == null || attachments.isEmpty()) {
			message.setType(MessageType.STANDARD);
			message.setStatus(queuedStatus);
		} else {
			message.setType(MessageType.ATTACHMENT);
			message.setStatus(MessageStatus.QUEUEING);
		}

		// The checksum is generated from the message itself and marked valid.
		message.setChecksum(message.getGeneratedChecksum());
		message.setChecksumStatus(ChecksumStatus.CHECKSUM_VALID);

		// A shared account records its owner's jid as byJid.
		if (account.isShared()) {
			message.setByJid(account.getOwnJid());
		}

		if(location != null) {
			message.setLatitude(location.getLatitude());
			message.setLongitude(location.getLongitude());
		}

		// Insert message into database
		database.saveMessageData(message);

		if (attachments != null && !attachments.isEmpty()) {
			boolean useId = false;
			for(Attachment a : attachments) {
				String id = a.getAttachmentId();
				if(id != null && !id.isEmpty()) {
					useId = true;
					break;
				}
			}

			// If any attachment already has a server id, every attachment is copied into a new row
			// for this message and the caller's list is replaced by the copies; otherwise the
			// given attachments are taken over as local files.
			if(useId) {
				// Insert attachment(s) into database
				List<Attachment> newAttachments = new ArrayList<>();
				for (Attachment attachment : attachments) {
					Attachment newAttachment = new Attachment();
					newAttachment.setAccountJid(account.getJid());
					newAttachment.setSize(attachment.getSize());
					newAttachment.setAccount(account);
					newAttachment.setMessageData(message);
					newAttachment.setMessageReferenceId(message.getReferenceId());
					newAttachment.setAttachmentId(attachment.getAttachmentId());
					newAttachment.setMd5sum(attachment.getMd5sum());
					newAttachment.setPath(attachment.getPath());
					newAttachment.setMime(attachment.getMime());
					newAttachment.setName(attachment.getName());
					newAttachment.setHasPreview(attachment.getHasPreview());

					if (chat.getType() == ChatType.GROUP) {
						newAttachment.setThreadJid(chat.getJid());
					} else {
						newAttachment.setConversation(getConversation(chat));
					}
					// Insert attachment into database
					database.saveAttachment(newAttachment);
					message.addAttachment(newAttachment);
					newAttachments.add(newAttachment);
				}

				attachments.clear();
				attachments.addAll(newAttachments);
			} else {
				for (Attachment attachment : attachments) {
					// Set message attachment settings
					attachment.setMessageData(message);
					attachment.setMessageReferenceId(message.getReferenceId());
					if (chat.getType() == ChatType.GROUP) {
						attachment.setThreadJid(chat.getJid());
					} else {
						attachment.setConversation(getConversation(chat));
					}

					// Compute checksum when missing
					if(attachment.getMd5sum() == null || attachment.getMd5sum().isEmpty()) {
						// A missing checksum is computed from the local file.
						attachment.setMd5sum(AppEnvironment.getMd5sum(attachment.getPath()));
					}

					// Update date of attachment
					attachment.setDate(new Date());

					attachment.setAccount(account);

					// Check for images or video (1 = image, 2 = video)
					int mimeId = ChatHelper.getMimeCategory(attachment.getMime());

					// Image get preview
					if(mimeId == 1 || mimeId == 2) {
						// Load bitmap
						ContentResolver resolver = context.getContentResolver();
						// Images and videos get a preview: MediaStore's thumbnail for the file
						// path when found, otherwise a sampled decode of the file, both only after
						// reserveMemory succeeds.
						String path = attachment.getPath();
						boolean isVid = mimeId == 2;
						Bitmap thumb = null;

						// Memory available?
						if (AppEnvironment.reserveMemory(512, 4, 384)) {
							android.database.Cursor cursor = null;
							// Default permission MediaStore might give an Exception
							try {
								// A MediaStore lookup refused by the platform is ignored and leads
								// to the decode fallback.
								cursor = resolver.query(isVid ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										new String[]{MediaStore.MediaColumns._ID},
										MediaStore.MediaColumns.DATA + "=?",
										new String[]{path}, null);
							} catch (IllegalArgumentException | SecurityException e) {
							}

							if (cursor != null && cursor.moveToFirst()) {
								final int idColumnID = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
								final int imageID = cursor.getInt(idColumnID);
								cursor.close();
								if (isVid) {
									thumb = MediaStore.Video.Thumbnails.getThumbnail(resolver, imageID, MediaStore.Video.Thumbnails.MINI_KIND, null);
								} else {
									thumb = MediaStore.Images.Thumbnails.getThumbnail(resolver, imageID, MediaStore.Images.Thumbnails.MINI_KIND, null);
								}

								// Free memory
								if (thumb != null) {
									AppEnvironment.releaseMemory(512, 4, 384);
								}
							}

							if (thumb == null) {
								if (cursor != null) {
									cursor.close();
								}
								AppEnvironment.releaseMemory(512, 4, 384);
								thumb = AppEnvironment.decodeSampledBitmap(512, 384, path);
							}
						}

						// Got preview?
						if (thumb != null) {
							// Set preview state and create preview
							attachment.setHasPreview(true);
							ImageCache imageCache = ImageCache.getInstance(context);
							ImageMessage.EventType eventType = ImageMessage.EventType.IMAGE_FROM_CACHE;
							String cacheMd5 = attachment.getMd5sum();
							String cachePath = imageCache.getCachePath(cacheMd5);
							// The preview is written as PNG into the image cache under the
							// checksum, and ImageMessage tells the UI.
							if(AppEnvironment.saveBitmap(thumb, cachePath, android.graphics.Bitmap.CompressFormat.PNG, 100)) {
								EventDispatcher.getInstance().dispatch(new ImageMessage(eventType, cacheMd5, cachePath));
							}
						}
					}
					// Insert attachment into database
					database.saveAttachment(attachment);
					// Add attachment to message
					message.addAttachment(attachment);
				}
			}

			// Update message status
			message.setStatus(queuedStatus);

			// Update attachment count
			database.saveMessageData(message);
		}

		// Update chat with latest message
		boolean updateChat = false;

		// A chat first used by this message is marked as existing on the server.
		if(!chat.isExistsOnServer()) {
			chat.setExistsOnServer(true);
			updateChat = true;
		}

		long chatLastMessageTime = chat.getLastMessage().getTime();

		// The chat's last message moves forward only for a newer message, which also marks the
		// chat seen; an unset time takes the message's time.
		if(chatLastMessageTime > 0) {
			if(chatLastMessageTime < message.getCreated().getTime()) {
				chat.setLastMessage(message.getCreated());
				updateChat = true;
				chat.setHasSeen(true);
			}
		} else {
			updateChat = true;
			chat.setLastMessage(message.getCreated());
		}

		if(updateChat) {
			saveChat(chat);
		}

		if(account.getCompanyActive()) {
			// Send event for UI
			EventDispatcher.getInstance().dispatch(new MessageStatusMessage(message, MessageStatusMessage.EventType.CREATED));
		}

		// Messages with a lifespan are handed to the lifespan controller
		if(message.hasLifespan()) {
			// A message whose lifespan has already ended returns null, although it has been stored
			// and announced.
			if(message.isExpired()) {
				return null;
			}
			LifespanController.updateLifespan(context, message);
		}

		scheduleUpdate(false);
		return message;
	}

	/**
	 * Asks the server whether this app's version code is supported for the consumer key.
	 */
	public final boolean isVersionSupported() {
		int version = AppConfig.getInstance().versionCode;
		HashMap params = new HashMap<>();
		params.put("consumerKey", apiClient.consumerKey);
		params.put("version", version);
		Object response = null;
		try {
			response = apiClient.call("auth", "checkVersionSupport", params);
		} catch (MessageServerException ignored) {
		}
		// A missing response, a server error among them, counts as supported, an error string as
		// unsupported
		return response != null ? response instanceof String ? false : ((Boolean) response).booleanValue() : true;
	}

	/**
	 * Returns the payload user row for userJid under the payload, or a new unsaved one; the user
	 * is linked when stored.
	 */
	public final synchronized MessagePayloadUser createPayloadUser(final Account account, final MessagePayload payload, final String userJid) {
		MessagePayloadUser messagePayloadUser = null;
		if(account == null) {
			return null;
		}

		if(userJid == null) {
			return null;
		}

		// Load acknowledge
		DatabaseCache database = this.database;
		long payloadId = payload.getId();
		try {
			QueryBuilder builder = database.getMessagePayloadUserBox().query();
			builder.equal(MessagePayloadUser_.payloadDataId, payloadId);
			builder.and();
			builder.equal(MessagePayloadUser_.userJid, userJid);
			messagePayloadUser = (MessagePayloadUser) builder.build().findFirst();
		} catch (DbException e) {
			database.handleDbException(e);
		}

		// Acknowledge not found?
		if(messagePayloadUser == null) {
			messagePayloadUser = new MessagePayloadUser();
			messagePayloadUser.setPayload(payload);
			messagePayloadUser.setUserJid(userJid);
		}

		if(!messagePayloadUser.hasUser()) {
			UserInfo user = findUserInfo(account, userJid);
			if(user != null) {
				messagePayloadUser.setUser(user);
			}
		}

		return messagePayloadUser;
	}

	/**
	 * Group threads shared with the user jid given as str, first page only, each saved locally;
	 * server errors propagate.
	 */
	public final ArrayList getSharedThreads(Account account, String str) throws MessageServerException {
		ApiClient apiClient = this.apiClient;
		HashMap map = new HashMap();
		map.put("userJid", account.getJid());
		map.put("withJid", str);
		map.put("page", 0);
		map.put("includeMemberJids", true);
		ArrayList<Chat> chats = apiClient.parseChats(apiClient.sendRequest("chat", "getSharedThreadsWithUser", map), account);
		for (Chat chat : chats) {
			saveChat(chat);
		}
		return chats;
	}

	/**
	 * Stops reconnect retries and disconnects the current account's XMPP manager without creating
	 * one; paused is cleared.
	 */
	public final synchronized void stopSync() {
		if (pendingChat != null) {
			this.handler.removeCallbacks(pendingChat);
		}
		this.paused = false;
		Account account = getLastUsedAccount();
		if (account != null) {
			XmppManager xmppConnection = getXmppConnection(account, false);
			if (xmppConnection != null) {
				xmppConnection.disconnect(true);
			}
		}
	}

	/**
	 * Deletes the stored user, announcing DELETED, and the chat under that jid; the chat is
	 * deleted even when no user was stored.
	 */
	public final synchronized void removeUser(Account account, String str) {
		UserInfo findUserInfo = findUserInfo(account, str);
		if (findUserInfo != null) {
			DatabaseCache database = this.database;
			try {
				database.getUserInfoBox().remove(findUserInfo);
			} catch (DbException e) {
				database.handleDbException(e);
			}
			if (account.getCompanyActive()) {
				EventDispatcher.getInstance().dispatch(new UserStatusMessage(findUserInfo, UserStatusMessage.EventType.DELETED));
			}
		}
		deleteChat(account, str);
	}

	/**
	 * Presence of a jid; a null jid or a missing entry reads as OFFLINE.
	 */
	public final PresenceStatus getPresence(String str) {
		PresenceStatus presenceStatus;
		synchronized (presenceByJid) {
			presenceStatus = str != null ? (PresenceStatus) this.presenceByJid.get(str) : null;
		}
		return presenceStatus == null ? PresenceStatus.OFFLINE : presenceStatus;
	}

	/**
	 * Makes the stored block state match the account's blocked jid list. Stored blocked users no
	 * longer listed are unblocked and shown; listed users are hidden and blocked, a placeholder
	 * user being stored for an unknown jid, and their chats follow.
	 */
	public final void updateBlockedJids(Account account) {
		List<String> blockedJids = account.getBlockedJids();
		long id = account.getId();
		DatabaseCache database = this.database;
		List blockedInfos;
		try {
			// Users of this account that are currently stored as blocked
			QueryBuilder builder = database.getUserInfoBox().query();
			builder.equal(UserInfo_.accountDataId, id);
			builder.and();
			builder.equal(UserInfo_.blocked, true);
			blockedInfos = builder.build().find();
		} catch (DbException e) {
			blockedInfos = StringUtils.handleQueryError(database, e);
		}
		for (UserInfo userInfo : (List<UserInfo>) blockedInfos) {
			if (!blockedJids.contains(userInfo.getJid())) {
				userInfo.setHidden(false);
				userInfo.setBlocked(false);
				updateUserInfo(userInfo);
			}
		}
		for (String str : blockedJids) {
			UserInfo findUserInfo = findUserInfo(account, str);
			if (findUserInfo != null) {
				if (!findUserInfo.isHidden() || !findUserInfo.isBlocked()) {
					findUserInfo.setHidden(true);
					findUserInfo.setBlocked(true);
					updateUserInfo(findUserInfo);
				}
			} else {
				UserInfo userInfo2 = new UserInfo();
				userInfo2.setJid(str);
				userInfo2.setAccount(account);
				userInfo2.setHidden(true);
				userInfo2.setBlocked(true);
				updateUserInfo(userInfo2);
			}
			Chat findChat = findChat(account, str);
			if (findChat != null && (!findChat.isHidden() || !findChat.isBlocked())) {
				findChat.setHidden(true);
				findChat.setBlocked(true);
				saveChat(findChat);
			}
		}
	}

	/**
	 * Downloads an attachment into the attachment directory as an encrypted file and saves its
	 * path. A file already present under the encrypted name is used as it is. The server gives a
	 * link (download or link entry), and the body is streamed through the cipher with the transfer
	 * registered in AttachmentController. Failures dispatch FAILED_ATTACHMENT_DOWNLOAD and remove
	 * the partial file; a non-200 reply just returns false.
	 */
	public final boolean downloadAttachment(Attachment attachment) {
		if (AppState.isShuttingDown()) {
			return false;
		}
		ApiClient apiClient = this.apiClient;
		Account account = null;
		try {
			account = attachment.getAccount();
		} catch (MissingModelException ignored) {
		}
		String path = null;
		if (account != null) {
			boolean fromConversation = !attachment.getConversation().isEmpty();
			if (fromConversation || !attachment.getThreadJid().isEmpty()) {
				String directory = AppEnvironment.attachmentDirectory;
				if (!directory.isEmpty()) {
					File dir = new File(directory);
					if (dir.isDirectory() || dir.mkdirs()) {
						AppEnvironment.prepareAttachmentDirectory();
						Context apiContext = apiClient.context;
						path = directory + "/" + AttachmentController.getEncryptedFilePath(apiContext, attachment);
						File file = new File(path);
						if (!file.exists()) {
							HashMap map;
							String method;
							if (fromConversation) {
								map = StringUtils.hashMapOf("conversation", attachment.getConversation(), "userJid", account.getJid());
								method = "getAttachmentFromConversation";
							} else {
								map = StringUtils.hashMapOf("threadJid", attachment.getThreadJid(), "userJid", account.getJid());
								method = "getAttachmentFromThread";
							}
							map.put("id", attachment.getAttachmentId());
							map.put("asLink", Boolean.TRUE);
							Map result = null;
							try {
								result = ApiClient.toMap(apiClient.sendRequest("chat", method, map));
							} catch (MessageServerException ignored) {
							}
							String link = null;
							if (result != null) {
								if (result.get("download") != null) {
									link = result.get("download").toString();
								} else if (result.get("link") != null) {
									link = result.get("link").toString();
								}
							}
							if (link == null) {
								path = null;
							} else {
								if (!link.startsWith("http")) {
									link = "https://".concat(link);
								}
								String serverUrl = AppConfig.getInstance().serverUrl;
								// Links to the own server are signed, except its auth and public endpoints
								boolean ownServer = isServerLink(link, serverUrl);
								// Signing and the session cookie go only to this server's own
								// links; its auth and public paths are fetched unsigned.
								boolean signRequest = ownServer && !link.startsWith(serverUrl + "auth")
										&& !link.startsWith(serverUrl + "public");
								boolean downloaded = false;
								HttpURLConnection connection = null;
								InputStream inputStream = null;
								AttachmentUpload fileStream = null;
								OutputStream bufferedStream = null;
								CipherOutputStream cipherStream = null;
								try {
									URL url = new URL(link);
									connection = (HttpURLConnection) url.openConnection();
									// HTTPS connections use the API client's socket factory.
									if (connection instanceof HttpsURLConnection) {
										((HttpsURLConnection) connection).setSSLSocketFactory(apiClient.sslSocketFactory);
									}
									if (signRequest) {
										connection.addRequestProperty("Authorization", apiClient.buildAuthorizationHeader(url, "GET"));
									}
									String cookie = apiClient.sessionCookie;
									if (cookie != null && ownServer) {
										connection.setRequestProperty("Cookie", cookie);
									}
									connection.setDoInput(true);
									connection.connect();
									if (connection.getResponseCode() == 200) {
										inputStream = connection.getInputStream();
										// The file is stored encrypted
										Cipher cipher = ChatHelper.getAttachmentCipher(attachment, 1);
										// Mode 1 is Cipher.ENCRYPT_MODE: the downloaded bytes are
										// written encrypted.
										long contentLength = connection.getContentLength();
										long padding = cipher.getBlockSize();
										long remainder = contentLength % padding;
										if (remainder != 0L) {
											padding = remainder;
										}
										fileStream = new AttachmentUpload(file);
										fileStream.expectedSize = connection.getContentLength() + padding;
										// The file stream is registered as the attachment's
										// transfer while it runs and unregistered when done.
										AttachmentController.setUpload(apiContext, attachment, fileStream);
										EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.STARTED_ATTACHMENT_DOWNLOAD, attachment));
										bufferedStream = new BufferedOutputStream(fileStream);
										cipherStream = new CipherOutputStream(bufferedStream, cipher);
										AppEnvironment.copyStream(inputStream, cipherStream);
										for (int i = 0; i < padding; i++) {
											cipherStream.write((int) padding);
										}
										AttachmentController.setUpload(apiContext, attachment, null);
										EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.COMPLETED_ATTACHMENT_DOWNLOAD, attachment));
										downloaded = true;
									}
								} catch (Exception e) {
									EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.FAILED_ATTACHMENT_DOWNLOAD, attachment));
									if (file.exists()) {
										file.delete();
									}
								} finally {
									try {
										if (inputStream != null) {
											inputStream.close();
										}
										if (cipherStream != null) {
											cipherStream.close();
										}
										if (bufferedStream != null) {
											bufferedStream.close();
										}
										if (fileStream != null) {
											fileStream.close();
										}
									} catch (IOException e) {
										// ignore
									}
									if (connection != null) {
										connection.disconnect();
									}
								}
								if (!downloaded) {
									path = null;
								}
							}
						}
					}
				}
			}
		}
		if (path != null && !path.isEmpty()) {
			attachment.setPath(path);
			this.database.saveAttachment(attachment);
			// COMPLETED_ATTACHMENT_DOWNLOAD is dispatched here as well, also when the file was
			// already present.
			EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.COMPLETED_ATTACHMENT_DOWNLOAD, attachment));
			return true;
		}
		return false;
	}

	/**
	 * Checks that a link belongs to the configured server. A prefix match alone accepts a longer
	 * host name that merely starts with a server text without path, so protocol, host and port are
	 * compared on the parsed URLs; URL.getPort gives -1 when no port is written, so both must
	 * write it the same way.
	 */
	private static boolean isServerLink(String link, String serverUrl) {
		if (serverUrl == null || serverUrl.isEmpty() || !link.startsWith(serverUrl)) {
			return false;
		}
		try {
			URL linkUrl = new URL(link);
			URL server = new URL(serverUrl);
			return linkUrl.getProtocol().equalsIgnoreCase(server.getProtocol())
					&& linkUrl.getHost().equalsIgnoreCase(server.getHost())
					&& linkUrl.getPort() == server.getPort();
		} catch (MalformedURLException e) {
			return false;
		}
	}

	/**
	 * Theme by id from the store unless forceReload, else from the public getTheme call with up to
	 * 8 tries 50 ms apart; shutdown or lost network returns null. A loaded theme keeps the stored
	 * row's id and is put, creating themeDataBox on first use.
	 */
	public final synchronized ThemeData loadTheme(String str, boolean forceReload) {
		ThemeData loadedTheme = null;
		if (str == null || str.isEmpty()) {
			return null;
		}
		ThemeData findTheme = findTheme(str);
		if (!forceReload && findTheme != null) {
			return findTheme;
		}
		int retries = 0;
		while (retries < 8) {
			retries++;
			if (AppState.isShuttingDown()) {
				return null;
			}

			ApiClient apiClient = this.apiClient;
			HashMap map = new HashMap();
			map.put("themeId", str);
			map.put("imageLink", true);

			loadedTheme = null;
			try {
				loadedTheme = ApiClient.parseTheme(apiClient.sendRequest("public", "getTheme", map));
			} catch (MessageServerException ignored) {
			}

			if (loadedTheme != null) {
				break;
			}

			if (!AppEnvironment.isNetworkAvailable(this.context)) {
				return null;
			}

			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// ignore
			}
		}

		if (loadedTheme != null) {
			if (findTheme != null) {
				loadedTheme.setId(findTheme.getId());
			}
			DatabaseCache database = this.database;
			try {
				if (database.themeDataBox == null) {
					database.themeDataBox = DatabaseCache.store.boxFor(ThemeData.class);
				}
				database.themeDataBox.put(loadedTheme);
			} catch (DbException e) {
				database.handleDbException(e);
			}
		}
		return loadedTheme;
	}

	/**
	 * Copies server config into preferences at most once per 360000 ms unless forced: a call five
	 * minutes (300000 ms) after the last sync returns at once. With credentials chat.getConfig is
	 * used, otherwise public.getConfig with the consumer key. The sync time is stored only after a
	 * parsed response.
	 */
	public final void syncConfig(boolean force) {
		long currentTime = System.currentTimeMillis();
		if (!force) {
			long lastSync = this.preferences.getLong(0L, ".last_config_sync_date");
			if (currentTime - lastSync < 360000) {
				return;
			}
		}

		ApiClient apiClient = this.apiClient;
		String service;
		HashMap map;
		if (apiClient.loadCredentials()) {
			service = "chat";
			map = null;
		} else {
			map = new HashMap();
			map.put("consumer", apiClient.consumerKey);
			service = "public";
		}

		Map resultMap = null;
		try {
			resultMap = ApiClient.toMap(apiClient.sendRequest(service, "getConfig", map));
		} catch (MessageServerException ignored) {
		}

		if (resultMap == null) {
			return;
		}

		PreferenceStore preferenceStore = PreferenceStore.getInstance(apiClient.context);

		Map links = ApiClient.toMap(resultMap.get("links"));
		if (links != null) {
			// Each link group is stored per key: faq, privacy and terms links, the contact,
			// feature and bug forms, the test video and the manuals, each under its prefix
			// followed by the group key; empty values leave the old entry.
			for (Object linkKey : links.keySet()) {
				Map linkValuesMap = ApiClient.toMap(links.get(linkKey));
				if (linkValuesMap == null) continue;
				String varName = linkKey.toString();

				String faqLink = ApiClient.toStringOrNull(linkValuesMap.get("faq"));
				if (faqLink != null && !faqLink.isEmpty()) {
					preferenceStore.putString(".faq_link_" + varName, faqLink);
				}

				String privacyLink = ApiClient.toStringOrNull(linkValuesMap.get("privacy"));
				if (privacyLink != null && !privacyLink.isEmpty()) {
					preferenceStore.putString(".privacy_link_" + varName, privacyLink);
				}

				String termsLink = ApiClient.toStringOrNull(linkValuesMap.get("terms"));
				if (termsLink != null && !termsLink.isEmpty()) {
					preferenceStore.putString(".terms_link_" + varName, termsLink);
				}

				String infoLink = ApiClient.toStringOrNull(linkValuesMap.get("formContact"));
				if (infoLink != null && !infoLink.isEmpty()) {
					preferenceStore.putString(".info_link_" + varName, infoLink);
				}

				String reqLink = ApiClient.toStringOrNull(linkValuesMap.get("formFeature"));
				if (reqLink != null && !reqLink.isEmpty()) {
					preferenceStore.putString(".request_link_" + varName, reqLink);
				}

				String reportLink = ApiClient.toStringOrNull(linkValuesMap.get("formBug"));
				if (reportLink != null && !reportLink.isEmpty()) {
					preferenceStore.putString(".report_link_" + varName, reportLink);
				}

				String videoLink = ApiClient.toStringOrNull(linkValuesMap.get("testVideo"));
				if (videoLink != null && !videoLink.isEmpty()) {
					preferenceStore.putString(".video_link_" + varName, videoLink);
				}

				String manualsLink = ApiClient.toStringOrNull(linkValuesMap.get("manuals"));
				if (manualsLink != null && !manualsLink.isEmpty()) {
					preferenceStore.putString(".manuals_link_" + varName, manualsLink);
				}
			}
		}

		Map sipMap = ApiClient.toMap(resultMap.get("sip"));
		if (sipMap != null) {
			String sipNumber = ApiClient.toStringOrNull(sipMap.get("number"));
			if (sipNumber != null && !sipNumber.isEmpty()) {
				preferenceStore.putString(".sip_phone_number", sipNumber);
			}

			String sipDomain = ApiClient.toStringOrNull(sipMap.get("domain"));
			if (sipDomain != null && !sipDomain.isEmpty()) {
				preferenceStore.putString(".sip_domain", sipDomain);
			}
		}

		Map guestAccessMap = ApiClient.toMap(resultMap.get("guestAccess"));
		if (guestAccessMap != null) {
			String guestAccessUrl = ApiClient.toStringOrNull(guestAccessMap.get("url"));
			if (guestAccessUrl != null && !guestAccessUrl.isEmpty()) {
				preferenceStore.putString(".guest_access_url", guestAccessUrl);
			}
		}

		Map versionMap = ApiClient.toMap(resultMap.get("versionSettings"));
		if (versionMap != null) {
			// Each version setting stores its checked flag; per locale a version is kept only when
			// checked and non-empty, otherwise that locale's entry is removed.
			for (Object versionKey : versionMap.keySet()) {
				Map versionValuesMap = ApiClient.toMap(versionMap.get(versionKey));
				if (versionValuesMap == null) continue;
				String varName = versionKey.toString();

				String checkedVarName = PreferenceStore.versionKey(varName, "checked");
				boolean checked = ApiClient.toBoolean(versionValuesMap.get("checked"));
				preferenceStore.putBoolean(checkedVarName, checked);

				Map localeMap = ApiClient.toMap(versionValuesMap.get("locale"));
				if (localeMap == null) continue;
				for (Object o : localeMap.keySet()) {
					String version = ApiClient.toStringOrNull(localeMap.get(o));
					String locale = o.toString();
					String key = PreferenceStore.versionKey(varName, locale);
					if (checked && version != null && !version.isEmpty()) {
						preferenceStore.putString(key, version);
					} else {
						preferenceStore.remove(key);
					}
				}
			}
		}

		this.preferences.putLong(currentTime, ".last_config_sync_date");
		EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.CONFIG_UPDATE));
	}

    /**
     * Starts the handler thread for delayed work, creates the API client shared under several
     * field names and registers AppStateCallback as the app state listener. Protected, so
     * instances come through getInstance.
     */
    protected AccountManager(final Context context) {
        this.context = context;
        this.preferences = PreferenceStore.getInstance(context);
        this.database = DatabaseCache.getInstance();
        HandlerThread handlerThread = new HandlerThread("g");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.presenceByJid = new HashMap<>();
        this.composingByJid = new HashMap<>();
        this.apiClient = new ApiClient(context);
        this.api = this.apiClient;
        this.serverApi = this.apiClient;
        this.databaseCache = this.database;
        this.accounts = this.database;
        AppState.listener = new AppStateCallback(this);
    }

    /**
     * Lowercase hex SHA-512 of the string's bytes in the platform charset, or an empty string when
     * the algorithm is missing. Each byte becomes two hex digits: Integer.toHexString of byte -1
     * gives ffffffff, whose last two characters ff are kept, and byte 10 gives a, padded to 0a.
     */
    public static String hashSha512(final String data) {
        String hash = "";
        MessageDigest md;

        try {
            md = MessageDigest.getInstance("SHA-512");
        } catch (NoSuchAlgorithmException ex) {
            return hash;
        }

        byte[] digest = md.digest(data.getBytes());
        if (digest == null) return "";

        for(byte byteValue : digest) {
            String hex = Integer.toHexString(byteValue);
            while(hex.length() < 2) hex = "0".concat(hex);
            String suffix = hex.substring(hex.length() - 2);
            hash = StringUtils.append(hash, suffix);
        }
        return hash;
    }

    /**
     * Connected means at least one XMPP manager exists and this account's manager reports state 1,
     * the state sendPresence also requires. The manager table is read under the same string lock
     * getXmppConnection uses.
     */
    public static boolean isAccountConnected(Account account) {
        int size;
        synchronized ("b") {
            HashMap instances = XmppManager.instances;
            if (instances != null) {
                size = instances.size();
            } else {
                size = 0;
            }
        }
        if (size == 0) {
            return false;
        }
        XmppManager xmppManager = XmppManager.getInstance(account);

        return xmppManager != null && xmppManager.state == 1;
    }

    /**
     * The send queue: own text messages still QUEUED go out in the order they were stored, to the
     * room of a group chat or as a chat message to the chat's jid, with the reference id as
     * stanza id, so the stanza acknowledgement marks them sent. A message with attachments goes up
     * with its files as one multipart upload, and the server's reply marks it sent. A message whose
     * account has no connection, or whose upload fails, stays queued for the next run.
     */
    public final void sendQueuedMessages() {
        // Own messages are loaded, then filtered in memory.
        List queued;
        try {
            QueryBuilder builder = database.getMessageDataBox().query();
            builder.equal(MessageData_.isOwner, true);
            queued = builder.build().find();
        } catch (DbException e) {
            database.handleDbException(e);
            return;
        }
        boolean started = false;
        for (Object object : queued) {
            MessageData messageData = (MessageData) object;
            // Skips anything not QUEUED, and anything neither STANDARD nor ATTACHMENT; && binds
            // before ||, so the two type tests form one clause.
            if (messageData.getStatus() != MessageStatus.QUEUED || messageData.getType() != MessageType.STANDARD
                    && messageData.getType() != MessageType.ATTACHMENT) continue;
            Chat chat = null;
            Account account = null;
            try {
                chat = messageData.getChat();
                account = chat.getAccount();
            } catch (MissingModelException e) {
            }
            if (account == null) continue;
            XmppManager xmppManager = getXmppConnection(account, true);
            // Messages of accounts without a live connection stay queued for the next run.
            if (xmppManager == null || !xmppManager.isConnected()) continue;
            // MESSAGE_QUEUE_START goes out before the first message actually handled, and the
            // matching end event only when one was.
            if (!started) {
                started = true;
                EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.MESSAGE_QUEUE_START));
            }
            if (messageData.getType() == MessageType.ATTACHMENT) {
                // A stored file is kept encrypted (a forwarded file is the stored one): it goes up
                // as a plain copy under the attachment's name, removed once the upload is over.
                final List<Attachment> attachments = messageData.getAttachments();
                // storedPaths[i] holds the encrypted path while attachment i points at its plain
                // copy; null means its path was not swapped.
                final String[] storedPaths = new String[attachments.size()];
                for (int i = 0; i < attachments.size(); i++) {
                    final Attachment attachment = attachments.get(i);
                    final File plain = new File(new File(context.getCacheDir(), "upload/" + attachment.getId()),
                            AppEnvironment.sanitizeFileName(attachment.getName(), true));
                    if (AttachmentController.isEncrypted(context, attachment) && (plain.getParentFile().isDirectory()
                            || plain.getParentFile().mkdirs()) && AttachmentController.decryptFile(attachment, plain)) {
                        storedPaths[i] = attachment.getPath();
                        attachment.setPath(plain.getPath());
                    }
                }
                MessageData uploaded = null;
                try {
                    uploaded = apiClient.uploadMessageWithAttachments(chat.isMultiUserChat() ? chat.getJid() : getConversation(chat),
                            chat.isMultiUserChat() ? chat.getJid() : "", chat.getJid(), account.getJid(), messageData.getMessage(),
                            messageData.getChecksum(), attachments, messageData.getReferenceId(),
                            messageData.getClient(), messageData.getLifespan(), null);
                } catch (MessageServerException | UnsupportedOperationException e) {
                }
                // Whatever the upload outcome, plain copies are deleted and the stored paths
                // restored.
                for (int i = 0; i < attachments.size(); i++) {
                    if (storedPaths[i] == null) continue;
                    new File(attachments.get(i).getPath()).delete();
                    attachments.get(i).setPath(storedPaths[i]);
                }
                if (uploaded == null) continue;
                // A successful upload becomes SENT_CONFIRMED for groups and SENT otherwise, is
                // stored through processIncomingMessage and announced.
                messageData.setStatus(chat.isMultiUserChat() ? MessageStatus.SENT_CONFIRMED : MessageStatus.SENT);
                processIncomingMessage(chat, messageData);
                if (account.getCompanyActive()) {
                    EventDispatcher.getInstance().dispatch(new MessageStatusMessage(messageData, MessageStatusMessage.EventType.STATUS_UPDATED));
                }
            } else {
                // A lifespan goes along as its rule, in the server's time.
                ExtensionElement[] rule = messageData.hasLifespan() ? new ExtensionElement[] {
                        new RuleExtension(new Date(messageData.getLifespan().getTime() - apiClient.getServerTimeOffset()))}
                        : new ExtensionElement[0];
                // Text messages keep QUEUED here; the reference id is passed as the stanza id.
                if (chat.isMultiUserChat()) {
                    xmppManager.sendMucMessage(chat.getJid(), messageData.getMessage(), messageData.getReferenceId(), rule);
                } else {
                    xmppManager.sendMessage(chat.getJid(), messageData.getMessage(), messageData.getReferenceId(), rule);
                }
            }
        }
        if (started) EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.MESSAGE_QUEUE_END));
    }

    /**
     * Reports messages whose checksum failed, holding the manager's own monitor so it does not
     * interleave with the synchronized store methods. It stops at the first sign of no network,
     * skips messages of missing or inactive accounts, and marks each reported one
     * REPORTED_INVALID; a server error leaves it for the next run.
     */
    public static void reportInvalidChecksums(final AccountManager manager) {
        synchronized (manager) {
            List<MessageData> allMessageData;
            try {
                QueryBuilder builder = manager.database.getMessageDataBox().query();
                builder.equal(MessageData_.checksumStatus, "unreported_invalid");
                allMessageData = builder.build().find();
            } catch (DbException e) {
                manager.database.handleDbException(e);
                allMessageData = new ArrayList<>();
            }

            if (!allMessageData.isEmpty()) {
                for (MessageData messageData : allMessageData) {
                    if (!AppEnvironment.isNetworkAvailable(manager.context)) break;

                    Chat chat = null;
                    try {
                        chat = messageData.getChat();
                    } catch (MissingModelException e) {}

                    if (chat == null) continue;

                    Account account = null;
                    try {
                        account = chat.getAccount();
                    } catch (MissingModelException e) {
                    }

                    if (account == null || !account.isActive()) continue;

                    String conversationNr = "";
                    if(chat.isMultiUserChat()) {
                        conversationNr = chat.getJid();
                    } else {
                        conversationNr = manager.getConversation(chat);
                    }
                    if(conversationNr == null || conversationNr.isEmpty()) continue;

                    String userId = account.getJid();
                    String messageId = messageData.getReferenceId();
                    // The checksum sent is the one generated locally from the message.
                    String checksum = messageData.getGeneratedChecksum();

                    try {
                        manager.apiClient.markMessageChecksum(conversationNr, userId, messageId, checksum);
                        messageData.setChecksumStatus(ChecksumStatus.REPORTED_INVALID);
                        manager.database.saveMessageData(messageData);
                    } catch (MessageServerException e) {
                    }
                }
            }
        }
    }

    /**
     * Fetches messages changed on the server since the chat's last sync and stores them. Runs only
     * on an AppState thread while the app is not stopped, one run per chat at a time through its
     * lock. A chat never synced or without stored messages is only stamped.
     */
    public static boolean synchronizeChatHistory(final ChatManager2 manager, final Chat chat, final Account account) {
        if (AppState.isStopped()) return false;
        if (!(Thread.currentThread() instanceof AppState)) return false;

        synchronized (chat.syncLockObject) {
            long offset = manager.apiClient.getServerTimeOffset();
            // The start time becomes the next sync point, so changes made during this run are
            // fetched again next time.
            Date syncStartDate = new Date(System.currentTimeMillis());

            MessageData firstMessageData = manager.database.getFirstMessageData(chat.getId());
            long lastSyncTime = chat.getLastSynchronization().getTime();

            if (lastSyncTime > 0L && firstMessageData != null) {
                final long DELTA_THIRTY_SECONDS = 30000L;
                // The window starts 30 s before the last sync, and a positive server offset moves
                // it back further: last sync T with offset 5000 ms asks from T - 35000.
                long lastSyncTimeDelta = lastSyncTime - DELTA_THIRTY_SECONDS;

                if (offset > 0L) lastSyncTimeDelta -= offset;

                Date lastSyncDate = new Date(lastSyncTimeDelta);

                List<MessageData> syncedMessages = new ArrayList<MessageData>();
                int i = 0;
                int size;
                // Messages come in pages of 20; a full page means more may follow.
                do {
                    if (AppState.isStopped()) return false;
                    List messagesData;
                    if (chat.getType() == ChatType.GROUP) {
                        try {
                            messagesData = manager.apiClient.getThreadMessagesModified(chat.getJid(), account.getJid(), lastSyncDate, i);
                        } catch (MessageServerException e) {
                            // A server error returns false without moving the sync time.
                            return false;
                        }
                    } else {
                        String conversation = manager.getConversation(chat);
                        if (conversation.isEmpty()) return false;

                        try {
                            messagesData = manager.apiClient.getConversationMessagesModified(conversation, account.getJid(), lastSyncDate, i);
                        } catch (MessageServerException e) {
                            return false;
                        }
                    }

                    size = messagesData.size();
                    i++;

                    for (Object obj : messagesData) {
                        MessageData messageData1 = (MessageData) obj;
                        boolean changed = manager.processIncomingMessage(chat, messageData1);

                        syncedMessages.add(messageData1);

                        if (account.getCompanyActive()) {
                            boolean needsUpdate;
                            Date messageCreated;

                            // RECEIVED is used only when the store is not new, the message was not
                            // stored before, is in order and is not a seen message older than one
                            // hour (3600000 ms); all others are UPDATED.
                            if (messageData1.isHasSeen()) {
                                messageCreated = messageData1.getCreated();
                                if (messageCreated != null && System.currentTimeMillis() - messageCreated.getTime() >= 3600000L) {
                                    needsUpdate = true;
                                } else {
                                    needsUpdate = false;
                                }
                            } else {
                                needsUpdate = false;
                            }

                            if (!manager.changed && !changed && !needsUpdate && messageData1.isInOrder()) {
                                EventDispatcher.getInstance().dispatch(new MessageStatusMessage(messageData1, MessageStatusMessage.EventType.RECEIVED));
                            } else {
                                EventDispatcher.getInstance().dispatch(new MessageStatusMessage(messageData1, MessageStatusMessage.EventType.UPDATED));
                            }
                        }
                    }
                } while (size == 20);
                chat.setLastSynchronization(syncStartDate);
                manager.saveChat(chat);
            } else {
                chat.setLastSynchronization(syncStartDate);
                manager.saveChat(chat);
            }
        }
        return true;
    }

    /**
     * Users of the chat's member links; links whose user fails to load are skipped.
     */
    public static ArrayList getChatUsers(final Chat chat) {
        ArrayList chatUsers = new ArrayList();

        for(Object object : chat.getMembers()) {
            ChatMember chatMember = (ChatMember) object;
            UserInfo user = null;
            try {
                user = chatMember.getUser();
            } catch (MissingModelException ignored) {}
            if(user != null) chatUsers.add(user);
        }
        return chatUsers;
    }

    /**
     * Sets a chat flag on the server, flagThread for groups and flagConversation otherwise, and
     * stores it locally only on a Boolean true.
     */
    public boolean flagChat(Chat chat, ChatFlag chatFlag) {
        if (chat == null) return false;
        Account account = null;
        try {
            account = chat.getAccount();
        } catch (MissingModelException ignored) {}
        if (account == null) return false;

        ChatType type = chat.getType();
        ChatType chatType = ChatType.GROUP;
        Object serverResponse = null;
        String flag = chatFlag.value;
        if (type == chatType) {
            boolean valid;
            HashMap params = StringUtils.buildMap(apiClient, "threadJid", chat.getJid(), "userJid", account.getJid());
            params.put("flag", flag);
            try {
                serverResponse = apiClient.sendRequest("chat", "flagThread", params);
            } catch (MessageServerException ignored) {}
            if (serverResponse != null && !(serverResponse instanceof String)) {
                valid = (Boolean) serverResponse;
            } else {
                valid = false;
            }
            if (valid) {
                chat.setFlag(chatFlag);
                saveChat(chat);
                return true;
            }
        } else {
            String enumValue = getConversation(chat);
            if (enumValue.isEmpty()) return false;

            boolean needToSave;
            String accountJID = account.getJid();
            String chatJID = chat.getJid();
            HashMap params = StringUtils.buildMap(apiClient, "conversation", enumValue, "userJid", accountJID);
            params.put("withJid", chatJID);
            params.put("flag", flag);
            try {
                serverResponse = apiClient.sendRequest("chat", "flagConversation", params);
            } catch (MessageServerException ignored) {}
            if (serverResponse != null && !(serverResponse instanceof String)) {
                needToSave = (Boolean) serverResponse;
            } else {
                needToSave = false;
            }
            if (needToSave) {
                chat.setFlag(chatFlag);
                saveChat(chat);
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the user from the server again on its own thread, past the stored copy that could
     * not be read. The result is stored by fetchUserInfo.
     */
    public void requestUserInfo(final Account account, final String jid) {
        new Thread(() -> {
            try {
                fetchUserInfo(jid, account, true);
            } catch (MissingModelException ignored) {
            }
        }).start();
    }

    /**
     * User by jid, from the store unless ignoreExistingData, else from the server with up to 8
     * tries 50 ms apart; a stopped app or lost network returns null. A fetched user is stored and
     * merged through updateUserInfo, whose result is returned.
     */
    public synchronized UserInfo fetchUserInfo(String jid, Account account, boolean ignoreExistingData) throws MissingModelException {
        if (jid == null) return null;
        if (jid.isEmpty()) return null;
        if (account == null) return null;

        UserInfo userInfo = null;
        int count = 0;

        if(!ignoreExistingData) {
            userInfo = findUserInfo(account, jid);
            if(userInfo != null) {
                return userInfo;
            }
        }

        while(userInfo == null) {
            // count++ >= 8 breaks on the ninth pass, so at most 8 requests.
            if(count++ >= 8) break;

            if (AppState.isStopped()) {
                return null;
            }

            userInfo = apiClient.getUser(account, jid);

            if(userInfo == null) {
                if(!AppEnvironment.isNetworkAvailable(context)) {
                    return null;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {}
            }
        }

        if(userInfo != null) userInfo = updateUserInfo(userInfo);

        return userInfo;
    }

    /**
     * Brings group membership in line with the server: users under members are stored and linked,
     * users under membersArchive unlinked. A failed request leaves both lists empty and changes
     * nothing; a stopping app ends the work early.
     */
    public void refreshMembers(final Account account, Chat chat) {
        if (AppState.isStopped()) return;

        String conversationId = chat.getJid();

        HashMap<String, List<UserInfo>> segmentedInfo = new HashMap<>();

        List<UserInfo> membersList = new ArrayList<>();
        List<UserInfo> archiveUserList = new ArrayList<>();
        HashMap params = new HashMap();
        params.put("threadJid", conversationId);
        params.put("userJid", account.getJid());
        params.put("includeVCard", Boolean.TRUE);
        Map fetchedChatMembers = null;

        try {
            fetchedChatMembers = ApiClient.toMap(apiClient.sendRequest("chat", "getMembers", params));
        } catch (MessageServerException ignored) {}

        if (fetchedChatMembers != null) {
            if (fetchedChatMembers.get("members") != null) {
                Iterator membersIterator = ((List) fetchedChatMembers.get("members")).iterator();
                while (membersIterator.hasNext()) {
                    UserInfo currentMember = ApiClient.parseUserInfoOrNull(membersIterator.next(), account);
                    if (currentMember != null) {
                        membersList.add(currentMember);
                    }
                }
            }

            if (fetchedChatMembers.get("membersArchive") != null) {
                Iterator archivedIterator = ((List) fetchedChatMembers.get("membersArchive")).iterator();
                while (archivedIterator.hasNext()) {
                    UserInfo archivedUser = ApiClient.parseUserInfoOrNull(archivedIterator.next(), account);
                    if (archivedUser != null) {
                        archiveUserList.add(archivedUser);
                    }
                }
            }
        }
        segmentedInfo.put("members", membersList);
        segmentedInfo.put("archive", archiveUserList);

        for (Map.Entry<String, List<UserInfo>> segment : segmentedInfo.entrySet()) {
            if (AppState.isStopped()) {
                return;
            }
            String updateType = segment.getKey();

            if (updateType.equals("members")) {
                for (UserInfo chatMember : segment.getValue()) {
                    if (AppState.isStopped()) {
                        return;
                    }
                    UserInfo memberInfo = null;
                    try {
                        memberInfo = fetchUserInfo(chatMember.getJid(), account, false);
                    } catch (MissingModelException ignored) {}
                    if (memberInfo != null) {
                        addMember(memberInfo, chat);
                    }
                }
                continue;
            }
            if (updateType.equals("archive")) {
                for (UserInfo chatMember : segment.getValue()) {
                    if (AppState.isStopped()) {
                        return;
                    }
                    UserInfo memberInfo = null;
                    try {
                        memberInfo = fetchUserInfo(chatMember.getJid(), account, false);
                    } catch (MissingModelException ignored) {}
                    if (memberInfo != null) {
                        removeMember(memberInfo, chat);
                    }
                }
            }
        }
    }

    /**
     * Requests a password reset for the user name; any other server error returns false, and any
     * non-null response true.
     */
    public boolean forgotPassword(String userName) {
        HashMap params = new HashMap();
        params.put("username", userName);
        Object response;
        try
        {
            response = apiClient.sendRequest("auth", "forgotPassword", params);
        }
        catch (MessageServerException serverException)
        {
            // This error code still counts as a successful request.
            if (serverException.errorCode == -32143)
            {
                return true;
            }
            response = null;
        }

        return response != null;
    }

    /**
     * Resolves user jids to stored users, fetching missing ones from the server in batches of
     * 1000. Without ignoreExistingData stored users are returned as they are; with it every jid
     * but the account's own is fetched. Null for an empty or null list, no account, or a stop
     * during the loop.
     */
    public synchronized ArrayList addMembersFromServer(List lists, Account account, boolean ignoreExistingData)
    {
        if (lists == null) {
            return null;
        }
        if (lists.isEmpty()) {
            return null;
        }
        if (account == null) {
            return null;
        }
        ArrayList users = new ArrayList();
        ArrayList missingJids = new ArrayList();
        if (!ignoreExistingData) {
            for (Object object : lists) {
                String jid = (String) object;
                UserInfo existingUser = findUserInfo(account, jid);
                if (existingUser != null) {
                    users.add(existingUser);
                    continue;
                }
                missingJids.add(jid);
            }
        } else {
            missingJids.addAll(lists);
            missingJids.remove(account.getJid());
        }
        if (!missingJids.isEmpty()) {
            int i = 0;
            int size;
            // Users are requested in batches of 1000; a full batch means more may follow.
            do
            {
                if (AppState.isStopped()) {
                    return null;
                }
                // Batch i covers jids from i*1000 up to (i+1)*1000, clamped to the list: 2500 jids
                // give 0-1000, 1000-2000 and 2000-2500. The loop goes on while the server returns
                // exactly 1000 users, and an empty slice ends it.
                int j = i * 1000;
                if (j > missingJids.size()) {
                    j = missingJids.size();
                }
                int k = j + 1000;
                if (k > missingJids.size()) {
                    k = missingJids.size();
                }
                List jidBatch = null;
                try {
                    jidBatch = new ArrayList(missingJids.subList(j, k));
                } catch (IndexOutOfBoundsException ignored) {}
                if ((jidBatch == null) || (jidBatch.isEmpty())) return users;
                List fetchedUsers = apiClient.getUsersByJids(account, jidBatch, i);

                if (fetchedUsers != null) {
                    size = fetchedUsers.size();
                    i++;
                    for (Object object : fetchedUsers) {
                        UserInfo fetchedUser = (UserInfo) object;
                        if (AppState.isStopped()) {
                            return users;
                        }
                        if (!fetchedUser.getJid().isEmpty()) {
                            updateUserInfo(fetchedUser);
                            users.add(fetchedUser);
                            jidBatch.remove(fetchedUser.getJid());
                        }
                    }
                    // Jids the server did not return are fetched one by one, ignoring the store; a
                    // MissingModelException removes that user locally.
                    if (!jidBatch.isEmpty())
                    {
                        for (Object object : jidBatch) {
                            String jid = (String) object;
                            if (AppState.isStopped()) return users;
                            try {
                                fetchUserInfo(jid, account, true);
                            } catch (MissingModelException ignored) {
                                removeUser(account, jid);
                            }
                        }
                    }
                } else {
                    size = 0;
                }
            } while (size == 1000);
        }
        return users;
    }

    /**
     * Token login: saves the login, stores the device id as checksum code and starts a soft sync,
     * whose result is returned.
     */
    public boolean loginWithToken(String username, String token) throws MessageServerException {
        boolean syncResult = false;
        Object response = apiClient.sendRequest("auth", "validateLoginWithToken", StringUtils.buildMap(apiClient, "loginId", username, "token", token));

        boolean saveLoginValue;
        if(response != null) {
            saveLoginValue = apiClient.saveLogin(ApiClient.toMap(response));
        } else {
            saveLoginValue = false;
        }
        if(saveLoginValue) {
            String checksumCode = AppEnvironment.getDeviceId(context);
            preferences.putString(".checksum_code", checksumCode);

            syncResult = startSync(true);
        }
        return syncResult;
    }

    /**
     * Verification services for the given value, sent as type. Each provider is stored, and stored
     * providers missing from the answer are deleted. Returns the server's list, or null on
     * failure.
     */
    public ArrayList getVerificationServices(String username) {
        ArrayList listOfID = null;

        HashMap map = new HashMap();
        map.put("type", username);

        try {
            Object response = apiClient.sendRequest("auth", "getVerificationServices", map);
            listOfID = apiClient.parseIdentityProviders(response);
        } catch (MessageServerException ignored) {}

        if (listOfID == null) return listOfID;

        ArrayList<String> listOfVerificationServices = new ArrayList<String>();

        Iterator iteratorIP = listOfID.iterator();
        while (iteratorIP.hasNext()) {
            IdentityProvider identityProvider = (IdentityProvider) iteratorIP.next();
            String id = identityProvider.getIdpId();
            if(!listOfVerificationServices.contains(id)) listOfVerificationServices.add(id);
            storeIdentityProvider(identityProvider);
        }

        ArrayList savedIdentityProviderList;
        try {
            savedIdentityProviderList = new ArrayList<>(database.getIdentityProviderBox().getAll());
        } catch (DbException e) {
            savedIdentityProviderList = StringUtils.emptyListAfterError(database, e);
        }
        ArrayList<IdentityProvider> outsideProviderList = new ArrayList<IdentityProvider>();
        for (Object object : savedIdentityProviderList) {
            IdentityProvider identityProvider = (IdentityProvider) object;
            if (listOfVerificationServices.contains(identityProvider.getIdpId())) continue;
            outsideProviderList.add(identityProvider);
        }

        try {
            database.getIdentityProviderBox().remove(outsideProviderList);
        } catch (DbException e) {
            database.handleDbException(e);
        }

        return listOfID;
    }

    /**
     * Starts verification of the account's user with an identity provider. With messageData,
     * referenceData ties it to that request message by reference id and thread jid or
     * conversation. Returns the login id and Location from the response headers, or null.
     */
    public SamlLoginResult verifyWithIdentityProvider(Account account, MessageData messageData, String samlUri, String idpID, String server) throws MessageServerException {
        if (account == null) return null;
        HashMap referenceData = null;
        if (messageData != null) {
            Chat chat = null;
            try {
                chat = messageData.getChat();
            }
            catch (MissingModelException ignored)
            {
            }
            if(chat != null) {
                if(chat.isMultiUserChat()) {
                    referenceData = new HashMap();
                    referenceData.put("referenceId", messageData.getReferenceId());
                    referenceData.put("threadJid", chat.getJid());
                } else {
                    String conversation = getConversation(chat);
                    if (!conversation.isEmpty()) {
                        referenceData = new HashMap();
                        referenceData.put("referenceId", messageData.getReferenceId());
                        referenceData.put("conversation", conversation);
                    }
                }
            }
        }
        ApiClient apiClient = this.apiClient;

        HashMap params = StringUtils.buildMap(apiClient, "userJid", account.getJid(), "uriParam", samlUri);
        params.put("secret", idpID);
        if (referenceData != null) params.put("referenceData", referenceData);
        if (!server.isEmpty()) params.put("redirectUri", server);

        Object response = apiClient.sendRequest("user", "verifyWithIdp", params);

        Map responseMap = ApiClient.toMap(response);

        if (responseMap == null) return null;

        Map headers = (Map) responseMap.get("headers");
        if (headers == null) return null;

        String cookieLoginId = null;
        Map cookiemap = (Map) headers.get("Set-Cookie");

        if (cookiemap != null && cookiemap.get("samlLoginId") != null) {
            cookieLoginId = cookiemap.get("samlLoginId").toString();
            int location = cookieLoginId.indexOf(";");
            if (location != -1) {
                cookieLoginId = cookieLoginId.substring(0, location);
            }
        }

        String location = null;
        if (headers.get("Location") != null) {
            location = headers.get("Location").toString();
        }
        if (cookieLoginId == null || location == null) return null;

        SamlLoginResult samlLoginResult = new SamlLoginResult(8);
        samlLoginResult.loginId = cookieLoginId;
        samlLoginResult.serverUrl = location;
        return samlLoginResult;
    }

    /**
     * Refreshes accounts from the server and returns the server list, or the stored list when
     * stopped or when the server sends none. When the server lists fewer accounts than are stored
     * (3 stored, 2 returned), cached files and the whole store are wiped first and CLEARED_CACHE
     * announced.
     */
    public synchronized ArrayList syncAccounts() throws MessageServerException {
        ArrayList accountsFromDB = database.getAllAccounts();
        if (AppState.isStopped()) return accountsFromDB;
        ArrayList serverAccounts = apiClient.getAccounts();
        if (serverAccounts.isEmpty()) return accountsFromDB;

        if ((!accountsFromDB.isEmpty()) && (serverAccounts.size() < accountsFromDB.size())) {
            deleteCachedFiles();
            database.resetStore();
            EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.CLEARED_CACHE));
        }

        for (Object object : serverAccounts) {
            boolean isNewAccount = false;
            Account serverAccount = (Account) object;
            Account fetchedAccount;
            String accountJid = serverAccount.getJid();
            if (accountJid != null && !accountJid.isEmpty()) {
                fetchedAccount = database.getAccountByJid(accountJid);
            } else {
                fetchedAccount = null;
            }
            // A known account, matched by jid, keeps its row id and sync time; a different company
            // id sets companyChanged.
            if(fetchedAccount !=null) {
                serverAccount.setId(fetchedAccount.getId());
                serverAccount.setLastSynchronization(fetchedAccount.getLastSynchronization());
                if (!java.util.Objects.equals(fetchedAccount.getCompanyId(), serverAccount.getCompanyId())) companyChanged = true;
            } else {
                isNewAccount = true;
            }

            UserInfo user = null;
            try {
                user = serverAccount.getUser();
            }
            catch (MissingModelException ignored)
            {
            }
            // Only accounts that come with a user are saved; the user keeps its stored id, then
            // blocked jids are applied and NEW or UPDATED is announced.
            if(user != null) {
                UserInfo userByJid = findUserInfo(serverAccount, serverAccount.getJid());
                if(userByJid != null) user.setId(userByJid.getId());

                database.saveAccount(serverAccount);
                user.setAccount(serverAccount);
                database.saveUserInfo(user);

                updateBlockedJids(serverAccount);
                serverAccount.clearTemporaryValues();
                if(isNewAccount) {
                    EventDispatcher.getInstance().dispatch(new AccountStatusMessage(serverAccount, AccountStatusMessage.EventType.NEW));
                    EventDispatcher.getInstance().dispatch(new UserStatusMessage(user, UserStatusMessage.EventType.NEW));
                    continue;
                }
                EventDispatcher.getInstance().dispatch(new AccountStatusMessage(serverAccount, AccountStatusMessage.EventType.UPDATED));
                EventDispatcher.getInstance().dispatch(new UserStatusMessage(user, UserStatusMessage.EventType.UPDATED));
            }
        }

        return serverAccounts;
    }

    /**
     * Providers the target user can be verified with, each stored; null without account or on a
     * server error.
     */
    public ArrayList getUserVerificationServices(UserInfo userInfo) {
        if (userInfo == null) return null;
        Account account = null;
        try {
            account = userInfo.getAccount();
        } catch (MissingModelException ignored) {}

        if(account == null) return null;

        String accountJid = account.getJid();
        String userJid = userInfo.getJid();

        ApiClient apiClient = this.apiClient;

        HashMap params = StringUtils.buildMap(apiClient, "userJid", accountJid, "targetJid", userJid);

        Object object;
        try {
            object = apiClient.sendRequest("user", "getVerificationServices", params);
        } catch (MessageServerException e) {
            return null;
        }
        ArrayList identityProviders = apiClient.parseIdentityProviders(object);
        Iterator iterator = identityProviders.iterator();
        while (iterator.hasNext()) {
            IdentityProvider identityProvider = (IdentityProvider) iterator.next();
            storeIdentityProvider(identityProvider);
        }
        return identityProviders;
    }


    /**
     * Stored attachment by server attachment id and message reference within the account; null for
     * a blank key; processAttachment's first lookup.
     */
    public Attachment findAttachmentByMessageReference(final Account account, final String attachmentId, final String messageReferenceId) {
        if(attachmentId == null) {
            return null;
        }
        if(attachmentId.isEmpty()) {
            return null;
        }
        if(messageReferenceId == null) {
            return null;
        }
        if(messageReferenceId.isEmpty()) {
            return null;
        }
        if(account == null) {
            return null;
        }
        final long accountDataId = account.getId();
        Attachment attachment = null;
        try {
            final QueryBuilder<Attachment> builder = this.database.getAttachmentBox().query();
            builder.equal(Attachment_.attachmentId, attachmentId);
            builder.and();
            builder.equal(Attachment_.messageReferenceId, messageReferenceId);
            builder.and();
            builder.equal(Attachment_.accountDataId, accountDataId);
            attachment = builder.build().findFirst();
        } catch(DbException e) {
            this.database.handleDbException(e);
        }
        return attachment;
    }

    /**
     * Stored group attachment by checksum, message reference and thread jid; processAttachment's
     * second lookup.
     */
    public Attachment findAttachmentByMd5(final String md5, final String messageReferenceId, final String threadJid, final Account account) {
        if(md5 == null) {
            return null;
        }
        if(md5.isEmpty()) {
            return null;
        }
        if(messageReferenceId == null) {
            return null;
        }
        if(messageReferenceId.isEmpty()) {
            return null;
        }
        if(threadJid == null) {
            return null;
        }
        if(threadJid.isEmpty()) {
            return null;
        }
        if(account == null) {
            return null;
        }
        final long accountDataId = account.getId();
        Attachment attachment = null;
        try {
            final QueryBuilder<Attachment> builder = this.database.getAttachmentBox().query();
            builder.equal(Attachment_.md5sum, md5);
            builder.and();
            builder.equal(Attachment_.messageReferenceId, messageReferenceId);
            builder.and();
            builder.equal(Attachment_.threadJid, threadJid);
            builder.and();
            builder.equal(Attachment_.accountDataId, accountDataId);
            attachment = builder.build().findFirst();
        } catch(DbException e) {
            this.database.handleDbException(e);
        }
        return attachment;
    }

    public List<Attachment> getAllAttachments(final Account account) {
        if(account == null) {
            return new ArrayList<>();
        }
        final long accountDataId = account.getId();
        List<Attachment> list;
        try {
            final QueryBuilder<Attachment> builder = this.database.getAttachmentBox().query();
            builder.equal(Attachment_.accountDataId, accountDataId);
            list = builder.build().find();
        } catch(DbException e) {
            list = StringUtils.onQueryError(this.database, e);
        }
        return list;
    }
    
    /**
     * Stored attachments of a chat, by thread jid for groups and conversation otherwise; the
     * result is never null and is empty when the key is missing.
     */
    public List<Attachment> getChatAttachments(final Chat chat) {
        if(chat == null) {
            return new ArrayList<>();
        }
        final Account account;
        try {
            account = chat.getAccount();
        } catch(MissingModelException e) {
            // Account is null or not set
            return new ArrayList<>();
        }
        if(account == null) {
            return new ArrayList<>();
        }
        final long accountDataId = account.getId();
        List<Attachment> list;
        if(chat.isMultiUserChat()) {
            final String threadJid = chat.getJid();
            if(threadJid.isEmpty()) {
                list = null;
            } else {
                try {
                    final QueryBuilder<Attachment> builder = this.database.getAttachmentBox().query();
                    builder.equal(Attachment_.threadJid, threadJid);
                    builder.and();
                    builder.equal(Attachment_.accountDataId, accountDataId);
                    list = builder.build().find();
                } catch(DbException e) {
                    list = StringUtils.onQueryError(this.database, e);
                }
            }
        } else {
            final String conversation = this.getConversation(chat);
            if(conversation.isEmpty()) {
                list = null;
            } else {
                try {
                    final QueryBuilder<Attachment> builder = this.database.getAttachmentBox().query();
                    builder.equal(Attachment_.conversation, conversation);
                    builder.and();
                    builder.equal(Attachment_.accountDataId, accountDataId);
                    list = builder.build().find();
                } catch(DbException e) {
                    list = StringUtils.onQueryError(this.database, e);
                }
            }
        }
        return list == null ? new ArrayList<>() : list;
    }
    
    /**
     * One server page of 20 attachments of the chat, ordered by the key sortKey makes of orderBy;
     * each is merged and placed locally through processAttachment before returning.
     */
    public ArrayList<Attachment> getChatAttachmentPage(final Chat chat, final int page, final int orderBy, final boolean descending) throws MessageServerException {
        final ArrayList<Attachment> pageList = new ArrayList<>();
        if(chat == null) {
            return pageList;
        }
        final Account account;
        try {
            account = chat.getAccount();
        } catch(MissingModelException e) {
            // Account is null or not set
            return pageList;
        }
        if(account == null) {
            return pageList;
        }
        final String orderString = org.bouncycastle.crypto.io.StringHelper.sortKey(orderBy);
        if(chat.getType() == ChatType.GROUP) {
            final String threadJid = chat.getJid();
            final String accountJid = account.getJid();
            final HashMap<String, Object> params = StringUtils.paramsOf(this.apiClient, "threadJid", threadJid, "userJid", accountJid);
            params.put("page", page);
            params.put("itemsPerPage", 20);
            params.put("orderBy", orderString);
            params.put("descending", descending);
            params.put("previewAsLink", false);
            pageList.addAll(this.apiClient.parseAttachments(this.apiClient.request("chat", "getAttachmentsFromThread", params), accountJid));
        } else {
            final String conversation = this.getConversation(chat);
            if(conversation.isEmpty()) {
                return pageList;
            }
            final String accountJid = account.getJid();
            final HashMap<String, Object> params = StringUtils.paramsOf(this.apiClient, "conversation", conversation, "userJid", accountJid);
            params.put("page", page);
            params.put("itemsPerPage", 20);
            params.put("orderBy", orderString);
            params.put("descending", descending);
            params.put("previewAsLink", false);
            pageList.addAll(this.apiClient.parseAttachments(this.apiClient.request("chat", "getAttachmentsFromConversation", params), accountJid));
        }
        for(final Attachment attachment : pageList) {
            this.processAttachment(attachment, account);
        }
        return pageList;
    }

    /**
     * Account-wide attachment page, handled like getChatAttachmentPage.
     */
    public ArrayList<Attachment> getAttachmentPage(final Account account, final int page, final int orderBy, final boolean descending) throws MessageServerException {
        final ArrayList<Attachment> pageList = new ArrayList<>();
        if(account == null) {
            return pageList;
        }
        final String accountJid = account.getJid();
        final String orderString = org.bouncycastle.crypto.io.StringHelper.sortKey(orderBy);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("userJid", accountJid);
        params.put("page", page);
        params.put("itemsPerPage", 20);
        params.put("orderBy", orderString);
        params.put("descending", descending);
        params.put("previewAsLink", false);
        pageList.addAll(this.apiClient.parseAttachments(this.apiClient.request("chat", "getAttachments", params), accountJid));
        for(final Attachment attachment : pageList) {
            this.processAttachment(attachment, account);
        }
        return pageList;
    }

    /**
     * Loads a WebRTC room description: hasViews when options.views is non-empty, the recording id,
     * and one stream info per user map. A server error or a non-map answer gives null.
     */
    public RoomData loadWebRtcRoom(final Account account, final String room) {
        if(account == null) {
            return null;
        }
        final HashMap<String, Object> params = StringUtils.paramsOf(this.apiClient, "userJid", account.getJid(), "room", room);
        Map roomMap = null;
        try {
            roomMap = ApiClient.asMap(this.apiClient.request("chat", "getWebRTCRoom", params));
        } catch(MessageServerException e) {
            // Handled as no room
        }
        if(roomMap == null) {
            return null;
        }
        final RoomData roomData = new RoomData();
        roomData.hasViews = false;
        if(roomMap.get("roomId") != null) {
            roomMap.get("roomId").toString();
        }
        if(roomMap.get("uuid") != null) {
            roomMap.get("uuid").toString();
        }
        if(roomMap.get("options") != null) {
            final Map options = (Map) roomMap.get("options");
            if(options.get("views") != null) {
                final List views = ApiClient.asList(options.get("views"));
                if(views != null) {
                    roomData.hasViews = views.size() > 0;
                }
            }
        }
        if(roomMap.get("recordingId") != null) {
            roomData.recordingId = roomMap.get("recordingId").toString();
        }
        if(roomMap.get("users") != null) {
            final List users = ApiClient.asList(roomMap.get("users"));
            if(users != null) {
                for(final Object o : users) {
                    final Map userMap = ApiClient.asMap(o);
                    if(userMap != null) {
                        final RtcStreamInfo streamInfo = ApiClient.parseRtcStreamInfo(userMap);
                        if(roomData.users == null) {
                            roomData.users = new ArrayList<>();
                        }
                        roomData.users.add(streamInfo);
                    }
                }
            }
        }
        return roomData;
    }

    /**
     * Connection settings for a WebRTC session as presenter. A one-to-one chat is addressed by its
     * conversation, read from a fresh server copy when that loads. The defaults set below are
     * replaced by numbers from config.android, which arrive as Double and are cut to int.
     */
    public RoomInfo getWebRtcConnectConfig(final Chat chat) throws MessageServerException {
        if(chat == null) {
            return null;
        }
        final Account account;
        try {
            account = chat.getAccount();
        } catch(MissingModelException e) {
            // Account is null or not set
            return null;
        }
        if(account == null) {
            return null;
        }
        final String forId;
        if(chat.isMultiUserChat()) {
            forId = chat.getJid();
        } else {
            Chat conversationChat = chat;
            try {
                conversationChat = this.apiClient.getConversationByJid(account, chat.getJid());
            } catch(MissingModelException e) {
                // Keep the given chat
            }
            forId = this.getConversation(conversationChat);
            if (forId.isEmpty()) {
                return null;
            }
        }
        final HashMap<String, Object> params = StringUtils.paramsOf(this.apiClient, "userJid", account.getJid(), "for", forId);
        params.put("role", "presenter");
        final Map infoMap = ApiClient.asMap(this.apiClient.request("chat", "getWebRtcConnectInfo", params));
        if(infoMap == null) {
            return null;
        }
        final RoomInfo roomInfo = new RoomInfo();
        roomInfo.framerate = 24;
        roomInfo.separateBitrate = 24;
        roomInfo.resolution = 480;
        roomInfo.separateResolution = 1080;
        roomInfo.bitrate = 2000;
        roomInfo.separateFramerate = 5000;
        if(infoMap.get("token") != null) {
            roomInfo.token = infoMap.get("token").toString();
        }
        if(infoMap.get("roomUuid") != null) {
            roomInfo.roomUuid = infoMap.get("roomUuid").toString();
            roomInfo.roomId = roomInfo.roomUuid;
        }
        if(infoMap.get("WebRtcVirtualBg") != null) {
            infoMap.get("WebRtcVirtualBg").toString();
        }
        if(infoMap.get("WebRtcVirtualBgEnabled") != null) {
            roomInfo.virtualBackgroundEnabled = (Boolean) infoMap.get("WebRtcVirtualBgEnabled");
        }
        if(infoMap.get("config") != null) {
            final Map configMap = ApiClient.asMap(infoMap.get("config"));
            if(configMap != null && configMap.get("android") != null) {
                final Map androidMap = ApiClient.asMap(configMap.get("android"));
                if(androidMap != null) {
                    if(androidMap.get("framerate") != null) {
                        roomInfo.framerate = ((Double) androidMap.get("framerate")).intValue();
                    }
                    if(androidMap.get("bitrate") != null) {
                        roomInfo.bitrate = ((Double) androidMap.get("bitrate")).intValue();
                    }
                    if(androidMap.get("resolution") != null) {
                        roomInfo.resolution = ((Double) androidMap.get("resolution")).intValue();
                    }
                    if(androidMap.get("separateBitrate") != null) {
                        roomInfo.separateBitrate = ((Double) androidMap.get("separateBitrate")).intValue();
                    }
                    if(androidMap.get("separateFramerate") != null) {
                        roomInfo.separateFramerate = ((Double) androidMap.get("separateFramerate")).intValue();
                    }
                    if(androidMap.get("separateResolution") != null) {
                        roomInfo.separateResolution = ((Double) androidMap.get("separateResolution")).intValue();
                    }
                }
            }
        }
        return roomInfo;
    }

    /**
     * Whiteboard URL for a group jid or a one-to-one conversation; null when there is no id.
     */
    public String getWhiteboardUrl(final Chat chat) throws MessageServerException {
        if(chat == null) {
            return null;
        }
        final Account account;
        try {
            account = chat.getAccount();
        } catch(MissingModelException e) {
            // Account is null or not set
            return null;
        }
        if(account == null) {
            return null;
        }
        final String forId;
        if(chat.isMultiUserChat()) {
            forId = chat.getJid();
        } else {
            forId = this.getConversation(chat);
        }
        if(forId != null && !forId.isEmpty()) {
            final String accountJid = account.getJid();
            return ApiClient.asString(this.apiClient.request("chat", "getWhiteboardUrl", StringUtils.paramsOf(this.apiClient, "userJid", accountJid, "for", forId)));
        }
        return null;
    }

    /**
     * ICE servers for a room, collected in the order turnudp, turntcp, stun.
     */
    public ArrayList getIceServers(final Account account, final String room) throws MessageServerException {
        if(account == null) {
            return null;
        }
        final String accountJid = account.getJid();
        final Map serverMap = ApiClient.asMap(this.apiClient.request("chat", "getIceServersForWebRtcRoom", StringUtils.paramsOf(this.apiClient, "userJid", accountJid, "room", room)));
        if(serverMap == null) {
            return null;
        }
        final ArrayList iceServers = new ArrayList<>();
        if(serverMap.get("turnudp") != null) {
            iceServers.addAll(ApiClient.parseIceServers((Map) serverMap.get("turnudp")));
        }
        if(serverMap.get("turntcp") != null) {
            iceServers.addAll(ApiClient.parseIceServers((Map) serverMap.get("turntcp")));
        }
        if(serverMap.get("stun") != null) {
            iceServers.addAll(ApiClient.parseIceServers((Map) serverMap.get("stun")));
        }
        return iceServers;
    }

    /**
     * Reports a room session action: state 3 sends joined, 5 sends rejected; 0 and other states
     * return false unsent. True only on a Boolean true result.
     */
    public boolean sendWebRtcRoomAction(final Account account, final String room, int webRtcState) {
        if(room == null) {
            return false;
        }
        if(room.isEmpty()) {
            return false;
        }
        if(webRtcState == 0) {
            return false;
        }
        final String action;
        if(webRtcState == 3) {
            action = "joined";
        } else if(webRtcState == 5) {
            action = "rejected";
        } else {
            // State not supported
            return false;
        }
        if(account == null) {
            return false;
        }
        final HashMap<String, Object> params = StringUtils.paramsOf(this.apiClient, "userJid", account.getJid(), "room", room);
        params.put("action", action);
        Object result = null;
        try {
            result = this.apiClient.request("chat", "webRtcRoomSessionAction", params);
        } catch(MessageServerException e) {
            // Handled as not sent
        }
        if(result != null && !(result instanceof String)) {
            return (Boolean) result;
        }
        return false;
    }

    /**
     * Starts or stops a room recording. Start records audio from displayName and, unless audio
     * only, video as mp4; audio only uses the opus container and no video. The result and server
     * errors are not passed back.
     */
    public void sendWebRtcRecording(final Account account, final String room, final String displayName, final boolean start, final boolean recordAudioOnly) {
        if(room == null) {
            return;
        }
        if(room.isEmpty()) {
            return;
        }
        if(account == null) {
            return;
        }
        final String action;
        final HashMap<String, Object> options;
        if(start) {
            action = "start";
            options = new HashMap<>();
            final HashMap<String, Object> media = new HashMap<>();
            final HashMap<String, Object> audio = new HashMap<>();
            audio.put("from", displayName);
            media.put("audio", audio);
            if(recordAudioOnly) {
                options.put("container", "opus");
                media.put("video", false);
            } else {
                options.put("container", "mp4");
                final HashMap<String, Object> video = new HashMap<>();
                video.put("from", displayName);
                media.put("video", video);
            }
            options.put("media", media);
        } else {
            action = "stop";
            options = null;
        }
        final HashMap<String, Object> params = StringUtils.paramsOf(this.apiClient, "userJid", account.getJid(), "room", room);
        params.put("action", action);
        if(options != null) {
            params.put("options", options);
        }
        Object result = null;
        try {
            result = this.apiClient.request("chat", "webRtcRecording", params);
        } catch(MessageServerException e) {
            // Recording request failed
        }
    }

    public XmppManager getXmppClient(final Account account, final boolean createOnNull) { return getXmppConnection(account, createOnNull); }

    /**
     * Returns the account's XMPP manager, creating it when asked and allowed. Creation runs under
     * the shared string lock and checks the table again inside it, so concurrent callers get one
     * manager per account jid; without a service looper nothing is created. The client id is
     * "android-" followed by the MD5 hash of the device id.
     */
    public XmppManager getXmppConnection(final Account account, final boolean createOnNull) {
        XmppManager xmppManager = XmppManager.getInstance(account);
        if(xmppManager == null && createOnNull) {
            final Context context = this.context;
            final String clientId = "android-" + AppEnvironment.hash(ChatHelper.deviceId, "MD5");
            if(!AppState.isConnectionBlocked() && account != null) {
                synchronized("b") {
                    if(XmppManager.instances == null) {
                        XmppManager.instances = new HashMap<>();
                    }
                    if(XmppManager.instances.get(account.getJid()) == null) {
                        final Looper looper = RensatorService.getServiceLooper();
                        if (looper == null) {
                            return null;
                        }
                        XmppManager.instances.put(account.getJid(), new XmppManager(context, account, this, looper, clientId));
                    }
                    xmppManager = (XmppManager) XmppManager.instances.get(account.getJid());
                }
            }
        }
        return xmppManager;
    }

    /**
     * Syncs verifications of userInfo from the server and returns them, user ones first. Each
     * provider is stored keeping its row id, and a verification is created for a provider without
     * one, with its date when set. Stored verifications whose provider is missing or absent from
     * the answer are removed, for the user and for the user's company, which is stored first if
     * unknown. A failed request returns null.
     */
    public ArrayList<Verification> syncVerifications(final Account account, final UserInfo userInfo) {
        if(account == null) {
            return null;
        }
        if(userInfo == null) {
            return null;
        }

        // Get verifications
        final ArrayList<IdentityProvider> userProviders = new ArrayList<>();
        final ArrayList<IdentityProvider> companyProviders = new ArrayList<>();
        final String accountJid = account.getJid();
        final String otherJid = userInfo.getJid();
        final HashMap<String, Object> params = StringUtils.paramsOf(this.apiClient, "userJid", accountJid, "targetJid", otherJid);
        Object response = null;
        try {
            response = this.apiClient.request("user", "getVerifications", params);
        } catch(MessageServerException e) {
            // Handled as no response
        }
        if(response == null || response instanceof String) {
            // No response
            return null;
        }
        final Map responseMap = (Map) response;
        if(responseMap.get("user") != null) {
            final List objectList = (List)responseMap.get("user");
            for(final Object o : objectList) {
                final IdentityProvider identityProvider = this.apiClient.parseIdentityProvider(o);
                if(identityProvider == null) {
                    continue;
                }
                userProviders.add(identityProvider);
            }
        }
        if(responseMap.get("company") != null) {
            final List objectList = (List)responseMap.get("company");
            for(final Object o : objectList) {
                final IdentityProvider identityProvider = this.apiClient.parseIdentityProvider(o);
                if(identityProvider == null) {
                    continue;
                }
                companyProviders.add(identityProvider);
            }
        }

        // User providers
        final ArrayList<Verification> verifications = new ArrayList<>();
        final ArrayList<String> idpIdList = new ArrayList<>();
        for(final IdentityProvider identityProvider : userProviders) {
            // Identity provider
            final String idpId = identityProvider.getIdpId();
            if(!idpIdList.contains(idpId)) {
                idpIdList.add(idpId);
            }
            final IdentityProvider storedProvider = this.findIdentityProvider(idpId);
            if(storedProvider != null) {
                // Preserve object id
                identityProvider.setId(storedProvider.getId());
            }
            try {
                this.database.getIdentityProviderBox().put(identityProvider);
            } catch(DbException e) {
                this.database.handleDbException(e);
            }

            // Verification
            Verification verification = this.getVerification(identityProvider, userInfo);
            if(verification == null) {
                verification = new Verification();
                verification.setIdentityProvider(identityProvider);
                verification.setVerificationType(VerificationType.USER);
                verification.setUser(userInfo);
                final Date date = identityProvider.getVerificationDate();
                if(date.getTime() > 0) {
                    verification.setVerificationDate(date);
                }
                try {
                    this.database.getVerificationBox().put(verification);
                } catch(DbException e) {
                    this.database.handleDbException(e);
                }
            }
            verifications.add(verification);
            identityProvider.clearTemporaryValues();
        }
        final List<Verification> storedUserVerifications = this.getVerifications(userInfo);
        final List<Verification> deletedUserVerifications = new ArrayList<>();
        IdentityProvider identityProvider;
        for(final Verification verification : storedUserVerifications) {
            identityProvider = null;
            try {
                identityProvider = verification.getIdentityProvider();
            } catch(MissingModelException e) {
                // Identity provider is null or not set
            }
            if(identityProvider == null) {
                deletedUserVerifications.add(verification);
                continue;
            }
            if(!idpIdList.contains(identityProvider.getIdpId())) {
                deletedUserVerifications.add(verification);
            }
        }
        // Verifications that were not returned from the server
        try {
            this.database.getVerificationBox().remove(deletedUserVerifications);
        } catch(DbException e) {
            this.database.handleDbException(e);
        }

        // Company verification
        Company company = this.findCompany(userInfo.getCompanyId());
        if(company == null) {
            company = new Company();
            company.setCompanyId(userInfo.getCompanyId());
            company.setCompanyName(userInfo.getCompanyName());
            try {
                if(this.database.companyBox == null) {
                    this.database.companyBox = DatabaseCache.store.boxFor(Company.class);
                }
                this.database.companyBox.put(company);
            } catch(DbException e) {
                this.database.handleDbException(e);
            }
        }

        // Company providers
        final ArrayList<String> companyIdpIdList = new ArrayList<>();
        for(final IdentityProvider identityProvider2 : companyProviders) {
            // Identity Provider
            final String idpId = identityProvider2.getIdpId();
            if(!companyIdpIdList.contains(idpId)) {
                companyIdpIdList.add(idpId);
            }
            final IdentityProvider storedProvider = this.findIdentityProvider(idpId);
            if(storedProvider != null) {
                // Preserve object id
                identityProvider2.setId(storedProvider.getId());
            }
            try {
                this.database.getIdentityProviderBox().put(identityProvider2);
            } catch(DbException e) {
                this.database.handleDbException(e);
            }

            // Verification
            final long providerDataId = identityProvider2.getId();
            final long companyDataId = company.getId();
            Verification verification;
            try {
                final QueryBuilder<Verification> builder = this.database.getVerificationBox().query();
                builder.equal(Verification_.providerDataId, providerDataId);
                builder.and();
                builder.equal(Verification_.companyDataId, companyDataId);
                verification = builder.build().findFirst();
            } catch(DbException e) {
                this.database.handleDbException(e);
                verification = null;
            }
            if(verification == null) {
                verification = new Verification();
                verification.setIdentityProvider(identityProvider2);
                verification.setVerificationType(VerificationType.COMPANY);
                verification.setCompany(company);
                final Date date = identityProvider2.getVerificationDate();
                if(date.getTime() > 0) {
                    verification.setVerificationDate(date);
                }
                try {
                    this.database.getVerificationBox().put(verification);
                } catch(DbException e) {
                    this.database.handleDbException(e);
                }
            }
            verifications.add(verification);
            identityProvider2.clearTemporaryValues();
        }
        final List<Verification> storedCompanyVerifications = this.getVerifications(company);
        final List<Verification> deletedCompanyVerifications = new ArrayList<>();
        for(final Verification verification : storedCompanyVerifications) {
            identityProvider = null;
            try {
                identityProvider = verification.getIdentityProvider();
            } catch(MissingModelException e) {
                // Identity provider is null or not set
            }
            if(identityProvider == null) {
                deletedCompanyVerifications.add(verification);
                continue;
            }
            if(!companyIdpIdList.contains(identityProvider.getIdpId())) {
                deletedCompanyVerifications.add(verification);
            }
        }
        // Verifications that were not returned from the server
        try {
            this.database.getVerificationBox().remove(deletedCompanyVerifications);
        } catch(DbException e) {
            this.database.handleDbException(e);
        }

        return verifications;
    }

    /**
     * Sends the presence status of the account over XMPP and optionally stores it on the server
     *
     * @param account Account
     * @param presenceStatus PresenceStatus, online when null
     * @param updateState boolean also set the status on the server
     * @return boolean success
     */
    public final boolean sendPresence(final Account account, final PresenceStatus presenceStatus, boolean updateState) {
        if(AppState.isStopped()) return false;

        if(account == null) return false;

        UserInfo user = null;
        try {
            user = account.getUser();
        } catch (MissingModelException ignored) {}
        if(user == null) return false;

        PresenceStatus status = presenceStatus;
        if(status == null) status = PresenceStatus.ONLINE;

        XmppManager xmppManager = getXmppConnection(account, true);
        // Presence is sent only through a manager in state 1 whose connection is connected and
        // authenticated.
        if(xmppManager == null || xmppManager.state != 1) return false;
        AbstractXMPPConnection connection = xmppManager.connection;
        if(connection == null || !connection.isConnected() || !xmppManager.connection.isAuthenticated()) return false;

        final Presence presence = new Presence(Presence.Type.available);
        presence.setLanguage("en");
        presence.setPriority(1);
        // ONLINE maps to available, AWAY to away, BUSY to dnd, and OFFLINE to xa with status text
        // mobile-offline.
        if(status == PresenceStatus.ONLINE) {
            presence.setMode(Presence.Mode.available);
        } else if(status == PresenceStatus.AWAY) {
            presence.setMode(Presence.Mode.away);
        } else if(status == PresenceStatus.BUSY) {
            presence.setMode(Presence.Mode.dnd);
        } else if(status == PresenceStatus.OFFLINE) {
            presence.setMode(Presence.Mode.xa);
            presence.setStatus("mobile-offline");
        } else return false;

        // A lost connection while sending is reported to the manager; the method still goes on and
        // returns true.
        try {
            xmppManager.connection.sendStanza(presence);
        } catch (SmackException.NotConnectedException e) {
            xmppManager.onConnectionLost();
        } catch (InterruptedException e) {
            xmppManager.onConnectionLost();
        }
        // The server is told only when asked and when the status differs from the account's; the
        // account saves it on a non-String result.
        if(!updateState || account.getStatus() == status) {
            // Do not update the server on state
        } else {
            // Set status on server
            String stringStatus;
            if(status == PresenceStatus.ONLINE) {
                stringStatus = "online";
            } else if(status == PresenceStatus.AWAY) {
                stringStatus = "away";
            } else if(status == PresenceStatus.BUSY) {
                stringStatus = "dnd";
            } else {
                stringStatus = "xa";
            }
            HashMap<String, Object> parameters = MapUtil.hashMapOf(apiClient, "userJid", account.getJid(),
                    "status", stringStatus);
            Object result = null;
            try {
                result = apiClient.sendRequest("user", "setStatus", parameters);
            } catch (MessageServerException ignored) {}
            if(result != null && !(result instanceof String)) {
                // Save account
                account.setStatus(status);
                database.saveAccount(account);
            }
        }
        // The own presence is tracked like others: offline removes the entry.
        if(account.getCompanyActive()) {
            synchronized (presenceByJid) {
                if(status == PresenceStatus.OFFLINE) {
                    try {
                        presenceByJid.remove(user.getJid());
                    } catch (UnsupportedOperationException e) {
                        presenceByJid.put(user.getJid(), status);
                    }
                } else {
                    presenceByJid.put(user.getJid(), status);
                }
            }
            EventDispatcher.getInstance().dispatch(new PresenceMessage(user, status));
        }
        return true;
    }

    /**
     * Creates the chat for a user who has none, but not for the account's own user or a user
     * without conversation. The type follows the user type (PRIVATE, CONTACT, else COWORKER), and
     * closed means neither invite user nor active.
     */
    public final synchronized void addChatForUser(Account account, UserInfo user) {
        if(user == null) return;
        if(user.getJid().equals(account.getJid())) return;

        if(user.getConversation().isEmpty()) return;

        Chat chat = database.getChatByJid(account.getId(), user.getJid());
        if(chat != null) return;

        chat = new Chat();
        chat.setJid(user.getJid());
        if(user.getType() == UserType.PRIVATE) {
            chat.setType(ChatType.PRIVATE);
        } else if(user.getType() == UserType.CONTACT) {
            chat.setType(ChatType.CONTACT);
        } else {
            chat.setType(ChatType.COWORKER);
        }
        chat.setCompanyName(user.getCompanyName());
        chat.setCompanyId(user.getCompanyId());
        chat.setSubject(user.toString());
        chat.setAccount(account);
        chat.setHidden(user.isHidden());
        chat.setBlocked(user.isBlocked());
        chat.setClosed(!user.isInviteUser() && !user.isActive());
        saveChat(chat);
    }

    /**
     * Other contacts page of 20 by name, resolved to chats like getCoWorkerChats but without the
     * private-account check.
     */
    public final ArrayList<Chat> getOtherContactChats(Account account, boolean isDescending, int page) throws MessageServerException {
        ArrayList<UserInfo> users = new ArrayList<>();

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("userJid", account.getJid());
        parameters.put("page", page);
        parameters.put("itemsPerPage", 20);
        parameters.put("orderBy", "name");
        parameters.put("descending", isDescending);
        parameters.put("includeVCard", Boolean.TRUE);
        parameters.put("includeAvatar", Boolean.FALSE);
        ArrayList<UserInfo> serverUsers = ApiClient.parseUserList(
                apiClient.sendRequest("chat", "getOtherContacts", parameters), account);
        if(!serverUsers.isEmpty()) {
            ArrayList<String> requestList = new ArrayList<>();
            for(UserInfo serverUser : serverUsers) {
                UserInfo localUser = findUserInfo(account, serverUser.getJid());

                if(localUser != null) {
                    // Check modified
                    if (serverUser.getModified().getTime() > localUser.getModified().getTime()) {
                        // Request from server
                        requestList.add(serverUser.getJid());
                    } else {
                        // Add to result on page
                        users.add(localUser);
                    }
                } else {
                    // Request from server
                    requestList.add(serverUser.getJid());
                }
            }

            if(!requestList.isEmpty()) {
                // Request user list
                ArrayList<UserInfo> userList = addMembersFromServer(requestList, account, true);
                if(userList != null) {
                    // Add result
                    users.addAll(userList);
                }
            }
        }

        // Convert to chat list
        ArrayList<Chat> chats = new ArrayList<>();
        for(UserInfo user : users) {
            Chat chat = findChat(account, user.getJid());
            if(chat == null) continue;
            chats.add(chat);
        }
        return chats;
    }

    /**
     * Reload chat from the server
     */
    public final void scheduleChatRefresh(final Chat initChat) {
        if(AppState.isStopped()) return;

        if(initChat == null) return;

        Account account = null;
        try {
            account = initChat.getAccount();
        } catch (MissingModelException ignored) {}
        if(account == null) return;

        final String accountJid = account.getJid();
        handler.postDelayed(new DispatchTask(8, this, initChat, accountJid, false), 16L);
    }

    /**
     * Delete all cached files from local device
     */
    public final synchronized void deleteCachedFiles() {
        if(AppEnvironment.filesDir.isEmpty()) return;

        File dir = new File(AppEnvironment.filesDir);
        File[] files = dir.listFiles();
        if(files == null) return;
        for(File file : files) {
            if(file.getName().endsWith(".deviceId")) continue;
            file.delete();
        }
    }

    /**
     * Private contacts page, handled like getCoWorkerChats; private accounts get an empty list.
     */
    public final ArrayList<Chat> getPrivateContactChats(Account account, boolean isDescending, int page) throws MessageServerException {
        ArrayList<UserInfo> users = new ArrayList<>();

        if(!account.isPrivateAccount()) {
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("userJid", account.getJid());
            parameters.put("page", page);
            parameters.put("itemsPerPage", 20);
            parameters.put("orderBy", "name");
            parameters.put("descending", isDescending);
            parameters.put("includeVCard", Boolean.TRUE);
            parameters.put("includeAvatar", Boolean.FALSE);
            ArrayList<UserInfo> serverUsers = ApiClient.parseUserList(
                    apiClient.sendRequest("chat", "getPrivateContacts", parameters), account);
            if(!serverUsers.isEmpty()) {
                ArrayList<String> requestList = new ArrayList<>();
                for(UserInfo serverUser : serverUsers) {
                    UserInfo localUser = findUserInfo(account, serverUser.getJid());

                    if(localUser != null) {
                        // Check modified
                        if (serverUser.getModified().getTime() > localUser.getModified().getTime()) {
                            // Request from server
                            requestList.add(serverUser.getJid());
                        } else {
                            // Add to result on page
                            users.add(localUser);
                        }
                    } else {
                        // Request from server
                        requestList.add(serverUser.getJid());
                    }
                }

                if(!requestList.isEmpty()) {
                    // Request user list
                    ArrayList<UserInfo> userList = addMembersFromServer(requestList, account, true);
                    if(userList != null) {
                        // Add result
                        users.addAll(userList);
                    }
                }
            }
        }

        // Convert to chat list
        ArrayList<Chat> chats = new ArrayList<>();
        for(UserInfo user : users) {
            Chat chat = findChat(account, user.getJid());
            if(chat == null) continue;
            chats.add(chat);
        }
        return chats;
    }

    /**
     * Set an new image as group avatar for a group chat
     * @param groupChat Chat
     * @param localImage Android bitmap
     * @return boolean uploaded
     */
    public final boolean uploadThreadAvatar(final Chat groupChat, final Bitmap localImage) {
        if(groupChat == null) return false;

        String response = null;
        Account account = null;
        try {
            account = groupChat.getAccount();
        } catch (MissingModelException ignored) {}
        if(account == null) return false;

        if(localImage == null) return false;

        // Convert to png
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        localImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();

        String userJid = account.getJid();
        String threadJid = groupChat.getJid();
        HttpsURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(apiClient.baseUrl + "chat/setThreadAvatar");
            String boundary = ApiClient.createBoundary();
            connection = apiClient.openConnection(url, boundary);
            connection.connect();
            outputStream = new DataOutputStream(connection.getOutputStream());

            // Multipart header with the form fields and the image part
            String header = ApiClient.formField(boundary, "userJid", userJid)
                    + ApiClient.formField(boundary, "threadJid", threadJid);
            header = header + "--" + boundary + "\n";
            header = header + "Content-Disposition: form-data; name=\"image\"; filename=\"picture.png\"\n";
            header = header + "Content-Type: image/png\n\n";
            ByteArrayInputStream headerStream = new ByteArrayInputStream(header.getBytes());
            AppEnvironment.copy(headerStream, outputStream);
            headerStream.close();
            outputStream.write(imageBytes);
            String footer = "\n--" + boundary + "--\n";
            ByteArrayInputStream footerStream = new ByteArrayInputStream(footer.getBytes());
            AppEnvironment.copy(footerStream, outputStream);
            footerStream.close();
            outputStream.close();

            // Read the JSON-RPC response
            connection.getResponseCode();
            inputStream = connection.getInputStream();
            ByteArrayOutputStream responseStream = new ByteArrayOutputStream(8192);
            AppEnvironment.copy(inputStream, responseStream);
            inputStream.close();
            String json = new String(responseStream.toByteArray());
            responseStream.close();
            JsonRpcResponse rpcResponse = apiClient.jsonMapper.fromJson(json, JsonRpcResponse.class);
            if(rpcResponse != null) {
                if(rpcResponse.getError() != null) {
                    JsonRpcError error = rpcResponse.getError();
                    // Thrown inside the try and caught just below, so it ends as false.
                    throw new MessageServerException(error.getCode(), error);
                }
                if(rpcResponse.getResult() instanceof String) {
                    response = (String) rpcResponse.getResult();
                }
            }
        } catch (IOException | SecurityException | MessageServerException | ServerErrorException e) {
            // Upload failed, no avatar url
        } finally {
            try {
                if(outputStream != null) outputStream.close();
            } catch (IOException ignored) {}
            try {
                if(inputStream != null) inputStream.close();
            } catch (IOException ignored) {}
            if(connection != null) connection.disconnect();
        }
        if(response == null) {
            return false;
        }

        groupChat.setAvatarUrl(response);
        saveChat(groupChat);
        return true;
    }

    /**
     * Hides a group chat on the server, then locally on a Boolean true; errors return false.
     */
    public final boolean hideMultiUserChat(Chat initChat) {
        if(initChat == null) return false;
        if(!initChat.isMultiUserChat()) return false;

        Account account = null;
        try {
            account = initChat.getAccount();
        } catch (MissingModelException ignored) {}
        if(account == null) return false;

        // Send request to server
        HashMap<String, Object> parameters = MapUtil.hashMapOf(apiClient, "threadJid", initChat.getJid(),
                "userJid", account.getJid());
        parameters.put("hidden", Boolean.TRUE);

        Object response = null;
        try {
            response = apiClient.sendRequest("chat", "setThreadHidden", parameters);
        } catch (MessageServerException ignored) {}

        boolean success = false;
        if(response != null) {
            // A String result is an error and counts as failure.
            if(response instanceof String) {
                success = false;
            } else {
                success = (Boolean) response;
            }
        }
        if(success) {
            // Hide locally
            initChat.setHidden(true);
            saveChat(initChat);
        }
        return success;
    }

    /**
     * Delete all the attachments of the chat
     * @param chat Chat
     */
    public final synchronized void deleteChatAttachments(Chat chat) {
        List<Attachment> attachments = getChatAttachments(chat);
        for(Attachment attachment : attachments) {
            deleteAttachmentFile(attachment, false);
        }
    }

    /**
     * Deletes an attachment's local file and any scaled copy. Unless scaled, only paths inside the
     * files directory are touched, and a missing files directory returns false. When the file is
     * gone or was already missing, the path is cleared, saved and FILE_DELETED announced; an empty
     * path returns true and changes nothing.
     */
    public final boolean deleteAttachmentFile(Attachment attachment, boolean scaled) {
        String attachmentPath = attachment.getPath();
        String appDir = AppEnvironment.filesDir;
        if(appDir.isEmpty() && !scaled) return false;
        boolean success = true;
        if(!attachmentPath.isEmpty() && (scaled || attachmentPath.startsWith(appDir))) {
            // Local file
            File localFile = new File(attachmentPath);
            if(localFile.exists()) {
                // Delete local file
                success = localFile.delete();
            }
            String path = AttachmentController.findAvailableFile(context, attachment);
            if(!path.isEmpty()) {
                // Delete scaled local file
                File resizedFile = new File(path);
                resizedFile.delete();
            }
            if(success) {
                // Local file deleted
                attachment.setPath("");
                database.saveAttachment(attachment);
                EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.FILE_DELETED, attachment));
            }
        }
        return success;
    }

    /**
     * Get and parse the pushed message from the server
     * @param notificationId String
     * @param accountJid String
     * @return MessageData messageData
     */
    public final MessageData getPushedMessage(final String notificationId, final String accountJid)
    throws Exception {
        if(!preferences.hasCredentials())
            throw new Exception("No OAuth tokens on getPushedMessage");

        boolean isJid = accountJid != null;
        if(isJid) {
            // Check given account jid
            boolean createAccount = true;
            for(Account account : (ArrayList<Account>) database.getAllAccounts()) {
                if(accountJid.equals(account.getJid())) {
                    // The account exists, do not create
                    createAccount = false;
                    break;
                }
            }
            if(createAccount)
                // Account does not exist locally, do not try again
                return null;
        }

        MessageData messageData = null;
        int tries = 0;
        while(true) {
            if(messageData != null) break;
            if(tries >= 8) break;
            tries++;

            if(AppState.isStopped()) return null;

            try {
                HashMap<String, Object> parameters = new HashMap<>();
                parameters.put("notification", notificationId);
                try {
                    messageData = apiClient.parseMessageData(
                            apiClient.sendRequest("chat", "getPushNotification", parameters), accountJid, false);
                } catch (MessageServerException e) {
                    // Invalid jid
                    if(e.errorCode == -32100) {
                        // Error -32100 is rethrown to the outer catch, which turns it into an
                        // invalid-jid exception; other server errors retry.
                        throw e;
                    }
                    messageData = null;
                }
            } catch (MessageServerException e) {
                if(e.errorCode == -32100) {
                    throw new Exception("Invalid jid for pushed message");
                }
                throw new Exception("Pushed message does not exist anymore");
            }
        }
        // Interrupt if message could not be retrieved
        if(messageData == null) throw new Exception("Unable to retrieve pushed message");

        // Find referenced account
        String referencedJid = accountJid;
        if(referencedJid == null) referencedJid = messageData.getToJid();
        if(referencedJid.isEmpty()) throw new Exception("Retrieved message does not reference to an account");
        Account account = database.getAccountByJid(referencedJid);
        if(account == null) throw new Exception("Referenced account from message could not be found in cache");

        // Find referenced chat
        Chat messageChat = null;
        String conversation = messageData.getConversation();
        String threadJid = messageData.getThreadJid();
        if(!conversation.isEmpty() || !threadJid.isEmpty()) {
            if(!conversation.isEmpty()) {
                // Load chat
                messageChat = loadChat(conversation, account, false);
            } else {
                // Get chat from server
                messageChat = getChatFromServer(threadJid, account, false, false);
            }
        } else {
            throw new Exception("Retrieved message does not reference to a chat");
        }
        if(messageChat == null) throw new Exception("Referenced chat from message could not be retrieved");

        // Check if message already exists
        MessageData existingData = findMessage(messageData.getReferenceId(), messageChat);
        if(existingData != null) return null;

        // Update messageData fields
        messageData.setInOrder(true);
        // Parse userInfo
        UserInfo user = fetchUserInfo(messageData.getUserJid(), account, false);
        if(user != null) messageData.setUser(user);
        // Check if message is from current account
        messageData.setOwner(account.getJid().equals(messageData.getUserJid()));

        // Process pushed message
        boolean exists = processIncomingMessage(messageChat, messageData);
        if(exists) {
            return null;
        }

        if(account.getCompanyActive()) {
            EventDispatcher.getInstance().dispatch(new MessageStatusMessage(messageData, MessageStatusMessage.EventType.RECEIVED));
        }

        return messageData;
    }

    /**
     * Request a SAML login identifier from the API server
     * @return String login id
     */
    public final String getSamlLoginId(final String serviceId, final String badgeCode, final String secret) throws MessageServerException {

        HashMap<String, Object> parameters = MapUtil.hashMapOf(apiClient, "samlLoginId", serviceId, "code", badgeCode);
        parameters.put("secret", secret);
        parameters.put("functionPreAuth", "forgetAccount");

        Object response = apiClient.sendRequest("auth", "getSamlLoginTokens", parameters);

        Map<String, Object> authenticationResponse = ApiClient.toMap(response);
        if(authenticationResponse == null) {
            return null;
        }

        return ApiClient.toStringOrNull(authenticationResponse.get("loginId"));
    }

    /**
     * Retries the XMPP connection of the current account and schedules the next attempt; states 1,
     * 3 and 4 are left alone. The delay grows by 5000 ms per attempt from 1500 ms and becomes
     * 300000 ms once counter reaches 20: counter 0 waits 1.5 s, 3 waits 16.5 s, 19 waits 96.5 s.
     */
    public final synchronized void reconnect() {
        if(AppState.isStopped()) return;

        Account lastUsedAccount = getLastUsedAccount();
        if(lastUsedAccount == null) return;

        XmppManager manager = getXmppConnection(lastUsedAccount, true);
        reconnecting = true;

        if(manager != null) {
            int connectionState = manager.state;
            if(connectionState != 1
                    && connectionState != 3
                    && connectionState != 4) {

                String host = AppConfig.getInstance().xmppHost;
                if (AppState.isStopped()) {
                    manager.disconnect(false);
                } else {
                    manager.host = host;
                    XMPPTCPConnection connection = manager.connection;
                    if (connection != null) {
                        int state = manager.state;
                        if (state == 5 || state == 2 || state == 6) {
                            manager.connect();
                        } else if (state == 4 && manager.canLogin(connection)) {
                            manager.login();
                        }
                    } else {
                        manager.connect();
                    }
                }

                if (AppState.isStopped()) return;

                int time = 1500;
                if(counter < 20) {
                    time += (counter * 5000);
                } else {
                    time = 300000;
                }

                if(pendingChat == null) pendingChat = new DelayedTask(this, 2);
                handler.postDelayed(pendingChat, time);
                counter++;
            }
        }
    }

    /**
     * Delete all the attachments of the message
     * @param account Account
     * @param messageReferenceId String
     */
    public final synchronized void deleteMessageAttachments(Account account, String messageReferenceId) {
        long accountId = account.getId();
        List<Attachment> attachments;
        try {
            QueryBuilder builder = database.getAttachmentBox().query();
            builder.equal(Attachment_.accountDataId, accountId);
            builder.and();
            builder.equal(Attachment_.messageReferenceId, messageReferenceId);
            attachments = builder.build().find();
        } catch (DbException e) {
            database.handleDbException(e);
            attachments = new ArrayList<>();
        }
        for(Attachment attachment : attachments) {
            deleteAttachmentFile(attachment, false);
        }
        try {
            database.getAttachmentBox().remove(attachments);
        } catch (DbException e) {
            database.handleDbException(e);
        }
    }

    /**
     * Log in with a SAML code.
     * @param serviceId Service code
     * @param badgeCode Badge code
     * @param secret active SAML secret
     * @return boolean success
     */
    public final boolean loginWithSaml(final String serviceId, final String badgeCode, final String secret) throws MessageServerException {
        HashMap<String, Object> parameters = MapUtil.hashMapOf(apiClient, "samlLoginId", serviceId, "code", badgeCode);
        parameters.put("secret", secret);

        Object response = apiClient.sendRequest("auth", "getSamlLoginTokens", parameters);
        boolean success = response != null;

        if(success) {
            Map<String, Object> authenticationResponse = ApiClient.toMap(response);
            success = apiClient.saveLogin(authenticationResponse);
        }

        if(!success) return false;

        String deviceId = AppEnvironment.getDeviceId(context);
        preferences.putString(".checksum_code", deviceId);

        return startSync(true);
    }

    /**
     * Stops background work first, then disconnects the current account, sends stop-composing
     * events and clears composing and presence state. With delete it also wipes files, store and
     * credentials. The counter, server time offset and changed are reset in both cases.
     */
    public final synchronized void logout(boolean delete) {
        AppState.stopWork();

        Account activeAccount = getLastUsedAccount();
        if(activeAccount != null) {
            XmppManager xmppManager = getXmppConnection(activeAccount, false);
            if(xmppManager != null) {
                xmppManager.disconnect(true);
            }
            
            // Clear all composing
            synchronized(composingByJid) {
                for (String chatJid : composingByJid.keySet()) {
                    List<UserInfo> userInfoList = composingByJid.get(chatJid);
                    Chat chat = findChat(activeAccount, chatJid);
                    if (userInfoList == null || chat == null) continue;
                    if (activeAccount.getCompanyActive()) {
                        // Update chat for user
                        for (UserInfo userInfo : userInfoList) {
                            EventDispatcher.getInstance().dispatch(new ComposingMessage(userInfo, chat, false));
                        }
                    }
                }
            }
        }
        synchronized(composingByJid) {
            composingByJid.clear();
        }
        synchronized(presenceByJid) {
            presenceByJid.clear();
        }

        if(delete) {
            deleteCachedFiles();
            database.resetStore();
            apiClient.clearCredentials();
            loggedIn = false;
            reconnecting = false;
        }
        counter = 0;
        apiClient.serverTimeOffset = null;
        changed = false;
    }

    /**
     * Deletes a chat: its attachment files, its per-chat settings and drafts, the row itself with
     * a DELETED event, and this account's user as member of the same chat in the other accounts.
     */
    public final synchronized void deleteChat(Account account, String chatJid) {
        Chat chat = findChat(account, chatJid);
        if(chat == null) return;
        deleteChatAttachments(chat);
        String attachmentKey = PreferenceStore.getChatKey(chat);
        if(!attachmentKey.isEmpty()) {
            // Delete chat specific settings
            preferences.remove(".mute_chat_" + attachmentKey);
            preferences.remove(".notifications_for_chat_" + attachmentKey);
            // Delete chat specific drafts
            preferences.remove(".draft_message_for_chat_" + attachmentKey);
            preferences.remove(".draft_attachments_for_chat_" + attachmentKey);
            preferences.remove(".draft_latitude_for_chat_" + attachmentKey);
            preferences.remove(".draft_longitude_for_chat_" + attachmentKey);
            preferences.remove(".draft_lifespan_for_chat_" + attachmentKey);
        }

        if(account.getCompanyActive()) {
            EventDispatcher.getInstance().dispatch(new ChatStatusMessage(chat, ChatStatusMessage.EventType.DELETED));
        }

        // Delete chat from database
        try {
            database.getChatBox().remove(chat);
        } catch (DbException e) {
            database.handleDbException(e);
        }

        // Remove the account's user from the same chat in the other accounts
        for (Account a : (ArrayList<Account>) database.getAllAccounts()) {
            if (a.getId() == account.getId()) continue;

            Chat privateChat = findChat(a, chat.getJid());
            if (privateChat == null) continue;

            try {
                removeMember(account.getUser(), privateChat);
            } catch (MissingModelException ignored) {}
        }
    }

    /**
     * Forwards the message on the server to each chat, addressed from its own chat (a group by its
     * jid, a one-to-one chat by its conversation), and stores each copy the server returns as an
     * own message. Returns the chats the message reached.
     */
    public final ArrayList<Chat> forwardMessage(final MessageData messageData, final List<Chat> chats) {
        final ArrayList<Chat> forwardedChats = new ArrayList<>();
        if(messageData == null || chats == null) return forwardedChats;
        Chat sourceChat = null;
        Account account = null;
        try {
            sourceChat = messageData.getChat();
            account = sourceChat != null ? sourceChat.getAccount() : null;
        } catch(MissingModelException ignored) {}
        if(account == null) return forwardedChats;
        // The source is addressed by thread jid for a group and by conversation otherwise; an
        // empty address stops before any request.
        final String fromJid = sourceChat.isMultiUserChat() ? sourceChat.getJid() : getConversation(sourceChat);
        if(fromJid.isEmpty()) return forwardedChats;
        final String userJid = account.getJid();
        for(final Chat chat : chats) {
            if(chat == null) continue;
            final HashMap params = StringUtils.checkedMapOf(apiClient, "userJid", userJid,
                    "referenceId", messageData.getReferenceId());
            // Each copy gets its own new reference id.
            params.put("newReferenceId", XmppManager.generateId());
            params.put("from", fromJid);
            params.put("forwardTo", chat.getJid());
            params.put("client", "android");
            Object result = null;
            try {
                result = apiClient.call("chat", "forwardMessage", params);
            } catch(MessageServerException ignored) {}
            // A String result is a failure; only a map is parsed into the copy.
            final MessageData forwardedData = result == null || result instanceof String
                    ? null : apiClient.parseMessageOrNull(result, userJid, true);
            if(forwardedData == null) continue;
            forwardedData.setUserJid(userJid);
            forwardedData.setOwner(true);
            processIncomingMessage(chat, forwardedData);
            forwardedChats.add(chat);
        }
        return forwardedChats;
    }

    /**
     * Copies the attachment's plain local file into the public Downloads folder under the
     * attachment's name. With overwrite a file of that name is replaced, otherwise the first free
     * "name(1).ext" is taken. Returns false when the attachment is unknown, has no plain local
     * file (an encrypted one is not copied), or the copy fails.
     */
    public final boolean saveAttachment(final long attachmentId, final boolean overwrite) {
        final Attachment attachment = database.getAttachment(attachmentId);
        if(attachment == null) return false;
        String sourcePath = AttachmentController.findAvailableFile(context, attachment);
        if(sourcePath.isEmpty()) sourcePath = attachment.getPath();
        // && binds first: no path at all fails, and so does an encrypted attachment whose only
        // file is its stored encrypted path.
        if(sourcePath == null || sourcePath.isEmpty() || AttachmentController.isEncrypted(context, attachment)
                && sourcePath.equals(attachment.getPath())) {
            return false;
        }
        final File source = new File(sourcePath);
        final File folder = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        if(!source.isFile() || folder == null || !folder.isDirectory() && !folder.mkdirs()) return false;
        final String name = AppEnvironment.sanitizeFileName(attachment.getName(), true);
        File target = new File(folder, name);
        if(!overwrite) {
            final String extension = AppEnvironment.getExtension(name);
            final String baseName = extension.isEmpty() ? name : name.substring(0, name.length() - extension.length() - 1);
            // Example: with report.pdf taken, report(1).pdf is tried, then report(2).pdf.
            for(int counter = 1; target.exists(); counter++) {
                target = new File(folder, baseName + "(" + counter + ")" + (extension.isEmpty() ? "" : "." + extension));
            }
        }
        try(InputStream inputStream = new FileInputStream(source); OutputStream outputStream = new FileOutputStream(target)) {
            AppEnvironment.copyStream(inputStream, outputStream);
            return true;
        } catch(IOException e) {
            return false;
        }
    }

    // The forms other classes call these methods by
    public final List<UserInfo> getComposingUsers(final Chat chat) { return getChatMembers(chat); }

    public final boolean storeChat(final Chat chat) { return saveChat(chat); }

    public final boolean updateChat(final Chat chat) { return saveChat(chat); }

    public final UserInfo storeUser(final UserInfo userInfo) { return updateUserInfo(userInfo); }

    public final void removeChat(final Account account, final String chatJid) { deleteChat(account, chatJid); }

    /** A message the server made for the user (a request sent, a forwarded copy): stored in order and announced as one received. */
    public final boolean addMessage(final Chat chat, final MessageData messageData) {
        // The event goes out without the company-active check.
        messageData.setInOrder(true);
        final boolean known = processIncomingMessage(chat, messageData);
        EventDispatcher.getInstance().dispatch(new MessageStatusMessage(messageData,
                known ? MessageStatusMessage.EventType.UPDATED : MessageStatusMessage.EventType.RECEIVED));
        return known;
    }

    public final Chat fetchChat(final String conversation, final Account account, final boolean skipCache) throws MissingModelException {
        return loadChat(conversation, account, skipCache);
    }

    /** The user of a one-to-one chat (its jid) fetched again from the server. */
    public final UserInfo openChat(final String jid, final Account account, final boolean ignoreExistingData) throws MissingModelException {
        return fetchUserInfo(jid, account, ignoreExistingData);
    }

    public final Chat findUserChat(final Account account, final String conversation) { return findChatByConversation(account, conversation); }

    public final String getPartnerJid(final Chat chat) { return getConversation(chat); }

    public final String getOtherJid(final Chat chat) { return getConversation(chat); }

    public final int getMemberLimit(final Chat chat) { return getMaxMembersLimit(chat); }

    public final UserInfo getUserInfo(final String jid, final Account account, final boolean ignoreExistingData) throws MissingModelException {
        return fetchUserInfo(jid, account, ignoreExistingData);
    }

    /**
     * Returns the users who have seen the message, as getMessageSeenBy does.
     */
    public final ArrayList<Object> loadAttachments(final Chat chat, final MessageData messageData) throws MessageServerException {
        return getMessageSeenBy(chat, messageData);
    }

    public final List<Chat> getChats(final Account account, final int page, final int itemsPerPage) { return getChatPage(account, page, itemsPerPage); }

    public final MessageData sendMessage(final String text, final Chat chat, final Date lifespan, final Location location, final List<Attachment> attachments) {
        return createMessage(text, chat, lifespan, location, attachments);
    }

    public final boolean uploadChatAvatar(final Chat chat, final Bitmap image) { return uploadThreadAvatar(chat, image); }

    public final boolean login(final boolean soft) { return startSync(soft); }

    public final boolean reloadAccounts(final boolean soft) { return startSync(soft); }

    /**
     * Going offline ends the current account's session without deleting anything; going online
     * reconnects it.
     */
    public final void setOnline(final boolean online) {
        if(online) {
            reconnect();
        } else {
            logout(false);
        }
    }
}
