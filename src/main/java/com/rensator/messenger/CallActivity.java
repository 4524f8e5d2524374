/*
 * Runs the screen for a video call tied to one chat, and keeps it in step with a shared call
 * manager. onCreate reads the chat id and an optional action from the launch extras and wires the
 * control buttons. If a call is already running, it rebuilds the screen from the manager's state;
 * otherwise it asks for the start-call permission, and the call starts once that permission event
 * arrives. Call-status, permission and audio events come through the event dispatcher and are
 * mostly turned into tasks run on the UI thread. Lifecycle callbacks switch audio mode, audio
 * focus, screen flags, the ongoing call notification and a floating window for the user's own
 * video, while the proximity sensor pauses or resumes the call.
 */
package com.rensator.messenger;

import app.receiver.ReportReceiver;

import app.tasks.TaskRunnable;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.EmojiResourceIds;
import com.rensator.android.library.R;
import com.rensator.android.library.components.CallWindowLayout;
import com.rensator.android.library.components.ProgressCircle;
import com.rensator.android.library.components.RecordingStatusView;
import com.rensator.android.library.messages.AudioMessage;
import com.rensator.android.library.messages.CallStatusMessage;
import com.rensator.android.library.messages.PermissionMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.services.ChatService;

import java.util.Set;

import app.conference.CallWindowView;
import app.conference.FloatingOverlayView;

import app.emoji.ChatCallState;
import app.emoji.ConferenceCallManager;
import app.emoji.EventDispatcher;
import app.emoji.RoomDataTask;

import app.clicks.DispatchRunnable;

import app.error.MissingModelException;

import app.store.DatabaseCache;

import app.chat.util2.AppEnvironment;
import app.chat.util2.CallStream;
import app.chat.util2.ChatHelper;


import app.platform.BluetoothHelper;
import app.platform.NotificationHelper;

import app.ui.BaseActivity;
import app.ui.CallActivityTask;
import app.ui.CallControlClickListener;
import app.ui.CallJoinTask;
import app.ui.CallStreamTask;
import app.ui.ChatViewHolder;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.IntegerResources;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;

import data.StreamIssueInfo;
import config.ThemeColor;

import types.CallCallbackHandler;
import types.PermissionRequestType;

import app.permissions.PermissionRequester;

import notifications.NotificationBuilder;
import extenders.ARCompatExtender;
import p.Api26Calls;

/**
 * Registered with the event dispatcher for three message types in onCreate and removed in
 * onDestroy; audio focus and sensor callbacks come from the platform services it registers with.
 */
