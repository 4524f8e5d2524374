package app.emoji;

import android.content.Context;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;

import config.AppConfig;

/**
 * What the current account may do: chats, groups, invites, calls. The account is the last used
 * one, read again on every getInstance, so an account switch reaches the next caller.
 */
public final class ChatCallState {
    public static ChatCallState instance;

    public final AccountManager accountManager;
    public Account account;
    public Account currentAccount;
    public Account settings;

    public ChatCallState(Context context) {
        this.accountManager = AccountManager.getInstance(context);
    }

    public static synchronized ChatCallState getInstance(Context context) {
        if (instance == null) {
            instance = new ChatCallState(context);
        }
        instance.setAccount(instance.accountManager.getLastUsedAccount());
        return instance;
    }

    public static ChatCallState get(Context context) { return getInstance(context); }

    public static ChatCallState getState(Context context) { return getInstance(context); }

    public static ChatCallState from(Context context) { return getInstance(context); }

    public void setAccount(Account account) {
        this.account = account;
        this.currentAccount = account;
        this.settings = account;
    }

    public boolean isLoggedIn() {
        return account != null;
    }

    public boolean hasSession() { return isLoggedIn(); }

    // An account the server has deactivated can still be read, but not act.
    public boolean isActive() {
        return account != null && account.isActive();
    }

    public boolean isReady() { return isActive(); }

    // Company accounts, as opposed to private ones.
    public boolean isEnabled() {
        return isActive() && !account.isPrivateAccount();
    }

    public boolean canCreateChats() {
        return isActive();
    }

    public boolean isAvailable() { return canCreateChats(); }

    public boolean canStartCall() { return canCreateChats(); }

    // Same rule as the new-thread picker: the feature, a company account and the app setting.
    public boolean canCreateGroups() {
        return isEnabled() && account.getFeatureCreateThread() && AppConfig.getInstance().createThreadEnabled;
    }

    public boolean canStartGroupCall() { return canCreateGroups(); }

    public boolean canCreateThreads() { return canCreateGroups(); }

    public boolean canCreate() {
        return canCreateChats() || canCreateGroups();
    }

    public boolean hasCompanyAccess() {
        return isEnabled() && account.getCompanyActive() && account.getFeatureCoworkers();
    }

    public boolean isInviteAllowed() {
        return isActive() && account.getFeatureInviteUser();
    }

    public boolean canInvite() { return isInviteAllowed(); }

    public boolean isPinEnabled() {
        return account != null && (account.getFeaturePinRequired() || account.isPinRequired());
    }

    public boolean isDownloadEnabled() {
        return account != null && account.getFeaturePdfExport() && account.getCanExportPdf();
    }

    public boolean isCallAvailable() {
        return isActive() && account.getFeatureConferencing();
    }

    // Calls need the conferencing feature on both the account and the chat.
    public boolean canAccess(Chat chat) {
        return isCallAvailable() && chat != null && chat.isFeatureConferencing();
    }

    public boolean canCallChat(Chat chat) { return canAccess(chat); }

    public boolean isConferenceAvailable(Chat chat) { return canAccess(chat); }

    public boolean isVideoCallAvailable(Chat chat) { return canAccess(chat); }

    public boolean isChatActive(Chat chat) { return canAccess(chat); }

    public boolean isRecordingAllowed(Chat chat) {
        return canAccess(chat) && !account.isPrivateAccount();
    }

    public boolean isInCall() {
        ConferenceCallManager manager = ConferenceCallManager.instance;
        return manager != null && manager.isInCall();
    }
}
