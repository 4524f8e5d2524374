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
import core.QRCodeHolder;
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
import paging.FindPageCallable;
import results.SamlLoginResult;
import app.store.DatabaseCache;
import app.clicks.TaskRunnable;
import types.ChatType;
import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;
import app.chat.util2.ChatHelper;

/**
 * Account-level operations: local lookups in the object store, chat invites and importance flags,
 * login and logout, and tracking of who is composing in which chat.
 */
public final class AccountManager implements ConnectionListener2, ConnectionListener3 {

	// Data
	public boolean connected = false;
	public boolean changed = false;
	public boolean loggedIn = false;
	/**
	 * Maps a chat JID to the users composing there. setComposing and clearComposing lock on this
	 * map itself, so other access should use the same lock.
	 */
	public final HashMap<String, List<UserInfo>> composingByJid;
	/**
	 * Runs the delayed chat updates posted by scheduleChatUpdate.
	 */
	public final Handler handler;

	// Basic dependencies
	public final Context context;
	public final ApiClient apiClient;
	public final DatabaseCache database;
	public final PreferenceStore preferences;

	/**
	 * All four fields must match. Any null or empty key, a null account or a database error yields
	 * null.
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
			final QueryBuilder builder = this.database.getAttachmentBox().j();
			builder.e(Attachment_.md5sum, md5sum);
			builder.a();
			builder.e(Attachment_.messageReferenceId, messageReferenceId);
			builder.a();
			builder.e(Attachment_.conversation, conversation);
			builder.a();
			builder.d(Attachment_.accountDataId, accountId);
			attachment = (Attachment) builder.b().n();
		} catch(DbException e) {
			this.database.handleDbException(e);
		}
		return attachment;
	}

	/**
	 * Looks up the user by conversation, then returns that user's chat by JID. Returns null if
	 * either step finds nothing.
	 */
	public final Chat findChatByConversation(final Account account, final String conversation) {
		if(conversation == null) return null;
		if(conversation.isEmpty()) return null;

		if(account == null) return null;

		final long accountId = account.getId();
		UserInfo userInfo;
		try {
			final QueryBuilder builder = this.database.getUserInfoBox().j();
			builder.e(UserInfo_.conversation, conversation);
			builder.a();
			builder.d(UserInfo_.accountDataId, accountId);
			userInfo = (UserInfo) builder.b().n();
		} catch(DbException e) {
			this.database.handleDbException(e);
			userInfo = null;
		}
		if(userInfo == null) return null;

		return this.findChat(account, userInfo.getJid());
	}

	/**
	 * The limit counts current members plus invited users plus invited entities. With 8 members, 2
	 * users and 1 entity, a limit of 10 rejects the invite before any request is sent.
	 */
	public final boolean inviteMembers(final Chat chat, final List<UserInfo> inviteUserInfos, final List<ParcelableEntity> inviteEntities) {
		final Account account;
		try {
			account = chat.getAccount();
		} catch(MissingModelException e) {
			return false;
		}
		if (account == null) return false;

		// Only multi-user chats accept invites. A one-to-one chat returns false without contacting
		// the server.
		if (!chat.isMultiUserChat()) return false;

		final List<?> chatMembers = chat.getMembers();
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
		// A String result is treated as failure, so only a structured response can succeed.
		if(result != null && !(result instanceof String)) {
			final Map<String, Object> map = ApiClient.toMap(result);
			// Check if the success key is available
			success = (map.get("success") != null);
		}

		if(success) {
			// Local members are added only after the server has accepted the invite, then the chat
			// is saved once for all of them.
			for(int i = 0; i < inviteUserInfos.size(); i++) {
				final UserInfo userInfo = inviteUserInfos.get(i);
				this.addMember(userInfo, chat);
			}

			saveChat(chat);

			if(account.getCompanyActive()) {
				EventDispatcher.getInstance().dispatch(new ChatStatusMessage(chat, ChatStatusMessage.EventType.MEMBERS_UPDATED));
			}
		}
		return success;
	}

