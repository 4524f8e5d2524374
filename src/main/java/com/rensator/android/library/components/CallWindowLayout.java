/*
 * Keeps one CallWindowView per stream id in an insertion-ordered map and places those views inside
 * windowContainer, which sits between the dimmed watermark and the placeholder text. addStream,
 * setMode, showTarget, cycleParticipants and resetLayout change the map or the chosen target and
 * then call updateWindows. updateWindows either fills the container with the single chosen window
 * or lays every window out as a grid. Layouts requested with delayed are merged through
 * updateRunnable, and setMode in mode 1 posts cycleRunnable 500 ms later. release cancels both
 * runnables before emptying the map.
 */
package com.rensator.android.library.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensator.messenger.components.CustomTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.chat.util2.CallStream;
import app.chat.util2.ChatHelper;
import app.clicks.ClickHandler;
import app.conference.CallWindowView;
import app.task2.LayoutUpdateRunnable;
import app.task2.TaskRunnable;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;

/**
 * The call screen's windows, one per remote stream, keyed by stream id. Mode 0 shows them all in
 * a grid, mode 1 shows the loudest participant, checked every 500 ms, and mode 2 the stream the
 * user picked. With no window the watermark shows; a placeholder text can cover the windows.
 */
public class CallWindowLayout extends RelativeLayout {

    /**
     * Insertion order decides grid order: the first stream added takes the top-left cell.
     */
    public final LinkedHashMap<String, CallWindowView> windows;
    /** The same windows, as the cycling step reads them. */
    public final LinkedHashMap<String, CallWindowView> participantViews;

    public RelativeLayout windowContainer;
    public ImageView watermarkView;
    public CustomTextView placeholderView;

    public int mode;
    public int layoutMode;
    public String focusedStreamId;
    /**
     * The stream shown alone in modes 1 and 2; null, or an id no longer in windows, falls back to
     * the grid.
     */
    public String activeTarget;
    /**
     * Read only when a window is added, so windows added before it is set get no click handler.
     */
    public boolean allowSingleStreamFocus;

    public LayoutUpdateRunnable updateRunnable;
    public TaskRunnable cycleRunnable;

    public CallWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.windows = new LinkedHashMap<>();
        // Both fields point to the one map, so a change made through either is seen through the
        // other.
        this.participantViews = this.windows;

        this.watermarkView = new ImageView(context);
        this.watermarkView.setImageResource(DrawableIds.logo_big);
        this.watermarkView.setAlpha(0.2F);
        LayoutParams watermarkParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        watermarkParams.addRule(CENTER_IN_PARENT);
        addView(this.watermarkView, watermarkParams);

