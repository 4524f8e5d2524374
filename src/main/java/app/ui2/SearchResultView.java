/*
 * Builds the texts of one search result row from whichever of message, chat and user the adapter
 * has set, with a message taking precedence over a chat and a chat over a user. The setters only
 * store values; nothing on screen changes until refresh runs. refresh picks the background from
 * highlighted, writes the title with the search terms highlighted, writes the description, and
 * redraws the avatar. Any child view that was not assigned is skipped.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.Avatar;
import com.rensator.messenger.components.CustomTextView;

import app.chat.util2.ChatHelper;
import app.ui.ColorIds;

/**
 * One row of the search results: a chat, a message (shown with its chat) or a user. The adapter
 * builds the child views and fills the fields; refresh writes the texts with the search terms
 * highlighted.
 */
public final class SearchResultView extends RelativeLayout {
    public Activity activity;
    public Object data;
    public Account account;
    public String searchString;
    public boolean highlighted;
    /**
     * Which of message, chat and user is non-null decides the row kind in refresh; a message row
     * may also carry the chat or user that supplies its title.
     */
    public Chat chat;
    public MessageData message;
    public UserInfo user;
    public RelativeLayout contentLayout;
    public Avatar avatar;
    public CustomTextView titleView;
    public CustomTextView descriptionView;

    public SearchResultView(Context context) {
        super(context);
    }

    public Object getData() {
        return data;
    }

    /**
     * Only the flag is stored; the background colour changes on the next refresh.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Stored for the next refresh, which highlights it in the title and, for a message, in the
     * description.
     */
    public void setLatestSearchString(String searchString) {
        this.searchString = searchString;
    }

    public void refresh() {
        final Context context = getContext();
        setBackgroundColor(ChatHelper.getColorCompat(getResources(), highlighted
                ? ColorIds.result_button_highlighted_background : ColorIds.result_button_background));

        // With none of message, chat or user set, both texts stay empty.
        String title = "";
        CharSequence description = "";
        if (message != null) {
            // A message shows its chat as the title and its own text, highlighted, below.
            if (chat != null) title = ChatHelper.getChatTitle(context, chat);
            else if (user != null) title = ChatHelper.getUserName(context, user);
            // The whole message text, from 0 up to Integer.MAX_VALUE, is searched for terms to
            // highlight.
            description = ChatHelper.highlightSearchTerms(context,
                    ChatHelper.getMessageText(context, message, true, false), searchString, 0, Integer.MAX_VALUE);
        }
        else if (chat != null) {
            title = ChatHelper.getChatTitle(context, chat);
            if (chat.getCompanyName() != null) description = chat.getCompanyName();
        }
        else if (user != null) {
            title = ChatHelper.getUserName(context, user);
            String jobTitle = user.getJobTitle();
            String companyName = user.getCompanyName();
            // An empty job title counts as missing: with jobTitle "" and companyName "X", the
            // description is "X".
            if (jobTitle != null && !jobTitle.isEmpty()) description = jobTitle;
            else if (companyName != null) description = companyName;
        }
        if (titleView != null) {
            // A null title is replaced by "" before highlighting.
            titleView.setText(ChatHelper.highlightSearchTerms(context, title != null ? title : "", searchString, 0, Integer.MAX_VALUE));
        }
        if (descriptionView != null) descriptionView.setText(description);
        // Only a redraw is asked for; the avatar is given no new data here.
        if (avatar != null) avatar.invalidate();
    }
}
