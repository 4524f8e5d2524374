/*
 * Click handler for an AttachmentActivity: it collects the paths of the attachments selected in
 * the activity's list, puts them into a result Intent as a String array and finishes the activity
 * with RESULT_OK.
 */
package common.messenger.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rensator.android.library.model.Attachment;
import com.rensator.messenger.AttachmentActivity;
import com.rensator.messenger.R;

import java.util.List;

/**
 * The OK button of the file browser: the paths of the selected files go back to the caller.
 */
public final class AttachmentConfirmListener implements View.OnClickListener {

    public final AttachmentActivity activity;

    public AttachmentConfirmListener(AttachmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When there is no list, the click does nothing and the activity stays open.
        if (activity.attachmentList == null) return;
        final List<Attachment> selected = activity.attachmentList.getSelectedAttachments();
        final String[] paths = new String[selected.size()];
        for (int i = 0; i < paths.length; i++) paths[i] = selected.get(i).getPath();
        final Intent data = new Intent();
        // The extra's key comes from a string resource, so the receiving code has to read it with
        // the same resource.
        data.putExtra(activity.getResources().getString(R.string.key_selected_paths), paths);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
