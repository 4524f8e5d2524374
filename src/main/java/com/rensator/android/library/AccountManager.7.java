package com.rensator.android.library;

import android.content.Context;
import android.os.Handler;

import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.messages.AttachmentMessage;
import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.messages.UserStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.ThemeData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.model.UserInfo_;
import com.rensator.android.library.xmpp.XmppManager;
import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;
import app.chat.util2.AttachmentUpload;
import util.CryptoUtils;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;
import app.error.MessageServerException;
import app.error.MissingModelException;
import app.store.DatabaseCache;
import config.AppConfig;
import helpers.StringUtils;
import tasks.DelayedTask;
import presence.PresenceStatus;
import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.net.ssl.HttpsURLConnection;

/**
 * Fetches account data through ApiClient, stores the results in DatabaseCache, and reports changes
 * through EventDispatcher.
 */
public final class AccountManager implements listener.ConnectionListener3, listener.ConnectionListener2 {

    public final ApiClient apiClient;
    public final DatabaseCache database;
    public final Handler handler;
    public final PreferenceStore preferences;
    public final HashMap presenceByJid;

    public final Context context;
    public DelayedTask pendingChat;
    public boolean initialized = false;
    public boolean paused = false;

    public final ArrayList getSharedThreads(Account account, String str) {
        ApiClient apiClient = this.apiClient;
        HashMap map = new HashMap();
        map.put("userJid", account.getJid());
        map.put("withJid", str);
        // Only the first page is requested. Each returned chat is stored before the list is
        // returned.
        map.put("page", 0);
        map.put("includeMemberJids", true);
        ArrayList<Chat> chats = apiClient.parseChats(apiClient.sendRequest("chat", "getSharedThreadsWithUser", map), account);
        for (Chat chat : chats) {
            saveChat(chat);
        }
        return chats;
    }