public class CallActivity extends BaseActivity implements
SensorEventListener, AudioManager.OnAudioFocusChangeListener,
PermissionMessage.PermissionListener, CallStatusMessage.CallStatusListener, AudioMessage.AudioListener {

	public static final int defaultRequestCode = 0;

	// Views
	public LinearLayout bottomLayout;
	public CustomTextView subjectView;
	public ImageView attentionRequestButton;
	public ImageView muteVideoButton;
	public ImageView muteAudioButton;
	public ImageView virtualBackgroundButton;
	public ImageView recordButton;
	public RecordingStatusView recordingStatusView;

	public CallWindowLayout windowLayout;

	// Window for own stream
	public FloatingOverlayView ownWindow;
	public CallWindowView ownStreamView;

	/**
	 * Converted from an integer resource on a 0 to 255 scale, so a resource value of 128 gives
	 * about 0.502 opacity for the controls.
	 */
	public float buttonAlpha;

	public Chat chat;
	public UserInfo userInfo;
	public long chatId;

	public ChatCallState conferenceHelper;
	
	/**
	 * Captured at the end of onCreate and restored in finish. It stays false when onCreate returns
	 * early.
	 */
	public boolean speakerphoneInitially;
	/**
	 * Recomputed on permission grant and on audio events as true only when neither a bluetooth
	 * headset nor a wired headset is present. It is reapplied whenever focus is regained.
	 */
	public boolean speakerphoneEnabled;

	public ConferenceCallManager callManager;
	public NotificationHelper notificationHelper;

	public PowerManager.WakeLock wakeLock;

	public SensorManager sensorManager;
	public Sensor proximitySensor;

	public AudioManager audioManager;
	public boolean hasAudioFocus;

	/**
	 * Set when a call that had a pending stream ends after two minutes or more.
	 */
	public static boolean show_upgrade_dialog;
	/**
	 * Built only on API 26 and above; it stays null on older releases, where the listener-based
	 * focus calls are used instead.
	 */
	public AudioAttributes audioAttributes;
	public AudioFocusRequest audioFocusRequest;
	/**
	 * Created once on the first focus loss and reused, so later losses post the same task instance
	 * again.
	 */
	public CallActivityTask pendingRunnable2;
	/**
	 * Created in onCreate, so delayed tasks posted to it run on the thread that created the
	 * activity.
	 */
	public Handler handler2;
	
	// Detect headset intent receiver
	public ReportReceiver headsetReceiver;
	public BluetoothHelper bluetoothHelper;
	
	@Override
	public int getLayoutId() {
		return android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.TOP);
	}

	// OnCreate

	@Override
	public void onCreate(final Bundle savedInstance) {
		super.onCreate(savedInstance);

		setContentView(LayoutResources.activity_call);

		// Local references
		callManager = ConferenceCallManager.getInstance(this);
		notificationHelper = NotificationHelper.getInstance(this);
		conferenceHelper = ChatCallState.getInstance(this);

		// Register reciever to detect headset plugged
		this.headsetReceiver = new ReportReceiver(0);
		// The matching unregisterReceiver is in onDestroy, which runs even when onCreate finishes
		// early.
		registerReceiver(this.headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		
		// Handler for delayed tasks
		handler2 = new Handler();

		speakerphoneInitially = false;

		Bundle extras = getExtrasBundle();
		// Both lookups default to -1 when the key is missing. A value of -1 is treated as "no
		// chat" and "no action".
		chatId = extras.getLong(getResources().getString(StringResources.key_chat_id), -1);
		int action = extras.getInt(getResources().getString(StringResources.key_call_action_type), -1);

		// Runs before the chat-id check, so a decline action can still end a running call even
		// when no chat id was passed.
		if(action != -1) {
			this.handleCallAction(action, chatId);
		}

		// Exit out of the call activity if chat can't be found
		if(chatId == -1) {
			finish();
			return;
		}

		// Registered only after a valid chat id is confirmed. onDestroy removes all three
		// listeners.
		EventDispatcher.getInstance().addListener(this, CallStatusMessage.getType());
		EventDispatcher.getInstance().addListener(this, PermissionMessage.getType());
		EventDispatcher.getInstance().addListener(this, AudioMessage.getType());

		RelativeLayout callActivityLayout = findViewById(ResourceIds.call_activity_layout);

		// Retain extra views
		bottomLayout = callActivityLayout.findViewById(ResourceIds.call_bottom_layout);
		// Example: an integer resource of 204 gives 204 / 255 = 0.8 alpha.
		buttonAlpha = ((float) getResources().getInteger(IntegerResources.call_activity_button_alpha)) / 255.0f;

		// Instantiate subject view
		subjectView = callActivityLayout.findViewById(ResourceIds.call_chat_subject);
		subjectView.setBackgroundColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.TOP));
		subjectView.setAlpha(buttonAlpha);

		// Button listeners
		ImageView endCallButton = callActivityLayout.findViewById(ResourceIds.end_call_button);
		// Every control shares one listener class and passes it a different integer, from 0 for
		// end-call up to 7 for record.
		endCallButton.setOnClickListener(new CallControlClickListener(this, 0));

		ImageView switchCameraButton = callActivityLayout.findViewById(ResourceIds.call_switch_camera_button);
		switchCameraButton.setAlpha(buttonAlpha);
		switchCameraButton.setOnClickListener(new CallControlClickListener(this, 1));

		virtualBackgroundButton = callActivityLayout.findViewById(ResourceIds.call_virtual_background_button);
		virtualBackgroundButton.setAlpha(buttonAlpha);
		virtualBackgroundButton.setOnClickListener(new CallControlClickListener(this, 2));

		attentionRequestButton = callActivityLayout.findViewById(ResourceIds.call_attention_request_button);
		attentionRequestButton.setAlpha(buttonAlpha);
		attentionRequestButton.setOnClickListener(new CallControlClickListener(this, 3));

		muteVideoButton = callActivityLayout.findViewById(ResourceIds.call_mute_video_button);
		muteVideoButton.setAlpha(buttonAlpha);
		muteVideoButton.setOnClickListener(new CallControlClickListener(this, 4));

		muteAudioButton = callActivityLayout.findViewById(ResourceIds.call_mute_audio_button);
		muteAudioButton.setAlpha(buttonAlpha);
		muteAudioButton.setOnClickListener(new CallControlClickListener(this, 5));

		recordingStatusView = callActivityLayout.findViewById(ResourceIds.call_recording_status_view);

		// The picture-in-picture button stays hidden unless the API level is 24 or higher and the
		// environment reports support.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
				AppEnvironment.isPictureInPictureSupported(this)) {
			ImageView pipButton = callActivityLayout.findViewById(ResourceIds.call_pip_button);
			pipButton.setAlpha(buttonAlpha);
			pipButton.setVisibility(View.VISIBLE);
			pipButton.setOnClickListener(new CallControlClickListener(this, 6));
		}
		
		recordButton = callActivityLayout.findViewById(ResourceIds.call_record_button);
		recordButton.setOnClickListener(new CallControlClickListener(this, 7));

		ProgressCircle cpuLoadProgress = callActivityLayout.findViewById(ResourceIds.call_cpu_load_progress);
		cpuLoadProgress.setVisibility(View.GONE);
		
		this.windowLayout = callActivityLayout.findViewById(ResourceIds.call_window_layout);
		this.windowLayout.setAllowSingleStreamFocus(true);
		// Restores the layout mode saved in preferences. The back key later resets it to mode 0.
		this.windowLayout.setMode(this.preferences.getInt(0, ".call_window_layout_mode"));

		Chat callChat = DatabaseCache.getInstance().getChat(chatId);
		// applyChat has already called finish on failure, so the return only stops the rest of
		// setup.
		if(!applyChat(callChat)) {
			finish();
			return;
		}

		this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
					.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
					.build();
			// The focus request uses voice-communication attributes and this activity as its
			// change listener. requestAudioFocus and onDestroy use this same object.
			audioFocusRequest = Api26Calls.withoutDelayedFocusGain(Api26Calls.newFocusRequestBuilder()
					.setAudioAttributes(audioAttributes))
					.setOnAudioFocusChangeListener(this)
					.build();
		}
		this.hasAudioFocus = false;

		// Create the shared bluetooth helper on first use
		if(BluetoothHelper.instance == null) {
			BluetoothHelper helper = new BluetoothHelper();
			helper.context = getApplicationContext();
			if(BluetoothHelper.handler == null) {
				BluetoothHelper.handler = new Handler();
			}
			BluetoothHelper.instance = helper;
		}
		bluetoothHelper = BluetoothHelper.instance;

		// When a call is already running, the controls, placeholder, recording state and stream
		// windows are rebuilt from the manager instead of starting a new call.
		if(callManager.isInCall()) {
			if (chat != null && chat.isMultiUserChat() && callManager.isRoomLive()) {
				attentionRequestButton.setVisibility(View.VISIBLE);
			} else {
				attentionRequestButton.setVisibility(View.GONE);
			}

			if (callManager.isRoomLive() &&
					conferenceHelper.account != null &&
					conferenceHelper.account.getFeatureConferenceBackgroundBlur()) {
				virtualBackgroundButton.setVisibility(View.VISIBLE);
			} else {
				virtualBackgroundButton.setVisibility(View.GONE);
			}

			if (callManager.isRoomLive()) {
				windowLayout.setPlaceholder(-1);
			} else {
				windowLayout.setPlaceholder(R.string.hash_68a274606982bc68b879fabdb8ca919e);
			}

			if (callManager.hasRoomKey()) {
				recordButton.setImageResource(EmojiResourceIds.emoji_1f534);
				recordingStatusView.setRecording(true);
			} else {
				recordButton.setImageResource(EmojiResourceIds.emoji_26aa);
				recordingStatusView.setRecording(false);
			}

			// The stream map is read again for each key and each lookup is null-checked, so an
			// entry removed during the loop is skipped.
			Set<String> streams = ((callManager.streams == null) ? null : callManager.streams.keySet());

			if(streams != null && !streams.isEmpty()) {
				CallStream callStream;

				for (String streamId : streams) {
					callStream = ((callManager.streams == null) ? null : callManager.streams.get(streamId));
					if (callStream == null) {
						continue;
					}

					windowLayout.addStream(callStream);
				}
			}

			CallStream ownStream = callManager.localStream;
			if(ownStream != null) {
				// The floating own-video window is shown only while the room is not live.
				if(!callManager.isRoomLive()) {
					if (ownStreamView != null) {
						ownStreamView.setStream(ownStream);
					}
					showOwnWindow();
				}

				if(callManager.streamSubscribing) {
					this.attentionRequestButton.setImageResource(DrawableIds.hand_down_icon);
				}

				if(!ownStream.isVideoEnabled()) {
					this.muteVideoButton.setImageResource(DrawableIds.icon_video_mute_grey);
				}

				if(!ownStream.isAudioEnabled()) {
					this.muteAudioButton.setImageResource(EmojiResourceIds.icon_microphone_mute_grey);
				}
			}
		} else {
			// No call is running, so the call starts only after the START_CALL permission result
			// reaches onEvent(PermissionMessage).
			windowLayout.setPlaceholder(R.string.hash_5f02f05c744a0f875aebb8625ae1486f);

			PermissionRequester.requestPermission(this, PermissionRequestType.START_CALL);
		}

		// Hide the notification trays
		setFullscreen(true);

		// Set audio to use VoIP mode
		setAudioMode(true);

		// Enable proximity sensor
		setProximitySensorEnabled(true);

		if(this.audioManager != null) {
			// Recorded after setAudioMode, so finish can put the speakerphone back the way the
			// device had it.
			speakerphoneInitially = this.audioManager.isSpeakerphoneOn();
		}
	}

	/**
	 * Actions 2 and 3 dispatch an answered-call event for the chat, and action 6 ends the running
	 * call; any other value changes nothing. Whatever the action, the chat's notification is
	 * cancelled whenever the chat is found in the cache.
	 */
	public void handleCallAction(final int action, final long chatId) {
		Chat callChat = null;
		if(chatId != -1) {
			// The chat manager is set up before reading the cache; a chat id of -1 skips both
			// steps, and callChat stays null.
			if(this.chatManager == null) {
				this.chatManager = ChatManager2.getInstance(this);
			}
			callChat = DatabaseCache.getInstance().getChat(chatId);
		}

		switch(action) {
			case 3: // Answer
			case 2:
				if(callChat != null) {
					EventDispatcher.getInstance().dispatch(
							new CallStatusMessage(
									callChat,
									CallStatusMessage.EventType.ANSWERED_CALL
							)
					);
				}
				break;
			case 6: // Decline
				if(callManager.isInCall()) {
					callManager.endCall2();
				}
				break;
		}

		if(callChat != null) {
			this.notificationHelper.cancelChatNotification(callChat);
		}
	}

	/**
	 * Resumes the call, restores the in-call audio mode, hides the ongoing-call notification, sets
	 * the lock-screen and screen flags, then asks for audio focus again, which may have been lost
	 * while paused.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Resume calling state
		this.callManager.onResume2();

		this.setAudioMode(true);

		// Auto cancel the call notification
		this.showCallNotification(false);

		this.setTurnScreenOn(true);
		this.setShowWhenLocked(true);

		this.setKeepScreenAwake(true);
		this.setFullscreen(true);

		if(ownWindow != null) {
			// Keeps the floating window's fullscreen flag matching the activity's, which was just
			// set.
			ownWindow.setFullscreen(fullscreen);
		}

		this.requestAudioFocus();
	}

	/**
	 * A different, valid chat id replaces the current chat and asks for the start-call permission
	 * again; any action in that intent is then ignored. Otherwise only the action is handled,
	 * using the intent's own chat id, which may be -1.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if(this.isFinishing()) {
			return;
		}

		Bundle extras = intent.getExtras();
		if(extras == null) {
			return;
		}

		long tempChatId = extras.getLong(getResources().getString(StringResources.key_chat_id), -1);
		if(tempChatId != -1 && tempChatId != chatId) {
			this.chatId = tempChatId;
			ChatManager2.getInstance(this);
			Chat callChat = DatabaseCache.getInstance().getChat(chatId);
			if(!applyChat(callChat)) {
				this.finish();
				return;
			}

			PermissionRequester.requestPermission(this, PermissionRequestType.START_CALL);
			return;
		}

		int action = extras.getInt(getResources().getString(StringResources.key_call_action_type), -1);

		if(action != -1) {
			this.handleCallAction(action, extras.getLong(getResources().getString(StringResources.key_chat_id), -1));
		}
	}

	/**
	 * When finishing, the call is ended and audio and window state are reset. In
	 * picture-in-picture the call keeps running untouched. Otherwise the call is paused,
	 * fullscreen is dropped, and the ongoing notification is shown so the user can return.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if(this.isFinishing()) {
			this.callManager.endCall2();
			this.setKeepScreenAwake(false);
			this.setAudioMode(false);
			this.removeOwnWindow();
			return;
		}

		boolean pip = false;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if(this.isInPictureInPictureMode()) {
				pip = true;
			}
		}
		if(!pip) {
			this.callManager.onPause2();
			this.setFullscreen(false);
			this.showCallNotification(true);
		}
	}

	/**
	 * Repeats the finishing cleanup from onPause for cases where finish is detected only by the
	 * time the activity stops.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if(this.isFinishing()) {
			this.callManager.endCall2();
			this.setKeepScreenAwake(false);
			this.setAudioMode(false);
			this.removeOwnWindow();
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the chat id under the same key that onCreate and onNewIntent read.
		outState.putLong(this.getResources().getString(StringResources.key_chat_id), chatId);
	}

	/**
	 * Releases the stream views and abandons audio focus using the API-specific call that matches
	 * how it was requested. Bluetooth SCO is stopped only when a bluetooth headset is connected,
	 * matching where onEvent(PermissionMessage) started it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if(this.windowLayout != null) {
			this.windowLayout.release();
		}

		if(this.ownStreamView != null) {
			this.ownStreamView.destroy();
			this.ownStreamView = null;
		}

		if(this.audioManager != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if (audioFocusRequest != null) {
					this.audioManager.abandonAudioFocusRequest(audioFocusRequest);
				}
			} else {
				this.audioManager.abandonAudioFocus(this);
			}
			this.hasAudioFocus = false;
			if (this.bluetoothHelper != null && this.bluetoothHelper.isHeadsetConnected()) {
				this.audioManager.stopBluetoothSco();
			}
		}

		EventDispatcher.getInstance().removeListener(this, CallStatusMessage.getType());
		EventDispatcher.getInstance().removeListener(this, PermissionMessage.getType());
		EventDispatcher.getInstance().removeListener(this, AudioMessage.getType());

		if(this.isFinishing()) {
			this.callManager.endCall2();
			this.setKeepScreenAwake(false);
			this.setAudioMode(false);
			this.removeOwnWindow();
		}

		// Must stay paired with the registration in onCreate. The own window and sensor are then
		// released regardless of finishing.
		unregisterReceiver(this.headsetReceiver);

		this.removeOwnWindow();
		this.setProximitySensorEnabled(false);
	}

	/**
	 * Restores the speakerphone state captured in onCreate, then decides whether to raise the
	 * static upgrade-dialog flag before tearing down audio, sensor, notification and the service
	 * connection.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void finish() {
		speakerphoneEnabled = speakerphoneInitially;
		if(this.audioManager != null) {
			this.audioManager.setSpeakerphoneOn(speakerphoneEnabled);
		}

		long duration = System.currentTimeMillis() - callManager.callStartTime;

		if (callManager.hasPendingStream) {
			// Only show the dialog if the duration of the call is more then 2 minutes
			long showDialogOnDuration = 2 * 60 * 1000;
			// The threshold is 2 * 60 * 1000 = 120000 ms. A 150000 ms call with a pending stream
			// sets the flag, and a 90000 ms call does not. Nothing here clears the flag.
			if (duration >= showDialogOnDuration) {
				show_upgrade_dialog = true;
			}
		}

		this.removeOwnWindow();
		this.setAudioMode(false);
		this.setProximitySensorEnabled(false);
		// Cancel any pending update notification
		this.showCallNotification(false);
		this.setKeepScreenAwake(false);

		// Schedules the chat service connection to stop once the call screen is gone.
		ChatService.scheduleStopConnection(this);
		
		super.finish();
	}

	/**
	 * In picture-in-picture the subject bar, bottom controls and own window are removed, so only
	 * the call windows remain. On leaving it they are shown again, and when the room is not live a
	 * task with code 1 is posted after 1000 ms.
	 */
	@Override
	public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
		if(isInPictureInPictureMode) {
			subjectView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			this.removeOwnWindow();
		} else {
			subjectView.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			if(!callManager.isRoomLive()) {
				handler2.postDelayed(
						new CallActivityTask(this, 1),
						1000
				);
			}
		}
	}

	// Common functions

	@SuppressWarnings("deprecation")
	public void setWakeLockHeld(final boolean held) {
		// The wake lock is created once, lazily, using the proximity screen-off type. It is
		// acquired with a 600000 ms timeout, so it ends by itself after ten minutes. Release
		// happens only while it is held, so repeated false calls do nothing.
		if(held) {
			if (this.wakeLock == null) {
				PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
				if (powerManager == null) {
					return;
				}
				this.wakeLock = powerManager.newWakeLock(
						PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
						"CallActivity"
				);
			}
			if (!this.wakeLock.isHeld()) {
				this.wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
			}
		} else {
			if(this.wakeLock != null && this.wakeLock.isHeld()) {
				this.wakeLock.release();
			}
		}
	}
	
	/**
	 * Entering sets the communication mode and routes the volume keys to the voice-call stream.
	 * Leaving restores normal mode and the default stream. Each value is written only when it
	 * differs from the current one.
	 */
	public void setAudioMode(final boolean modeInCall) {
		if(modeInCall) {
			if(this.audioManager != null && this.audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
				this.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}
			// Volume buttons control the voice call level
			if (this.getVolumeControlStream() != AudioManager.STREAM_VOICE_CALL) {
				this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			}
		} else {
			if(this.audioManager != null && this.audioManager.getMode() != AudioManager.MODE_NORMAL) {
				this.audioManager.setMode(AudioManager.MODE_NORMAL);
			}
			if (this.getVolumeControlStream() != AudioManager.USE_DEFAULT_STREAM_TYPE) {
				this.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
			}
		}
	}

	/**
	 * On API 26 and above, hasAudioFocus reflects whether the request was granted, and an
	 * exception keeps the previous value. On older releases the request's result is not stored, so
	 * hasAudioFocus changes only through onAudioFocusChange.
	 */
	public void requestAudioFocus() {
		if(audioManager != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if(audioFocusRequest != null) {
					try {
						int result = this.audioManager.requestAudioFocus(audioFocusRequest);
						hasAudioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
					} catch (Exception e) {
						// Focus request failed, keep the previous focus state
					}
				}
			} else {
				this.audioManager.requestAudioFocus(
						this,
						AudioManager.STREAM_VOICE_CALL,
						AudioManager.AUDIOFOCUS_GAIN
				);
			}
		}
 	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Only a full gain counts as focus. Transient gains and every loss set the flag false.
		hasAudioFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN;

		if(hasAudioFocus) {
			if(this.audioManager != null) {
				this.audioManager.setSpeakerphoneOn(speakerphoneEnabled);
			}
		} else {
			if(pendingRunnable2 == null) {
				pendingRunnable2 = new CallActivityTask(this, 0);
			}

			// Each loss posts the same reused task with code 0 after 1000 ms, so a burst of losses
			// can queue it several times.
			handler2.postDelayed(pendingRunnable2, 1000);
		}
	}

	/**
	 * Uses the call manager's chat rather than this activity's. Showing and cancelling both use id
	 * Integer.MAX_VALUE, so there is at most one such notification and a later show replaces it.
	 */
	public void showCallNotification(final boolean show) {
		Chat chat = this.callManager.chat;

		if(show && chat != null) {
			NotificationBuilder l = this.notificationHelper.buildNotification("general_channel_20", true);
			if(l != null) {
				Context cc = this.notificationHelper.context;
				Resources os = cc.getResources();

				NotificationHelper helper = this.notificationHelper;
				l.setContentTitle(os.getString(R.string.hash_0e40c4c30e3e3506ad8ed4c3b70d519c));
				l.setContentText(os.getString(R.string.hash_bfd744ecc20c36b8ceef24e83ad0ec90) + " " + chat.getSubject());
				l.setLargeIcon(helper.getLogoBitmap());

				// Wear message
				ARCompatExtender wearExtender = new ARCompatExtender();
				wearExtender.background = BitmapFactory.decodeResource(os, DrawableIds.wear_background);
				wearExtender.extend(l);

				// Decline action
				l.addAction(DrawableIds.icon_call_decline_small, os.getString(R.string.hash_1683c79b3536f93e696417714cda8ef3),
						helper.createActionIntent(chat, null, 7));

				Intent activityIntent = new Intent(cc, CallActivity.class);
				// The content intent is marked single-top, so tapping the notification returns to
				// the running screen through onNewIntent rather than creating another instance.
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				l.contentIntent = PendingIntent.getActivity(
						cc,
						0,
						activityIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
				);

				l.setFlag(2, true);

				Account account;
				try {
					account = chat.getAccount();
				} catch(MissingModelException missingEx) {
					account = null;
				}
				l.color = helper.getAccentColor(account);

				Notification notification = l.build();

				this.notificationHelper.notifier.notify(Integer.MAX_VALUE, notification);
			}

		} else {
			this.notificationHelper.notifier.cancel(Integer.MAX_VALUE);
		}
	}

	/**
	 * The stream view and the floating window are each built only once and kept until
	 * removeOwnWindow clears them. The window is then attached only when it is not already
	 * attached.
	 */
	public void showOwnWindow() {
		if(isFinishing() || isDestroyed()) {
			return;
		}

		if(ownStreamView == null) {
			ownStreamView = new CallWindowView(this);
			ownStreamView.setNameVisible(false);
			ownStreamView.setOwner(true);
			ownStreamView.setVideoSizeCallBack(new ChatViewHolder(this));

			ownStreamView.setId(View.generateViewId());

			if(userInfo != null) {
				ownStreamView.setUserInfo(userInfo);
			}

			if(callManager.localStream != null) {
				ownStreamView.setStream(callManager.localStream);
			}
		}

		if(ownWindow == null) {
			int outline = this.getResources().getDimensionPixelSize(DimenIds.call_window_own_outline);

			int width = callManager.videoWidth;
			int height = callManager.videoHeight;

			// In portrait the video sides are swapped: a 640 by 480 video gives 480 / 640 = 0.75
			// in portrait and 640 / 480 about 1.33 in landscape.
			if(!AppEnvironment.isLandscape(this)) {
				width = callManager.videoHeight;
				height = callManager.videoWidth;
			}

			float aspect = ((float) width) / ((float) height);

			ownWindow = new FloatingOverlayView(this);
			ownWindow.setKeyListener(this);
			ownWindow.setSize(this.getResources().getDimensionPixelSize(DimenIds.call_window_own_window_size));
			ownWindow.setMargin(this.getResources().getDimensionPixelSize(DimenIds.call_window_own_window_margin));
			ownWindow.setAspect(aspect);
			ownWindow.setFullscreen(true);
			ownWindow.setBoundingLayout(windowLayout);
			ownWindow.setPadding(outline, outline, outline, outline);
			ownWindow.setBackgroundColor(ChatHelper.getColorCompat(this.getResources(), ColorIds.white_button_background));

			ownWindow.setId(View.generateViewId());

			ownWindow.addView(ownStreamView);
		}

 		// Attaching goes through updateBounds(true) whenever the window has no parent or is
 		// flagged detached, so a second call while attached does nothing.
 		if(ownWindow.getParent() == null || !ownWindow.attached) {
			ownWindow.attached = true;

			ownWindow.updateBounds(true);
		}
	}

	/**
	 * Detaches the window, cancels its pending inertia task, removes it from the window manager if
	 * it has a parent, and destroys the stream view. Both fields are nulled, so the next
	 * showOwnWindow rebuilds everything, and a second call does nothing.
	 */
	public void removeOwnWindow() {
		if(ownWindow != null) {
			ownWindow.attached = false;
			app.task2.TaskRunnable pendingRunnable = ownWindow.inertiaRunnable;
			if(pendingRunnable != null) {
				ownWindow.removeCallbacks(pendingRunnable);
			}

			if(ownWindow.windowManager != null && ownWindow.getParent() != null) {
				ownWindow.windowManager.removeView(ownWindow);
			}
			ownWindow = null;
			if(ownStreamView != null) {
				ownStreamView.destroy();
			}
			ownStreamView = null;
		}
	}
	
	/**
	 * Enabling gets the manager and default proximity sensor lazily and registers only when the
	 * sensor exists. Disabling unregisters this listener from all sensors and releases the wake
	 * lock.
	 */
	public void setProximitySensorEnabled(final boolean enabled) {
		if(enabled) {
			if(this.sensorManager == null) {
				this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			}
			if(this.sensorManager == null) {
				return;
			}
			if(this.proximitySensor == null) {
				this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			}
			if(this.proximitySensor != null) {
				this.sensorManager.registerListener(this, this.proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
			}
		} else {
			if(this.sensorManager != null && this.proximitySensor != null) {
				this.sensorManager.unregisterListener(this);
			}
			this.setWakeLockHeld(false);
		}
	}

	/**
	 * Checks run in order: no chat, the chat already in the call, calling disabled, calling not
	 * allowed. Each one ends the screen, the last two after a toast. Otherwise the screen is kept
	 * awake and the join runs on a new thread with code 1.
	 */
	public void startCall(final Chat chat, final CallCallbackHandler startCallType) {
		if(chat == null) {
			finish();
			return;
		}

		if(chat.equals(this.callManager.chat)) {
			finish();
			return;
		}

		if(!AppEnvironment.isCallingEnabled(this)) {
			ChatHelper.showToastWithOptions(
					this,
					R.string.hash_c0fa28915782ec74358b53af440a03bd,
					false,
					true
			);
			finish();
			return;
		}

		if(!AppEnvironment.isCallingAllowed(this)) {
			ChatHelper.showToastWithOptions(
					this,
					R.string.hash_64e0b9bc128b489b66fa6489848ed474,
					false,
					true
			);
			finish();
			return;
		}

		this.setKeepScreenAwake(true);

		new Thread(new CallJoinTask(this, chat, startCallType, 1)).start();
	}

	/**
	 * Does nothing outside a call or without support. On API 26 and above it asks for a 4:3
	 * window, and a refused request or an IllegalStateException shows the same toast.
	 */
	public void enterPictureInPicture() {
		if (this.callManager != null && this.callManager.isInCall()) {
			if(!AppEnvironment.isPictureInPictureSupported(this)) {
				return;
			}

			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					Api26Calls.preloadPictureInPicture();
					PictureInPictureParams.Builder mPictureInPictureParamsBuilder;
					mPictureInPictureParamsBuilder = Api26Calls.newPictureInPictureParamsBuilder();
					Api26Calls.setAspectRatio(mPictureInPictureParamsBuilder,
							new Rational(4, 3)
					);
					boolean entered = enterPictureInPictureMode(
							mPictureInPictureParamsBuilder.build());
					if (!entered) {
						ChatHelper.showToast(this, R.string.hash_1b501d626232cdf03ca951a0d31f55d1);
					}
				} else {
					enterPictureInPictureMode();
				}
			} catch (IllegalStateException ex) {
				ChatHelper.showToast(this, R.string.hash_1b501d626232cdf03ca951a0d31f55d1);
			}
		}
	}

	/**
	 * enterPictureInPicture checks the call state and device support itself, so leaving the app
	 * outside a call changes nothing.
	 */
	@Override
	public void onUserLeaveHint() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ||
				AppEnvironment.isPictureInPictureSupported(this)) {
			enterPictureInPicture();
		}
	}

	/**
	 * Stores the chat, then requires its account and that account's user. Any missing piece
	 * finishes the activity and returns false, so callers must stop their own setup on false.
	 */
	public boolean applyChat(final Chat chat) {
		this.chat = chat;
		if (this.chat == null) {
			finish();
			return false;
		}

		Account account;
		try {
			account = this.chat.getAccount();
		} catch(MissingModelException missingModelException) {
			account = null;
		}

		if (account == null) {
			finish();
			return false;
		}

		try {
			this.userInfo = account.getUser();
		} catch(MissingModelException missingModelException) {
			this.userInfo = null;
		}

		if(this.userInfo == null) {
			finish();
			return false;
		}

		if(this.subjectView != null) {
			this.subjectView.setText(this.chat.getSubject());
		}

		if(this.ownStreamView != null) {
			this.ownStreamView.setUserInfo(userInfo);
		}

		if(this.recordButton != null) {
			Account helperAccount = conferenceHelper.account;
			// Recording is offered only when the helper has an account that is not private, the
			// chat is active for it, and the chat has the conference-recording feature.
			if (helperAccount == null || this.chat == null || helperAccount.isPrivateAccount() ||
					!conferenceHelper.isChatActive(this.chat) ||
					!this.chat.isFeatureConferenceRecording()) {
				recordButton.setVisibility(View.GONE);
			} else {
				recordButton.setVisibility(View.VISIBLE);
			}
		}
		return true;
	}

	/**
	 * Each UI-changing event is posted with runOnUiThread, which runs it at once when already on
	 * the UI thread. Event kinds that need no stream are handled first; later branches need a
	 * CallStream payload.
	 */
	public void onEvent(final CallStatusMessage message) {
		CallStatusMessage.EventType type = message.getEventType();

		if(type == CallStatusMessage.EventType.CALL_STARTED) {
			runOnUiThread(new CallActivityTask(this, 2));
			return;
		}

		if(type == CallStatusMessage.EventType.CALL_SWITCH) {
			Chat chat = message.getChat();
			CallCallbackHandler startCallType = message.getCallType();
			
			// Switching calls waits 500 ms on the window layout's queue before joining the new
			// chat with join code 0.
			windowLayout.postDelayed(new CallJoinTask(this, chat, startCallType, 0), 500);
			return;
		}

		if(type == CallStatusMessage.EventType.CALL_ENDED) {
			runOnUiThread(new CallActivityTask(this, 3));
			return;
		}

		if(type == CallStatusMessage.EventType.SERVER_DISCONNECTED) {
			runOnUiThread(new CallActivityTask(this, 4));
			return;
		}

		if(type == CallStatusMessage.EventType.CALL_TIMED_OUT) {
			runOnUiThread(new CallActivityTask(this, 5));
			return;
		}

		if(type == CallStatusMessage.EventType.RETRIEVED_ROOM_DATA) {
			runOnUiThread(new TaskRunnable(25, this, message));
			return;
		}

		if(type == CallStatusMessage.EventType.CALL_WINDOW_LAYOUT_MODE_CHANGED) {
			runOnUiThread(new CallActivityTask(this, 6));
			return;
		}

		if(type == CallStatusMessage.EventType.DECLINED_CALL) {
			Chat callChat = message.getChat();
			// A decline is acted on only for a one-to-one chat equal to this screen's chat;
			// declines in group chats are ignored here.
			if (callChat != null && callChat.equals(chat) && !callChat.isMultiUserChat()) {
				runOnUiThread(new CallActivityTask(this, 7));
			}
			return;
		}

		if(type == CallStatusMessage.EventType.STARTED_PHONE_CALL) {
			runOnUiThread(new CallActivityTask(this, 8));
			return;
		}

		if(type == CallStatusMessage.EventType.SETTING_UP_CALL) {
			return;
		}

		if(type == CallStatusMessage.EventType.RECORDING_STARTED ||
				type == CallStatusMessage.EventType.RECORDING_STOPPED) {
			// The recording flag is passed to the dispatch task, and room data is fetched again on
			// a new thread so the recording state can refresh.
			this.runOnUiThread(
					new DispatchRunnable(
							this,
							type == CallStatusMessage.EventType.RECORDING_STARTED,
							3
					)
			);

			if(this.callManager.roomInfo != null) {
				String roomId = this.callManager.roomInfo.roomId;
				new Thread(
						new RoomDataTask(this.callManager, roomId)
				).start();
			}
			return;
		}

		if(type == CallStatusMessage.EventType.STREAM_ISSUE) {
			StreamIssueInfo streamIssue = message.getStreamIssueEvent();
			runOnUiThread(new TaskRunnable(26, this, streamIssue));
			return;
		}

		// Events past this point need a CallStream payload, and anything else is dropped.
		Object object = message.getStream();
		if(!(object instanceof CallStream)) {
			return;
		}
		CallStream stream = (CallStream) object;
		String streamId = stream.getId();

		if(type == CallStatusMessage.EventType.OWN_STREAM_ADDED) {
			runOnUiThread(new CallStreamTask(this, stream, 0));
			return;
		}

		if(type == CallStatusMessage.EventType.REMOTE_STREAM_ADDED) {
			runOnUiThread(new CallStreamTask(this, stream, 1));
			return;
		}

		if(type == CallStatusMessage.EventType.REMOTE_STREAM_REMOVED) {
			runOnUiThread(new CallStreamTask(this, stream, 2));
			return;
		}

		// The remaining events are handled only when they name the local stream, matched by id.
		if(callManager.localStream == null || !streamId.equals(callManager.localStream.getId()))	{
			return;
		}
		if(type == CallStatusMessage.EventType.STREAM_ENABLED_VIDEO) {
			runOnUiThread(new CallActivityTask(this, 9));

		} else if(type == CallStatusMessage.EventType.STREAM_DISABLED_VIDEO) {
			runOnUiThread(new CallActivityTask(this, 10));

		} else if(type == CallStatusMessage.EventType.STREAM_ENABLED_AUDIO) {
			runOnUiThread(new CallActivityTask(this, 11));

		} else if(type == CallStatusMessage.EventType.STREAM_DISABLED_AUDIO) {
			runOnUiThread(new CallActivityTask(this, 12));

		} else if(type == CallStatusMessage.EventType.STREAM_ATTENTION_REQUEST_ON) {
			runOnUiThread(new CallActivityTask(this, 13));

		} else if(type == CallStatusMessage.EventType.STREAM_ATTENTION_REQUEST_OFF) {
			runOnUiThread(new CallActivityTask(this, 14));

		} else if(type == CallStatusMessage.EventType.VIRTUAL_BACKGROUND_ON) {
			runOnUiThread(new CallActivityTask(this, 15));

		} else if(type == CallStatusMessage.EventType.VIRTUAL_BACKGROUND_OFF) {
			runOnUiThread(new CallActivityTask(this, 16));

		}
	}

	/**
	 * On a granted START_CALL, the speakerphone is turned on only without any headset, bluetooth
	 * audio is routed when a bluetooth headset is present, and a video call starts. A refusal
	 * shows a toast and closes the screen.
	 */
	@Override
	public void onEvent(PermissionMessage message) {
		PermissionRequestType type = message.getPermissionRequestType();

		if(type == PermissionRequestType.START_CALL) {
			if(message.isGranted()) {
				boolean hasHeadset = bluetoothHelper.isHeadsetConnected();
				// Initialize speakerphone button based on headset
				speakerphoneEnabled = !hasHeadset && !ReportReceiver.headsetPlugged;
				
				// Enable or disable speakerphone
				if(audioManager != null) {
					audioManager.setSpeakerphoneOn(speakerphoneEnabled);
					// Set bluetooth headset on call if connected
					if(hasHeadset) {
						audioManager.startBluetoothSco();
					}
				}
				
				startCall(chat, CallCallbackHandler.VIDEO);
			} else {
				ChatHelper.showToastWithOptions(
						this,
						R.string.hash_ce62a237ce0f82e14c0368f1db8e2b29,
						false,
						true
				);
				finish();
			}
		}
	}

	/**
	 * Audio events are ignored until the managers exist and a call is running. The speakerphone is
	 * then recomputed from the current headset state using the same rule as the permission
	 * handler.
	 */
	@Override
	public void onEvent(AudioMessage e) {
		if(callManager == null) {
			return;
		}

		if(audioManager == null) {
			return;
		}

		if(e == null) {
			return;
		}

		e.isHeadsetPluggedIn();
		e.headsetHasMicrophone();
		
		if(!callManager.isInCall()) {
			return;
		}

		boolean hasHeadset = bluetoothHelper.isHeadsetConnected();
		
		// Initialize speakerphone button based on headset
		speakerphoneEnabled = !hasHeadset && !ReportReceiver.headsetPlugged;
		
		audioManager.setSpeakerphoneOn(speakerphoneEnabled);
	}
	
	// Back key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// During a call, back first returns the window layout to mode 0, and a second press in
		// mode 0 ends the call. The key is consumed either way. Outside a call the default
		// handling applies.
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(this.callManager.isInCall()) {
					if(windowLayout.getMode() != 0) {
						windowLayout.setMode(0);
					} else {
						this.callManager.endCall2();
					}
					return true;
				}
				break;
		}

		return super.onKeyDown(keyCode, event);
	}

	// Sensor callback

	@Override
	public void onSensorChanged(final SensorEvent event) {
		// A reading under half the sensor's maximum range counts as near. With a 5 cm maximum, 0
		// cm pauses the call and holds the screen-off wake lock, while 5 cm resumes the call and
		// releases it.
		if(this.proximitySensor != null) {
			if(event.values[0] < this.proximitySensor.getMaximumRange() / 2.0f) {
				this.callManager.onPause2();
				this.setWakeLockHeld(true);
			} else {
				this.callManager.onResume2();
				this.setWakeLockHeld(false);
			}
		}
	}

	/**
	 * Accuracy changes are not used; only the distance value in onSensorChanged matters.
	 */
	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

}
