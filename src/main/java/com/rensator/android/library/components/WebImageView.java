/*
 * Shows a remote image or an attachment preview, and falls back to a configured resource when
 * there is none. setUrl or setAttachment records the source, registers the view for image messages
 * with the event dispatcher and starts a background task. onEvent later receives the result and
 * drops messages meant for other urls. For a found image it posts a runnable with the local file
 * path; for a failed download it applies the fallback. loadFile applies the loaded padding and
 * scale and lets Picasso decode the file into the view, while the detached flag keeps results from
 * being posted to a view that is off screen.
 */
package com.rensator.android.library.components;

import app.task2.TaskRunnable;

import actions.ActionRunnable;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rensator.android.library.messages.ImageMessage;
import com.rensator.android.library.model.Attachment;

import com.squareup.picasso.Picasso;

import java.io.File;

import app.emoji.EventDispatcher;

public class WebImageView extends ImageView implements ImageMessage.ImageListener {

    public final Context context;
    
    public Attachment attachment;
    /** The checksum of the attachment whose preview is looked up, the preview's cache key. */
    public String md5sum;
    public String url;

    public int fallbackResId;
    public int fallbackPadding;
    public ScaleType fallbackScale;

    public int loadedPadding;
    public ScaleType loadedScale;

    public boolean loading;
    /**
     * True between a detach and the next attach; onEvent checks it before posting a loaded image.
     */
    public boolean detached;

    public WebImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // -1 marks the fallback resource and both paddings as unset, so applyFallback and loadFile
        // leave those properties alone; a padding of 0 is greater than -1 and is applied.
        fallbackResId = -1;
        loadedPadding = -1;
        fallbackPadding = -1;
        loading = false;
        detached = false;
    }

    public void setUrl(String url) {
        // A null or empty url clears the source and shows the fallback at once, with no lookup
        // started.
        if (url == null || url.isEmpty()) {
            this.url = null;
            applyFallback();
            return;
        }
        // The dispatcher listener is added when no url is stored yet; passing the same url again
        // returns early, so no second lookup thread starts.
        if(this.url == null) {
            EventDispatcher.getInstance().addListener(this, ImageMessage.getType());
        } else if(this.url.equals(url)) {
            return;
        }
        this.url = url;

        // Resolves the image for the url off the UI thread
        new Thread(new TaskRunnable(26, WebImageView.this)).start();
    }

    public String getUrl() {
        return url;
    }

    public void setAttachment(Attachment attachment) {
        if (attachment == null
                || !attachment.getHasPreview()
                || attachment.isRejected()) {
            applyFallback();
            return;
        }
        // The same pattern as setUrl, keyed on the stored attachment: a rejected attachment, or
        // one without a preview, only gets the fallback, and an equal attachment starts no new
        // task.
        if(this.attachment == null) {
            EventDispatcher.getInstance().addListener(this, ImageMessage.getType());
        } else if(this.attachment.equals(attachment)) {
            return;
        }
        this.attachment = attachment;

        // Resolves the attachment preview off the UI thread
        new Thread(new ActionRunnable(15, WebImageView.this, attachment)).start();
    }

    public void setFallbackPadding(int fallbackPadding) {
        this.fallbackPadding = fallbackPadding;
    }

    public void setFallbackResId(int fallbackResId) {
        this.fallbackResId = fallbackResId;
    }

    public void setFallbackScale(ScaleType fallbackScale) {
        this.fallbackScale = fallbackScale;
    }

    public void setLoadedPadding(int loadedPadding) {
        this.loadedPadding = loadedPadding;
    }

    public void setLoadedScale(ScaleType loadedScale) {
        this.loadedScale = loadedScale;
    }

    /**
     * Each fallback property is applied only when set: padding when above -1, scale when not null,
     * and the image when the resource id is not -1.
     */
    public final void applyFallback() {
        if (fallbackPadding > -1) {
            setPadding(fallbackPadding, fallbackPadding, fallbackPadding, fallbackPadding);
        }
        if (fallbackScale != null) {
            setScaleType(fallbackScale);
        }
        if(fallbackResId != -1) {
            setImageResource(fallbackResId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // The listener is removed only when the view's context is an Activity that is finishing;
        // other detaches keep it registered and rely on the detached flag.
        if(context instanceof Activity) {
            if(((Activity) context).isFinishing()) {
                EventDispatcher.getInstance().removeListener(this, ImageMessage.getType());
            }
        }
    }

    @Override
    public void onEvent(ImageMessage imageMessage) {
        ImageMessage.EventType eventType = imageMessage.getEventType();
        String path;
        String eventUrl = imageMessage.getUrl();
        // Messages are matched on the url alone; one whose url is null or differs from this view's
        // url is dropped before anything else is done.
        if(eventUrl == null || !eventUrl.equals(url)) {
            return;
        }
        // Cached and freshly downloaded images take the same path: the file path is handed to a
        // runnable posted to the view's queue, and nothing is posted while detached. A failed
        // download shows the fallback without checking the detached flag.
        if(eventType == ImageMessage.EventType.IMAGE_FROM_CACHE
                || eventType == ImageMessage.EventType.DOWNLOAD_IMAGE_SUCESS) {
            path = imageMessage.getPath();
            if(detached) {
                return;
            }
            post(new ActionRunnable(16, WebImageView.this, path));
        } else if(eventType == ImageMessage.EventType.DOWNLOAD_IMAGE_FAILED) {
            applyFallback();
        }
    }

    /**
     * A loaded padding of -1 keeps the current padding, so a fallback padding stays in place; a
     * non-null loaded scale replaces the fallback scale before Picasso loads the file with the
     * fade animation turned off.
     */
    public static void loadFile(WebImageView view, String path) {
        int loadedPadding = view.loadedPadding;
        if(loadedPadding > -1) {
            view.setPadding(loadedPadding, loadedPadding, loadedPadding, loadedPadding);
        }
        ScaleType loadedScale = view.loadedScale;
        if(loadedScale != null) {
            view.setScaleType(loadedScale);
        }
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        Picasso.get().load(uri).noFade().into(view);
    }
}
