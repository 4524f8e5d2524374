package app.ui;

import com.rensator.messenger.VoiceRecordActivity;

/**
 * Advances the time on the voice record button every 100 ms, by kind: 1 while recording (which
 * stops at the button's recording limit), 2 while the recording plays.
 */
public final class RecordingTimerTask implements Runnable {

    public final VoiceRecordActivity activity;
    public final int kind;

    public RecordingTimerTask(VoiceRecordActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            if (activity.recorder == null) return;
            final long milliseconds = System.currentTimeMillis() - activity.recordStartTime;
            activity.recordButton.setMilliseconds(milliseconds);
            if (milliseconds >= activity.recordButton.recordingLimitSeconds * 1000L) {
                activity.stopRecording();
                activity.isRecording = false;
                return;
            }
        } else {
            if (activity.player == null || !activity.player.isPlaying()) return;
            activity.recordButton.setMilliseconds(activity.player.getCurrentPosition());
        }
        activity.recordButton.postDelayed(this, 100L);
    }
}
