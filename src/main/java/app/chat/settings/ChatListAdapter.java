/*
 * Backs an Android list of chats for one account. Incoming chats are screened by isDisplayable,
 * then split by filterChat into visibleChats and hiddenChats according to search text, a state
 * filter and a type filter. The visible ones are sorted and flattened by rebuildRows into rows,
 * which getView turns into views. rows mixes letter section headers (Strings), RowType markers for
 * a progress bar and divider, and Chat objects, so every list change must be followed by
 * rebuildRows and notifyDataSetChanged; sortAndRebuild does both after re-sorting. Highlight and
 * check state are applied per row when views are built, and the check limit is reported through
 * canLoadMore.
 */
package app.chat.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import sorting.ChatComparator;
import app.chat.list.ChatListListener;
import listeners.ToggleCallback;
import types.ChatFlag;
import types.ChatType;
import types.SortOrder;
import app.chat.util2.ChatHelper;
import app.clicks.ClickHandler;
import app.error.MissingModelException;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui2.ChatListItemView;
import app.ui2.ProgressBarView;
import app.ui2.SectionHeaderView;

/**
 * Also serves as the ToggleCallback that checkable rows receive through setToggleCallBack;
 * canLoadMore is its implementation.
 */
public final class ChatListAdapter extends BaseAdapter implements ToggleCallback {

    public final Activity activity;

    /**
     * Set in the constructor only when the activity implements ChatListListener, so it may be null
     * and its one use is null-checked.
     */
    public ChatListListener listener;

    // Displayed items
    public final ArrayList<Object> rows;

    /**
     * Chats that pass the current filters; sortAndRebuild keeps them in sortOrder, and rows lists
     * them in this order.
     */
    public final ArrayList<Chat> visibleChats;
    /**
     * Chats marked as checked; getView matches them against rows by getId rather than equals, and
     * canLoadMore counts them.
     */
    public final ArrayList<Chat> checkedChats;

    /**
     * Chats that passed isDisplayable but failed a filter, kept so applyFilter can show them again
     * later; each held chat sits in only one of the two lists.
     */
    public final ArrayList<Chat> hiddenChats;

    /**
     * Account whose chats isDisplayable accepts; it starts at -1.
     */
    public long accountId;

    /**
     * Type filter read by filterChat: 2 to 5 keep only coworker, contact, private or group chats;
     * 1 and any other value keep every type.
     */
    public int typeFilter;
    /**
     * State filter read by filterChat: 2 hides seen chats, 3 closed, 4 open, 5 unbookmarked, 6
     * unimportant, 7 those not flagged, 8 those not done; 1 and unknown values hide none.
     */
    public int filterType;

    /**
     * Raw search text, lowercased with the French locale at each use; a chat stays visible only if
     * its lowercased subject contains it.
     */
    public String searchText;

    public boolean visible;
    /**
     * showProgress adds a progress row; progressAtTop puts it, followed by a divider, before the
     * chats instead of after them.
     */
    public boolean showProgress;
    public boolean progressAtTop;

    /**
     * Produces letter section headers only when sortOrder is NAME_ASCENDING or NAME_DESCENDING.
     */
    public boolean groupByLetter;

    public boolean showOptionButtons;

    public SortOrder sortOrder;

    /**
     * Maximum number of checked chats; -1 means no cap.
     */
    public final int limit;

    /**
     * getView compares it by getId to pick the highlighted row; updateChat swaps in the newer
     * instance of an equal chat.
     */
    public Chat selectedChat;

    public final boolean highlightSelected;
    /**
     * Row last found showing the selected chat, recorded by getView; setSelectedChat uses it to
     * skip redundant refreshes.
     */
    public ChatListItemView highlightedView;

    /**
     * When true, chat rows show a check state derived from checkedChats.
     */
    public boolean checkable;

    public ChatListAdapter(final Activity activity, final boolean highlightSelected) {
        this.activity = activity;
        this.highlightSelected = highlightSelected;

        if (this.activity instanceof ChatListListener) {
            this.listener = (ChatListListener) this.activity;
        }

        this.rows = new ArrayList<>();
        this.visibleChats = new ArrayList<>();
        this.checkedChats = new ArrayList<>();

        this.hiddenChats = new ArrayList<>();

        this.accountId = -1;

        this.sortOrder = SortOrder.DATE_DESCENDING;

        // A filter value of 1 lets every chat through
        this.typeFilter = 1;
        this.filterType = 1;
        this.searchText = "";

        this.visible = true;
        this.groupByLetter = false;
        this.showOptionButtons = true;

        this.showProgress = false;
        this.progressAtTop = false;

        this.limit = -1;

        this.highlightedView = null;
    }

