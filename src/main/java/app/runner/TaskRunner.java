/*
 * Runs one of many unrelated jobs chosen by an integer id, casting the shared payload to whatever
 * type that job needs, so an id paired with the wrong payload fails with a ClassCastException only
 * when run is called. The jobs cover several areas: cancelling listeners, cleaning and versioning
 * asset pack directories, one frame of an auto-scroll animation, refreshing a chat view, chat
 * invite, message and member actions, toasts, fading, RecyclerView and ViewPager nudges, database
 * invalidation refresh, disk cache flushing, socket timeout and reconnect handling, and running a
 * worker. The chat actions do network and database work on the calling thread, then post a result
 * object back through Activity.runOnUiThread. Some jobs reuse the runner itself: the scroll frame
 * reposts this instance on the next animation frame, and the member removal job wraps this
 * instance in a new runner with id 12 to show its failure toast.
 */
package app.runner;

import androidx.core.view.ViewCompat;
import androidx.room.InvalidationTracker;

import app.task.Cache;
import app.task.PackCompletion;
import app.task.PackLocation;
import app.task.PackManager;
import app.task.PackTask;
import app.task.TaskQueue;

import io.socket.client.SocketIOException;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Worker;

import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.xmpp.extensions.DeletedExtension;
import com.rensator.messenger.LoginActivity;
import com.rensator.messenger.services.ChatService;
import com.google.android.play.core.assetpacks.zzbn;

import io.objectbox.exception.DbException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import app.chat.util2.ChatHelper;
import app.clicks.ActionSheet;
import app.clicks.BasePopup;
import app.ui2.SearchResultView;
import app.chat.util.ChatActionClickListener;
import app.chat.util.ChatFlagRunnable;
import app.chat.util.ActivityMessageRunnable;
import app.chat.util.DeferredClickListener;
import app.chat.util.InviteResultRunnable;
import app.chat.util.InviteTask;
import app.chat.util.LoginClickListener;
import app.chat.util.ChatUpdateTask;
import app.chat.util.ProviderMessageRunnable;
import app.error.MessageServerException;
import app.error.MissingModelException;
import app.store.DatabaseCache;
import app.ui.BaseActivity;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.ApiClient;
import com.rensator.android.library.xmpp.XmppManager;

import org.jxmpp.jid.Jid;
import io.socket.thread.EventThread;
import okhttp3.ConnectionPool;
import okhttp3.internal.cache.DiskLruCache;
import app.anim.FadeController;
import app.init.AppInitializer;
import app.session.SessionListener;
import app.task2.SessionStore;
import helpers.StringUtils;
import app.storage.StorageHelper;
import types.MessageStatus;
import io.socket.client.Manager;
import app.socket.TimeoutTask;
import app.socket.ReconnectTask;
import app.activity.ActivityTask;
import app.logging.AppLogger;
import app.logging.ExecutorProvider;
import app.scroll.ScrollAnimator;
import app.scroll.ScrollCurve;
import app.scroll.ScrollHelper;

import app.emoji.PreferenceStore;
import app.emoji.EventDispatcher;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Both fields are final, so an instance always repeats the same job with the same payload;
 * reposting it, as the scroll case does, reruns that exact job.
 */
public final class TaskRunner implements Runnable {
    /**
     * Chooses the branch in run; ids 0 to 28 have their own cases and every other value, including
     * negative ones, falls to the Worker default.
     */
    public final int taskId;
    /**
     * Its type depends on taskId; for id 12 it is another TaskRunner whose own payload is a
     * ChatActionClickListener.
     */
    public final Object payload;

