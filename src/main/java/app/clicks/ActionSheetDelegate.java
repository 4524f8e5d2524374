package app.clicks;

import app.progress.ProgressListener;

/**
 * Shows the progress of a transfer or compression on a sheet's progress circle. Progress may come
 * from any thread; the circle is updated on the UI thread.
 */
public final class ActionSheetDelegate implements ProgressListener {

    public final ActionSheet sheet;

    public ActionSheetDelegate(ActionSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void setProgress(final float progress) {
        if (sheet.progressCircle == null) {
            return;
        }
        sheet.progressCircle.post(() -> {
            sheet.progressCircle.setIndeterminate(false);
            sheet.progressCircle.setProgress(progress);
        });
    }
}
