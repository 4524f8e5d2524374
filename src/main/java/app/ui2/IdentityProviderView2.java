/*
 * Identity provider view that inflates the large layout and binds its avatar image and name text.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;

import com.rensator.android.library.components.WebImageView;
import com.rensator.messenger.components.CustomTextView;

import com.rensator.messenger.R.id;
import com.rensator.messenger.R.layout;

public final class IdentityProviderView2 extends IdentityProviderView {
   public IdentityProviderView2(Context context) {
      super(context);
   }

   @Override
   public final void initialize(Context context) {
      // nameText doubles as an inflated flag, so repeat calls don't inflate the layout twice; if
      // the inflater is missing, the next call tries again.
      if (this.nameText == null) {
         LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
         if (inflater != null) {
            inflater.inflate(layout.identity_provider_big_view, this);
            this.avatarImage = (WebImageView)this.findViewById(id.identity_provider_view_image);
            this.nameText = (CustomTextView)this.findViewById(id.identity_provider_view_text);
         }
      }
   }
}
