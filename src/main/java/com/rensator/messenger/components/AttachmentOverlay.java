/*
 * An overlay that inflates a layout holding a bubble with icon and size text, and a progress
 * circle with a caption. setMode switches which of the two is visible. DOWNLOAD_BUBBLE shows the
 * bubble with a download icon. The downloading, uploading and decrypting modes each show an
 * indeterminate circle with their own caption text. Any other mode hides both. setDownloadSize and
 * setProgress only update the bubble text and the circle value.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.components.ProgressCircle;

import app.chat.util2.AppEnvironment;

import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.LayoutResources;

import app.ui2.OverlayMode;

public class AttachmentOverlay extends RelativeLayout {

    public OverlayMode mode;

    public BubbleLayout bubble;
    public ImageView bubbleImage;
    public CustomTextView bubbleText;

    public ProgressCircle progressCircle;
    public CustomTextView progressText;

    public AttachmentOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the constructor returns early and every child field stays null.
        if (layoutInflater == null) return;

        // Inflate the view
        layoutInflater.inflate(LayoutResources.attachment_overlay_horizontal, this);

        bubble = (BubbleLayout) findViewById(app.ui.ResourceIds.attachment_overlay_bubble);
        bubbleImage = (ImageView) findViewById(app.ui.ResourceIds.attachment_overlay_bubble_image);
        bubbleText = (CustomTextView) findViewById(app.ui.ResourceIds.attachment_overlay_bubble_text);

        progressText = (CustomTextView) findViewById(app.ui.ResourceIds.attachment_overlay_progress_text);
        progressCircle = (ProgressCircle) findViewById(app.ui.ResourceIds.attachment_overlay_progress_circle);
        int maxSize = context.getResources().getDimensionPixelSize(DimenIds.attachment_overlay_progress_max_size);
        // The maximum size caps the progress circle at a dimension resource.
        progressCircle.setMaximumSize(maxSize);

        // Set the overlay mode
        setMode(OverlayMode.EMPTY);
    }

    public OverlayMode getMode() {
        return mode;
    }

    public void setDownloadSize(final long downloadSize) {
        // The byte count is turned into display text by AppEnvironment.formatFileSize.
        bubbleText.setText(AppEnvironment.formatFileSize(downloadSize));
    }

    public void setMode(OverlayMode mode) {
        // Check for changes, maybe return
        if (this.mode == mode) return;

        // Set the mode
        this.mode = mode;

        // Only this mode shows the bubble, and it also hides the progress views left from an
        // earlier mode.
        if (mode == OverlayMode.DOWNLOAD_BUBBLE) {
            bubble.setVisibility(VISIBLE);
            bubbleText.setVisibility(VISIBLE);
            bubbleImage.setImageResource(DrawableIds.icon_download_white);

            progressCircle.setVisibility(GONE);
            progressText.setVisibility(GONE);

        } else if (mode == OverlayMode.DOWNLOADING_PROGRESS) {
            bubble.setVisibility(GONE);

            progressCircle.setVisibility(VISIBLE);
            // Each progress mode starts indeterminate and differs from the other two only in its
            // caption resource.
            progressCircle.setIndeterminate(true);
            progressText.setText(ResourceIds.hash_73c8f9685f99fd2b7de0873da59adf31);
            progressText.setVisibility(VISIBLE);

        } else if (mode == OverlayMode.UPLOADING_PROGRESS) {
            bubble.setVisibility(GONE);

            progressCircle.setVisibility(VISIBLE);
            progressCircle.setIndeterminate(true);
            progressText.setText(ResourceIds.hash_9f963a1e712001e316616b03f182c6f5);
            progressText.setVisibility(VISIBLE);

        } else if (mode == OverlayMode.DECRYPTING_PROGRESS) {
            bubble.setVisibility(GONE);

            progressCircle.setVisibility(VISIBLE);
            progressCircle.setIndeterminate(true);
            progressText.setText(ResourceIds.hash_86d381d268875bd2e706bf94b49c78af);
            progressText.setVisibility(VISIBLE);
        } else {
            bubble.setVisibility(GONE);

            progressCircle.setVisibility(GONE);
            progressText.setVisibility(GONE);
        }
    }

    public void setProgress(final float progress) {
        // The value goes straight to the circle, and this method doesn't change the mode.
        progressCircle.setProgress(progress);
    }
}
