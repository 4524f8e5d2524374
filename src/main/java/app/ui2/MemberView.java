/*
 * Lays out one list row in code: the avatar at the left, a selection check at the right, and a
 * name line with a detail line stacked between them. setUser fills the row for a user and
 * setInviteUser for an invite. Each setter clears the other's fields, so after either call at most
 * one of userInfo and inviteUser is set. The getters let the owner read back which person the row
 * stands for. The check stays hidden until setCheckable(true).
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.Avatar;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.ToggleCheck;

import app.chat.util2.ChatHelper;
import app.ui.DimenIds;
import config.ParcelableEntity;

/**
 * One row of a MemberListAdapter: a chat member or a listed user with avatar, name and detail,
 * or a pending e-mail invite. The check at the end shows whether the row is selected.
 */
public final class MemberView extends RelativeLayout {

    /**
     * Only one of userInfo and inviteUser is set after a setter; chat is set only together with a
     * user.
     */
    public UserInfo userInfo;
    public ParcelableEntity inviteUser;
    public Chat chat;

    public Avatar avatar;
    public CustomTextView nameText;
    public CustomTextView detailText;
    public ToggleCheck toggleCheck;

    public MemberView(Context context) {
        super(context);

        // One padding value is used for all four sides of the row and for the gap between the
        // avatar and the texts.
        final int padding = getResources().getDimensionPixelSize(DimenIds.half_default_padding);
        final int avatarWidth = getResources().getDimensionPixelSize(DimenIds.avatar_width);
        final int avatarHeight = getResources().getDimensionPixelSize(DimenIds.avatar_height);
        final int checkSize = getResources().getDimensionPixelSize(DimenIds.attachment_list_item_check_size);
        setPadding(padding, padding, padding, padding);

        avatar = new Avatar(context);
        // Each child gets an id before the RIGHT_OF, LEFT_OF and BELOW rules below, because those
        // rules name their anchors by id.
        avatar.setId(View.generateViewId());
        LayoutParams params = new LayoutParams(avatarWidth, avatarHeight);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        addView(avatar, params);

        toggleCheck = new ToggleCheck(context);
        toggleCheck.setId(View.generateViewId());
        toggleCheck.setVisibility(GONE);
        params = new LayoutParams(checkSize, checkSize);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(toggleCheck, params);

        nameText = new CustomTextView(context);
        nameText.setId(View.generateViewId());
        nameText.setSingleLine(true);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Both text lines are held between the avatar and the check, so single-line text is cut
        // off before it reaches the check.
        params.addRule(RIGHT_OF, avatar.getId());
        params.addRule(LEFT_OF, toggleCheck.getId());
        params.leftMargin = padding;
        addView(nameText, params);

        detailText = new CustomTextView(context);
        detailText.setId(View.generateViewId());
        detailText.setSingleLine(true);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, avatar.getId());
        params.addRule(LEFT_OF, toggleCheck.getId());
        // The detail line sits under the name and shares its left margin, so the two lines start
        // at the same x.
        params.addRule(BELOW, nameText.getId());
        params.leftMargin = padding;
        addView(detailText, params);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ParcelableEntity getInviteUser() {
        return inviteUser;
    }

    public Chat getChat() {
        return chat;
    }

    public void setUser(UserInfo userInfo, Chat chat) {
        this.userInfo = userInfo;
        this.inviteUser = null;
        this.chat = chat;

        // setInviteUser hides the avatar, so it is made visible again before a user is shown.
        avatar.setVisibility(VISIBLE);
        avatar.setUser(userInfo);
        nameText.setText(ChatHelper.getUserName(getContext(), userInfo));

        final String jobTitle = userInfo.getJobTitle();
        final String companyName = userInfo.getCompanyName();
        // The detail line prefers the job title, then the company name, then an empty string. For
        // example, an empty job title with a company name shows the company name, and two nulls
        // show nothing.
        if (jobTitle != null && !jobTitle.isEmpty()) detailText.setText(jobTitle);
        else detailText.setText(companyName != null ? companyName : "");
    }

    public void setInviteUser(ParcelableEntity inviteUser) {
        this.userInfo = null;
        this.inviteUser = inviteUser;
        this.chat = null;

        // INVISIBLE keeps the avatar's space, so invite names start at the same x as member names.
        avatar.setVisibility(INVISIBLE);
        // With both names null the result is a single space, which trim turns into an empty
        // string. The row then shows the e-mail as the name and leaves the detail empty. With only
        // a first name, the trailing space is trimmed and the e-mail moves to the detail line.
        final String name = ((inviteUser.firstName != null ? inviteUser.firstName : "") + " "
                + (inviteUser.lastName != null ? inviteUser.lastName : "")).trim();
        nameText.setText(name.isEmpty() ? inviteUser.email : name);
        detailText.setText(name.isEmpty() ? "" : inviteUser.email);
    }

    /**
     * The check is GONE when not checkable, which takes it out of the layout rather than leaving
     * an empty space.
     */
    public void setCheckable(boolean checkable) {
        toggleCheck.setVisibility(checkable ? VISIBLE : GONE);
    }

    /**
     * Sets the check's state without changing its visibility, so a row that is not checkable keeps
     * the state hidden.
     */
    public void setChecked(boolean checked) {
        toggleCheck.setChecked(checked);
    }
}
