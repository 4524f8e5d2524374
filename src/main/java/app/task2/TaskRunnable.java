/*
 * Runs one of many small unrelated jobs against a single target object. The integer kind given at
 * construction picks the job, and run() casts the target to the type that kind expects. Both
 * fields are final, so one instance can be posted again and again. Kinds 23 and 24 do this by
 * reposting themselves on a timer. Some kinds chain: kind 2 queues kind 3 on the event thread, and
 * kind 10 queues kind 9, whose target is the kind 10 runnable itself. A kind with no case of its
 * own falls to the default branch, which reads the target as a ProgressTracker; a target of the
 * wrong type fails with a ClassCastException.
 */
package app.task2;

import app.task.DispatchTask;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.ListenableWorker;
import androidx.work.Logger;

import async.RequestCallback;

import auth.SignOutCallback;

import callbacks.TranscodeCallback;

import client.ApiClient;


import com.rensator.android.library.SyncTask;
import com.rensator.android.library.components.CallWindowLayout;
import com.rensator.android.library.components.ProgressCircle;
import com.rensator.android.library.components.WebImageView;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.xmpp.XmppManager;

import connection.ClientConnection;
import io.socket.client.Manager;
import connection.ConnectionTask;

import drawable.ContainerDrawable;

import engine.CallbackTask;
import io.socket.engineio.client.Socket;
import engine.SocketTask;
import engine.UpgradeState;
import engine.UpgradeTask;

import io.socket.thread.EventThread;

import app.conference.FloatingOverlayView;

import holder.Holder;

import imagecache.ImageRequestTask;
import app.emoji.ImageCache;

import media.TranscodeError;
import media.TranscodeRequest;

import io.socket.engineio.parser.Packet;

import app.progress.ProgressListener;

import scheduling.DelayedWork;

import status.Status;

import io.socket.engineio.client.transports.Polling;
import transport.QueuedTask;
import io.socket.engineio.client.Transport;

import app.chat.util2.AppState;
import util.ProgressTracker;
import app.chat.util2.AppEnvironment;

import video.TranscodeTask;

import widget.StateImageButton;

import work.WorkRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

/**
 * Runs one of several small tasks, selected by taskId.
 */
public final class TaskRunnable implements Runnable
{

  /**
   * Selects which task run() performs.
   */
  public final int taskId;

  /**
   * The object the selected task works on.
   */
  public final Object target;


  /**
   * @param taskId Selects the task to run.
   * @param target The object the task works on.
   */
  public TaskRunnable(final int taskId, final Object target)
  {
    this.taskId = taskId;
    this.target = target;
  }

