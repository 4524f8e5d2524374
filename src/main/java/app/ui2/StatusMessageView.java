/*
 * Fills a status message row and keeps it in step with the search. setMessageData writes the
 * message text, builds the request buttons and the answer tally, and sets the creation time and
 * lifespan views, skipping any child view that was not looked up. Each button is a ClickableSpan
 * that dispatches a MessageStatusMessage through EventDispatcher when tapped. The plain message
 * text is cached in messageText, so setLatestSearchString can highlight or restore it later
 * without rebuilding the message.
 */
package app.ui2;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.rensator.android.library.R;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessagePayload;
import com.rensator.android.library.model.MessagePayloadAnswer;
import com.rensator.android.library.model.MessagePayloadOption;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.ElapsingTimeView;

import java.util.Date;

import app.chat.util2.ChatHelper;
import app.emoji.EventDispatcher;
import app.error.MissingModelException;
import types.MessagePayloadType;
import types.MessageType;

/**
 * Row of a status message (a deleted message or any message that is neither text nor
 * attachment). MessageListAdapter inflates its layout and looks its child views up. A request
 * shows its buttons and, for a question, the answers given so far.
 */
public final class StatusMessageView extends RelativeLayout {

    public Activity activity;

    public CustomTextView textView;
    public CustomTextView buttonsTextView;
    public CustomTextView answersTextView;
    public ElapsingTimeView timeView;
    public ElapsingTimeView lifespanView;

    public MessageData messageData;
    /**
     * Unhighlighted text built by setMessageData; setLatestSearchString always starts from it.
     */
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
        // Clearing the string makes a later setLatestSearchString with the previous search
        // re-highlight the new text instead of being skipped as a repeat.
        this.searchString = null;
        this.messageText = ChatHelper.getMessageText(getContext(), messageData, true, false);
        if (this.textView != null) {
            this.textView.setText(this.messageText);
        }
        // Without a request payload both buttons and answers are empty, so both views are hidden.
        final MessagePayload request = messageData.getMessagePayload(MessagePayloadType.REQUEST);
        if (this.buttonsTextView != null) {
            final CharSequence buttons = request != null ? getButtons(messageData, request) : "";
            this.buttonsTextView.setText(buttons);
            // GONE when empty, so the row takes no room for it, unlike the lifespan view further
            // down.
            this.buttonsTextView.setVisibility(buttons.length() > 0 ? VISIBLE : GONE);
        }
        if (this.answersTextView != null) {
            final CharSequence answers = request != null ? getAnswers(request) : "";
            this.answersTextView.setText(answers);
            this.answersTextView.setVisibility(answers.length() > 0 ? VISIBLE : GONE);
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

    /**
     * The request's buttons, each dispatching its event for the open chat: a targeted user who has
     * not answered yet (or may answer again) answers a question with one of its options and a
     * verification with accepted or rejected; the requester may cancel the request. A deleted
     * (cancelled) request offers none.
     */
    public CharSequence getButtons(final MessageData messageData, final MessagePayload request) {
        final SpannableStringBuilder buttons = new SpannableStringBuilder();
        Account account = null;
        try {
            account = messageData.getChat().getAccount();
        } catch (MissingModelException e) {
            // Do nothing
        }
        // A chat that could not be loaded leaves account null, which gives no buttons.
        if (account == null || messageData.isDeleted()) return buttons;
        // The owner only gets Cancel, whether or not the request also targets them.
        if (messageData.isOwner()) {
            addButton(buttons, messageData, getResources().getString(R.string.cancel), MessageStatusMessage.EventType.CANCEL_REQUEST, null);
        } else if (request.isTargetedByRequest(account.getJid())
                && (!request.hasAnswerForJid(account.getJid()) || request.isMultiAnswer())) {
            if (messageData.getType() == MessageType.REQUEST_VERIFICATION) {
                // A verification answers with the fixed strings "accepted" and "rejected" rather
                // than option names.
                addButton(buttons, messageData, getResources().getString(R.string.accept), MessageStatusMessage.EventType.ANSWER_REQUEST, "accepted");
                addButton(buttons, messageData, getResources().getString(R.string.reject), MessageStatusMessage.EventType.ANSWER_REQUEST, "rejected");
            } else {
                for (MessagePayloadOption option : request.getMessagePayloadOptions()) {
                    // The label shown falls back to the name when it is null or empty; the answer
                    // sent is always the option name.
                    final String label = option.getLabel() != null && !option.getLabel().isEmpty() ? option.getLabel() : option.getName();
                    addButton(buttons, messageData, label, MessageStatusMessage.EventType.ANSWER_REQUEST, option.getName());
                }
            }
        }
        return buttons;
    }

    private static void addButton(final SpannableStringBuilder buttons, final MessageData messageData, final String label,
                           final MessageStatusMessage.EventType eventType, final String answer) {
        // Three spaces separate buttons; none comes before the first.
        if (buttons.length() > 0) buttons.append("   ");
        final int start = buttons.length();
        buttons.append(label);
        // The span covers only the label, not the spaces before it, so tapping between buttons
        // dispatches nothing.
        buttons.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                // A null answer, as for Cancel, uses the constructor that takes no answer.
                final MessageStatusMessage event = answer != null
                        ? new MessageStatusMessage(messageData, eventType, answer)
                        : new MessageStatusMessage(messageData, eventType);
                // messageData is the one captured when the buttons were built, not whatever the
                // row shows at tap time.
                EventDispatcher.getInstance().dispatch(event);
            }
        }, start, buttons.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * A question's options, each with the number of answers naming it, one a line; nothing before
     * the first answer.
     */
    public CharSequence getAnswers(final MessagePayload request) {
        final StringBuilder answers = new StringBuilder();
        // With no answers yet, the empty result hides answersTextView.
        if (request.getMessagePayloadAnswers().isEmpty()) return answers;
        for (MessagePayloadOption option : request.getMessagePayloadOptions()) {
            int count = 0;
            for (MessagePayloadAnswer answer : request.getMessagePayloadAnswers()) {
                // Answers matching no option name are not counted: options yes and no with answers
                // yes, yes, maybe give "yes: 2" and "no: 0".
                if (option.getName().equals(answer.getAnswer())) count++;
            }
            // Lines are separated by a newline, with none after the last.
            if (answers.length() > 0) answers.append('\n');
            answers.append(option.getLabel() != null && !option.getLabel().isEmpty() ? option.getLabel() : option.getName())
                    .append(": ").append(count);
        }
        return answers;
    }

    public void setLatestSearchString(final String searchString) {
        // Repeating the same search string does nothing.
        if (this.searchString != null && this.searchString.equals(searchString)) {
            return;
        }
        // Stored before the view checks, so a repeat call is skipped even if nothing was shown.
        this.searchString = searchString;
        if (this.textView == null || this.messageText == null) {
            return;
        }
        if (searchString != null && !searchString.isEmpty()) {
            // A null or empty string falls to the else branch, which restores the cached plain
            // text.
            this.textView.setText(ChatHelper.highlightSearchTerms(getContext(), this.messageText, searchString, 0, Integer.MAX_VALUE));
        } else {
            this.textView.setText(this.messageText);
        }
    }
}
