/*
 * Supplies Avatar views for a list of users, one per entry in users, with composingUsers marking
 * those shown as composing. Colors, padding and avatar sizes are read once from resources in the
 * constructor and applied to every avatar. getView reuses a recycled Avatar only when it shows the
 * same user and otherwise builds a new one. Nothing here calls notifyDataSetChanged, so code that
 * edits users or composingUsers has to do so.
 */
package app.chat.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.Avatar;

import java.util.ArrayList;

import app.chat.util2.ChatHelper;
import app.ui.ChatHostActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;

public final class UserAvatarAdapter extends BaseAdapter {

    public final Context context;

    public final ArrayList<UserInfo> users;
    /**
     * Membership is tested with contains, so it depends on UserInfo equality.
     */
    public final ArrayList<UserInfo> composingUsers;

    public boolean showStatus;

    public final boolean showVerifications;

    /**
     * Attached only to newly built avatars, so changing it later does not reach avatars that are
     * already built.
     */
    public View.OnClickListener clickListener;
    public final int backgroundColor;

    /**
     * Applied to both the top and bottom of each avatar.
     */
    public final int padding;

    public final int avatarWidth;
    public final int avatarHeight;

    public UserAvatarAdapter(final ChatHostActivity chatHostActivity) {
        this.context = chatHostActivity;
        this.showStatus = true;
        this.showVerifications = true;

        this.backgroundColor = ChatHelper.getColorCompat(this.context.getResources(),
                ColorIds.list_background);

        this.padding = this.context.getResources().getDimensionPixelSize(DimenIds.half_default_padding);

        this.avatarWidth = this.context.getResources().getDimensionPixelSize(DimenIds.avatar_width);
        this.avatarHeight = this.context.getResources().getDimensionPixelSize(DimenIds.avatar_height);

        this.users = new ArrayList<>();
        this.composingUsers = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(final int position) {
        // Unlike getView, an out-of-range position here throws from ArrayList.get.
        return this.users.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return 0L;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View newView = null;
        if (position >= 0 && position < this.users.size()) {
            final UserInfo userInfo = this.users.get(position);

            final boolean isComposing = this.composingUsers.contains(userInfo);

            if (convertView != null && convertView instanceof Avatar) {
                final Avatar existingAvatar = (Avatar) convertView;

                // A match by id or by jid is enough; the recycled avatar keeps its old UserInfo
                // object and only its display flags and composing state are refreshed.
                if (existingAvatar.user != null &&
                        (existingAvatar.user.getId() == userInfo.getId() ||
                                existingAvatar.user.getJid().equals(userInfo.getJid()))) {
                    existingAvatar.setShowStatus(this.showStatus);
                    existingAvatar.setShowVerifications(this.showVerifications);
                    existingAvatar.setDefaultColor(this.backgroundColor);
                    existingAvatar.setComposing(isComposing);

                    // A recycled avatar keeps its view id
                    return existingAvatar;
                }
            }

            if (newView == null) {
                final Avatar newAvatar = new Avatar(this.context);
                newAvatar.setUser(userInfo);
                newAvatar.setShowStatus(this.showStatus);
                newAvatar.setShowVerifications(this.showVerifications);
                newAvatar.setDefaultColor(this.backgroundColor);
                newAvatar.setComposing(isComposing);
                newAvatar.setOnClickListener(this.clickListener);

                newAvatar.setPadding(0, this.padding, 0, this.padding);

                // The row height includes both paddings: with 8 px padding and a 48 px avatar, the
                // row is 64 px tall.
                int newHeight = this.padding + this.avatarHeight + this.padding;
                newAvatar.setLayoutParams(new AbsListView.LayoutParams(this.avatarWidth, newHeight));

                newView = newAvatar;
            }
        }

        // Only a position outside users reaches here with no view.
        if (newView == null) {
            final View view = new View(this.context);

            newView = view;
        }

        // Every view built in this call gets a fresh generated id; a recycled avatar returned
        // earlier keeps its own.
        newView.setId(View.generateViewId());
        return newView;
    }
}