  @Override
  public final void run()
  {
    // Progress starts at zero, so the default branch reports 0 when the tracker's total is below 1
    // instead of dividing by it.
    float progress = 0.0F;
    switch (this.taskId)
    {
      case 0:
        this.finishWork((WorkRunner) this.target);
        break;

      case 11:
        this.commitPendingValue();
        break;

      case 12:
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.target;
        // ON_PAUSE and ON_STOP are sent by the owner's own lifecycle registry once no activity is
        // resumed or started; the served library keeps that dispatch to itself.
        owner.getLifecycle();
        break;

      case 18:
        ConnectionTask updateTask = (ConnectionTask) this.target;

        updateTask.listener.onResult(new Status(4));
        break;

      case 23:
        CallWindowLayout layout = (CallWindowLayout) this.target;

        // In layout mode 1 with at least two participants, the view rotates them and reposts this
        // same runnable every 500 ms. With three participants it keeps cycling until the mode
        // changes or fewer than two remain; then any scheduled cycleRunnable is removed.
        if (layout.layoutMode == 1 && layout.participantViews.size() >= 2) {
          layout.cycleParticipants(false);
          layout.postDelayed(this, 500);
        } else {
          if (layout.cycleRunnable != null) {
            layout.removeCallbacks(layout.cycleRunnable);
          }
        }
        break;

      case 26:
        WebImageView webImageView = (WebImageView) this.target;

        // The cache lookup runs on whatever thread executes this task. The result is handed to the
        // view's thread as a kind 10 DispatchTask, and a view already marked detached receives
        // nothing.
        ImageCache imageCache = ImageCache.getInstance(webImageView.context);
        String cachedUrl = imageCache.findCachedFile(webImageView.url);
        if (!webImageView.detached) {
          webImageView.post(
          new DispatchTask(10, this, cachedUrl, imageCache, false));
        }
        break;
      case 6:
        Transport writableTransport = (Transport) this.target;
        // The transport is made writable before "drain" is emitted, so listeners that react to
        // drain can write at once.
        writableTransport.writable = true;
        writableTransport.emit("drain");
        break;
      case 2:
        this.sendPing((SocketTask) this.target);
        break;
      case 1:
        SocketTask timedOutTask = (SocketTask) this.target;
        // On ping timeout the socket is closed; a socket already closed stays as it is.
        timedOutTask.socket.close();
        break;
      case 10:
        // The target here must be a Polling. A new task 9 is queued with this runnable as
        // its target, and case 9 reads the transport back through target.target.
        scheduleDrain(this);
        break;
      case 3:
        ((SocketTask) this.target).socket.emit("ping");
        break;
      case 4:
        UpgradeTask upgradeTask = (UpgradeTask) this.target;
        UpgradeState upgradeState = (UpgradeState) upgradeTask.state;
        // If the upgrade has been flagged as failed, nothing happens. Otherwise cleanup runs
        // first, then the upgrade packet goes out on the new transport through the event thread.
        // The socket announces "upgrade" with that transport before the shared slot is cleared, so
        // listeners still receive it.
        if (!upgradeState.failed[0]) {
          java.util.logging.Logger.getLogger(Socket.class.getName()).fine("changing transport and sending upgrade packet");

          upgradeState.cleanup[0].run();
          Packet upgradePacket = new Packet("upgrade", null);
          EventThread.exec(new app.runner.DispatchTask(23, upgradeState.transports[0], new Packet[] { upgradePacket }));
          upgradeState.socket.emit("upgrade", upgradeState.transports[0]);
          upgradeState.transports[0] = null;
        }
        break;
      case 9:
        TaskRunnable drainTask = (TaskRunnable) this.target;
        // The transport sits two levels down, because scheduleDrain wraps the kind 10 runnable,
        // whose own target is the Polling.
        Polling drainingTransport = (Polling) drainTask.target;
        drainingTransport.writable = true;
        drainingTransport.emit("drain");
        break;
      case 8:
        Holder valueHolder = (Holder) this.target;
        // The Holder's value must be the Polling whose close is announced.
        Polling closingTransport = (Polling) valueHolder.value;
        closingTransport.emit("close");
        break;
      case 27:
        ((ImageRequestTask) this.target).request.target.listener.onLoaded();
        break;
      case 21:
        StateImageButton button = (StateImageButton) this.target;
        // The pending state is cleared before the refresh, so the button recomputes its drawable
        // from its current state.
        button.pendingState = null;
        button.drawableStateChanged();
        break;
      case 14:
        this.syncCompanies();
        break;
      case 22:
        // The toolbar shows its overflow menu only when it has a menu view with a presenter.
        ((Toolbar) this.target).showOverflowMenu();
        break;
      case 28:
        TranscodeTask transcodeTask = (TranscodeTask) this.target;
        // The muxer is started, progress is reported as 0, the extractor's duration is recorded
        // and the transcode runs. Any exception from these steps goes to the catch below.
        try {
          transcodeTask.muxer.start();
          ProgressListener startListener = (ProgressListener) transcodeTask.request.progressListener;
          if (startListener != null) {
            startListener.setProgress(0.0F);
          }
          ProgressListener resetListener = (ProgressListener) transcodeTask.request.progressListener;
          if (resetListener != null) {
            resetListener.setProgress(0.0F);
          }
          transcodeTask.info.duration = transcodeTask.extractor.getDuration();
          transcodeTask.transcoder.transcode();
        } catch (Exception transcodeException) {
          // On failure the muxer is released and the request's error goes to its callback. The
          // method returns whether or not the release itself throws, so the attachment is never
          // touched.
          try {
            transcodeTask.muxer.release();
            TranscodeRequest failedRequest = transcodeTask.request;
            ((TranscodeCallback) failedRequest.callback).onError((TranscodeError) failedRequest.error);
            return;
          } catch (IOException releaseException) {
            TranscodeRequest failedRequest = transcodeTask.request;
            ((TranscodeCallback) failedRequest.callback).onError((TranscodeError) failedRequest.error);
            return;
          }
        }
        // After a successful transcode the muxer is released. If releasing throws IOException, the
        // error is reported and the attachment keeps its old data.
        try {
          transcodeTask.muxer.release();
        } catch (IOException closeException) {
          TranscodeRequest closeRequest = transcodeTask.request;
          ((TranscodeCallback) closeRequest.callback).onError((TranscodeError) closeRequest.error);
          return;
        }
        ProgressListener doneListener = (ProgressListener) transcodeTask.request.progressListener;
        if (doneListener != null) {
          doneListener.setProgress(1.0F);
        }
        TranscodeRequest doneRequest = transcodeTask.request;
        Attachment attachment = (Attachment) doneRequest.attachment;
        // The original name is read before the path changes and is written back afterwards. The
        // size comes from the output file's length, which File reports as 0 when the file is
        // missing.
        String attachmentName = attachment.getName();
        String outputPath = (String) doneRequest.outputPath;
        attachment.setSize(new File(outputPath).length());
        attachment.setPath(outputPath);
        attachment.setName(attachmentName);
        attachment.setMime("video/avc");
        attachment.setHasPreview(true);
        String md5sum = AppEnvironment.fileMd5(outputPath);
        // The checksum is stored only when one could be computed; a null leaves the previous
        // value.
        if (md5sum != null) {
          attachment.setMd5sum(md5sum);
        }
        ProgressListener finishListener = (ProgressListener) doneRequest.progressListener;
        if (finishListener != null) {
          finishListener.setProgress(1.0F);
        }
        ((TranscodeCallback) doneRequest.callback).onComplete();
        break;
      case 15:
        XmppManager xmppClient = (XmppManager) this.target;
        // With a network, a connect that throws IllegalStateException is turned into a scheduled
        // retry. Without one, the client is disconnected with false.
        if (AppEnvironment.isNetworkAvailable(xmppClient.context)) {
          try {
            xmppClient.connect();
          } catch (IllegalStateException stateException) {
            xmppClient.scheduleRetry();
          }
        } else {
          xmppClient.disconnect(false);
        }
        break;
      case 17:
        SignOutCallback signOutCallback = (SignOutCallback) (this.target);
        ApiClient apiClient = ((ClientConnection) signOutCallback.connection).client;
        // The disconnect reason is built from the client's runtime class name.
        apiClient.disconnect(apiClient.getClass().getName()
                + " disconnecting because it was signed out." );
        break;
      case 16:
        ClientConnection clientConnection = (ClientConnection) (this.target);
        clientConnection.refresh();
        break;
      case 20:
        ContainerDrawable pendingDrawable = (ContainerDrawable) this.target;

        // Invalidation after starting the animation makes the drawable redraw with its new state.
        pendingDrawable.animate(true);

        pendingDrawable.invalidateSelf();
        break;
      case 24:
        FloatingOverlayView overlay = (FloatingOverlayView) this.target;
        // Each frame keeps 90% of the speed, and below 0.1 the fling stops. Starting at 10 the
        // speed runs 9, 8.1, 7.29, and so on, falling under 0.1 after 44 frames.
        double v = overlay.flingVelocity*0.9f; //set your own damping here : 1 = no damping, 0 = no movement

        if(v < 0.1) v = 0;
        if(v > 0.0){
          // The angle is stored in degrees. At 90 degrees, cos is 0, so the overlay moves only
          // along y by v per frame.
          double r = overlay.flingAngle * Math.PI / 180;
          double dx = v * Math.cos(r);
          double dy = v * Math.sin(r);
          overlay.flingVelocity=v;
          overlay.offsetX += dx;
          overlay.offsetY += dy;

          overlay.applyOffset();

          // About one frame at 60 Hz passes before the next step. When motion stops, both velocity
          // components, the speed and the angle are zeroed.
          overlay.postDelayed(this, 16); //run again
        } else {
          overlay.velocityX = overlay.velocityY = 0;
          overlay.flingVelocity = overlay.flingAngle = 0;
        }
        break;

      case 25:
        ProgressCircle progressCircle = (ProgressCircle) this.target;

        // The shown value is the clamped progress, so out-of-range progress never reaches drawing.
        progressCircle.displayValue = android.support.v4.media.session.ThemeColors.clampProgress(progressCircle.progress);
        progressCircle.invalidate();
        break;
      case 5:
        Logger logger = Logger.get();
        logger.getClass();
        DelayedWork delayedWork = (DelayedWork) this.target;
        // The delayed work's timeout target is told that its time ran out.
        delayedWork.timeoutTarget.onTimeout();
        break;
      case 13:
        RequestCallback timeoutTask = (RequestCallback) this.target;
        // A fixed IOException with message "TIMEOUT" fails the request, so callers see a timeout
        // as an I/O failure.
        IOException timeoutIOException = new IOException("TIMEOUT");
        timeoutTask.onFailure(timeoutIOException);
        break;
      case 7:
        CallbackTask callbackTask = (CallbackTask) this.target;
        // The callback runs on whichever thread runs this task.
        callbackTask.callback.run();
        break;
      case 19:
        throw null;
      default:
        // Progress is done divided by total: 30 of 120 gives 0.25. A ratio above 1, such as 150 of
        // 100, or one equal to the last sent value is not reported.
        ProgressTracker progressTracker = (ProgressTracker) this.target;
        long total = progressTracker.total;
        if (total >= 1L) {
          progress = (float) progressTracker.done / total;
        }
        if (!(progress > 1.0F) && progress != progressTracker.lastProgress) {
          ArrayList listeners = progressTracker.listeners;
          // The new lastProgress and the notifications happen under the listeners' lock, so the
          // list cannot change during the loop.
          synchronized (listeners) {
            ProgressTracker lockedTracker = (ProgressTracker) this.target;
            lockedTracker.lastProgress = progress;
            for (ProgressListener listener : lockedTracker.listeners) {
              listener.setProgress(progress);
            }
          }
        }
        break;
    }
  }

