/*
 * Applies a spinner choice to the main view's state, then to its chat list adapter or attachment
 * list when those exist. Filter and grouping spinners index enum values by position. Sort spinners
 * read the label at the position and map it with sortOrderOf. Each branch compares the new value
 * with the one the view holds and returns early when nothing changed. The chat sort, conversation
 * sort and attachment sort spinners share one field, mainView.sortOrder.
 */
package app.ui2;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.rensator.android.library.R;
import com.rensator.messenger.components.MainView;

import app.pager.PageTypes;
import app.ui.FilterType;
import app.ui.GroupType;
import types.SortOrder;

/**
 * The spinners of the main view, by kind: 0 the chat filter (kept in the preferences), 1 the
 * attachment filter, 2 the chat sort, 3 the conversation sort, 4 the attachment sort and 5 the
 * attachment grouping.
 */
public final class MainViewSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final MainView mainView;
    /**
     * Values 0 to 4 pick a branch; every other value goes to the grouping branch.
     */
    public final int kind;

    public MainViewSpinnerListener(MainView mainView, int kind) {
        this.mainView = mainView;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final MainView mainView = this.mainView;
        switch (kind) {
            case 0: {
                // The spinner also reports the selection it starts with, which changes nothing.
                if (PageTypes.values(8)[position] == mainView.chatListFilter) return;
                // The position is saved rather than the filter itself, so the saved setting
                // follows the order of PageTypes.values(8).
                mainView.cacheSettings.putInt(position, ".chat_list_filter");
                mainView.chatListFilter = PageTypes.values(8)[position];
                if (mainView.chatListAdapter != null) {
                    mainView.chatListAdapter.setFilterType(mainView.chatListFilter);
                    // With no adapter the new filter is still held in chatListFilter, but no list
                    // is refreshed.
                    mainView.updateListVisibility(true);
                }
                return;
            }
            case 1:
                // A position past the FilterType values is ignored instead of indexing out of
                // range.
                if (mainView.attachmentList != null && position < FilterType.values().length) {
                    mainView.attachmentList.setFilterType(FilterType.values()[position]);
                }
                return;
            case 2:
            case 3: {
                // Kinds 2 and 3 share this branch and compare labels rather than positions, so the
                // order of entries in either spinner does not matter. A label of no known order
                // gives null and is ignored.
                final SortOrder sortOrder = sortOrderOf(mainView.getResources(), parent.getItemAtPosition(position));
                if (sortOrder == null || sortOrder == mainView.sortOrder) return;
                mainView.sortOrder = sortOrder;
                if (mainView.chatListAdapter != null) {
                    mainView.chatListAdapter.setSortOrder(sortOrder);
                    mainView.updateListVisibility(true);
                }
                return;
            }
            case 4: {
                final SortOrder sortOrder = sortOrderOf(mainView.getResources(), parent.getItemAtPosition(position));
                // Since mainView.sortOrder is shared with the chat sort spinners, an order they
                // already set stops this branch. For example, with DATE_DESCENDING chosen for
                // chats, picking the last-activity label here returns before the attachment list
                // is sorted.
                if (sortOrder == null || sortOrder == mainView.sortOrder) return;
                mainView.sortOrder = sortOrder;
                if (mainView.attachmentList != null) {
                    mainView.attachmentList.setSortType(sortOrder);
                }
                return;
            }
            default:
                // A position outside GroupType, or the grouping already in use, changes nothing.
                if (position < GroupType.values().length && GroupType.values()[position] != mainView.groupType) {
                    mainView.groupType = GroupType.values()[position];
                    if (mainView.attachmentList != null) {
                        mainView.attachmentList.setGroupType(mainView.groupType);
                    }
                }
        }
    }

    /**
     * A spinner losing its selection leaves every filter, order and grouping as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * The order a sort label stands for, or null for a label of no known order.
     */
    public static SortOrder sortOrderOf(Resources resources, Object label) {
        // Labels are compared with the string resources at call time, so translated labels map the
        // same way. Several labels share one order: both the last-activity and the recently-active
        // label give DATE_DESCENDING.
        if (label == null) return null;
        final String text = label.toString();
        if (text.equals(resources.getString(R.string.sort_date_descending))
                || text.equals(resources.getString(R.string.sort_last_activity))
                || text.equals(resources.getString(R.string.chat_sort_order_recently_active))) {
            return SortOrder.DATE_DESCENDING;
        }
        if (text.equals(resources.getString(R.string.chat_sort_order_recently_oldest))) {
            return SortOrder.DATE_ASCENDING;
        }
        if (text.equals(resources.getString(R.string.sort_name_ascending))
                || text.equals(resources.getString(R.string.chat_sort_order_name_a_z))) {
            return SortOrder.NAME_ASCENDING;
        }
        if (text.equals(resources.getString(R.string.chat_sort_order_name_z_a))) {
            return SortOrder.NAME_DESCENDING;
        }
        return null;
    }
}
