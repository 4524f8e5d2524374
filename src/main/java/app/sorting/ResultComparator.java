/*
 * The public compare picks one SortOrder and defers to the static compare. That method maps each
 * object to a kind code with kindOf and reads its date or name through ChatComparator. Under
 * RESULT_TYPE the primary key is the ordinal of accessTypeOf, and ties fall to fallbackSort. A
 * null order, or one without a case, yields 0. A stable sort then keeps such elements in their
 * input order.
 */
package app.sorting;

import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;

import java.util.Comparator;

import sorting.ChatComparator;
import types.AccessType;
import types.ChatType;
import types.SortOrder;
import types.UserType;

/**
 * Orders the mixed results of a search (chats, users, messages, attachments). RESULT_TYPE keeps
 * the results of one access type together, in the order of AccessType, and orders each group by
 * the fallback sort; any other sort order applies to all results at once.
 */
public final class ResultComparator implements Comparator<Object> {

    /**
     * sortOrder is the primary key. fallbackSort is read only under RESULT_TYPE, to break ties
     * inside a group; if it is null or RESULT_TYPE itself, ties stay at 0.
     */
    public final SortOrder sortOrder;
    public final SortOrder fallbackSort;

    public ResultComparator(final SortOrder sortOrder, final SortOrder fallbackSort) {
        this.sortOrder = sortOrder;
        this.fallbackSort = fallbackSort;
    }

    @Override
    public int compare(final Object first, final Object second) {
        if (this.sortOrder == SortOrder.RESULT_TYPE) {
            // A CONTACT chat against a MessageData compares AccessType.CONTACT.ordinal() with
            // AccessType.MESSAGE.ordinal(). The lower ordinal sorts first, whatever the dates or
            // names.
            final int byType = Integer.compare(accessTypeOf(first).ordinal(), accessTypeOf(second).ordinal());
            if (byType != 0) {
                return byType;
            }
            return compare(this.fallbackSort, first, second);
        }
        return compare(this.sortOrder, first, second);
    }

    private static int compare(final SortOrder order, final Object first, final Object second) {
        if (order == null) {
            return 0;
        }
        switch (order) {
            case DATE_ASCENDING:
                return ChatComparator.dateOf(kindOf(first), first).compareTo(ChatComparator.dateOf(kindOf(second), second));
            // The descending cases swap the operands instead of negating the result, which
            // reverses the order.
            case DATE_DESCENDING:
                return ChatComparator.dateOf(kindOf(second), second).compareTo(ChatComparator.dateOf(kindOf(first), first));
            case NAME_ASCENDING:
                return ChatComparator.compareNames(ChatComparator.nameOf(kindOf(first), first), ChatComparator.nameOf(kindOf(second), second));
            case NAME_DESCENDING:
                return ChatComparator.compareNames(ChatComparator.nameOf(kindOf(second), second), ChatComparator.nameOf(kindOf(first), first));
            default:
                return 0;
        }
    }

    /**
     * Maps each of the four model types to the ChatComparator kind code that dateOf and nameOf
     * take; any other object gets -1.
     */
    private static int kindOf(final Object object) {
        if (object instanceof Chat) return ChatComparator.KIND_CHAT;
        if (object instanceof MessageData) return ChatComparator.KIND_MESSAGE;
        if (object instanceof Attachment) return ChatComparator.KIND_ATTACHMENT;
        if (object instanceof UserInfo) return ChatComparator.KIND_USER;
        return -1;
    }

    /**
     * The same grouping as the search list's headers: chats by their type, users by theirs.
     */
    public static AccessType accessTypeOf(final Object object) {
        // Chat types other than COWORKER, CONTACT and PRIVATE fall to THREAD. User types other
        // than COWORKER and PRIVATE fall to CONTACT, so contact users share a group with contact
        // chats. Null, or an object of none of the four types, lands in NOTIFICATION.
        if (object instanceof Chat) {
            final ChatType type = ((Chat) object).getType();
            if (type == ChatType.COWORKER) return AccessType.COWORKER;
            if (type == ChatType.CONTACT) return AccessType.CONTACT;
            if (type == ChatType.PRIVATE) return AccessType.PRIVATE;
            return AccessType.THREAD;
        }
        if (object instanceof UserInfo) {
            final UserType type = ((UserInfo) object).getType();
            if (type == UserType.COWORKER) return AccessType.COWORKER;
            if (type == UserType.PRIVATE) return AccessType.PRIVATE;
            return AccessType.CONTACT;
        }
        if (object instanceof MessageData) return AccessType.MESSAGE;
        if (object instanceof Attachment) return AccessType.ATTACHMENT;
        return AccessType.NOTIFICATION;
    }
}
