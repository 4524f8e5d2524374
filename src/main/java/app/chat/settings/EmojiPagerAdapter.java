/*
 * Pages emoji grids in a ViewPager. Page 0 lists recently used emojis read from the "uses" table,
 * and each later page shows one category from the shared EmojiDatabase, taken by name from
 * `categories2` and looked up in the `categories` map. Every page is a new GridView with an
 * EmojiPageAdapter. The recent page is remembered in `gridView`, so that a non-zero `refreshState`
 * makes `getItemPosition` ask the pager to rebuild only that page.
 */
package app.chat.settings;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.emoji.EmojiDatabase;
import app.callbacks.EmojiCallback;
import app.model.EmojiRow;
import app.ui.ChatHostActivity;
import app.ui.DimenIds;
import app.ui2.EmojiPopupWindow;
import app.util.RowComparator;

public final class EmojiPagerAdapter extends PagerAdapter {
    public final Activity activity;
    public final EmojiPopupWindow emojiPanel;
    public final EmojiCallback callback;
    public final EmojiDatabase emojiStore;
    public GridView gridView;
    /**
     * Stays 0 from the constructor on; any non-zero value marks the recent page as stale for
     * `getItemPosition`.
     */
    public int refreshState;
    public final int columns;

    /**
     * The popup window passed as `callback` is stored in an EmojiCallback field, so it serves as
     * both panel and click callback.
     */
    public EmojiPagerAdapter(ChatHostActivity activity, EmojiPopupWindow emojiPanel, EmojiPopupWindow callback, int columns) {
        this.refreshState = 0;
        this.activity = activity;
        this.emojiPanel = emojiPanel;
        this.callback = callback;
        this.columns = columns;
        emojiStore = EmojiDatabase.getInstance(activity);
    }

    /**
     * Removes the page view that instantiateItem added to the pager.
     */
    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        ((ViewPager) viewGroup).removeView((View) object);
    }

    @Override
    public int getCount() {
        // The category map is filled on first use, and one extra page is counted for the recent
        // page: for example, 5 categories give 6 pages.
        if (emojiStore.categories == null) emojiStore.populate();
        return emojiStore.categories.size() + 1;
    }

    @Override
    public int getItemPosition(Object obj) {
        // -2 makes the pager rebuild the recent page, -1 keeps the page as it is
        return (obj == gridView && refreshState != 0) ? -2 : -1;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        GridView view = new GridView(activity);
        view.setNumColumns(columns);
        view.setId(View.generateViewId());
        EmojiCallback emojiCallback = callback;
        EmojiPopupWindow emojiPopupWindow = emojiPanel;
        if (position == 0) {
            // the first page lists the emojis by how often they were used
            EmojiPageAdapter adapter = new EmojiPageAdapter();
            adapter.activity = activity;
            adapter.emojiPanel = emojiPopupWindow;
            adapter.callback = emojiCallback;
            EmojiDatabase.getInstance(activity);
            List usesEmojis = new ArrayList<>();

            // With no open database, the recent page is left empty.
            SQLiteDatabase database = EmojiDatabase.database;
            if (database != null) {

                // Rows come ordered by ascending count, and the loop below walks them from last to
                // first, so the list starts with the most used.
                Cursor cursor = database.query("uses", EmojiDatabase.columns, null, null, null, null, "count");

                cursor.moveToLast();
                while (!cursor.isBeforeFirst()) {
                    usesEmojis.add(EmojiDatabase.fromCursor(cursor));
                    cursor.moveToPrevious();
                }
                cursor.close();
            }

            // The list is then sorted again with RowComparator(4), which sets the final order
            // shown.
            Collections.sort(usesEmojis, new RowComparator(4));

            adapter.emojis = new ArrayList<>();
            for (Object obj : usesEmojis) {
                adapter.emojis.add(((EmojiRow) obj).emoji);
            }

            // Only the recent page allows long clicks, which open the emoji menu.
            adapter.longClickable = true;
            adapter.itemHeight = activity.getResources().getDimensionPixelSize(DimenIds.emoji_view_size);
            adapter.itemPadding = activity.getResources().getDimensionPixelSize(DimenIds.half_default_padding);
            view.setAdapter(adapter);
            // The recent page is kept so getItemPosition can tell it apart and have it rebuilt while
            // refreshState is non-zero.
            gridView = view;
        } else {

            EmojiDatabase emojiDatabase = emojiStore;
            // Page positions are shifted by one for the recent page, so position 3 reads
            // `categories2` index 2.
            int index = position - 1;
            String category;
            if (index > -1 && index < emojiDatabase.categories2.size()) {
                category = emojiDatabase.categories2.get(index);
            } else {
                // An out-of-range index looks up the empty-string key in the category map.
                category = "";
            }
            EmojiPageAdapter adapter = new EmojiPageAdapter();
            adapter.activity = activity;
            adapter.emojiPanel = emojiPopupWindow;
            adapter.callback = emojiCallback;

            EmojiDatabase emojiDatabase2 = EmojiDatabase.getInstance(activity);
            if (emojiDatabase2.categories == null) emojiDatabase2.populate();
            // The category name from `categories2` is the key into the `categories` map.
            adapter.emojis = (List)emojiDatabase2.categories.get(category);

            adapter.longClickable = false;
            adapter.itemHeight = activity.getResources().getDimensionPixelSize(DimenIds.emoji_view_size);
            adapter.itemPadding = activity.getResources().getDimensionPixelSize(DimenIds.half_default_padding);
            view.setAdapter(adapter);
        }
        viewGroup.addView(view);
        // The layout params exist only after `addView`, which is why the size is set after adding
        // the page.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return view;

    }

    @Override
    public boolean isViewFromObject(View obj, Object obj2) {
        return obj == obj2;
    }
}
