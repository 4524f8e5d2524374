/*
 * Backs an attachment list or grid. Loaded attachments are split by applyFilter into a shown list
 * and a hidden list, and both are sorted with getComparator. updateRows then turns the shown ones
 * into rows, which getView draws as attachment views, chat or date headers, or empty padding
 * cells. Every mutating call (setItems, update, refresh, rebuild) ends in updateList, which
 * rebuilds rows and calls notifyDataSetChanged. So a change to sortOrder, viewType, groupBy,
 * filterType, searchQuery or columns shows only after one of those calls.
 */
package app.chat.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.CustomTextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import app.chat.util2.ChatHelper;
import app.clicks.ClickHandler;
import app.store.DatabaseCache;
import app.ui.DimenIds;
import app.ui.FilterType;
import app.ui.GroupType;
import app.ui.ViewType;
import app.ui2.AttachmentView;
import app.ui2.AttachmentView2;
import types.SortOrder;

/**
 * Adapter of an AttachmentList. items (attachments) holds the attachments that pass the filter and search,
 * otherItems (filteredAttachments) the loaded ones that do not, and rows what the list shows: the items, or for a
 * grouped grid the items under a date header that fills a whole grid line.
 */
public final class AttachmentAdapter extends BaseAdapter {

    /**
     * Used to build every row view, to read dimensions and to resolve chat titles.
     */
    public final Context context;

    public final ArrayList<Attachment> items;
    /**
     * The same list object as items, so a change through either name shows in both; the same holds
     * for filteredAttachments with otherItems and selectedAttachments with selectedItems.
     */
    public final ArrayList<Attachment> attachments;
    public final ArrayList<Attachment> otherItems;
    public final ArrayList<Attachment> filteredAttachments;
    /**
     * Drives only the checked state in getView; no method shown here adds to it or removes from
     * it.
     */
    public final ArrayList<Attachment> selectedItems;
    public final ArrayList<Attachment> selectedAttachments;
    /**
     * Holds Attachment rows, String headers and null padding cells; getCount, getItem and getView
     * all index this list, not items.
     */
    public final ArrayList<Object> rows;

    public SortOrder sortOrder;
    public ViewType viewType;
    public GroupType groupBy;
    public FilterType filterType;
    public String searchQuery;

    /**
     * Passed to each row as its checkable state on every getView.
     */
    public boolean selectionEnabled;
    /**
     * Grid width in cells; the grouped-grid padding divides by it, so it must be at least 1 there,
     * or the modulo throws.
     */
    public int columns;

    public AttachmentAdapter(Context context) {
        this.context = context;

        this.items = new ArrayList<>();
        this.attachments = items;
        this.otherItems = new ArrayList<>();
        this.filteredAttachments = otherItems;
        this.selectedItems = new ArrayList<>();
        this.selectedAttachments = selectedItems;
        this.rows = new ArrayList<>();

        this.sortOrder = SortOrder.DATE_DESCENDING;
        this.viewType = ViewType.LIST;
        this.groupBy = GroupType.NONE;
        this.filterType = FilterType.ALL;
        this.searchQuery = "";
        this.columns = 1;
    }

    /**
     * Replaces every loaded attachment; the selection is kept.
     */
    public void setItems(Collection<Attachment> attachments) {
        // Both lists are emptied first, so attachments that were filtered out are dropped too, not
        // kept as hidden.
        items.clear();
        otherItems.clear();

        if (attachments != null) {
            for (Attachment attachment : attachments) {
                // Null entries and duplicates (by equals) are skipped, so each attachment appears
                // once.
                if (attachment != null && !items.contains(attachment))
                    items.add(attachment);
            }
        }

        applyFilter();
    }

    public void setAttachments(Collection<Attachment> attachments) {
        setItems(attachments);
    }

