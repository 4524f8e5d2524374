package adapters;

import com.rensator.android.library.model.UserInfo;

/**
 * One entry of the mention drop-down: a chat member, or with no user the entry that mentions all
 * members of a group chat.
 */
public final class DropDownItem {

    public final UserDropDownAdapter adapter;
    public final UserInfo user;

    public DropDownItem(UserDropDownAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    public DropDownItem(UserDropDownAdapter adapter) {
        this(adapter, null);
    }

    /**
     * The text the input takes when the entry is picked: [tag=JID] for a member, [all] for all.
     */
    public String getTag() {
        return user == null ? "[all]" : "[tag=" + user.getJid() + "]";
    }

    @Override
    public String toString() {
        return user == null ? "@all" : "@" + user.toString();
    }
}
