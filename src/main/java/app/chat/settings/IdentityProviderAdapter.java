/*
 * Shows a list of identity providers, each drawn as a small or large provider view chosen by
 * `largeLayout`. `addProvider` is the way entries get in: it skips null and duplicate providers
 * and refreshes the list. `getView` reuses a recycled view only when it already shows the same
 * provider. Otherwise it builds a new view and applies the optional background and the click and
 * remove listeners set on the adapter's public fields.
 */
package app.chat.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rensator.android.library.model.IdentityProvider;
import com.rensator.messenger.components.IdentityProviderSmallView;

import java.util.ArrayList;

import app.ui2.IdentityProviderView;
import app.ui2.IdentityProviderView2;

public final class IdentityProviderAdapter extends BaseAdapter {

    public final Context context;
    public final ArrayList providers;
    public boolean largeLayout;
    public int backgroundResId;
    public View.OnClickListener itemClickListener;
    public View.OnClickListener removeClickListener;

    public IdentityProviderAdapter(Context context) {
        this.context = context;
        this.providers = new ArrayList();
        this.largeLayout = false;
        // A value of -1 means no background resource is applied to item views.
        this.backgroundResId = -1;
    }

    public final boolean addProvider(IdentityProvider identityProvider) {
        // Duplicates are found with `contains`, so two providers that are equal count as one;
        // `false` tells the caller that nothing was added.
        if (identityProvider == null || providers.contains(identityProvider)) return false;
        providers.add(identityProvider);
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return providers.size();
    }

    @Override
    public Object getItem(int index) {
        return providers.get(index);
    }

    @Override
    public long getItemId(int idx) {
        // Every item reports id 0.
        return 0L;
    }

    @Override
    public View getView(int idx, View res, ViewGroup group) {
        IdentityProvider provider = (IdentityProvider)providers.get(idx);
        IdentityProviderView view2;
        // A recycled view is returned unchanged only if it shows an equal provider; any other view
        // is replaced, never rebound.
        if (provider != null && (res instanceof IdentityProviderView)) {
            view2 = (IdentityProviderView)res;
            if (provider.equals(view2.getIdentityProvider())) {
                return view2;
            }
        }

        // The layout flag is read when each view is built, so changing it affects only views
        // created afterwards.
        if (largeLayout) view2 = new IdentityProviderView2(context);
        else view2 = new IdentityProviderSmallView(context);

        view2.setIdentityProvider(provider);
        final int backgroundResId = this.backgroundResId;
        if (backgroundResId != -1) {
            view2.setBackgroundResource(backgroundResId);
        }
        final View.OnClickListener itemClickListener = this.itemClickListener;
        if (itemClickListener != null) view2.setOnClickListener(itemClickListener);
        final View.OnClickListener removeClickListener = this.removeClickListener;
        if (removeClickListener != null) view2.setOnRemoveClickListener(removeClickListener);
        // Each new item view gets a new generated id.
        view2.setId(View.generateViewId());
        return view2;
    }
}