    /**
     * Adds a loaded page. Returns whether the page added anything that is shown, so the caller
     * can fetch the next page when a whole page was filtered out.
     */
    public boolean update(Collection<Attachment> page) {
        // Counts the shown items before the page is merged, to compare afterwards.
        final int shown = items.size();

        if (page != null) {
            for (Attachment attachment : page) {
                // An attachment already loaded, shown or hidden, is not added again, so a page
                // that overlaps the last one adds nothing twice.
                if (attachment != null && !items.contains(attachment) && !otherItems.contains(attachment))
                    items.add(attachment);
            }
        }

        applyFilter();

        // With the filter unchanged, only new matches can grow items: for example, 10 shown plus a
        // page of 5 where 2 match gives 12 > 10, so true; a page where none match gives false.
        return items.size() > shown;
    }

    /**
     * Moves the attachments that fail the filter type or the search to otherItems and those that
     * pass back to items, then sorts.
     */
    public void applyFilter() {
        // Every loaded attachment is re-tested, so one hidden by an earlier filter comes back when
        // it matches again.
        final ArrayList<Attachment> all = new ArrayList<>(items);
        all.addAll(otherItems);

        items.clear();
        otherItems.clear();

        for (Attachment attachment : all) {
            if (matches(attachment))
                items.add(attachment);
            else
                otherItems.add(attachment);
        }

        updateList();
    }

    public void refresh() {
        applyFilter();
    }

    public boolean matches(Attachment attachment) {
        // A null filterType lets every type through; otherwise the decision rests on the
        // attachment's mime type.
        if (filterType != null && !filterType.matches(attachment.getMime()))
            return false;

        // The search is a case-insensitive substring test on the name, lowered with Locale.ROOT;
        // with a non-empty query, an attachment without a name never matches.
        if (searchQuery != null && !searchQuery.isEmpty()) {
            final String name = attachment.getName();
            return name != null && name.toLowerCase(Locale.ROOT).contains(searchQuery.toLowerCase(Locale.ROOT));
        }

        return true;
    }

    /**
     * Sorts items by sortOrder, rebuilds the rows and redraws.
     */
    public void updateList() {
        final Comparator<Attachment> comparator = getComparator();
        if (comparator != null) {
            // Collections.sort is stable, so attachments that compare equal keep their previous
            // relative order.
            Collections.sort(items, comparator);
            Collections.sort(otherItems, comparator);
        }

        updateRows();
        notifyDataSetChanged();
    }

    public void rebuild() {
        updateList();
    }

    public Comparator<Attachment> getComparator() {
        if (sortOrder == SortOrder.NAME_ASCENDING || sortOrder == SortOrder.NAME_DESCENDING) {
            // String.valueOf turns a null name into the text "null", which is then sorted like any
            // other name.
            final Comparator<Attachment> byName = (first, second) ->
                    String.valueOf(first.getName()).compareToIgnoreCase(String.valueOf(second.getName()));
            return sortOrder == SortOrder.NAME_ASCENDING ? byName : byName.reversed();
        }

        if (sortOrder == SortOrder.DATE_ASCENDING || sortOrder == SortOrder.DATE_DESCENDING) {
            // getTime maps a missing date to 0, so undated attachments sort as the oldest.
            final Comparator<Attachment> byDate = (first, second) ->
                    Long.compare(getTime(first), getTime(second));
            return sortOrder == SortOrder.DATE_ASCENDING ? byDate : byDate.reversed();
        }

        // Any other sort order leaves both lists in their current order.
        return null;
    }

    public static long getTime(Attachment attachment) {
        final Date date = attachment.getDate();
        return date != null ? date.getTime() : 0L;
    }

