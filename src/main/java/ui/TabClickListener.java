package ui;

import android.view.View;

import com.rensator.messenger.ChatSettingsActivity;

/**
 * A tab button of the chat settings screen (kind 0): its page is shown and the tab marked.
 */
public final class TabClickListener implements View.OnClickListener {

    public final ChatSettingsActivity activity;
    public final int index;
    public final int kind;

    public TabClickListener(ChatSettingsActivity activity, int index, int kind) {
        this.activity = activity;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (activity.viewPager != null) activity.viewPager.setCurrentItem(index, true);
        activity.selectTab(index);
    }
}
