/*
 * Drives the voice record screen from its clicks: the listener's kind picks the button, and for
 * the round button the record button's current state picks between starting a recording, stopping
 * it, starting playback and stopping playback. The output path, the recorder, the player and the
 * flags all live on the activity, which this listener reads and updates. Playback is started here
 * with a MediaPlayer kept on the activity; its completion, like a tap on the background, goes
 * through the activity's stopPlayback.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.VoiceRecordActivity;
import app.ui2.RecordState;

import java.io.File;
import java.io.IOException;

import app.chat.util2.ChatHelper;

/**
 * Clicks of the voice record screen, by kind: 0 (the background) stops a playback, 1 (the round
 * button) records, stops, plays or stops playing by its state, 2 records again, 3 hands the
 * recording back to the caller.
 */
public final class VoiceRecordClickListener implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    public final VoiceRecordActivity activity;
    public final int kind;

    public VoiceRecordClickListener(VoiceRecordActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.stopPlayback();
                break;
            case 1:
                switch (activity.recordButton.getState()) {
                    case READY_TO_RECORD:
                        // With no output path there is nowhere to record to, so the tap is
                        // ignored.
                        if (activity.outputPath == null) return;
                        VoiceRecordActivity.startRecording(activity);
                        // isRecording follows whether startRecording left a recorder on the
                        // activity, so a failed start leaves it false.
                        activity.isRecording = activity.recorder != null;
                        break;
                    case RECORDING:
                        activity.stopRecording();
                        activity.isRecording = false;
                        break;
                    case READY_TO_PLAY:
                        startPlayback();
                        break;
                    default:
                        activity.stopPlayback();
                        break;
                }
                break;
            case 2:
                activity.stopPlayback();
                // Recording again deletes the previous file before the screen returns to its ready
                // state.
                if (activity.outputPath != null) new File(activity.outputPath).delete();
                activity.resetToReady();
                break;
            default: {
                activity.stopPlayback();
                // Only an existing recording with a path is handed back; otherwise the tap just
                // stops playback.
                if (!activity.hasRecording || activity.outputPath == null) return;
                final Intent data = new Intent();
                data.putExtra(activity.getResources().getString(StringResources.key_attachment_path), activity.outputPath);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                break;
            }
        }
    }

    public void startPlayback() {
        // A player already on the activity means playback is running, so a second start is
        // ignored.
        if (activity.player != null || activity.outputPath == null) return;
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(activity.outputPath);
            player.prepare();
        } catch (IOException | IllegalStateException e) {
            // A file that cannot be opened or prepared releases the player and shows an error,
            // leaving the button state unchanged.
            player.release();
            ChatHelper.showToast(activity, ResourceIds.error);
            return;
        }
        player.setOnCompletionListener(this);
        // The player is stored before it starts, so stopPlayback, called on completion or on a
        // tap, can find it.
        activity.player = player;
        player.start();
        activity.recordButton.setState(RecordState.PLAYING);
        activity.recordButton.post(new RecordingTimerTask(activity, 2));
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.stopPlayback();
    }
}
