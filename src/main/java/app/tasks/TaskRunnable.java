/*
 * Runs one of many unrelated jobs, chosen by the integer kind given at construction, with target
 * and payload cast to whatever types that kind expects. Objects are posted to threads, executors
 * or the UI thread, and run() switches on kind. Most branches read or update fields of the objects
 * they are handed. Some kinds chain: kind 18 posts kind 17 per contact, and kind 21 posts kind 20,
 * which posts kind 19. Kinds 10 and 11 share a sign-in session: 11 stores the account accessor and
 * scopes, and 10 later connects with them once the connection succeeds.
 */
package app.tasks;

import async.TrackingJob;

import rpc.MessageException;

import okio.ByteString;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.work.ForegroundInfo;
import androidx.work.ForegroundUpdater;
import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.futures.SettableFuture;

import android.content.ContentResolver;
import android.content.Context;
import android.content.RestrictionsManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

import tracking.CacheEntryFactory;

import messaging.ServiceConnector;
import messaging.ConnectTask;
import messaging.MessageTokenRequest;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.SyncTask;
import com.rensator.android.library.EmojiResourceIds;
import com.rensator.android.library.NotificationTask;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.SyncCompletion;
import com.rensator.android.library.components.WebImageView;
import com.rensator.android.library.messages.CallStatusMessage;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessageData_;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.xmpp.XmppManager;
import com.rensator.messenger.AddParticipantsActivity;
import com.rensator.messenger.CallActivity;
import com.rensator.messenger.ChatsActivity;
import com.rensator.messenger.components.CustomListView;

import api.SignInSession;
import api.SignInCoordinator;
import api.ClientRecord;
import api.ClientRegistry;

import model.CacheItem;

import auth.AccountAccessor;
import auth.ResolveAccountResponse;
import auth.QRCodeHolder;
import java.util.Objects;

import background.WorkerWrapper;
import background.CallbackWrapper;
import background.NotificationUpdater;

import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.emoji.ImageCache;
import app.emoji.EventDispatcher;

import app.chat.util2.AppState;
import app.chat.util2.ChatHelper;
import app.chat.util2.DelayedRunnable;

import ui.ContactsCallback;
import app.ui.ChatHostActivity;
import app.ui.BaseActivity;
import app.ui.ConversationActionTask;
import app.ui.StringResources;

import app.chat.settings.MemberListAdapter;

import app.store.DatabaseCache;

import app.error.MessageServerException;
import app.error.ServerErrorException;

import app.task.DispatchTask;

import caching.CacheHolder;

import keys.KeyUtils;



import connection.ConnectionResult;

import apiclient.AuthClient;

import signin.SignInResult;

import binder.ServiceProxy;

import websocket.AppInitializer;

import io.socket.emitter.Emitter;
import io.socket.engineio.client.transports.WebSocket;

import io.socket.engineio.parser.Parser;

import io.socket.engineio.client.EngineIOException;

import scheduling.Dispatcher;

import app.chat.util.ChatHolder;

import types.AccessType;
import types.PresenceStatus;

import data.StreamIssueInfo;

import app.receiver.ReportReceiver;

/**
 * Holds no state beyond its three final fields. Each run() uses them only through the casts of one
 * branch, so a kind paired with the wrong target or payload type fails with a ClassCastException
 * at run time.
 */
public final class TaskRunnable implements Runnable {

  /**
   * Values 0 to 28 have their own branch in run(). Any other value falls to the default branch,
   * which expects a ChatsActivity target.
   */
  public final int kind;

  /**
   * Usually the object the branch acts on, or another TaskRunnable whose own target is that object
   * (kinds 17 and 20). Kind 8 reaches two levels down.
   */
  public final Object target;

  /**
   * The argument of the branch. Its type depends on kind and may be null where a branch checks for
   * that (kinds 27 and 28).
   */
  public final Object payload;

