package app.ui2;

import com.rensator.android.library.model.UserInfo;

/**
 * A view that shows a user once the user has been loaded (TaskRunnable 25).
 */
public interface UserInfoView {

    void setUserInfo(UserInfo userInfo);
}
