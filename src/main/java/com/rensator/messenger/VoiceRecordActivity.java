/*
 * Records a voice clip into an .m4a file and then lets the user play it back, record again or use
 * it. onCreate wires the click listeners, resets the screen to the ready state and restores a
 * finished recording's path and duration. It then registers for permission events and requests the
 * voice recorder permission. The output file is created only when that permission is granted.
 * startRecording and stopRecording drive a MediaRecorder and move the UI between ready, recording
 * and recorded states through resetToReady and showRecordedState. hasRecording, isRecording and
 * outputPath together decide when the file is deleted on back or on finish.
 */
package com.rensator.messenger;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensator.android.library.R;
import com.rensator.android.library.messages.PermissionMessage;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.VoiceRecordButton;

import java.io.File;

import app.permissions.PermissionRequester;

import app.emoji.EventDispatcher;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;

import app.ui.BaseActivity;
import app.ui.LayoutResources;
import app.ui.RecordingTimerTask;
import app.ui.ResourceIds;
import app.ui.StringResources;
import app.ui.VoiceRecordClickListener;

import app.ui2.RecordState;

import config.ThemeColor;

import types.PermissionRequestType;

public class VoiceRecordActivity extends BaseActivity implements PermissionMessage.PermissionListener {

    /**
     * Used as the duration default when saved state holds a path but no milliseconds.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Absolute path of the clip; null until permission is granted and a file is created, or until
     * restored from saved state.
     */
    public String outputPath;

    public LinearLayout buttonsLayout;

    public boolean isRecording;

    /**
     * True once a clip has been stopped successfully or restored; it allows saving the path and
     * deleting the file on back or finish.
     */
    public boolean hasRecording;
    public long recordStartTime;
    public CustomTextView instructionText;
    public VoiceRecordButton recordButton;

    public MediaRecorder recorder;
    public MediaPlayer player;

    @Override
    public final int getLayoutId() {
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_voice_record);

        RelativeLayout layout = findViewById(ResourceIds.voice_record_layout);

