/*
 * Fills a bordered box that shows one Verification. The user and company types each get their own
 * border and background colours and label text, and the identity provider is passed to a child
 * view.
 */
package app.ui2;

import android.content.Context;
import android.widget.RelativeLayout;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;
import app.error.MissingModelException;
import types.VerificationType;
import app.ui.ColorIds;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Verification;
import com.rensator.messenger.components.BorderLayout;
import com.rensator.messenger.components.CustomTextView;

import java.util.Date;

public final class VerificationView extends RelativeLayout {
    public Verification verification;

    public CustomTextView textView;
    public IdentityProviderView identityView;
    public BorderLayout border;

    public Context context;

    public VerificationView(Context context) {
        super(context);
    }

    public final Verification getVerification() {
        return this.verification;
    }

    /**
     * A null verification is stored, but the views are not changed. Types other than USER and
     * COMPANY leave the colours alone, and the text too, because verificationString stays null.
     */
    public final void setVerification(Verification verification) {

        this.verification = verification;

        if (verification != null) {

            String verificationString = null;

            if (verification.getVerificationType() == VerificationType.USER) {
                border.setBorderColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.verification_view_user_border));
                border.setInnerColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.verification_view_user_background));
                verificationString = context.getResources().getString(ResourceIds.verification_missing);

                Date verificationDate = verification.getVerificationDate();

                // A time of 0 or less counts as no date, so only the label is shown. A positive
                // time puts the formatted day first, then " - " and the label.
                if(verificationDate.getTime() > 0) {
                    String verificationDateFormat = context.getResources().getString(ResourceIds.day_date_format);
                    verificationString = AppEnvironment.getDateText(verificationDateFormat, verificationDate) + " - " + verificationString;
                }
            }
            else if (verification.getVerificationType() == VerificationType.COMPANY) {
                border.setBorderColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.verification_view_company_border));
                border.setInnerColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.verification_view_company_background));
                verificationString = context.getResources().getString(ResourceIds.domain_verification);
            }

            if (textView != null && verificationString != null) {
                textView.setText(verificationString);
            }

            if (identityView != null) {
                // A MissingModelException only skips the identity provider; the colours and text
                // set above stay.
                try {
                    identityView.setIdentityProvider(verification.getIdentityProvider());
                }
                catch (MissingModelException ignored) {}
            }
        }
    }
}
