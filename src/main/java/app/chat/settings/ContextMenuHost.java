package app.chat.settings;

import android.content.Context;

/**
 * Owner of views whose long press opens the context menu of the activity they are shown in.
 */
public class ContextMenuHost {

    public final Context context;

    public ContextMenuHost(Context context) {
        this.context = context;
    }
}
