package app.chat.settings;

import android.app.Activity;
import android.content.res.Resources;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.rensator.android.library.R;
import com.rensator.android.library.components.ProgressCircle;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.DisclaimerData;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.ElapsingTimeView;
import com.rensator.messenger.components.ListPlaceholder;
import com.rensator.messenger.components.MessageLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.chat.util2.ChatHelper;
import app.clicks.ClickHandler;
import app.error.MissingModelException;
import sorting.ChatComparator;
import types.MessageType;
import types.SortOrder;
import app.ui.ChatHostActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui2.DisclaimerView;
import app.ui2.ListPosition;
import app.ui2.MessageView;
import app.ui2.SpecialMarkerView;
import app.ui2.SpecialType;
import app.ui2.StatusMessageView;
import app.ui2.StatusTimeClickListener;
import app.pager.PageTypes;

/**
 * items holds every row shown, in display order: MessageData, Date separators, SpecialType and
 * ListStatusMarker rows, and DisclaimerData. messages holds only message data and is what
 * rebuildItems works from.
 */
public final class MessageListAdapter extends BaseAdapter {
    public final Activity activity;
    public final ArrayList items;
    public final ArrayList disclaimers;
    public final ArrayList messages;
    public boolean showBeginning;
    public boolean noResults;
    public boolean showProgress;
    public boolean showPlaceholder;
    public String searchString;
    public long chatId;
    public long focusedMessageId;
    public View.OnClickListener avatarClickListener;
    public int placeholderHeight;

    public MessageListAdapter(ChatHostActivity activity) {
        this.showBeginning = false;
        this.noResults = false;
        this.showProgress = false;
        this.showPlaceholder = false;
        this.searchString = null;
        this.chatId = -1L;
        this.focusedMessageId = -1L;
        this.placeholderHeight = -1;
        this.activity = activity;
        this.items = new ArrayList();
        this.disclaimers = new ArrayList();
        this.messages = new ArrayList();
    }

    /**
     * Deleted messages and every type other than standard and attachment render as status rows.
     */
    public static boolean isStatusType(MessageData messageData) {
        if (messageData.isDeleted()) return true;
        MessageType type = messageData.getType();
        return (type != MessageType.STANDARD) && (type != MessageType.ATTACHMENT);
    }

    /**
     * Returns how many separator and unread rows were added, not counting the message. In reversed
     * mode each call ends with the message at index 0.
     */
    public final int insertMessage(MessageData message, MessageData lastMsgData, boolean reversed) {
        Date lastCreated = null;
        boolean insertedSpecial = false;
        int count = 0;
        boolean seenChanged = false;

        if (lastMsgData != null) {
            lastCreated = lastMsgData.getCreated();
            seenChanged = message.isHasSeen() != lastMsgData.isHasSeen();
        }

        // a date separator goes in where the local calendar day changes
        if (lastCreated != null) {
            Date msgCreated = message.getCreated();
            long offset = TimeZone.getDefault().getRawOffset();
            // Times are shifted by the raw offset and cut into whole days. With an offset of
            // 3,600,000 (UTC+1), 82,800,000 (23:00 UTC) gives day 1 and 82,799,999 gives day 0, so
            // the two fall on different days.
            if (((msgCreated.getTime() + offset) / 86400000L) != ((lastCreated.getTime() + offset) / 86400000L)) {
                insertedSpecial = true;
            }
        }

        SpecialType unread = SpecialType.UNREAD;

        // Pushing the separator, then unread, then the message to the front yields message,
        // unread, separator, newer message. The separator carries the newer message's date and
        // heads its day. The appending branch uses the message's own date with the same result.
        if (reversed) {
            if (insertedSpecial) {
                items.add(0, lastCreated);
                count++;
            }

            // At most one unread marker exists. It goes where the seen flag flips between
            // neighbouring messages.
            if (seenChanged && !items.contains(unread)) {
                items.add(0, unread);
                count++;
            }

            items.add(0, message);

        } else {
            if (insertedSpecial) {
                Date created = message.getCreated();
                items.add(created);
                count++;
            }

            if (seenChanged && !items.contains(unread)) {
                items.add(unread);
                count++;
            }

            items.add(message);
        }

        return count;
    }

