/*
 * Shows a root screen with a logo, locked to the orientation the device had when it was created.
 * onCreate chooses between a normal and a large layout id, sets its background and, when the
 * launching intent carries data, stores a redirect URL suffix from ChatHelper.getRedirectUrl. The
 * logo is loaded with Picasso on every resume and its request is cancelled on stop.
 */
package com.rensator.messenger;


import com.squareup.picasso.Picasso;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.chat.util2.ChatHelper;

import app.ui.ResourceIds;
import app.ui.LayoutResources;
import app.ui.BaseActivity;
import app.ui.ColorIds;
import app.ui.DrawableIds;

public class RootActivity extends BaseActivity {

    public ImageView logoView;

    @Override
    public final int getLayoutId() {
        return ChatHelper.getColorCompat(getResources(), ColorIds.activity_background);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_root);

        // Locks to the current orientation, so a screen started in landscape stays landscape when
        // the device rotates.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        RelativeLayout layout = findViewById(ResourceIds.root_activity_layout);
        // Falls back to the large layout id when the normal one is not present in the inflated
        // view.
        if (layout == null) {
            layout = findViewById(ResourceIds.root_activity_large_layout);
        }
        layout.setBackgroundColor(ChatHelper.getColorCompat(getResources(), ColorIds.activity_background));

        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // Set only when the intent has a data URI; redirectUrlSuffix is not declared in this
            // class.
            redirectUrlSuffix = app.chat.util.ChatHelper.getRedirectUrl(this, intent);
        }

        // Looked up inside the chosen layout and can be null, which the resume and stop handlers
        // check.
        this.logoView = layout.findViewById(ResourceIds.image_view_logo);
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (this.logoView != null) {
            Picasso imageLoader = Picasso.get();
            int logoResId = DrawableIds.logo_big;
            if (logoResId == 0) {
                throw new IllegalArgumentException("Resource ID must not be zero.");
            }
            // Loads again on every resume, after the request was cancelled in onStop.
            imageLoader.load(logoResId).into(this.logoView);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (this.logoView != null) {
            Picasso imageLoader = Picasso.get();
            ImageView view = this.logoView;
            if (view == null) {
                throw new IllegalArgumentException("view cannot be null.");
            }
            // Cancels any pending load so Picasso does not write into the view after the activity
            // has stopped.
            imageLoader.cancelRequest(view);
        }
    }
}
