/*
 * Hosts the main chat list and the chat view, and routes launch intents. Share intents go to
 * ShareActivity, and on a fresh start the account and chat ids in the extras switch accounts and
 * open a chat. onNewIntent only updates the redirect suffix and the screen-wake window options,
 * and onResume handles the one-off rating prompt. A KICKED ChatStatusMessage queues UiTask 17.
 * onKeyDown gives the back key a fixed order of handlers and ends by moving the task to the back
 * rather than finishing.
 */
package com.rensator.messenger;

import app.emoji.EventDispatcher;
import app.platform.NotificationHelper;
import app.store.DatabaseCache;
import app.ui.ChatHostActivity;
import app.ui.BaseActivity;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;
import app.ui.UiTask;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.CustomActionBar;

import config.ThemeColor;

public class MainActivity extends ChatHostActivity implements ChatStatusMessage.ChatStatusListener
{
    /**
     * Static, so it follows the latest onCreate or onDestroy of any instance. It is set only after
     * the finishing check and cleared in onDestroy.
     */
    public static boolean isActive = false;

    public NotificationHelper notificationHelper;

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

        // Stops before any layout or listener setup when the activity is already finishing,
        // leaving the views and the action bar unset.
        if(this.isFinishing())
        {
            return;
        }

        // Created lazily, here or in onNewIntent, whichever runs first while the field is null.
        if(this.notificationHelper == null)
        {
            this.notificationHelper = NotificationHelper.getInstance(this);
        }

        isActive = true;
        this.setContentView(LayoutResources.activity_main);

        RelativeLayout mainLayout = findViewById(ResourceIds.main_layout);

        this.actionBar = findViewById(ResourceIds.action_bar);
        this.actionBar.setMode(0);

        this.mainView = mainLayout.findViewById(ResourceIds.main_view);
        mainView.restoreState(savedInstanceState);

        this.chatView = mainLayout.findViewById(ResourceIds.chat_view);
        if(this.chatView != null)
        {
            this.chatView.restoreState(savedInstanceState);
        }

        Intent intent = this.getIntent();
        if(intent != null)
        {
            String action = intent.getAction();
            String type = intent.getType();
            Bundle extras = intent.getExtras();
            // A share is forwarded only when the intent has both a MIME type and extras, and the
            // main screen keeps loading behind it.
            if(
                "android.intent.action.SEND".equals(action) || "android.intent.action.SEND_MULTIPLE".equals(action)
            )
            {
                if(type != null)
                {
                    // Start share activity
                    if(extras != null)
                    {
                        Intent shareIntent = new Intent(this, ShareActivity.class);
                        shareIntent.setAction(action);
                        shareIntent.setType(type);
                        shareIntent.putExtras(extras);
                        startActivity(shareIntent);
                    }
                }
            }

            // Only on a fresh start. When the activity is recreated with saved state, the views
            // restore themselves above and the launch extras are not applied again.
            if(savedInstanceState == null)
            {
                if(extras != null)
                {
                    long accountId = extras.getLong(getResources().getString(StringResources.key_account_id), -1);
                    long chatId = extras.getLong(getResources().getString(StringResources.key_chat_id), -1);

                    // Switch account
                    if(accountId != -1)
                    {
                        // The account is switched only when it differs from the last used one and
                        // DatabaseCache has it; the chat id is passed along to switchAccount.
                        Account currentAccount = this.controller.getLastUsedAccount();
                        if(currentAccount == null || currentAccount.getId() != accountId)
                        {
                            Account account = DatabaseCache.getInstance().getAccount(accountId);
                            if(account != null)
                            {
                                this.mainView.switchAccount(account, chatId);
                            }
                        }
                    }

                    // Open chat
                    if(chatId != -1)
                    {
                        // The chat is added to mainView only if DatabaseCache knows it, but
                        // openChat runs either way.
                        Chat chat = DatabaseCache.getInstance().getChat(chatId);
                        if(chat != null)
                        {
                            this.mainView.addChat(chat);
                        }
                        this.openChat(chatId, false, true, null, -1L);
                    }
                    else if(accountId != -1)
                    {
                        // With an account id but no chat id, all notifications are cleared and the
                        // chat is refreshed.
                        this.notificationHelper.cancelAll();

                        this.refreshChat();
                    }
                }
            }
        }