        // Added after the watermark and before the placeholder, so windows draw above the
        // watermark and the placeholder above the windows.
        this.windowContainer = new RelativeLayout(context);
        addView(this.windowContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.placeholderView = new CustomTextView(context);
        this.placeholderView.setGravity(Gravity.CENTER);
        this.placeholderView.setTextColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.label_white));
        this.placeholderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.label_text_size));
        this.placeholderView.setVisibility(GONE);
        LayoutParams placeholderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        placeholderParams.addRule(CENTER_IN_PARENT);
        addView(this.placeholderView, placeholderParams);
    }

    /**
     * -1 hides the placeholder; any other value is the string resource it shows.
     */
    public void setPlaceholder(int resId) {
        if (resId == -1) {
            this.placeholderView.setVisibility(GONE);
            return;
        }
        this.placeholderView.setText(resId);
        this.placeholderView.setVisibility(VISIBLE);
    }

    public void setAllowSingleStreamFocus(boolean allowSingleStreamFocus) {
        this.allowSingleStreamFocus = allowSingleStreamFocus;
    }

    /**
     * A stream already shown keeps its window.
     */
    public void addStream(CallStream stream) {
        final String id = stream.getId();
        // Null ids and ids already present are ignored, so adding a stream twice creates no second
        // window.
        if (id == null || this.windows.containsKey(id)) return;

        final CallWindowView window = new CallWindowView(getContext());
        window.setStream(stream);
        window.setUserInfo(window.config.getUserInfo(id));
        if (this.allowSingleStreamFocus) {
            window.setOnClickListener(new ClickHandler(1, this, id));
        }
        this.windows.put(id, window);
        this.windowContainer.addView(window);
        // Once any window exists the watermark stays hidden; only release shows it again.
        this.watermarkView.setVisibility(GONE);
        // Delayed, so several streams joining in a row produce one layout.
        updateWindows(true);
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.layoutMode = mode;
        // Any mode but 2 drops the picked stream; for mode 1 a new one is picked just below.
        if (mode != 2) {
            this.focusedStreamId = null;
            this.activeTarget = null;
        }
        // A pending check from an earlier mode 1 is cancelled on every mode change, so leaving
        // mode 1 stops it.
        if (this.cycleRunnable != null) {
            removeCallbacks(this.cycleRunnable);
        }
        if (mode == 1) {
            if (this.cycleRunnable == null) {
                this.cycleRunnable = new TaskRunnable(23, this);
            }
            // force shows the loudest window at once instead of waiting for the first check.
            cycleParticipants(true);
            postDelayed(this.cycleRunnable, 500L);
        }
        updateWindows(false);
    }

    /**
     * Mode 2 on one stream: only its window shows.
     */
    public void showTarget(String streamId) {
        // The mode is left as is: in mode 0 the grid stays, and a later setMode to anything but 2
        // clears this pick.
        this.focusedStreamId = streamId;
        this.activeTarget = streamId;
        updateWindows(false);
    }

    /**
     * Mode 1: shows the window of the loudest participant. Without force, the shown window changes
     * only when another one is louder.
     */
    public void cycleParticipants(boolean force) {
        CallWindowView loudest = null;
        String loudestId = null;
        for (String id : this.windows.keySet()) {
            final CallWindowView window = this.windows.get(id);
            // The strict comparison keeps the earlier window on ties, e.g. volumes 0.3, 0.5, 0.5
            // pick the second.
            if (loudest == null || window.getAverageVolume() > loudest.getAverageVolume()) {
                loudest = window;
                loudestId = id;
            }
        }
        if (loudestId == null) return;
        // shown is null when nothing is picked yet or the picked stream's window is gone, and then
        // the loudest takes over.
        final CallWindowView shown = this.activeTarget != null ? this.windows.get(this.activeTarget) : null;
        if (force || shown == null || loudest.getAverageVolume() > shown.getAverageVolume()) {
            // No relayout when the loudest window is already the one shown.
            if (!loudestId.equals(this.activeTarget)) {
                this.activeTarget = loudestId;
                updateWindows(false);
            }
        }
    }

    /**
     * With delayed, the layout runs once a moment later, so that more changes can join it.
     */
    public void updateWindows(boolean delayed) {
        if (delayed) {
            if (this.updateRunnable == null) {
                this.updateRunnable = new LayoutUpdateRunnable(this);
            } else {
                removeCallbacks(this.updateRunnable);
            }
            // Each call cancels and reposts, so a burst of calls yields one layout 300 ms after
            // the last.
            postDelayed(this.updateRunnable, 300L);
            return;
        }

        // Before the container is measured its size is 0, so the layout's own size is used.
        final int width = this.windowContainer.getWidth() > 0 ? this.windowContainer.getWidth() : getWidth();
        final int height = this.windowContainer.getHeight() > 0 ? this.windowContainer.getHeight() : getHeight();
        // An activeTarget outside modes 1 and 2, or one without a window, leaves the grid in
        // place.
        final String single = (this.mode == 1 || this.mode == 2) && this.activeTarget != null
                && this.windows.containsKey(this.activeTarget) ? this.activeTarget : null;

        if (single != null) {
            for (String id : this.windows.keySet()) {
                final CallWindowView window = this.windows.get(id);
                if (id.equals(single)) {
                    window.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    window.setVisibility(VISIBLE);
                    window.updateFrame();
                } else {
                    // Windows hidden here become visible again at the next grid layout.
                    window.setVisibility(GONE);
                }
            }
            return;
        }

        // A grid of as many columns as the square root rounds up to, e.g. 5 windows in 3 columns
        // and 2 rows.
        final ArrayList<CallWindowView> shown = new ArrayList<>(this.windows.values());
        final int count = shown.size();
        // With no windows nothing is laid out.
        if (count == 0) return;
        final int columns = (int) Math.ceil(Math.sqrt(count));
        // E.g. 7 windows: ceil(√7) = 3 columns and (7 + 2) / 3 = 3 rows; on a 1080 px width each
        // cell is 360 px wide.
        final int rows = (count + columns - 1) / columns;
        final int cellWidth = width / columns;
        final int cellHeight = height / rows;
        for (int index = 0; index < count; index++) {
            final CallWindowView window = shown.get(index);
            // A zero cell size, as before the first measure, falls back to MATCH_PARENT.
            final LayoutParams params = new LayoutParams(cellWidth > 0 ? cellWidth : LayoutParams.MATCH_PARENT,
                    cellHeight > 0 ? cellHeight : LayoutParams.MATCH_PARENT);
            // E.g. index 4 with 3 columns lands in column 1, row 1, offset by one cell each way;
            // integer division can leave a few pixels unused at right and bottom.
            params.leftMargin = (index % columns) * cellWidth;
            params.topMargin = (index / columns) * cellHeight;
            window.setLayoutParams(params);
            window.setVisibility(VISIBLE);
            window.updateFrame();
        }
    }

    /**
     * Back to the grid with no stream picked, e.g. when fewer than two windows are left.
     */
    public void resetLayout() {
        // The mode stays; in mode 1 a later loudness check can pick a window again.
        this.focusedStreamId = null;
        this.activeTarget = null;
        updateWindows(false);
    }

    public void releaseWindows() {
        // Windows stay in the map and the container; release also removes them.
        for (CallWindowView window : this.windows.values()) {
            window.releaseResources();
        }
    }

    /**
     * The call screen is closing: every window lets go of its stream and renderer.
     */
    public void release() {
        // Pending callbacks are cancelled first, so no layout or check runs against the cleared
        // map.
        if (this.updateRunnable != null) removeCallbacks(this.updateRunnable);
        if (this.cycleRunnable != null) removeCallbacks(this.cycleRunnable);
        releaseWindows();
        this.windows.clear();
        this.windowContainer.removeAllViews();
        this.watermarkView.setVisibility(VISIBLE);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cell sizes come from the current size, so a resize needs a new layout.
        if (w != oldw || h != oldh) updateWindows(true);
    }
}
