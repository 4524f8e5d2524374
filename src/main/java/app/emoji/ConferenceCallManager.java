/*
 * Runs one conference call at a time over an OWT ConferenceClient, keeping all per-call state in
 * public fields of a lazily created singleton. startCall2 checks the chat, fetches the connect
 * config, ICE servers and room data, measures the camera aspect ratio, sets up WebRTC once and
 * posts a join request to a private handler thread. Conference callbacks update that state and
 * broadcast CallStatusMessage events through EventDispatcher. Ending goes through endCall2 and
 * leaveRoom, each guarded by a flag so it posts its work at most once per call. resetCall then
 * reports CALL_ENDED or CALL_SWITCH and clears the per-call fields.
 */
package app.emoji;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.messages.CallStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.CallActivity;

import app.chat.util2.AppEnvironment;
import app.chat.util2.CallStream;
import app.chat.util2.MediaTrack;
import app.chat.util2.SslContexts;
import app.error.MessageServerException;
import app.error.MissingModelException;

import app.clicks.TaskRunnable;
import app.dialog.ChatDialogHolder;

import com.google.gson.Gson;

import config.AppConfig;
import core.IceServer;
import core.RtcStreamInfo;
import data.StreamIssueInfo;
import helpers.StringUtils;
import observers.CallObserver;
import room.RoomData;
import tasks.MuteRequestTask;
import types.CallCallbackHandler;
import webrtc.RoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.webrtc.EglBase;
import org.webrtc.PeerConnection;

import owt.base.ContextInitialization;
import owt.base.MediaConstraints;
import owt.base.OwtError;
import owt.base.Stream;
import owt.conference.ConferenceClient;
import owt.conference.ConferenceClientConfiguration;
import owt.conference.Participant;
import owt.conference.Publication;
import owt.conference.RemoteStream;

/**
 * Implements both the OWT conference observer and CallObserver, so the conference client reports
 * its events directly into this instance.
 */
public final class ConferenceCallManager implements ConferenceClient.ConferenceClientObserver, CallObserver {

    private static final String TAG = "v";

    /**
     * Written by onPause2 and read by onResume2 to restore the speakerphone and the local video
     * track when the screen comes back.
     */
    public boolean paused;
    public boolean speakerWasOn;
    public boolean videoWasOn;

    /**
     * Per-call guard flags; startCall2 and resetCall reset all of them, so guards left over from
     * one call cannot block the next.
     */
    public boolean stopped;
    public boolean unpublished;
    public boolean leaveRequested;
    public boolean callEnding;
    public boolean streamSubscribing = false;
    public boolean userUpdating = false;

    /**
     * Every post in this class runs on this handler's single looper thread, one task at a time and
     * in posting order.
     */
    public final Handler handler;

    public RoomInfo roomInfo;
    public RoomData room;
    public MediaTrack videoTrack;
    public MediaTrack audioTrack;
    /**
     * Created once and reused across calls; startCall2 removes any queued run before posting it
     * again, and resetCall removes it.
     */
    public CallTimeoutRunnable callTimeout;
    public boolean hasPendingStream;

    public Account account;
    public Chat chat;
    public CallCallbackHandler callback;

    /**
     * Non-null only while a call switch is pending: startCall2 sets both, resetCall dispatches
     * CALL_SWITCH with them and clears them, and onResume2 does not unmute video while switchChat
     * is set.
     */
    public Chat switchChat;
    public CallCallbackHandler switchCallback;

    /**
     * Per-call maps; streams is keyed by stream id, and participantsById maps a participant id to
     * stream info whose user field keys userInfoById. startCall2 creates each map on first use and
     * clears it on later calls.
     */
    public HashMap remoteParticipants;
    public HashMap<String, CallStream> streams;
    public HashMap<String, RtcStreamInfo> participantsById;
    public HashMap<String, UserInfo> userInfoById;

    public static ConferenceCallManager instance;

    public final AccountManager chatService;
    public final PreferenceStore callSettings;
    public final ChatCallState session;
    public final AudioManager audioManager;
    public final AssetManager assets;
    public MediaPlayer ringtonePlayer;
    public boolean webrtcInitialized;

    /**
     * Copied once from AppEnvironment.handsFreeApp; when true, onPause2 and onResume2 leave the
     * video track alone.
     */
    public final boolean handsFree;

