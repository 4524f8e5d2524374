/*
 * Inflates the small provider layout into this view and binds the avatar image, name text and
 * emblem to the fields that IdentityProviderView declares.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.rensator.android.library.components.WebImageView;

import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui2.IdentityProviderView;

/**
 * Identity provider view that uses the small layout, with an emblem for removing the provider.
 */
public final class IdentityProviderSmallView extends IdentityProviderView {

    public IdentityProviderSmallView(Context context) {
        super(context);
    }

    public IdentityProviderSmallView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void initialize(Context context) {
        // The nameText guard makes repeated calls no-ops.
        if (this.nameText == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Without an inflater nothing is bound and nameText stays null, so a later call tries
            // again.
            if (inflater != null) {
                inflater.inflate(LayoutResources.identity_provider_small_view, this);
                // The casts need the views at these ids to be of these types; a view of another
                // type throws ClassCastException.
                this.avatarImage = (WebImageView) this.findViewById(ResourceIds.identity_provider_view_image);
                this.nameText = (CustomTextView) this.findViewById(ResourceIds.identity_provider_view_text);
                this.emblem = (EmblemView) this.findViewById(ResourceIds.identity_provider_view_emblem);
            }
        }
    }
}
