package app.ui2;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.ElapsingTimeView;

import java.util.Date;

import app.chat.util2.ChatHelper;

/**
 * Row of a status message (a deleted message or any message that is neither text nor
 * attachment). MessageListAdapter inflates its layout and looks its child views up.
 */
public final class StatusMessageView extends RelativeLayout {

    public Activity activity;

    public CustomTextView textView;
    public CustomTextView buttonsTextView;
    public CustomTextView answersTextView;
    public ElapsingTimeView timeView;
    public ElapsingTimeView lifespanView;

    public MessageData messageData;
    public CharSequence messageText;
    public String searchString;

    public StatusMessageView(final Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public MessageData getMessageData() {
        return this.messageData;
    }

    public void setMessageData(final MessageData messageData) {
        this.messageData = messageData;
        this.searchString = null;
        this.messageText = ChatHelper.getMessageText(getContext(), messageData, true, false);
        if (this.textView != null) {
            this.textView.setText(this.messageText);
        }
        if (this.buttonsTextView != null) {
            this.buttonsTextView.setVisibility(GONE);
        }
        if (this.answersTextView != null) {
            this.answersTextView.setVisibility(GONE);
        }
        if (this.timeView != null) {
            this.timeView.setTime(messageData.getCreated(), 1);
        }
        if (this.lifespanView != null) {
            final Date expires = messageData.getLifespan();
            // A lifespan that is not set hides the view but keeps its room.
            if (expires != null && expires.getTime() > 0L) {
                this.lifespanView.setVisibility(VISIBLE);
                this.lifespanView.setTime(expires, 2);
            } else {
                this.lifespanView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setLatestSearchString(final String searchString) {
        // Repeating the same search string does nothing.
        if (this.searchString != null && this.searchString.equals(searchString)) {
            return;
        }
        this.searchString = searchString;
        if (this.textView == null || this.messageText == null) {
            return;
        }
        if (searchString != null && !searchString.isEmpty()) {
            this.textView.setText(ChatHelper.highlightSearchTerms(getContext(), this.messageText, searchString, 0, Integer.MAX_VALUE));
        } else {
            this.textView.setText(this.messageText);
        }
    }
}
