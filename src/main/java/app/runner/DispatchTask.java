/*
 * Packs many unrelated deferred actions into one Runnable: kind picks the branch of run(), and
 * target and payload carry that branch's two objects, cast to whatever the branch expects. Kinds 0
 * to 5 are posted by ExecutorCallback and ExecutorListener to turn a finished MessageTask into
 * another task, or to hand it to a listener while holding that listener's lock; kinds 14 to 16
 * repeat that listener hand-off. Kind 21 is the worker of a SequentialExecutor, and it reuses
 * payload for the task it is running. The remaining kinds forward to asset-pack extraction, chat
 * likes and downloads, coroutine dispatch, WorkManager and socket.io/engine.io transports. A kind
 * paired with objects of the wrong types fails with ClassCastException.
 */
package app.runner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.internal.LimitedDispatcher;

import assetpacks.CleanupHandler;
import assetpacks.CleanupTask;
import assetpacks.CopyTask;
import assetpacks.ExtractionException;
import assetpacks.ExtractionService;
import assetpacks.ExtractionTask;
import assetpacks.ExtractorLoop;
import assetpacks.IntentForwarder;
import assetpacks.MergeTask;
import assetpacks.PatchTask;
import assetpacks.SessionStore;
import assetpacks.SessionTracker;
import assetpacks.SliceTask;
import assetpacks.VerifyHandler;
import assetpacks.VerifyTask;

import actions.SessionAction;
import app.logging.AppLogger;
import com.google.common.util.concurrent.ListenableFuture;
import concurrent.SequentialExecutor;
import core.Lazy;
import enums.EnumNames;
import androidx.work.impl.utils.futures.SettableFuture;
import types.ChatType;
import ui.LikeFeedback;
import work.WorkRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Worker;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import app.chat.util2.ChatHelper;
import app.error.MissingModelException;
import app.ui.BaseActivity;
import com.rensator.android.library.xmpp.XmppManager;
import com.rensator.android.library.xmpp.extensions.LikedExtension;
import com.rensator.messenger.services.ChatService;

import io.socket.client.Ack;
import io.socket.client.Manager;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.EngineIOException;
import io.socket.engineio.client.Transport;
import io.socket.engineio.client.transports.Polling;
import io.socket.engineio.client.transports.PollingXHR;
import io.socket.engineio.parser.Parser;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.Jid;
import org.jivesoftware.smackx.muc.MultiUserChat;

public final class DispatchTask implements Runnable {
    public final int kind; // selects the action that run() performs
    /**
     * The branch's first object; for kind 21 it is the SequentialExecutor whose queue is drained.
     */
    public final Object target;
    /**
     * The branch's second object; it is not final because drainQueue stores each polled Runnable
     * here while it runs and clears it afterwards, and toString reports that value.
     */
    public Object payload;

