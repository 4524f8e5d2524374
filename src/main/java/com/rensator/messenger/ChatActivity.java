package com.rensator.messenger;

import app.clicks.ActionClickListener;
import app.ui.ChatHostActivity;
import app.ui.LayoutResources;
import app.ui.ResourceIds;

import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.view.KeyEvent;

import com.rensator.messenger.components.CustomActionBar;

import config.ThemeColor;

/**
 * One chat on its own screen, started by openChat when the host has no chat view beside the chat
 * list. The chat id, search text and message id come in the extras under the keys the chat view
 * reads back from a saved state.
 */
public class ChatActivity extends ChatHostActivity
{
    public CustomActionBar actionBar;

    @Override
    public final int getLayoutId()
    {
        return ThemeColors.colorOf(ThemeColor.TOP);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(this.isFinishing())
        {
            return;
        }

        this.setContentView(LayoutResources.activity_chat);

        this.actionBar = findViewById(ResourceIds.action_bar);
        this.actionBar.setMode(1);
        this.actionBar.setOnBackClickListener(new ActionClickListener(6, this));

        this.chatView = findViewById(ResourceIds.chat_view);
        // A recreated screen restores its own state. A new one opens the chat from the extras.
        this.chatView.restoreState(savedInstanceState != null ? savedInstanceState : this.getIntent().getExtras());
    }

    @Override
    public final boolean isContentShown()
    {
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK && this.chatView != null && this.chatView.handleBack())
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final CustomActionBar getCustomActionBar()
    {
        return this.actionBar;
    }
}
