/*
 * Runs a pipeline in three steps. refresh sorts users, applyFilter copies the visible ones into
 * filteredUsers, and rebuildItems lays them out into items. getCount and getView then add one last
 * row for the loading bar or the empty placeholder. The selection lives in selectedUsers, while
 * each pending invite counts as selected and counts toward selectionLimit in canToggle and
 * setSelectedAll, and in the count reported to a MemberSelectionListener context. rebuildItems
 * does not redraw by itself, so its callers follow it with notifyDataSetChanged.
 */
package app.chat.settings;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.R;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.ListPlaceholder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.clicks.ClickHandler;
import app.ui.DimenIds;
import app.ui2.MemberView;
import app.ui2.ProgressBarView;
import config.ParcelableEntity;
import listeners.MemberSelectionListener;
import listeners.ToggleCallback;
import sorting.ChatComparator;
import types.SortOrder;

/**
 * List of users (chat members, contacts, search results) and pending e-mail invites. users holds
 * every loaded user, filteredUsers those that are not hidden and match filterText and
 * emailDomains, and items the rows: invites first, then the users, under a letter header when
 * sorted by name. A loading row follows the items while loading; a placeholder stands alone
 * when the list is empty and hasPlaceholder is set.
 */
public final class MemberListAdapter extends BaseAdapter implements ToggleCallback {

    public final Context context;

    public Chat chat;

    public final ArrayList<UserInfo> users;
    public final ArrayList<UserInfo> filteredUsers;
    public final ArrayList<UserInfo> selectedUsers;
    public final ArrayList<UserInfo> hiddenUsers;
    public final ArrayList<ParcelableEntity> inviteContacts;
    /**
     * The same list object as inviteContacts, so every listed invite counts as selected.
     */
    public final ArrayList<ParcelableEntity> selectedInvites;
    /**
     * Holds ParcelableEntity invites, String letter headers and UserInfo rows, in that order;
     * positions past its end are the extra loading or placeholder row.
     */
    public final ArrayList<Object> items;

    public SortOrder sortOrder;
    public String filterText;
    public String[] emailDomains;
    public int filterType;
    public int sourceType;

    public boolean selectable;
    public boolean checkable;
    public boolean groupInvite;
    public boolean selectedAll;
    public boolean loaded;
    public boolean notifyOnChange;
    public boolean hasProgress;
    public boolean hasPlaceholder;

    /**
     * -1 means no limit; otherwise it caps selected users plus invites together.
     */
    public int selectionLimit;
    public int hiddenCount;
    /**
     * Height for the lone loading or placeholder row when the list is empty; -1, or any value not
     * above 0, falls back to the loading indicator dimension.
     */
    public int layoutHeight;

    public View.OnClickListener clickListener;
    public View.OnClickListener listener;
    public View.OnClickListener inviteClickListener;
    public View.OnClickListener emptyAction;

    public MemberListAdapter(Context context) {
        this.context = context;

        this.users = new ArrayList<>();
        this.filteredUsers = new ArrayList<>();
        this.selectedUsers = new ArrayList<>();
        this.hiddenUsers = new ArrayList<>();
        this.inviteContacts = new ArrayList<>();
        this.selectedInvites = inviteContacts;
        this.items = new ArrayList<>();

        this.filterText = "";
        this.selectionLimit = -1;
        this.layoutHeight = -1;
        this.notifyOnChange = true;
    }

    /**
     * Lists one more user right away.
     */
    public void addUser(UserInfo user) {
        add(user);
        refresh();
    }

    /**
     * Adds a user without redrawing; refresh() shows the added users.
     */
    public void add(UserInfo user) {
        // Duplicates are found with equals; loaded is set even when nothing is added.
        if (user != null && !users.contains(user))
            users.add(user);
        loaded = true;
    }