    public DispatchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.target = first;
        this.payload = second;
    }

    /**
     * Builds the queue worker for a SequentialExecutor; payload starts null and is filled only
     * while drainQueue is running a task.
     */
    public DispatchTask(SequentialExecutor worker) {
        this.kind = 21;
        this.target = worker;
    }

    // Like the three-argument constructor, but the first object becomes the payload and the second the target.
    public DispatchTask(int kind, Object first, Object second, boolean swapped) {
        this.kind = kind;
        this.payload = first;
        this.target = second;
    }

    @Override
    public final void run() {
        // Every branch returns, and each cast assumes the constructor was given objects of the
        // types that branch names.
        switch (kind) {
            case 0: {
                ExecutorCallback callback = (ExecutorCallback) target;
                MessageTask task = (MessageTask) payload;
                // A cancelled source task cancels the dependent task without calling the mapping
                // function.
                if (task.canceled) {
                    callback.target.setCanceled();
                } else {
                    Object result;
                    try {
                        // Here source maps the finished task to a plain value, and that value
                        // becomes the dependent task's result.
                        result = callback.source.apply(task);
                    } catch (TaskFailure failure) {
                        // A TaskFailure that wraps an Exception is unwrapped, so the dependent
                        // task sees the original cause; with any other cause the TaskFailure
                        // itself is stored.
                        if (failure.getCause() instanceof Exception) {
                            callback.target.setException((Exception) failure.getCause());
                            return;
                        }
                        callback.target.setException(failure);
                        return;
                    } catch (Exception exception) {
                        callback.target.setException(exception);
                        return;
                    }
                    callback.target.setResult(result);
                }
                return;
            }
            case 1: {
                ExecutorCallback callback = (ExecutorCallback) target;
                MessageTask result;
                try {
                    // In this branch the mapping function returns a further MessageTask, so the
                    // dependent task finishes only when that nested task does.
                    result = (MessageTask) callback.source.apply((MessageTask) payload);
                } catch (TaskFailure failure) {
                    if (failure.getCause() instanceof Exception) {
                        callback.target.setException((Exception) failure.getCause());
                        return;
                    }
                    callback.target.setException(failure);
                    return;
                } catch (Exception exception) {
                    callback.target.setException(exception);
                    return;
                }
                // A null continuation fails the dependent task with a NullPointerException through
                // callback.onFailure.
                if (result == null) {
                    callback.onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    // Success, failure and cancellation listeners on the nested task run on the
                    // immediate executor and feed callback's onSuccess, onFailure and onCancel,
                    // which complete callback.target with the same outcome.
                    ImmediateExecutor current = ExecutorHolder.IMMEDIATE;
                    result.addSuccessListener(current, callback);
                    result.addFailureListener(current, callback);
                    ExecutorListener chain = new ExecutorListener(current, (CancelListener) callback);
                    result.listeners.add(chain);
                    result.flushListeners();
                }
                return;
            }
            case 2: {
                ExecutorListener worker = (ExecutorListener) target;
                // Calls the listener under the same lock that ExecutorListener checks before
                // posting this task; a null listener means nothing is delivered.
                synchronized (worker.lock) {
                    CompleteListener completeListener = (CompleteListener) worker.listener;
                    if (completeListener != null) {
                        completeListener.onComplete((MessageTask) payload);
                    }
                }
                return;
            }
            case 3:
                notifyFailure();
                return;
            case 4:
                notifySuccess();
                return;
            case 5: {
                ExecutorListener worker = (ExecutorListener) target;
                MessageTask result;
                try {
                    // For a kind 4 ExecutorListener, lock holds the ListenerHook and listener
                    // holds the task to complete; the hook receives the predecessor's result.
                    ListenerHook interceptor = (ListenerHook) worker.lock;
                    Object input = ((MessageTask) payload).getResult();
                    result = interceptor.then(input);
                } catch (TaskFailure failure) {
                    if (failure.getCause() instanceof Exception) {
                        worker.onFailure((Exception) failure.getCause());
                        return;
                    }
                    worker.onFailure(failure);
                    return;
                } catch (CancellationException cancellation) {
                    worker.onCancel();
                    return;
                } catch (Exception exception) {
                    worker.onFailure(exception);
                    return;
                }
                if (result == null) {
                    worker.onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }
                // Uses the same chaining as kind 1: the nested task's outcome flows back through
                // the worker's onSuccess, onFailure and onCancel into its MessageTask.
                ImmediateExecutor current = ExecutorHolder.IMMEDIATE;
                result.addSuccessListener(current, worker);
                result.addFailureListener(current, worker);
                ExecutorListener chain = new ExecutorListener(current, (CancelListener) worker);
                result.listeners.add(chain);
                result.flushListeners();
                return;
            }
            case 6: {
                MessageTask completion = (MessageTask) payload;
                try {
                    // Runs the Callable on the executor's thread and completes the task with the
                    // value it returns.
                    Object output = ((Callable<?>) target).call();
                    completion.setResult(output);
                } catch (Exception exception) {
                    completion.setException(exception);
                } catch (Throwable exception) {
                    completion.setException(new RuntimeException(exception));
                }
                return;
            }
            case 7: {
                ExtractionService processor = (ExtractionService) payload;
                SessionStore workReceiver = processor.sessionStore;
                workReceiver.getClass();
                // The session store runs the action under its lock and returns a Boolean; the
                // extractor loop starts only when that value is true.
                if ((Boolean) workReceiver.runLocked(new SessionAction(1, workReceiver, (Bundle) target))) {
                    ExtractorLoop extractorLoop = processor.extractorLoop;
                    Lazy lazyCleaner = extractorLoop.lazyTracker;
                    Object[] BArgs = new Object[0];
                    AppLogger log = ExtractorLoop.log;
                    log.info("Run extractor loop", BArgs);
                    AtomicBoolean atomicBoolean = extractorLoop.looping;
                    // Only one thread runs the loop at a time: a second caller returns at once
                    // while looping is true, and the flag is cleared only when the loop ends.
                    if (!atomicBoolean.compareAndSet(false, true)) {
                        log.warn("runLoop already looping; return");
                        return;
                    }
                    while (true) {
                        ExtractionTask taskToStatusUpdate;
                        try {
                            // Tasks are taken one at a time until next() returns null; an
                            // ExtractionException also ends the loop, because the task is then set
                            // to null.
                            taskToStatusUpdate = extractorLoop.taskQueue.next();
                        } catch (ExtractionException extractionException) {
                            log.error("Error while getting next extraction task: %s", extractionException.getMessage());
                            int sessionId = extractionException.sessionId;
                            // A negative sessionId means the error belongs to no session, so no
                            // session is marked as failed.
                            if (sessionId >= 0) {
                                ((SessionTracker) lazyCleaner.get()).fail(sessionId);
                                extractorLoop.onTaskFailed(sessionId, extractionException);
                            }
                            taskToStatusUpdate = null;
                        }
                        if (taskToStatusUpdate == null) {
                            atomicBoolean.set(false);
                            return;
                        } else {
                            try {
                                // Each task type goes to its own handler; an unknown type is only
                                // logged, and the loop moves on.
                                if (taskToStatusUpdate instanceof CopyTask) {
                                    extractorLoop.copyHandler.handle((CopyTask) taskToStatusUpdate);
                                } else if (taskToStatusUpdate instanceof SliceTask) {
                                    extractorLoop.sliceHandler.handle((SliceTask) taskToStatusUpdate);
                                } else if (taskToStatusUpdate instanceof PatchTask) {
                                    extractorLoop.patchHandler.handle((PatchTask) taskToStatusUpdate);
                                } else if (taskToStatusUpdate instanceof VerifyTask) {
                                    extractorLoop.verifyHandler.handle((VerifyTask) taskToStatusUpdate);
                                } else if (taskToStatusUpdate instanceof MergeTask) {
                                    extractorLoop.mergeHandler.handle((MergeTask) taskToStatusUpdate);
                                } else if (taskToStatusUpdate instanceof CleanupTask) {
                                    extractorLoop.cleanupHandler.handle((CleanupTask) taskToStatusUpdate);
                                } else {
                                    log.error("Unknown task type: %s", taskToStatusUpdate.getClass().getName());
                                }
                            } catch (Exception exception) {
                                // A failing handler fails only that task's session; the loop then
                                // takes the next task.
                                log.error("Error during extraction task: %s", exception.getMessage());
                                ((SessionTracker) lazyCleaner.get()).fail(taskToStatusUpdate.sessionId);
                                extractorLoop.onTaskFailed(taskToStatusUpdate.sessionId, exception);
                            }
                        }
                    }
                }
                return;
            }
            case 8: {
                ((IntentForwarder) payload).receiver.onIntent((Intent) target);
                return;
            }
            case 9: {
                VerifyHandler receiver = (VerifyHandler) payload;
                receiver.getClass();
                VerifyTask taskToExecute = (VerifyTask) target;
                String packName = taskToExecute.packName;
                long version = taskToExecute.version;
                // Reports the verified slice by version, slice id and pack name; case 10 does the
                // same for cleanup tasks.
                receiver.reporter.report(version, taskToExecute.sliceId, packName);
                return;
            }
            case 10: {
                CleanupHandler receiver = (CleanupHandler) payload;
                receiver.getClass();
                CleanupTask taskToExecute = (CleanupTask) target;
                String packName = taskToExecute.packName;
                long version = taskToExecute.version;
                receiver.reporter.report(version, taskToExecute.sliceId, packName);
                return;
            }
            case 11: {
                ChatService receiver = (ChatService) target;
                Attachment media = (Attachment) payload;
                // Starts the attachment download through the AccountManager singleton, with the
                // service passed as context.
                AccountManager.getInstance(receiver).downloadAttachment(media);
                return;
            }
            case 12: {
                MessageData messageData = (MessageData) payload;
                // A chat or account lookup that throws MissingModelException is treated as
                // missing; account2 is used only to resolve mentions in the text shown afterwards.
                Chat chat = null;
                try {
                    chat = messageData.getChat();
                } catch (MissingModelException ignored) {
                }
                Account account2;
                if (chat != null) {
                    try {
                        account2 = chat.getAccount();
                    } catch (MissingModelException ignored) {
                        account2 = null;
                    }
                } else {
                    account2 = null;
                }
                Activity receiver = (BaseActivity) target;
                AccountManager db = AccountManager.getInstance(receiver);
                db.getClass();
                boolean liked = false;
                if (messageData != null) {
                    Chat likedChat = null;
                    try {
                        likedChat = messageData.getChat();
                    } catch (MissingModelException ignored) {
                    }
                    if (likedChat != null) {
                        Account account3 = null;
                        try {
                            account3 = likedChat.getAccount();
                        } catch (MissingModelException ignored) {
                        }
                        // A like is sent only when the account both allows likes and has the like
                        // feature enabled.
                        if (account3 != null && account3.getCanLike() && account3.getFeatureLike()) {
                            XmppManager xmppManager = db.getXmppConnection(account3, true);
                            if (xmppManager != null) {
                                String stanzaId;
                                // In a group chat the LikedExtension, carrying the liked message's
                                // reference id, goes out through the MultiUserChat for the chat's
                                // JID; if the own JID or that MultiUserChat is missing, nothing is
                                // sent.
                                if (likedChat.getType() == ChatType.GROUP) {
                                    String chatJid = likedChat.getJid();
                                    String messageRid = messageData.getReferenceId();
                                    Jid myJid = xmppManager.getOwnJid();
                                    MultiUserChat multiChat;
                                    if (myJid != null && (multiChat = xmppManager.getMultiUserChat(chatJid)) != null) {
                                        Message message = multiChat.createMessage();
                                        message.setStanzaId(XmppManager.newStanzaId());
                                        message.setFrom(myJid);
                                        message.addExtension(new LikedExtension(messageRid));
                                        stanzaId = xmppManager.sendGroupMessage(message, multiChat);
                                    } else {
                                        stanzaId = null;
                                    }
                                } else if (db.getConversation(likedChat).isEmpty()) {
                                    stanzaId = null;
                                } else {
                                    String chatJid = likedChat.getJid();
                                    String messageRid = messageData.getReferenceId();
                                    Jid myJid = xmppManager.getOwnJid();
                                    if (myJid == null) {
                                        stanzaId = null;
                                    } else {
                                        Message message = new Message();
                                        message.setStanzaId(XmppManager.newStanzaId());
                                        message.setFrom(myJid);
                                        message.setType(Message.Type.chat);
                                        message.addExtension(new LikedExtension(messageRid));
                                        stanzaId = xmppManager.sendChatMessage(message, chatJid);
                                    }
                                }
                                // The like counts as sent only when the send call returned a
                                // stanza id.
                                liked = stanzaId != null;
                            }
                        }
                    }
                }
                // Mention tags in the message are rewritten for display using the chat's account;
                // LikeFeedback then runs on the UI thread with this task, that text, and 0 for a
                // sent like or 1 otherwise.
                String shareText = ChatHelper.replaceMentionTags(receiver, messageData.getMessage(), account2, null);
                receiver.runOnUiThread(new LikeFeedback(this, shareText, liked ? 0 : 1));
                return;
            }
            case 13: {
                // runs queued tasks; after 16 in a row it hands itself back to the dispatcher if that is needed
                try {
                    ((Runnable) payload).run();
                } catch (Throwable throwable) {
                    // Anything the task throws goes to coroutine exception handling with an empty
                    // context, and the dispatcher's loop still runs afterwards.
                    CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, throwable);
                }
                // The dispatcher's own worker loop takes the remaining queued tasks and yields to
                // the underlying dispatcher after 16 in a row.
                ((LimitedDispatcher) target).run();
                return;
            }
            case 14: deliverItem(); return;
            case 15: deliverError(); return;
            case 16: deliverResult(); return;
            case 17: {
                Manager transport = (Manager) target;
                // Nothing happens while an attempt is already opening or open; any other state
                // opens a fresh engine with its connect timer.
                transport.open();
                return;
            }
            case 18: {
                Ack receiver = (Ack) target;
                // An ack is sent at most once; the socket's ack callback ignores later calls and
                // sends each argument as one element of the ack's JSON array, in order.
                receiver.call((Object[]) payload);
                return;
            }
            case 19: {
                try {
                    ((Worker) target).getClass();
                    // After the null check on the worker this branch always throws, so the
                    // settable future in payload always ends with this IllegalStateException.
                    throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
                } catch (Throwable throwable) {
                    ((SettableFuture) payload).setException(throwable);
                    return;
                }
            }
            case 20: {
                WorkRunner workRunner = (WorkRunner) target;
                // A cancelled work future means no work is started.
                if (workRunner.future.isCancelled()) return;
                try {
                    ((ListenableFuture) payload).get();
                    androidx.work.Logger workLog = androidx.work.Logger.get();
                    String workSpecId = workRunner.spec.id;
                    workLog.debug(WorkRunner.TAG, "Starting work for " + workSpecId);
                    // The worker's own future is chained in, so the work future finishes when the
                    // worker does.
                    workRunner.future.setFuture(workRunner.worker.startWork());
                } catch (Throwable t) {
                    workRunner.future.setException(t);
                }
                return;
            }
            case 21: {
                runGuarded();
                return;
            }
            case 22: {
                Emitter.Listener[] netWrappers = (Emitter.Listener[]) target;
                // Registers listeners that fire only once, on the next upgrade or upgradeError
                // event of the engine.io socket.
                Emitter.Listener upgrade = netWrappers[0];
                Emitter socket = (io.socket.engineio.client.Socket) payload;
                socket.once("upgrade", upgrade);
                Emitter.Listener err = netWrappers[0];
                socket.once("upgradeError", err);
                return;
            }
            case 23: {
                Transport io = (Transport) target;
                // Writing is refused unless the transport is open; an encoding error is rethrown
                // unchecked.
                io.send((io.socket.engineio.parser.Packet[]) payload);
                return;
            }
            case 24: {
                // Logs at FINE level, then runs the Runnable carried in the payload of the
                // DispatchTask given as target.
                Logger.getLogger(Polling.class.getName()).fine("paused");
                Runnable pausedAction = (Runnable) ((DispatchTask) target).payload;
                pausedAction.run();
                return;
            }
            case 25: {
                Polling pollingTransport = (Polling) target;
                // The transport pauses once the running poll and write have finished, then runs
                // the Runnable in payload.
                pollingTransport.pause((Runnable) payload);
                return;
            }
            case 26: {
                ((Emitter) target).emit("responseHeaders", ((Object[]) payload)[0]);
                return;
            }
            case 27: {
                Object[] args = (Object[]) payload;
                // Only a first argument that is an Exception becomes the cause; any other value,
                // or no argument at all, gives a null cause.
                Object first = args.length > 0 ? args[0] : null;
                Exception exception = null;
                if (first instanceof Exception) exception = (Exception) first;
                Emitter emitter = (Emitter) target;
                Logger log = Logger.getLogger(PollingXHR.class.getName());
                emitter.getClass();
                // POST failures surface as an engine.io error event; the default branch does the
                // same for poll failures.
                EngineIOException err = new EngineIOException("xhr post error", exception);
                emitter.emit("error", err);
                return;
            }
            case 28: {
                Object[] args = (Object[]) payload;
                Object first = args.length > 0 ? args[0] : null;
                Emitter request = (Emitter) target;
                // Only String and byte[] data is passed on; other argument types are dropped.
                // Each decoded packet is handed to the transport's packet listeners.
                Parser.DecodePayloadCallback toTransport = (packet, index, total) -> {
                    request.emit("packet", packet);
                    return true;
                };
                if (first instanceof String) {
                    Parser.decodePayload((String) first, toTransport);
                } else if (first instanceof byte[]) {
                    Parser.decodePayload((byte[]) first, toTransport);
                }
                return;
            }
            // Every kind not listed above, including negative values, lands here and is treated as
            // a poll error.
            default: {
                Object[] args = (Object[]) payload;
                Object first = args.length > 0 ? args[0] : null;
                Exception exception = null;
                if (first instanceof Exception) exception = (Exception) first;
                Emitter emitter = (Emitter) target;
                Logger log = Logger.getLogger(PollingXHR.class.getName());
                emitter.getClass();
                EngineIOException err = new EngineIOException("xhr poll error", exception);
                emitter.emit("error", err);
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Only the queue worker has its own description; payload is non-null only while drainQueue
        // is running a task.
        if (kind != 21) return super.toString();
        Runnable runnable = (Runnable) payload;
        if (runnable != null) {
            return "SequentialExecutorWorker{running=" + runnable + "}";
        }
        // Between tasks, the executor's workerRunningState is shown by name.
        return "SequentialExecutorWorker{state=" + EnumNames.workerStateName(((SequentialExecutor) target).workerRunningState) + "}";
    }

    /**
     * Hands the predecessor's result to the SuccessListener under the listener's lock; a null
     * listener means nothing is delivered.
     */
    private void notifySuccess() {
        ExecutorListener receiver = (ExecutorListener) target;
        synchronized (receiver.lock) {
            SuccessListener successCallback = (SuccessListener) receiver.listener;
            if (successCallback != null) {
                successCallback.onSuccess(((MessageTask) payload).getResult());
            }
        }
    }

    /**
     * Does the same hand-off for failures, passing on whatever getException returns.
     */
    private void deliverError() {
        ExecutorListener invoker = (ExecutorListener) target;
        synchronized (invoker.lock) {
            ErrorListener listener = (ErrorListener) invoker.listener;
            if (listener != null) {
                listener.onFailure(((MessageTask) payload).getException());
            }
        }
    }

    /**
     * Unlike deliverError, this throws a NullPointerException before the listener is called when
     * the task holds no exception.
     */
    private void notifyFailure() {
        ExecutorListener receiver = (ExecutorListener) target;
        synchronized (receiver.lock) {
            ErrorListener failureCallback = (ErrorListener) receiver.listener;
            if (failureCallback != null) {
                Exception exception = ((MessageTask) payload).getException();
                Objects.requireNonNull(exception);
                failureCallback.onFailure(exception);
            }
        }
    }

    /**
     * Works like kind 2: the whole task goes to the CompleteListener.
     */
    private void deliverItem() {
        ExecutorListener receiver = (ExecutorListener) target;
        synchronized (receiver.lock) {
            CompleteListener listener = (CompleteListener) receiver.listener;
            if (listener != null) {
                listener.onComplete((MessageTask) payload);
            }
        }
    }

    private void deliverResult() {
        ExecutorListener invoker = (ExecutorListener) target;
        synchronized (invoker.lock) {
            SuccessListener listener = (SuccessListener) invoker.listener;
            if (listener != null) {
                listener.onSuccess(((MessageTask) payload).getResult());
            }
        }
    }

    /**
     * An Error that escapes drainQueue resets workerRunningState, under the queue lock, to 1, the
     * same value drainQueue writes when the queue empties, and is then rethrown; RuntimeExceptions
     * never reach here because drainQueue catches them task by task.
     */
    private void runGuarded() {
        try {
            drainQueue();
        } catch (Error unexpected) {
            SequentialExecutor receiver = (SequentialExecutor) target;
            synchronized (receiver.queue) {
                receiver.workerRunningState = 1;
            }
            throw unexpected;
        }
    }

    /**
     * Runs queued Runnables one after another on the current thread until the queue is empty.
     */
    public void drainQueue() {
        boolean once = false;
        boolean interrupted = false;
        try {
            while (true) {
                SequentialExecutor element = (SequentialExecutor) target;
                synchronized (element.queue) {
                    // Done on the first pass only: a state of 4 means draining is already marked,
                    // so this call returns; otherwise it counts the run and sets the state to 4.
                    if (!once) {
                        if (element.workerRunningState == 4) {
                            return;
                        }
                        element.workerRunCount += 1L;
                        element.workerRunningState = 4;
                        once = true;
                    }
                    // The poll happens under the queue lock but the task runs outside it, so a
                    // running task can enqueue more work.
                    payload = element.queue.poll();
                    if (payload == null) {
                        element.workerRunningState = 1;
                        return;
                    }
                }
                // Thread.interrupted() clears the flag before each task so that one task's
                // interrupt does not reach the next; the flags are ORed together and the interrupt
                // is restored in the outer finally.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) payload).run();
                } catch (RuntimeException runtimeException) {
                    SequentialExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) payload, runtimeException);
                } finally {
                    payload = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
