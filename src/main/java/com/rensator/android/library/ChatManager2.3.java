package com.rensator.android.library;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.json.JsonRpcError;
import com.rensator.android.library.json.JsonRpcResponse;
import com.rensator.android.library.messages.AttachmentMessage;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.ComposingMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.messages.PresenceMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Attachment_;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.xmpp.XmppManager;
import app.error.MessageServerException;
import app.error.MissingModelException;
import app.error.ServerErrorException;
import app.store.DatabaseCache;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;
import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;
import app.task.DispatchTask;
import listeners.ConnectionListener2;
import listeners.ConnectionListener3;
import timers.DelayedTask;
import config.AppConfig;
import types.ChatType;
import types.PresenceStatus;
import types.UserType;
import shared.Maps;
import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/*************************************************************************************
 * This class is the communication wrapper between the app and the XMPP server and API.
 * It has functions to facilitate login, communication and synchronizing data between app and server.
 * 
 *************************************************************************************/

public final class ChatManager2 implements ConnectionListener2, ConnectionListener3
{
    /** Handler */
    public final Handler handler;
    public final Context context;

    /** Preferences */
    public final PreferenceStore preferences;

    /** Database cache */
    public final DatabaseCache database;

    /** API client */
    public final ApiClient apiClient;

    public int counter;

    public DelayedTask pendingChat;

    public boolean changed = false;
    public boolean reconnecting = false;

    public boolean loggedIn = false;

    /**
     * Presence by user JID
     */
    public final HashMap<String, PresenceStatus> presenceByJid;

    /**
     * Composing users by Chat to which the composing status is linked
     */
    public final HashMap<String, List<UserInfo>> composingByJid;