    /**
     * @return false once as many chats are checked as the limit allows
     */
    @Override
    public boolean canLoadMore() {
        // With limit 3 and three checked chats, the listener hears onCheckLimitReached and false
        // is returned; with limit -1 the check is skipped and true is returned.
        if (this.limit != -1 && this.limit == this.checkedChats.size()) {

            if (this.listener != null) {
                this.listener.onCheckLimitReached();
            }

            return false;
        }

        return true;
    }

    public void addChat(final Chat chat) {
        if (!this.isDisplayable(chat)) return;

        // Chats already held in either list (matched by equals) are skipped, so adding one twice
        // has no effect; updateChat is what replaces a stored chat.
        if (this.visibleChats.contains(chat) || this.hiddenChats.contains(chat)) {
            return;
        }

        boolean afterFiltering = false;

        final String text = this.searchText.toLowerCase(Locale.FRENCH);
        // Any active search or filter sends the chat through filterChat, which may place it in
        // hiddenChats; with none active it goes straight to visibleChats.
        if (text.length() > 0 ||
                (this.filterType != 1 ||
                        this.typeFilter != 1)) {
            afterFiltering = this.filterChat(chat, false, text);
        } else {
            this.visibleChats.add(chat);

            afterFiltering = true;
        }

        // Re-sorts only if the chat became visible; a chat placed in hiddenChats changes no row.
        if (afterFiltering) {
            this.sortAndRebuild();
        }
    }

    /**
     * Same per-chat rules as addChat, but sorts and rebuilds once for the whole batch. A chat
     * listed twice is added once, because by the second copy it is already in one of the lists.
     */
    public void addChats(final List<Chat> chats) {
        if (chats == null) return;
        if (chats.isEmpty()) return;

        final String text = this.searchText.toLowerCase(Locale.FRENCH);

        boolean afterFiltering = false;

        for (final Chat chat : chats) {
            if (!this.isDisplayable(chat)) continue;

            if (this.visibleChats.contains(chat) || this.hiddenChats.contains(chat)) {
                continue;
            }

            if (text.length() > 0 ||
                    (this.filterType != 1 ||
                            this.typeFilter != 1)) {

                final boolean added = this.filterChat(chat, false, text);
                if (!added) continue;

                afterFiltering = true;
            } else {
                this.visibleChats.add(chat);

                afterFiltering = true;
            }
        }

        if (afterFiltering) {
            this.sortAndRebuild();
        }
    }