        EventDispatcher.getInstance().addListener(this, ChatStatusMessage.getType());
    }

    @Override
    public final void onNewIntent(final Intent intent)
    {
        super.onNewIntent(intent);

        if(this.isFinishing())
        {
            return;
        }

        if(this.notificationHelper == null)
        {
            this.notificationHelper = NotificationHelper.getInstance(this);
        }

        Bundle extras = intent.getExtras();
        if(extras == null)
        {
            return;
        }
        // Each option is applied only when its key is present, so an absent key keeps the current
        // setting instead of resetting it to false.
        if(extras.containsKey(this.getResources().getString(StringResources.key_redirect_url_suffix)))
        {
            this.redirectUrlSuffix = extras.getString(this.getResources().getString(StringResources.key_redirect_url_suffix));
        }

        if(extras.containsKey(this.getResources().getString(StringResources.key_keep_screen_awake)))
        {
            this.setKeepScreenAwake(extras.getBoolean(this.getResources().getString(StringResources.key_keep_screen_awake), false));
        }

        if(extras.containsKey(this.getResources().getString(StringResources.key_turn_screen_on)))
        {
            this.setTurnScreenOn(extras.getBoolean(this.getResources().getString(StringResources.key_turn_screen_on), false));
        }

        if(extras.containsKey(this.getResources().getString(StringResources.key_show_when_locked)))
        {
            this.setShowWhenLocked(extras.getBoolean(this.getResources().getString(StringResources.key_show_when_locked), false));
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Either flag triggers the rating prompt. Both are cleared together, so the prompt appears
        // once until one of them is set again; the update messages are shown on every resume.
        if(BaseActivity.wasUpdated || BaseActivity.loggingEnabled)
        {
            BaseActivity.wasUpdated = false;
            BaseActivity.loggingEnabled = false;
            this.askForRating(true);
        }

        this.showNeedToUpdateMessages();
    }

    @Override
    public final void onDestroy()
    {
        EventDispatcher.getInstance().removeListener(this, ChatStatusMessage.getType());
        isActive = false;

        super.onDestroy();
    }

    @Override
    public final boolean isContentShown()
    {
        return false;
    }

    @Override
    public void onEvent(ChatStatusMessage message)
    {
        Chat chat = message.getChat();

        ChatStatusMessage.EventType type = message.getEventType();
        // Only KICKED events that carry a chat are acted on, through UiTask 17 queued on the UI
        // thread.
        if(chat != null && type == ChatStatusMessage.EventType.KICKED)
        {
            this.runOnUiThread(new UiTask(17, this, chat));
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The menu and search keys do their work and still fall through to super.onKeyDown; only
        // back can consume the event here.
        if(keyCode == KeyEvent.KEYCODE_MENU)
        {
            this.invalidateOptionsMenu();
        }
        else if(keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            if(this.mainView != null)
            {
                this.mainView.setSearchFieldFocused(true);
            }
            this.refreshChat();
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back is offered to handlers in order and stops at the first that consumes it: the
            // chat view, the popups, the search field, and finally moving the task to the
            // background.
            if(this.chatView != null)
            {
                if(this.chatView.handleBack())
                {
                    return true;
                }
            }

            // Close the most recently opened popup first
            if(this.popupWindows.size() > 0)
            {
                PopupWindow popupWindow = (PopupWindow) this.popupWindows.get(this.popupWindows.size()-1);
                popupWindow.dismiss();
                // The popup is removed from popupWindows after it is dismissed, so the next back
                // press reaches the entry before it.
                this.popupWindows.remove(popupWindow);
                return true;
            }

            if(this.mainView != null)
            {
                // With text in the visible search field, back only removes focus and the activity
                // stays in front.
                if(!this.mainView.isSearchFieldEmpty() && this.mainView.searchField.getVisibility() == View.VISIBLE)
                {
                    this.mainView.setSearchFieldFocused(false);
                    return true;
                }

                // With an empty search field, back still only clears focus when the field has it;
                // the null check covers a missing searchField.
                boolean searchFieldFocused = this.mainView.searchField != null && this.mainView.searchField.isFocused();
                if(searchFieldFocused)
                {
                    this.mainView.setSearchFieldFocused(false);
                    return true;
                }
            }

            try
            {
                // moveTaskToBack(true) keeps the activity alive in the background instead of
                // finishing it. If it returns false or throws NullPointerException, the default
                // back handling in super runs.
                boolean moved = this.moveTaskToBack(true);
                if(moved)
                {
                    return true;
                }
            }
            catch(NullPointerException e)
            {
                // Fall through to the default handling
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final CustomActionBar getCustomActionBar()
    {
        // Null until onCreate finds it, and it stays null if onCreate returned early because the
        // activity was finishing.
        return this.actionBar;
    }

}
