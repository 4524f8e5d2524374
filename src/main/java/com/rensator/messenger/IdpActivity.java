/*
 * Runs the in-between screen of an identity-provider login. onCreate reads the SAML and account
 * extras and starts an indeterminate progress circle. onResume either closes the screen at once or
 * starts a background DelayedRunnable thread. The login code then comes back either through
 * onActivityResult or through a redirect URI delivered to onNewIntent, and both paths build the
 * same result intent: the login code plus the SAML login id and secret read in onCreate.
 * onSaveInstanceState writes the fields back under the same resource-string keys that onCreate
 * reads.
 */
package com.rensator.messenger;

import app.chat.util2.ChatHelper;
import app.chat.util2.DelayedRunnable;
import app.ui.BaseActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.rensator.android.library.R;
import com.rensator.android.library.components.ProgressCircle;

import config.AppConfig;

public class IdpActivity extends BaseActivity
{
    public String samlIdentityProvider;
    public String samlLoginId;
    public String samlSecret;
    public String idpUrl;

    /**
     * -1 when the extra is absent; in this class it is only stored and saved, never sent back in a
     * result.
     */
    public long accountId;

    /**
     * -1 means absent; only the onNewIntent result carries it, and only when it is not -1.
     */
    public long messageId;

    /**
     * -1 means absent; kept only so onSaveInstanceState can write it back.
     */
    public int requestType;

    @Override
    public final int getLayoutId()
    {
        return ChatHelper.getColorCompat(getResources(), ColorIds.activity_background);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutResources.activity_idp);

        Bundle extras = getExtrasBundle();

        this.samlIdentityProvider = extras.getString(getResources().getString(StringResources.key_saml_identity_provider));
        this.samlLoginId = extras.getString(getResources().getString(StringResources.key_saml_login_id));
        this.samlSecret = extras.getString(getResources().getString(StringResources.key_saml_secret));

        this.accountId = extras.getLong(getResources().getString(StringResources.key_account_id), -1);

        this.messageId = extras.getLong(getResources().getString(StringResources.key_message_id), -1);

        this.requestType = extras.getInt(getResources().getString(StringResources.key_request_type), -1);

        ProgressCircle circle = findViewById(ResourceIds.idp_progress_circle);
        circle.setMaximumSize(getResources().getDimensionPixelSize(DimenIds.progress_panel_progress_size));
        circle.setDrawOffColor(false);
        circle.setIndeterminate(true);
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // The checks run in order, and each one ends the activity without setting a result: a
        // non-null secret (which also shows an error toast), IDP login switched off in AppConfig,
        // or a null or empty provider. The redirect thread starts only when all of them pass.
        if((this.samlSecret != null))
        {
            ChatHelper.showToastWithOptions(this, R.string.idpLoginError, false, true);
            this.finish();
            return;
        }

        if(!AppConfig.getInstance().idpLoginEnabled)
        {
            this.finish();
            return;
        }

        if(this.samlIdentityProvider == null)
        {
            this.finish();
            return;
        }

        if(this.samlIdentityProvider.isEmpty())
        {
            this.finish();
            return;
        }

        // onResume runs on every return to the foreground, so each pass that gets this far starts
        // another thread.
        Thread redirectThread = new Thread(new DelayedRunnable(16, this));
        redirectThread.start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A result other than RESULT_OK, a null intent, or a missing or empty login code all reach
        // finish() with no result set, so the caller sees the platform default RESULT_CANCELED.
        if(resultCode == RESULT_OK)
        {
            if(data == null)
            {
                this.finish();
                return;
            }

            String loginCode = data.getStringExtra(this.getResources().getString(StringResources.key_login_code));
            if((loginCode == null) || loginCode.isEmpty())
            {
                this.finish();
                return;
            }

            // Unlike the onNewIntent path, this result never includes the message id.
            Intent intent = new Intent();
            intent.putExtra(this.getResources().getString(StringResources.key_login_code), loginCode);

            intent.putExtra(this.getResources().getString(StringResources.key_saml_login_id), this.samlLoginId);
            intent.putExtra(this.getResources().getString(StringResources.key_saml_secret), this.samlSecret);

            this.setResult(RESULT_OK, intent);
        }
        this.finish();
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if(intent == null)
        {
            return;
        }

        Uri data = intent.getData();
        if(data == null)
        {
            return;
        }

        // An empty redirect path returns without finishing, so the activity stays open and waits
        // for another intent.
        String url = app.chat.util.ChatHelper.getRedirectUrl(this, intent);
        if(url.isEmpty())
        {
            return;
        }

        String loginCode = "";
        if(!url.isEmpty())
        {
            // Expected form: msrv/android/success/?logincode=<code>
            String[] urlParts = url.split("/");
            // Example: "msrv/android/success/?logincode=abc123" splits on "/" into four parts and
            // the first three match. Removing "?logincode=" from the fourth part leaves "abc123".
            // A leading slash gives an empty first part and five parts, so nothing matches and
            // loginCode stays empty.
            if(urlParts.length == 4)
            {
                if(urlParts[0].equals("msrv"))
                {
                    if(urlParts[1].equals("android"))
                    {
                        if(urlParts[2].equals("success"))
                        {
                            loginCode = urlParts[3];
                            loginCode = loginCode.replace("?logincode=", "");
                        }
                    }
                }
            }
        }

        // Any other URL shape also leaves the activity open instead of finishing it.
        if(loginCode.isEmpty())
        {
            return;
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra(this.getResources().getString(StringResources.key_login_code), loginCode);

        returnIntent.putExtra(this.getResources().getString(StringResources.key_saml_login_id), this.samlLoginId);
        returnIntent.putExtra(this.getResources().getString(StringResources.key_saml_secret), this.samlSecret);

        // -1 is the absent value from onCreate, so the id is forwarded only when the launcher
        // supplied one.
        if(this.messageId != -1)
        {
            returnIntent.putExtra(this.getResources().getString(StringResources.key_message_id), this.messageId);
        }

        this.setResult(RESULT_OK, returnIntent);
        this.finish();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Written even when null. The other fields are skipped when they are null or -1, which
        // matches the defaults onCreate uses when a key is missing.
        outState.putString(getResources().getString(StringResources.key_saml_identity_provider), this.samlIdentityProvider);

        if(this.samlLoginId != null)
        {
            outState.putString(getResources().getString(StringResources.key_saml_login_id), this.samlLoginId);
        }

        if(this.samlSecret != null)
        {
            outState.putString(getResources().getString(StringResources.key_saml_secret), this.samlSecret);
        }

        if(this.accountId != -1)
        {
            outState.putLong(getResources().getString(StringResources.key_account_id), this.accountId);
        }

        if(this.messageId != -1)
        {
            outState.putLong(getResources().getString(StringResources.key_message_id), this.messageId);
        }

        if(this.requestType != -1)
        {
            outState.putInt(getResources().getString(StringResources.key_request_type), this.requestType);
        }
    }
}
