package app.ui2;

import android.content.Context;
import android.location.Location;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.Locale;

import app.chat.util2.AppEnvironment;
import app.ui.DimenIds;

/**
 * Map thumbnail of a location in a message. The map image is loaded into mapView; a tap opens
 * the location in a map app.
 */
public final class LocationThumbnailView extends RelativeLayout {

    public Context context;
    public WebView mapView;
    public Location location;
    public int viewWidth;
    public int viewHeight;

    public LocationThumbnailView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Before the first layout the size is unknown, so the map is requested at half the screen
     * width and the message media height.
     */
    public void setLocation(Location location) {
        this.location = location;
        if (location == null || mapView == null) return;

        final int width = viewWidth > 0 ? viewWidth : getResources().getDisplayMetrics().widthPixels / 2;
        final int height = viewHeight > 0 ? viewHeight
                : getResources().getDimensionPixelSize(DimenIds.chat_message_media_attachment_height);
        final String center = String.format(Locale.ENGLISH, "%f,%f", location.getLatitude(), location.getLongitude());
        mapView.loadUrl(AppEnvironment.buildMapUrl(width, height, center));
    }
}
