/*
 * Each setter stores its value and, when the value is usable, rewrites the label; the three values
 * are kept apart but share one label, so the label shows whichever was set last. The label and
 * remove button are never created here and stay null until assigned from outside; every use checks
 * for that.
 */
package chatview;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensator.android.library.model.Attachment;
import com.rensator.messenger.components.CustomTextView;

import java.util.Locale;

import app.chat.util2.AppEnvironment;

/**
 * A chip below the chat input. It holds one pending attachment, location or lifespan; the label
 * shows what it holds and the remove button takes it off again.
 */
public class PendingInputView extends LinearLayout {

    public Context context;
    public CustomTextView label;
    public ImageView removeButton;

    public Attachment attachment;
    public Location location;
    /**
     * Zero means no lifespan; only a positive value relabels the chip.
     */
    public long lifespan;

    public PendingInputView(Context context) {
        super(context);
        this.context = context;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
        // A null attachment clears the field but leaves the previous label as it was.
        if (attachment != null) {
            setLabel(attachment.getName());
        }
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
        if (location != null) {
            // Locale.US keeps a dot as the decimal sign on every device; for example 52.520008,
            // 13.404954 shows as "52.52001, 13.40495".
            setLabel(String.format(Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude()));
        }
    }

    public long getLifespan() {
        return lifespan;
    }

    public void setLifespan(long lifespan) {
        this.lifespan = lifespan;
        if (lifespan > 0L) {
            setLabel(AppEnvironment.formatDuration(lifespan));
        }
    }

    /**
     * Does nothing while removeButton is unset, and the listener is not kept for later.
     */
    public void setRemoveClickListener(View.OnClickListener listener) {
        if (removeButton != null) {
            removeButton.setOnClickListener(listener);
        }
    }

    private void setLabel(String text) {
        if (label != null) {
            label.setText(text);
        }
    }
}
