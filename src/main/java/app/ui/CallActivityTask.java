/*
 * Picks one call-screen UI action on a CallActivity by the type code given at construction, so one
 * Runnable class serves many jobs. Type 0 retries audio focus, 1 shows the own window, 2 sets the
 * room placeholder, and 3 tears down the call windows and finishes the activity. Types 4 and 5
 * show permission toasts, 6 matches the header and bottom bar to the layout mode, and 7 and 8 end
 * an active call. Types 9 and up swap control button icons.
 */
package app.ui;

import android.view.View;

import app.chat.util2.ChatHelper;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.components.CallWindowLayout;
import com.rensator.messenger.CallActivity;

public final class CallActivityTask implements Runnable {
    /**
     * Selects the branch in run; any value above 15 takes the default branch.
     */
    public final int type;
    public final CallActivity activity;

    public CallActivityTask(CallActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final CallActivity activity = this.activity;
        switch (this.type) {
            case 0:
                // Focus is requested only while resumed, but the task re-posts itself to handler2
                // every 1000 ms until hasAudioFocus is true, so it keeps polling while paused too.
                if (activity.resumed) activity.requestAudioFocus();
                if (!activity.hasAudioFocus) activity.handler2.postDelayed(this, 1000L);
                break;
            case 1:
                if (activity.resumed) activity.showOwnWindow();
                break;
            case 2:
                // A live room gets placeholder -1; otherwise the room-not-live placeholder is set.
                if (activity.callManager.isRoomLive()) {
                    activity.windowLayout.setPlaceholder(-1);
                    break;
                } else {
                    activity.windowLayout.setPlaceholder(ResourceIds.room_not_live_placeholder);
                    break;
                }
            case 3:
				// Teardown order: toast, reset the placeholder, release the window resources,
				// clear the windows map and remove their views, show the watermark again, then
				// finish the activity.
				ChatHelper.showToastWithOptions(activity, ResourceIds.call_ended, false, true);
				activity.windowLayout.setPlaceholder(-1);
				CallWindowLayout wl = activity.windowLayout;
				wl.releaseWindows();
				wl.windows.clear();
				wl.windowContainer.removeAllViews();
				wl.watermarkView.setVisibility(View.VISIBLE);
				activity.finish();
                break;
            case 4:
                ChatHelper.showToastWithOptions(activity, ResourceIds.no_audio_permission, true, true);
                break;
            case 5:
                ChatHelper.showToastWithOptions(activity, ResourceIds.no_video_permission, true, true);
                break;
            case 6:
                // The whole step is skipped if any of the three views is null.
                if ((activity.windowLayout != null) && (activity.subjectView != null) && (activity.bottomLayout != null)) {
                    int mode = activity.windowLayout.getMode();
                    // Modes 1 and 2 hide the subject and bottom bars; any other mode, e.g. 0,
                    // shows them.
                    if ((mode == 2) || (mode == 1)) {
                        activity.subjectView.setVisibility(View.GONE);
                        activity.bottomLayout.setVisibility(View.GONE);
                    } else {
                        activity.subjectView.setVisibility(View.VISIBLE);
                        activity.bottomLayout.setVisibility(View.VISIBLE);
					}
				}
                break;
            case 7:
                // Types 7 and 8 behave the same: the call is ended only if one is in progress.
                if (activity.callManager.isInCall()) activity.callManager.endCall2();
                break;
            case 8:
                if (activity.callManager.isInCall()) activity.callManager.endCall2();
                break;
            case 9:
                // Type 9 sets the video-on icon and 10 the muted one; 11 and 12 do the same for
                // the microphone, 13 and 14 set hand down and hand up, and 15 and the default set
                // the normal and blurred background icons.
                if (activity.muteVideoButton != null) activity.muteVideoButton.setImageResource(DrawableIds.icon_video_call_white);
                break;
            case 10:
                if (activity.muteVideoButton != null) activity.muteVideoButton.setImageResource(DrawableIds.icon_video_mute_white);
                break;
            case 11:
                if (activity.muteAudioButton != null) activity.muteAudioButton.setImageResource(DrawableIds.icon_microphone_white);
                break;
            case 12:
                if (activity.muteAudioButton != null) activity.muteAudioButton.setImageResource(DrawableIds.icon_microphone_mute_white);
                break;
            case 13:
                if (activity.attentionRequestButton != null) activity.attentionRequestButton.setImageResource(DrawableIds.hand_down_icon);
                break;
            case 14:
                if (activity.attentionRequestButton != null) activity.attentionRequestButton.setImageResource(DrawableIds.hand_up_icon);
                break;
            case 15:
                if (activity.virtualBackgroundButton != null) activity.virtualBackgroundButton.setImageResource(DrawableIds.background_normal);
                break;
            default:
                if (activity.virtualBackgroundButton != null) activity.virtualBackgroundButton.setImageResource(DrawableIds.background_blur_blurred);
                break;
        }
    }
}