    /**
     * Replaces a stored chat with a newer instance equal to it and re-filters it; a chat that is
     * in neither list and is not selected leaves everything unchanged.
     */
    public void updateChat(final Chat chat) {
        if (!this.isDisplayable(chat)) return;

        boolean afterFiltering = false;

        final int visibleChatIndex = this.visibleChats.indexOf(chat);
        if (visibleChatIndex != -1) {
            // Removing and then appending puts the new instance at the end of the list;
            // sortAndRebuild below restores the order if it stays visible.
            this.visibleChats.remove(visibleChatIndex);
            this.visibleChats.add(chat);

            afterFiltering = true;
        }

        final int hiddenChatIndex = this.hiddenChats.indexOf(chat);
        if (hiddenChatIndex != -1) {
            this.hiddenChats.remove(hiddenChatIndex);
            this.hiddenChats.add(chat);

            afterFiltering = true;
        }

        if (chat.equals(this.selectedChat)) {
            this.selectedChat = chat;
            afterFiltering = true;
        }

        if (afterFiltering) {
            // With updateChat passed as true, filterChat returns true whenever the chat ends up
            // visible, so it is re-sorted. When it is filtered out it has already left
            // visibleChats, whose order is untouched, so a rebuild alone is enough.
            if (this.filterChat(chat, true, this.searchText.toLowerCase(Locale.FRENCH))) {
                sortAndRebuild();
            } else {
                this.rebuildRows();
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets displayed content and selection; checkedChats, the filters and the sort order are
     * kept.
     */
    public void clearChats() {
        this.rows.clear();

        this.visibleChats.clear();
        this.hiddenChats.clear();

        this.showProgress = false;
        this.selectedChat = null;
        this.highlightedView = null;

        this.notifyDataSetChanged();
    }

    /**
     * @return true if the chat was added to visibleChats, updateChat if it was already visible
     */
    public boolean filterChat(final Chat chat, final boolean updateChat, final String text) {
        // text must already be lowercased with the French locale, as subject is here, which makes
        // the search a case-insensitive substring test; empty text matches every subject.
        boolean changed = updateChat;

        String subject = chat.getSubject().toLowerCase(Locale.FRENCH);

        final boolean notContainsSubject = text.length() > 0 &&
                !subject.contains(text);

        boolean notFilteredOut = false;
        // A true notFilteredOut means the chat's state fails filterType and it will be hidden; for
        // example, filterType 4 with an open chat (isClosed false) hides it.
        switch (this.filterType) {
            default:
            case 1:
                notFilteredOut = false;
                break;
            case 5:
                notFilteredOut = !chat.isBookmarked();
                break;
            case 6:
                notFilteredOut = !chat.isImportant();
                break;
            case 2:
                notFilteredOut = chat.isHasSeen();
                break;
            case 3:
                notFilteredOut = chat.isClosed();
                break;
            case 4:
                notFilteredOut = !chat.isClosed();
                break;
            case 7:
                notFilteredOut = chat.getFlag() != ChatFlag.FLAGGED;
                break;
            case 8:
                notFilteredOut = chat.getFlag() != ChatFlag.DONE;
                break;
        }

        boolean notFilteredOutByType = false;
        // Same idea for typeFilter: with typeFilter 5 only GROUP chats survive.
        switch (this.typeFilter) {
            case 1:
            default:
                notFilteredOutByType = false;
                break;
            case 2:
                notFilteredOutByType = chat.getType() != ChatType.COWORKER;
                break;
            case 3:
                notFilteredOutByType = chat.getType() != ChatType.CONTACT;
                break;
            case 4:
                notFilteredOutByType = chat.getType() != ChatType.PRIVATE;
                break;
            case 5:
                notFilteredOutByType = chat.getType() != ChatType.GROUP;
                break;
        }

        // Failing any one of the three tests hides the chat; the contains check keeps duplicates
        // out of hiddenChats.
        if (notContainsSubject || notFilteredOut || notFilteredOutByType) {
            if (!this.hiddenChats.contains(chat)) {
                this.hiddenChats.add(chat);
            }

            this.visibleChats.remove(chat);

            changed = false;
        } else {
            this.hiddenChats.remove(chat);

            if (!this.visibleChats.contains(chat)) {
                this.visibleChats.add(chat);

                changed = true;
            }
        }

        return changed;
    }

    /**
     * Re-runs every filter over all held chats, then refreshes the rows.
     */
    public void applyFilter() {
        final String currentText = this.searchText;
        boolean afterFiltering = false;

        if (currentText.length() > 0 ||
                (this.filterType != 1 ||
                        this.typeFilter != 1)) {

            final String text = currentText.toLowerCase(Locale.FRENCH);

            // Snapshot of both lists, because filterChat moves chats between them and changing a
            // list while iterating it would throw ConcurrentModificationException.
            final ArrayList<Chat> removed = new ArrayList<>();
            removed.addAll(this.visibleChats);
            removed.addAll(this.hiddenChats);

            for (final Chat chat : removed) {
                final boolean changed = this.filterChat(chat, false, text);
                // Only a chat that newly became visible needs a re-sort; chats that were only
                // hidden leave visibleChats in order.
                if (changed) {
                    afterFiltering = true;
                }
            }

        } else {
            // With no filter active every hidden chat becomes visible, and the sort below places
            // the returned chats.
            this.visibleChats.addAll(this.hiddenChats);
            this.hiddenChats.clear();

            afterFiltering = true;
        }

        if (afterFiltering) {
            this.sortAndRebuild();
        } else {
            this.rebuildRows();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.rows.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(final int position) {
        return true;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final Activity activity = this.activity;

        View newView = null;

        if (position >= 0 && position < this.rows.size()) {
            final Object object = this.rows.get(position);

            if (object instanceof String) {

                final String sectionText = (String) object;

                // Section headers are built fresh on every call and never recycled.
                final SectionHeaderView sectionView = new SectionHeaderView(activity, sectionText);

                newView = sectionView;

            } else if (object instanceof RowType) {
                final RowType type = (RowType) object;

                switch (type) {

                    case PROGRESS_BAR:
                    default: {
                        if (convertView instanceof ProgressBarView) {
                            // A recycled progress bar keeps its view id
                            return convertView;
                        }

                        // Height is the loading indicator height less two divider sizes: with 48
                        // px and 1 px the bar is 46 px tall.
                        final int dividerSize = activity.getResources().getDimensionPixelSize(DimenIds.divider_size);
                        final int dividerHeight = activity.getResources().getDimensionPixelSize(DimenIds.list_loading_indicator_height);

                        final ProgressBarView progressBarView = new ProgressBarView(activity);
                        progressBarView.setDrawOffColor(false);
                        progressBarView.setIndeterminate(true);
                        progressBarView.setLayoutParams(new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT, dividerHeight - dividerSize * 2));

                        newView = progressBarView;
                    }
                    break;

                    case DIVIDER: {
                        final int dividerHeight = activity.getResources().getDimensionPixelSize(DimenIds.divider_size);
                        final int dividerColor = ChatHelper.getColorCompat(activity.getResources(), ColorIds.divider);

                        final View dividerView = new View(activity);
                        dividerView.setBackgroundColor(dividerColor);
                        dividerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dividerHeight));

                        newView = dividerView;
                    }
                    break;
                }

            } else {
                // Chat row

                final Chat chat;

                if (object instanceof Chat) {
                    chat = (Chat) object;
                } else {
                    chat = null;
                }

                if (chat == null) {
                    final View empty = new View(activity);

                    newView = empty;
                } else {

                    if (convertView != null && convertView instanceof ChatListItemView) {
                        // After updateChat swaps in a new instance of a chat, the identity check
                        // below fails, so the row is built again with the new data.
                        final ChatListItemView existingView = (ChatListItemView) convertView;

                        // A recycled row is reused only for the same chat instance; its option
                        // buttons, highlight and check state are refreshed.
                        if (existingView.getChat() == chat) {
                            existingView.setShowOptionButtons(this.showOptionButtons);

                            // Highlight matches by getId, and highlightedView is updated as a side
                            // effect of rendering.
                            if (this.highlightSelected && this.selectedChat != null) {
                                final boolean isSelectedChat = chat.getId() == this.selectedChat.getId();

                                if (isSelectedChat) {
                                    this.highlightedView = existingView;
                                }

                                existingView.setHighlighted(isSelectedChat);
                            } else {
                                // With highlighting off or nothing selected, the view refreshes
                                // its own state instead.
                                existingView.updateState();
                            }

                            if (this.checkable) {
                                existingView.setCheckable(true);

                                boolean isChecked = false;
                                for (final Chat checkedChat : this.checkedChats) {
                                    if (checkedChat.getId() == chat.getId()) {
                                        isChecked = true;
                                        break;
                                    }
                                }

                                existingView.setChecked(isChecked);
                            }

                            // A recycled chat row keeps its view id
                            return existingView;
                        }
                    }

                    if (newView == null) {
                        final ChatListItemView chatItemView = new ChatListItemView(activity, chat);
                        chatItemView.setShowOptionButtons(this.showOptionButtons);

                        if (this.highlightSelected && this.selectedChat != null &&
                                chat.getId() == this.selectedChat.getId()) {
                            this.highlightedView = chatItemView;
                            chatItemView.setHighlighted(true);
                        }

                        if (this.checkable) {
                            chatItemView.setCheckable(true);
                            // New checkable rows report toggles to this adapter and get a
                            // ClickHandler; recycled rows keep whatever they were given when
                            // built.
                            chatItemView.setToggleCallBack(this);

                            boolean isChecked = false;
                            for (final Chat checkedChat : this.checkedChats) {
                                if (checkedChat.getId() == chat.getId()) {
                                    isChecked = true;
                                    break;
                                }
                            }

                            chatItemView.setChecked(isChecked);
                            chatItemView.setOnClickListener(new ClickHandler(5, this, chatItemView));
                        }

                        newView = chatItemView;
                    }
                }
            }
        }

        // Only a position outside rows gets this far with no view.
        if (newView == null) {
            final View view = new View(activity);
            newView = view;
        }

        // Every view built in this call gets a fresh generated id; recycled views returned earlier
        // keep theirs.
        newView.setId(View.generateViewId());
        return newView;
    }

    /**
     * Maps an index-bar key to a row index: '#' looks for the non-letter header, and any other key
     * finds the header whose first character is nearest.
     */
    public int getSectionPosition(final char key) {
        int newPosition;

        if (key == '#') {
            // Under NAME_ASCENDING rebuildRows can add '#' only before any letter header, so row 0
            // is returned directly.
            if (this.sortOrder == SortOrder.NAME_ASCENDING) {
                return 0;
            }

            newPosition = 0;

            // Returns the index of the first header outside 'A' to 'Z'; if there is none, the
            // nearest-header search below runs with '#' as the key.
            for (final Object object : this.rows) {
                if (object instanceof String) {
                    final String text = (String) object;

                    final char section = text.charAt(0);

                    // The first section outside the alphabet is the '#' section
                    if (section < 'A' || section > 'Z') {
                        return newPosition;
                    }
                }

                newPosition++;
            }

            newPosition = 0;
        } else {
            newPosition = 0;
        }

        int position = -1;
        boolean extraChecked = false;
        int lastDifference = Integer.MAX_VALUE;

        for (final Object object : this.rows) {
            if (object instanceof String) {
                final String text = (String) object;

                final char section = text.charAt(0);

                if (section > key) {
                    extraChecked = true;
                }

                // Ties keep the earlier header. Example: rows A, chat, C, chat, M, chat with key
                // 'D' give differences 3, 1 and 9, so position 2.
                final int difference = Math.abs(key - section);
                if (difference < lastDifference) {
                    lastDifference = difference;
                    position = newPosition;
                }
            }

            newPosition++;
        }

        // Calculate last section
        if (!extraChecked) {
            // Key 'Z' with the rows above has no later header and gives 5; empty rows give -1.
            position = this.rows.size() - 1;
        }

        return position;
    }

    /**
     * Builds a new list, visible chats first and then hidden ones, so editing it leaves the
     * adapter's lists untouched.
     */
    public ArrayList<Chat> getAllChats() {
        final ArrayList<Chat> chats = new ArrayList<>();

        if (!this.visibleChats.isEmpty()) {
            chats.addAll(this.visibleChats);
        }

        if (!this.hiddenChats.isEmpty()) {
            chats.addAll(this.hiddenChats);
        }

        return chats;
    }

    /**
     * Recomputes rows from visibleChats and the progress and grouping flags without sorting;
     * callers notify the list afterwards.
     */
    public void rebuildRows() {
        this.rows.clear();

        if (this.showProgress && this.progressAtTop) {
            this.rows.add(RowType.PROGRESS_BAR);
            this.rows.add(RowType.DIVIDER);
        }

        if (this.groupByLetter) {

            if (this.sortOrder == SortOrder.NAME_ASCENDING) {
                // Sentinels: '0' before any header has been added, '1' once '#' has been added.
                char lastSection = '0';

                for (final Chat chat : this.visibleChats) {

                    final String subject = chat.getSubject();
                    // Uppercased with the French locale, so accented initials such as É fall
                    // outside 'A' to 'Z' and count as non-letters; an empty subject adds no
                    // header.
                    final String subjectUpper = subject.toUpperCase(Locale.FRENCH);

                    if (subjectUpper.length() > 0) {
                        final char nextSection = subjectUpper.charAt(0);

                        // Only a non-letter subject seen before any header gets '#'; later
                        // non-letter subjects join the current section. Example: 2fa, alpha, Beta,
                        // bravo give #, 2fa, A, alpha, B, Beta, bravo.
                        if ((nextSection < 'A' || nextSection > 'Z') && lastSection == '0') {
                            this.rows.add("#");
                            lastSection = '1';
                        } else if (lastSection != nextSection) {
                            if (nextSection >= 'A' && nextSection <= 'Z') {
                                this.rows.add(String.valueOf(nextSection));
                                lastSection = nextSection;
                            }
                        }

                    }

                    this.rows.add(chat);
                }

            } else if (this.sortOrder == SortOrder.NAME_DESCENDING) {
                char lastSection = '0';

                for (final Chat chat : this.visibleChats) {

                    final String subject = chat.getSubject();
                    final String subjectUpper = subject.toUpperCase(Locale.FRENCH);

                    if (subjectUpper.length() > 0) {
                        final char nextSection = subjectUpper.charAt(0);

                        // Each run of non-letter subjects that follows a letter header gets its
                        // own '#', because every letter header resets lastSection.
                        if (lastSection != nextSection && nextSection >= 'A' && nextSection <= 'Z') {
                            this.rows.add(String.valueOf(nextSection));
                            lastSection = nextSection;
                        } else if ((nextSection < 'A' || nextSection > 'Z') && lastSection != '1') {
                            this.rows.add("#");
                            lastSection = '1';
                        }
                    }

                    this.rows.add(chat);
                }

            } else {
                this.rows.addAll(this.visibleChats);
            }
        } else {
            this.rows.addAll(this.visibleChats);
        }

        if (this.showProgress && !this.progressAtTop) {
            this.rows.add(RowType.PROGRESS_BAR);
        }
    }

    public void showProgressBar(final boolean atTop) {
        // Does nothing when the bar is already shown in the same place; otherwise it shows the bar
        // or moves it between top and bottom.
        if (this.showProgress && this.progressAtTop == atTop) return;

        this.showProgress = true;
        this.progressAtTop = atTop;

        this.rebuildRows();
        this.notifyDataSetChanged();
    }

    public void hideProgress() {
        if (!this.showProgress) return;

        this.showProgress = false;

        this.rebuildRows();
        this.notifyDataSetChanged();
    }

    public void setSortOrder(final SortOrder sortOrder) {
        // An unchanged value returns early; a new order re-sorts visibleChats.
        if (this.sortOrder == sortOrder) {
            return;
        }

        this.sortOrder = sortOrder;

        this.sortAndRebuild();
    }

    public void setGroupByLetter(final boolean groupByLetter) {
        if (this.groupByLetter == groupByLetter) {
            return;
        }

        this.groupByLetter = groupByLetter;

        // Grouping changes no order, so rows are rebuilt without sorting.
        this.rebuildRows();
        this.notifyDataSetChanged();
    }

    public void setFilterType(final int filterType) {
        if (this.filterType == filterType) {
            return;
        }

        this.filterType = filterType;

        this.applyFilter();
    }

    public void setSearchText(final String searchText) {
        if (this.searchText != null && this.searchText.equals(searchText)) {
            return;
        }

        // Any new text re-runs applyFilter over all held chats.
        this.searchText = searchText;

        this.applyFilter();
    }

    public boolean hasVisibleChats() {
        return !this.visibleChats.isEmpty();
    }

    public boolean hasNoChats() {
        // True only when no chat is held at all, visible or hidden.
        return this.visibleChats.isEmpty() && this.hiddenChats.isEmpty();
    }

    public void sortAndRebuild() {
        if (!this.visibleChats.isEmpty()) {
            // Collections.sort is stable, so chats the comparator treats as equal keep their
            // current order.
            Collections.sort(this.visibleChats, new ChatComparator(this.sortOrder, ChatComparator.KIND_CHAT));
        }

        this.rebuildRows();
        this.notifyDataSetChanged();
    }

    /**
     * Gate for addChat, addChats and updateChat: a chat failing any check is not added, and
     * updateChat leaves its stored copy as it is.
     */
    public boolean isDisplayable(final Chat chat) {
        if (chat == null) {
            return false;
        }

        if (chat.getId() < 1) {
            return false;
        }

        if (chat.getJid().isEmpty()) {
            return false;
        }

        if (chat.isHidden()) {
            return false;
        }

        if (chat.isBlocked()) {
            return false;
        }

        // Only show chats from this account
        try {
            final Account account = chat.getAccount();

            if (account == null) {
                return false;
            }

            if (account.getId() != this.accountId) {
                return false;
            }
        } catch (final MissingModelException e) {
            // A chat whose account can't be loaded is treated as not displayable.
            return false;
        }

        return true;
    }

    public void setSelectedChat(final Chat chat) {
        // Skips the refresh when the highlighted row already shows an equal chat.
        if (this.highlightedView != null && chat.equals(this.highlightedView.getChat())) return;

        this.selectedChat = chat;
        // Cleared so that the next getView pass records the row showing the new selection.
        this.highlightedView = null;

        if (this.highlightSelected) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Removes an equal chat from both lists and from the selection. Removal keeps the order, so
     * rows are rebuilt without sorting; checkedChats is not touched.
     */
    public void removeChat(final Chat chat) {
        boolean refresh = false;

        if (this.visibleChats.contains(chat)) {
            this.visibleChats.remove(chat);

            refresh = true;
        }

        if (this.hiddenChats.contains(chat)) {
            this.hiddenChats.remove(chat);

            refresh = true;
        }

        if (chat.equals(this.selectedChat)) {
            this.selectedChat = null;

            refresh = true;
        }

        if (refresh) {
            this.rebuildRows();
            this.notifyDataSetChanged();
        }
    }
}
