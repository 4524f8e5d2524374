/*
 * A screen with a back button, a title, an action text, an indeterminate progress circle and an
 * image, bound to one chat id from the launch extras. On the first resume with a valid id, it
 * checks connectivity and either shows a toast and finishes, or starts background UiTask 25 with a
 * random 16-character string.
 */
package com.rensator.messenger;

import app.clicks.ActionClickListener;

import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.widget.ImageView;

import com.rensator.android.library.components.ProgressCircle;
import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.components.CustomTextView;

import java.util.UUID;

import config.ThemeColor;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;

import app.ui.BaseActivity;
import app.ui.LayoutResources;
import app.ui.StringResources;
import app.ui.DimenIds;
import app.ui.UiTask;

public class QRCodeActivity extends BaseActivity {

    public ChatManager2 chat_manager;

    public CustomTextView qr_code_action_text;
    public ProgressCircle qr_code_progress;
    public ImageView qr_code_image;

    /**
     * Guards onResume so the task starts at most once per instance. It is not saved, so a
     * recreated activity starts it again.
     */
    public boolean qr_load_started;

    public long chat_id;

    @Override
    public final void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_qrcode);

        // The value -1 means no chat id was passed, and onResume then does nothing.
        chat_id = getExtrasBundle().getLong(getResources().getString(StringResources.key_chat_id), -1);

        chat_manager = ChatManager2.getInstance(this);

        qr_load_started = false;

        ImageView qr_code_back_button = findViewById(app.ui.ResourceIds.qr_code_back_button);
        ThemeColors.setColorBackground(qr_code_back_button, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        qr_code_back_button.setOnClickListener(new ActionClickListener(10, this));

        CustomTextView label = findViewById(app.ui.ResourceIds.qr_code_activity_label);
        label.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

        qr_code_action_text = findViewById(app.ui.ResourceIds.qr_code_action_text);

        qr_code_progress = findViewById(app.ui.ResourceIds.qr_code_progress);
        qr_code_progress.setIndeterminate(true);
        qr_code_progress.setMaximumSize(getResources().getDimensionPixelSize(DimenIds.qr_code_progress_max_size));

        qr_code_image = findViewById(app.ui.ResourceIds.qr_code_image);
    }

    @Override
    public final void onResume(){
        super.onResume();

        if(qr_load_started) return;
        if(chat_id == -1) return;

        // The flag is set before the connectivity check, so a later resume cannot repeat the toast
        // or start a second task.
        qr_load_started = true;

        if(!AppEnvironment.isConnected(this)) {
            ChatHelper.showToast(this, ResourceIds.hash_64e0b9bc128b489b66fa6489848ed474);
            finish();
            return;
        }

        // A UUID string has 36 characters including four hyphens. Removing the hyphens leaves 32
        // hex characters, and the first 16 of those are passed to the task.
        String random = UUID.randomUUID().toString();
        random = random.replace("-", "");
        String part = random.substring(0, 16);

        new Thread(new UiTask(25, this, part)).start();
    }

    @Override
    public final int getLayoutId() {
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // The chat id is saved only when it holds a real value, not -1.
        if(chat_id != -1) {
            bundle.putLong(getResources().getString(StringResources.key_chat_id), chat_id);
        }
    }
}
