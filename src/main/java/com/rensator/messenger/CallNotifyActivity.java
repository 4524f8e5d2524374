package com.rensator.messenger;

import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;
import app.error.MissingModelException;
import app.platform.NotificationHelper;
import app.store.DatabaseCache;
import app.ui.BaseActivity;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;
import app.ui.VibrateTask;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.media.session.ThemeColors;
import android.widget.TextView;

import com.rensator.android.library.messages.CallStatusMessage;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessagePayload;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.Avatar;
import com.rensator.messenger.components.CallAnswerView;

import java.util.HashMap;

import config.ThemeColor;
import types.MessagePayloadType;
import widgets.AnswerListener;

/**
 * The incoming call screen. It rings and vibrates until the call is answered, declined or ended
 * elsewhere. Answering opens CallActivity for the chat.
 */
public class CallNotifyActivity extends BaseActivity implements AnswerListener, CallStatusMessage.CallStatusListener
{
    /**
     * The open call screens by chat id.
     */
    public static final HashMap<Long, CallNotifyActivity> activeInstances = new HashMap<>();

    public Chat chat;
    public String roomId;

    public AudioManager audioManager;
    public Vibrator vibrator;
    public VibrationEffect vibrationEffect;
    public long[] vibratePattern;
    public Ringtone ringtone;
    public Handler handler3;
    public VibrateTask vibrateRunnable;

    /**
     * Shows the incoming call notification for a started conference. Its content intent opens this
     * screen where the device and settings allow it.
     */
    public static void showCallNotification(final Context context, final MessageData messageData, final Chat chat)
    {
        UserInfo user = null;
        try
        {
            user = messageData.getUser();
        }
        catch(MissingModelException e)
        {
            // The notification falls back to the chat avatar
        }
        // A stored message keeps its room in its conference payload; its own room id is temporary
        // and is cleared when the message is saved.
        MessagePayload conference = messageData.getMessagePayload(MessagePayloadType.CONFERENCE);
        String roomId = conference != null ? conference.getRoomId() : messageData.getRoomId();
        NotificationHelper.getInstance(context).showCallNotification(chat, user, roomId, 0);
    }

    @Override
    public final int getLayoutId()
    {
        return ThemeColors.colorOf(ThemeColor.TOP);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        long chatId = extras != null ? extras.getLong(getResources().getString(StringResources.key_chat_id), -1L) : -1L;
        if(chatId != -1L)
        {
            this.chat = DatabaseCache.getInstance().getChat(chatId);
        }
        // Without a chat there is no call to answer.
        if(this.chat == null)
        {
            finish();
            return;
        }
        this.roomId = extras.getString(getResources().getString(StringResources.key_webtrc_room_id));

        setShowWhenLocked(true);
        setTurnScreenOn(true);
        setContentView(LayoutResources.activity_notify);

        findViewById(ResourceIds.notify_activity_layout).setBackgroundColor(ThemeColors.colorOf(ThemeColor.TOP));

        final Avatar avatar = findViewById(ResourceIds.notify_activity_avatar);
        avatar.setChat(this.chat);

        final TextView name = findViewById(ResourceIds.notify_activity_name);
        name.setText(this.chat.getSubject());

        final CallAnswerView answerView = findViewById(ResourceIds.notify_activity_call_answer_view);
        answerView.setSimpleMode(PreferenceStore.getInstance(this).getBoolean(".simple_call_notify_screen", false));
        answerView.setAnswerListener(this);

        activeInstances.put(chatId, this);
        EventDispatcher.getInstance().addListener(this, CallStatusMessage.getType());

        startAlerts();
    }

    @Override
    public final void onDestroy()
    {
        EventDispatcher.getInstance().removeListener(this, CallStatusMessage.getType());
        stopAlerts();
        if(this.chat != null && activeInstances.get(this.chat.getId()) == this)
        {
            activeInstances.remove(this.chat.getId());
        }
        super.onDestroy();
    }

    /**
     * Rings with the default ringtone unless the ringer is silent or on vibrate, and, with call
     * vibration on, starts the vibration loop, which itself skips the vibration in silent mode.
     */
    public final void startAlerts()
    {
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.vibratePattern = NotificationHelper.getInstance(this).getDefaultVibration();
        this.handler3 = new Handler();

        if(this.audioManager != null && this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
        {
            this.ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if(this.ringtone != null)
            {
                this.ringtone.play();
            }
        }

        // The vibration loop runs only while the call vibration setting is on.
        if(PreferenceStore.getInstance(this).getBoolean(".call_notification_vibrate", true))
        {
            this.vibrateRunnable = new VibrateTask(this, 0);
            this.handler3.post(this.vibrateRunnable);
        }
    }

    @Override
    public final void stopAlerts()
    {
        if(this.handler3 != null && this.vibrateRunnable != null)
        {
            this.handler3.removeCallbacks(this.vibrateRunnable);
        }
        if(this.vibrator != null)
        {
            this.vibrator.cancel();
        }
        if(this.ringtone != null && this.ringtone.isPlaying())
        {
            this.ringtone.stop();
        }
    }

    @Override
    public final void openCallActivity()
    {
        stopAlerts();

        Intent intent = new Intent(this, CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(getResources().getString(StringResources.key_chat_id), this.chat.getId());
        if(this.roomId != null)
        {
            intent.putExtra(getResources().getString(StringResources.key_webtrc_room_id), this.roomId);
        }
        // Action 3 answers the call
        intent.putExtra(getResources().getString(StringResources.key_call_action_type), 3);
        startActivity(intent);

        finish();
    }

    /**
     * A call of this chat that is answered, declined or ended elsewhere closes the screen.
     */
    @Override
    public void onEvent(final CallStatusMessage message)
    {
        Chat eventChat = message.getChat();
        if(eventChat == null || this.chat == null || eventChat.getId() != this.chat.getId()) return;

        CallStatusMessage.EventType type = message.getEventType();
        if(type == CallStatusMessage.EventType.ANSWERED_CALL || type == CallStatusMessage.EventType.DECLINED_CALL
                || type == CallStatusMessage.EventType.CALL_ENDED || type == CallStatusMessage.EventType.CALL_TIMED_OUT)
        {
            stopAlerts();
            runOnUiThread(new VibrateTask(this, 1));
        }
    }
}
