/*
 * Shows an audio attachment with a play icon, a timeline and current and remaining times, and
 * plays its file through MediaPlayer. Players are shared across views through two static maps, one
 * from file path to player and one from player to the views using it, so views showing the same
 * path reuse a player that is still playing. startPlayback asks for decryption when an encrypted
 * attachment has no path yet; otherwise it prepares and starts the player, warns on low volume and
 * requests audio focus. stopPlayback resets the display, releases the player, removes it from both
 * maps and gives up focus. Completion, focus loss and detaching while the activity finishes all
 * lead to stopPlayback.
 */
package com.rensator.messenger.components;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.media.session.ThemeColors;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import callbacks.TimeLineCallback;

import app.clicks.ActionClickListener;

import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.model.Attachment;

import config.ThemeColor;

import events.PlayerCompletionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.DrawableIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;

import app.chat.settings.DispatchRunnable;
import app.chat.settings.TaskRunnable;

import app.ui2.AttachmentView;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;

public class AudioAttachment extends AttachmentView implements TimeLineCallback,
		MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

	// Attachments per player
	public static HashMap playerAttachments;
	// Players per audio path
	public static HashMap activePlayers;

	/**
	 * Set by startPlayback to the shared player for the current path and cleared by stopPlayback
	 * after release.
	 */
	public MediaPlayer mediaPlayer;

	public Context context2;

	/**
	 * Local path of the decrypted file, set by loadPreviewText; it is also the key into
	 * activePlayers. Null or empty means there is no playable file yet.
	 */
	public String audioUrl;

	public Attachment attachment2;
	/**
	 * Length used for the remaining-time reset; 0 means unknown, which makes stopPlayback show
	 * 0:00.
	 */
	public long duration;

	public MediaTimeLine timeLine;
	public CustomTextView currentTimeText;
	public CustomTextView remainingTimeText;

	public DispatchRunnable playingRunnable;

	public AudioAttachment(Context context) {
		super(context);
	}

	public AudioAttachment(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The context is kept here and again in context2 by initView; activity is set only when
		// the view is built from an Activity.
		this.context = context;
		if(context instanceof Activity) {
			this.activity = (Activity) context;
		}

		initView(context);
	}

	@Override
	public void setAttachment(Attachment attachment) {
		this.attachment2 = attachment;
		super.setAttachment(attachment);
	}

	/**
	 * Inflates the audio layout into this view and wires its children; without an inflater it
	 * returns before any child field is set, leaving them null.
	 */
	public final void initView(Context context) {
		this.context2 = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(inflater == null) {
			return;
		}

		inflater.inflate(LayoutResources.attachment_audio_view, this);

		setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

		this.overlay = (AttachmentOverlay) findViewById(ResourceIds.attachment_view_overlay);
		this.icon = (ImageView) findViewById(ResourceIds.attachment_view_play_image);
		this.icon.setOnClickListener(new ActionClickListener(15, this));

		this.duration = 0;
		this.previewText = (CustomTextView) findViewById(ResourceIds.attachment_view_duration);
		this.currentTimeText = (CustomTextView) findViewById(ResourceIds.attachment_view_current_time);
		this.remainingTimeText = (CustomTextView) findViewById(ResourceIds.attachment_view_remaining_time);

		this.timeLine = (MediaTimeLine) findViewById(ResourceIds.attachment_view_timeline);
		// The timeline reports back to this view through TimeLineCallback.
		this.timeLine.setCallback(this);
	}

	@Override
	public final void clearPreview() {
		super.clearPreview();

		// Clearing the path means a later startPlayback finds no file and requests decryption
		// again for encrypted attachments.
		duration = 0;
		audioUrl = null;
		if(currentTimeText != null) {
			currentTimeText.setText("");
		}
		if(remainingTimeText != null) {
			remainingTimeText.setText("");
		}
	}

	@Override
	public final void loadPreviewText(String decryptedPath) {
		super.loadPreviewText(decryptedPath);
		audioUrl = decryptedPath;

		final String path = decryptedPath;
		// The path is handed to a task on a new thread, so the work for it does not run on the
		// calling thread.
		Thread thread = new Thread(new TaskRunnable(14, this, path));
		thread.start();
	}

	/**
	 * Creates the posted runnable once and returns the same instance afterwards, so every post
	 * uses one object.
	 */
	private Runnable getPlayingRunnable() {
		if(playingRunnable == null) {
			playingRunnable = new DispatchRunnable(5, this);
		}
		return playingRunnable;
	}

	public static void startPlayback(AudioAttachment audioAttachment) {
		// An encrypted attachment without a decrypted path triggers decryption and returns;
		// playback starts only on a later call, once a path is set.
		if((audioAttachment.audioUrl == null || audioAttachment.audioUrl.isEmpty()) && AttachmentController.isEncrypted(audioAttachment.context2, audioAttachment.attachment2)) {
			audioAttachment.requestDecrypt(false);
			return;
		}

		// Without a path, an unencrypted attachment has nothing to play either.
		if (audioAttachment.audioUrl == null || audioAttachment.audioUrl.isEmpty()) {
			return;
		}

		MediaPlayer player = null;

		String playerKey = audioAttachment.audioUrl;
		// The label lets a failed setDataSource leave this block with player null, which skips all
		// the playback steps below.
		playerSetup:
		if(playerKey != null && !playerKey.isEmpty()) {
			if(activePlayers == null) {
				activePlayers = new HashMap();
			}
			player = (MediaPlayer)activePlayers.get(playerKey);
			if(player != null) {
				boolean playing = false;
				try {
					playing = player.isPlaying();
				} catch(IllegalStateException e) {
				}
				// A cached player that is not playing, or whose state makes isPlaying throw, is
				// dropped from both maps and replaced; only a player that is still playing is
				// shared.
				if(!playing) {
					activePlayers.remove(playerKey);
					if(playerAttachments != null) {
						playerAttachments.remove(player);
					}
					player = null;
				}
			}
			if(player == null) {
				player = new MediaPlayer();
				try {
					player.setDataSource(playerKey);
				} catch(IOException e) {
					// Continue without a player
					player.release();
					player = null;
					break playerSetup;
				}
				// The completion listener is bound to the path rather than to this view, since
				// several views can share one player.
				player.setOnCompletionListener(new PlayerCompletionListener(2, playerKey));
				activePlayers.put(playerKey, player);
			}
			if(playerAttachments == null) {
				playerAttachments = new HashMap();
			}
			List playerAttachmentList = (List)playerAttachments.get(player);
			if(playerAttachmentList == null) {
				playerAttachmentList = new ArrayList();
				playerAttachments.put(player, playerAttachmentList);
			}
			// Each view appears once in its player's list, even if playback is started repeatedly.
			if(!playerAttachmentList.contains(audioAttachment)) {
				playerAttachmentList.add(audioAttachment);
			}
		}

		audioAttachment.mediaPlayer = player;
		if(audioAttachment.mediaPlayer != null) {
			try {
				// prepare is synchronous, so start follows only once the source is ready; a shared
				// player that is already playing is left untouched.
				if(!audioAttachment.mediaPlayer.isPlaying()) {
					audioAttachment.mediaPlayer.prepare();
					audioAttachment.mediaPlayer.start();

					AudioManager audioManager = (AudioManager) audioAttachment.context2.getSystemService(Context.AUDIO_SERVICE);
					// Without an AudioManager the method returns right after start, before the
					// icon changes and the playing runnable is posted.
					if(audioManager == null) {
						return;
					}

					// Warn when the volume is low
					float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					// Volume is a fraction of the stream maximum: 3 of 15 gives 0.2, which is
					// below 0.25, so the toast shows.
					float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
					if(volume < 0.25) {
						ChatHelper.showToast(audioAttachment.context2, com.rensator.android.library.ResourceIds.hash_2e22b8429a4079d1f6fbabef43204714);
					}

					// From API 26 focus is requested with an AudioFocusRequest carrying media
					// usage, music content type and no delayed gain; older versions use the
					// stream-based call.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						final AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
						builder.setOnAudioFocusChangeListener(audioAttachment);
						builder.setAcceptsDelayedFocusGain(false);

						AudioAttributes.Builder audioAttributeBuilder = new AudioAttributes.Builder();
						audioAttributeBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
						audioAttributeBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
						audioAttributeBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
						AudioAttributes mAudioAttributes = audioAttributeBuilder.build();
						builder.setAudioAttributes(mAudioAttributes);
						audioManager.requestAudioFocus(builder.build());
					} else {
						audioManager.requestAudioFocus(audioAttachment, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
					}
				}
			} catch(IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
				// Any failure in prepare, start or the focus request stops and releases the
				// player, so no half-set-up player stays in the maps.
				audioAttachment.stopPlayback();
				return;
			}
			// This runs whenever a player was obtained and nothing above threw.
			audioAttachment.icon.setImageResource(DrawableIds.icon_block_white);
			audioAttachment.post(audioAttachment.getPlayingRunnable());
		}
	}

	/**
	 * Resets the timeline and times first, then stops and releases this view's player. The
	 * released player is dropped from the static maps and audio focus is given up.
	 */
	public final void stopPlayback() {
		timeLine.setIndicatorPos(0.0f);
		currentTimeText.setText("0:00");
		// The remaining time shows the full formatted duration with a minus sign, or 0:00 when the
		// duration is 0.
		if(duration > 0) {
			remainingTimeText.setText("-" + AppEnvironment.formatDuration(duration));
		} else {
			remainingTimeText.setText("0:00");
		}
		icon.setImageResource(DrawableIds.icon_play_white);

		if(mediaPlayer == null) {
			return;
		}
		try {
			// release follows stop; an IllegalStateException from either is ignored, so the map
			// and focus cleanup below still runs.
			if(mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		} catch(IllegalStateException e) {
		}
		if(playerAttachments != null) {
			playerAttachments.remove(mediaPlayer);
		}
		if(activePlayers != null) {
			// activePlayers is keyed by path, so the player is removed by value through the values
			// view.
			activePlayers.values().remove(mediaPlayer);
		}
		mediaPlayer = null;
		AudioManager audioManager = (AudioManager) context2.getSystemService(Context.AUDIO_SERVICE);
		if(audioManager != null) {
			audioManager.abandonAudioFocus(this);
		}
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		switch(focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				stopPlayback();
				break;
		}
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		stopPlayback();
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// While the hosting activity is still running, detaching keeps playback going; playback
		// stops when the context is not an activity or the activity is finishing.
		if(this.context2 instanceof Activity && !((Activity) this.context2).isFinishing()) {
			return;
		}

		stopPlayback();
	}
}
