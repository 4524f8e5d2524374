/*
 * Every entry lives in items, but the list shows only results, the output of the latest filter
 * pass. getFilter builds one MentionFilter on first use; its performFiltering runs on the Filter's
 * worker thread and publishResults swaps results on the UI thread and redraws. An entry added
 * after a pass shows only after the next pass.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The mention drop-down of the chat input. A token starting with "@" lists the entries whose name
 * starts with the rest of the token; picking one puts its tag into the input.
 */
public final class UserDropDownAdapter extends BaseAdapter implements Filterable {

    public final Context context;
    public final int layoutResId;
    public final ArrayList<DropDownItem> items;
    /**
     * Starts empty, so the drop-down shows nothing until a filter pass publishes.
     */
    public ArrayList<DropDownItem> results;
    public DropDownItem allMentionItem;
    public Filter filter;

    public UserDropDownAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = new ArrayList<>();
        this.results = new ArrayList<>();
    }

    /**
     * Null is ignored. contains compares with equals, which DropDownItem does not override, so
     * only the same object counts as a duplicate.
     */
    public void addItem(DropDownItem item) {
        if (item != null && !items.contains(item)) {
            items.add(item);
        }
    }

    /**
     * Also dropped from results, so a shown entry does not outlive its removal until the next
     * pass.
     */
    public void removeItem(DropDownItem item) {
        items.remove(item);
        results.remove(item);
    }

    public void clear() {
        items.clear();
        results.clear();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public DropDownItem getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be a TextView, as the cast below needs; a recycled view is reused
        // without inflating again.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        }
        ((TextView) view).setText(getItem(position).toString());
        return view;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new MentionFilter();
        }
        return filter;
    }

    private final class MentionFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final ArrayList<DropDownItem> found = new ArrayList<>();
            // Null, empty or text not starting with '@' yields an empty result, which empties the
            // drop-down.
            if (constraint != null && constraint.length() > 0 && constraint.charAt(0) == '@') {
                // Example: "@Ann" gives prefix "ann"; the entry "@Anna Berg" drops its "@" to
                // "anna berg", which starts with "ann" and matches. A bare "@" gives an empty
                // prefix and matches every entry, "@all" included.
                final String prefix = constraint.subSequence(1, constraint.length()).toString().toLowerCase(Locale.getDefault());
                // Iterates a copy, since this runs off the UI thread while addItem or clear may
                // change items.
                for (DropDownItem item : new ArrayList<>(items)) {
                    if (item.toString().substring(1).toLowerCase(Locale.getDefault()).startsWith(prefix)) {
                        found.add(item);
                    }
                }
            }
            final FilterResults filterResults = new FilterResults();
            filterResults.values = found;
            filterResults.count = found.size();
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // The cast holds because performFiltering always stores an ArrayList of entries.
            results = (ArrayList<DropDownItem>) filterResults.values;
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The input receives the entry's tag, not its shown label.
            return ((DropDownItem) resultValue).getTag();
        }
    }
}
