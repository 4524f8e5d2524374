package app.chat.util2;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ApiClient;
import com.rensator.android.library.R;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.AddParticipantsActivity;
import com.rensator.messenger.ChatSettingsActivity;
import com.rensator.messenger.ChatsActivity;
import com.rensator.messenger.DetailsActivity;
import com.rensator.messenger.ForwardActivity;
import com.rensator.messenger.IdpActivity;
import com.rensator.messenger.InviteActivity;
import com.rensator.messenger.NewChatActivity;
import com.rensator.messenger.QRCodeActivity;
import com.rensator.messenger.ViewMediaActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.chat.settings.ChatSettingsClickListener;
import app.chat.settings.ChatSettingsErrorRunnable;
import app.chat.settings.ChatSettingsMessageRunnable;
import app.chat.settings.ChatSettingsPagerAdapter;
import app.chat.settings.ChatSettingsSubjectNoticeRunnable;
import app.chat.settings.ChatSettingsSubjectRunnable;
import app.chat.util.ChatHolder;
import app.error.MessageServerException;
import app.error.MissingModelException;
import app.store.DatabaseCache;
import app.task.DispatchTask;
import app.ui.ChatSettingsAction;
import app.ui.ChatsTask;
import app.ui.DetailsLoadTask;
import app.ui.UiTask;
import results.SamlLoginResult;

/**
 * One runnable for many small steps, chosen by kind. The object it was built with is read under
 * the name its step uses (host, activity or holder), so a kind paired with the wrong object fails
 * with ClassCastException.
 */
public final class DelayedRunnable implements Runnable {

    public final int kind;
    public final Object host;
    public final Object activity;
    public final Object holder;

    public DelayedRunnable(int kind, Object host) {
        this.kind = kind;
        this.host = host;
        this.activity = host;
        this.holder = host;
    }

