/*
 * Runs one of two jobs for a NotificationHelper, chosen by kind. Kind 0 shows pending
 * notifications and then releases the wake lock. Any other kind fetches unread counts from the
 * server, sums them and sets the badge. It sets the badge to 0 when no credentials are stored or
 * when the app is offline.
 */
package app.platform;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.ApiClient;

import java.util.Map;

import app.chat.util2.AppState;
import app.error.MessageServerException;

public final class BadgeUpdateTask implements Runnable {
    /**
     * Selects the job that run() performs: 0 shows notifications, and any other value updates the
     * badge.
     */
    public final int kind;
    public final NotificationHelper owner;

    public BadgeUpdateTask(final NotificationHelper owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch(this.kind) {
            case 0: {
                // Notifications are shown before the wake lock is released, so the lock is still
                // held while they are posted.
                owner.showPendingNotifications(true);
                owner.updateWakeLock(false);
                break;
            }
            default: {
                // The chat manager is created on the owner on first use and reused by later runs.
                if(owner.chatManager == null) {
                    owner.chatManager = ChatManager2.getInstance(owner.context);
                }

                int unreadCount = 0;
                if(owner.preferences.hasCredentials()) {
                    if(!AppState.isOfflineMode()) {
                        ApiClient serverApi = owner.chatManager.serverApi;
                        Map map = null;
                        try {
                            map = ApiClient.parseMap(serverApi.request("chat", "getUnreadCount", null));
                        }
                        catch(MessageServerException e) {
                            // A failed request leaves the count at 0
                        }
                        long unreadTotal = 0;
                        if(map != null) {
                            for(Object key : map.keySet()) {
                                // Each value is cast to Double and truncated to long, so values
                                // 2.0 and 3.5 give a total of 5.
                                unreadTotal += ((Double) map.get(key)).longValue();
                            }
                        }
                        // The int cast keeps only the low 32 bits of the long sum.
                        unreadCount = (int)unreadTotal;
                    }
                    // The count is still 0 here when offline or when the request failed, so the
                    // badge is cleared in those cases too.
                    owner.updateBadgeCount(unreadCount);
                }
                else {
                    owner.updateBadgeCount(0);
                }
                break;
            }
        }
    }
}
