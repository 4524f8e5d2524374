/*
 * Builds the grid cells for one emoji page. Callers fill the public fields before attaching the
 * adapter, and each position in `emojis` becomes a new EmojiView wired to the shared panel and
 * callback, sized by `itemHeight` and padded by `itemPadding`. Views are never recycled. When
 * `longClickable` is set, each cell also gets a LongClickHandler of kind 0 that points back at
 * this adapter for its activity.
 */
package app.chat.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

import app.callbacks.EmojiCallback;
import app.ui2.EmojiPopupWindow;
import app.ui2.EmojiView;

public final class EmojiPageAdapter extends BaseAdapter {

    public Activity activity;
    public EmojiCallback callback;
    public EmojiPopupWindow emojiPanel;
    public List emojis;
    public boolean longClickable;
    public int itemHeight;
    public int itemPadding;

    @Override
    public int getCount() {
        if (emojis != null) return emojis.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A position outside the list yields an empty View with a fresh id instead of an emoji
        // cell.
        if (position < 0 || position >= emojis.size()) {
            view = new View(activity);
            view.setId(View.generateViewId());
            return view;
        }

        // Entries are cast to String, so `emojis` must hold only emoji strings.
        final String emoji = (String)emojis.get(position);
        final EmojiView emojiView = new EmojiView(activity);
        emojiView.setEmoji(emoji , true);
        emojiView.setEmojiPanel(emojiPanel);
        emojiView.setCallback(callback);
        final int padding = itemPadding;
        emojiView.setPadding(padding, padding, padding, padding);
        emojiView.setId(View.generateViewId());

        emojiView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));

        if (longClickable) {
            // Kind 0 makes the handler cast its target to EmojiPageAdapter and open the emoji menu
            // from this adapter's activity.
            emojiView.setOnLongClickListener(new LongClickHandler(0, this));
        }

        return emojiView;
    }
}
