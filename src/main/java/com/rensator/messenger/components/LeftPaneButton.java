/*
 * Inflates the button layout, binds its icon and colour mark, and registers for theme update
 * messages. The constructor runs a DispatchRunnable for this button at once, and each theme update
 * posts another. setLeftPaneType picks the icon for a list number, and the colour mark stays
 * hidden until the button is selected.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensator.android.library.EmojiResourceIds;
import com.rensator.android.library.messages.ThemeUpdateMessage;

import app.chat.settings.DispatchRunnable;
import app.emoji.EventDispatcher;
import app.ui.DrawableIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;

/**
 * Button of the main view's left pane for one list (all chats, coworkers, contacts, private
 * chats, groups, attachments). The selected button shows its color mark.
 */
public class LeftPaneButton extends RelativeLayout implements ThemeUpdateMessage.ThemeUpdateListener {

    public Context context;
    public ImageView icon;
    public View colorView;
    /**
     * Stays -1 until setLeftPaneType is called.
     */
    public int leftPaneType;

    public LeftPaneButton(Context context) {
        super(context);
        init(context);
    }

    public LeftPaneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        this.leftPaneType = -1;
        // Clickable, so the view takes touches and tracks its pressed state even before a click
        // listener is set.
        setClickable(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(LayoutResources.left_pane_button, this);
            this.icon = (ImageView) findViewById(ResourceIds.left_pane_button_image);
            this.colorView = findViewById(ResourceIds.left_pane_button_color);
        }
        // In the layout editor preview it stops here: no runnable runs, the mark is not hidden and
        // no listener is registered.
        if (isInEditMode()) return;
        if (this.icon != null) {
            // Runs at once on the constructing thread; the theme update path posts the same kind
            // of runnable instead.
            new DispatchRunnable(28, this).run();
        }
        if (this.colorView != null) {
            // INVISIBLE rather than GONE keeps the mark's space, so selecting a button does not
            // shift its layout.
            this.colorView.setVisibility(INVISIBLE);
        }
        EventDispatcher.getInstance().addListener(this, ThemeUpdateMessage.getType());
    }

    /**
     * The type is one of MainView's left pane numbers, 0 (all chats) to 5 (attachments).
     */
    public void setLeftPaneType(int leftPaneType) {
        this.leftPaneType = leftPaneType;
        // The type is stored even when there is no icon to update.
        if (this.icon == null) {
            return;
        }
        final int resId;
        switch (leftPaneType) {
            case 1:
                resId = EmojiResourceIds.icon_coworker;
                break;
            case 2:
                resId = EmojiResourceIds.icon_contact;
                break;
            case 3:
                resId = EmojiResourceIds.icon_privateperson;
                break;
            case 4:
                resId = EmojiResourceIds.icon_group_white;
                break;
            case 5:
                resId = DrawableIds.icon_paperclip;
                break;
            // 0 and any number outside 1 to 5 get the chat balloon icon.
            default:
                resId = DrawableIds.icon_balloon_white;
                break;
        }
        this.icon.setImageResource(resId);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (this.colorView != null) {
            this.colorView.setVisibility(selected ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void onEvent(ThemeUpdateMessage message) {
        if (this.icon != null) {
            // Posted rather than run directly, so it runs on the UI thread through the view's
            // message queue.
            post(new DispatchRunnable(28, this));
        }
    }
}