        // Tablets are locked to landscape and other devices to portrait.
        if(AppEnvironment.isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        layout.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));
        layout.setOnClickListener(new VoiceRecordClickListener(this, 0));

        recordButton = findViewById(ResourceIds.voice_record_button);
        recordButton.setOnClickListener(new VoiceRecordClickListener(this, 1));

        instructionText = findViewById(ResourceIds.voice_record_instruction_text);
        instructionText.setLight(true);

        buttonsLayout = findViewById(ResourceIds.voice_record_buttons_layout);

        ActionButton againButton = findViewById(ResourceIds.voice_record_again_button);
        againButton.setStyles(ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        againButton.setOnClickListener(new VoiceRecordClickListener(this, 2));

        ActionButton passButton = findViewById(ResourceIds.voice_record_use_button);
        passButton.setStyles(ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        passButton.setOnClickListener(new VoiceRecordClickListener(this, 3));

        // Resetting first gives a clean ready state, which the restore below then overrides when a
        // finished recording exists.
        resetToReady();

        if (savedInstanceState != null) {
            outputPath = savedInstanceState.getString(getResources().getString(StringResources.key_attachment_path));
            // The path is saved only when a recording existed, so a non-null path here means the
            // recorded state is shown with the saved duration.
            if(outputPath != null) {
                long millis = savedInstanceState.getLong(getResources().getString(StringResources.key_milliseconds), DEFAULT_VALUE);
                recordButton.setMilliseconds(millis);
                showRecordedState();
            }
        }

        // Register listener at event dispatcher
        EventDispatcher.getInstance().addListener(this, PermissionMessage.getType());

        // Request permission
        PermissionRequester.requestPermission(this, PermissionRequestType.VOICE_RECORDER);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);

        EventDispatcher.getInstance().removeListener(this, PermissionMessage.getType());
    }

    @Override
    public void onEvent(final PermissionMessage event) {
        PermissionRequestType requestType = event.getPermissionRequestType();
        if(requestType != PermissionRequestType.VOICE_RECORDER) return;
        if(event.isGranted()) {
            // A restored path is kept so an existing recording is not replaced by a new empty
            // file. If file creation fails, a toast is shown and the activity closes.
            if(outputPath == null) {
                File file = AppEnvironment.createOutputFile(".m4a");
                if(file != null){
                    outputPath = file.getAbsolutePath();
                } else {
                    ChatHelper.showToast(this, R.string.hash_d64c84e93f194409c9225a04432d0916);
                    finish();
                }
            }
        } else {
            // Denied permission shows a toast and closes the screen, since nothing can be
            // recorded.
            ChatHelper.showToastWithOptions(this, R.string.hash_b296ad8bb422f48a4e69c5ba4d6d3720, false, true);
            finish();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!isRecording){
                // Back with a finished clip and no recording in progress deletes the file and
                // closes; every other case falls through to the default back handling.
                if (hasRecording && outputPath != null){
                    new File(outputPath).delete();
                    finish();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The path is saved only for a finished clip, which is what onCreate's restore relies on.
        // The duration is saved whenever the button exists.
        if(hasRecording && outputPath != null){
            savedInstanceState.putString(getResources().getString(StringResources.key_attachment_path), outputPath);
        }

        if(recordButton != null) {
            savedInstanceState.putLong(getResources().getString(StringResources.key_milliseconds), recordButton.getMilliseconds());
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Cleanup runs only when the activity is really finishing, not on a configuration change.
        if (isFinishing()){
            if(recorder != null) {
                // A successful stop calls showRecordedState, which sets hasRecording, so the file
                // is deleted below. A failed stop deletes the file itself.
                stopRecording();
                if(!isRecording) {
                    if (hasRecording && outputPath != null){
                        new File(outputPath).delete();
                    }
                }
            }

            if(player != null) stopPlayback();
        }
    }

    ///////////////////////// RECORDING /////////////////////////////

    public static void startRecording(VoiceRecordActivity activity) {
        if (activity.recorder != null) return;

        try {
            activity.recorder = new MediaRecorder();
            activity.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            activity.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            activity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            activity.recorder.setAudioSamplingRate(44100);
            activity.recorder.setAudioEncodingBitRate(96000);
            activity.recorder.setAudioChannels(2);
            activity.recorder.setOutputFile(activity.outputPath);

            activity.recorder.prepare();
            activity.recorder.start();
        } catch (Exception e) {
            if (activity.recorder != null) {
                activity.recorder.release();
                activity.recorder = null;
            }
            return;
        }

        activity.instructionText.setText(activity.getResources().getString(R.string.hash_1f68018602f01efa6fdd3170567d1831));
        activity.recordButton.setState(RecordState.RECORDING);
        activity.recordStartTime = System.currentTimeMillis();

        activity.recordButton.post(new RecordingTimerTask(activity, 1));
    }

    public final void stopRecording() {
        if (recorder == null) return;

        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example on a stop right after start. The partial file is then deleted and the screen
            // returns to ready.
            recorder.stop();

        } catch (final RuntimeException stopException) {
            recorder.reset();
            recorder.release();
            recorder = null;

            if (outputPath != null) {
                new File(outputPath).delete();
            }
            resetToReady();
            return;
        }

        // The recorder is released and nulled on both paths, so a later startRecording can create
        // a new one.
        recorder.release();
        recorder = null;

        showRecordedState();
    }

    public final void showRecordedState(){
        instructionText.setText("");
        hasRecording = true;
        // The button's elapsed milliseconds become both the formatted play label and the playback
        // duration.
        recordButton.playText = AppEnvironment.formatDuration(recordButton.milliseconds);
        recordButton.durationMillis = recordButton.milliseconds;
        recordButton.setState(RecordState.READY_TO_PLAY);
        buttonsLayout.setVisibility(View.VISIBLE);
    }

    public final void resetToReady(){
        instructionText.setText(getResources().getString(R.string.hash_d5244c6487c35cd009f1613b40fec870));
        hasRecording = false;
        isRecording = false;
        // Clearing the sweep angle and invalidating redraws the button as ready to record.
        recordButton.sweepAngle = 0.0f;
        recordButton.state = RecordState.READY_TO_RECORD;
        recordButton.invalidate();
        buttonsLayout.setVisibility(View.INVISIBLE);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    ///////////////////////// PLAYBACK /////////////////////////////

    public final void stopPlayback() {
        // stop is called only while playing, but the player is always released and nulled, and the
        // button returns to READY_TO_PLAY.
        if(player == null) return;

        if(player.isPlaying()) player.stop();
        player.release();
        player = null;

        recordButton.setState(RecordState.READY_TO_PLAY);
    }
}
