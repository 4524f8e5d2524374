/*
 * Builds, in its constructor, a vertical list row with a bold single-line title above a full-width
 * divider line. The title, text colour, background and sizes are fixed at construction, and the
 * text is kept so getText can answer it later. Because the layout params come from AbsListView,
 * the view fits as a row of a ListView.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.rensator.messenger.components.CustomTextView;

import app.chat.util2.ChatHelper;
import app.ui.ColorIds;
import app.ui.DimenIds;

/**
 * Header row of a section in the chat list and in the search results (a first letter or a
 * result type), with a divider below the title.
 */
public final class SectionHeaderView extends LinearLayout {

    public final String text;
    public final CustomTextView textView;

    public SectionHeaderView(final Activity context, final String text) {
        super(context);
        this.text = text;

        setOrientation(VERTICAL);
        setBackgroundColor(ChatHelper.getColorCompat(getResources(), ColorIds.list_background));
        // AbsListView layout params are the kind a ListView expects of its rows, so the header can
        // be returned as one.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        final int padding = context.getResources().getDimensionPixelSize(DimenIds.half_default_padding);

        this.textView = new CustomTextView(context);
        this.textView.setText(text);
        this.textView.setSingleLine();
        this.textView.setStyle(Typeface.BOLD);
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.description_text_size));
        this.textView.setTextColor(ChatHelper.getColorCompat(getResources(), ColorIds.label_description));
        // Sides get twice the vertical padding: a half_default_padding of 8px gives 16px left and
        // right and 8px top and bottom.
        this.textView.setPadding(padding * 2, padding, padding * 2, padding);
        addView(this.textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        final View divider = new View(context);
        divider.setBackgroundColor(ChatHelper.getColorCompat(getResources(), ColorIds.divider));
        // Added after the title, so the vertical orientation places it below; its height is the
        // divider_size dimension.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(DimenIds.divider_size)));
    }

    /**
     * Answers the text given to the constructor, even if textView has been given other text since.
     */
    public String getText() {
        return this.text;
    }
}