  /**
   * Blocks on the worker's future until it finishes. A non-null result is stored on the runner,
   * while a null result, cancellation, interruption or execution failure leaves the stored result
   * as it was. finish() runs in every case, including when get() throws.
   */
  private void finishWork(WorkRunner target)
  {
    try
    {
      ListenableWorker.Result fetchResult = target.future.get();
      if (fetchResult == null)
      {
        Logger logger = Logger.get();
        String workerName = target.spec.workerClassName;
        logger.getClass();
      }
      else
      {
        Logger logger = Logger.get();
        String workerName = target.spec.workerClassName;
        fetchResult.toString();
        logger.getClass();
        target.result = fetchResult;
      }
    }
    catch (CancellationException e)
    {
      Logger logger = Logger.get();
      logger.getClass();
    }
    catch (InterruptedException | ExecutionException e)
    {
      Logger logger = Logger.get();
      logger.getClass();
    }
    finally
    {
      target.finish();
    }
  }

  /**
   * The expected timeout is logged only when FINE logging is on, so the message is built only
   * then. The ping itself is queued as kind 3 on the event thread.
   */
  private void sendPing(SocketTask pingTask)
  {
    java.util.logging.Logger logger = java.util.logging.Logger.getLogger(Socket.class.getName());
    boolean isFine = logger.isLoggable(Level.FINE);
    if (isFine)
    {
      logger.fine("writing ping packet - expecting pong within " +
              pingTask.pingTimeout + "ms");
    }

    // The ping goes out on the event thread (kind 3).
    EventThread.exec(new TaskRunnable(3, pingTask));
  }