    public final synchronized void stopSync() {
        // Cancels the queued chat task before disconnecting, so it cannot run after the stop. The
        // paused flag is cleared as well.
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

    public final synchronized void removeUser(Account account, String str) {
        UserInfo findUserInfo = findUserInfo(account, str);
        if (findUserInfo != null) {
            DatabaseCache database = this.database;
            try {
                database.getUserInfoBox().m(findUserInfo);
            } catch (DbException e) {
                database.handleDbException(e);
            }
            // The DELETED event is only sent for accounts whose company is active.
            if (account.getCompanyActive()) {
                EventDispatcher.getInstance().dispatch(new UserStatusMessage(findUserInfo, UserStatusMessage.EventType.DELETED));
            }
        }
        // The chat is deleted even when no user record was found.
        deleteChat(account, str);
    }

    public final PresenceStatus getPresence(String str) {
        // A null jid or one without a known presence reads as OFFLINE; this never returns null.
        PresenceStatus presenceStatus = str != null ? (PresenceStatus) this.presenceByJid.get(str) : null;
        return presenceStatus == null ? PresenceStatus.OFFLINE : presenceStatus;
    }

    public final void updateBlockedJids(Account account) {
        List<String> blockedJids = account.getBlockedJids();
        long id = account.getId();
        DatabaseCache database = this.database;
        List blockedInfos;
        try {
            // Users of this account that are currently stored as blocked
            QueryBuilder builder = database.getUserInfoBox().j();
            builder.d(UserInfo_.accountDataId, id);
            builder.a();
            builder.f(UserInfo_.blocked, true);
            blockedInfos = builder.b().d();
        } catch (DbException e) {
            // When the query fails, the fallback list from handleQueryError is used for the
            // unblock pass.
            blockedInfos = StringUtils.handleQueryError(database, e);
        }
        // First pass: users stored as blocked but no longer in the account's list become unblocked
        // and visible again. Hidden and blocked are always cleared together.
        for (UserInfo userInfo : (List<UserInfo>) blockedInfos) {
            if (!blockedJids.contains(userInfo.getJid())) {
                userInfo.setHidden(false);
                userInfo.setBlocked(false);
                updateUserInfo(userInfo);
            }
        }
        // Second pass: every listed jid ends up hidden and blocked. An unknown jid gets a new
        // UserInfo so the block holds before the user is ever seen. Records that are already
        // hidden and blocked are not rewritten.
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

    public final boolean downloadAttachment(Attachment attachment) {
        if (AppState.isShuttingDown()) {
            return false;
        }
        ApiClient apiClient = this.apiClient;
        Account account = null;
        // A MissingModelException leaves the account null, so the method returns false. Any other
        // exception is rethrown.
        try {
            account = attachment.getAccount();
        } catch (Exception e) {
            if (!(e instanceof MissingModelException)) {
                throw e;
            }
        }
        String path = null;
        if (account != null) {
            // The conversation takes precedence over the thread; with neither set, nothing is
            // downloaded.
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
                        // An existing file is reused without any request, and its path is still
                        // saved and reported as completed below.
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
                            // Only MessageServerException is absorbed, which yields a null result
                            // and a false return.
                            try {
                                result = ApiClient.toMap(apiClient.sendRequest("chat", method, map));
                            } catch (Exception e) {
                                if (!(e instanceof MessageServerException)) {
                                    throw e;
                                }
                            }
                            String link = null;
                            if (result != null) {
                                // A "download" entry wins over "link". If neither is present, the
                                // download fails and false is returned.
                                if (result.get("download") != null) {
                                    link = result.get("download").toString();
                                } else if (result.get("link") != null) {
                                    link = result.get("link").toString();
                                }
                            }
                            if (link == null) {
                                path = null;
                            } else {
                                // Links without a scheme are treated as HTTPS. The check also
                                // passes links that already start with "https".
                                if (!link.startsWith("http")) {
                                    link = "https://".concat(link);
                                }
                                String serverUrl = AppConfig.getInstance().serverUrl;
                                // Links to the own server are signed, except its auth and public endpoints
                                boolean ownServer = isServerLink(link, serverUrl);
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
                                    // Only HTTPS connections get the client's socket factory;
                                    // plain http links use the default.
                                    if (connection instanceof HttpsURLConnection) {
                                        ((HttpsURLConnection) connection).setSSLSocketFactory(apiClient.sslSocketFactory);
                                    }
                                    if (signRequest) {
                                        connection.addRequestProperty("Authorization", apiClient.buildAuthorizationHeader(url, "GET"));
                                    }
                                    String cookie = apiClient.cookie;
                                    // The session cookie goes to every own-server link, including
                                    // the auth and public ones that are not signed. It is never
                                    // sent to other hosts.
                                    if (cookie != null && ownServer) {
                                        connection.setRequestProperty("Cookie", cookie);
                                    }
                                    connection.setDoInput(true);
                                    connection.connect();
                                    // Any other status leaves downloaded false. No file is created
                                    // and no FAILED event is sent.
                                    if (connection.getResponseCode() == 200) {
                                        inputStream = connection.getInputStream();
                                        // The file is stored encrypted
                                        Cipher cipher = CryptoUtils.createAttachmentCipher(attachment, 1);
                                        long contentLength = connection.getContentLength();
                                        // The padding is the remainder of the content length over
                                        // the cipher block size, or a whole block when the length
                                        // divides evenly. For example, with a block size of 16, a
                                        // length of 100 gives 4 and a length of 96 gives 16. With
                                        // no length header, getContentLength is -1, so the padding
                                        // is -1 and the loop below writes nothing.
                                        long padding = cipher.getBlockSize();
                                        long remainder = contentLength % padding;
                                        if (remainder != 0L) {
                                            padding = remainder;
                                        }
                                        fileStream = new AttachmentUpload(file);
                                        fileStream.expectedSize = connection.getContentLength() + padding;
                                        AttachmentController.setUpload(apiContext, attachment, fileStream);
                                        EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.STARTED_ATTACHMENT_DOWNLOAD, attachment));
                                        bufferedStream = new BufferedOutputStream(fileStream);
                                        cipherStream = new CipherOutputStream(bufferedStream, cipher);
                                        AppEnvironment.copyStream(inputStream, cipherStream);
                                        // Writes padding bytes, each holding the padding count,
                                        // after the body has been copied. expectedSize above
                                        // counts these bytes too.
                                        for (int i = 0; i < padding; i++) {
                                            cipherStream.write((int) padding);
                                        }
                                        AttachmentController.setUpload(apiContext, attachment, null);
                                        EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.COMPLETED_ATTACHMENT_DOWNLOAD, attachment));
                                        downloaded = true;
                                    }
                                } catch (Exception e) {
                                    EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.FAILED_ATTACHMENT_DOWNLOAD, attachment));
                                    // A partial file has to go: the exists check above treats any
                                    // file at this path as an earlier complete download and skips
                                    // the request.
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                } finally {
                                    // The cipher stream is closed before the buffered and file
                                    // streams so its final block is flushed through them. Closing
                                    // the outer streams afterwards repeats a close that has
                                    // already happened.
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
            EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.COMPLETED_ATTACHMENT_DOWNLOAD, attachment));
            return true;
        }
        return false;
    }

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

    public final synchronized ThemeData loadTheme(String str, boolean forceReload) {
        ThemeData loadedTheme = null;
        if (str == null || str.isEmpty()) {
            return null;
        }
        ThemeData findTheme = findTheme(str);
        // The stored theme is returned without a request unless forceReload is set. When a forced
        // reload fails, null is returned even though a stored theme exists.
        if (!forceReload && findTheme != null) {
            return findTheme;
        }
        // Up to 8 attempts, 50 ms apart. The method stops early on shutdown or when the network is
        // gone. Because the method is synchronized, other synchronized calls wait for the whole
        // retry loop.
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
            } catch (Exception e) {
                // A MessageServerException counts as a failed attempt; other exceptions escape the
                // loop.
                if (!(e instanceof MessageServerException)) {
                    throw e;
                }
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
                // Reusing the stored id makes the save replace the existing theme record rather
                // than add a second one.
                loadedTheme.setId(findTheme.getId());
            }
            DatabaseCache database = this.database;
            try {
                // The theme box is opened on first use.
                if (database.themeDataBox == null) {
                    database.themeDataBox = DatabaseCache.boxStore.d(ThemeData.class);
                }
                database.themeDataBox.i(loadedTheme);
            } catch (DbException e) {
                database.handleDbException(e);
            }
        }
        return loadedTheme;
    }

    public final void syncConfig(boolean force) {
        long currentTime = System.currentTimeMillis();
        if (!force) {
            // Calls within 360000 ms (6 minutes) of the last sync are skipped unless forced. A
            // missing timestamp reads as 0, so the first call always syncs.
            long lastSync = this.preferences.getLong(0L, ".last_config_sync_date");
            if (currentTime - lastSync < 360000) {
                return;
            }
        }

        ApiClient apiClient = this.apiClient;
        String service;
        HashMap map;
        // With stored credentials the authenticated "chat" service is used with no parameters.
        // Otherwise the public service is identified by the consumer key.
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
        } catch (Exception e) {
            if (!(e instanceof MessageServerException)) {
                throw e;
            }
        }

        // A failed request leaves the timestamp untouched, so the next call tries again.
        if (resultMap == null) {
            return;
        }

        PreferenceStore preferenceStore = PreferenceStore.getInstance(apiClient.context);

        // Each link group is stored under keys suffixed with the group name, for example
        // ".faq_link_" plus the group name. Missing or empty values keep whatever was stored
        // before.
        Map links = ApiClient.toMap(resultMap.get("links"));
        if (links != null) {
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
            for (Object versionKey : versionMap.keySet()) {
                Map versionValuesMap = ApiClient.toMap(versionMap.get(versionKey));
                if (versionValuesMap == null) continue;
                String varName = versionKey.toString();

                // The checked flag is always written, and a missing value is taken as whatever
                // toBoolean returns.
                String checkedVarName = PreferenceStore.versionKey(varName, "checked");
                boolean checked = ApiClient.toBoolean(versionValuesMap.get("checked"));
                preferenceStore.putBoolean(checkedVarName, checked);

                Map localeMap = ApiClient.toMap(versionValuesMap.get("locale"));
                if (localeMap == null) continue;
                for (Object o : localeMap.keySet()) {
                    String version = ApiClient.toStringOrNull(localeMap.get(o));
                    String locale = o.toString();
                    String key = PreferenceStore.versionKey(varName, locale);
                    // Locale versions are kept only while the group is checked and the value is
                    // non-empty. Otherwise the key is removed, so unchecking a group clears its
                    // versions.
                    if (checked && version != null && !version.isEmpty()) {
                        preferenceStore.putString(key, version);
                    } else {
                        preferenceStore.remove(key);
                    }
                }
            }
        }

        // The timestamp and the CONFIG_UPDATE event come only after a response has been applied.
        this.preferences.putLong(currentTime, ".last_config_sync_date");
        EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.CONFIG_UPDATE));
    }
}