    public final int addMessages(List messages2) {
        if (messages2.isEmpty()) return 0;

        // Sorts the caller's list in place, newest first.
        Collections.sort(messages2, new ChatComparator(SortOrder.DATE_DESCENDING, ChatComparator.KIND_MESSAGE));
        int count = 0;
        final ArrayList cachedMessages = messages;
        MessageData lastCached = null;

        if (!cachedMessages.isEmpty()) {
            int lastIdx = cachedMessages.size() - 1;
            lastCached = (MessageData) cachedMessages.get(lastIdx);
        }

        // lastCached is the oldest message held. If the newest incoming one is newer, the batch
        // cannot simply go on top. The whole list is rebuilt and 0 is returned, even if separators
        // were added.
        if (lastCached != null) {
            Date lastDate = lastCached.getCreated();
            Date firstDate = ((MessageData) messages2.get(0)).getCreated();

            if (lastDate != null && firstDate != null && lastDate.getTime() < firstDate.getTime()) {
                for (Object obj : messages2) {
                    MessageData msg = (MessageData) obj;
                    // Messages already held or from another chat are dropped in both paths.
                    if (!cachedMessages.contains(msg) && this.belongsToChat(msg)) {
                        cachedMessages.add(msg);
                    }
                }

                rebuildItems();
                notifyDataSetChanged();
                return 0;
            }
        }

        // Here every new message is older than those held. Each is pushed to the top and chained
        // to the previous one, so a day separator still appears between batches.
        MessageData prev = lastCached;

        for (Object obj : messages2) {
            MessageData msg = (MessageData) obj;
            if (!cachedMessages.contains(msg) && belongsToChat(msg)) {
                count += insertMessage(msg, prev, true);
                cachedMessages.add(msg);
                prev = msg;
            }
        }

        if (!messages2.isEmpty()) {
            notifyDataSetChanged();
        }

        return count;
    }

    /**
     * Keeps chatId, placeholderHeight and avatarClickListener; every other field returns to its
     * initial value.
     */
    public final void clearItems() {
        items.clear();
        disclaimers.clear();
        messages.clear();
        showBeginning = false;
        noResults = false;
        showProgress = false;
        showPlaceholder = false;
        searchString = null;
        focusedMessageId = -1L;
        notifyDataSetChanged();
    }

    public final void rebuildItems() {
        MessageData prev = null;
        items.clear();

        // Newest first, so each front insert leaves the oldest message at index 0.
        Collections.sort(messages, new ChatComparator(SortOrder.DATE_DESCENDING, ChatComparator.KIND_MESSAGE));

        for (Object obj : messages) {
            MessageData msg = (MessageData) obj;
            insertMessage(msg, prev, true);
            prev = msg;
        }

        // Only one status row shows. Precedence: progress, placeholder, no results, then
        // beginning.
        if (showProgress) {
            items.add(0, ListStatusMarker.PROGRESS_BAR);
        } else if (showPlaceholder) {
            items.add(0, ListStatusMarker.PLACEHOLDER);
        } else if (noResults) {
            items.add(0, SpecialType.NO_RESULTS);
        } else if (showBeginning) {
            // Each disclaimer is pushed to the front, so they appear in reverse list order, all
            // below BEGINNING.
            for (Object d : disclaimers) {
                items.add(0, d);
            }
            items.add(0, SpecialType.BEGINNING);
        }
    }

    /**
     * A message whose chat is null or throws MissingModelException never belongs. While chatId is
     * -1, only a chat with id -1 matches.
     */
    public final boolean belongsToChat(MessageData message) {
        Chat chat = null;
        try {
            chat = message.getChat();
        } catch (MissingModelException ignored) {
        }
        if (chat == null) return false;
        return chat.getId() == chatId;
    }

    public final void setSearchString(String search) {
        // Only a repeat of the same non-null string is skipped. While no search is set, every call
        // notifies.
        if (searchString != null && searchString.equals(search)) return;
        this.searchString = search;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int idx) {
        // Ids are positions, so they shift whenever rows are inserted at the front.
        return idx;
    }

