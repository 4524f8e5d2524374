/*
 * Only afterTextChanged acts; the two earlier callbacks are empty, so the watcher sees each
 * finished edit once. The text is read once and dispatched on mode to the owner. The owner is cast
 * to the screen type that mode expects, so a mismatched owner throws ClassCastException. Mode 1
 * reconciles the owner's selected and invited lists with the typed tokens. Mode 4 reruns the
 * search only when the text differs from the last one searched. Any other mode does nothing.
 */
package app.picker;

import android.text.Editable;
import android.text.TextWatcher;

import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.NewChatActivity;
import com.rensator.messenger.components.MainView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.chat.settings.ChatSettingsPagerAdapter;
import app.clicks.ActionClickListener;
import config.ParcelableEntity;

/**
 * Follows the text of an input. Mode 1: the members field of a new chat, where a deleted
 * "identifier," token removes that member. Mode 2: the subject field of the chat settings, kept
 * as a draft. Mode 4: the search field of the main view, which searches as the text changes and
 * opens the result that is tapped.
 */
public final class SubjectTextWatcher implements TextWatcher {

    /**
     * owner must match mode: NewChatActivity for 1, ChatSettingsPagerAdapter for 2, MainView for
     * 4.
     */
    public final int mode;
    public final Object owner;

    public SubjectTextWatcher(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        final String text = editable.toString();

        switch (mode) {
            case 1: {
                final NewChatActivity activity = (NewChatActivity) owner;
                // Tokens are trimmed and collected in a set, so "12, 34" gives {"12", "34"}. A
                // selected user with id 56 is then dropped, while users 12 and 34 stay, since ids
                // are compared as String.valueOf(getId()).
                final Set<String> tokens = new HashSet<>();
                for (String token : Arrays.asList(text.split(",")))
                    tokens.add(token.trim());

                boolean changed = false;
                // Removal goes through the iterator so the list can shrink while it is walked.
                // Each dropped user returns to the suggestion adapter and can be picked again.
                for (Iterator<UserInfo> iterator = activity.selectedUsers.iterator(); iterator.hasNext(); ) {
                    final UserInfo user = iterator.next();
                    if (!tokens.contains(String.valueOf(user.getId()))) {
                        iterator.remove();
                        activity.suggestionAdapter.add(user);
                        changed = true;
                    }
                }
                for (Iterator<ParcelableEntity> iterator = activity.inviteUsers.iterator(); iterator.hasNext(); ) {
                    final ParcelableEntity invite = iterator.next();
                    // An invite without an id is matched against the empty string instead of null.
                    if (!tokens.contains(invite.id != null ? invite.id : "")) {
                        iterator.remove();
                        changed = true;
                    }
                }
                // The adapter refresh and the label update run once per edit, and only when at
                // least one member was removed.
                if (changed) {
                    activity.suggestionAdapter.notifyDataSetChanged();
                    activity.updateMembersLeftLabel();
                }
                break;
            }
            case 2:
                ((ChatSettingsPagerAdapter) owner).subjectDraft = text;
                break;
            case 4: {
                final MainView mainView = (MainView) owner;
                // The click listener for results is attached on the first edit after the search
                // helper exists and is not replaced later.
                if (mainView.searchHelper != null && mainView.searchHelper.itemClickListener == null)
                    mainView.searchHelper.itemClickListener = new ActionClickListener(21, this);

                // Unchanged text starts no new search; searchText is stored before the search is
                // started.
                if (text.equals(mainView.searchText)) break;
                mainView.searchText = text;
                MainView.startChatSearch(mainView, true);
                break;
            }
            default:
                break;
        }
    }
}