    public void removeUser(UserInfo user) {
        users.remove(user);
        // Removed from each list that can hold the user, except hiddenUsers, and the rows are
        // rebuilt at once without re-sorting.
        filteredUsers.remove(user);
        selectedUsers.remove(user);
        rebuildItems();
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public void addSelectedUser(UserInfo user) {
        add(user);
        select(user);
        refresh();
    }

    public void select(UserInfo user) {
        // Selecting again does nothing to the list but still reports the count.
        if (user != null && !selectedUsers.contains(user))
            selectedUsers.add(user);
        notifySelectionChanged();
    }

    public void clear(boolean notify) {
        // selectedUsers, hiddenUsers and the invites are not cleared, so a selection outlives a
        // reload.
        users.clear();
        filteredUsers.clear();
        items.clear();
        loaded = false;
        if (notify)
            notifyDataSetChanged();
    }

    public void reset() {
        clear(true);
    }

    /**
     * Sorts the users, filters them and redraws.
     */
    public void refresh() {
        // The users are sorted in place by ChatComparator for users, so later filtering keeps this
        // order.
        if (sortOrder != null && !users.isEmpty())
            Collections.sort(users, new ChatComparator(sortOrder, ChatComparator.KIND_USER));
        applyFilter();
    }

    public void applyFilter() {
        filteredUsers.clear();

        for (UserInfo user : users) {
            // A user is listed only when not hidden and when passing both the text search and the
            // domain filter.
            if (!hiddenUsers.contains(user) && matchesSearch(user) && matchesDomain(user))
                filteredUsers.add(user);
        }

        rebuildItems();
        notifyDataSetChanged();
    }

    public boolean matchesSearch(UserInfo user) {
        if (filterText == null || filterText.isEmpty()) return true;

        // Both sides are lowered with the same locale, so the match ignores case; a user matches
        // when the name or the email contains the text.
        final String search = filterText.toLowerCase(Locale.FRENCH);
        final String name = user.getName();
        final String email = user.getEmail();
        return (name != null && name.toLowerCase(Locale.FRENCH).contains(search))
                || (email != null && email.toLowerCase(Locale.FRENCH).contains(search));
    }

    public boolean matchesDomain(UserInfo user) {
        if (emailDomains == null || emailDomains.length == 0) return true;

        final String email = user.getEmail();
        if (email == null) return false;

        final String domain = email.substring(email.lastIndexOf('@') + 1).toLowerCase(Locale.FRENCH);
        for (String emailDomain : emailDomains) {
            if (emailDomain != null && domain.equals(emailDomain.toLowerCase(Locale.FRENCH)))
                return true;
        }
        return false;
    }

    public void rebuildItems() {
        items.clear();
        // Invites always come first and get no header.
        items.addAll(inviteContacts);

        final boolean byName = sortOrder == SortOrder.NAME_ASCENDING || sortOrder == SortOrder.NAME_DESCENDING;
        String lastHeader = null;
        for (UserInfo user : filteredUsers) {
            if (byName) {
                final String name = user.getName();
                // A new header is added whenever the first letter differs from the previous
                // user's. For example, Anna, adam, Bob give "A", Anna, adam, "B", Bob; a user with
                // a null or empty name falls under "#".
                final String header = name == null || name.isEmpty() ? "#"
                        : name.substring(0, 1).toUpperCase(Locale.FRENCH);
                if (!header.equals(lastHeader)) {
                    items.add(header);
                    lastHeader = header;
                }
            }
            items.add(user);
        }
    }

    public void updateItems() {
        rebuildItems();
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public void setLoading(boolean loading) {
        // Redraws only when the state actually changes.
        if (hasProgress == loading) return;
        hasProgress = loading;
        notifyDataSetChanged();
    }

    /**
     * A refresh drops the listed users; the selection stays and the new users come in as they
     * are loaded.
     */
    public void setRefreshing(boolean refreshing) {
        // clear(false) keeps the selection, and setLoading then adds or removes the progress row.
        if (refreshing)
            clear(false);
        hasPlaceholder = false;
        setLoading(refreshing);
        notifyDataSetChanged();
    }

    public void clearSearch() {
        clear(false);
        hasPlaceholder = false;
        // With the users cleared, the rebuilt rows hold only the invites.
        rebuildItems();
        notifyDataSetChanged();
    }

    public void setEmptyVisible(boolean visible) {
        hasPlaceholder = visible;
        // Progress is switched off because getView draws the progress bar in preference to the
        // placeholder. No redraw happens here, so the caller must notify.
        if (visible)
            hasProgress = false;
    }

    public boolean isSelectedAll() {
        return selectedAll;
    }

    public void setSelectedAll(boolean selectedAll) {
        this.selectedAll = selectedAll;

        if (selectedAll) {
            for (UserInfo user : filteredUsers) {
                // Stops adding once users plus invites reach the limit. For example, with a limit
                // of 5, one invite and two users selected, two more users are added.
                if (selectionLimit != -1 && selectedUsers.size() + inviteContacts.size() >= selectionLimit)
                    break;
                if (!selectedUsers.contains(user))
                    selectedUsers.add(user);
            }
        } else
            selectedUsers.clear();

        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public void setCheckable(boolean checkable) {
        if (this.checkable == checkable) return;
        this.checkable = checkable;
        notifyDataSetChanged();
    }

    public void updateSelection() {
        notifySelectionChanged();
    }

    public void notifySelectionChanged() {
        if (context instanceof MemberSelectionListener)
            ((MemberSelectionListener) context).updateMembersLeft(selectedUsers.size() + inviteContacts.size());
    }

    /**
     * Refuses a pick once the selection limit is reached.
     */
    @Override
    public boolean canToggle() {
        // Refuses the toggle whenever the limit is already reached, and lets the context show its
        // limit dialog if it can.
        if (selectionLimit != -1 && selectedUsers.size() + inviteContacts.size() >= selectionLimit) {
            if (context instanceof MemberSelectionListener)
                ((MemberSelectionListener) context).showSelectionLimitDialog();
            return false;
        }
        return true;
    }

    @Override
    public int getCount() {
        if (items.isEmpty())
            return hasProgress || hasPlaceholder ? 1 : 0;
        return items.size() + (hasProgress ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the extra row, which getView then draws as progress or placeholder.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        final Object item = getItem(position);
        return item instanceof UserInfo ? ((UserInfo) item).getId() : -1L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object item = getItem(position);

        if (item instanceof UserInfo || item instanceof ParcelableEntity) {
            // Any recycled MemberView is reused as it is, with the listeners it was given when it
            // was made.
            final MemberView memberView = convertView instanceof MemberView ? (MemberView) convertView : createMemberView();

            if (item instanceof UserInfo) {
                final UserInfo user = (UserInfo) item;
                memberView.setUser(user, chat);
                memberView.setCheckable(selectable || checkable);
                memberView.setChecked(selectedUsers.contains(user));
            } else {
                memberView.setInviteUser((ParcelableEntity) item);
                memberView.setCheckable(selectable);
                // Invites are always drawn checked, and can be toggled only when selectable.
                memberView.setChecked(true);
            }
            return memberView;
        }

        if (item instanceof String) {
            final CustomTextView header = new CustomTextView(context);
            header.setText((String) item);
            header.setSingleLine(true);
            return header;
        }

        // The lone row of an empty list takes layoutHeight when it is set; a trailing loading row
        // after items always uses the dimension.
        final int height = items.isEmpty() && layoutHeight > 0 ? layoutHeight
                : context.getResources().getDimensionPixelSize(DimenIds.list_loading_indicator_height);

        if (hasProgress) {
            final ProgressBarView progress = new ProgressBarView(context);
            progress.setIndeterminate(true);
            progress.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return progress;
        }

        final ListPlaceholder placeholder = new ListPlaceholder(context);
        placeholder.setImage(-1);
        placeholder.setText(R.string.placeholder_no_results);
        placeholder.setButton(-1);
        // emptyAction takes precedence over inviteClickListener as the placeholder's tap action.
        final View.OnClickListener action = emptyAction != null ? emptyAction : inviteClickListener;
        if (action != null)
            placeholder.setOnClickListener(action);
        placeholder.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return placeholder;
    }

    /**
     * A selectable row toggles its check, and the check reports to ClickHandler kind 10. Other
     * rows go to the click listener of the screen.
     */
    public MemberView createMemberView() {
        final MemberView memberView = new MemberView(context);
        memberView.setId(View.generateViewId());
        memberView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(DimenIds.main_view_item_height)));

        // canToggle is consulted before the check changes, so the selection limit applies to every
        // row made here.
        memberView.toggleCheck.setToggleCallback(this);
        memberView.toggleCheck.setOnClickListener(new ClickHandler(10, this, memberView));

        // The click wiring is fixed when the view is made. Since getView reuses MemberViews
        // unchanged, later changes to selectable or the listeners reach only rows made afterwards.
        if (selectable)
            memberView.setOnClickListener(view -> memberView.toggleCheck.performClick());
        else if (clickListener != null)
            memberView.setOnClickListener(clickListener);
        else if (listener != null)
            memberView.setOnClickListener(listener);

        // Only an Activity context can register the row for its context menu; with any other
        // context, long press opens no menu.
        if (context instanceof Activity)
            ((Activity) context).registerForContextMenu(memberView);

        return memberView;
    }
}
