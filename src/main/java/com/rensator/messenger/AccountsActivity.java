/*
 * Shows the user's accounts in three non-scrolling lists (business, private and shared) stacked
 * inside one width-capped ScrollView. onCreate themes the header, attaches a ClickHandler to the
 * back button and one shared ClickHandler to all three adapters, then reads every account from
 * DatabaseCache. Each account whose company is active goes into exactly one adapter. Section
 * labels are hidden for lists that end up empty. The activity registers with EventDispatcher for
 * AccountStatusMessage events in onCreate and unregisters in onDestroy.
 */
package com.rensator.messenger;

import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.messenger.components.CustomListView;
import com.rensator.messenger.components.CustomTextView;

import java.util.ArrayList;

import app.chat.settings.AccountsAdapter;
import app.chat.util2.ChatHelper;
import app.emoji.EventDispatcher;
import app.store.DatabaseCache;
import app.ui.BaseActivity;
import app.ui.ClickHandler;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;

import config.ThemeColor;

public class AccountsActivity extends BaseActivity implements AccountStatusMessage.AccountListener {

    /**
     * The adapters are public, and onCreate fills their accounts lists by adding to them directly.
     */
    public AccountsAdapter businessAdapter;
    public AccountsAdapter privateAdapter;
    public AccountsAdapter sharedAdapter;
    
    @Override
    public final int getLayoutId() {
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout must be inflated before the findViewById lookups that follow.
        setContentView(LayoutResources.activity_accounts);

        ImageView backButton = (ImageView) findViewById(ResourceIds.accounts_activity_back_button);
        ThemeColors.setColorBackground(backButton, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        backButton.setOnClickListener(new ClickHandler(this, 0));
        
        CustomTextView label = (CustomTextView) findViewById(ResourceIds.accounts_activity_label);
        label.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        int maxWidth = getResources().getDimensionPixelSize(DimenIds.list_max_width);
        // The width is capped the same way as on the About screen; e.g. a 1440 px screen with a
        // 960 px limit gives 960.
        width = Math.min(maxWidth, width);

        // One handler shared by all three account lists
        ClickHandler accountClickHandler = new ClickHandler(this, 1);

        ScrollView scrollView = (ScrollView) findViewById(ResourceIds.accounts_activity_scroll);
        RelativeLayout.LayoutParams scrollLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        scrollLayoutParams.width = width;

        CustomTextView businessLabel = (CustomTextView) findViewById(ResourceIds.accounts_activity_business_label);
        CustomListView businessList = (CustomListView) findViewById(ResourceIds.accounts_activity_business_list);
        // Each list sits inside the outer ScrollView, so its own scrolling, fading edges and
        // overscroll effect are switched off.
        businessList.setScrollingEnabled(false);
        businessList.setHorizontalFadingEdgeEnabled(false);
        businessList.setVerticalFadingEdgeEnabled(false);
        businessList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The cache colour hint uses the list background colour.
        businessList.setCacheColorHint(ChatHelper.getColorCompat(getResources(), ColorIds.list_background));

        businessAdapter = new AccountsAdapter(this);
        businessAdapter.clickHandler = accountClickHandler;
        businessList.setAdapter(businessAdapter);

        CustomTextView privateLabel = (CustomTextView) findViewById(ResourceIds.accounts_activity_private_label);
        CustomListView privateList = (CustomListView) findViewById(ResourceIds.accounts_activity_private_list);
        privateList.setScrollingEnabled(false);
        privateList.setHorizontalFadingEdgeEnabled(false);
        privateList.setVerticalFadingEdgeEnabled(false);
        privateList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        privateList.setCacheColorHint(ChatHelper.getColorCompat(getResources(), ColorIds.list_background));

        privateAdapter = new AccountsAdapter(this);
        privateAdapter.clickHandler = accountClickHandler;
        privateList.setAdapter(privateAdapter);

        CustomTextView sharedLabel = (CustomTextView) findViewById(ResourceIds.accounts_activity_shared_label);
        CustomListView sharedList = (CustomListView) findViewById(ResourceIds.accounts_activity_shared_list);
        sharedList.setScrollingEnabled(false);
        sharedList.setHorizontalFadingEdgeEnabled(false);
        sharedList.setVerticalFadingEdgeEnabled(false);
        sharedList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        sharedList.setCacheColorHint(ChatHelper.getColorCompat(getResources(), ColorIds.list_background));

        sharedAdapter = new AccountsAdapter(this);
        sharedAdapter.clickHandler = accountClickHandler;
        sharedList.setAdapter(sharedAdapter);
        
        // This registration is matched by removeListener in onDestroy.
        EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());

        ArrayList<Account> accountsList = (ArrayList<Account>) DatabaseCache.getInstance().getAllAccounts();
        for(Account account : accountsList) {
        	// Accounts whose company is not active are left out of every list.
        	if(!account.getCompanyActive()) {
        		continue;
        	}

            // Shared is checked first, so an account that is both shared and private appears only
            // in the shared list; anything neither shared nor private counts as business.
            if(account.isShared()) {
                // contains relies on Account equality, so an account returned twice still gets
                // only one row.
                if(!sharedAdapter.accounts.contains(account)) {
                    sharedAdapter.accounts.add(account);
                }
                // The adapter is notified after each account rather than once after the loop.
                sharedAdapter.notifyDataSetChanged();
            } else if(account.isPrivateAccount()) {
                if(!privateAdapter.accounts.contains(account)) {
                    privateAdapter.accounts.add(account);
                }
                privateAdapter.notifyDataSetChanged();
            } else {
                if(!businessAdapter.accounts.contains(account)) {
                    businessAdapter.accounts.add(account);
                }
                businessAdapter.notifyDataSetChanged();
            }
        }

        // With zero accounts the section title is removed too, so no empty heading is left above
        // an empty list.
        if (businessAdapter.accounts.size() == 0) {
            businessLabel.setVisibility(View.GONE);
        } else {
            businessLabel.setVisibility(View.VISIBLE);
        }

        if (privateAdapter.accounts.size() == 0) {
            privateLabel.setVisibility(View.GONE);
        } else {
            privateLabel.setVisibility(View.VISIBLE);
        }

        if (sharedAdapter.accounts.size() == 0) {
            sharedLabel.setVisibility(View.GONE);
        } else {
            sharedLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroy() {
        // Unregistering before super.onDestroy means the dispatcher no longer holds this activity
        // once it is destroyed.
        EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());
        super.onDestroy();
    }
}
