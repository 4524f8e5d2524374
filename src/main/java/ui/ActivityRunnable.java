package ui;

import com.rensator.messenger.AddParticipantsActivity;

/**
 * Steps of the participant picker, by kind: 0 the contacts permission was refused, 1 the search
 * typed into the field is due, 2 a search starts, 3 the contacts are about to be read.
 */
public final class ActivityRunnable implements Runnable {

    public final AddParticipantsActivity activity;
    public final int kind;

    public ActivityRunnable(AddParticipantsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.adapter == null) return;
        switch (kind) {
            case 0:
                activity.adapter.setEmptyVisible(!activity.adapter.hasItems());
                activity.adapter.setLoading(false);
                activity.adapter.notifyDataSetChanged();
                break;
            case 1:
                AddParticipantsActivity.startSearch(activity, true);
                break;
            default:
                activity.adapter.setEmptyVisible(false);
                activity.adapter.setLoading(true);
                break;
        }
    }
}
