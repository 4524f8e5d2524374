/*
 * Runs one deferred action on a call window, picked by kind: toggling volume visibility, setting
 * renderer mirroring, updating the aspect, refreshing frames on a repeating one-second timer,
 * requesting connection stats, or showing or hiding the video. Cases 2, 4 and 5 do nothing once
 * the window has no stream.
 */
package app.conference;

import app.chat.util2.CallStream;

import app.emoji.ConferenceCallManager;

import app.task.DispatchTask;

import owt.base.ActionCallback;

public final class DelayedAction implements Runnable {
    public final CallWindowView target;
    public final int kind;

    public DelayedAction(CallWindowView target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 3 and 6 both update the aspect. Kind 7 shows the video, and every other kind hides
        // it.
        switch (kind) {
            case 0:
                target.updateVolumeVisibility(false);
                break;

            case 1:
                target.updateVolumeVisibility(true);
                break;

            case 2:
                if (this.target.stream != null) {
                    CallWindowView target = this.target;

                    if (target.renderer != null) {
                        // Mirrors only when the shown stream is the local stream and the manager's
                        // stopped flag is set.
                        boolean mirror = target.stream.equals(target.config.localStream);

                        if (mirror)
                            mirror = target.config.stopped;

                        target.renderer.setMirror(mirror);
                    }
                }
                break;

            case 3:
                this.target.updateAspect();
                break;

            case 4:
                if (this.target.stream != null) {
                    // Frames refresh only while visibility is 0, but the task reschedules itself
                    // every 1000 ms for as long as a stream exists.
                    if (this.target.getVisibility() == 0)
                        this.target.updateFrame();

                    this.target.postDelayed(this, 1000);
                }
                break;

            case 5:
                if (this.target.stream != null) {
                    CallWindowView target = this.target;
                    ActionCallback statsCallback = CallWindowView.statsCallbackOf(target);
                    CallStream stream = target.stream;
                    ConferenceCallManager config = target.config;
                    // Stats go through the manager's handler as DispatchTask kind 13, with the
                    // window's stats callback receiving the report.
                    config.handler.post(new DispatchTask(13, config, stream, statsCallback, false));
                }
                break;

            case 6:
                this.target.updateAspect();
                break;

            case 7:
                this.target.setVideoVisible(true);
                break;

            default:
                this.target.setVideoVisible(false);
                break;
        }
    }
}
