/*
 * Builds the two pages of an attachment picker shown in a ViewPager. instantiateItem creates one
 * vertical LinearLayout per page and fills it with SpecialInputButtons, three to a row, using
 * addRow. It pads the last row with blank cells and the page with blank rows, so every page shows
 * a two-row grid of equal cells, then adds the page to the container. Each button gets a
 * ClickHandler that holds this adapter and the button's input type, and it subscribes to theme
 * update messages. destroyItem removes pages, and getItemPosition makes the pager rebuild every
 * page when the data changes.
 */
package app.chat.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.components.MaskedImageView;

import app.chat.util2.ChatHelper;
import app.clicks.ClickHandler;
import config.ThemeColor;
import app.emoji.EventDispatcher;
import app.ui.ChatHostActivity;
import app.ui.ColorIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.SpecialInputType;
import app.ui2.SpecialInputButton;

public final class AttachPagerAdapter extends PagerAdapter {

    /**
     * Builds every view on both pages. The constructor sets it to the host activity.
     */
    public final Context context;
    public final ChatView chatView;

    public AttachPagerAdapter(final ChatHostActivity activity, final ChatView chatView) {
        this.context = activity;
        this.chatView = chatView;
    }

    @Override
    public int getCount() {
        // The page count is fixed at two, matching the two positions instantiateItem fills; any
        // other position would get an empty page.
        return 2;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the page layout itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final LinearLayout scroller = new LinearLayout(context);
        scroller.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.panel_background));
        scroller.setOrientation(LinearLayout.VERTICAL);
        scroller.setId(View.generateViewId());

        // The first row is created before the loop, so index 0 needs no new row; later rows start
        // at indices 3, 6 and so on.
        LinearLayout row = addRow(scroller);
        SpecialInputType[] types = null;
        // Page 0 holds six types and fills two full rows; page 1 holds a single type.
        if (position == 0) {
            types = new SpecialInputType[]{
                    SpecialInputType.ATTACH_GALLERY, SpecialInputType.ATTACH_LOCATION, SpecialInputType.ATTACH_PHOTO,
                    SpecialInputType.ATTACH_VOICE, SpecialInputType.ATTACH_VIDEO, SpecialInputType.CONFIGURE_LIFESPAN,
            };
        }
        else if (position == 1) {
            types = new SpecialInputType[]{
                    SpecialInputType.ATTACH_FILE
            };
        }
        if (types != null) {
            for (int i = 0; i < types.length; i++) {
                if (i != 0 && i % 3 == 0)
                    row = addRow(scroller);

                final SpecialInputButton inputButton = new SpecialInputButton(context);
                inputButton.context = context;
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Without an inflater the button is still added and wired for clicks, but it gets
                // no inflated layout, image or theme subscription.
                if (inflater != null) {
                    inflater.inflate(LayoutResources.special_input_button, inputButton);
                    inputButton.imageView = (MaskedImageView) inputButton.findViewById(ResourceIds.special_input_image);
                    inputButton.imageView.setMaskColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.MAIN));
                    inputButton.setClickable(true);
                    // Keep the button in line with theme changes
                    EventDispatcher.getInstance().subscribe(inputButton, ThemeUpdateMessage.getType());
                }
                // The click handler reads the type back from the button, so it carries whatever
                // setSpecialInputType stored.
                inputButton.setSpecialInputType(types[i]);
                final SpecialInputType inputType = inputButton.getSpecialInputType();
                inputButton.setOnClickListener(new ClickHandler(9,
                        this, inputType));
                inputButton.setId(View.generateViewId());
                // Layout params are adjusted after addView, because only then does the button
                // carry the LinearLayout.LayoutParams that the row generates.
                row.addView(inputButton);
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inputButton.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                // Equal weights make the three cells of a row share its width evenly.
                layoutParams.weight = 1.0f;

                // Add views to fill rows/container
                if (i + 1 == types.length) {
                    // Example: page 1 has one button, so filledCells is 1 and remainingCells is 2,
                    // and two blank cells follow it. Page 0 ends with six buttons, which gives 3;
                    // that case is skipped, so a full row gets no padding.
                    final int filledCells = i + 1;
                    final int remainingCells = 3 - filledCells % 3;
                    if (remainingCells > 0 && remainingCells != 3) {
                        for (int emptyCell = 0; emptyCell < remainingCells; emptyCell++) {
                            final View view = new View(context);
                            view.setId(View.generateViewId());
                            row.addView(view);
                            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                            params.weight = 1.0f;
                            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            // Blank cells only hold their share of the width, and their height is
                            // a single pixel.
                            params.height = 1;
                        }
                    }
                    // Pads the page to two rows. Page 1 has one row at this point, so one empty
                    // weighted row is added, and its button row stays as tall as a row on page 0.
                    final int remainingRows = 2 - scroller.getChildCount();
                    if (remainingRows > 0 && remainingRows != 2) {
                        for (int emptyRow = 0; emptyRow < remainingRows; emptyRow++) {
                            row = addRow(scroller);
                        }
                    }
                }
            }
        }
        container.addView(scroller);
        return scroller;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object view) {
        ((ViewPager) container).removeView((View) view);
    }

    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate its pages whenever
        // notifyDataSetChanged is called.
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Appends a row to the given layout and returns it for the caller to fill. The row uses
     * LinearLayout's default horizontal orientation and has weight 1, so all rows on a page split
     * its height evenly.
     */
    public LinearLayout addRow(final LinearLayout layout) {
        final LinearLayout row = new LinearLayout(context);
        row.setId(View.generateViewId());
        layout.addView(row);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) row.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.weight = 1.0f;
        return row;
    }
}
