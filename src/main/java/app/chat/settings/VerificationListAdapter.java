/*
 * List adapter whose mode is fixed by the constructor: the no-argument form renders DisclaimerData
 * items as DisclaimerViews, and the Context form renders Verification items as VerificationViews.
 * Items sit in one untyped list; addVerification appends without duplicates and getVerificationIds
 * turns the list into ids. getView reuses a recycled view only when it already shows an equal
 * item, and otherwise builds a new one.
 */
package app.chat.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rensator.android.library.model.DisclaimerData;
import com.rensator.android.library.model.Verification;
import com.rensator.messenger.components.BorderLayout;
import com.rensator.messenger.components.CustomTextView;

import java.util.ArrayList;

import app.ui.DimenIds;
import app.ui.LayoutResources;
import app.ui.ResourceIds;

import app.ui2.DisclaimerView;
import app.ui2.IdentityProviderView;
import app.ui2.VerificationView;

public final class VerificationListAdapter extends BaseAdapter {

    // 0 shows disclaimers, 1 shows verifications
    public final int mode;
    public Context context;
    /**
     * Holds DisclaimerData in mode 0 and Verification in mode 1, and getView casts entries
     * according to the mode. Only the Context constructor creates the list.
     */
    public ArrayList verifications;

    public VerificationListAdapter() {
        this.mode = 0;
    }

    public VerificationListAdapter(Context context) {
        this.mode = 1;
        this.context = context;
        this.verifications = new ArrayList();
    }

    /**
     * Duplicates are judged by Verification.equals, and only an actual addition triggers a
     * refresh.
     */
    public void addVerification(Verification verification) {
        if(verifications.contains(verification)) {
            return;
        }
        verifications.add(verification);
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than an empty array for an empty list. Otherwise the ids come in list
     * order; for example, three verifications give an array of three ids.
     */
    public long[] getVerificationIds() {
        if(verifications.isEmpty()) {
            return null;
        }
        long[] list = new long[verifications.size()];
        int i = 0;
        for(Object verification : verifications) {
            list[i] = ((Verification) verification).getId();
            i++;
        }
        return list;
    }

    public int getCount() {
        return verifications.size();
    }

    public Object getItem(int position) {
        return verifications.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if(mode == 0) {
            View view;
            // An out-of-range position yields a blank placeholder View instead of throwing.
            if(position >= 0 && position < verifications.size()) {
                DisclaimerData disclaimerData = (DisclaimerData) verifications.get(position);
                DisclaimerView disclaimerView;
                if(convertView instanceof DisclaimerView) {
                    disclaimerView = (DisclaimerView) convertView;
                    // A recycled view is returned only when it already shows equal data; it is
                    // never rebound to other data.
                    if(disclaimerData.equals(disclaimerView.getDisclaimerData())) {
                        view = disclaimerView;
                        return view;
                    }
                }
                disclaimerView =  new DisclaimerView(context);
                disclaimerView.init(context);
                disclaimerView.setDisclaimerData(disclaimerData);
                view = disclaimerView;
            } else {
                view = new View(context);
            }

            // Views built in this call get a fresh generated id, while a reused view returns
            // earlier and keeps its id.
            view.setId(View.generateViewId());

            return view;
        }

        Verification verification = (Verification) verifications.get(position);
        VerificationView verificationView;
        if(convertView instanceof VerificationView) {
            verificationView = (VerificationView) convertView;
            if(verification.equals(verificationView.getVerification())) {
                return verificationView;
            }
        }
        verificationView = new VerificationView(context);
        // inflate the view's layout once, on first use
        if(verificationView.context == null) {
            verificationView.context = context;
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Without an inflater, the view keeps no child views and its border, text and identity
            // fields stay unset.
            if(layoutInflater != null) {
                layoutInflater.inflate(LayoutResources.verification_view, verificationView);
                // The same corner radius is applied on both axes.
                float borderRound = context.getResources()
                        .getDimension(DimenIds.verification_view_border_round);
                verificationView.border = (BorderLayout) verificationView
                        .findViewById(ResourceIds.verification_view_border);
                verificationView.border.setRoundX(borderRound);
                verificationView.border.setRoundY(borderRound);
                verificationView.textView = (CustomTextView) verificationView
                        .findViewById(ResourceIds.verification_view_text);
                verificationView.identityView = (IdentityProviderView) verificationView
                        .findViewById(ResourceIds.verification_identity_provider_view);
                verificationView.identityView.setHideNameWhenImageIsLoaded(true);
            }
        }
        // Binding and the new id happen for every newly built view, including one whose layout
        // could not be inflated.
        verificationView.setVerification(verification);
        verificationView.setId(View.generateViewId());
        return verificationView;
    }
}