	public final Chat findChat(final Account account, final String jid) {
		if(jid == null) return null;
		if(jid.isEmpty()) return null;

		if(account == null) return null;
		return this.database.getChatByJid(account.getId(), jid);
	}

	/**
	 * inviteType 1, 2 and 3 pick the server method. Any other value sends no request and returns
	 * null.
	 */
	public final UserInfo inviteUser(final String email, final String firstName, final String lastName, final Account account, final int inviteType)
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
		final Map<String, Object> map = (method != null) ? ApiClient.toMap(this.apiClient.sendRequest("chat", method, params)) : null;
		if(map != null) {
			final String newUserJid = map.get("jid").toString();
			final String conversation = map.get("conversation").toString();
			if(newUserJid != null && conversation != null) {
				userInfo = new UserInfo();
				userInfo.setJid(newUserJid);
				userInfo.setConversation(conversation);
				// If both first and last name are empty, the display name falls back to the part
				// of the email before '@'.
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
			// Going offline here returns null even though the invite was already accepted by the
			// server.
			if(!AppEnvironment.isNetworkAvailable(context)) return null;
			try {
				// Waits one second before re-reading the new user. An interrupt is ignored and the
				// method carries on.
				Thread.sleep(1000);
			} catch(InterruptedException e) {
			}

			// Retrieve the just added user info
			try {
				userInfo = this.fetchUserInfo(userInfo.getJid(), account, false);
			} catch(MissingModelException e) {
				return null;
			}
			if(userInfo != null) {
				// Subscribe user
				final XmppManager xmppConnection = this.getXmppConnection(account, true);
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
					chat.setExistsOnServer(true);
					// lastMessage is the sort key of the chat list queries, so stamping it with
					// the current time places this chat by its invite time.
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
	 * Pages are zero-based with offset = page * itemsPerPage. Page 2 with 20 per page skips 40
	 * chats. Only visible, unblocked chats that exist on the server are included.
	 */
	public final List<Chat> getChatPage(final Account account, final int page, final int itemsPerPage) {
		final long accountId = account.getId();
		final long limit = itemsPerPage;
		final long offset = page * limit;
		List<Chat> chats;
		try {
			final QueryBuilder builder = this.database.getChatBox().j();
			builder.d(Chat_.accountDataId, accountId);
			builder.a();
			builder.f(Chat_.hidden, false);
			builder.a();
			builder.f(Chat_.blocked, false);
			builder.a();
			builder.f(Chat_.existsOnServer, true);
			builder.l(Chat_.lastMessage, 1);
			final Query query = builder.b();
			if(query.d != null) {
				// This is not a DbException, so it escapes the catch below and reaches the caller.
				throw new UnsupportedOperationException("Does not work with a sorting comparator. Only find() supports sorting with a comparator.");
			}
			chats = (List<Chat>) query.a(new FindPageCallable(query, offset, limit));
		} catch(DbException e) {
			chats = MapUtil.handleListError(this.database, e);
		}
		return chats;
	}

	/**
	 * True only while the app runs and the changed flag has been set.
	 */
	public final boolean isReady() {
		return AppState.isRunning() && this.changed;
	}

	public final Company findCompany(final String companyId) {
		Company company = null;
		if(companyId == null) return null;
		if(companyId.isEmpty()) return null;
		try {
			// Create the company box on first use
			if(this.database.companyBox == null) {
				this.database.companyBox = DatabaseCache.boxStore.d(Company.class);
			}
			final QueryBuilder builder = this.database.companyBox.j();
			builder.e(Company_.companyId, companyId);
			company = (Company) builder.b().n();
		} catch(DbException e) {
			this.database.handleDbException(e);
		}
		return company;
	}

	/**
	 * company must not be null. Returns every verification stored for its id.
	 */
	public final List getVerifications(final Company company) {
		final long companyId = company.getId();
		List verifications;
		try {
			final QueryBuilder builder = this.database.getVerificationBox().j();
			builder.d(Verification_.companyDataId, companyId);
			verifications = builder.b().d();
		} catch(DbException e) {
			verifications = MapUtil.handleListError(this.database, e);
		}
		return verifications;
	}

	/**
	 * The secret argument is sent under "idp", mfaCode under "secret" and authType under
	 * "redirectUri". authType must not be null.
	 */
	public final SamlLoginResult linkIdpLogin(final String samlLoginId, final String secret, final String mfaCode, final String authType)
	{
		final HashMap<String, Object> params = MapUtil.params(this.apiClient, "loginId", samlLoginId, "idp", secret);
		params.put("secret", mfaCode);
		if(!authType.isEmpty()) {
			params.put("redirectUri", authType);
		}
		final Object result = this.apiClient.sendRequest("auth", "linkLoginWithIdp", params);
		String reloginSamlLoginId = null;
		String redirectUri = null;

		final Map<String, Object> map = ApiClient.toMap(result);
		if(map != null) {
			final Map<String, Object> headers = (Map<String, Object>) map.get("headers");
			if(headers != null) {
				final Map<String, Object> cookie = (Map<String, Object>) headers.get("Set-Cookie");
				if(cookie != null && cookie.get("samlLoginId") != null) {
					reloginSamlLoginId = cookie.get("samlLoginId").toString();
					// Keeps only the cookie value before the first ';'. "abc; Path=/" becomes
					// "abc".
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
		// A result is returned only when both the cookie and the Location header are present,
		// otherwise null.
		if(reloginSamlLoginId != null && redirectUri != null) {
			idpLoginResult = new SamlLoginResult(8);
			idpLoginResult.loginId = reloginSamlLoginId;
			idpLoginResult.redirectUri = redirectUri;
		}
		return idpLoginResult;
	}

	public final DisclaimerData findDisclaimer(final String disclaimerId) {
		DisclaimerData disclaimerData = null;
		if(disclaimerId == null) return null;
		if(disclaimerId.isEmpty()) return null;
		try {
			final QueryBuilder builder = this.database.getDisclaimerBox().j();
			builder.e(DisclaimerData_.disclaimerId, disclaimerId);
			disclaimerData = (DisclaimerData) builder.b().n();
		} catch(DbException e) {
			this.database.handleDbException(e);
		}
		return disclaimerData;
	}

	public final boolean login(final String username, final String password) {
		// The password is passed through hashSha512 before it is sent.
		final String hashedPassword = hashSha512(password);
		final String consumerKey = AppConfig.getInstance().consumerKey;
		final HashMap<String, Object> params = MapUtil.params(this.apiClient, "consumerKey", consumerKey, "username", username);
		params.put("password", hashedPassword);
		final Object result = this.apiClient.sendRequest("auth", "login", params);

		boolean wasLoginSuccessful = false;
		if(result != null) {
			wasLoginSuccessful = this.apiClient.saveLogin(ApiClient.toMap(result));
		}
		if(wasLoginSuccessful) {
			// Stores the checksum code only after a saved login. logout removes it again.
			final String checksumCode = AppEnvironment.getChecksumCode(this.context);
			this.preferences.putString(".checksum_code", checksumCode);

			return true;
		}
		return false;
	}

	/**
	 * Fixed at 20 per page, so page 1 starts at offset 20. Unlike getChatPage, blocked chats are
	 * not filtered out here.
	 */
	public final List<Chat> getGroupChats(final Account account, final int page) {
		final long accountId = account.getId();
		final long limit = 20;
		final long offset = page * limit;
		List<Chat> chats;
		try {
			final QueryBuilder builder = this.database.getChatBox().j();
			builder.e(Chat_.type, "group");
			builder.a();
			builder.d(Chat_.accountDataId, accountId);
			builder.a();
			builder.f(Chat_.hidden, false);
			builder.a();
			builder.f(Chat_.existsOnServer, true);
			builder.l(Chat_.lastMessage, 1);
			final Query query = builder.b();
			if(query.d != null) {
				throw new UnsupportedOperationException("Does not work with a sorting comparator. Only find() supports sorting with a comparator.");
			}
			chats = (List<Chat>) query.a(new FindPageCallable(query, offset, limit));
		} catch(DbException e) {
			chats = MapUtil.handleListError(this.database, e);
		}
		return chats;
	}

	public final void logout() {
		this.connected = false;
		// Set before anything is cleared and reset to false only as the last step. If a step in
		// between throws, the flag stays true.
		this.preferences.putBoolean(".logging_out", true);
		EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.LOGGING_OUT));

		QRCodeHolder.logger.log("Logout");

		// Clear settings
		this.preferences.removeWithPrefix(".draft_message_for_chat_");
		this.preferences.removeWithPrefix(".draft_attachments_for_chat_");
		this.preferences.removeWithPrefix(".draft_lifespan_for_chat_");
		this.preferences.removeWithPrefix(".draft_latitude_for_chat_");
		this.preferences.removeWithPrefix(".draft_longitude_for_chat_");
		this.preferences.remove(".pin_code");
		this.preferences.remove(".pin_attempts");
		this.preferences.remove(".use_pin");
		this.preferences.remove(".use_fingerprint");
		this.preferences.remove(".checksum_code");
		this.preferences.remove(".account_last_used");

		// Remove device token
		final String oldPushToken = this.preferences.getString(".push_token", "");
		final String pushToken = ChatHelper.emptyIfNull(oldPushToken);
		if (!pushToken.isEmpty()) {
			if (!pushToken.isEmpty()) {
				final String device = AppConfig.getInstance().device;
				final HashMap<String, Object> params = MapUtil.params(this.apiClient, "device", device, "token", pushToken);
				Object result = null;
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
		android.support.v4.media.session.a_2.e(saveAppAccounts);

		this.finishLogout(true);

		this.deleteCachedFiles();
		this.loggedIn = false;
		this.preferences.putBoolean(".logging_out", false);
	}

	public final IdentityProvider findIdentityProvider(final String identityProviderId) {
		IdentityProvider identityProvider = null;
		if(identityProviderId == null) return null;
		if(identityProviderId.isEmpty()) return null;
		try {
			final QueryBuilder builder = this.database.getIdentityProviderBox().j();
			builder.e(IdentityProvider_.idpId, identityProviderId);
			identityProvider = (IdentityProvider) builder.b().n();
		} catch(DbException e) {
			this.database.handleDbException(e);
		}
		return identityProvider;
	}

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

		// Group chats use the thread endpoint. Every other type goes through the conversation
		// endpoint.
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
				// The local flag changes only when the server returns true. Exceptions and String
				// results leave the chat untouched and return false.
				if(success) {
					chat.setImportant(important);
					this.saveChat(chat);
					return true;
				}
			}
		} else {
			// Normal chat
			final String conversation = this.getConversation(chat);
			// Without a conversation there is nothing to mark, so no request is sent.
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

	public final MessageData findMessage(final String messageReferenceId, final Chat chat) {
		if(messageReferenceId == null) return null;
		if(messageReferenceId.isEmpty()) return null;
		if(chat == null) return null;

		return this.database.getMessageDataByReferenceId(chat.getId(), messageReferenceId);
	}

	/**
	 * Updates for an unknown user or chat are dropped without any event.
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
			// Adding is skipped when the user is already listed, so each user appears at most once
			// per chat. An emptied list stays in the map until clearComposing.
			if(composing && !composingUsers.contains(composingUserInfo)) {
				composingUsers.add(composingUserInfo);
			} else if(!composing) {
				composingUsers.remove(composingUserInfo);
			}
		}
		// The listener event is sent outside the lock.
		if(account.getCompanyActive()) {
			EventDispatcher.getInstance().dispatch(new ComposingMessage(composingUserInfo,
					composingChat, composing));
		}
	}

	/**
	 * Returns null when the app is locked or the chat is null. Only in-order messages are paged,
	 * 20 per page.
	 */
	public final ArrayList<MessageData> getMessagePage(final Chat chat, final int page) {
		if(AppState.isLocked()) return null;
		if(chat == null) return null;

		final long chatId = chat.getId();
		final long limit = 20;
		final long offset = page * limit;
		List<MessageData> messagePage;
		try {
			final QueryBuilder builder = this.database.getMessageBox().j();
			builder.d(MessageData_.chatDataId, chatId);
			builder.a();
			builder.f(MessageData_.inOrder, true);
			builder.l(MessageData_.created, 1);
			final Query query = builder.b();
			if(query.d != null) {
				throw new UnsupportedOperationException("Does not work with a sorting comparator. Only find() supports sorting with a comparator.");
			}
			messagePage = (List<MessageData>) query.a(new FindPageCallable(query, offset, limit));
		} catch(DbException e) {
			messagePage = MapUtil.handleListError(this.database, e);
		}

		final ArrayList<MessageData> localPage = new ArrayList<>();
		for(final MessageData messageData : messagePage) {
			// Expired messages are dropped after paging, so a page can hold fewer than 20 entries
			// while later pages still have more.
			if(messageData.isExpired()) continue;
			localPage.add(messageData);
		}
		return localPage;
	}

	/**
	 * Clears both login and connection flags before announcing the end of sync.
	 */
	public final void onSyncEnd() {
		this.loggedIn = false;
		this.connected = false;
		EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.SYNC_END));
		QRCodeHolder.logger.log("Sync ended");
	}

	public final ThemeData findTheme(final String themeId) {
		ThemeData themeData = null;
		if(themeId == null) return null;
		if(themeId.isEmpty()) return null;
		try {
			// Create the theme box on first use
			if(this.database.themeBox == null) {
				this.database.themeBox = DatabaseCache.boxStore.d(ThemeData.class);
			}
			final QueryBuilder builder = this.database.themeBox.j();
			builder.e(ThemeData_.themeId, themeId);
			themeData = (ThemeData) builder.b().n();
		} catch(DbException e) {
			this.database.handleDbException(e);
		}
		return themeData;
	}

	/**
	 * Sends a stop-composing event for every listed user before clearing. Chats that can no longer
	 * be found are skipped but still cleared.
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
		// Dispatched after the lock is released and even when nothing was composing.
		EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.XMPP_DISCONNECTED));
	}

	/**
	 * Returns 0 while the app is locked. The matching chats are loaded only to be counted.
	 */
	public final int countUnseenChats(final Account account) {
		if(AppState.isLocked()) return 0;
		final long accountId = account.getId();
		List<Chat> unseenChats;
		try {
			final QueryBuilder builder = this.database.getChatBox().j();
			builder.d(Chat_.accountDataId, accountId);
			builder.a();
			builder.f(Chat_.hasSeen, false);
			builder.a();
			builder.f(Chat_.hidden, false);
			builder.a();
			builder.f(Chat_.blocked, false);
			builder.a();
			builder.f(Chat_.existsOnServer, true);
			unseenChats = builder.b().d();
		} catch(DbException e) {
			unseenChats = MapUtil.handleListError(this.database, e);
		}
		return unseenChats.size();
	}

	/**
	 * Closed chats are refreshed. Multi-user chats and one-to-one chats each get their own task,
	 * posted with a 16 ms delay.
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

	public final UserInfo findUserInfo(final Account account, final String userInfoJid) {
		if(userInfoJid == null) return null;
		if(userInfoJid.isEmpty()) return null;

		if(account == null) return null;
		final long accountId = account.getId();
		return this.database.getUserInfoByJid(accountId, userInfoJid);
	}
}
