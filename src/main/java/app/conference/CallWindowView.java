/*
 * A conference-call tile showing one call stream, with video in a renderer when the stream has
 * video and an avatar otherwise, plus a name label, mute icon and volume meter. The constructor
 * inflates the layout, starts the renderer on an EglBase shared through ConferenceCallManager, and
 * subscribes to CallStatusMessage events. setStream binds a stream's video to the renderer and
 * queues the check and stats runnables; onEvent keeps only events for this window's stream and
 * posts DelayedAction or StreamTask work for them. The frame size in frameWidth/frameHeight is
 * refreshed from renderer callbacks and updateFrame, then pushed to the aspect layout or, for the
 * owner, to a listener.
 */
package app.conference;

import app.chat.util2.AppEnvironment;
import app.chat.util2.CallStream;
import app.chat.util2.ChatHelper;
import app.emoji.ConferenceCallManager;
import app.emoji.EventDispatcher;
import app.task.FontFetchResult;
import fonts.TaskUtils;
import app.video.VideoSizeListener;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensator.android.library.EmojiResourceIds;
import com.rensator.android.library.R;
import com.rensator.android.library.components.CallSurfaceRenderer;
import com.rensator.android.library.components.CallVolume;
import com.rensator.android.library.components.ForcedAspectLayout;
import com.rensator.android.library.components.WebImageView;
import com.rensator.android.library.messages.CallStatusMessage;
import com.rensator.android.library.model.UserInfo;

import org.webrtc.EglBase;
import org.webrtc.RTCStatsReport;
import org.webrtc.RendererCommon;

import owt.base.ActionCallback;

public final class CallWindowView extends RelativeLayout implements VideoSizeListener, CallStatusMessage.CallStatusListener {

    /**
     * Kept so the orientation, inflater and resource lookups can run after construction.
     */
    public final Context context;
    /**
     * True for the window showing the local user's own stream; it selects the mute-icon rule, the
     * aspect path and the OWN_STREAM_ADDED handling.
     */
    public boolean owner;
    public CallStream stream;
    public UserInfo userInfo;

    public TextView nameView;
    public boolean nameEnabled;
    public ImageView muteIcon;
    public CallVolume volumeView;

    public WebImageView avatarView;
    public CallSurfaceRenderer renderer = null;
    public ForcedAspectLayout videoLayout = null;
    public VideoSizeListener videoSizeListener = null;

    public ConferenceCallManager config = null;

    /**
     * Last known video frame size; zero in either dimension counts as unknown and blocks aspect
     * updates.
     */
    public int frameWidth;
    public int frameHeight;

    /**
     * Given a 10-element float array in the constructor; getAverageVolume averages over it.
     */
    public FontFetchResult volumeSamples;
    public FontFetchResult peakSamples;
    public FontFetchResult levelSamples;

    /**
     * Both set to zero in the constructor and not read by this class's own methods.
     */
    public long lastFrameTime;
    public long lastStatsTime;

    /**
     * Created lazily and reused so removeCallbacks can cancel the same instance that was posted.
     */
    public DelayedAction checkStreamTask;
    public DelayedAction statsTask;

    public StatsCallback statsCallback;

