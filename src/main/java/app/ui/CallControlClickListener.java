/*
 * Handles clicks on call-screen controls, with the type code chosen at construction picking the
 * action: leave, switch camera, toggle the blur background, toggle an attention request, toggle
 * video or audio mute, enter picture-in-picture, or send a mute request. Most actions go through
 * the activity's ConferenceCallManager and read its room info, publication and local stream. The
 * background and attention toggles each start a new Thread per click, so onClick returns at once.
 * They are sent only when the room is live and both the room id and publication id are known and
 * non-empty.
 */
package app.ui;

import android.view.View;

import app.chat.util.ChatHelper;
import app.chat.util.PermissionResultListener;
import app.emoji.AnalyticsTracker;
import app.emoji.AttentionRequestTask;
import app.emoji.CameraSwitchCallback;
import app.emoji.ChatCallState;
import app.emoji.ConferenceCallManager;
import app.emoji.VirtualBackgroundTask;
import webrtc.RoomInfo;
import app.task.DispatchTask;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.CallActivity;

import owt.base.MediaConstraints;
import owt.base.Publication;

public final class CallControlClickListener implements View.OnClickListener {
    /**
     * Picks the action in onClick; any value above 6 takes the default mute-request branch.
     */
    public final int type;
    public final CallActivity activity;

    public CallControlClickListener(CallActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PermissionResultListener l0, l1;
        CallActivity ca = this.activity;
        Chat room = null;
        switch (this.type) {
            case 0:
                // Outside a call the button just closes the screen.
                if (ca.callManager.isInCall()) {
                    ca.callManager.endCall2();
                } else {
                    ca.finish();
                }
                break;
            case 1:
                ConferenceCallManager cm = ca.callManager;
                AnalyticsTracker.logger.debug("v.switchCamera()");
                // Nothing happens when there is no audioTrack; the switch result comes back
                // through CameraSwitchCallback.
                if (cm.audioTrack != null) {
                    try {
                        cm.audioTrack.switchCamera(new CameraSwitchCallback(cm));
                    } catch (NullPointerException e) {}
                }
                break;
            case 2:
                cm = ca.callManager;
                // The requested state is the negation of userUpdating, e.g. false gives
                // enable=true.
                boolean enable = !cm.userUpdating;
                AnalyticsTracker.logger.debug("v.setVirtualBackground() enabled:" + enable + " type:blur");
                // All three guards must pass: live room, non-empty roomId and non-empty
                // publication id; otherwise the click is dropped with no message.
                if (cm.isRoomLive()) {
                    Account ac = cm.account;
                    RoomInfo info = cm.roomInfo;
                    String key = info == null ? null : info.roomId;
                    if ((key != null) && !key.isEmpty()) {
                        Publication pub = cm.publication;
                        String id = pub == null ? null : pub.id();
                        if ((id != null) && !id.isEmpty()) {
                            new Thread(new VirtualBackgroundTask(cm, ac, key, id, enable)).start();
                        }
                    }
                }
                break;
            case 3:
                cm = ca.callManager;
                AnalyticsTracker.logger.debug("v.toggleAttentionRequest() isRequestingAttention:" + cm.streamSubscribing);
                if (cm.isRoomLive()) {
                    Account ac = cm.account;
                    RoomInfo info = cm.roomInfo;
                    String key = info == null ? null : info.roomId;
                    if ((key != null) && !key.isEmpty()) {
                        Publication pub = cm.publication;
                        String id = pub == null ? null : pub.id();
                        if ((id != null) && !id.isEmpty()) {
                            // The new attention state sent is the negation of streamSubscribing,
                            // the same value the debug line above logs.
                            new Thread(new AttentionRequestTask(cm, ac, key, id, !cm.streamSubscribing)).start();
                        }
                    }
                }
                break;
            case 4:
                cm = ca.callManager;
                AnalyticsTracker.logger.debug("v.toggleVideoMute()");
                // Toggles from the current state: muted video is unmuted, otherwise it is muted;
                // with no local stream the click does nothing.
                if (cm.localStream != null) {
                    if (cm.localStream.isVideoMuted()) {
                        cm.unmuteTrack(MediaConstraints.TrackKind.VIDEO);
                    } else {
                        cm.muteTrack(MediaConstraints.TrackKind.VIDEO);
                    }
                }
                break;
            case 5:
                cm = ca.callManager;
                AnalyticsTracker.logger.debug("v.toggleAudioMute()");
                if (cm.localStream != null) {
                    // Same toggle as the video branch, for the audio track.
                    if (cm.localStream.isAudioMuted()) {
                        cm.unmuteTrack(MediaConstraints.TrackKind.AUDIO);
                    } else {
                        cm.muteTrack(MediaConstraints.TrackKind.AUDIO);
                    }
                }
                break;
            case 6:
                ca.enterPictureInPicture();
                break;
            default:
                // With a room key, DispatchTask type 14 is sent with false for the selected
                // stream, only when a stream is selected and room info exists.
                if (ca.callManager.hasRoomKey()) {
                    cm = ca.callManager;
                    String id = cm.getSelectedStreamId();
                    if (id != null) {
                        RoomInfo info = cm.roomInfo;
                        if (info != null) {
                            String roomId = info.roomId;
                            new Thread(new DispatchTask(14, cm, roomId, id, false)).start();
                        }
                    }
                } else {
                    // Check if we can send a mute request
                    ChatCallState ch = ca.conferenceHelper;
                    room = ca.chat;
                    Account ac = ch.account;
                    // Without a chat or account, or with a private account, the mute request is
                    // sent at once with false.
                    if ((room == null) || (ac == null) || ac.isPrivateAccount()) {
                        ca.callManager.sendMuteRequest(false);
                    } else if (ch.isRecordingAllowed(room) && room.isFeatureConferenceRecording() && room.isFeatureConferenceRecordingAudioOnly()) {
                        // Show a choice dialog
                        l0 = new PermissionResultListener(ca, 0);
                        l1 = new PermissionResultListener(ca, 1);
                        // The dialog appears only when recording is allowed and the chat has
                        // audio-only conference recording; the positive button gets listener 1 and
                        // the negative gets listener 0.
                        ChatHelper.showResourceDialog(ca, ResourceIds.recording_choice_title,
                                ResourceIds.recording_choice_positive, l1, ResourceIds.recording_choice_negative, l0, true);
                    } else {
                        // Every other case, e.g. recording allowed but not audio-only, sends the
                        // request directly.
                        ca.callManager.sendMuteRequest(false);
                    }
                }
                break;
        }
    }
}
