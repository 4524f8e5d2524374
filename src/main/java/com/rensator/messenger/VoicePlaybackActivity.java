/*
 * Shows one voice attachment for playback, identified by an id from saved state or intent extras.
 * The activity finishes at once when no id arrives or the id is not in DatabaseCache. Otherwise it
 * puts the attachment's name in the label, hands the attachment to the AudioAttachment view and
 * wires the close button. Volume keys control the music stream until onDestroy restores the
 * default, and the id is saved so a recreated activity shows the same attachment.
 */
package com.rensator.messenger;

import app.clicks.ActionClickListener;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.widget.LinearLayout;

import com.rensator.android.library.model.Attachment;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.AudioAttachment;
import com.rensator.messenger.components.CustomTextView;

import app.store.DatabaseCache;
import app.ui.BaseActivity;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;

import config.ThemeColor;

public class VoicePlaybackActivity extends BaseActivity {

    public long attachmentId = -1;

    @Override
    public final int getLayoutId() {
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_voice_playback);

        if (savedInstanceState != null) {
            attachmentId = savedInstanceState.getLong(getResources().getString(StringResources.key_attachment_id));
        } else {

            // Get extras
            Intent intent = getIntent();
            if(intent != null){
                Bundle bundle = intent.getExtras();
                if(bundle != null) {
                    attachmentId = bundle.getLong(getResources().getString(StringResources.key_attachment_id));
                }
            }
        }
        // attachmentId stays -1 only when there is no saved state and no intent or extras.
        // Bundle.getLong returns 0 for an absent key, so that case reaches the cache lookup
        // instead.
        if(attachmentId == -1){
            finish();
            return;
        }

        Attachment attachment = DatabaseCache.getInstance().getAttachment(attachmentId);
        // Finishing before any view is bound means the layout is never filled for an unknown
        // attachment.
        if(attachment == null){
            finish();
            return;
        }

        LinearLayout layout = findViewById(ResourceIds.voice_playback_layout);

        layout.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

        CustomTextView labelView = findViewById(ResourceIds.voice_playback_label);
        labelView.setText(attachment.getName());

        AudioAttachment attachmentView = findViewById(ResourceIds.voice_playback_attachment_item);
        attachmentView.setAttachment(attachment);

        ActionButton closeButton = findViewById(ResourceIds.voice_playback_close_button);
        closeButton.setStyles(ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        closeButton.setOnClickListener(new ActionClickListener(12, this));

        // Volume keys adjust media volume while playback is on screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putLong(getResources().getString(StringResources.key_attachment_id), attachmentId);
    }

    @Override
    public final void onStop() {
        super.onStop();

        isFinishing();
    }
}