    @Override
    public void run() {
        switch (kind) {
            // The participant search failed on the server.
            case 1: {
                final AddParticipantsActivity activity = (AddParticipantsActivity) ((app.tasks.TaskRunnable) host).target;
                ChatHelper.showToast(activity, ResourceIds.error);
                break;
            }
            // Chat settings steps run on a worker thread after a confirmed ChatHolder. Leaving the
            // chat removes the own user from its members.
            case 2: {
                final ChatSettingsPagerAdapter owner = settingsOwner();
                owner.activity.runOnUiThread(new ChatSettingsSubjectNoticeRunnable(this, 0));
                boolean success = false;
                final Account account = chatAccount(owner.chat);
                if (account != null) {
                    final ArrayList<String> removedJids = new ArrayList<>();
                    removedJids.add(account.getJid());
                    success = AccountManager.getInstance(owner.context).apiClient
                            .removeMembers(owner.chat.getJid(), account.getJid(), removedJids);
                }
                owner.activity.runOnUiThread(new ChatSettingsSubjectNoticeRunnable(this, success ? 1 : 2));
                break;
            }
            // Closing the chat, for owners and admins.
            case 3: {
                final ChatSettingsPagerAdapter owner = settingsOwner();
                owner.activity.runOnUiThread(new ChatSettingsSubjectRunnable(this, 0));
                boolean success = false;
                final Account account = chatAccount(owner.chat);
                if (account != null) {
                    final ApiClient apiClient = AccountManager.getInstance(owner.context).apiClient;
                    final HashMap<String, Object> params = new HashMap<>();
                    params.put("threadJid", owner.chat.getJid());
                    params.put("userJid", account.getJid());
                    Object response = null;
                    try {
                        response = apiClient.sendRequest("chat", "closeThread", params);
                    } catch (Exception ignored) {
                    }
                    if (response instanceof Boolean && (Boolean) response) {
                        owner.chat.setClosed(true);
                        AccountManager.getInstance(owner.context).saveChat(owner.chat);
                        success = true;
                    }
                }
                owner.activity.runOnUiThread(new ChatSettingsSubjectRunnable(this, success ? 1 : 2));
                break;
            }
            // Removing a closed thread from the list.
            case 4: {
                final ChatSettingsPagerAdapter owner = settingsOwner();
                owner.activity.runOnUiThread(new ChatSettingsMessageRunnable(this, 0));
                if (AccountManager.getInstance(owner.context).hideMultiUserChat(owner.chat)) {
                    owner.activity.runOnUiThread(new DelayedRunnable(5, this));
                } else {
                    owner.activity.runOnUiThread(new ChatSettingsMessageRunnable(this, 1));
                }
                break;
            }
            // A removal succeeded: the spinner goes and the settings screen closes.
            case 5: {
                final ChatSettingsActivity settings = ((ChatSettingsClickListener) ((ChatHolder) ((DelayedRunnable) host).holder).payload).owner.chatSettingsActivity;
                if (settings != null) {
                    settings.dismissPopup();
                    settings.finishWithResult(2, true);
                }
                break;
            }
            // Removing a contact.
            case 6: {
                final ChatSettingsPagerAdapter owner = settingsOwner();
                owner.activity.runOnUiThread(new ChatSettingsErrorRunnable(this, 0));
                if (AccountManager.getInstance(owner.context).hideConversation(owner.chat)) {
                    owner.activity.runOnUiThread(new DelayedRunnable(5, this));
                } else {
                    owner.activity.runOnUiThread(new ChatSettingsErrorRunnable(this, 1));
                }
                break;
            }
            // The settings or the subject change was refused.
            case 8:
            case 9: {
                ChatHelper.showToast((ChatSettingsActivity) ((DispatchTask) host).extra, ResourceIds.error);
                break;
            }
            // The chat already has as many members as it may have.
            case 10: {
                ChatHelper.showToast(((ChatSettingsAction) host).activity, ResourceIds.error);
                break;
            }
            // Loads the chats shared with the selected user.
            case 11: {
                final ChatsActivity chatsActivity = (ChatsActivity) activity;
                final UserInfo user = DatabaseCache.getInstance().getUserInfo(chatsActivity.selectedUsers);
                if (user == null || chatsActivity.account == null) {
                    chatsActivity.runOnUiThread(new ChatsTask(this, 1));
                    break;
                }
                List<Chat> chats;
                try {
                    chats = AccountManager.getInstance(chatsActivity).getSharedThreads(chatsActivity.account, user.getJid());
                } catch (Exception e) {
                    chatsActivity.runOnUiThread(new ChatsTask(this, 0));
                    break;
                }
                chatsActivity.runOnUiThread(new UiTask(0, this, chats));
                break;
            }
            // The details could not be loaded.
            case 12:
            case 13: {
                ChatHelper.showToast(((DetailsLoadTask) host).activity, ResourceIds.error);
                break;
            }
            case 14: {
                ((DetailsActivity) host).loadMessageUsers();
                break;
            }
            // The attachment to forward is gone.
            case 15: {
                final ForwardActivity forwardActivity = (ForwardActivity) ((UiTask) host).target;
                ChatHelper.showToast(forwardActivity, ResourceIds.error);
                forwardActivity.finish();
                break;
            }
            // Asks the server for the identity provider's login page and opens it, in the browser
            // when the provider asks for one (the code comes back through onNewIntent), otherwise
            // in the app's web screen (through onActivityResult); the code is redeemed with this
            // login's own secret. A resume with the secret set and no code means the login was left.
            // Request type 29 is a verification of the account (for the request message, if any)
            // instead of a login, on the same page flow.
            case 16: {
                final IdpActivity idpActivity = (IdpActivity) host;
                final String secret = UUID.randomUUID().toString();
                SamlLoginResult result = null;
                if (idpActivity.requestType == 29) {
                    try {
                        result = AccountManager.getInstance(idpActivity).verifyWithIdentityProvider(
                                DatabaseCache.getInstance().getAccount(idpActivity.accountId),
                                DatabaseCache.getInstance().getMessageData(idpActivity.messageId),
                                idpActivity.samlIdentityProvider, secret, "");
                    } catch (MessageServerException ignored) {
                    }
                } else {
                    result = AccountManager.getInstance(idpActivity)
                            .requestSamlLogin(idpActivity.samlIdentityProvider, secret, "");
                }
                if (result == null) {
                    idpActivity.runOnUiThread(new UiTask(9, this, idpActivity.getString(R.string.idpLoginError)));
                    break;
                }
                idpActivity.samlSecret = secret;
                idpActivity.samlLoginId = result.loginId;
                // A verification's answer gives the provider's page as serverUrl, a login's as location.
                idpActivity.idpUrl = idpActivity.requestType == 29 ? result.serverUrl : result.location;
                final IdentityProvider provider = AccountManager.getInstance(idpActivity)
                        .findIdentityProvider(idpActivity.samlIdentityProvider);
                idpActivity.runOnUiThread(new app.clicks.DispatchRunnable(this,
                        provider != null && provider.isUseExternalBrowser(), 5));
                break;
            }
            // Without a domain list the invitation is limited to the domain of the account's own
            // address.
            case 17: {
                final InviteActivity inviteActivity = (InviteActivity) ((UiTask) host).target;
                final Account account = (Account) ((UiTask) host).payload;
                final String email = account.getEmail();
                final ArrayList<String> domains = new ArrayList<>();
                if (email != null && email.indexOf('@') != -1) {
                    domains.add(email.substring(email.indexOf('@') + 1));
                }
                inviteActivity.runOnUiThread(() -> {
                    inviteActivity.allowedDomains = domains;
                    inviteActivity.emailInput.setDomains(domains);
                    inviteActivity.emailInput.setEnabled(!domains.isEmpty());
                });
                break;
            }
            // The group could not be created: the create button, disabled while it was tried, works again.
            case 20: {
                ChatHelper.showToast((NewChatActivity) ((UiTask) host).target, ResourceIds.error);
                ((NewChatActivity) ((UiTask) host).target).createButton.setEnabled(true);
                break;
            }
            // The QR code is only valid for a while: when its time is up it is hidden, the
            // screen brightness goes back to the user's setting and the screen closes.
            case 22: {
                final QRCodeActivity qrActivity = (QRCodeActivity) ((UiTask) ((UiTask) host).target).target;
                qrActivity.qr_code_image.setImageBitmap(null);
                qrActivity.qr_code_image.setVisibility(View.GONE);
                final Window window = qrActivity.getWindow();
                if (window != null) {
                    final WindowManager.LayoutParams params = window.getAttributes();
                    params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                    window.setAttributes(params);
                }
                qrActivity.finish();
                break;
            }
            // The caption fades out.
            case 24: {
                final View captionView = ((ViewMediaActivity) host).captionView;
                final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(300);
                animation.setFillAfter(true);
                captionView.startAnimation(animation);
                break;
            }
            // The export failed.
            case 25: {
                final Activity settings = ((ChatSettingsPagerAdapter) ((app.ui.ExportRequest) ((app.chat.settings.TaskRunnable) host).target).pager).activity;
                ChatHelper.showToast(settings, ResourceIds.error);
                break;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    private ChatSettingsPagerAdapter settingsOwner() {
        return ((ChatSettingsClickListener) ((ChatHolder) holder).payload).owner;
    }

    private static Account chatAccount(Chat chat) {
        try {
            return chat.getAccount();
        } catch (MissingModelException e) {
            return null;
        }
    }
}