    @Override
    public int getItemViewType(int position) {
        int pageType = 0;
        if (position < items.size() && position > -1) {
            Object obj = items.get(position);
            if (obj instanceof MessageData) pageType = 1;
            else if (obj instanceof ListStatusMarker) pageType = 2;
            else if (obj instanceof SpecialType || obj instanceof Date) pageType = 3;
            else if (obj instanceof DisclaimerData) pageType = 4;
        }

        // Unknown rows fall back to the base type. Values from viewTypeOf must stay below
        // getViewTypeCount, as the list's view recycler requires.
        if (pageType != 0) return PageTypes.viewTypeOf(pageType);
        else return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View current, final ViewGroup parent) {
        final Activity activity2 = this.activity;
        if (position < 0 || position >= items.size()) {
            View v = new View(activity2);
            v.setId(View.generateViewId());
            return v;
        }

        final Object obj = items.get(position);

        if (obj instanceof ListStatusMarker) {
            ListStatusMarker marker = (ListStatusMarker) obj;

            if (marker == ListStatusMarker.PROGRESS_BAR) {
                Resources res = activity2.getResources();
                int h = res.getDimensionPixelSize(DimenIds.chat_loading_indicator_height);
                ProgressCircle progress;
                if (current instanceof ProgressCircle) {
                    progress = (ProgressCircle) current;
                } else {
                    progress = new ProgressCircle(activity2);
                    progress.setIndeterminate(true);
                    progress.setDrawOffColor(false);
                    progress.setMaximumSize(h);
                    progress.setId(View.generateViewId());
                }
                // With no messages yet the spinner takes the placeholder height when that is
                // larger. The empty area then keeps its size while loading.
                if (messages.isEmpty() && placeholderHeight > h) {
                    progress.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, placeholderHeight));
                } else {
                    progress.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h));
                }

                return progress;

            } else if (marker == ListStatusMarker.PLACEHOLDER) {
                ListPlaceholder placeholder;
                if (current instanceof ListPlaceholder) {
                    placeholder = (ListPlaceholder) current;
                } else {
                    placeholder = new ListPlaceholder(activity2);
                    placeholder.setId(View.generateViewId());
                }

                placeholder.setImage(DrawableIds.placeholder_conversation);
                placeholder.setText(R.string.list_placeholder_empty_chat);
                placeholder.setButton(-1);
                if (placeholderHeight > 0) {
                    placeholder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, placeholderHeight));
                } else {
                    placeholder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                }
                return placeholder;
            } else {
                View v = new View(activity2);
                v.setId(View.generateViewId());
                return v;
            }

        } else if (obj instanceof Date) {
            Date date = (Date) obj;
            if (current instanceof SpecialMarkerView) {
                SpecialMarkerView markerView = (SpecialMarkerView) current;
                // Dates are compared by identity, so a recycled marker is kept only for the very
                // same Date object.
                if (markerView.getDate() == date) return markerView;
            }

            SpecialMarkerView markerView = new SpecialMarkerView(activity2, date);
            markerView.setId(View.generateViewId());
            return markerView;

        } else if (obj instanceof SpecialType) {
            SpecialType type = (SpecialType) obj;
            if (current instanceof SpecialMarkerView) {
                SpecialMarkerView markerView = (SpecialMarkerView) current;
                if (markerView.getSpecialType() == type) return markerView;
            }

            SpecialMarkerView specialView = new SpecialMarkerView(activity2, type);
            specialView.setId(View.generateViewId());
            return specialView;

        } else if (obj instanceof DisclaimerData) {
            DisclaimerData data = (DisclaimerData) obj;
            if (current instanceof DisclaimerView) {
                DisclaimerView disclaimerView = (DisclaimerView) current;
                if (data.equals(disclaimerView.getDisclaimerData())) return disclaimerView;
            }

            DisclaimerView disclaimerView = new DisclaimerView(activity2);
            disclaimerView.init(activity2);
            disclaimerView.setDisclaimerData(data);
            disclaimerView.setId(View.generateViewId());
            return disclaimerView;
        }

        MessageData msgData = null;
        if (!(obj instanceof MessageData)) msgData = null;
        else msgData = (MessageData) obj;

        if (msgData == null) {
            View v = new View(activity2);
            v.setId(View.generateViewId());
            return v;
        }
        long focusedId = focusedMessageId;
        // While a message is focused, every other message is drawn at half opacity; -1 means none
        // is focused.
        float alpha = (focusedId != -1L && focusedId != msgData.getId()) ? 0.5F : 1.0F;

        if (isStatusType(msgData)) {
            if (current instanceof StatusMessageView) {
                StatusMessageView statusMessageView = (StatusMessageView) current;
                MessageData statusData = statusMessageView.getMessageData();
                // A recycled status view is reused only for the same message id. Its message,
                // alpha and search string are still refreshed.
                if (statusData != null && statusData.getId() == msgData.getId()) {
                    statusMessageView.setMessageData(msgData);
                    statusMessageView.setLatestSearchString(searchString);
                    statusMessageView.setAlpha(alpha);
                    return statusMessageView;
                }
            }

            StatusMessageView statusMessageView = new StatusMessageView(activity2);
            statusMessageView.activity = activity2;
            LayoutInflater inflater = (LayoutInflater) activity2.getSystemService("layout_inflater");

            // Without an inflater the view gets its message data but none of its child views.
            if (inflater != null) {
                inflater.inflate(LayoutResources.status_message, statusMessageView);

                MessageLayout messagelayout = (MessageLayout)
                        statusMessageView.findViewById(ResourceIds.status_message_message_layout);
                final Resources res = activity2.getResources();
                int color = ChatHelper.getColorCompat(res, ColorIds.chat_status_message_background);
                messagelayout.setMessageColor(color);
                messagelayout.setStyle(ListPosition.NORMAL);

                statusMessageView.textView = (CustomTextView) statusMessageView.findViewById(ResourceIds.status_message_text);

                statusMessageView.buttonsTextView = (CustomTextView) statusMessageView.findViewById(ResourceIds.status_message_buttons_text);
                statusMessageView.buttonsTextView.setMovementMethod(LinkMovementMethod.getInstance());

                statusMessageView.answersTextView = (CustomTextView) statusMessageView.findViewById(ResourceIds.status_message_answers_text);

                statusMessageView.timeView = (ElapsingTimeView) statusMessageView.findViewById(ResourceIds.status_message_time);
                statusMessageView.timeView.setOnClickListener(new StatusTimeClickListener(statusMessageView, 0));

                statusMessageView.lifespanView = (ElapsingTimeView) statusMessageView.findViewById(ResourceIds.status_message_lifespan);
                statusMessageView.lifespanView.setSuffix(" \u2022 ");
                statusMessageView.lifespanView.setStyle(2);
                statusMessageView.lifespanView.setOnClickListener(new StatusTimeClickListener(statusMessageView, 1));
            }

            statusMessageView.setMessageData(msgData);
            statusMessageView.setLatestSearchString(searchString);
            statusMessageView.setAlpha(alpha);
            statusMessageView.setId(View.generateViewId());

            return statusMessageView;

        } else {
            boolean sameUserAbove = false;
            boolean sameUserBelow = false;

            // Grouping looks only at direct neighbours in items. A date separator or unread marker
            // between two messages ends the group.
            if (position > 0) {
                Object aboveObj = items.get(position - 1);
                if (aboveObj instanceof MessageData) {
                    MessageData above = (MessageData) aboveObj;
                    if (msgData.getUserJid().equals(above.getUserJid()) && !isStatusType(msgData) && !isStatusType(above))
                        sameUserAbove = true;
                }
            }
            if (position + 1 < items.size()) {
                Object belowObj = items.get(position + 1);

                if (belowObj instanceof MessageData) {
                    MessageData below = (MessageData) belowObj;

                    if (msgData.getUserJid().equals(below.getUserJid()) && !isStatusType(msgData) && !isStatusType(below))
                        sameUserBelow = true;
                }
            }
            ListPosition pos;
            // Same sender above and below gives MIDDLE, only above gives BOTTOM, only below gives
            // TOP.
            if (sameUserAbove && sameUserBelow) {
                pos = ListPosition.MIDDLE;
            } else if (sameUserAbove) {
                pos = ListPosition.BOTTOM;
            } else if (sameUserBelow) {
                pos = ListPosition.TOP;
            } else {
                pos = ListPosition.NORMAL;
            }

            if (current instanceof MessageView) {
                MessageView msgView = (MessageView) current;
                MessageData msgData2 = msgView.getMessageData();
                // The style must match as well, since it depends on neighbours that change as rows
                // are inserted.
                if (msgData2 != null && msgData2.getId() == msgData.getId() && pos == msgView.getStyle()) {
                    msgView.refresh();
                    msgView.setLatestSearchString(searchString);
                    msgView.setAlpha(alpha);
                    return msgView;
                }
            }

            MessageView msgView = new MessageView(activity2, msgData, pos);
            msgView.setOnMessageClickListener(new ClickHandler(7, this, msgView));
            msgView.setLatestSearchString(searchString);
            msgView.setAlpha(alpha);
            msgView.setOnAvatarClickListener(avatarClickListener);
            msgView.setId(View.generateViewId());
            // Each new view is registered so a long press opens the activity's context menu.
            activity2.registerForContextMenu(msgView);
            return msgView;
        }
    }

    @Override
    public int getViewTypeCount() {
        return PageTypes.values(4).length;
    }

    /**
     * Toggles the row directly instead of rebuilding. Unlike rebuildItems, this can leave progress
     * and placeholder rows in the list together. Removal is by identity of the enum constant.
     */
    public final void setPlaceholderVisible(boolean visible) {
        if (showPlaceholder == visible) return;
        showPlaceholder = visible;

        Object placeHolder = ListStatusMarker.PLACEHOLDER;
        if (visible) {
            items.add(0, placeHolder);
        } else {
            items.remove(placeHolder);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Same front insert and identity removal as setPlaceholderVisible.
     */
    public final void setProgressVisible(boolean visible) {
        if (showProgress == visible) return;
        showProgress = visible;

        Object progress = ListStatusMarker.PROGRESS_BAR;
        if (visible) {
            items.add(0, progress);
        } else {
            items.remove(progress);
        }

        this.notifyDataSetChanged();
    }
}
