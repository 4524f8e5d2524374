/*
 * Runs one of several short UI-side actions, chosen by kind, on an object passed in as target,
 * with a boolean flag as its only other input. Most kinds report the outcome of background work:
 * TaskRunnable builds kind 0 and kind 6 instances with its own success result and posts them to a
 * view or activity, and the branch then hides an action sheet and shows a toast. Kind 1 instead
 * drives a spinning progress arc by re-posting the circle's spinRunnable every 15 ms, and it keeps
 * its grow-or-shrink direction in flag between runs. Kinds 5 and 7 continue a SAML sign-in, either
 * by opening the identity provider page or by sending the provider's answer to the server.
 */
package app.clicks;

import app.chat.util.ChatUpdateTask;
import app.chat.settings.ProfileActionListener;
import config.AppConfig;
import app.error.MessageServerException;
import app.ui2.ChatListItemView;
import app.listeners.ItemSelectListener;
import app.task.DispatchTask;
import app.ui.BaseActivity;
import app.ui.StringResources;
import app.chat.util2.ChatHelper;
import app.chat.util2.DelayedRunnable;
import helpers.StringUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.EmojiResourceIds;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.components.ProgressCircle;
import com.rensator.android.library.components.RecordingStatusView;
import com.rensator.messenger.CallActivity;
import com.rensator.messenger.ChatSettingsActivity;
import com.rensator.messenger.IdpActivity;
import com.rensator.messenger.ProfileActivity;
import com.rensator.messenger.WebActivity;
import com.rensator.messenger.components.Avatar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). Each value expects target to be one specific type, and a
     * mismatch fails at the cast with a ClassCastException.
     */
    public final int kind;
    /**
     * The object the branch acts on. Its type depends on kind, for example a ProgressCircle for
     * kind 1 or a WebActivity for kind 7.
     */
    public final Object target;
    /**
     * The outcome or mode passed in by the caller. Only kind 1 writes it, where it holds the arc's
     * current direction from one run to the next.
     */
    public boolean flag;

    public DispatchRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Only kinds 5 and 7 read this. Kind 7 hands it to onResult, so null reaches the activity
        // only when no SAML data was present.
        String result = null;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                {
                    boolean success = this.flag;
                    // task.first holds the Context and task.owner the ActionSheet, as laid out by
                    // the TaskRunnable constructor for its kind 0.
                    TaskRunnable task = (TaskRunnable) target;
                    if (!success) {
                        ChatHelper.showToastWithOptions((Context) task.first,
                                ResourceIds.hash_29718200d68a854664b7d39fb58b4801, true, true);
                    }
                    ((ActionSheet) task.owner).hide();
                    return;
                }
            case 1:
                {
                    ProgressCircle circle = (ProgressCircle) target;
                    // Only a spinning, visible circle advances and reschedules; visibility 0 is
                    // View.VISIBLE. Otherwise the branch returns without posting again, which ends
                    // the animation loop.
                    if (circle.spinning && circle.getVisibility() == 0) {
                        // the arc grows while the flag is set and shrinks otherwise
                        if (this.flag) {
                            circle.sweepAngle += 3.0F;
                        } else {
                            circle.sweepAngle -= 3.0F;
                        }
                        // Growing from 359 gives 362, which clamps to 360 and switches to
                        // shrinking. Shrinking from 2 gives -1, which resets to 1 and switches
                        // back to growing, so the sweep stays between 1 and 360.
                        float sweep = circle.sweepAngle;
                        if (sweep > 360.0F) {
                            circle.sweepAngle = 360.0F;
                            this.flag = false;
                        } else if (sweep <= 0.0F) {
                            circle.sweepAngle = 1.0F;
                            this.flag = true;
                        }
                        // The start angle advances on every frame, by 6 degrees while growing and
                        // by 9 while shrinking.
                        if (this.flag) {
                            circle.startAngle += 6.0F;
                        } else {
                            circle.startAngle += 9.0F;
                        }
                        // The angle wraps to 0 rather than dropping by 360, so 357 plus 6 becomes
                        // 0, not 3.
                        if (circle.startAngle > 360.0F) {
                            circle.startAngle = 0.0F;
                        }
                        // Redraws the circle, then queues the next frame 15 ms later.
                        circle.invalidate();
                        circle.postDelayed(circle.spinRunnable, 15L);
                    }
                    return;
                }
            case 2:
                {
                    boolean success = this.flag;
                    // action.payload is the activity the toast is shown on.
                    ChatUpdateTask action = (ChatUpdateTask) target;
                    // Three outcomes: failure, success with action.enabled set, and success
                    // without it each get their own message.
                    if (!success) {
                        ChatHelper.showToast((BaseActivity) action.payload, ResourceIds.hash_6609dd239e143d00002123326c5e4aad);
                    } else if (action.enabled) {
                        ChatHelper.showToast((BaseActivity) action.payload, ResourceIds.hash_a059967ccd865190e92e62b7ee0d4da0);
                    } else {
                        ChatHelper.showToast((BaseActivity) action.payload, ResourceIds.hash_a79ef0109a6ce86c6978a47afad619b0);
                    }
                    return;
                }
            case 3:
                {
                    CallActivity activity = (CallActivity) target;
                    RecordingStatusView view = activity.recordingStatusView;
                    boolean recording = this.flag;
                    // The status view and the record button icon both follow flag, so they switch
                    // together between recording and idle.
                    view.setRecording(recording);
                    if (recording) {
                        activity.recordButton.setImageResource(EmojiResourceIds.emoji_1f534);
                    } else {
                        activity.recordButton.setImageResource(EmojiResourceIds.emoji_26aa);
                    }
                    return;
                }
            case 4:
                {
                    // triple.target is the ChatSettingsActivity. triple.value and triple.extra are
                    // two lists whose combined size picks the message.
                    DispatchTask triple = (DispatchTask) target;
                    ((ChatSettingsActivity) triple.target).dismissPopup();
                    // The popup is dismissed first in both outcomes. On success the message is
                    // shown as text with an optional count; on failure it is shown by resource id.
                    if (this.flag) {
                        int size = ((List) triple.value).size();
                        // A combined size of exactly 1 selects one message, and any other total,
                        // including 0, selects the other. For example, lists of 1 and 0 items give
                        // the first.
                        if (((List) triple.extra).size() + size == 1) {
                            String string = ((ChatSettingsActivity) triple.target).getResources()
                                    .getString(ResourceIds.hash_cc1c413b9fc3ffb8162f53e15bb2f873);
                            // A positive savedIndex is appended in parentheses, so savedIndex 2
                            // gives the message followed by " (2)".
                            String text = ((ChatSettingsActivity) triple.target).savedIndex > 0
                                    ? string + " (" + ((ChatSettingsActivity) triple.target).savedIndex + ")" : string;
                            ChatHelper.showTextToast((ChatSettingsActivity) triple.target, text, false, true);
                        } else {
                            String string = ((ChatSettingsActivity) triple.target).getResources()
                                    .getString(ResourceIds.hash_a59d1923f243fc7634579a549ecdb399);
                            String text = ((ChatSettingsActivity) triple.target).savedIndex > 0
                                    ? string + " (" + ((ChatSettingsActivity) triple.target).savedIndex + ")" : string;
                            ChatHelper.showTextToast((ChatSettingsActivity) triple.target, text, false, true);
                        }
                    } else {
                        int size = ((List) triple.value).size();
                        if (((List) triple.extra).size() + size == 1) {
                            ChatHelper.showToast((ChatSettingsActivity) triple.target, ResourceIds.hash_7d2857e4232374661164c9517e41e786);
                        } else {
                            ChatHelper.showToast((ChatSettingsActivity) triple.target, ResourceIds.hash_5b925f42fc090bc037f2968d8fa7816b);
                        }
                    }
                    return;
                }
            case 5:
                {
                    boolean external = this.flag;
                    // redirect.activity is the IdpActivity whose SAML fields are read here and, on
                    // the external path, rewritten.
                    DelayedRunnable redirect = (DelayedRunnable) target;
                    // With flag set, the provider page opens in an outside app through a VIEW
                    // intent. Otherwise it loads inside WebActivity.
                    if (external) {
                        // UTF-8 is a charset every Java platform must support, so this catch is
                        // not expected to run.
                        try {
                            IdpActivity activity = (IdpActivity) redirect.activity;
                            // The location is URL-encoded with UTF-8, then Base64-encoded, and
                            // stored back into idpUrl. The activity therefore keeps the encoded
                            // form after this runs.
                            activity.idpUrl = URLEncoder.encode(activity.idpUrl, "UTF-8");
                            IdpActivity encoded = (IdpActivity) redirect.activity;
                            byte[] bytes = encoded.idpUrl.getBytes();
                            // Base64 without line wraps; a single zero byte gives no location
                            encoded.idpUrl = bytes != null && (bytes.length != 1 || bytes[0] != 0)
                                    ? StringUtils.bytesToString(Base64.encode(bytes, 2)) : result;
                        } catch (UnsupportedEncodingException e) {}
                        // Removing msrv/ from the configured server URL gives the base, so a base
                        // ending in msrv/ yields base/saml/redirect/, then the login id, a slash
                        // and the encoded location.
                        String url = AppConfig.getInstance().serverUrl.replace("msrv/", "") + "saml/redirect/"
                                + ((IdpActivity) redirect.activity).samlLoginId + "/"
                                + ((IdpActivity) redirect.activity).idpUrl;
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        // If no app can handle the URL, the user sees a toast and the sign-in
                        // activity closes.
                        try {
                            ((IdpActivity) redirect.activity).startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ChatHelper.showToast((IdpActivity) redirect.activity, ResourceIds.hash_55b83a76eb9029dadfe640096e840c96);
                            ((IdpActivity) redirect.activity).finish();
                        }
                    } else {
                        // The four extras use keys read from string resources. The request type is
                        // also passed as the request code for the result.
                        Intent intent = new Intent((IdpActivity) redirect.activity, WebActivity.class);
                        intent.putExtra(((IdpActivity) redirect.activity).getResources().getString(StringResources.key_saml_identity_provider),
                                ((IdpActivity) redirect.activity).samlIdentityProvider);
                        intent.putExtra(((IdpActivity) redirect.activity).getResources().getString(StringResources.key_saml_login_id),
                                ((IdpActivity) redirect.activity).samlLoginId);
                        intent.putExtra(((IdpActivity) redirect.activity).getResources().getString(StringResources.key_saml_location),
                                ((IdpActivity) redirect.activity).idpUrl);
                        intent.putExtra(((IdpActivity) redirect.activity).getResources().getString(StringResources.key_request_type),
                                ((IdpActivity) redirect.activity).requestType);
                        IdpActivity activity = (IdpActivity) redirect.activity;
                        activity.startActivityForResult(intent, activity.requestType);
                    }
                    return;
                }
            case 6:
                {
                    // This is posted by TaskRunnable kind 8 after it tries to send a verification
                    // request. task.third is the ItemSelectListener whose activity is a
                    // ProfileActivity.
                    TaskRunnable task = (TaskRunnable) target;
                    ((ActionSheet) task.owner).hide();
                    // The sheet is hidden before the toast, and flag picks the sent or the
                    // not-sent message.
                    if (this.flag) {
                        ChatHelper.showToast((ProfileActivity) ((ItemSelectListener) task.third).activity,
                                ResourceIds.hash_a563efefb8239e9cff38ec4c647823d2);
                    } else {
                        ChatHelper.showToast((ProfileActivity) ((ItemSelectListener) task.third).activity,
                                ResourceIds.hash_6e6f571bfda49f06b2dd6302e71f0f77);
                    }
                    return;
                }
            case 7:
                {
                    boolean accepted = this.flag;
                    // flag chooses between accepting with the stored SAML response and rejecting
                    // with the stored SAML artifact. Both calls take the identity provider and the
                    // login id as their first two arguments.
                    WebActivity activity = (WebActivity) target;
                    if (accepted) {
                        String data = activity.samlResponse;
                        if (data != null) {
                            AccountManager manager = activity.chatManager;
                            String requestId = activity.samlIdentityProvider;
                            String requestKey = activity.samlLoginId;
                            try {
                                result = manager.api.accept(requestId, requestKey, data);
                            } catch (MessageServerException e) {}
                            // A server error and an empty reply both become the empty string.
                            // onResult gets null only when the chosen SAML field was null and no
                            // call was made.
                            if (result == null || result.isEmpty()) {
                                result = "";
                            }
                        }
                    } else {
                        String data = activity.samlArtifact;
                        if (data != null) {
                            AccountManager manager = activity.chatManager;
                            String requestId = activity.samlIdentityProvider;
                            String requestKey = activity.samlLoginId;
                            try {
                                result = manager.api.reject(requestId, requestKey, data);
                            } catch (MessageServerException e) {}
                            if (result == null || result.isEmpty()) {
                                result = "";
                            }
                        }
                    }
                    activity.onResult(result);
                    return;
                }
            case 8:
                {
                    // This TaskRunnable is the one in app.chat.settings, not the one in this
                    // package. Its value is the ActionSheet and its target the
                    // ProfileActionListener.
                    app.chat.settings.TaskRunnable task = (app.chat.settings.TaskRunnable) target;
                    ((ActionSheet) task.value).dismiss();
                    if (this.flag) {
                        ChatHelper.showToastWithOptions(((ProfileActionListener) task.target).adapter.activity,
                                ResourceIds.hash_248336101b461380a4b2391a7625493d, false, true);
                    } else {
                        ChatHelper.showToastWithOptions(((ProfileActionListener) task.target).adapter.activity,
                                ResourceIds.hash_0dcf77eaf38ec32a6d5f7b25de3025c2, false, true);
                    }
                    return;
                }
            case 9:
                {
                    // triple.extra is the ActionSheet, triple.target the ProfileActionListener,
                    // and triple.value the string appended to the success message.
                    DispatchTask triple = (DispatchTask) target;
                    ((ActionSheet) triple.extra).dismiss();
                    if (this.flag) {
                        // The message is built in builder, then triple.value is appended to it.
                        StringBuilder builder = new StringBuilder();
                        org.bouncycastle.crypto.io.StringHelper.appendString(((ProfileActionListener) triple.target).adapter.activity.getResources(),
                                ResourceIds.hash_e539210b9694898a4f8760b46fc323d4, builder, " ");
                        String text = builder.append((String) triple.value).toString();
                        ChatHelper.showTextToast(((ProfileActionListener) triple.target).adapter.activity, text, true, true);
                        // On success the listener's view is disabled; a null view is skipped.
                        View button = ((ProfileActionListener) triple.target).view;
                        if (button != null) {
                            button.setEnabled(false);
                        }
                    } else {
                        ChatHelper.showToast(((ProfileActionListener) triple.target).adapter.activity,
                                ResourceIds.hash_07366731bfe6dcc67ff79045ccd6cdde);
                    }
                    return;
                }
            default:
                {
                    // Any kind not listed above lands here and treats target as a
                    // ChatListItemView. flag sets whether its avatar shows the composing state,
                    // and a missing avatar is skipped.
                    Avatar avatar = ((ChatListItemView) target).avatar;
                    if (avatar != null) {
                        avatar.setComposing(this.flag);
                    }
                    return;
                }
        }
    }

    /**
     * Builds the kind 1 spinner step for a circle. flag starts true, so the first frames grow the
     * arc.
     */
    public DispatchRunnable(ProgressCircle circle) {
        kind = 1;
        this.target = circle;
        flag = true;
    }
}