    /**
     * A grouped grid starts each chat or day with a header followed by empty cells up to the end
     * of the grid line; every other layout shows the items as they are.
     */
    public void updateRows() {
        rows.clear();

        // Headers are made only for a grid with a grouping; a list, or a grid with no grouping,
        // shows items one row each.
        if (viewType != ViewType.GRID || groupBy == null || groupBy == GroupType.NONE) {
            rows.addAll(items);
            return;
        }

        // The header text follows the device's default locale.
        final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        final ArrayList<Attachment> ordered = new ArrayList<>(items);
        // Grouping by chat sorts a copy by thread JID text; the sort is stable, so the date or
        // name order is kept inside each chat. Grouping by day uses items as sorted, so one day
        // gets a single header only when its attachments are adjacent.
        if (groupBy == GroupType.CHAT)
            Collections.sort(ordered, Comparator.comparing(attachment -> String.valueOf(attachment.getThreadJid())));

        String lastHeader = null;
        int cell = 0;
        for (Attachment attachment : ordered) {
            final String header = groupBy == GroupType.CHAT ? getChatTitle(attachment)
                    : dateFormat.format(new Date(getTime(attachment)));
            // A new header starts each time the title changes from the previous attachment's.
            if (!header.equals(lastHeader)) {
                // Pads the current grid line so the header starts a new one. For example, with
                // columns 3 and one attachment after the last header, cell is 4, so two nulls
                // bring it to 6.
                while (cell % columns != 0) {
                    rows.add(null);
                    cell++;
                }
                rows.add(header);
                cell++;
                // Pads after the header so it fills its line alone: with columns 3, a header at
                // cell 6 is followed by nulls at 7 and 8, and the next attachment starts at 9.
                while (cell % columns != 0) {
                    rows.add(null);
                    cell++;
                }
                lastHeader = header;
            }
            rows.add(attachment);
            cell++;
        }
    }

    /**
     * Looks the chat up in DatabaseCache by the attachment's account target id and thread JID;
     * when the chat is not found, the JID text is used as the title.
     */
    public String getChatTitle(Attachment attachment) {
        final Chat chat = DatabaseCache.getInstance().getChatByJid(attachment.getAccountData().getTargetId(),
                attachment.getThreadJid());
        return chat != null ? ChatHelper.getChatTitle(context, chat) : String.valueOf(attachment.getThreadJid());
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        final Object row = rows.get(position);
        // Header and padding rows have no attachment, so they report -1.
        return row instanceof Attachment ? ((Attachment) row).getId() : -1L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object row = rows.get(position);

        if (row instanceof Attachment) {
            final Attachment attachment = (Attachment) row;
            final AttachmentView attachmentView;

            // A recycled view is reused only when it already shows this same attachment; it then
            // only refreshes its views, keeping its listener and layout.
            if (convertView instanceof AttachmentView && attachment.equals(((AttachmentView) convertView).getAttachment())) {
                attachmentView = (AttachmentView) convertView;
                attachmentView.updateViews();
            } else {
                // The constructor gets 2 in the list layout and 1 otherwise, and the row height
                // below follows the same choice.
                attachmentView = new AttachmentView2(context, viewType == ViewType.LIST ? 2 : 1);
                attachmentView.setAttachment(attachment);
                attachmentView.setOnClickListener(new ClickHandler(4, this, attachmentView));

                final int height = context.getResources().getDimensionPixelSize(viewType == ViewType.LIST ?
                        DimenIds.attachment_list_item_height : DimenIds.attachment_thumbnail_height);
                attachmentView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                attachmentView.setId(View.generateViewId());
            }

            // An empty query does not reach the view.
            if (searchQuery != null && !searchQuery.isEmpty())
                attachmentView.setLatestSearchString(searchQuery);
            attachmentView.setCheckable(selectionEnabled);
            attachmentView.setChecked(selectedItems.contains(attachment));

            return attachmentView;
        }

        if (row instanceof String) {
            final CustomTextView header = new CustomTextView(context);
            header.setText((String) row);
            header.setSingleLine(true);
            return header;
        }

        // Empty cell that fills the grid line of a header.
        final View view = new View(context);
        // A zero-height cell keeps the grid positions aligned without showing anything.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }
}