    public EglBase eglBase;
    public ConferenceClientConfiguration clientConfiguration;
    public ConferenceClient conferenceClient;

    /**
     * Reset to 640x480 at each call start; aspectRatio uses -1 as a not-found marker until
     * startCall2 measures it from the camera.
     */
    public int videoWidth, videoHeight;
    public float aspectRatio;

    public boolean localVideoEnabled;

    public long callStartTime;

    public CallStream localStream;
    public CallStream screenShareStream;

    public HashMap subscriptions;

    public Publication publication;

    public Gson gson;

    public ConferenceCallManager(Context context) {

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        chatService = AccountManager.getInstance(context);
        callSettings = PreferenceStore.getInstance(context);
        session = ChatCallState.getInstance(context);

        // The hands-free flag is computed once per process from the package name and cached in
        // AppEnvironment, so later instances reuse the cached value.
        if (AppEnvironment.handsFreeApp == null) {
            AppEnvironment.handsFreeApp = context.getPackageName().contains("androidhandsfree");
        }
        handsFree = AppEnvironment.handsFreeApp;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        assets = context.getAssets();

        // WebRTC global setup waits for the first startCall2, which raises this flag after
        // initializing the context.
        webrtcInitialized = false;
    }

    /**
     * Wraps an OWT error in a plain Exception whose text begins with the error message and an
     * opening parenthesis, with the error code and closing parenthesis appended by
     * StringUtils.appendAndBuild.
     */
    public static Exception createException(ConferenceCallManager self, OwtError error) {
        return new Exception(StringUtils.appendAndBuild(
                new StringBuilder().append(error.errorMessage).append("("),
                error.errorCode,
                ")"
        ));
    }

