/*
 * Shows a list of chats at a capped width, taken either from an array of chat ids in the launch
 * extras or, when no ids are given, from a load started on a background thread. onCreate reads the
 * extras and builds the list and its adapter. It then registers for account status events and
 * calls applyAccount at once if a current account already exists. Later CURRENT account events
 * reach the same method through onEvent, so the adapter must exist before the first call.
 * onSaveInstanceState writes the selection and the chat ids back under the same keys that onCreate
 * reads from getExtrasBundle.
 */
package com.rensator.messenger;

import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.chat.settings.ChatListAdapter;
import app.chat.util2.ChatHelper;
import app.chat.util2.DelayedRunnable;
import app.clicks.ActionClickListener;
import app.config.AppConfig2;
import config.ThemeColor;
import helpers.StringUtils;
import app.emoji.EventDispatcher;
import app.picker.ItemClickListener;
import app.store.DatabaseCache;
import app.tasks.TaskRunnable;
import app.ui.BaseActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;

import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.CustomListView;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.ListPlaceholder;

import io.objectbox.exception.DbException;

import java.util.ArrayList;

public class ChatsActivity extends BaseActivity implements AccountStatusMessage.AccountListener {

    /**
     * Shown or hidden only through setPlaceholderText.
     */
    public ListPlaceholder placeholder;

    public ChatListAdapter adapter;

    /**
     * Read from the extras with -1 as the default; applyAccount finishes the activity while it is
     * still -1, so a launch without this extra never shows a list.
     */
    public long selectedUsers;
    /**
     * Null when the extras carry no id array; this decides between a direct lookup and a
     * background load, and whether onCreate shows the progress bar.
     */
    public long[] chatIds;

    public Account account;

    /**
     * A resourceId of -1 means no message and hides the placeholder; any other value is used as a
     * string resource and makes the placeholder visible.
     */
    public static void setPlaceholderText(final ChatsActivity activity, final int resourceId) {
        if(resourceId != -1) {
            activity.placeholder.setText(resourceId);
            activity.placeholder.setVisibility(View.VISIBLE);
        }
        else {
            activity.placeholder.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the account, then either finishes, looks up the given chats, or starts a background
     * load. It is called from onCreate and from every CURRENT account event, so it can run more
     * than once for one activity.
     */
    public final void applyAccount(final Account account) {
        this.account = account;
        // With no selection there is nothing to show, so the activity finishes before the adapter
        // is touched.
        if(this.selectedUsers == -1L) {
            this.finish();
            return;
        }
        this.adapter.accountId = account.getId();
        // The given ids are looked up on the calling thread. That result, or whatever the recovery
        // helper returns after a DbException, is handed to the UI thread as an Object.
        if(this.chatIds != null) {
            final DatabaseCache cache = DatabaseCache.getInstance();
            Object chats;
            try {
                chats = cache.getChatStore().get(this.chatIds);
            } catch (DbException e) {
                chats = StringUtils.recoverFromDbException(cache, e);
            }
            this.runOnUiThread(new TaskRunnable(29, this, chats));
            return;
        }
        // Without ids the load runs on a new thread, and the progress bar shown in onCreate covers
        // this case.
        new Thread(new DelayedRunnable(11, this)).start();
    }

    @Override
    public final int getLayoutId() {
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_chats);

        final Bundle extras = getExtrasBundle();
        this.selectedUsers = extras.getLong(this.getResources().getString(StringResources.key_selected_users), -1L);
        this.chatIds = extras.getLongArray(this.getResources().getString(StringResources.key_chat_ids));

        final ImageView imageView = (ImageView) this.findViewById(ResourceIds.chats_activity_back_button);
        ThemeColors.setColorBackground(imageView, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        imageView.setOnClickListener(new ActionClickListener(7, this));

        final CustomTextView textView = (CustomTextView) this.findViewById(ResourceIds.chats_activity_label);
        textView.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

        final AppConfig2 config = AppConfig2.getInstance();

        String title = config.title;

        textView.setText(title);

        // Get the screen width as minimum
        final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        final int screenWidth = metrics.widthPixels;
        // Get the max width from resources configuration
        final int maxWidth = this.getResources().getDimensionPixelSize(DimenIds.list_max_width);
        // The list takes the screen width but no more than list_max_width; for example, a 1080 px
        // screen with a 720 px limit gives 720, and a 600 px screen gives 600.
        final int useWidth = Math.min(maxWidth, screenWidth);

        final CustomListView chatList = (CustomListView) this.findViewById(ResourceIds.chats_activity_list);
        chatList.setBackgroundColor(ChatHelper.getColorCompat(this.getResources(), ColorIds.activity_background));
        chatList.setHorizontalFadingEdgeEnabled(false);
        chatList.setVerticalFadingEdgeEnabled(false);
        chatList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        chatList.setCacheColorHint(ChatHelper.getColorCompat(this.getResources(), ColorIds.list_background));

        final RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) chatList.getLayoutParams();
        // The params object is changed in place; the list has not been laid out yet in onCreate,
        // so the width applies at its first layout.
        listParams.width = useWidth;

        this.placeholder = (ListPlaceholder) this.findViewById(ResourceIds.chats_activity_placeholder);
        this.placeholder.setImage(DrawableIds.placeholder_conversation);
        this.placeholder.setButton(-1);

        final ChatListAdapter chatAdapter = new ChatListAdapter(this, false);
        this.adapter = chatAdapter;
        // The adapter may be built with option buttons on; they are switched off, and the list is
        // refreshed only when they were on.
        if(chatAdapter.showOptionButtons) {
            chatAdapter.showOptionButtons = false;
            chatAdapter.notifyDataSetChanged();
        }

        chatList.setAdapter(this.adapter);

        chatList.setOnItemClickListener(new ItemClickListener(this, 1));

        // With no given ids, a background load will fill the list, so the progress bar is shown
        // from the start.
        if(this.chatIds == null) {
            this.adapter.showProgressBar(true);
        }

        // Registered before the current-account check, so an account that becomes current later
        // still reaches onEvent; onDestroy removes the same registration.
        EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());

        // A null account means none is current yet; applyAccount then waits for a CURRENT event.
        Account currentAccount = this.controller.getCurrentAccount();
        if (currentAccount != null) {
            this.applyAccount(currentAccount);
        }
    }

    @Override
    public final void onDestroy() {
        EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(this.getResources().getString(StringResources.key_selected_users), this.selectedUsers);
        if(this.chatIds != null) {
            outState.putLongArray(this.getResources().getString(StringResources.key_chat_ids), this.chatIds);
        }
        else {
            // Ids of a background-loaded list are captured for the saved state only; the field
            // stays unset. An empty list saves no ids, and recreation then loads in the
            // background again.
            final ArrayList<Chat> chats = this.adapter.getAllChats();
            if (!chats.isEmpty()) {
                // Ids are copied in adapter order; for example, chats with ids 5, 9 and 12 are
                // saved as [5, 9, 12].
                final long[] ids = new long[chats.size()];
                int index = 0;
                for (Chat chat : chats) {
                    ids[index] = chat.getId();
                    index++;
                }
                outState.putLongArray(this.getResources().getString(StringResources.key_chat_ids), ids);
            }
        }
    }

    @Override
    public void onEvent(AccountStatusMessage message) {
        // Only CURRENT events change the account; every other event type is ignored.
        if(message.getEventType() != AccountStatusMessage.EventType.CURRENT) {
            return;
        }
        final Account currentAccount = message.getAccount();
        this.applyAccount(currentAccount);
    }
}