  /**
   * Argument order is kind, target, payload. The four-argument constructor at the end takes
   * payload before target.
   */
  public TaskRunnable(final int kind, final Object target, final Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  /**
   * Times out a pending request: target is the MessageTokenRequest and payload the
   * ServiceConnector holding it. If the entry is already gone, nothing happens, so a timeout that
   * fires after the request completed has no effect.
   */
  private void expireRequest() {
    final ServiceConnector sc = (ServiceConnector) payload;

    // The lookup and the removal happen under the connector's monitor, the same one kind 5 holds.
    // No other block synchronized on the connector can see the entry between get and remove.
    synchronized (sc) {
      MessageTokenRequest expired =
          sc.pendingRequests.get(((MessageTokenRequest) target).id);
      // Only a request still present is failed. A request id that was never registered, or was
      // already removed, skips both the failure and the queue drain.
      if (expired != null) {
        sc.pendingRequests.remove(((MessageTokenRequest) target).id);
        expired.fail(new MessageException("Timed out waiting for response", null));
        // Draining runs only after a request was actually removed and failed.
        sc.drainQueue();
      }
    }
  }

  /**
   * Finds every stored message that the account owner sent and that has not been marked received.
   * For each one it starts a new thread running DispatchTask kind 6 with the manager, message and
   * account.
   */
  private void resendUnsentMessages() {
    final ChatManager2 self = (ChatManager2) target;

    final Account account = (Account) payload;
    // Held on the manager while querying and while starting threads. Only the thread starts happen
    // inside the lock; the sends themselves run later on their own threads.
    synchronized (self) {
      final DatabaseCache database = self.database;
      List unsent;
      // A database failure is handed to the cache's handler and turns into an empty list, so
      // nothing is resent and no exception leaves this method.
      try {
        // own messages that have not been received yet
        QueryBuilder builder = database.getMessageBox().query();
        builder.equal(MessageData_.received, false);
        builder.and();
        builder.equal(MessageData_.isOwner, true);
        unsent = builder.build().find();
      } catch (DbException e) {
        database.handleException(e);
        unsent = new ArrayList<>();
      }
      if (!unsent.isEmpty()) {
        // One thread per message with no cap: 50 unsent messages start 50 threads at once.
        for (final MessageData msg : (List<MessageData>) unsent) new Thread(new DispatchTask(
            6, self, msg, account, false)).start();
      }
    }
  }

  /**
   * Fetches chats and users from the server into the local store for one account. Target is an
   * app.task2 TaskRunnable whose target is a SyncTask carrying the manager; payload is the
   * account. A MessageServerException or cancellation at any check returns early without updating
   * the last-sync time, so the next run repeats the work.
   */
  private void syncChats() {
    final ChatManager2 self = (ChatManager2) ((SyncTask) ((app.task2.TaskRunnable) target).target).manager;
    final Account account = (Account) payload;
    // Runs only when the app is not cancelled, the calling thread is an AppState thread and an
    // account is given. Otherwise the method does nothing.
    if (!AppState.isCancelled() && (Thread.currentThread() instanceof AppState && account != null)) {
      // Serializes syncs of the same account: two runs for one account cannot interleave their
      // paging or timestamp writes.
      synchronized (account.syncLockObject) {
        // Taken before any request and later stored as the last sync time. Changes made on the
        // server while pages are being fetched fall after it, so the next incremental sync fetches
        // them again.
        final Date now = new Date(System.currentTimeMillis());
        // Fetched once and used only in the incremental branch, and only when positive.
        final long timeOffset = self.api.getTimeOffset();
        final Chat accountChat = self.database.getAccountChat(account.getId());
        // Page counter used by exactly one loop per path: changed users in the incremental sync,
        // hidden chats in the full sync. Both start at page 0.
        int secondPage = 0;
        final boolean hasAccountChat = accountChat != null;
        final long lastSync = account.getLastSynchronization().getTime();
        // Incremental mode needs a previous sync time above zero and a stored account chat. With
        // either missing, the full sync below runs instead.
        if (lastSync > 0L && hasAccountChat) {
          // incremental sync, starting 30 seconds before the last synchronization
          final long since = lastSync - 30000L;
          // A zero or negative offset is ignored. Example: lastSync 1,000,000 ms with offset 5,000
          // gives since 970,000 and a query start of 965,000.
          final long sinceAdjusted = timeOffset > 0L ? since - timeOffset : since;
          final Date sinceDate = new Date(sinceAdjusted);
          final ArrayList changedChats = new ArrayList<>();
          int chatPage = 0;
          // Pages of changed chats are requested until one holds other than 20 items; that page
          // triggers the finishing steps and a return. The loop itself exits only through a
          // return. Example: 45 changed chats arrive as pages of 20, 20 and 5, and the third page
          // ends the paging.
          while (!AppState.isCancelled()) {
            ArrayList page;
            try {
              page = self.api.getChangedChats(account, sinceDate, chatPage);
            } catch (MessageServerException e) {
              return;
            }
            for (Chat chat : (ArrayList<Chat>) page) {
              if (AppState.isCancelled()) {
                return;
              }
              chat.setExistsOnServer(true);
              // Only chats for which storeChat returns true are kept for the notification pass
              // below; the rest are still stored or skipped by storeChat itself.
              if (self.storeChat(chat)) {
                changedChats.add(chat);
              }
            }
            final int size = page.size();
            chatPage++;
            if (size != 20) {
              int userCount;
              // The do-while always requests at least page 0 of changed users. It continues while
              // a page is exactly 20 long, so 40 changed users cost three requests, the last one
              // empty.
              do {
                if (AppState.isCancelled()) {
                  return;
                }
                ArrayList users;
                try {
                  users = self.api.getChangedUsers(account, sinceDate, secondPage);
                } catch (MessageServerException e) {
                  return;
                }
                for (UserInfo info : (ArrayList<UserInfo>) users) {
                  self.storeUser(info);
                }
                userCount = users.size();
                secondPage++;
              } while (userCount == 20);
              // Chats removed on the server since the same start time. A JID with no local chat is
              // skipped; otherwise the chat is removed, and a KICKED event is posted only when the
              // account's company is active.
              ArrayList removedJids;
              try {
                removedJids = self.api.getRemovedChatJids(account.getJid(), sinceDate);
              } catch (MessageServerException e) {
                return;
              }
              for (String jid : (ArrayList<String>) removedJids) {
                final Chat chat = self.findChat(account, jid);
                if (chat == null) {
                  continue;
                }
                self.removeChat(account, jid);
                if (account.getCompanyActive()) {
                  EventDispatcher.getInstance().post(new ChatStatusMessage(chat, ChatStatusMessage.EventType.KICKED));
                }
              }
              if (AppState.isCancelled()) {
                return;
              }
              // With no stored changes, the sync time is written here and nothing else is
              // scheduled.
              if (changedChats.isEmpty()) {
                account.setLastSynchronization(now);
                self.database.updateAccount(account);
                return;
              }
              // The two lists start empty and, with the total count, are shared by every
              // NotificationTask and its SyncCompletion. The sync time and account go to
              // SyncCompletion; this path does not write the timestamp itself.
              final ArrayList syncedUsers = new ArrayList<>();
              final ArrayList syncedChats = new ArrayList<>();
              final int total = changedChats.size();
              for (Chat chat : (ArrayList<Chat>) changedChats) {
                if (AppState.isCancelled()) {
                  return;
                }
                // One task per changed chat is handed to AppState.execute, each paired with a
                // SyncCompletion built from the same shared lists and total.
                AppState.execute(new NotificationTask(self, chat, account, syncedUsers, syncedChats, 0),
                    new SyncCompletion(self, syncedUsers, syncedChats, total, now, account));
              }
              return;
            }
          }
          // Reached only when cancellation is seen at the top of the paging loop.
          return;
        }
        // full sync
        final ArrayList chats = new ArrayList<>();
        final ArrayList memberJids = new ArrayList<>();
        int chatPage = 0;
        int size;
        // Same paging rule as above: continue while a page is exactly 20 long, so at least one
        // request is always made.
        do {
          if (AppState.isCancelled()) {
            return;
          }
          ArrayList page;
          try {
            page = self.api.getChats(account, chatPage);
          } catch (MessageServerException e) {
            return;
          }
          for (Chat chat : (ArrayList<Chat>) page) {
            chats.add(chat);
            if (chat.isMultiUserChat()) {
              final List<String> jids = chat.getMemberJids();
              if (jids == null) {
                continue;
              }
              for (String jid : jids) {
                if (!jid.isEmpty() && !account.getJid().equals(jid) && !memberJids.contains(jid)) {
                  memberJids.add(jid);
                }
              }
              continue;
            }
            final String jid = chat.getJid();
            if (!jid.isEmpty() && !account.getJid().equals(jid) && !memberJids.contains(jid)) {
              memberJids.add(jid);
            }
          }
          size = page.size();
          chatPage++;
        } while (size == 20);
        if (memberJids.contains(account.getJid())) {
          memberJids.remove(account.getJid());
        }
        // Member profiles are fetched once for the whole collected list, before any of the chats
        // are stored.
        self.addMembersFromServer(memberJids, account, false);
        final ArrayList storedChats = new ArrayList<>();
        // Each fetched chat is marked as existing on the server before storing. Chats for which
        // storeChat returns false are left out of storedChats.
        for (Chat chat : (ArrayList<Chat>) chats) {
          if (AppState.isCancelled()) {
            return;
          }
          chat.setExistsOnServer(true);
          if (!self.storeChat(chat)) {
            continue;
          }
          storedChats.add(chat);
        }
        int hiddenCount;
        // Hidden chats are paged the same way and marked hidden before storing. A chat already in
        // storedChats (by equals) is not added twice.
        do {
          if (AppState.isCancelled()) {
            return;
          }
          ArrayList hiddenChats;
          try {
            hiddenChats = self.api.getHiddenChats(account, secondPage);
          } catch (MessageServerException e) {
            return;
          }
          for (Chat chat : (ArrayList<Chat>) hiddenChats) {
            chat.setExistsOnServer(true);
            chat.setHidden(true);
            if (!self.storeChat(chat) || storedChats.contains(chat)) {
              continue;
            }
            storedChats.add(chat);
          }
          hiddenCount = hiddenChats.size();
          secondPage++;
        } while (hiddenCount == 20);
        // The timestamp is written only after every page of chats and hidden chats came back
        // without error or cancellation.
        if (AppState.isCancelled()) {
          return;
        }
        account.setLastSynchronization(now);
        self.database.updateAccount(account);
      }
    }
  }

  /**
   * Target is the CacheHolder; payload is the lookup key into its source cache. A missing or
   * invalid item returns before the lock is taken, leaving both maps unchanged.
   */
  private void updateImages() {
    final CacheHolder self = (CacheHolder) target;
    final CacheItem item = self.source.cache.get((String) payload);
    if (item == null || !item.isValid()) return;

    // The item and its TrackingJob are stored under the same KeyUtils key while the holder's lock
    // is held. A reader holding the same lock never sees one map updated without the other.
    synchronized (self.lock) {
      self.entries.put(KeyUtils.keyOf(item), item);
      final TrackingJob imageData = CacheEntryFactory.create(
          self.cacheDir, item, self.executor.dispatcher, self);

      self.values.put(KeyUtils.keyOf(item), imageData);
    }
  }

  /**
   * Runs the target Runnable, then always releases the CallbackWrapper given as payload, under
   * that wrapper's lock. An exception from the task still propagates, but only after the release.
   */
  private void runAndRelease() {
    try {
      ((Runnable) target).run();
    } finally {
      // release the wrapper even when the task throws
      synchronized (((CallbackWrapper) payload).lock) {
        ((CallbackWrapper) payload).release();
      }
    }
  }

  /**
   * Payload is the account and target a ConversationActionTask whose activity owns the chat
   * manager. With no XMPP manager in state 1, or with a null account, it reconnects or schedules
   * an update instead of sending presence.
   */
  private void updatePresence() {
    boolean hasActiveConnection = false;
    if ((Account) payload != null) {
      final List<XmppManager> managers;
      // The instances map is copied to a list inside the synchronized block. The scan below then
      // runs without holding the lock, and a null map behaves like an empty one.
      synchronized ("b") {
        if (XmppManager.instances != null) {
          managers = new ArrayList<XmppManager>(XmppManager.instances.values());
        } else {
          managers = new ArrayList<XmppManager>();
        }
      }

      // The first manager found in state 1 is enough; the scan stops there.
      for (final XmppManager manager : managers)
        if (manager.state == 1) {
          hasActiveConnection = true;
          break;
        }
    }

    if (!hasActiveConnection) {
      // Reconnects only when the manager is already flagged as reconnecting and the app is active.
      // Every other case schedules an update with true.
      if (((ConversationActionTask) target).activity.chatManager.reconnecting && AppState.isActive()) {
        ((ConversationActionTask) target).activity.chatManager.reconnect();
      } else {
        ((ConversationActionTask) target).activity.chatManager.scheduleUpdate(true);
      }
      return;
    }

    // A resumed activity sends the account's own status. Otherwise OFFLINE is sent, the same rule
    // kind 27 applies.
    PresenceStatus presenceStatus = PresenceStatus.OFFLINE;
    if (((ConversationActionTask) target).activity.resumed) {
      presenceStatus = ((Account) payload).getStatus();
    }

    ((ConversationActionTask) target).activity.chatManager.sendPresence((Account) payload, presenceStatus, false);
  }

  @Override
  public void run() {
    // Each case casts target and payload to its own types. Cases that return do so from run()
    // itself, which ends the task because nothing follows the switch.
    switch (kind) {
      case 0: {
        final AppInitializer kas = (AppInitializer) target;

        ((WebSocket) kas.transport).emit("responseHeaders", (Map<String, List<String>>) payload);

        final WebSocket transport = (WebSocket) kas.transport;
        // The transport is marked writable before "open" is emitted, so listeners already see it
        // open. The response headers are emitted before that.
        transport.writable = true;
        transport.emit("open");
        break;
      }
      // Text frame from the WebSocket: the string payload is decoded into an engine.io packet and
      // emitted as "packet" on the transport.
      case 1: {
        final Emitter transport = (WebSocket) ((AppInitializer) target).transport;
        final java.util.logging.Logger logger = java.util.logging.Logger.getLogger(WebSocket.class.getName());
        transport.emit("packet", Parser.decodePacket((String) payload, false));
        break;
      }
      case 2: {
        final Emitter transport = (WebSocket) ((AppInitializer) target).transport;
        // Binary frame: the ByteString is copied to a byte array and decoded with the binary
        // overload of the parser.
        final byte[] bytes = ((ByteString) payload).toByteArray();
        final java.util.logging.Logger logger = java.util.logging.Logger.getLogger(WebSocket.class.getName());
        transport.emit("packet", Parser.decodePacket(bytes));
        break;
      }
      case 3: {
        final Emitter transport = (WebSocket) ((AppInitializer) target).transport;
        // A socket failure is wrapped with the message "websocket error", keeping the original
        // exception as the cause, and emitted as "error".
        final Exception error = (Exception) payload;
        final java.util.logging.Logger logger = java.util.logging.Logger.getLogger(WebSocket.class.getName());
        transport.emit("error", new EngineIOException("websocket error", error));
        break;
      }
      // Hands the WorkSpec in payload to the dispatcher's scheduler.
      case 4: {
        Logger logger = Logger.get();
        WorkSpec msg = (WorkSpec) payload;
        String id = msg.id;

        ((Dispatcher) target).scheduler.schedule(msg);
        break;
      }
      case 5: {
        // Completes a service binding: target is the IBinder, which may be null, and payload the
        // connector. Everything runs under the connector's monitor, the same one kind 6 uses.
        final ServiceConnector sc = (ServiceConnector) payload;
        final IBinder service = (IBinder) target;

        synchronized (sc) {
          // A null binder fails the connector with code 0 and returns before any state change.
          if (service == null) {
            sc.fail(0, "Null service connection");
            return;
          }

          // Building the proxy can throw RemoteException; its message becomes the failure reason
          // with code 0, and the state stays unchanged.
          try {
            sc.service = new ServiceProxy(service);
          } catch (RemoteException e) {
            sc.fail(0, e.getMessage());
            return;
          }

          // State 2 is set before ConnectTask kind 0 is queued, so that task already sees the new
          // state when it runs.
          sc.state = 2;
          sc.client.executor.execute(new ConnectTask(sc, 0));
        }
        break;
      }
      case 6:
        expireRequest();
        break;
      case 7:
        resendUnsentMessages();
        break;
      case 8:
        syncChats();
        break;
      case 9:
        updateImages();
        break;
      case 10: {
        // Handles a connection result for a sign-in session. When the registry no longer holds a
        // client for the session key, the result is dropped.
        final SignInSession session = (SignInSession) target;
        final ClientRegistry registry = session.registry;
        final ClientRecord client = registry.clients.get(session.key);
        if (client != null) {
          final ConnectionResult connectionResult = (ConnectionResult) payload;

          // Status code 0 counts as success; any other result is passed to the client unchanged.
          final boolean success = connectionResult.statusCode == 0;
          if (success) {
            session.connected = true;
            final AuthClient apiClient = (AuthClient) session.client;
            // An already connected client connects with the accessor and scopes stored by kind 11.
            // With no accessor stored yet, nothing more happens here, and kind 11 connects later
            // because connected is now true.
            if (apiClient.isConnected()) {
              if (session.connected) {
                final AccountAccessor account = session.accessor;
                if (account != null)
                  apiClient.connect(account, session.scopes);
              }
            } else {
              // Not connected yet: scopes come from getService. A SecurityException there, or from
              // the connect that follows, is logged and reported to the client as
              // ConnectionResult(10).
              boolean fail = true;
              Set scopes = null;
              try {
                scopes = apiClient.getService();
                fail = false;
              } catch (SecurityException exception) {
                fail = true;
              }

              if (fail) {
                apiClient.log("Failed to get service from broker.");
                client.notifyResult(new ConnectionResult(10), null);
              } else {
                try {
                  apiClient.connect(null, scopes);
                } catch (SecurityException e) {
                  apiClient.log("Failed to get service from broker.");
                  client.notifyResult(new ConnectionResult(10), null);
                }
              }
            }
          } else {
            client.notifyResult(connectionResult, null);
          }
        }
        break;
      }
      case 11: {
        final SignInResult signInResult = (SignInResult) payload;

        // Payload carries the sign-in status and, on success, the resolve-account response; target
        // is the coordinator whose lock is released at the end.
        final ConnectionResult connectionStatus = signInResult.status;
        final boolean signInSuccess = connectionStatus.statusCode == 0;
        final SignInCoordinator coordinator = (SignInCoordinator) target;

        if (signInSuccess) {
          final ResolveAccountResponse resolveResponse = signInResult.response;
          // A successful status must come with a response; requireNonNull throws
          // NullPointerException otherwise.
          Objects.requireNonNull(resolveResponse);
          final ConnectionResult resolveStatus = resolveResponse.status;
          if (resolveStatus.statusCode == 0) {
            final SignInSession session0 = coordinator.session;
            final IBinder accountBinder = resolveResponse.accountBinder;
            AccountAccessor account;
            // A null binder leaves the account null and leads to the failure branch below.
            if (accountBinder == null) {
              account = null;
            } else {
              IInterface localAccount = accountBinder.queryLocalInterface(
                  "com.google.android.gms.common.internal.IAccountAccessor");
              // When the binder lives in this process, queryLocalInterface returns the accessor
              // itself. Otherwise the binder is wrapped in a QRCodeHolder.
              if ((localAccount instanceof AccountAccessor)) {
                account = (AccountAccessor) localAccount;
              } else {
                account = new QRCodeHolder(accountBinder);
              }
            }

            // A missing accessor or missing coordinator scopes both log and fail the session with
            // ConnectionResult(4).
            if (account != null) {
              final Set scopes = coordinator.scopes;
              if (scopes != null) {
                session0.accessor = account;
                session0.scopes = scopes;
                // The accessor and scopes are stored first. Connecting happens here only if kind
                // 10 already marked the session connected; otherwise kind 10 uses the stored
                // values.
                if (session0.connected) {
                  final AuthClient client0 = (AuthClient) session0.client;
                  client0.connect(account, scopes);
                }
              } else {
                Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                session0.handleFailure(new ConnectionResult(4));
              }
            } else {
              Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
              session0.handleFailure(new ConnectionResult(4));
            }
          } else {
            // The sign-in worked but resolving the account did not: the resolve status is logged
            // and passed to the session's failure handler.
            final String strStatus = String.valueOf(resolveStatus);
            final Exception exception = new Exception();
            Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(strStatus), exception);
            coordinator.session.handleFailure(resolveStatus);
          }
        } else {
          coordinator.session.handleFailure(connectionStatus);
        }
        // Released after every branch that finishes normally, whether the sign-in succeeded or
        // failed.
        coordinator.lock.release();
        break;
      }
      case 12:
        runAndRelease();
        break;
      case 13: {
        // A worker future that is already cancelled skips the foreground step entirely.
        if (!((WorkerWrapper) target).worker.isCancelled()) {
          try {
            // Payload is the future holding the worker's ForegroundInfo. Any exception from get(),
            // and the IllegalStateException for a null result, lands in the catch below and fails
            // the worker future.
            final ForegroundInfo foregroundInfo = (ForegroundInfo) ((SettableFuture) payload).get();
            if (foregroundInfo == null) {
              final Exception exception = new IllegalStateException("Worker was marked important (" + ((WorkerWrapper) target).info.workerName + ") but did not provide ForegroundInfo");
              throw exception;
            }

            final Logger logger = Logger.get();
            final String id = ((WorkerWrapper) target).info.workerName;

            WorkerWrapper wrapper = ((WorkerWrapper) target);
            final SettableFuture future = wrapper.worker;
            final ForegroundUpdater service = wrapper.service;
            final Context context = wrapper.context;
            final UUID uuid = wrapper.request.params.id;

            // A fresh future is completed by NotificationTask kind 1 on the updater's executor.
            // Chaining it with setFuture makes the worker future finish with that update's
            // outcome.
            final SettableFuture foregroundFuture = SettableFuture.create();
            final NotificationTask notificationTask = new NotificationTask(
                (NotificationUpdater) service, foregroundFuture, uuid, foregroundInfo, context, 1);
            ((NotificationUpdater) service).executor.execute(notificationTask);
            future.setFuture(foregroundFuture);
          } catch (Throwable e) {
            ((WorkerWrapper) target).worker.setException(e);
          }
        }
        break;
      }
      case 14: {
        // The presenter's posted overflow opener: the popup is shown unless it already shows; a
        // popup without an anchor stays hidden.
        final MenuPopupHelper popup = (MenuPopupHelper) payload;
        if (!popup.isShowing()) {
          popup.tryShow();
        }
        break;
      }
      case 15: {
        final WebImageView self = (WebImageView) target;
        final ImageCache imageCache = ImageCache.getInstance(self.context);
        // The checksum is stored on the view before the lookup. The result is posted back as
        // DispatchTask kind 11 only if the view was not detached meanwhile.
        self.md5sum = ((Attachment) payload).getMd5sum();

        // Looks up the cached file by the checksum just stored on the view; the lookup result is
        // only used if the view is still attached.
        final ImageCache imageCache2 = ImageCache.getInstance(self.context);
        final String filePath = imageCache2.findCachedFile(self.md5sum);

        if (!self.detached) {
          self.post(new DispatchTask(11, this, filePath, imageCache, false));
        }
        break;
      }
      // Loads the file at the payload path into the view, and only then marks the view as loading.
      case 16: {
        final WebImageView image = (WebImageView) target;
        String str = (String) payload;
        WebImageView.loadFile(image, str);
        image.loading = true;
        break;
      }
      case 17: {
        // Target is the kind-18 runnable that posted this, so its target is the activity. Runs on
        // the UI thread.
        final TaskRunnable result = (TaskRunnable) target;
        AddParticipantsActivity activity2 = (AddParticipantsActivity) result.target;
        // With select-all on, the contact is selected before it is added to the adapter.
        if (activity2.selectedAll == true) {
          activity2.adapter.select((UserInfo) payload);
        }

        ((AddParticipantsActivity) result.target).adapter.add((UserInfo) payload);
        ((AddParticipantsActivity) result.target).adapter.setEmptyVisible(false);
        ((AddParticipantsActivity) result.target).updateAlphabetChooser();
        break;
      }
      case 18: {
        // Reads the device contacts and posts one UserInfo per distinct email address to the UI
        // thread as kind 17. A failed or null contacts query posts no callback at all. The scan
        // stops as soon as the activity is destroyed.
        final AddParticipantsActivity activity3 = (AddParticipantsActivity) target;
        // Runs off the UI thread: every adapter change is posted through runOnUiThread.
        final ContentResolver cr = activity3.getContentResolver();
        Cursor cursor = null;
        try {
          // An IllegalArgumentException from the query leaves the cursor null, and the branch ends
          // without any callback.
          cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        } catch (IllegalArgumentException iae) {
        }

        if (cursor != null) {
          String contactid;
          Cursor cur2;
          // An empty cursor is closed and answered with ContactsCallback kind 1; a non-empty one
          // is scanned and answered with kind 0.
          if (cursor.getCount() > 0) {
            // Checks the destroyed flag before each contact, so a destroyed activity stops the
            // scan early but still gets the closing callback.
            while (cursor.moveToNext() && !activity3.destroyed) {
              contactid = cursor.getString(cursor.getColumnIndex("_id"));

              //Get the possible emails addresses
              ArrayList<String> emailList = new ArrayList<String>();
              // A non-numeric id stays -1 and is replaced by a generated view id if the contact
              // has any address.
              int contactId = -1;
              try {
                contactId = Integer.parseInt(contactid);
              } catch (NumberFormatException nfe) {
              }
              boolean hasAddress = false;
              String name = cursor.getString(cursor.getColumnIndex("display_name"));
              // Angle brackets are removed from the display name. A name that is itself a complete
              // email address counts as the contact's first address.
              if (name != null) {
                name = name.replace("<", "").replace(">", "");
                if (Patterns.EMAIL_ADDRESS.matcher(name).matches()) {
                  if (!emailList.contains(name)) {
                    emailList.add(name);
                  }
                  hasAddress = true;
                }
              } else {
                name = "";
              }

              String companyName = "";
              String jobTitle = "";
              String firstName = "";
              String lastName = "";

              String emailColumn = "data1";
              Uri dataContentUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
              if (dataContentUri != null) {
                Cursor emails = null;
                try {
                  // Each email row for the contact is lowercased with Locale.FRENCH and added only
                  // if not already listed. The type column is read but not used.
                  emails = cr.query(dataContentUri, null,
                      ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactid}, null);
                } catch (IllegalArgumentException iae) {
                }
                if (emails != null) {
                  while (emails.moveToNext()) {
                    String email = emails.getString(emails.getColumnIndex(emailColumn));
                    emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                    if (email != null && !email.isEmpty()) {
                      email = email.toLowerCase(Locale.FRENCH);
                      if (!emailList.contains(email)) {
                        emailList.add(email);
                        hasAddress = true;
                      }
                    }
                  }
                  emails.close();
                }
              }

              //Contact firstname, lastname and company
              Uri dataUri = ContactsContract.Data.CONTENT_URI;
              if (dataUri != null) {
                String[] whereParams = new String[]{contactid, "vnd.android.cursor.item/name"};
                cur2 = null;
                try {
                  // Name rows are sorted by given name. A later row overwrites a field only with a
                  // non-null value, so the last non-null given and family names win.
                  cur2 = cr.query(dataUri, null,
                      ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", whereParams, "data2");
                } catch (IllegalArgumentException iae) {}
                if (cur2 != null) {
                  while (cur2.moveToNext()) {
                    String tmpFirstName = cur2.getString(cur2.getColumnIndex("data2"));
                    if (tmpFirstName != null) {
                      firstName = tmpFirstName;
                    }
                    String tmpLastName = cur2.getString(cur2.getColumnIndex("data3"));
                    if (tmpLastName != null) {
                      lastName = tmpLastName;
                    }
                  }
                  cur2.close();
                }
                String whereEmail = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                String[] whereParams2 = new String[]{contactid, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};

                Cursor organizations = null;
                try {
                  organizations = cr.query(dataUri, null,
                      whereEmail, whereParams2, null);
                } catch (IllegalArgumentException iae) {
                }
                if (organizations != null) {
                  // Only the first organization row is read; null company or title values keep the
                  // empty defaults.
                  if (organizations.moveToFirst()) {
                    String tmpCompanyName = organizations.getString(organizations.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                    String tmpJobTitle = organizations.getString(organizations.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
                    if (tmpCompanyName != null) companyName = tmpCompanyName;
                    if (tmpJobTitle != null) jobTitle = tmpJobTitle;
                  }
                  organizations.close();
                }
              }

              //Create new userinfo
              if (hasAddress) {
                //Use random contact id in case of stranger
                if (contactId == -1) {
                  // A contact with addresses but an unusable id gets a generated view id, which
                  // keeps the ids built below distinct within this scan.
                  contactId = View.generateViewId();
                }
                int i = 0;
                for (String account : emailList) {
                  final UserInfo userInfo = new UserInfo();
                  // Each address gets id i*10000 + contactId. Example: contact 42 with two
                  // addresses yields ids 42 and 10042.
                  userInfo.setId((i++ * 10000) + contactId);
                  userInfo.setJid(account);
                  userInfo.setName(name);

                  // The display name is split on spaces when no given name was found, or when the
                  // family name is empty and the name is not an email. Example: "Mary Ann Lee"
                  // gives first name "Mary" and last name "Ann Lee". Both values persist for the
                  // contact's later addresses.
                  if (firstName.isEmpty() || (lastName.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(name).matches())) {
                    String[] splits = name.split(" ");
                    if (splits.length > 0) {
                      firstName = splits[0];
                    }
                    if (splits.length > 1) {
                      for (int j = 1; j < splits.length; j++) {
                        if (j == 1) {
                          lastName = splits[j];
                        } else {
                          lastName += " " + splits[j];
                        }
                      }
                    }
                  }
                  userInfo.setFirstName(firstName);
                  userInfo.setLastName(lastName);

                  // With no company and no title, the email becomes the company name. Example:
                  // title "Engineer" only gives job title "Engineer (x)"; company "Acme" and any
                  // title give company "Acme (x)", where x is the address.
                  if (companyName.isEmpty() && jobTitle.isEmpty()) {
                    userInfo.setCompanyName(account);
                  } else if (companyName.isEmpty()) {
                    userInfo.setJobTitle(jobTitle + " (" + account + ")");
                  } else {
                    userInfo.setJobTitle(jobTitle);
                    userInfo.setCompanyName(companyName + " (" + account + ")");
                  }
                  userInfo.setEmail(account);
                  userInfo.setAccount((Account) payload);

                  // Posted as kind 17 with this runnable as target, so kind 17 reaches the
                  // activity through target.target.
                  activity3.runOnUiThread(new TaskRunnable(17, this, userInfo));
                }
              }
            }
            // Kind 0 also follows a scan that stopped because the activity was destroyed.
            cursor.close();
            activity3.runOnUiThread(new ContactsCallback(this, 0));
          } else {
            cursor.close();
            activity3.runOnUiThread(new ContactsCallback(this, 1));
          }
        }
        break;
      }
      case 19: {
        // Hidden and blocked users are skipped. Membership is checked before adding, so a user
        // already in the adapter's items is selected again after the add.
        for (UserInfo userInfo : (List<UserInfo>) payload) {
          if (userInfo.isHidden() || userInfo.isBlocked()) continue;

          final AddParticipantsActivity activity1 = (AddParticipantsActivity) target;
          boolean isInSelectedItems = activity1.adapter.items.contains(userInfo);
          activity1.adapter.add(userInfo);

          if (isInSelectedItems || activity1.selectedAll) {
            activity1.adapter.select(userInfo);
          }
        }

        final AddParticipantsActivity activity1 = (AddParticipantsActivity) target;
        // A saved scroll position is applied only once: it is reset to -1 with offset 0 whether or
        // not the list is non-empty.
        if (activity1.adapter.hasItems()) {
          activity1.adapter.setEmptyVisible(false);
          activity1.adapter.refresh();

          final CustomListView listView = activity1.listView;
          // Scrolling also requires the list view to exist; without one, the saved position is
          // kept for a later run.
          if (listView != null && activity1.listPosition != -1) {
            listView.scrollToPositionWithOffset(activity1.listPosition, activity1.listOffset);
            activity1.listPosition = -1;
            activity1.listOffset = 0;
          }
        } else {
          activity1.adapter.setEmptyVisible(true);
          activity1.adapter.refresh();
          activity1.listPosition = -1;
          activity1.listOffset = 0;
        }
        break;
      }
      case 20: {
        List searchResults = (List) payload;
        // target is the search task that posted these results
        final TaskRunnable searchTask = (TaskRunnable) target;
        // Target is the kind-21 runnable. With no results, the empty view shows only if the
        // adapter has no items at all, and searching is paused.
        if (searchResults.isEmpty()) {
          final MemberListAdapter adapter = ((AddParticipantsActivity) searchTask.target).adapter;
          adapter.setEmptyVisible(!adapter.hasItems());
          final AddParticipantsActivity activity =
              (AddParticipantsActivity) searchTask.target;
          activity.adapter.refresh();
          activity.searchPaused = true;
        } else {
          final AddParticipantsActivity activity =
              (AddParticipantsActivity) searchTask.target;
          // The request id is incremented before the results are handed to kind 19 on the UI
          // thread. A kind-21 search started after this uses the new id.
          activity.searchRequestId++;
          activity.runOnUiThread(new TaskRunnable(19, activity, searchResults));
        }
        break;
      }
      case 21: {
        final List<Object> objects = new ArrayList<Object>();
        final ArrayList<AccessType> accessTypes = new ArrayList<AccessType>();
        // Coworkers are always searched; contacts and private users are added only when the
        // activity allows them.
        accessTypes.add(AccessType.COWORKER);
        final AddParticipantsActivity addParticipantsActivity = (AddParticipantsActivity) target;
        if (addParticipantsActivity.allowContacts) {
          accessTypes.add(AccessType.CONTACT);
        }
        if (addParticipantsActivity.allowPrivate) {
          accessTypes.add(AccessType.PRIVATE);
        }

        try {
          // The payload is the query text, sent together with the activity's current search
          // request id.
          final List<?> searchResults = addParticipantsActivity.chatManager.search(addParticipantsActivity.account,
              (String) payload, addParticipantsActivity.searchRequestId, accessTypes);
          ArrayList<String> jids = new ArrayList<String>();
          // Users and chats both contribute their JID; other result types are ignored. The JIDs
          // are then resolved to UserInfo through addMembersFromServer, and a null result leaves
          // the list empty.
          for (Object object : searchResults) {
            if (object instanceof UserInfo) {
              UserInfo info = (UserInfo) object;
              jids.add(info.getJid());
            } else if (object instanceof Chat) {
              Chat chat = (Chat) object;
              jids.add(chat.getJid());
            }
          }
          final List<UserInfo> userInfos = addParticipantsActivity.chatManager.
              addMembersFromServer(jids, addParticipantsActivity.account, false);
          if (userInfos != null) {
            objects.addAll(userInfos);
          }
        } catch (final MessageServerException e) {
          // On a server error, DelayedRunnable kind 1 is posted instead of kind 20. searchThread
          // is cleared on both paths so a new search can start.
          addParticipantsActivity.runOnUiThread(new DelayedRunnable(1, this));
          addParticipantsActivity.searchThread = null;
          return;
        }

        addParticipantsActivity.runOnUiThread(new TaskRunnable(20, this, objects));
        addParticipantsActivity.searchThread = null;
        break;
      }
      case 22: {
        final BaseActivity baseActivity = (BaseActivity) target;
        final ChatHolder instance = new ChatHolder(
            0, baseActivity);

        // Title, confirm and cancel labels come from resource ids, and the payload string is the
        // dialog message.
        final String title = baseActivity.getString(ResourceIds.hash_85e32e634a058cea42f7c3c428d8c225);
        final String ok = baseActivity.getString(ResourceIds.hash_24efa7ee4511563b16144f39706d594f);
        final String cancelStr = baseActivity.getString(ResourceIds.hash_ea4788705e6873b424c65e91c2846b19);

        // The created dialog is kept in updateDialog. A ChatHolder of kind 0 bound to the activity
        // goes in next to the confirm label.
        baseActivity.updateDialog = app.chat.util.ChatHelper.createAlertDialog(
            baseActivity, title, (String) payload,
            ok, instance, cancelStr,
            null, true);
        break;
      }
      case 23: {
        final RestrictionsManager rm = (RestrictionsManager) payload;
        // Payload is the RestrictionsManager. With no restrictions bundle, the preferences stay as
        // they are and the changed flag is not reset.
        final Bundle bundle = rm.getApplicationRestrictions();
        if (bundle != null) {
          final BaseActivity baseActivity = (BaseActivity) target;
          final Resources resources = baseActivity.getResources();

          // Each boolean defaults to false, so a restriction missing from the bundle writes false
          // and clears any earlier true.
          boolean temp = bundle.getBoolean(resources.getString(StringResources.key_restriction_disable_screenshots), false);
          baseActivity.preferences.putBoolean(".secure_windows", temp);

          temp = bundle.getBoolean(resources.getString(StringResources.key_restriction_disable_main_menu), false);
          baseActivity.preferences.putBoolean(".disable_main_menu", temp);

          temp = bundle.getBoolean(resources.getString(StringResources.key_restriction_disable_status_menu), false);
          baseActivity.preferences.putBoolean(".disable_status_menu", temp);

          temp = bundle.getBoolean(resources.getString(StringResources.key_restriction_disable_new_menu), false);
          baseActivity.preferences.putBoolean(".disable_new_menu", temp);

          temp = bundle.getBoolean(resources.getString(StringResources.key_restriction_disable_chat_options), false);
          baseActivity.preferences.putBoolean(".disable_chat_options", temp);

          temp = bundle.getBoolean(resources.getString(StringResources.key_restriction_simple_call_notify_screen), false);
          baseActivity.preferences.putBoolean(".simple_call_notify_screen", temp);

          // String restrictions are written only when present and non-empty, each passed through
          // encryptGeneral first; a missing one keeps the previous stored value.
          final String email = bundle.getString(resources.getString(StringResources.key_restriction_username));
          if (email != null && !email.isEmpty()) {
            final String encryptedEmail = ChatHelper.encryptGeneral(email);
            baseActivity.preferences.putString(".email_last_used", encryptedEmail);
          }


          final String loginDomain = bundle.getString(resources.getString(StringResources.key_restriction_login_domain));
          if (loginDomain != null && !loginDomain.isEmpty()) {
            final String encryptedLoginDomain = ChatHelper.encryptGeneral(loginDomain);
            baseActivity.preferences.putString(".login_domain", encryptedLoginDomain);
          }

          final String provider = bundle.getString(resources.getString(StringResources.key_restriction_sso_provider));
          if (provider != null && !provider.isEmpty()) {
            final String checkedProvider = ChatHelper.encryptGeneral(provider);
            baseActivity.preferences.putString(".saml_domain_last_used", checkedProvider);
            // A provider also forces the stored login method to the SAML value.
            baseActivity.preferences.putString(".login_method_last_used", "saml_login_method");
          }

          // Cleared only after a bundle was applied.
          ReportReceiver.restrictionsChanged = false;
        }
        break;
      }
      case 24: {
        // Nothing is shown while BaseActivity.busy is set.
        if (!BaseActivity.busy) {
          final BaseActivity activity = (BaseActivity) target;
          final boolean authScreen = activity.isAuthScreen();
          final ServerErrorException exception = (ServerErrorException) payload;
          // On an auth screen, only error type 10 produces a toast; other types are dropped.
          // Elsewhere every error goes to reportError.
          if (authScreen) {
            final int type = exception.type;
            if (type == 10) {
              ChatHelper.showToast(activity, ResourceIds.hash_982fc47a1abcecc386aae8ae11fddb36);
            }
          } else {
            activity.reportError(true, true, false, exception);
          }
        }
        break;
      }
      case 25: {
        final Chat activeChat = ((CallStatusMessage) payload).getChat();
        final CallActivity activity0 = (CallActivity) target;
        // The attention button is shown only for a multi-user chat while in a conference.
        if (activeChat != null && activeChat.isMultiUserChat()
            && activity0.callManager.isInConference()) {
          activity0.attentionRequestButton.setVisibility(View.VISIBLE);
        } else {
          activity0.attentionRequestButton.setVisibility(View.GONE);
        }

        // The background button needs both a conference and an account with the background-blur
        // feature; a null account hides it.
        if (activity0.callManager.isInConference()) {
          if (activity0.conferenceHelper.account != null
              && activity0.conferenceHelper.account.getFeatureConferenceBackgroundBlur()) {
            activity0.virtualBackgroundButton.setVisibility(View.VISIBLE);
          } else {
            activity0.virtualBackgroundButton.setVisibility(View.GONE);
          }
        } else {
          activity0.virtualBackgroundButton.setVisibility(View.GONE);
        }

        // The own preview window is removed during a conference and shown otherwise.
        if (activity0.callManager.isInConference()) {
          activity0.removeOwnWindow();
        } else {
          activity0.showOwnWindow();
        }

        // The record icon and the recording status view are both driven by the same single
        // isRecording read.
        final boolean isRecording = activity0.callManager.isRecording();
        if (isRecording) {
          activity0.recordButton.setImageResource(EmojiResourceIds.emoji_1f534);
        } else {
          activity0.recordButton.setImageResource(EmojiResourceIds.emoji_26aa);
        }
        activity0.recordingStatusView.setRecording(isRecording);
        break;
      }
      case 26: {
        final StreamIssueInfo message = (StreamIssueInfo) payload;

        // Error code 0 shows nothing. Example: code 3 shows the resource text followed by " (3)".
        if (message.errorCode != 0L) {
          final Context activity1 =
              (CallActivity) target;
          final String str = activity1.getResources().getString(ResourceIds.hash_7a861d25972dd07fc7b9f65591ee1a71)
              + " (" + message.errorCode + ")";
          ChatHelper.showCustomToast(activity1, str, true, false);
        }
        break;
      }
      case 27: {
        final Account account = (Account) payload;
        // A null account does nothing. Offline presence is sent only when the account is connected
        // and the activity is not resumed.
        if (account != null) {
          final ChatHostActivity activity =
              (ChatHostActivity) target;
          if (ChatManager2.isAccountConnected(account)
              && !activity.resumed) {
            activity.chatManager.sendPresence(
                account, PresenceStatus.OFFLINE,
                false);
          }
        }
        break;
      }
      case 28:
        updatePresence();
        break;
      // Any kind without a case adds the payload chats to the ChatsActivity adapter.
      default:
        ((ChatsActivity) target).adapter.addChats((List<Chat>) payload);
    }
  }

  // takes the payload before the target
  public TaskRunnable(final int kind, final Object payload, final Object target, final boolean swapped) {
    // The fields end up as with the three-argument constructor, so run() casts them the same way.
    this.kind = kind;
    this.payload = payload;
    this.target = target;
  }
}
