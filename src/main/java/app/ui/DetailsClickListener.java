/*
 * Handles clicks on the details screen: mode 0 finishes the activity, and other modes open the
 * profile of the user held by a clicked MemberView.
 */
package app.ui;

import android.view.View;

import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.DetailsActivity;

import app.ui2.MemberView;

public final class DetailsClickListener implements View.OnClickListener {

	public final int mode;
	public final DetailsActivity activity;

	public DetailsClickListener(final DetailsActivity activity, final int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View container) {
		switch(mode) {
			case 0:
				this.activity.finish();
				break;
			default:
				// A view that is not a MemberView is ignored, so no profile opens.
				if(container instanceof MemberView) {
					final MemberView memberView = (MemberView) container;

					final UserInfo userInfo = memberView.getUserInfo();

					this.activity.openProfile(userInfo, null);
				}
				break;
		}
	}
}
