/*
 * Runs the profile editing screen: a ViewPager backed by EditProfilePagerAdapter, with a strip of
 * UnderlineButton tabs kept in step with the visible page. onCreate builds the views, feeds a
 * saved Bundle back into the adapter, registers for account and user status events, and posts a
 * UiTask for the current account. onDestroy removes both listeners. onSaveInstanceState writes the
 * selected page, the name and job title fields, the identity provider ids and the adapter's loaded
 * flag, and onCreate reads back the provider ids, the loaded flag and the whole bundle. Status
 * events replace currentUser and post UiTasks to the UI thread.
 */
package com.rensator.messenger;

import app.clicks.ActionClickListener;

import app.pager.PageChangeListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.clicks.BasePopup;

import app.emoji.EventDispatcher;

import app.error.MissingModelException;

import app.ui.ResourceIds;
import app.ui.LayoutResources;
import app.ui.PinPadClickListener;
import app.ui.UiTask;
import app.ui.StringResources;
import app.ui.BaseActivity;
import app.ui.DimenIds;

import app.chat.settings.IdentityProviderAdapter;
import app.chat.settings.EditProfilePagerAdapter;

import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.UserStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.UnderlineButton;

import java.util.ArrayList;

import config.ThemeColor;

public class EditProfileActivity extends BaseActivity implements PageChangeListener,
        UserStatusMessage.UserListener, AccountStatusMessage.AccountListener {

    public HorizontalScrollView tabScroll;
    public EditProfilePagerAdapter pagerAdapter;
    public ViewPager viewPager;

    /**
     * Indexed by page position, so selectTab can map a pager position straight to its button; it
     * holds one entry.
     */
    public UnderlineButton[] tabButtons;

    /**
     * Stays null until an account's user resolves, and the event handlers use it to ignore updates
     * for other jids.
     */
    public UserInfo currentUser;

    /**
     * Raw list used as a stack of open popups, which onKeyDown closes from the end; it is created
     * only if still null.
     */
    public ArrayList popupWindows;
    /**
     * Index of the selected page and tab, read from the extras bundle and saved again in
     * onSaveInstanceState.
     */
    public int selectedView;

    @Override
    public final int getLayoutId() {
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_edit_profile);

        // Defaults to 0 when the key is absent, which matches the basics tab being preselected
        // below.
        selectedView = getExtrasBundle().getInt(getResources().getString(StringResources.key_selected_view), 0);

        RelativeLayout rlFiltering = (RelativeLayout) findViewById(ResourceIds.edit_profile_filter_layout);
        rlFiltering.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

        ImageView ivBackButton = (ImageView) findViewById(ResourceIds.edit_profile_back_button);
        ThemeColors.setColorBackground(ivBackButton, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        ivBackButton.setOnClickListener(new ActionClickListener(8, this));

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int screenWidth = displayMetrics.widthPixels;
        // Clamps the tab strip to the list width limit; with a 1080px screen and a 720px limit the
        // strip is 720px, while on a 600px screen it is 600px.
        final int width = Math.min(getResources().getDimensionPixelSize(DimenIds.list_max_width), screenWidth);

        tabScroll = (HorizontalScrollView) findViewById(ResourceIds.edit_profile_tab_scroll);
        RelativeLayout.LayoutParams horizontalScrollPars = (RelativeLayout.LayoutParams) tabScroll.getLayoutParams();
        horizontalScrollPars.width = width;

        tabButtons = new UnderlineButton[1];

        UnderlineButton ubBasics = (UnderlineButton) findViewById(ResourceIds.edit_profile_basics_button);
        ubBasics.setOnClickListener(new PinPadClickListener(this));
        tabButtons[0] = ubBasics;
        // Page 0 is already the pager's first item, so only the button needs marking; other pages
        // go through setCurrentItem and selectTab below.
        if (selectedView == 0) {
            ubBasics.setSelected(true);
        }

        if (popupWindows == null) {
            popupWindows = new ArrayList();
        }

        pagerAdapter = new EditProfilePagerAdapter(this);
        if (savedInstanceState != null) {
            // Restore the adapter's state after the activity was recreated
            pagerAdapter.savedState = savedInstanceState;
            Context context = pagerAdapter.context;
            // getLongArray gives null when the key is missing, which happens when the save found
            // no providers.
            pagerAdapter.verificationIds = savedInstanceState.getLongArray(
                    context.getResources().getString(StringResources.key_user_identity_provider_ids));
            pagerAdapter.userInfoLoaded = savedInstanceState.getBoolean(
                    context.getResources().getString(StringResources.key_retrieved_locked_vcard), false);
        }
        viewPager = (ViewPager) findViewById(ResourceIds.edit_profile_view_pager);
        viewPager.setAdapter(pagerAdapter);
        // The jump is made without animation, and selectTab is called directly because this
        // activity is not yet registered as the page change listener.
        if (selectedView != 0) {
            viewPager.setCurrentItem(selectedView, false);
            selectTab(selectedView);
        }
        // Added after the initial jump so that selectTab does not run twice for the restored page.
        viewPager.addOnPageChangeListener(this);

        EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());
        EventDispatcher.getInstance().addListener(this, UserStatusMessage.getType());

        Account currentAccount = controller.getCurrentAccount();
        // Returning early here leaves currentUser null, so user status events are dropped until a
        // CURRENT account event supplies a user.
        if (currentAccount == null) return;

        UserInfo userInfo = null;
        try {
            userInfo = currentAccount.getUser();
        } catch (MissingModelException ignored) {}
        if (userInfo == null) return;

        currentUser = userInfo;
        runOnUiThread(new UiTask(5, this, currentAccount));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Mirrors the two registrations made in onCreate.
        EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());
        EventDispatcher.getInstance().removeListener(this, UserStatusMessage.getType());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 7 with RESULT_OK is handled: the user is read again from the current
        // account and pushed into the adapter.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7:
                    try {
                        Account currentAccount = controller.getCurrentAccount();
                        if (currentAccount == null) return;

                        currentUser = currentAccount.getUser();
                        if (pagerAdapter != null) {
                            pagerAdapter.setUserInfo(currentUser, false);
                        }
                    } catch (MissingModelException ignored) {}
                    break;
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the most recently added popup first and consumes the key; with two
            // popups open, the first press closes the second and the next press closes the first.
            if (popupWindows.size() > 0) {
                PopupWindow popupWindow = (PopupWindow) popupWindows.get(popupWindows.size() - 1);
                popupWindow.dismiss();
                popupWindows.remove(popupWindow);
                return true;
            }
            // The adapter's progress dialog is considered only after every listed popup is gone,
            // and only while its window is showing.
            BasePopup progressPopup = pagerAdapter.progressDialog;
            if (progressPopup != null && progressPopup.popupWindow.isShowing()) {
                pagerAdapter.progressDialog.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Written before the adapter check, so the selected page survives even when no adapter
        // exists.
        bundle.putInt(getResources().getString(StringResources.key_selected_view), selectedView);

        if (pagerAdapter == null) return;

        Context context = pagerAdapter.context;
        // Each field that exists saves both its text and whether it is enabled; fields that do not
        // exist write no keys.
        if (pagerAdapter.firstNameField != null) {
            bundle.putString(context.getResources().getString(StringResources.key_first_name),
                    pagerAdapter.firstNameField.getStringText());
            bundle.putBoolean(context.getResources().getString(StringResources.key_first_name_editable),
                    pagerAdapter.firstNameField.isEnabled());
        }
        if (pagerAdapter.lastNameField != null) {
            bundle.putString(context.getResources().getString(StringResources.key_last_name),
                    pagerAdapter.lastNameField.getStringText());
            bundle.putBoolean(context.getResources().getString(StringResources.key_last_name_editable),
                    pagerAdapter.lastNameField.isEnabled());
        }
        if (pagerAdapter.jobTitleField != null) {
            bundle.putString(context.getResources().getString(StringResources.key_job_title),
                    pagerAdapter.jobTitleField.getStringText());
            bundle.putBoolean(context.getResources().getString(StringResources.key_job_title_editable),
                    pagerAdapter.jobTitleField.isEnabled());
        }
        IdentityProviderAdapter providerAdapter = pagerAdapter.verificationAdapter;
        if (providerAdapter != null) {
            ArrayList providers = providerAdapter.providers;
            long[] providerIds;
            // An empty list writes no key at all, so a restore yields null verificationIds rather
            // than an empty array; providers with ids 3 and 9 are saved as [3, 9] in list order.
            if (providers.isEmpty()) {
                providerIds = null;
            } else {
                providerIds = new long[providers.size()];
                int index = 0;
                for (Object provider : providers) {
                    providerIds[index] = ((IdentityProvider) provider).getId();
                    index++;
                }
            }
            if (providerIds != null) {
                bundle.putLongArray(context.getResources().getString(StringResources.key_user_identity_provider_ids),
                        providerIds);
            }
        }
        // Saved whenever the adapter exists, and read back in onCreate with false as its default.
        bundle.putBoolean(context.getResources().getString(StringResources.key_retrieved_locked_vcard),
                pagerAdapter.userInfoLoaded);
    }

    @Override
    public final void onPageSelected(final int position) {
        selectTab(position);
    }

    /**
     * Marks the new button and scrolls the strip to its left edge, then deselects the previous
     * button unless it is the same one. An index outside tabButtons skips the button work but is
     * still stored, so with one button, position 1 sets selectedView to 1 and leaves the buttons
     * unchanged.
     */
    public final void selectTab(final int newView) {
        if (newView > -1 && newView < tabButtons.length) {
            UnderlineButton underlineButton = tabButtons[newView];
            underlineButton.setSelected(true);
            int location = underlineButton.getLeft();
            tabScroll.scrollTo(location, 0);
        }

        if (selectedView != newView
                && selectedView > -1
                && selectedView < tabButtons.length) {
            UnderlineButton underlineButton = tabButtons[selectedView];
            underlineButton.setSelected(false);
        }
        selectedView = newView;
    }

    @Override
    public void onEvent(final UserStatusMessage userStatusMessage) {
        // Only updates for the jid of the user already shown replace currentUser; anything
        // arriving before it is known is ignored.
        if (currentUser == null) return;

        final UserInfo userInfo = userStatusMessage.getUserInfo();
        if (userInfo == null) return;

        if (!userInfo.getJid().equals(currentUser.getJid())) return;

        currentUser = userInfo;
        runOnUiThread(new UiTask(6, this, userInfo));
    }

    @Override
    public void onEvent(final AccountStatusMessage accountStatusMessage) {
        Account account = accountStatusMessage.getAccount();
        if (account == null) return;

        AccountStatusMessage.EventType eventType = accountStatusMessage.getEventType();
        if (eventType == null) return;

        // CURRENT is accepted for any account; UPDATED only when currentUser is known and the
        // account's jid matches it; every other type is ignored.
        switch (eventType) {
            case CURRENT:
                break;
            case UPDATED:
                if (currentUser == null) return;
                if (!currentUser.getJid().equals(account.getJid())) return;
                break;
            default:
                return;
        }

        UserInfo userInfo = null;
        try {
            userInfo = account.getUser();
        } catch (MissingModelException ignored) {}
        // A missing model ends handling the same way as a null user, leaving currentUser
        // unchanged.
        if (userInfo == null) return;

        currentUser = userInfo;
        // Posts the same task code with the account as onCreate does, so both paths refresh the
        // screen the same way.
        runOnUiThread(new UiTask(5, this, account));
    }
}
