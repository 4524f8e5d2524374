package app.listeners;

import android.content.Intent;
import android.widget.PopupWindow;

import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.messenger.IdpActivity;
import com.rensator.messenger.InviteActivity;
import com.rensator.messenger.PinActivity;
import com.rensator.messenger.ProfileActivity;
import com.rensator.messenger.R;
import com.rensator.messenger.components.MainView;

import java.util.List;

import app.chat.settings.EditProfilePagerAdapter;
import app.chat.settings.ProfileActionListener;
import app.chat.settings.TaskRunnable;
import app.clicks.ActionSheet;
import app.picker.PickerPopup;
import app.store.DatabaseCache;
import app.task.DispatchTask;
import app.ui.ChatHostActivity;
import app.ui.StringResources;
import app.ui2.FingerprintPopup;
import app.ui2.MainViewClickListener;

/**
 * Told when a popup or action sheet closes, and which item of a sheet was picked. mode names the
 * popup; owner (also reachable as activity) is the screen or listener that opened it.
 * 1 chat popup, 5 invite progress, 8 fingerprint prompt, 9 verification sheet of a profile,
 * 11 verification sheet of Edit profile, 12 presence status popup, 13 search filter popup; the
 * other modes only record the pick.
 */
public class ItemSelectListener implements PopupWindow.OnDismissListener {

    public final int mode;
    public final Object owner;
    public final Object activity;

    public int selectedId;

    public ItemSelectListener() {
        this(-1, null);
    }

    public ItemSelectListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
        this.activity = owner;
        this.selectedId = -1;
    }

    public void onItemSelect(int id) {
        this.selectedId = id;
    }

    @Override
    public void onDismiss() {
        switch (mode) {
            case 1:
                ((ChatHostActivity) owner).pickerPopup = null;
                break;
            case 5:
                // The send button was disabled while the invite was being sent.
                ((InviteActivity) owner).sendButton.setEnabled(true);
                break;
            case 8:
                // A closed prompt has cancelled its authentication, so the next one is built anew.
                ((PinActivity) owner).fingerprintPopup = null;
                FingerprintPopup.instance = null;
                break;
            case 9: {
                final ProfileActivity profile = (ProfileActivity) owner;
                final ActionSheet sheet = profile.action_sheet;
                if (sheet == null || !sheet.shown) break;
                final IdentityProvider provider = sheet.identityProvider;
                if (provider == null) break;

                final Chat chat = DatabaseCache.getInstance().getChat(profile.chat_id);
                final ActionSheet progress = new ActionSheet(profile, profile.profile_layout, R.string.overlay_message, 1);
                progress.show();
                new Thread(new app.clicks.TaskRunnable(this, chat, provider, progress)).start();
                break;
            }
            case 11: {
                // The provider picked in Edit profile opens for a verification of the account,
                // as an accepted verification request does; its answer comes back under code 29.
                final EditProfilePagerAdapter adapter = ((ProfileActionListener) ((DispatchTask) ((TaskRunnable) owner).target).target).adapter;
                final ActionSheet sheet = adapter.progressDialog;
                if (!sheet.shown || sheet.identityProvider == null || adapter.account == null) break;
                final Intent intent = new Intent(adapter.activity, IdpActivity.class);
                intent.putExtra(adapter.activity.getString(StringResources.key_account_id), adapter.account.getId());
                intent.putExtra(adapter.activity.getString(StringResources.key_saml_identity_provider), sheet.identityProvider.getIdpId());
                intent.putExtra(adapter.activity.getString(StringResources.key_request_type), 29);
                adapter.activity.startActivityForResult(intent, 29);
                break;
            }
            case 12:
                // A status row marks its pick before closing the popup; closing it otherwise
                // keeps the current status.
                if (PickerPopup.listShown && PickerPopup.currentStatus != null) {
                    PickerPopup.listShown = false;
                    new Thread(new TaskRunnable(22, this, PickerPopup.currentStatus)).start();
                }
                break;
            case 13: {
                if (!PickerPopup.contextShown) break;
                PickerPopup.contextShown = false;

                final MainView mainView = ((MainViewClickListener) owner).mainView;
                final List chatTypes = mainView.chatTypes;
                if (chatTypes != null) {
                    chatTypes.clear();
                    if (PickerPopup.selectedTypes != null) chatTypes.addAll(PickerPopup.selectedTypes);
                }
                MainView.startChatSearch(mainView, true);
                break;
            }
            default:
                break;
        }
    }
}
