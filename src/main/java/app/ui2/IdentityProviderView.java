/*
 * Base layout that shows an identity provider's title and avatar image, with an optional emblem
 * that acts as a remove control. Setting a provider fills in the title and points the avatar at
 * the large image path for IdentityProviderView2, or the small path otherwise. It also registers
 * this view for image events and recomputes visibility. An image event whose URL matches the
 * avatar's URL posts a delayed update to this view. Visibility rules depend on the concrete
 * subclass.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.chat.settings.DispatchRunnable;
import app.clicks.ActionClickListener;
import app.emoji.EventDispatcher;

import com.rensator.android.library.components.WebImageView;
import com.rensator.android.library.messages.ImageMessage;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.EmblemView;
import com.rensator.messenger.components.IdentityProviderSmallView;

public abstract class IdentityProviderView extends RelativeLayout implements ImageMessage.ImageListener {
   public Context context;
   public EmblemView emblem;
   public boolean hideNameWhenLoaded;
   public CustomTextView nameText;
   public View.OnClickListener removeClickListener;
   public WebImageView avatarImage;
   public IdentityProvider identityProvider;

   public IdentityProviderView(Context context) {
      super(context);
      // Only this constructor records the context and calls initialize; the setters dereference
      // nameText and avatarImage, so initialize must assign them, while emblem may stay null.
      this.hideNameWhenLoaded = true;
      this.context = context;
      this.initialize(context);
   }

   public IdentityProviderView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
   }

   /**
    * Other subclasses get no changes here. In the small view the avatar is always visible. The
    * name is hidden only while the avatar's loading flag is set and hideNameWhenLoaded is true.
    * The emblem shows only while a remove listener is stored.
    */
   public final void updateVisibility() {
      if (this instanceof IdentityProviderSmallView) {
         this.avatarImage.setVisibility(View.VISIBLE);
         if (this.hideNameWhenLoaded && this.avatarImage.loading) {
            this.nameText.setVisibility(View.GONE);
         } else {
            this.nameText.setVisibility(View.VISIBLE);
         }
         View emblemView = this.emblem;
         if (emblemView != null) {
            if (this.removeClickListener != null) {
               emblemView.setVisibility(View.VISIBLE);
            } else {
               emblemView.setVisibility(View.GONE);
            }
         }
      } else if (this instanceof IdentityProviderView2) {
         WebImageView image = this.avatarImage;
         if (image.loading) {
            image.setVisibility(View.VISIBLE);
            this.nameText.setVisibility(View.GONE);
         } else {
            image.setVisibility(View.GONE);
            this.nameText.setVisibility(View.VISIBLE);
         }
         View emblemView = this.emblem;
         if (emblemView != null) {
            emblemView.setVisibility(View.GONE);
         }
      }
   }

   public IdentityProvider getIdentityProvider() {
      return this.identityProvider;
   }

   public abstract void initialize(Context context);

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // A detach from an Activity that is not finishing, or from any non-Activity context, leaves
      // the image listener registered.
      if (this.context instanceof Activity && ((Activity)this.context).isFinishing()) {
         EventDispatcher.getInstance().removeListener(this, ImageMessage.getType());
      }

   }

   @Override
   public void onEvent(ImageMessage message) {
      String url = message.getUrl();
      // Events with no URL or a different URL are ignored; a match posts the update 16 ms later on
      // this view.
      if (url != null && url.equals(this.avatarImage.getUrl())) {
         this.postDelayed(new DispatchRunnable(27, this), 16L);
      }

   }

   public void setHideNameWhenImageIsLoaded(boolean hide) {
      this.hideNameWhenLoaded = hide;
      this.updateVisibility();
   }

   public void setIdentityProvider(IdentityProvider provider) {
      this.identityProvider = provider;
      // A null provider clears the stored field but leaves the shown title, image and listener
      // registration as they were.
      if (provider != null) {
         this.nameText.setText(this.identityProvider.getTitle());
         EventDispatcher.getInstance().addListener(this, ImageMessage.getType());
         if (this instanceof IdentityProviderView2) {
            this.avatarImage.setUrl(this.identityProvider.getImageLargePath());
         } else {
            this.avatarImage.setUrl(this.identityProvider.getImageSmallPath());
         }
         this.updateVisibility();
      }
   }

   public void setOnRemoveClickListener(View.OnClickListener listener) {
      // Without an emblem the call does nothing, not even storing the listener.
      if (this.emblem != null) {
         this.removeClickListener = listener;
         if (this.removeClickListener == null) {
            this.emblem.setOnClickListener((View.OnClickListener)null);
         } else {
            View emblemView = this.emblem;
            // The emblem gets a new ActionClickListener bound to this view rather than the
            // caller's listener, which is only kept in removeClickListener.
            listener = new ActionClickListener(19, this);
            emblemView.setOnClickListener(listener);
            this.updateVisibility();
         }
      }

   }
}
