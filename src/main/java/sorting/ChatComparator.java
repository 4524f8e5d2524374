/*
 * compare picks the key from sortOrder, and the static helpers nameOf, dateOf and typeOf cast the
 * object to the model class that kind names and read the key from it. The static forms take the
 * kind as an argument, so they work without an instance. A null sortOrder makes every pair equal,
 * so a stable sort such as List.sort leaves the list in its order.
 */
package sorting;

import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;

import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import types.SortOrder;

/**
 * Orders one kind of model by a sort order: kind 0 chats (subject, last message), 1 messages
 * (creation date), 2 attachments (name, date) and 3 users (name, last seen). USER_TYPE groups by
 * the chat's or user's type, then by name. Orders without a key (UNSORTED, RESULT_TYPE) keep the
 * list as it is.
 */
public final class ChatComparator implements Comparator<Object> {

    /**
     * Every object compared must be of the class its kind expects; another class makes the cast in
     * the helpers throw ClassCastException.
     */
    public static final int KIND_CHAT = 0;
    public static final int KIND_MESSAGE = 1;
    public static final int KIND_ATTACHMENT = 2;
    public static final int KIND_USER = 3;

    public final SortOrder sortOrder;
    public final int kind;

    public ChatComparator(final SortOrder sortOrder, final int kind) {
        this.sortOrder = sortOrder;
        this.kind = kind;
    }

    @Override
    public int compare(final Object first, final Object second) {
        if (this.sortOrder == null) {
            return 0;
        }
        switch (this.sortOrder) {
            case DATE_ASCENDING:
                return dateOf(first).compareTo(dateOf(second));
            case DATE_DESCENDING:
                return dateOf(second).compareTo(dateOf(first));
            case NAME_ASCENDING:
                return compareNames(first, second);
            case NAME_DESCENDING:
                return compareNames(second, first);
            case USER_TYPE:
                // Kinds 1 and 2 always give -1 here, so for them USER_TYPE sorts by name alone.
                final int byType = Integer.compare(typeOf(first), typeOf(second));
                return byType != 0 ? byType : compareNames(first, second);
            default:
                return 0;
        }
    }

    public static int compareNames(final String first, final String second) {
        // Upper-casing makes case irrelevant: "abc" and "ABD" become "ABC" and "ABD", so abc comes
        // first. compareTo then goes by UTF-16 code units, so "É" (U+00C9) sorts after "Z"
        // (U+005A). A null name throws NullPointerException.
        return first.toUpperCase(Locale.FRENCH).compareTo(second.toUpperCase(Locale.FRENCH));
    }

    private int compareNames(final Object first, final Object second) {
        return compareNames(nameOf(this.kind, first), nameOf(this.kind, second));
    }

    private Date dateOf(final Object object) {
        return dateOf(this.kind, object);
    }

    private int typeOf(final Object object) {
        return typeOf(this.kind, object);
    }

    /**
     * Messages have no name, so kind 1 gives "" for each one and name orders treat all messages as
     * equal.
     */
    public static String nameOf(final int kind, final Object object) {
        switch (kind) {
            case KIND_CHAT:
                return ((Chat) object).getSubject();
            case KIND_ATTACHMENT:
                return ((Attachment) object).getName();
            case KIND_USER:
                return ((UserInfo) object).getName();
            default:
                return "";
        }
    }

    /**
     * Any unknown kind gets the same epoch date for each object, so date orders keep such a list
     * as it is.
     */
    public static Date dateOf(final int kind, final Object object) {
        switch (kind) {
            case KIND_CHAT:
                return ((Chat) object).getLastMessage();
            case KIND_MESSAGE:
                return ((MessageData) object).getCreated();
            case KIND_ATTACHMENT:
                return ((Attachment) object).getDate();
            case KIND_USER:
                return ((UserInfo) object).getLastSeen();
            default:
                return new Date(0);
        }
    }

    /**
     * A null type, or a kind other than 0 or 3, gives -1, which sorts before any ordinal, since
     * ordinals start at 0.
     */
    public static int typeOf(final int kind, final Object object) {
        if (kind == KIND_CHAT && ((Chat) object).getType() != null) {
            return ((Chat) object).getType().ordinal();
        }
        if (kind == KIND_USER && ((UserInfo) object).getType() != null) {
            return ((UserInfo) object).getType().ordinal();
        }
        return -1;
    }
}