    public static ConferenceCallManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConferenceCallManager(context);
        }
        return instance;
    }

    /**
     * Acts only while a chat is set and only once per call: callEnding is raised before the event
     * is dispatched, so a repeated disconnect or a later endCall2 returns early.
     */
    @Override
    public void onServerDisconnected() {
        AnalyticsTracker.instance.log(TAG + ".onServerDisconnected()");
        if (callEnding) return;
        if (chat == null) return;
        callEnding = true;
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(
            CallStatusMessage.EventType.SERVER_DISCONNECTED
        ));
        // Further handling moves to the handler thread as a CallActionRunnable with code 3.
        handler.post(new CallActionRunnable(this, 3));
    }

    @Override
    public void onMessageReceived(String message, String senderId, String receiverId) {
        AnalyticsTracker.instance.log(TAG + ".onMessageReceived()" +
                " message: " + message +
                " from: " + senderId +
                " to: " + receiverId
        );
        // Cheap text check before parsing: only messages whose raw text contains the quoted
        // stream_issue_event key are parsed, and all others are just logged.
        if (!message.contains("\"stream_issue_event\"")) return;

        // The JSON mapper is created on the first issue message and reused for later ones.
        if (gson == null) {
            gson = AppEnvironment.newJsonMapper();
        }

        // The casts below expect numbers as Double and flags as Boolean, as Gson's default map
        // parsing produces; any other type there throws ClassCastException.
        @SuppressWarnings("unchecked")
        Map<String, Object> messageContent = (Map<String, Object>) gson.fromJson(message, Map.class);
        StreamIssueInfo streamIssue = null;
        // Defaults mark absent keys (empty strings, -1 for numbers, false for flags), so a message
        // carrying only some keys still yields a complete StreamIssueInfo.
        if (messageContent != null) {
            streamIssue = new StreamIssueInfo();
            streamIssue.participantId = "";
            streamIssue.key = "";
            streamIssue.errorCode = -1L;
            streamIssue.value = -1L;
            streamIssue.active = false;
            streamIssue.issuesActive = false;
            if (messageContent.get("participant_id") != null) {
                streamIssue.participantId = messageContent.get("participant_id").toString();
            }
            if (messageContent.get("key") != null) {
                streamIssue.key = messageContent.get("key").toString();
            }
            if (messageContent.get("source") != null) {
                messageContent.get("source").toString();
            }
            if (messageContent.get("direction") != null) {
                messageContent.get("direction").toString();
            }
            if (messageContent.get("error_code") != null) {
                // A JSON number such as 3.0 becomes Double 3.0 and then long 3; a fractional 2.7
                // is truncated to 2.
                streamIssue.errorCode = (long) (double) (Double) messageContent.get("error_code");
            }
            if (messageContent.get("value") != null) {
                streamIssue.value = (long) (double) (Double) messageContent.get("value");
            }
            if (messageContent.get("active") != null) {
                streamIssue.active = (Boolean) messageContent.get("active");
            }
            if (messageContent.get("issues_active") != null) {
                streamIssue.issuesActive = (Boolean) messageContent.get("issues_active");
            }
        }
        // streamIssue stays null only when parsing yields null, and then no event is dispatched.
        if (streamIssue == null) return;
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(
                chat, streamIssue, CallStatusMessage.EventType.STREAM_ISSUE
        ));
    }

    @Override
    public void onParticipantJoined(Participant participant) {
        AnalyticsTracker.instance.log(TAG + ".onParticipantJoined()");
    }

    @Override
    public void onStreamAdded(RemoteStream remoteStream) {
        if (remoteStream == null) return;
        CallStream callStream = new CallStream(remoteStream);
        // Drops the local stream when the server echoes it back, by comparing the wrapper with
        // localStream.
        if (localStream != null && localStream.equals(callStream)) return;
        boolean mixed = callStream.isMixed();
        String video = callStream.getVideoSource();
        boolean isScreenShare = video != null && video.equals("screen-cast");
        boolean separate = callStream.isSeparate();

        // A plain participant stream (not mixed, not screen-cast, not separate) in a live room is
        // not subscribed: it only gets an observer, sets hasPendingStream if this client is
        // publishing, and plays call sound 2.
        if (!isScreenShare && !mixed && !separate && isRoomLive()) {
            if (publication != null) {
                hasPendingStream = true;
            }
            remoteStream.addObserver(new RemoteStreamObserver(this));
            playCallSound(2);
            return;
        }

        StringBuilder logBuilder = StringUtils.newBuilder(TAG, ".onStreamAdded() Audio:");
        String audioType = null;
        Stream.StreamSourceInfo sourceInfo = null;
        // Reading source info may throw; the callback then continues and the log shows a null
        // audio type.
        try {
            sourceInfo = callStream.stream.getStreamSourceInfo();
        } catch (Exception e) {
            // the audio type is then logged as null
        }
        if (sourceInfo != null) {
            Stream.StreamSourceInfo.AudioSourceInfo audioSourceInfo = sourceInfo.audioSourceInfo;
            if (audioSourceInfo != null) {
                audioType = audioSourceInfo.type;
            }
        }
        AnalyticsTracker.instance.log(logBuilder.append(audioType)
                .append(" Video:").append(callStream.getVideoSource())
                .append(" isMixedStream:").append(mixed)
                .append(" isScreenShare:").append(isScreenShare)
                .append(" isSeparateStream:").append(separate)
                .toString()
        );

        // Only streams whose id is not yet in the streams map are handled; the work logged as
        // subscribeRemoteStream is posted under the instance lock to the handler thread as a
        // ChatOptionsListAdapter holding both stream wrappers.
        if (streams.get(callStream.getId()) == null) {
            synchronized (this) {
                AnalyticsTracker.instance.log(TAG + ".subscribeRemoteStream()" +
                    " Start"
                );

                handler.post(new ChatOptionsListAdapter(this, callStream, remoteStream));
            }
        }

        // Non-mixed streams also go through updateUser, which does its work on a new thread.
        if (!mixed) {
            updateUser(callStream);
        }
    }

    /**
     * Returns false when the chat cannot start a call, after undoing account, chat and callback so
     * isInCall is false again; returns true once a switch is requested or the join stage is
     * reached. Server errors are rethrown after the same rollback, and camera lookup can throw
     * CameraAccessException.
     */
    public boolean startCall2(
        CallActivity callActivity,
        Chat startChat,
        CallCallbackHandler startCallback
    ) throws CameraAccessException, MessageServerException {

        AnalyticsTracker.instance.log(TAG + ".startCall()");

        if (startChat == null) return false;
        // Already in a call: the new chat and callback are kept as the switch target and the
        // current call is ended; resetCall later dispatches CALL_SWITCH with them. A null callback
        // refuses the switch.
        if (isInCall()) {

            AnalyticsTracker.instance.log(TAG + ".requestSwitchCall()");
            if (startCallback == null) return false;
            switchChat = startChat;
            switchCallback = startCallback;
            endCall2();
            return true;

        }

        chat = startChat;
        callback = startCallback;
        // A missing account model does not stop the method here; the null check that follows
        // decides.
        try {
            account = startChat.getAccount();
        } catch (MissingModelException e) {
            // falls through to the account check below
        }

        if (account == null) {
            chat = null;
            callback = null;
            return false;
        }

        paused = false;
        speakerWasOn = false;
        videoWasOn = false;

        localVideoEnabled = false;

        // Resets every per-call flag before any server call.
        stopped = true;
        callStartTime = 0;
        hasPendingStream = false;
        unpublished = false;
        leaveRequested = false;
        callEnding = false;
        streamSubscribing = false;
        userUpdating = false;

        // Restarts the 30000 ms call timeout; removing the queued run first keeps only one timeout
        // pending.
        if (callTimeout != null) {
            handler.removeCallbacks(callTimeout);
        }
        handler.postDelayed(
            callTimeout == null
                ? callTimeout = new CallTimeoutRunnable(this)
                : callTimeout,
            30000
        );

        // Each failure from here on clears account, chat and callback before returning or
        // rethrowing.
        RoomInfo connectConfig;
        try {
            connectConfig = chatService.getWebRtcConnectConfig(startChat);
        } catch (MessageServerException mse) {
            account = null;
            chat = null;
            callback = null;
            throw mse;
        }
        if (connectConfig == null) {
            account = null;
            chat = null;
            callback = null;
            return false;
        }
        roomInfo = connectConfig;

        // userUpdating starts out as the room's virtual background setting.
        userUpdating = roomInfo.virtualBackgroundEnabled;

        // Both the join token and the room uuid must be non-null and non-empty; the uuid is then
        // used to fetch ICE servers and room data.
        String joinCode = roomInfo.token;
        if (joinCode == null || joinCode.isEmpty()) {
            account = null;
            chat = null;
            callback = null;
            return false;
        }
        String webrtcId = roomInfo.roomUuid;
        if (webrtcId == null || webrtcId.isEmpty()) {
            account = null;
            chat = null;
            callback = null;
            return false;
        }

        List<IceServer> iceServers;
        try {
            iceServers = chatService.getIceServers(account, webrtcId);
        } catch (MessageServerException mse) {
            account = null;
            chat = null;
            callback = null;
            throw mse;
        }
        if (iceServers == null) {
            account = null;
            chat = null;
            callback = null;
            return false;
        }
        // An empty ICE server list is rejected the same way as a missing one.
        if (iceServers.isEmpty()) {
            account = null;
            chat = null;
            callback = null;
            return false;
        }

        RoomData loadedRoom = chatService.loadWebRtcRoom(account, webrtcId);
        if (loadedRoom == null) {
            account = null;
            chat = null;
            callback = null;
            return false;
        }
        room = loadedRoom;

        // RETRIEVED_ROOM_DATA is sent as soon as room data is stored, before the camera checks,
        // which can still throw.
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(
            startChat, CallStatusMessage.EventType.RETRIEVED_ROOM_DATA
        ));

        if (remoteParticipants == null) {
            remoteParticipants = new HashMap<>();
        } else {
            remoteParticipants.clear();
        }

        if (streams == null) {
            streams = new HashMap<>();
        } else {
            streams.clear();
        }

        if (subscriptions == null) {
            subscriptions = new HashMap<>();
        } else {
            subscriptions.clear();
        }

        if (participantsById == null) {
            participantsById = new HashMap<>();
        } else {
            participantsById.clear();
        }

        if (userInfoById == null) {
            userInfoById = new HashMap<>();
        } else {
            userInfoById.clear();
        }

        videoWidth = 640;
        videoHeight = 480;
        aspectRatio = -1;

        // Uses the aspect ratio of the largest JPEG output size of the first front camera; without
        // one, the last other camera seen is used. Example: sizes 4032x3024 and 1920x1080 pick
        // 4032x3024, ratio about 1.333.
        CameraManager manager = (CameraManager) callActivity.getSystemService(Context.CAMERA_SERVICE);
        String[] cameraIds = manager.getCameraIdList();
        float lastCameraAspectRatio = -1;
        if (cameraIds != null) {
            for (String cameraId : cameraIds) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

                boolean frontCamera;
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                frontCamera = facing != null
                        && facing == CameraCharacteristics.LENS_FACING_FRONT;

                StreamConfigurationMap map = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
                );

                // Falls back to a 4:3 ratio when no larger JPEG size is reported
                int cameraWidth = 4;
                int cameraHeight = 3;
                Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
                if (sizes != null) {
                    for (Size size : sizes) {
                        int width = size.getWidth();
                        int height = size.getHeight();
                        // Compares pixel counts, not shape: 1920x1080 (2073600 px) beats 1600x1200
                        // (1920000 px).
                        if (width * height > cameraWidth * cameraHeight) {
                            cameraWidth = width;
                            cameraHeight = height;
                        }
                    }
                }
                // The cast makes this a float division, so 16 and 9 give about 1.778 rather than
                // 1.
                float tmpAspectRatio = (float) cameraWidth / cameraHeight;

                if (frontCamera) {
                    aspectRatio = tmpAspectRatio;
                    break;
                }
                lastCameraAspectRatio = tmpAspectRatio;
            }
        }
        // With no front camera the last other camera's ratio is used; with no cameras at all the
        // ratio stays -1 and the next check throws.
        if (aspectRatio < 0 && lastCameraAspectRatio > 0) {
            aspectRatio = lastCameraAspectRatio;
        }
        if (aspectRatio < 0) {
            String message = "Unable to retrieve front camera aspect ratio";
            throw new CameraAccessException(CameraAccessException.CAMERA_ERROR, message);
        }

        // Null ICE fields become empty strings before WebRTC IceServer entries are built from
        // them.
        ArrayList<PeerConnection.IceServer> servers = new ArrayList<>();
        for (IceServer iceServer : iceServers) {
            String url = iceServer.url;
            if (url == null) {
                url = "";
            }
            String name = iceServer.username;
            if (name == null) {
                name = "";
            }
            String credential = iceServer.credential;
            if (credential == null) {
                credential = "";
            }
            servers.add(new PeerConnection.IceServer(
                    url,
                    name,
                    credential
            ));
        }
        PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(servers);
        // The shared EGL context and WebRTC's global initialization happen once per manager; the
        // same EGL context serves hardware encoding and decoding, and later calls reuse it.
        if (!webrtcInitialized) {
            if (eglBase == null) {
                eglBase = EglBase.create();
            }
            EglBase.Context eglContext = eglBase.getEglBaseContext();

            ContextInitialization.create()
                .setApplicationContext(callActivity.getApplicationContext())
                .setVideoHardwareAccelerationOptions(eglContext, eglContext)
                .initialize();

            webrtcInitialized = true;
        }
        ConferenceClientConfiguration.Builder clientConfigurationBuilder =
                ConferenceClientConfiguration.builder();
        clientConfigurationBuilder.setRTCConfiguration(rtcConfiguration);
        // A custom SSL context is used only when AppConfig enables it, built from its certificate.
        if (AppConfig.getInstance().customSsl) {
            SSLContext sslContext = SslContexts.create(
                AppConfig.getInstance().sslCertificate
            );
            clientConfigurationBuilder.setSSLContext(sslContext);
        }
        clientConfiguration = clientConfigurationBuilder.build();

        // Under the instance lock, re-checks state that resetCall may have cleared on another
        // thread in the meantime; any gap goes to leaveRoom yet still returns true.
        synchronized (this) {
            AnalyticsTracker.instance.log(TAG + ".joinRoom()" +
                " Start"
            );
            if (roomInfo == null) {
                leaveRoom();
                return true;
            }

            String token = roomInfo.token;
            if (token == null) {
                leaveRoom();
                return true;
            }

            if (token.isEmpty()) {
                leaveRoom();
                return true;
            }

            if (clientConfiguration == null) {
                leaveRoom();
                return true;
            }
            if (chat == null) {
                leaveRoom();
                return true;
            }
            EventDispatcher.getInstance().dispatch(new CallStatusMessage(
                chat, CallStatusMessage.EventType.SETTING_UP_CALL
            ));
            // The join is posted to the handler thread as a JoinRequest carrying the token.
            handler.post(new JoinRequest(this, token));
        }

        return true;

    }

    /**
     * A call counts as active exactly while chat is set; startCall2 sets it, and resetCall or a
     * failed start clears it.
     */
    public boolean isInCall() {
        return chat != null;
    }

    public boolean isActive() {
        return isInCall();
    }

    /**
     * First step of ending, guarded by callEnding and then, under the lock, by unpublished. With
     * no local stream it goes straight to leaveRoom; otherwise CallActionRunnable code 0 is posted
     * to the handler thread.
     */
    public void endCall2() {
        if (callEnding) return;
        callEnding = true;
        AnalyticsTracker.instance.log(TAG + ".endCall()");
        synchronized (this) {
            if (unpublished) return;
            unpublished = true;
            AnalyticsTracker.instance.log(TAG + ".unpublishOwnStream()");
            if (localStream == null) {
                leaveRoom();
                return;
            }
            handler.post(new CallActionRunnable(this, 0));
        }
    }

    /**
     * Synchronized and guarded by leaveRequested, so CallActionRunnable code 1 is posted at most
     * once until the flags are reset.
     */
    public synchronized void leaveRoom() {
        if (leaveRequested) return;
        leaveRequested = true;
        handler.post(new CallActionRunnable(this, 1));
    }

    /**
     * Static with an explicit instance and locked on it; returns at once when no chat is set, so a
     * second call does nothing. The TaskRunnable with code 5 gets the account, room uuid and token
     * on a new thread before those fields are nulled below.
     */
    public static void resetCall(ConferenceCallManager self) {
        synchronized (self) {
            if (self.chat == null) return;

            Account eventAccount = self.account;

            RoomInfo eventRoomInfo = self.roomInfo;
            if (eventRoomInfo != null) {
                new Thread(new TaskRunnable(
                        self,
                        eventAccount,
                        eventRoomInfo.roomUuid,
                        eventRoomInfo.token,
                        5
                )).start();
            }

            if (self.callTimeout != null) self.handler.removeCallbacks(self.callTimeout);

            System.currentTimeMillis();
            AnalyticsTracker.instance.log(
                TAG + ".callStopped()"
            );

            // A pending switch replaces CALL_ENDED: the CALL_SWITCH event carries the new chat and
            // callback, and both switch fields are cleared so it fires once.
            if (self.switchChat != null && self.switchCallback != null) {
                EventDispatcher.getInstance().dispatch(new CallStatusMessage(
                    self.switchChat, self.switchCallback,
                    CallStatusMessage.EventType.CALL_SWITCH
                ));
                self.switchChat = null;
                self.switchCallback = null;
            } else {
                EventDispatcher.getInstance().dispatch(new CallStatusMessage(
                    self.chat, CallStatusMessage.EventType.CALL_ENDED
                ));
            }
            // The per-call maps are left in place here; the next startCall2 clears them.
            self.account = null;
            self.chat = null;
            self.conferenceClient = null;
            self.roomInfo = null;
            self.room = null;
            self.clientConfiguration = null;

            self.localVideoEnabled = false;

            self.stopped = true;

            self.unpublished = false;
            self.leaveRequested = false;
            self.callEnding = false;
            self.streamSubscribing = false;
            self.userUpdating = false;

        }
    }

    /**
     * Returns the id of the first mixed stream in HashMap iteration order, or null when there is
     * none; with several mixed streams, which one comes first is not specified.
     */
    public String getActiveStreamId() {
        if (streams == null) return null;
        for (String streamId : streams.keySet()) {
            if (streams.get(streamId).isMixed()) return streamId;
        }
        return null;
    }

    public String getSelectedStreamId() {
        return getActiveStreamId();
    }

    /**
     * Does nothing without a mixed stream or room info; otherwise runs a MuteRequestTask with code
     * 2 for that stream on a new thread.
     */
    public void sendMuteRequest(boolean mute) {
        String streamId = getActiveStreamId();
        if (streamId == null) return;
        if (roomInfo == null) return;
        String roomId = roomInfo.roomUuid;
        new Thread(
            new MuteRequestTask(
                    2,
                    ConferenceCallManager.this,
                    roomId,
                    streamId,
                    mute
            )
        ).start();
    }

    /**
     * Two-step lookup: participant id to stream info, then its user field (null becomes the
     * empty-string key) to UserInfo. Returns null when either map is missing or either lookup
     * misses.
     */
    public UserInfo getUserInfo(String participantId) {
        if (participantsById == null || userInfoById == null) return null;
        RtcStreamInfo info = participantsById.get(participantId);
        if (info == null) return null;
        String accountId = info.user;
        if (accountId == null) accountId = "";
        return userInfoById.get(accountId);
    }

    /**
     * Live means room data is loaded and hasViews is set; onStreamAdded uses this to decide
     * whether plain participant streams are subscribed.
     */
    public boolean isRoomLive() {
        return room != null
                && room.hasViews;
    }

    public boolean isInConference() {
        return isRoomLive();
    }

    /** A room is recorded while it has a recording id. */
    public boolean isRecording() {
        return hasRoomKey();
    }

    public boolean hasRoomKey() {
        if (room == null) return false;
        String key = room.recordingId;
        return key != null
                && !key.isEmpty();
    }

    /**
     * Needs both a local stream and a publication, otherwise the request is only logged; the
     * outcome goes to the WebMediaTemplate passed as the OWT callback.
     */
    public void muteTrack(MediaConstraints.TrackKind trackKind) {
        AnalyticsTracker.instance.log(StringUtils.newBuilder(TAG, ".mute() trackKind:")
                .append(trackKind.kind)
                .toString()
        );
        if (localStream == null) return;
        Publication eventPublication = publication;
        if (eventPublication == null) return;

        eventPublication.mute(trackKind, new WebMediaTemplate(
            ConferenceCallManager.this,
            trackKind
        ));

    }

    /**
     * Mirrors muteTrack, with a Loader as the OWT callback.
     */
    public void unmuteTrack(MediaConstraints.TrackKind trackKind) {
        AnalyticsTracker.instance.log(StringUtils.newBuilder(TAG, ".unmute() trackKind:")
                .append(trackKind.kind)
                .toString()
        );
        if (localStream == null) return;
        Publication eventPublication = publication;
        if (eventPublication == null) return;

        eventPublication.unmute(trackKind, new Loader(
            ConferenceCallManager.this,
            trackKind
        ));

    }

    /**
     * Runs once per pause and only during a call. It saves the speakerphone state, and outside
     * hands-free mode records whether local video was on and mutes the published video track if
     * so.
     */
    public void onPause2() {

        AnalyticsTracker.instance.log(TAG + ".onPause()");
        if (!isInCall()) return;
        if (paused) return;
        paused = true;

        if (audioManager != null) {
            speakerWasOn = audioManager.isSpeakerphoneOn();
        }

        if (localStream != null) {
            if (!handsFree) {
                videoWasOn = localStream.isVideoEnabled();
                if (videoWasOn) {
                    muteTrack(MediaConstraints.TrackKind.VIDEO);
                }
            }
        }

    }

    /**
     * Turns the speakerphone back on only if it was on at pause and never turns it off; video is
     * unmuted only if it was on and no switch is pending. Unlike onPause2 it does not check
     * isInCall.
     */
    public void onResume2() {

        AnalyticsTracker.instance.log(TAG + ".onResume()");

        paused = false;

        if (audioManager != null && speakerWasOn) {
            audioManager.setSpeakerphoneOn(true);
        }

        if (!handsFree) {
            if (videoWasOn && switchChat == null) {
                unmuteTrack(MediaConstraints.TrackKind.VIDEO);
            }

        }

    }

    /**
     * Plays only when the session account has the conference call sounds feature; playback is
     * posted to the handler thread as a ChatDialogHolder with the sound code.
     */
    public void playCallSound(int callSound) {
        Account eventAccount = session.account;
        if (eventAccount == null || !eventAccount.getFeatureConferenceCallSounds()) {
            return;
        }
        handler.post(new ChatDialogHolder(this, callSound, 2));
    }

    public void onFlashChanged(boolean enabled) {
        AnalyticsTracker.instance.log(TAG + ".onFlashChanged()" +
                " Enabled:" + enabled
        );
        // Sends the local stream with a flash on or off event, so listeners can tell which stream
        // the flash belongs to.
        EventDispatcher.getInstance().dispatch(new CallStatusMessage(
            chat,
            localStream,
            enabled
                    ? CallStatusMessage.EventType.STREAM_CAMERA_FLASH_ON
                    : CallStatusMessage.EventType.STREAM_CAMERA_FLASH_OFF
        ));
    }

    /**
     * Each call starts a new thread; the lock covers only starting it, not the work it does.
     */
    public synchronized void updateUser(CallStream callStream) {
        AnalyticsTracker.instance.log(TAG + ".updateUser()");
        new Thread(new TooltipClickListener(this, callStream)).start();
    }

}
