/*
 * Shows the invitation-sent screen with back, invite-another and close buttons, each wired to an
 * InviteSuccessClickListener. It also keeps an int array of selected user ids to hand back. The
 * array comes from the launch extras, is replaced by a RESULT_OK answer to request 10, is written
 * in onSaveInstanceState and is returned by finishWithResult.
 */
package com.rensator.messenger;

import app.ui.BaseActivity;
import ui.InviteSuccessClickListener;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.ThemeColors;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.CustomButton;
import com.rensator.messenger.components.CustomTextView;

import config.ThemeColor;

public class InviteSuccessActivity extends BaseActivity
{
    public int[] selectedUserIds;

    /**
     * Works on the activity passed in. The ids are attached only when the array is non-null and
     * non-empty, and success picks RESULT_OK over RESULT_CANCELED, with the same intent either
     * way.
     */
    public static void finishWithResult(InviteSuccessActivity activity, boolean success)
    {
        Intent intent = new Intent();
        if((activity.selectedUserIds != null) && (activity.selectedUserIds.length > 0))
        {
            intent.putExtra(activity.getResources().getString(StringResources.key_selected_users), activity.selectedUserIds);
        }
        if(success)
        {
            activity.setResult(RESULT_OK, intent);
        }
        else
        {
            activity.setResult(RESULT_CANCELED, intent);
        }
        activity.finish();
    }

    @Override
    public final int getLayoutId()
    {
        return ThemeColors.colorOf(ThemeColor.MAIN);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutResources.activity_invite_success);

        RelativeLayout successLayout = findViewById(ResourceIds.invite_success_layout);

        ImageView backButton = findViewById(ResourceIds.invite_success_back_button);
        ThemeColors.setColorBackground(backButton, ThemeColor.MAIN, ThemeColor.MAIN_ACTIVE);
        backButton.setOnClickListener(new InviteSuccessClickListener(this, 0));

        CustomTextView invitationSentTitle = findViewById(ResourceIds.invite_success_activity_label);
        invitationSentTitle.setBackgroundColor(ThemeColors.colorOf(ThemeColor.MAIN));

        CustomButton inviteAnotherButton = successLayout.findViewById(ResourceIds.invite_success_another_button);
        inviteAnotherButton.setOnClickListener(new InviteSuccessClickListener(this, 1));

        ActionButton closeButton = successLayout.findViewById(ResourceIds.invite_success_close_button);
        closeButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
        closeButton.setOnClickListener(new InviteSuccessClickListener(this, 2));

        Bundle extras = getExtrasBundle();

        // Read after the buttons are wired. A missing key leaves the array null, which
        // finishWithResult and onSaveInstanceState both treat as nothing to send.
        this.selectedUserIds = extras.getIntArray(getResources().getString(StringResources.key_selected_users));
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK answer to request 10 that carries extras updates the ids. If that
        // answer lacks the key, the array becomes null and nothing is returned later.
        if(requestCode != 10)
        {
            return;
        }
        if(resultCode != RESULT_OK)
        {
            return;
        }
        if(data == null)
        {
            return;
        }
        Bundle extras = data.getExtras();
        if(extras == null)
        {
            return;
        }
        this.selectedUserIds = extras.getIntArray(this.getResources().getString(StringResources.key_selected_users));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Uses the same non-null, non-empty guard as finishWithResult.
        if((this.selectedUserIds != null) && (this.selectedUserIds.length > 0))
        {
            outState.putIntArray(getResources().getString(StringResources.key_selected_users), this.selectedUserIds);
        }
    }
}