  /**
   * nextTick defers the drain to a later turn of the event thread. The target is wrapped in a kind
   * 9 task, and case 9 unwraps it back to the transport.
   */
  public static void scheduleDrain(TaskRunnable target)
  {
    EventThread.nextTick(new TaskRunnable(9, target));
  }

  private void commitPendingValue()
  {
    LiveData target = (LiveData) this.target;

    // The posted value is committed on the main thread: setValue hands it to every active
    // observer, and a dispatch already running starts over with the newest value.
    ((MutableLiveData) target).setValue(target.getValue());
  }

  public TaskRunnable(Manager manager, Object target)
  {
    // Whatever manager is passed, this constructor always builds kind 19.
    this.taskId = 19;
    this.target = target;
  }

  /**
   * Builds a case 0 task on the runner.
   */
  public TaskRunnable(WorkRunner runner, String name)
  {
    // Fixes kind 0, so run() waits on and finishes this runner.
    this.taskId = 0;
    this.target = runner;
  }

  private void syncCompanies()
  {
    SyncTask syncTask = (SyncTask) this.target;

    // Refreshing is cleared first. When the sync is forced or the company changed, and the
    // account's company is active, the company is fetched again; a null fetch ends the sync at
    // once, before the accounts are touched.
    syncTask.manager.setRefreshing(false);
    if ((syncTask.forced || syncTask.manager.companyChanged)
            && syncTask.account.getCompanyActive()) {
      if (syncTask.manager.fetchCompany(
              syncTask.account, true) == null) {
        syncTask.manager.onSyncEnd();
        return;
      }
      syncTask.manager.updateCompany();
    }
    syncTask.manager.setLoading(false);
    // syncStarted is checked and set under one lock, so of several concurrent runs only the first
    // goes on to queue account tasks. The others return without ending the sync. When accounts are
    // not to be connected, the sync ends here instead.
    synchronized ("g") {
      if (syncTask.manager.syncStarted) {
        return;
      }
      if (!syncTask.connectAccounts) {
        syncTask.manager.onSyncEnd();
        return;
      }
      syncTask.manager.syncStarted = true;
    }
    // Only accounts with an active company get a background task; with none, the sync ends here.
    boolean queued = false;
    for (Account account : syncTask.accounts) {
      if (!account.getCompanyActive()) {
        continue;
      }

      // Each account with an active company gets its own queued kind 8 task, which carries this
      // runnable and the account.
      AppState.execute(new QueuedTask(8, this, account), null);
      queued = true;
    }
    if (!queued) {
      syncTask.manager.onSyncEnd();
    }

  }

}
