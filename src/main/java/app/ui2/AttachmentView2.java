/*
 * Inflates one of two attachment layouts into an AttachmentView and binds the inherited thumbnail,
 * text, checkbox and overlay fields to its child views.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.rensator.android.library.components.WebImageView;
import com.rensator.messenger.components.AttachmentOverlay;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.ToggleCheck;

import com.rensator.messenger.R.dimen;
import com.rensator.messenger.R.id;
import com.rensator.messenger.R.layout;
import app.chat.util2.AppEnvironment;

public final class AttachmentView2 extends AttachmentView {

   /**
    * The int chooses the layout. The setup calls that follow need the inflated layout to contain
    * each looked-up id, since a missing view leaves a null field that is then used.
    */
   public AttachmentView2(Context context, int i) {
      super(context);
      // 2 inflates the list layout, anything else the grid layout
      switch (i) {
         case 2:
            // If the inflater service is unavailable, nothing is inflated and every field stays as
            // the superclass left it.
            LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
            if (inflater != null) {
               inflater.inflate(layout.attachment_list_view, this);
               this.thumbnail = (WebImageView)this.findViewById(id.attachment_view_image);
               // Loaded images crop to fill the view with no padding; the fallback image is
               // centered inside without being scaled up.
               this.thumbnail.setLoadedScale(ImageView.ScaleType.CENTER_CROP);
               this.thumbnail.setLoadedPadding(0);
               this.thumbnail.setFallbackScale(ImageView.ScaleType.CENTER_INSIDE);
               this.thumbnail.setFallbackPadding(0);
               this.nameText = (CustomTextView)this.findViewById(id.attachment_view_name);
               // The list layout sets name style 1 and also binds the size text and the toggle
               // check, which the grid branch leaves unassigned.
               this.nameText.setStyle(1);
               this.detailText = (CustomTextView)this.findViewById(id.attachment_view_type);
               this.sizeText = (CustomTextView)this.findViewById(id.attachment_view_size);
               this.checkBox = (ToggleCheck)this.findViewById(id.attachment_view_toggle);
               this.overlay = (AttachmentOverlay)this.findViewById(id.attachment_view_overlay);
            }
            break;
         default:
            inflater = (LayoutInflater)context.getSystemService("layout_inflater");
            if (inflater != null) {
               inflater.inflate(layout.attachment_grid_view, this);
               // The grid fallback padding is the half_default_padding dimension in pixels, passed
               // through AppEnvironment.dpToPx.
               int defaultPadding = AppEnvironment.dpToPx(context, context.getResources().getDimensionPixelSize(dimen.half_default_padding));
               this.thumbnail = (WebImageView)this.findViewById(id.attachment_view_image);
               this.thumbnail.setLoadedScale(ImageView.ScaleType.CENTER_CROP);
               this.thumbnail.setLoadedPadding(0);
               this.thumbnail.setFallbackScale(ImageView.ScaleType.CENTER_INSIDE);
               // Only the grid fallback gets padding; the list fallback uses none.
               this.thumbnail.setFallbackPadding(defaultPadding);
               this.nameText = (CustomTextView)this.findViewById(id.attachment_view_name);
               this.detailText = (CustomTextView)this.findViewById(id.attachment_view_type);
               this.overlay = (AttachmentOverlay)this.findViewById(id.attachment_view_overlay);
            }
      }

   }

   /**
    * This constructor inflates no layout and binds no fields itself.
    */
   public AttachmentView2(Context context) {
      super(context);
   }
}