    /**
     * Sends the presence status of the account over XMPP and optionally stores it on the server
     *
     * @param account Account
     * @param presenceStatus PresenceStatus, online when null
     * @param updateState boolean also set the status on the server
     * @return boolean success
     */
    public final boolean sendPresence(final Account account, final PresenceStatus presenceStatus, boolean updateState) {
        // Presence is sent only over a live session, so every step below is skipped once the app
        // is stopped.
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
        // Only state 1 counts as usable here; a manager in any other state gets no presence
        // stanza.
        if(xmppManager == null || xmppManager.state != 1) return false;
        AbstractXMPPConnection connection = xmppManager.connection;
        if(connection == null || !connection.isConnected() || !xmppManager.connection.isAuthenticated()) return false;

        final Presence presence = new Presence(Presence.Type.available);
        presence.setLanguage("en");
        presence.setPriority(1);
        if(status == PresenceStatus.ONLINE) {
            presence.setMode(Presence.Mode.available);
        } else if(status == PresenceStatus.AWAY) {
            presence.setMode(Presence.Mode.away);
        } else if(status == PresenceStatus.BUSY) {
            presence.setMode(Presence.Mode.dnd);
        } else if(status == PresenceStatus.OFFLINE) {
            // OFFLINE is still sent as an available presence with mode xa, and the
            // "mobile-offline" status text is the only thing that tells it apart from a plain xa.
            presence.setMode(Presence.Mode.xa);
            presence.setStatus("mobile-offline");
        } else return false;

        // A failed send hands the connection loss to the manager, and the server update and local
        // presence map below still run after it.
        try {
            xmppManager.connection.sendStanza(presence);
        } catch (SmackException.NotConnectedException e) {
            xmppManager.onConnectionLost();
        } catch (InterruptedException e) {
            xmppManager.onConnectionLost();
        }
        // The server call is skipped when the caller opts out or the account already holds this
        // status, so repeating the same status costs no request.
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
            HashMap<String, Object> parameters = Maps.hashMapOf(apiClient, "userJid", account.getJid(),
                    "status", stringStatus);
            Object result = null;
            try {
                result = apiClient.sendRequest("user", "setStatus", parameters);
            } catch (MessageServerException ignored) {}
            // Only a non-String, non-null result counts as success; the account keeps its old
            // status otherwise, so a later call with the same status will try the server again.
            if(result != null && !(result instanceof String)) {
                // Save account
                account.setStatus(status);
                database.saveAccount(account);
            }
        }
        // The local presence map and the presence event are updated only for company-active
        // accounts.
        if(account.getCompanyActive()) {
            synchronized (presenceByJid) {
                // OFFLINE drops the user's entry instead of storing an OFFLINE value.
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
     * Synchronized so the lookup and the save cannot interleave with another call on this instance
     * and create the same chat twice.
     */
    public final synchronized void addChatForUser(Account account, UserInfo user) {
        if(user == null) return;
        // The account's own user, users without a conversation and users that already have a chat
        // never get a new chat.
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
        // A chat is closed only for a user who is neither active nor an invite user.
        chat.setClosed(!user.isInviteUser() && !user.isActive());
        saveChat(chat);
    }

    /**
     * Returns one page of 20 server contacts as chats, but users without a local chat are dropped,
     * so a page can hold fewer than 20.
     */
    public final ArrayList<Chat> getOtherContactChats(Account account, boolean isDescending, int page) {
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

                // Local copies are kept unless the server copy is newer; missing or stale users
                // are fetched in one batch below.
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
        // Only the account JID is captured for the delayed task, and the refresh runs about 16 ms
        // later on the handler.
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
            // Files ending in ".deviceId" survive the wipe, so the device keeps its identity after
            // a logout with delete.
            if(file.getName().endsWith(".deviceId")) continue;
            // Only top-level entries are removed; a non-empty subdirectory cannot be deleted this
            // way and stays behind without an error.
            file.delete();
        }
    }

    public final ArrayList<Chat> getPrivateContactChats(Account account, boolean isDescending, int page) {
        ArrayList<UserInfo> users = new ArrayList<>();

        // Private accounts get an empty list without any server request.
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
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        localImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();

        String userJid = account.getJid();
        String threadJid = groupChat.getJid();
        try {
            URL url = new URL(apiClient.baseUrl + "chat/setThreadAvatar");
            String boundary = ApiClient.createBoundary();
            HttpsURLConnection connection = apiClient.openConnection(url, boundary);
            connection.connect();
            OutputStream outputStream = new DataOutputStream(connection.getOutputStream());

            // Multipart header with the form fields and the image part
            String header = ApiClient.formField(boundary, "userJid", userJid)
                    + ApiClient.formField(boundary, "threadJid", threadJid);
            // The form fields come first, then the image part header, the raw PNG bytes and the
            // closing boundary with a trailing "--"; changing this order changes the request body
            // the server receives.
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
            // The request body is closed before the response is read.
            outputStream.close();

            // Read the JSON-RPC response
            connection.getResponseCode();
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream responseStream = new ByteArrayOutputStream(8192);
            AppEnvironment.copy(inputStream, responseStream);
            inputStream.close();
            String json = new String(responseStream.toByteArray());
            responseStream.close();
            JsonRpcResponse rpcResponse = (JsonRpcResponse) apiClient.jsonParser.fromJson(JsonRpcResponse.class, json);
            if(rpcResponse != null) {
                if(rpcResponse.getError() != null) {
                    JsonRpcError error = rpcResponse.getError();
                    throw new MessageServerException(error.getCode(), error);
                }
                // Only a String result is taken as the new avatar URL; any other result, a server
                // error or an I/O failure leaves the response null and returns false.
                if(rpcResponse.getResult() instanceof String) {
                    response = (String) rpcResponse.getResult();
                }
            }
        } catch (IOException | SecurityException | MessageServerException | ServerErrorException e) {
            // Upload failed, no avatar url
        }
        if(response == null) {
            return false;
        }

        // The chat is saved only after the server has accepted the upload.
        groupChat.setAvatarUrl(response);
        saveChat(groupChat);
        return true;
    }

    public final boolean hideMultiUserChat(Chat initChat) {
        if(initChat == null) return false;
        // Only multi-user chats can be hidden; the local flag changes only after the server
        // reports success.
        if(!initChat.isMultiUserChat()) return false;

        Account account = null;
        try {
            account = initChat.getAccount();
        } catch (MissingModelException ignored) {}
        if(account == null) return false;

        // Send request to server
        HashMap<String, Object> parameters = Maps.hashMapOf(apiClient, "threadJid", initChat.getJid(),
                "userJid", account.getJid());
        parameters.put("hidden", Boolean.TRUE);

        Object response = null;
        try {
            response = apiClient.sendRequest("chat", "setThreadHidden", parameters);
        } catch (MessageServerException ignored) {}

        boolean success = false;
        if(response != null) {
            // A String result also counts as success.
            if(response instanceof String) {
                success = true;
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
            // Only the files are removed; the attachment records stay, with their path cleared.
            deleteAttachmentFile(attachment, false);
        }
    }

    /**
     * Returns true when there was nothing to delete. Without the scaled flag, only files under the
     * app files directory are touched.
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
                // The scaled copy is removed whether or not the main file could be deleted.
                resizedFile.delete();
            }
            // The path is cleared and the event fired only when the main delete succeeded or the
            // file was already gone.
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
        // Returns null when there is nothing new to show: an unknown account JID, a duplicate
        // message, or one that processing reports as already present.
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
            // An unknown account is not retried, because a retry would fetch a message that no
            // local account can hold.
            if(createAccount)
                // Account does not exist locally, do not try again
                return null;
        }

        MessageData messageData = null;
        int tries = 0;
        while(true) {
            if(messageData != null) break;
            // At most 8 requests are made, one right after another, and the loop stops at the
            // first parsed message.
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
        // Without a given account JID, the message's recipient JID picks the account.
        if(referencedJid == null) referencedJid = messageData.getToJid();
        if(referencedJid.isEmpty()) throw new Exception("Retrieved message does not reference to an account");
        Account account = database.getAccountByJid(referencedJid);
        if(account == null) throw new Exception("Referenced account from message could not be found in cache");

        // Find referenced chat
        Chat messageChat = null;
        String conversation = messageData.getConversation();
        String threadJid = messageData.getThreadJid();
        if(!conversation.isEmpty() || !threadJid.isEmpty()) {
            // A conversation ID is loaded locally first; only a message with just a thread JID
            // asks the server for the chat.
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
        // The reference ID is the duplicate check, so a push for a message that is already stored
        // returns null.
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
    public final String getSamlLoginId(final String serviceId, final String badgeCode, final String secret) {

        HashMap<String, Object> parameters = Maps.hashMapOf(apiClient, "samlLoginId", serviceId, "code", badgeCode);
        parameters.put("secret", secret);
        // The extra "functionPreAuth" parameter is what sets this request apart from the identical
        // one in loginWithSaml; only the loginId is used.
        parameters.put("functionPreAuth", "forgetAccount");

        Object response = apiClient.sendRequest("auth", "getSamlLoginTokens", parameters);

        Map<String, Object> authenticationResponse = ApiClient.toMap(response);
        if(authenticationResponse == null) {
            return null;
        }

        return ApiClient.toStringOrNull(authenticationResponse.get("loginId"));
    }

    public final synchronized void reconnect() {
        if(AppState.isStopped()) return;

        Account lastUsedAccount = getLastUsedAccount();
        if(lastUsedAccount == null) return;

        XmppManager manager = getXmppConnection(lastUsedAccount, true);
        // The reconnecting flag is set even when no manager exists.
        reconnecting = true;

        if(manager != null) {
            int connectionState = manager.state;
            // States 1, 3 and 4 neither trigger a reconnect attempt nor schedule the next one.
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

                // The retry delay grows linearly: counter 0 waits 1.5 s, counter 19 waits 96.5 s,
                // and from counter 20 on every retry waits 300 s. Logout resets the counter.
                int time = 1500;
                if(counter < 20) {
                    time += (counter * 5000);
                } else {
                    time = 300000;
                }

                // A single task object is reused for every retry, so each retry posts that same
                // object again.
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
            QueryBuilder builder = database.attachmentBox().j();
            builder.d(Attachment_.accountDataId, accountId);
            builder.a();
            builder.e(Attachment_.messageReferenceId, messageReferenceId);
            // If the query fails the list is empty, so no files are deleted and nothing is removed
            // below.
            attachments = builder.b().d();
        } catch (DbException e) {
            database.reportDbException(e);
            attachments = new ArrayList<>();
        }
        // Files are deleted before their records are passed to the attachment box.
        for(Attachment attachment : attachments) {
            deleteAttachmentFile(attachment, false);
        }
        try {
            database.attachmentBox().n(attachments);
        } catch (DbException e) {
            database.reportDbException(e);
        }
    }

    /**
     * Log in with a SAML code.
     * @param serviceId Service code
     * @param badgeCode Badge code
     * @param secret active SAML secret
     * @return boolean success
     */
    public final boolean loginWithSaml(final String serviceId, final String badgeCode, final String secret) {
        HashMap<String, Object> parameters = Maps.hashMapOf(apiClient, "samlLoginId", serviceId, "code", badgeCode);
        parameters.put("secret", secret);

        Object response = apiClient.sendRequest("auth", "getSamlLoginTokens", parameters);
        boolean success = response != null;

        if(success) {
            Map<String, Object> authenticationResponse = ApiClient.toMap(response);
            success = apiClient.saveLogin(authenticationResponse);
        }

        if(!success) return false;

        String deviceId = AppEnvironment.getDeviceId(context);
        // The device ID is stored only after the login tokens have been saved; the sync result
        // then decides whether the login counts as successful.
        preferences.putString(".checksum_code", deviceId);

        return startSync(true);
    }

    public final synchronized void logout(boolean delete) {
        // Stopping first makes the other methods that check the stopped state bail out while the
        // logout runs.
        AppState.stop();

        Account activeAccount = getLastUsedAccount();
        if(activeAccount != null) {
            XmppManager xmppManager = getXmppConnection(activeAccount, false);
            if(xmppManager != null) {
                xmppManager.disconnect(true);
            }
            
            // Clear all composing
            synchronized(composingByJid) {
                // Each composing user gets a "stopped composing" event before the map is cleared,
                // so screens do not keep showing a typing indicator.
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

        // Only a deleting logout wipes cached files (except device ID files), the store and the
        // credentials; a plain logout keeps them.
        if(delete) {
            deleteCachedFiles();
            database.resetStore();
            apiClient.clearCredentials();
            loggedIn = false;
            reconnecting = false;
        }
        // Resetting the counter makes the next reconnect start again at the shortest delay.
        counter = 0;
        apiClient.serverTimeOffset = null;
        changed = false;
    }

    public final synchronized void deleteChat(Account account, String chatJid) {
        Chat chat = findChat(account, chatJid);
        if(chat == null) return;
        // Attachment files go before the chat record, while the chat is still available to look
        // them up.
        deleteChatAttachments(chat);
        String attachmentKey = PreferenceStore.getChatKey(chat);
        // These keys must match the names used where the chat settings and drafts are written, or
        // stale entries remain.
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
            // The deleted event is dispatched while the chat record still exists.
            EventDispatcher.getInstance().dispatch(new ChatStatusMessage(chat, ChatStatusMessage.EventType.DELETED));
        }

        // Delete chat from database
        try {
            database.chatBox().m(chat);
        } catch (DbException e) {
            database.reportDbException(e);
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
}
