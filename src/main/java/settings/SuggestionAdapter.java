package settings;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.rensator.android.library.model.UserInfo;

/**
 * The users offered while typing a member: shown and matched by their name, in a drop-down row of
 * the given layout.
 */
public final class SuggestionAdapter extends ArrayAdapter<UserInfo> {

    public SuggestionAdapter(Context context, int layoutResourceId) {
        super(context, layoutResourceId);
    }
}
