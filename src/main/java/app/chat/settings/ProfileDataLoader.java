/*
 * Background job for the profile page, run on its own thread by EditProfilePagerAdapter. Mode 0
 * syncs the user's verifications through the account manager. Any other mode asks the server for
 * the user's locked attributes and parses them into a fresh UserInfo. Results are posted to the
 * adapter's handler rather than touching views here, and a null result posts nothing.
 */
package app.chat.settings;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ApiClient;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.UserInfo;

import app.error.MessageServerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ProfileDataLoader implements Runnable {

    public final EditProfilePagerAdapter adapter;
    public final int mode;

    public ProfileDataLoader(EditProfilePagerAdapter adapter, int i) {
        this.mode = i;
        this.adapter = adapter;
    }

    public final void run() {
        switch(this.mode) {
            case 0:
                EditProfilePagerAdapter adapter = this.adapter;
                ArrayList verifications = adapter.client.syncVerifications(adapter.account,
                        adapter.userInfo);
                // A null sync result leaves the shown list as it was.
                if(verifications != null) {
                    adapter.handler.post(new TaskRunnable(1, this, verifications));
                    return;
                }
                return;
            default:
                EditProfilePagerAdapter adapter2 = this.adapter;
                AccountManager client = adapter2.client;
                Account account = adapter2.account;
                client.getClass();
                UserInfo userInfo = null;
                if(account != null) {
                    String userJid = account.getJid();
                    ApiClient apiClient = client.apiClient;
                    apiClient.getClass();
                    // The request carries only the user's JID, under the key userJid.
                    HashMap hashMap = new HashMap();
                    hashMap.put("userJid", userJid);
                    Map lockedAttributes = null;
                    try {
                        lockedAttributes = ApiClient.toMap(apiClient.sendRequest("user",
                                "getLockedAttributes", hashMap));
                    } catch(MessageServerException ignored) {}
                    if(lockedAttributes != null) {
                        userInfo = new UserInfo();
                        userInfo.setJid(userJid);
                        ApiClient.parseVCard(lockedAttributes, userInfo);
                    }
                }
                if(userInfo != null) {
                    // Set on this background thread before posting, so later updateVerifications
                    // calls do not start another fetch.
                    adapter2.userInfoLoaded = true;
                    adapter2.handler.post(new TaskRunnable(2, this, userInfo));
                    return;
                }
                return;
        }
    }
}
