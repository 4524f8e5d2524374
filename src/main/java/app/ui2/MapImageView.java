package app.ui2;

import android.content.Context;
import android.util.AttributeSet;

import com.rensator.android.library.components.WebImageView;

/**
 * Image of a map around a location. TaskRunnable 24 builds the map url for half the screen size
 * and ViewRunnable 4 loads it.
 */
public class MapImageView extends WebImageView {

    public MapImageView(final Context context) {
        super(context, null);
    }

    public MapImageView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