    /**
     * Stores both values without checking that they match; a mismatch shows up only as a cast
     * failure inside run.
     */
    public TaskRunner(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    /**
     * Fixes the id to 1 so the queue is handled by the pending-set branch; the second argument is
     * not stored.
     */
    public TaskRunner(TaskQueue queue, zzbn ignored) {
        this.taskId = 1;
        this.payload = queue;
    }

    // Re-reads the invalidated tables and notifies the observers when a refresh is pending.
    private void refreshInvalidated() {
        // The tracker's own refresh runnable takes the database close lock, clears the pending
        // flag, reads and clears the invalidated tables in one transaction and notifies the
        // observers after the lock is released.
        ((InvalidationTracker) payload).refreshRunnable.run();
    }

    // Trims the cache and rebuilds its journal when needed.
    private void flushLog() {
        // The monitor is held across the isClosed check and the flush, so other code locking on
        // the same cache cannot close it between the two calls.
        synchronized ((DiskLruCache) payload) {
            DiskLruCache writer = (DiskLruCache) payload;
            // A closed cache is left alone instead of being flushed.
            if (!writer.isClosed()) {
                try {
                    writer.flush();
                } catch (IOException e) {
                    // a failed trim is retried on the next flush
                }
            }
        }
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0:
                // The listener is read and cancelled while el.lock is held, so code that swaps or
                // clears the listener under the same lock cannot interleave; a null listener means
                // there is nothing to cancel.
                ExecutorListener el = (ExecutorListener) payload;
                synchronized (el.lock) {
                    // A listener that is not a CancelListener makes this cast throw.
                    CancelListener lh = (CancelListener) el.listener;
                    if (lh != null) {
                        lh.cancel();
                    }
                }
                break;

            case 1:
                TaskQueue tq = (TaskQueue) payload;
                synchronized (tq) {
                    // The pending set is copied while the queue's monitor is held, so iteration
                    // walks a snapshot rather than the live set.
                    Iterator it = new HashSet<>(tq.pending).iterator();
                    if (it.hasNext()) {
                        StringUtils.discard(it.next());
                        throw null;
                    }
                }
                break;

            case 2:
                // For each pack directory, cleans it, compares its computed version with the
                // cached one, marks the version folder stale when they differ, then cleans every
                // child.
                PackManager pm = (PackManager) payload;
                ArrayList<File> packDirs = (ArrayList<File>) pm.listPackDirs();
                for (File dir : packDirs) {
                    // listFiles returns null when the entry is not a readable directory, and those
                    // entries are skipped entirely.
                    if (dir.listFiles() != null) {
                        PackManager.cleanFile(dir);
                        long currentVersion = PackManager.computeVersion(dir, false);
                        // The cached version is read again for every directory, not once before
                        // the loop.
                        long cachedVersion = pm.cacheSupplier.get();
                        if (cachedVersion != currentVersion) {
                            // The marker sits inside the subfolder named after the current
                            // version; for example, a current version of 3 with a cached version
                            // of 2 creates dir/3/stale.tmp.
                            File staleMarker = new File(new File(dir, String.valueOf(currentVersion)), "stale.tmp");
                            try {
                                // createNewFile returns false without throwing when the marker
                                // already exists, so only a real write failure reaches the
                                // warning.
                                staleMarker.createNewFile();
                            } catch (IOException e) {
                                Object[] args = new Object[0];
                                PackManager.logger.warn("Could not write staleness marker.", args);
                            }
                        }
                        // The directory is listed again after cleaning, so the children loop sees
                        // what is left once cleanFile has run.
                        File[] children = dir.listFiles();
                        for (File child : children) {
                            PackManager.cleanFile(child);
                        }
                    }
                }
                break;

            case 3:
                // Builds a map from pack name to location for packs that have an assets folder,
                // computes a version per pack, syncs those versions with the cache and attaches
                // two listeners to the resulting task.
                PackTask pt = (PackTask) payload;
                Cache cache = pt.cacheSupplier.get();
                PackManager manager = pt.packManager;
                HashMap versions = new HashMap<>();
                AppLogger packLogger = PackManager.logger;
                HashMap locations = new HashMap<>();
                // The try wraps the whole loop, so an IOException from getCanonicalPath stops the
                // scan at that pack but keeps the locations already collected.
                try {
                    for (File dir : (ArrayList<File>) manager.listPackDirs()) {
                        String packPath = manager.resolvePackPath(dir.getName());
                        PackLocation location;
                        // A pack whose path does not resolve, or whose assets folder is missing,
                        // gets no location and is left out of both maps.
                        if (packPath != null) {
                            File assetsDir = new File(packPath, "assets");
                            if (assetsDir.isDirectory()) {
                                String canonicalPath = assetsDir.getCanonicalPath();
                                location = new PackLocation(packPath, canonicalPath);
                            } else {
                                packLogger.warn("Failed to find assets directory: %s", assetsDir);
                                location = null;
                            }
                        } else {
                            location = null;
                        }
                        if (location != null) {
                            locations.put(dir.getName(), location);
                        }
                    }
                } catch (IOException e) {
                    packLogger.warn("Could not process directory while scanning installed packs: %s", e);
                }
                for (String packName : (Set<String>) locations.keySet()) {
                    // The version of the pack folder is truncated to int and names a subfolder
                    // whose own version is what gets stored; for example, a pack "maps" whose
                    // folder version is 7 maps to computeVersion(packs/maps/7).
                    int packVersion = (int) PackManager.computeVersion(new File(manager.getPacksDir(), packName), true);
                    versions.put(packName, PackManager.computeVersion(new File(new File(manager.getPacksDir(), packName), String.valueOf(packVersion)), true));
                }
                MessageTask pending = cache.syncPackVersions(versions);
                ExecutorProvider ep = pt.executorProvider;
                Executor exec = (Executor) ep.get();
                // Two listeners are registered in order: the storage callback first, then the
                // completion singleton, each on an executor freshly taken from the provider, and
                // flushListeners is called after each add.
                StorageHelper callback = new StorageHelper(1, manager);
                ExecutorListener cacheListener = new ExecutorListener(exec, callback);
                ResultSource rs = pending.listeners;
                rs.add(cacheListener);
                pending.flushListeners();
                Executor exec2 = (Executor) ep.get();
                PackCompletion pc = PackCompletion.INSTANCE;
                rs.add(new ExecutorListener(exec2, pc));
                pending.flushListeners();
                break;

            case 4:
                // Runs one frame of an auto-scroll: it starts the curve on the first frame, stops
                // when the curve has ended or the animator is inactive, otherwise scrolls by an
                // amount derived from elapsed time and reposts itself.
                ScrollAnimator sa = (ScrollAnimator) payload;
                // Once running is false the runner is not reposted, which ends the frame loop.
                if (!sa.running) break;
                // On the first frame the curve is timed from now, endTime -1 means no end has been
                // requested yet, and the velocity starts at 0.5.
                if (sa.needsStart) {
                    sa.needsStart = false;
                    ScrollCurve curve = sa.curve;
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    curve.startTime = now;
                    curve.endTime = -1L;
                    curve.lastTime = now;
                    curve.velocity = 0.5F;
                }
                ScrollCurve c = sa.curve;
                // The scroll keeps going for duration milliseconds after endTime, and only when
                // endTime has been set to a positive value.
                if ((c.endTime > 0L && AnimationUtils.currentAnimationTimeMillis() > c.endTime + c.duration)
                        || !sa.isActive()) {
                    sa.running = false;
                    break;
                }
                View view = sa.view;
                // Action 3 is MotionEvent.ACTION_CANCEL, so the view drops the touch gesture it is
                // tracking before the programmatic scroll starts; the event is recycled right
                // after use.
                if (sa.needsTouch) {
                    sa.needsTouch = false;
                    long now = SystemClock.uptimeMillis();
                    MotionEvent ev = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                    view.onTouchEvent(ev);
                    ev.recycle();
                }
                ScrollCurve c2 = sa.curve;
                // A lastTime of 0 means the curve was never started, so no elapsed time can be
                // measured.
                if (c2.lastTime == 0L) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }
                long time = AnimationUtils.currentAnimationTimeMillis();
                float x = c2.interpolate(time);
                // The curve value x is mapped through the parabola 4x - 4x², which is 0 at x = 0
                // and x = 1 and peaks at 1 when x = 0.5; for example, x = 0.25 gives 1 - 0.25 =
                // 0.75.
                float normalized = x * 4.0F + -4.0F * x * x;
                long timePassed = time - c2.lastTime;
                // lastTime is updated before the amount is used, so the next frame measures only
                // the time since this one.
                c2.lastTime = time;
                // The product is truncated toward zero; for example, 16 ms elapsed with normalized
                // 0.75 and factor 10 scrolls by 120 pixels.
                int amount = (int) (timePassed * normalized * c2.factor);
                ScrollHelper.scrollBy(sa.scrollTarget, amount);
                // The same runner is queued for the next animation frame, so the loop continues
                // until one of the stop conditions above breaks out.
                ViewCompat.postOnAnimation(view, this);
                break;

            case 5:
                // Reloads the view's chat by id and refreshes the view only when the cache still
                // has that chat; otherwise the old chat object stays and nothing is redrawn.
                DatabaseCache dc = DatabaseCache.getInstance();
                SearchResultView crt = (SearchResultView) payload;
                long id = crt.chat.getId();
                Chat latest = dc.getChat(id);
                if (latest != null) {
                    crt.chat = latest;
                    crt.refresh();
                }
                break;

            case 6:
                ChatService svc = (ChatService) payload;
                // Asks the account manager of this service to start a sync, passing true.
                AccountManager.getInstance(svc).startSync(true);
                break;

            case 7:
                // Dismisses a showing action sheet, makes sure preferences are loaded, optionally
                // opens the login screen, finishes the activity and registers a new session
                // listener.
                ActivityTask at = (ActivityTask) payload;
                BasePopup popup = (ActionSheet) at.popup;
                if (popup != null) {
                    if (popup.popupWindow.isShowing()) {
                        // Errors thrown while dismissing the popup are swallowed, so the rest of
                        // the teardown still runs.
                        try {
                            ((ActionSheet) at.popup).dismiss();
                        } catch (IllegalStateException | IllegalArgumentException | NullPointerException e) {
                            // ignore
                        }
                    }
                }
                ChatService svc7 = (ChatService) at.service;
                // Preferences are created lazily the first time this job finds them missing.
                if (svc7.preferences == null) {
                    svc7.preferences = PreferenceStore.getInstance(svc7);
                }
                // The flag only decides whether the login screen is started; the activity finishes
                // in both cases.
                boolean shouldLogin = at.flag;
                Activity act = (Activity) at.activity;
                if (shouldLogin) {
                    Intent intent = new Intent(svc7, LoginActivity.class);
                    act.startActivity(intent);
                }
                act.finish();
                SessionStore ss = SessionStore.getInstance(svc7);
                SessionListener sl = new SessionListener(ss);
                // Every run adds a new listener object to the store's list.
                ss.listeners.add(sl);
                break;

            case 8:
                // Asks the server to cancel the invite for this chat and, on success, removes the
                // chat's local data; the outcome is posted to the UI thread as mode 0 for success
                // or 1 for failure.
                InviteTask ivt = (InviteTask) payload;
                ChatManager2 cm = ChatManager2.getInstance(ivt.activity);
                Chat chat = ivt.chat;
                boolean success = false;
                // A null chat, a chat whose account lookup throws, or a server error each leave
                // success false.
                if (chat != null) {
                    Account account = null;
                    try {
                        account = chat.getAccount();
                    } catch (MissingModelException e) {
                        // ignore
                    }
                    if (account != null) {
                        String chatId = chat.getJid();
                        String accountId = account.getJid();
                        ApiClient api = cm.apiClient;
                        HashMap<String, String> params = StringUtils.buildParams(api, "targetJid", chatId, "userJid", accountId);
                        Object result = null;
                        try {
                            result = api.sendRequest("chat", "cancelInvite", params);
                        } catch (MessageServerException e) {
                            // ignore
                        }
                        // The || binds tighter than ?:, so a null or String reply gives false and
                        // anything else is cast to Boolean; for example, a reply of "error" gives
                        // false and Boolean.TRUE gives true.
                        boolean ok = result == null || result instanceof String ? false : (Boolean) result;
                        if (ok) {
                            List attachments = cm.getChatAttachments(chat);
                            DatabaseCache db = cm.database;
                            // Attachments, the chat and the user info are removed in that order,
                            // each in its own try, so a DbException in one removal is handed to
                            // the cache and the next removal still runs.
                            try {
                                db.getAttachmentBox().remove(attachments);
                            } catch (DbException e) {
                                db.handleDbException(e);
                            }
                            DatabaseCache db2 = cm.database;
                            try {
                                db2.getChatBox().remove(chat);
                            } catch (DbException e) {
                                db2.handleDbException(e);
                            }
                            UserInfo userInfo = cm.findUserInfo(account, chat.getJid());
                            if (userInfo != null) {
                                DatabaseCache db3 = cm.database;
                                try {
                                    db3.getUserInfoBox().remove(userInfo);
                                } catch (DbException e) {
                                    db3.handleDbException(e);
                                }
                            }
                            // The DELETED event is dispatched only when the account's company flag
                            // is active; the local removals happen either way.
                            if (account.getCompanyActive()) {
                                ChatStatusMessage msg = new ChatStatusMessage(chat, ChatStatusMessage.EventType.DELETED);
                                EventDispatcher ed = EventDispatcher.getInstance();
                                ed.dispatch(msg);
                            }
                            success = ok;
                        } else {
                            success = ok;
                        }
                    }
                }
                if (success) {
                    Activity act5 = ivt.activity;
                    act5.runOnUiThread(new InviteResultRunnable(this, 0));
                } else {
                    Activity act5 = ivt.activity;
                    act5.runOnUiThread(new InviteResultRunnable(this, 1));
                }
                break;

            case 9:
                // Deletes the user's own message and reports to the UI thread with mode 0 whether
                // it was handled, along with the message text after mention tags are replaced.
                DeferredClickListener dcl = (DeferredClickListener) payload;
                Chat msgChat = null;
                try {
                    MessageData msgData = dcl.messageData;
                    msgChat = msgData.getChat();
                } catch (MissingModelException e) {
                    // ignore
                }
                Account account2 = null;
                if (msgChat != null) {
                    try {
                        account2 = msgChat.getAccount();
                    } catch (MissingModelException e) {
                        // ignore
                    }
                }
                Activity act9 = dcl.activity;
                String text = dcl.messageData.getMessage();
                // The formatted text is worked out before any deletion and is passed on whatever
                // the outcome; a null account is passed through when the chat or account lookup
                // failed.
                String formattedText = ChatHelper.replaceMentionTags(act9, text, account2, null);
                Activity actCtx = dcl.activity;
                ChatManager2 cm9 = ChatManager2.getInstance(actCtx);
                MessageData msgData9 = dcl.messageData;
                boolean processed = false;
                if (msgData9 != null) {
                    Chat chatRef = null;
                    try {
                        chatRef = msgData9.getChat();
                    } catch (MissingModelException e) {
                        // ignore
                    }
                    if (chatRef != null) {
                        Account acctRef = null;
                        try {
                            acctRef = chatRef.getAccount();
                        } catch (MissingModelException e) {
                            // ignore
                        }
                        // Only messages owned by the user on a chat with an account are handled;
                        // any other message leaves processed false.
                        if (acctRef != null && msgData9.isOwner()) {
                            MessageStatus status = msgData9.getStatus();
                            // A message still queued locally is never sent to the server; it is
                            // marked deleted, its text is blanked and an EXPIRED status event is
                            // dispatched, which counts as handled.
                            if (status == MessageStatus.QUEUEING || status == MessageStatus.QUEUED) {
                                cm9.database.updateMessageData(msgData9);
                                msgData9.setDeleted(true);
                                msgData9.setMessage("");
                                MessageStatusMessage statusMsg = new MessageStatusMessage(msgData9, MessageStatusMessage.EventType.EXPIRED);
                                EventDispatcher eventDispatcher = EventDispatcher.getInstance();
                                eventDispatcher.dispatch(statusMsg);
                                processed = true;
                            } else {
                                // For a message that was already sent, a deletion marker carrying
                                // the message's reference id is sent over XMPP, and success
                                // depends on the send returning a non-null result.
                                XmppManager xmpp = cm9.getXmppConnection(acctRef, true);
                                if (xmpp != null) {
                                    if (chatRef.isMultiUserChat()) {
                                        String delJid = chatRef.getJid();
                                        String delId = msgData9.getReferenceId();
                                        Jid fullJid = xmpp.getFullJid();
                                        Object sent = null;
                                        // Without a full JID or a joined group room nothing is
                                        // sent, so sent stays null and the deletion counts as
                                        // failed.
                                        if (fullJid != null) {
                                            MultiUserChat muc = xmpp.getMucChat(delJid);
                                            if (muc != null) {
                                                Message msg = muc.createMessage();
                                                String stanzaId = XmppManager.generateId();
                                                msg.setStanzaId(stanzaId);
                                                msg.setFrom(fullJid);
                                                msg.addExtension(new DeletedExtension(delId));
                                                sent = xmpp.sendGroupMessage(msg, muc);
                                            }
                                        }
                                        processed = sent != null;
                                    } else {
                                        String conversation = cm9.getConversation(chatRef);
                                        // A one-to-one deletion is sent only when the chat has a
                                        // non-empty conversation; otherwise processed stays false.
                                        if (!conversation.isEmpty()) {
                                            String delJid2 = chatRef.getJid();
                                            String delId2 = msgData9.getReferenceId();
                                            Jid fullJid2 = xmpp.getFullJid();
                                            Object res = null;
                                            if (fullJid2 != null) {
                                                // The one-to-one marker gets a fresh stanza id, the
                                                // user's full JID as sender, type chat, and is
                                                // addressed to the chat's JID.
                                                Message msg2 = new Message();
                                                String stanzaId2 = XmppManager.generateId();
                                                msg2.setStanzaId(stanzaId2);
                                                msg2.setFrom(fullJid2);
                                                msg2.setType(Message.Type.chat);
                                                msg2.addExtension(new DeletedExtension(delId2));
                                                res = xmpp.sendChatMessage(msg2, delJid2);
                                            }
                                            processed = res != null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Activity act15 = dcl.activity;
                act15.runOnUiThread(new ChatUpdateTask(this, processed, formattedText, 0));
                break;

            case 10:
                // Sends a "reject" answer for the message and posts the result with the
                // mention-formatted text to the UI thread as mode 1.
                DeferredClickListener dcl10 = (DeferredClickListener) payload;
                Chat msgChat10 = null;
                try {
                    MessageData msg10 = dcl10.messageData;
                    msgChat10 = msg10.getChat();
                } catch (MissingModelException e) {
                    // ignore
                }
                Account account10 = null;
                if (msgChat10 != null) {
                    try {
                        account10 = msgChat10.getAccount();
                    } catch (MissingModelException e) {
                        // ignore
                    }
                }
                Activity act10 = dcl10.activity;
                String text10 = dcl10.messageData.getMessage();
                String formattedText10 = ChatHelper.replaceMentionTags(act10, text10, account10, null);
                Activity actCtx10 = dcl10.activity;
                ChatManager2 cm10 = ChatManager2.getInstance(actCtx10);
                ArrayList<String> rejectList = new ArrayList<>();
                rejectList.add("reject");
                MessageData md10 = dcl10.messageData;
                // The answer list holds the single entry "reject"; the boolean returned by
                // sendAnswer is passed straight to the UI runnable.
                boolean result10 = cm10.sendAnswer(md10, rejectList);
                Activity act20 = dcl10.activity;
                act20.runOnUiThread(new ChatUpdateTask(this, result10, formattedText10, 1));
                break;

            case 11:
                // Removes the verifications for the listener's identity provider and posts one of
                // three UI outcomes: 0 for server error code -32191, 1 when removed, 2 otherwise.
                LoginClickListener lcl = (LoginClickListener) payload;
                ChatManager2 cm11 = ChatManager2.getInstance((Activity) lcl.target);
                boolean removed = false;
                try {
                    IdentityProvider provider = (IdentityProvider) lcl.provider;
                    removed = cm11.removeVerifications(provider);
                } catch (MessageServerException e) {
                    // For that error code the break leaves the switch right away, so the later
                    // success-or-failure post does not run; any other server error falls through
                    // with removed still false and reports outcome 2.
                    if (e.errorCode == -32191) {
                        Activity a11 = (Activity) lcl.target;
                        a11.runOnUiThread(new ProviderMessageRunnable(this, 0));
                        break;
                    }
                }
                if (removed) {
                    Activity a11 = (Activity) lcl.target;
                    a11.runOnUiThread(new ProviderMessageRunnable(this, 1));
                } else {
                    Activity a11 = (Activity) lcl.target;
                    a11.runOnUiThread(new ProviderMessageRunnable(this, 2));
                }
                break;

            case 12:
                // Posted by the member-removal case with that runner as payload, so the inner
                // runner's payload is the ChatActionClickListener used to find the activity for
                // the toast.
                TaskRunner inner12 = (TaskRunner) payload;
                ChatActionClickListener cacl12 = (ChatActionClickListener) inner12.payload;
                ChatHelper.showToast(cacl12.activity, ResourceIds.RESOURCE_12);
                break;

            case 13:
                // Removes a member from a group chat, first on the server and then locally, and
                // shows a failure toast on the UI thread when nothing was removed.
                ChatActionClickListener cacl13 = (ChatActionClickListener) payload;
                ChatManager2 cm13 = ChatManager2.getInstance(cacl13.activity);
                Chat chat13 = cacl13.chat;
                Account acct13 = null;
                boolean removed13 = false;
                try {
                    acct13 = chat13.getAccount();
                } catch (MissingModelException e) {
                    // ignore
                }
                // Only an owner or admin of the chat with a loaded account may remove members.
                if (acct13 != null && (chat13.isOwner() || chat13.isAdmin())) {
                    UserInfo user13 = cacl13.user;
                    String jidA = user13.getJid();
                    String jidB = acct13.getJid();
                    // Removing one's own JID is refused, which leaves removed13 false and shows
                    // the failure toast.
                    if (!jidA.equals(jidB)) {
                        ArrayList<String> removeList13 = new ArrayList<>();
                        removeList13.add(user13.getJid());
                        String chatJid13 = chat13.getJid();
                        String acctJid13 = acct13.getJid();
                        removed13 = cm13.apiClient.removeMembers(chatJid13, acctJid13, removeList13);
                        // Local member removal and the MEMBERS_UPDATED event happen only after the
                        // server reports success.
                        if (removed13) {
                            cm13.removeMember(user13, chat13);
                            ChatStatusMessage cs13 = new ChatStatusMessage(chat13, ChatStatusMessage.EventType.MEMBERS_UPDATED);
                            EventDispatcher ed13 = EventDispatcher.getInstance();
                            ed13.dispatch(cs13);
                        }
                    }
                }
                if (!removed13) {
                    // The failure toast runs through a new runner with id 12 wrapping this one,
                    // since case 12 reads the listener back from this runner's payload.
                    TaskRunner inner13 = new TaskRunner(12, this);
                    cacl13.activity.runOnUiThread(inner13);
                }
                break;

            case 14:
                // Asks the server to resend the invite for this chat and posts mode 0 on success
                // or 1 on failure; unlike cancelling, it changes no local data.
                InviteTask inv14 = (InviteTask) payload;
                ChatManager2 cm14 = ChatManager2.getInstance(inv14.activity);
                Chat chat14 = inv14.chat;
                boolean success14 = false;
                if (chat14 != null) {
                    Account account14 = null;
                    try {
                        account14 = chat14.getAccount();
                    } catch (MissingModelException e) {
                        // ignore
                    }
                    if (account14 != null) {
                        String chatJid14 = chat14.getJid();
                        String acctJid14 = account14.getJid();
                        ApiClient api14 = cm14.apiClient;
                        HashMap<String, String> params14 = StringUtils.buildParams(api14, "targetJid", chatJid14, "userJid", acctJid14);
                        Object result14 = null;
                        try {
                            result14 = api14.sendRequest("chat", "resendInvite", params14);
                        } catch (MessageServerException e) {
                            // ignore
                        }
                        // Same reading as for cancelling: a null or String reply counts as failure
                        // and any other reply is cast to Boolean.
                        boolean ok14 = result14 == null || result14 instanceof String ? false : (Boolean) result14;
                        success14 = ok14;
                    }
                }
                if (success14) {
                    Activity act14 = inv14.activity;
                    act14.runOnUiThread(new ActivityMessageRunnable(this, 0));
                } else {
                    Activity act14 = inv14.activity;
                    act14.runOnUiThread(new ActivityMessageRunnable(this, 1));
                }
                break;

            case 15:
                // Cases 15 to 17 each show a single fixed toast in the payload's activity.
                ChatFlagRunnable cfr15 = (ChatFlagRunnable) payload;
                ChatHelper.showToast(cfr15.activity, ResourceIds.RESOURCE_15);
                break;

            case 16:
                ChatFlagRunnable cfr16 = (ChatFlagRunnable) payload;
                ChatHelper.showToast(cfr16.activity, ResourceIds.RESOURCE_16);
                break;

            case 17:
                ChatFlagRunnable cfr17 = (ChatFlagRunnable) payload;
                ChatHelper.showToast(cfr17.activity, ResourceIds.RESOURCE_17);
                break;

            case 18:
                ActivityTask at18 = (ActivityTask) payload;
                BaseActivity ba = (BaseActivity) at18.activity;
                // The flag picks which of the two messages is shown.
                if (at18.flag) {
                    int resId18 = ResourceIds.RESOURCE_18_TRUE;
                    ChatHelper.showToast(ba, resId18);
                } else {
                    int resId18 = ResourceIds.RESOURCE_18_FALSE;
                    ChatHelper.showToast(ba, resId18);
                }
                break;

            case 19:
                // Rethrows the payload exception wrapped as unchecked, so it leaves run, which
                // cannot declare checked exceptions; a payload that is not an Exception fails the
                // cast instead.
                throw new RuntimeException((Exception) payload);

            case 20:
                // The pool's cleanup loop: idle connections are evicted so the pool holds no
                // connection that is not in use.
                ((ConnectionPool) payload).evictAll();
                break;

            case 21:
                // Starts a 500 ms fade to 0 from the current animated value, cancelling a running
                // animation first when the state is 1, and does nothing unless the state is 1 or
                // 2.
                FadeController fc = (FadeController) payload;
                int fadeState = fc.state;
                ValueAnimator va = fc.animator;
                if (fadeState != 1) {
                    if (fadeState != 2) {
                        break;
                    }
                } else {
                    va.cancel();
                }
                // State 3 is set before the new animation starts, so a second run finds state 3
                // and does nothing.
                fc.state = 3;
                ValueAnimator va2 = fc.animator;
                float current = ((Float) va2.getAnimatedValue()).floatValue();
                // The fade starts from where the animator is now; for example, an animated value
                // of 0.6 animates from 0.6 to 0.
                va2.setFloatValues(current, 0.0F);
                va2.setDuration(500L);
                va2.start();
                break;

            case 22:
                // Runs the item animator's pending animations
                RecyclerView rv22 = (RecyclerView) payload;
                RecyclerView.ItemAnimator pa22 = rv22.getItemAnimator();
                if (pa22 != null) {
                    pa22.runPendingAnimations();
                }
                break;

            case 23:
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) payload;
                // Drops the layout manager's cached span assignments.
                layoutManager.invalidateSpanAssignments();
                break;

            case 24:
                refreshInvalidated();
                break;

            case 25:
                flushLog();
                break;

            case 26:
                ViewPager vp = (ViewPager) payload;
                // Sets the current page to the index it already has, without smooth scrolling.
                vp.setCurrentItem(vp.getCurrentItem(), false);
                break;

            case 27:
                // Handles a connect timeout: the transport is destroyed and the engine socket
                // closed before an "error" event with a "timeout" exception is emitted on the
                // socket and "connect_timeout" with the timeout value is emitted on the emitter.
                TimeoutTask tt = (TimeoutTask) payload;
                Logger logger27 = Logger.getLogger(Manager.class.getName());
                logger27.fine(String.format("connect attempt timed out after %d", tt.timeoutMs));
                tt.transport.destroy();
                io.socket.engineio.client.Socket engineSocket = tt.sender;
                engineSocket.close();
                SocketIOException timeoutError = new SocketIOException("timeout");
                engineSocket.emit("error", timeoutError);
                Object[] errArgs = new Object[] { tt.timeoutMs };
                tt.emitter.emit("connect_timeout", errArgs);
                break;

            case 28:
                // Emits the attempt number as both "reconnect_attempt" and "reconnecting", then
                // schedules the actual open on the socket event thread.
                ReconnectTask rt = (ReconnectTask) payload;
                if (rt.manager.isReconnecting()) {
                    logger27 = Logger.getLogger(Manager.class.getName());
                    logger27.fine("attempting reconnect");
                    Manager cm28 = rt.manager;
                    int attemptCount = rt.attempts;
                    cm28.emit("reconnect_attempt", attemptCount);
                    cm28.emit("reconnecting", attemptCount);
                    // Reconnecting is checked again after the events are emitted, since the state
                    // can change in between; the open is scheduled only if it is still set.
                    if (cm28.isReconnecting()) {
                        AppInitializer openTask = new AppInitializer(11, this);
                        EventThread.exec(new DispatchTask(17, cm28, openTask));
                    }
                }
                break;

            default:
                // Every id not matched above lands here, and a payload that is not a Worker makes
                // this cast throw.
                Worker worker = (Worker) payload;
                // startWork runs doWork on the worker's background executor and completes its
                // future with the result, or with any Throwable, so waiters are always released.
                worker.startWork();
                break;
        }
    }
}