    public CallWindowView(Context context) {
        super(context);

        this.context = context;

        // The field initializer leaves config null, so this block runs on every construction.
        if(config == null) {
            config = ConferenceCallManager.getInstance(context);
            // Until a real frame arrives, the configured video size stands in as the frame size.
            frameWidth = config.videoWidth;
            frameHeight = config.videoHeight;

            volumeSamples = new FontFetchResult();
            volumeSamples.values = new float[10];
            peakSamples = new FontFetchResult(10, false);
            levelSamples = new FontFetchResult(10, false);

            lastFrameTime = 0;
            lastStatsTime = 0;

            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // If no inflater service is available, construction stops here, leaving the view
            // fields null and no event listener registered.
            if(layoutInflater == null)
                return;
            layoutInflater.inflate(R.layout.call_window_layout, this);

            setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), R.color.call_window_background));

            nameView = findViewById(R.id.call_window_name);
            nameView.setTypeface(TaskUtils.getTypeface(context));

            avatarView = findViewById(R.id.call_window_avatar_image);
            avatarView.setFallbackResId(EmojiResourceIds.avatar_anonymous);

            videoLayout = findViewById(R.id.call_window_video_layout);
            renderer = findViewById(R.id.call_window_surface_renderer);

            // One EglBase is created and stored on the manager, so every window's renderer after
            // the first shares its EGL context.
            if(config.eglBase == null) {
                config.eglBase = EglBase.create();
            }

            renderer.init(config.eglBase.getEglBaseContext(), null);
            renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            // The renderer reports frame size changes back through onVideoSizeChanged.
            renderer.setSizeCallBack(this);
            renderer.setEnableHardwareScaler(true);
            renderer.setZOrderMediaOverlay(true);

            volumeView = findViewById(R.id.call_window_volume);
            muteIcon = findViewById(R.id.call_window_mute_image);

            // Registered for the life of the view; destroy, or a detach while the activity is
            // finishing, removes it.
            EventDispatcher.getInstance().addListener(this, CallStatusMessage.getType());
        }
    }

    /**
     * Code 4 of DelayedAction is the stream check; a single instance lets scheduleStreamCheck and
     * the attach and detach hooks cancel a pending copy before posting again.
     */
    private Runnable getCheckStreamRunnable() {
        if(checkStreamTask == null){
            checkStreamTask = new DelayedAction(this, 4);
        }
        return checkStreamTask;
    }

    private Runnable getConnectionStatsRunnable() {
        if(statsTask == null){
            statsTask = new DelayedAction(this, 5);
        }
        return statsTask;
    }

    /**
     * Made once and cached so every stats request reuses the same callback object.
     */
    private ActionCallback<RTCStatsReport> getStatsCallback() {
        if(statsCallback == null){
            statsCallback = new StatsCallback(0, this);
        }
        return statsCallback;
    }

    /**
     * Static accessors that let other classes reach the lazily created instances.
     */
    public static ActionCallback statsCallbackOf(CallWindowView view) {
        return view.getStatsCallback();
    }

    public static Runnable connectionStatsRunnableOf(CallWindowView view) {
        return view.getConnectionStatsRunnable();
    }

    /** The owner is done with this window: its stream, renderer and listener are released. */
    public final void destroy() {
        releaseResources();
        EventDispatcher.getInstance().removeListener(this, CallStatusMessage.getType());
    }

    /**
     * Releases the stream and renderer but keeps the references, so a later release call on them
     * can still happen through destroy or detach.
     */
    public final void releaseResources() {
        if(stream != null) {
            stream.release();
        }
        if(renderer != null) {
            renderer.release();
        }
    }

    /**
     * Ignores zero sizes and repeats; a new size is stored even with no stream, but DelayedAction
     * code 6 is queued only when a stream is bound.
     */
    @Override
    public final void onVideoSizeChanged(final int width, final int height) {
        if (width == 0 || height == 0) {
            return;
        }
        if (width == frameWidth && height == frameHeight) {
            return;
        }

        frameWidth = width;
        frameHeight = height;

        if(stream == null) {
            return;
        }

        post(new DelayedAction(this, 6));
    }

    /**
     * Removing before posting keeps at most one pending copy of the shared check runnable; without
     * a stream nothing is queued.
     */
    public final void scheduleStreamCheck() {
        if(stream == null) {
            return;
        }

        if(checkStreamTask != null) {
            removeCallbacks(checkStreamTask);
        }
        post(getCheckStreamRunnable());
    }

    /**
     * Sums every sample and divides by the array length; with 10 samples where two are 1.0 and the
     * rest 0, the result is 0.2.
     */
    public float getAverageVolume() {
        final float[] values = (float[]) volumeSamples.values;
        float average = 0;
        for(float value : values) {
            average += value;
        }
        return average / values.length;
    }

    /**
     * With no known frame size, the configured size is used, swapped in portrait: for a configured
     * 640x480 that gives 640/480 ≈ 1.33 in landscape and 480/640 = 0.75 in portrait.
     */
    public float getCurrentFrameAspect() {
        int width = frameWidth, height = frameHeight;

        if(width == 0 || height == 0) {
            if(AppEnvironment.isLandscape(context)) {
                width = config.videoWidth;
                height = config.videoHeight;
            } else {
                width = config.videoHeight;
                height = config.videoWidth;
            }
        }

        return (float)width / (float)height;
    }

    /**
     * Ended, screen-cast, audio-only or missing streams show neither indicator.
     */
    public final void updateVolumeVisibility(final boolean isMuted) {
        if(stream == null || stream.isEnded()
                || "screen-cast".equals(stream.getType())
                || stream.isAudioOnly()) {
            muteIcon.setVisibility(View.GONE);
            volumeView.setVisibility(View.GONE);
            return;
        }

        // A remote stream that is muted shows the mute icon. Every other case shows the volume
        // meter.
        if(!owner && isMuted) {
            muteIcon.setVisibility(View.VISIBLE);
            volumeView.setVisibility(View.GONE);
            return;
        }

        muteIcon.setVisibility(View.GONE);
        volumeView.setVisibility(View.VISIBLE);
    }

    public CallStream getStream() {
        return stream;
    }

    /**
     * The avatar is made INVISIBLE rather than GONE so it keeps its layout space; each visibility
     * is changed only when it differs, avoiding repeated setVisibility calls.
     */
    public final void setVideoVisible(final boolean visible) {
        if(visible) {
            if(renderer.getVisibility() != View.VISIBLE) {
                renderer.setVisibility(View.VISIBLE);
            }
            if(videoLayout.getVisibility() != View.VISIBLE) {
                videoLayout.setVisibility(View.VISIBLE);
            }
            if(avatarView.getVisibility() != View.INVISIBLE) {
                avatarView.setVisibility(View.INVISIBLE);
            }
        } else {
            if(renderer.getVisibility() != View.INVISIBLE) {
                renderer.setVisibility(View.INVISIBLE);
            }
            if(videoLayout.getVisibility() != View.INVISIBLE) {
                videoLayout.setVisibility(View.INVISIBLE);
            }
            if(avatarView.getVisibility() != View.VISIBLE) {
                avatarView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Skipped while hidden; setVisibility calls it again when the window becomes visible.
     */
    public final void updateFrame() {
        if(stream == null || getVisibility() != View.VISIBLE) {
            return;
        }

        final boolean hasVideo = stream.hasVideo();

        setVideoVisible(hasVideo);

        updateVolumeVisibility(stream.isMuted());

        // The renderer's current frame size is compared with the stored one to catch size changes.
        int videoWidth = renderer.getFrameWidth();
        int videoHeight = renderer.getFrameHeight();
        // A change in either positive dimension counts, so both are copied together: with 640x480
        // stored and the renderer reporting 1280x720 the size becomes 1280x720; a report of 0x720
        // stores 0x720, and updateAspect then returns on the zero width.
        final boolean sizeValid = (videoWidth > 0 && videoWidth != frameWidth)
                || (videoHeight > 0 && videoHeight != frameHeight);

        if(sizeValid) {
            frameWidth = videoWidth;
            frameHeight = videoHeight;

            updateAspect();
        }
    }

    /**
     * The owner window hands the size to its listener instead of setting its own aspect; a remote
     * 1280x720 frame sets a children aspect of about 1.78.
     */
    public final void updateAspect() {
        if(videoLayout == null) {
            return;
        }
        if(frameWidth == 0 || frameHeight == 0) {
            return;
        }

        if(owner) {
            if(videoSizeListener != null) {
                videoSizeListener.onVideoSizeChanged(frameWidth, frameHeight);
            }
        } else {
            videoLayout.setChildrenAspect((float)frameWidth / (float)frameHeight);
        }
    }

    /**
     * On reattach, pending copies of both runnables are removed before posting so they are not
     * queued twice.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(stream != null) {
            if(checkStreamTask != null) {
                removeCallbacks(checkStreamTask);
            }

            if(statsTask != null) {
                removeCallbacks(statsTask);
            }

            post(getCheckStreamRunnable());
            post(getConnectionStatsRunnable());
        }
    }

    /**
     * Pending work is always cancelled on detach, but the stream, renderer and event listener are
     * released only when the hosting activity is finishing, so a detach while it runs keeps them
     * for a later reattach.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(checkStreamTask != null) {
            removeCallbacks(checkStreamTask);
        }
        if(statsTask != null) {
            removeCallbacks(statsTask);
        }

        if(context instanceof Activity && ((Activity) context).isFinishing()) {
            releaseResources();
            EventDispatcher.getInstance().removeListener(this, CallStatusMessage.getType());
        }
    }

    /**
     * Events whose stream is not a CallStream are dropped before any state is read.
     */
    @Override
    public void onEvent(CallStatusMessage msg) {
        Object streamMessage = msg.getStream();
        if(!(streamMessage instanceof CallStream)) {
            return;
        }
        CallStream msgStream = (CallStream) streamMessage;

        CallStatusMessage.EventType eventType = msg.getEventType();

        // Handled before the stream check because an owner window may not have a stream yet when
        // its own stream is announced.
        if(owner && CallStatusMessage.EventType.OWN_STREAM_ADDED.equals(eventType)) {
            post(new StreamTask(this, msgStream, 0));
            return;
        }

        if(stream == null) {
            return;
        }

        // From here on, only events about the stream already bound to this window are acted on.
        if(!stream.equals(msgStream)) {
            return;
        }

        // Each event type maps to a fixed task code posted to the view, so the state changes run
        // from the view's message queue rather than inside the event dispatch.
        if(CallStatusMessage.EventType.HAS_USER_FOR_STREAM.equals(eventType)) {
            post(new StreamTask(this, msgStream, 1));
        } else if(CallStatusMessage.EventType.STREAM_ENABLED_VIDEO.equals(eventType)) {
            post(new DelayedAction(this, 7));
        } else if(CallStatusMessage.EventType.STREAM_DISABLED_VIDEO.equals(eventType)) {
            post(new DelayedAction(this, 8));
        } else if(CallStatusMessage.EventType.STREAM_ENABLED_AUDIO.equals(eventType)) {
            post(new DelayedAction(this, 0));
        } else if(CallStatusMessage.EventType.STREAM_DISABLED_AUDIO.equals(eventType)) {
            post(new DelayedAction(this, 1));
        } else if(CallStatusMessage.EventType.STREAM_CAMERA_CHANGED.equals(eventType)) {
            post(new DelayedAction(this, 2));
        }
    }

    /**
     * For an owner window the frame size is reset to the configured size, swapped in portrait, and
     * the local stream is bound unless the room is live.
     */
    public void setOwner(final boolean owner) {
        this.owner = owner;

        if(owner) {
            if(AppEnvironment.isLandscape(context)) {
                frameWidth = config.videoWidth;
                frameHeight = config.videoHeight;
            } else {
                frameWidth = config.videoHeight;
                frameHeight = config.videoWidth;
            }

            if(config.localStream != null && !config.isRoomLive()) {
                setStream(config.localStream);
            }
        }
    }

    /**
     * Rebinding the same stream is a no-op; passing null clears the field without cancelling
     * queued tasks or releasing the renderer.
     */
    public void setStream(CallStream stream) {

        if(this.stream != null && this.stream.equals(stream)) {
            return;
        }
        this.stream = stream;

        if(stream == null){
            return;
        }

        // The renderer is mirrored only for the manager's local stream while config.stopped is
        // set.
        boolean shouldMirror = stream.equals(config.localStream) && config.stopped;

        // Work queued for the previous stream is cancelled before the new one is bound.
        if(checkStreamTask != null) {
            removeCallbacks(checkStreamTask);
        }
        if(statsTask != null) {
            removeCallbacks(statsTask);
        }

        renderer.setMirror(shouldMirror);

        // The stream's release runs before this renderer is assigned to it and attached.
        stream.release();
        stream.renderer = renderer;

        // IndexOutOfBounds and NullPointer exceptions from attach are swallowed, so setup
        // continues and the tasks below are still queued even if video attachment fails.
        if(stream.owtStream.hasVideo()) {
            try {
                stream.owtStream.attach(renderer);
            } catch (IndexOutOfBoundsException | NullPointerException e) {
            }
        }

        // Queues DelayedAction code 3, then the stream check and the stats runnable.
        post(new DelayedAction(this, 3));
        post(getCheckStreamRunnable());
        post(getConnectionStatsRunnable());
    }

    /**
     * A null user leaves an empty name and a null avatar URL, and the empty name makes
     * setNameVisible hide the label.
     */
    public void setUserInfo(final UserInfo userInfo) {
        this.userInfo = userInfo;

        String name = "";
        String avatarUrl = null;
        if (this.userInfo != null) {
            name = ChatHelper.getUserName(context, this.userInfo);
            avatarUrl = this.userInfo.getAvatarUrl();
        }
        avatarView.setUrl(avatarUrl);
        nameView.setText(name);
        // Reapplies the remembered name setting now that the label text may have changed.
        setNameVisible(nameEnabled);
    }

    /**
     * Refreshes the frame when the window becomes visible, since updateFrame does nothing while
     * hidden.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if(visibility == View.VISIBLE && stream != null) {
            updateFrame();
        }
    }

    public void setVideoSizeCallBack(final VideoSizeListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;
    }

    /**
     * The requested setting is stored even when the label stays hidden, so setUserInfo can reapply
     * it later.
     */
    public final void setNameVisible(final boolean visible) {
        nameEnabled = visible;
        if(!visible || stream == null || stream.isEnded() || nameView.getText() == null || nameView.getText().length() == 0) {
            nameView.setVisibility(View.GONE);
            return;
        }

        nameView.setVisibility(View.VISIBLE);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
