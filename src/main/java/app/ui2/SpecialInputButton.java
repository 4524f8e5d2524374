/*
 * Shows the attach panel icon for one SpecialInputType as a masked image and recolours it on theme
 * updates. The owner has to assign imageView before setSpecialInputType for the icon to appear,
 * because the type is only stored while imageView is null. Theme changes arrive through onEvent,
 * which posts the recolouring to the view so it runs on the view's UI thread.
 */
package app.ui2;

import android.content.Context;
import android.widget.LinearLayout;

import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.messenger.components.MaskedImageView;

import config.ThemeColor;
import app.ui.DrawableIds;
import app.ui.SpecialInputType;

/**
 * One button of the attach panel: the masked icon of its special input type, drawn in the theme's
 * main color.
 */
public final class SpecialInputButton extends LinearLayout implements ThemeUpdateMessage.ThemeUpdateListener {

    public Context context;
    public MaskedImageView imageView;
    public SpecialInputType specialInputType;

    public SpecialInputButton(final Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public SpecialInputType getSpecialInputType() {
        return this.specialInputType;
    }

    public void setSpecialInputType(final SpecialInputType specialInputType) {
        this.specialInputType = specialInputType;
        // Without imageView only the type is stored; calling again once imageView is set applies
        // the icon.
        if (this.imageView == null) {
            return;
        }
        final int icon;
        switch (specialInputType) {
            case ATTACH_GALLERY:
                icon = DrawableIds.icon_gallery_mask;
                break;
            case ATTACH_LOCATION:
                icon = DrawableIds.icon_pin_mask;
                break;
            case ATTACH_PHOTO:
                icon = DrawableIds.icon_camera_mask;
                break;
            case ATTACH_VOICE:
                icon = DrawableIds.icon_microphone_mask;
                break;
            case ATTACH_VIDEO:
                icon = DrawableIds.icon_video_record_mask;
                break;
            case CONFIGURE_LIFESPAN:
                icon = DrawableIds.icon_hourglass_mask;
                break;
            // Any type not listed above gets the document icon.
            default:
                icon = DrawableIds.icon_document_mask;
                break;
        }
        this.imageView.setImageResource(icon);
    }

    @Override
    public void onEvent(final ThemeUpdateMessage message) {
        // post runs the update on the view's UI thread, whatever thread delivers the event.
        post(new Runnable() {

            @Override
            public void run() {
                // The colour is read from the theme when the posted step runs, not when the event
                // arrives.
                if (imageView != null) {
                    imageView.setMaskColor(android.support.v4.media.session.ThemeColors.colorOf(ThemeColor.MAIN));
                }
            }
        });
    }
}
