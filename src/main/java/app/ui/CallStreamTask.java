/*
 * Applies a stream change to the CallActivity's views, chosen by type: 0 shows the stream in the
 * own preview, 1 adds it to the window layout, and any other type removes it. Removal keeps the
 * layout's focused id, windows map, child views, pending update and mode consistent with each
 * other.
 */
package app.ui;

import android.view.View;

import app.chat.util2.CallStream;
import app.conference.CallWindowView;
import app.task2.LayoutUpdateRunnable;

import com.rensator.android.library.components.CallWindowLayout;
import com.rensator.messenger.CallActivity;

public final class CallStreamTask implements Runnable {
    public final int type;
    public final CallActivity activity;
    public final CallStream stream;

    public CallStreamTask(CallActivity activity, CallStream stream, int type) {
        this.type = type;
        this.activity = activity;
        this.stream = stream;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CallActivity ca = this.activity;
                // The own preview is set only while the room is not live.
                if ((ca.ownStreamView != null) && !ca.callManager.isRoomLive()) {
                    ca.ownStreamView.setStream(this.stream);
                }
                break;
            case 1:
                this.activity.windowLayout.addStream(this.stream);
                break;
            default:
                CallWindowLayout wl = this.activity.windowLayout;
                CallStream cs = this.stream;
                String id = cs.getId();
                // Removing the focused stream clears focusedStreamId, and mode 2 falls back to
                // mode 0.
                if (id.equals(wl.focusedStreamId)) {
                    wl.focusedStreamId = null;
                    // The focused stream is gone, reset the mode
                    if (wl.mode == 2) wl.setMode(0);
                }
                // Remove from the window rack
                CallWindowView cwv = wl.windows.remove(id);
                // An id with no window leaves the layout as it is, apart from the focus reset
                // above.
                if (cwv != null) {
                    cwv.releaseResources();
                    wl.windowContainer.removeView(cwv);
                    wl.updateWindows(true);
                    // Example: going from 2 windows to 1 cancels the pending update and resets the
                    // layout; removing the last window also runs the empty branch below.
                    if (wl.windows.size() < 2) {
                        // Cancel the update runnable
                        LayoutUpdateRunnable ur = wl.updateRunnable;
                        if (ur != null) wl.removeCallbacks(ur);
                        // Fewer than two windows are left
                        wl.resetLayout();
                    }
                    if (wl.windows.isEmpty()) {
                        // Reset the mode
                        wl.setMode(0);
                        // Show the watermark again
                        wl.watermarkView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
}
