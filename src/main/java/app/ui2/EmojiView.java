/*
 * An image view showing one emoji, found by its unicode string in the shared EmojiDatabase.
 * setEmoji sets the image, picks a background when the emoji is selected, and installs a click
 * listener built around this view. The callback and panel are stored here for that listener to
 * use.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import app.callbacks.EmojiCallback;
import app.clicks.ActionClickListener;
import app.emoji.EmojiDatabase;
import app.ui.DrawableIds;

import java.util.List;

@SuppressLint("AppCompatCustomView")
public final class EmojiView extends ImageView {

    public final Context context;
    public String unicode;
    public boolean selected;
    public EmojiPopupWindow emojiPanel;
    public EmojiCallback callback;

    public EmojiView(Context context) {
        super(context);

        this.context = context;
    }

    public final void setEmoji(final String unicode, boolean selected) {
        this.unicode = unicode;
        this.selected = selected;

        final EmojiDatabase emojiDb = EmojiDatabase.getInstance(this.context);
        final int resource = emojiDb.getResourceId(unicode);

        // A non-positive id means the database has no image for this string, so the previous image
        // stays, which matters when the view is reused.
        if (resource > 0) {
            setImageResource(resource);
        }
        // An unselected emoji leaves the background as it was.
        if (selected) {
            // The name index is filled lazily the first time a selected emoji needs it.
            if (emojiDb.nameIndex == null) {
                emojiDb.populate2();
            }

            final List<?> emojis = (List<?>) emojiDb.nameIndex.get(unicode);

            // The background depends on whether the name index has an entry for this string.
            if (emojis == null) {
                setBackgroundResource(DrawableIds.white_button);
            } else {
                setBackgroundResource(DrawableIds.spinner_ab_default_holo_light_am);
            }
        }
        // Each call replaces the listener with a new one built around this view.
        setOnClickListener(new ActionClickListener(18, this));
    }

    public String getUnicode() {
        return unicode;
    }

    public void setCallback(EmojiCallback callback) {
        this.callback = callback;
    }

    public void setEmojiPanel(EmojiPopupWindow emojiPanel) {
        this.emojiPanel = emojiPanel;
    }
}
