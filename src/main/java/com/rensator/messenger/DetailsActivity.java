/*
 * Shows the users attached to one message in one of three modes chosen by the launch extras, under
 * a header that can count them. onCreate reads the message id, mode and saved scroll position, and
 * finishes while the mode is still 0. Otherwise it builds the header and a list added to the
 * layout in code, registers for message status events and calls loadMessageUsers. Mode 3 collects
 * likers from the message payload on the calling thread and passes them to showUsers, while modes
 * 1 and 2 start a DetailsLoadTask on a new thread. An UPDATED event for the same message posts a
 * DelayedRunnable to the UI thread.
 */
package com.rensator.messenger;

import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.chat.settings.MemberListAdapter;
import app.chat.util2.ChatHelper;
import app.chat.util2.DelayedRunnable;
import config.ThemeColor;
import app.emoji.EventDispatcher;
import app.pager.PageTypes;
import app.error.MissingModelException;
import types.MessagePayloadType;
import app.store.DatabaseCache;
import app.ui.BaseActivity;
import app.ui.ColorIds;
import app.ui.DetailsClickListener;
import app.ui.DetailsLoadTask;
import app.ui.DimenIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;

import com.rensator.android.library.R;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessagePayload;
import com.rensator.android.library.model.MessagePayloadUser;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.CustomListView;
import com.rensator.messenger.components.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class DetailsActivity extends BaseActivity implements MessageStatusMessage.MessageStatusListener {

    /**
     * Same value as the 0 mode on which onCreate finishes and which onSaveInstanceState does not
     * write.
     */
    public static final int NONE = 0;

    /**
     * Set to a mode title in onCreate; showUsers replaces it with a count sentence in modes 1 and
     * 3.
     */
    public CustomTextView label;

    public CustomListView list;
    public MemberListAdapter adapter;

    /**
     * Scroll position to restore, read from the extras, where -1 means nothing is pending.
     * showUsers applies it once after filling the list and then resets it, so later reloads keep
     * the user's current scroll.
     */
    public int listPosition;
    public int listOffset;

    /**
     * Set through PageTypes.values(3) in onCreate. Modes 1 and 2 make the list checkable and load
     * on a background thread; mode 3 lists the likers directly.
     */
    public int mode;
    /**
     * -1 when absent, in which case loadMessageUsers returns without loading.
     */
    public long messageId;

    /**
     * Replaces the adapter contents with the given users, skipping null entries, then restores a
     * pending scroll position and rewrites the header. Returns early if the adapter is not built
     * yet.
     */
    public final void showUsers(final List<UserInfo> users) {
        if(this.adapter == null) {
            return;
        }
        if(!this.adapter.isEmpty()) {
            this.adapter.clear(true);
        }
        if(this.list != null) {
            for (final UserInfo user : users) {
                if(user == null) {
                    continue;
                }
                this.adapter.addUser(user);
            }

            // Applied after the users are added, so the rows to scroll to exist.
            if(this.list != null && this.listPosition != -1) {
                this.list.scrollToPositionWithOffset(this.listPosition, this.listOffset);
                this.listPosition = -1;
                this.listOffset = 0;
            }
        }
        if(this.label != null) {
            if(this.mode == 3) {
                // For example, mode 3 with one user gives prefix + " 1 " + the singular word; with
                // 4 users it gives prefix + " 4 " + the plural word, and 0 users also takes the
                // plural form.
                if(users.size() == 1) {
                    this.label.setText(this.getResources().getString(R.string.details_likes_count_prefix) + " 1 " + this.getResources().getString(R.string.details_likes_count_single));
                }
                else {
                    this.label.setText(this.getResources().getString(R.string.details_likes_count_prefix) + " " + users.size() + " " + this.getResources().getString(R.string.details_likes_count_plural));
                }
            }
            else if(this.mode == 1) {
                if(users.size() == 1) {
                    this.label.setText(this.getResources().getString(R.string.details_primary_label) + " 1 " + this.getResources().getString(R.string.details_primary_count_single));
                }
                else {
                    this.label.setText(this.getResources().getString(R.string.details_primary_label) + " " + users.size() + " " + this.getResources().getString(R.string.details_primary_count_plural));
                }
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_details);

        final Bundle extras = getExtrasBundle();
        this.messageId = extras.getLong(this.getResources().getString(StringResources.key_message_id), -1L);

        this.listPosition = extras.getInt(this.getResources().getString(StringResources.key_list_position), -1);
        this.listOffset = extras.getInt(this.getResources().getString(StringResources.key_list_offset), 0);

        // The index maps through PageTypes.values(3). onSaveInstanceState writes
        // PageTypes.ordinal(mode) under this key, so the two must stay inverse. An out-of-range
        // index is caught and leaves mode at 0.
        int modeIndex = extras.getInt(this.getResources().getString(StringResources.key_mode), -1);
        // -1 means the extra is absent, and mode keeps its field default of 0.
        if(modeIndex != -1) {
            try {
                this.mode = PageTypes.values(3)[modeIndex];
            }
            catch (IndexOutOfBoundsException e) {
                // Do nothing
            }
        }
        // Reached when the mode extra is missing or out of range; without a mode there is nothing
        // to show.
        if(this.mode == 0) {
            this.finish();
            return;
        }

        final RelativeLayout layout = (RelativeLayout) this.findViewById(ResourceIds.details_layout);
        layout.setBackgroundColor(ChatHelper.getColorCompat(this.getResources(), ColorIds.activity_background));

        final ImageView imageView = (ImageView) this.findViewById(ResourceIds.details_back_button);
        ThemeColors.setColorBackground(imageView, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        imageView.setOnClickListener(new DetailsClickListener(this, 0));

        this.label = (CustomTextView) this.findViewById(ResourceIds.details_activity_label);
        this.label.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

        // Mode 2 also gets its own title here, and showUsers never replaces it, so the title stays
        // after loading.
        if(this.mode == 1) {
            this.label.setText(R.string.details_primary_label);
        }
        else if(this.mode == 2) {
            this.label.setText(R.string.details_secondary_label);
        }
        else if(this.mode == 3) {
            this.label.setText(R.string.details_likes_label);
        }

        // This sets the layout background a second time, replacing activity_background from above
        // with list_background.
        layout.setBackgroundColor(ChatHelper.getColorCompat(this.getResources(), ColorIds.list_background));

        final int screenWidth = this.getResources().getDisplayMetrics().widthPixels;

        // Get the max width from resources configuration
        final int maxWidth = this.getResources().getDimensionPixelSize(DimenIds.list_max_width);
        // Same clamp as the other list screens: the smaller of screen width and list_max_width.
        final int useWidth = Math.min(maxWidth, screenWidth);

        final MemberListAdapter memberAdapter = new MemberListAdapter(this);
        this.adapter = memberAdapter;
        // filterType is written straight to the field, so the adapter is refreshed by hand, and
        // only when its notifyOnChange flag is set.
        memberAdapter.filterType = 3;
        if(memberAdapter.notifyOnChange) {
            memberAdapter.notifyDataSetChanged();
        }

        if(this.mode == 1 || this.mode == 2) {
            this.adapter.setCheckable(true);
        }

        this.adapter.listener = new DetailsClickListener(this, 1);

        // The list is built in code, so it gets a generated id. Its RelativeLayout rules are set
        // after addView, when getLayoutParams returns the default params that addView created,
        // which is what makes the cast valid.
        this.list = new CustomListView(this);
        this.list.setBackgroundColor(ChatHelper.getColorCompat(this.getResources(), ColorIds.activity_background));
        this.list.setHorizontalFadingEdgeEnabled(false);
        this.list.setVerticalFadingEdgeEnabled(false);
        this.list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.list.setCacheColorHint(ChatHelper.getColorCompat(this.getResources(), ColorIds.list_background));
        this.list.setAdapter(this.adapter);

        this.list.setId(View.generateViewId());
        layout.addView(this.list);
        final RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) this.list.getLayoutParams();
        listParams.width = useWidth;
        listParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        listParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // These rules place the list under the header, centred, and stretched to the bottom edge.
        listParams.addRule(RelativeLayout.BELOW, this.label.getId());

        // Registered before the first load, so an update that arrives while loading is still
        // received.
        EventDispatcher.getInstance().addListener(this, MessageStatusMessage.getType());
        this.loadMessageUsers();
    }

    @Override
    public final void onDestroy() {
        EventDispatcher.getInstance().removeListener(this, MessageStatusMessage.getType());
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mode 0 is not written, so the key is absent and the -1 default read in onCreate applies.
        if(this.mode != 0) {
            outState.putInt(this.getResources().getString(StringResources.key_mode), PageTypes.ordinal(this.mode));
        }
        outState.putLong(this.getResources().getString(StringResources.key_message_id), this.messageId);

        if(this.list != null) {
            // Saves the first visible row and the top of its view in pixels. The offset is written
            // only when a child view exists; otherwise the 0 default from onCreate applies.
            outState.putInt(this.getResources().getString(StringResources.key_list_position), this.list.getFirstVisiblePosition());
            final View view = this.list.getChildAt(0);
            if(view != null) {
                outState.putInt(this.getResources().getString(StringResources.key_list_offset), view.getTop());
            }
        }
    }

    @Override
    public void onEvent(MessageStatusMessage message) {
        // Events without message data are ignored.
        final MessageData data = message.getMessageData();
        if(data == null) {
            return;
        }
        final MessageStatusMessage.EventType eventType = message.getEventType();

        // Only updates to the message shown here trigger a reload, and that work is posted to the
        // UI thread.
        if(data.getId() == this.messageId && eventType == MessageStatusMessage.EventType.UPDATED) {
            this.runOnUiThread(new DelayedRunnable(14, this));
        }
    }

    /**
     * Does nothing without a message id or when the cache has no such message. Mode 3 builds the
     * user list on the calling thread; modes 1 and 2 hand the message to DetailsLoadTask with 0 or
     * 1 on a new thread.
     */
    public final void loadMessageUsers() {
        if(this.messageId == -1L) {
            return;
        }

        // Load the message whose users are shown
        final MessageData messageData =
                DatabaseCache.getInstance().getMessageData(this.messageId);
        if(messageData == null) {
            return;
        }

        if(this.mode == 3) {
            final ArrayList<UserInfo> users = new ArrayList<>();
            final MessagePayload messagePayload = messageData.getMessagePayload(MessagePayloadType.MESSAGE_LIKED);
            if(messagePayload != null) {
                for (final MessagePayloadUser messagePayloadUser : messagePayload.getMessagePayloadUsers()) {
                    try {
                        // A payload user whose user model is missing is dropped instead of failing
                        // the whole list.
                        users.add(messagePayloadUser.getUser());
                    } catch (MissingModelException e) {
                        // Do nothing
                    }
                }
            }
            // With no likers and nothing listed yet, showUsers is not called, so the list stays
            // empty and the label keeps its initial text.
            if(!users.isEmpty() || (this.adapter != null && !this.adapter.isEmpty())) {
                this.showUsers(users);
            }
            return;
        }

        if(this.mode == 1) {
            new Thread(new DetailsLoadTask(this, messageData, 0)).start();
        }
        else if(this.mode == 2) {
            new Thread(new DetailsLoadTask(this, messageData, 1)).start();
        }
    }
}
