package types;

/**
 * How a list of chats, users, messages, attachments or search results is ordered. Screens save
 * the ordinal, so the order of the constants is kept.
 */
public enum SortOrder {
    UNSORTED,
    DATE_DESCENDING,
    DATE_ASCENDING,
    NAME_ASCENDING,
    NAME_DESCENDING,
    USER_TYPE,
    RESULT_TYPE
}
