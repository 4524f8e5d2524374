/*
 * Runs one of many click behaviours, picked by an integer action code, against a target object
 * that the chosen branch casts and acts on. Each instance is bound to one action/target pair when
 * it is built, so onClick only has to switch on the code. If the target has the wrong type for its
 * code, a ClassCastException is thrown at click time, not at construction. The branches dismiss
 * popups, finish activities, start attachment downloads or decryption, toggle audio, show emoji
 * variant popups, open a map location and open search results. The emoji and presence branches
 * also read or write static fields on PickerPopup.
 */
package app.clicks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.R;
import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.AboutActivity;
import com.rensator.messenger.ChatActivity;
import com.rensator.messenger.ChatsActivity;
import com.rensator.messenger.EditProfileActivity;
import com.rensator.messenger.PinActivity;
import com.rensator.messenger.QRCodeActivity;
import com.rensator.messenger.ViewMediaActivity;
import com.rensator.messenger.VoicePlaybackActivity;
import com.rensator.messenger.WhiteboardActivity;
import com.rensator.messenger.components.AudioAttachment;
import com.rensator.messenger.components.EditTextValidator;
import com.rensator.messenger.components.EmailInputField;
import com.rensator.messenger.components.MainView;


import app.picker.PickerPopup;
import app.picker.SubjectTextWatcher;
import androidx.appcompat.widget.ToolbarWidgetWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.emoji.EmojiDatabase;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;

import app.error.MissingModelException;

import app.ui.BaseActivity;
import app.ui.DimenIds;
import app.ui.ExportRequest;
import ui.OptionClickListener;

import app.chat.settings.SearchResultAdapter;

import app.ui2.AttachmentView;
import app.ui2.ClickDispatcher;
import app.ui2.EmojiPopupWindow;
import app.ui2.EmojiView;
import app.ui2.IdentityProviderView;
import app.ui2.LocationThumbnailView;
import app.ui2.SearchResultView;
import app.ui2.ValidationState;

import types.PresenceStatus;

import app.callbacks.EmojiCallback;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick; any value outside 0 to 21 falls through to the
     * presence-status default branch.
     */
    public final int action;
    /**
     * Object the selected branch acts on; its runtime type must match what that branch casts to,
     * e.g. a BasePopup for actions 0 and 1.
     */
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Backdrop tap: when dismissible is false the tap is ignored, and otherwise shown is
            // cleared before dismissing, so code reading shown after dismissal sees false.
            case 0 -> {
                var dialog = (BasePopup) target;
                if (dialog.dismissible) {
                    dialog.shown = false;
                    dialog.dismiss();
                }
            }
            // Closes the popup unconditionally, ignoring the dismissible flag that action 0
            // checks.
            case 1 -> ((BasePopup) target).dismiss();
            case 2 -> {
                // Only identity-provider rows react; the chosen provider is stored and shown is
                // set to true before dismissing, the opposite of action 0, so the two kinds of
                // dismissal leave different values in shown.
                if (v instanceof IdentityProviderView) {
                    var identityProvider = ((IdentityProviderView) v).getIdentityProvider();
                    var click = (ActionSheet)target;
                    click.identityProvider = identityProvider;
                    click.shown = true;
                    click.dismiss();
                }
            }
            case 3 -> {
                var toolbar = (Toolbar)target;
                toolbar.collapseActionView();
            }
            case 4 -> {
                final ToolbarWidgetWrapper picker = (ToolbarWidgetWrapper)target;
                picker.getClass();
            }
            case 5 -> ((AboutActivity)target).finish();
            case 6 -> ((ChatActivity)target).finish();
            case 7 -> ((ChatsActivity)target).finish();
            case 8 -> ((EditProfileActivity)target).finish();
            case 9 -> {
                final PinActivity activity = (PinActivity) target;
                // Clears the typed PIN and resets the entry indicator, so both stay in step at
                // zero length.
                activity.pinCode = "";
                activity.pinEntryView.setEnteredLength(0);
            }
            case 10 -> ((QRCodeActivity)target).finish();
            case 11 -> {
                final Window window = ((ViewMediaActivity) target).getWindow();
                // Both the window and its decor view are null-checked; if either is missing, the
                // click changes nothing.
                if (window != null) {
                    final View decorView = window.getDecorView();
                    if (decorView != null) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                }
            }
            case 12 -> ((VoicePlaybackActivity)target).finish();
            case 13 -> ((WhiteboardActivity)target).finish();
            case 14 -> {
                final AttachmentView attachmentView = (AttachmentView) target;
                // Encrypted attachments are routed to decryption and plain ones to download; the
                // boolean arguments differ between the two requests.
                if(AttachmentController.isEncrypted(attachmentView.context, attachmentView.attachment)) {
                    attachmentView.requestDecrypt(true);
                } else {
                    attachmentView.requestDownload(false);
                }
            }
            case 15 -> {
                final AudioAttachment attachment = (AudioAttachment) target;
                // Acts as a play/stop toggle; a null media player counts as not playing, so the
                // first click starts playback.
                if(attachment.mediaPlayer != null && attachment.mediaPlayer.isPlaying()) {
                    attachment.stopPlayback();
                } else {
                    AudioAttachment.startPlayback(attachment);
                }
            }
            case 16 -> {
                final EditTextValidator validator = (EditTextValidator) target;
                // Clears the error text on click only when the field is not VALID and an error
                // view exists.
                if (validator.validationState != ValidationState.VALID
                        && validator.errorText != null) {
                    validator.errorText.setText("");
                }
            }
            // Forwards the click to the action button, so whatever listener that button has runs
            // exactly as if it had been tapped.
            case 17 -> ((EmailInputField)target).actionButton.performClick();
            case 18 -> {
                final EmojiView emojiView = (EmojiView) target;
                // An unselected emoji is reported straight to the callback; only a selected emoji
                // can open the variant popup below.
                if (!emojiView.selected) {
                    if (emojiView.callback != null)
                        emojiView.callback.onEmojiSelected(emojiView.unicode);
                    break;
                }

                final var database = EmojiDatabase.getInstance(emojiView.context);
                final String unicode = emojiView.unicode;
                // The name index is built lazily on first use, so the lookup below does not run
                // against a null map.
                if (database.nameIndex == null)
                    database.populate2();
                final List<String> unicodes = (List<String>)database.nameIndex.get(unicode);
                // When there are no variants (a null or empty list), this falls back to plain
                // selection just as an unselected emoji does.
                if (unicodes == null) {
                    if (emojiView.callback != null)
                        emojiView.callback.onEmojiSelected(emojiView.unicode);
                    break;
                }

                if (unicodes.isEmpty()) {
                    if (emojiView.callback != null)
                        emojiView.callback.onEmojiSelected(emojiView.unicode);
                    break;
                }

                final Context context = emojiView.context;
                // The popup needs an Activity window to attach to; without one, break leaves the
                // switch and the click does nothing.
                if (!(context instanceof Activity))
                    break;

                final Activity activity = (Activity)context;
                final Window window = activity.getWindow();
                if (window == null)
                    break;

                final View decorView = window.getDecorView();
                if (decorView == null)
                    break;

                // Popup row with the emoji followed by its variants
                final ArrayList<String> emojis = new ArrayList<>();
                // The base emoji comes first, followed by its variants, so a list of five variants
                // yields a row of six.
                emojis.add(emojiView.unicode);
                emojis.addAll(unicodes);

                final int centerX = emojiView.getWidth() / 2;
                final int[] pos = new int[2];
                emojiView.getLocationOnScreen(pos);
                // x starts at the emoji's horizontal centre on screen and y at its top edge; both
                // are clamped below.
                int x = centerX + pos[0];
                int y = pos[1];

                final Context popupContext = emojiView.context;
                final EmojiCallback callback = emojiView.callback;

                final Resources resources = emojiView.getResources();
                final int widthPixels = resources.getDisplayMetrics().widthPixels;
                final int heightPixels = AppEnvironment.getScreenHeight(activity);

                RelativeLayout popupViewGroup = new RelativeLayout(popupContext);
                popupViewGroup.setOnClickListener(new ClickDispatcher(6));
                popupViewGroup.setId(View.generateViewId());

                final int emojiViewSize = popupContext.getResources()
                        .getDimensionPixelSize(DimenIds.emoji_view_size);
                final int halfPadding = popupContext.getResources()
                        .getDimensionPixelSize(DimenIds.half_default_padding);

                // Keep the popup inside the screen bounds
                final int finalEmojiPopupWidth = emojis.size() * emojiViewSize;
                {
                    // Centres the row on x, then keeps it half a padding inside the screen edges.
                    // Example: width 1080, halfPadding 8, size 100, six emojis gives a width of
                    // 600; a centre at 1000 gives 700, and 700+600 exceeds 1072, so padLeft
                    // becomes 1080-600-8=472. A centre at 200 gives -100, which is below 8, so
                    // padLeft becomes 8.
                    int padLeft = x - finalEmojiPopupWidth / 2;

                    final boolean leftW = padLeft < halfPadding;
                    if (leftW)
                        padLeft = halfPadding;
                    else {
                        final boolean outsideW = padLeft + finalEmojiPopupWidth
                                > widthPixels - halfPadding;
                        if (outsideW)
                            padLeft = widthPixels - finalEmojiPopupWidth - halfPadding;
                    }
                    x = padLeft;
                }
                {
                    // The same clamping is applied vertically, using a single emoji size as the
                    // row height: with height 2000, size 100 and halfPadding 8, a top of 1950
                    // becomes 1892.
                    int padTop = y;
                    final boolean topW = padTop < halfPadding;
                    if (topW)
                        padTop = halfPadding;
                    else {
                        final boolean bottomW = padTop + emojiViewSize
                                > heightPixels - halfPadding;
                        if (bottomW)
                            padTop = heightPixels - emojiViewSize - halfPadding;
                    }
                    y = padTop;
                }
                // The full-screen RelativeLayout's left and top padding is what places the row at
                // the clamped x and y.
                popupViewGroup.setPadding(x, y, 0, 0);

                final LinearLayout parent = new LinearLayout(popupContext);
                parent.setOrientation(LinearLayout.HORIZONTAL);
                parent.setBackgroundResource(ResourceIds.toast_background);
                parent.setGravity(Gravity.CENTER_VERTICAL);
                parent.setId(View.generateViewId());
                popupViewGroup.addView(parent);

                // addView without explicit params gives the child RelativeLayout.LayoutParams by
                // default, so this cast holds; the rules then pin the row to the padded top-left
                // corner.
                final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)
                        parent.getLayoutParams();
                p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                p.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                p.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                // A single listener is shared by every variant, and it reports to the original
                // emoji's callback.
                final OptionClickListener optionClickListener = new OptionClickListener(callback);

                for (String option : emojis) {
                    EmojiView emoji = new EmojiView(popupContext);
                    emoji.setEmoji(option, false);
                    emoji.setCallback(optionClickListener);
                    emoji.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
                    emoji.setId(View.generateViewId());
                    parent.addView(emoji);

                    LinearLayout.LayoutParams ep = (LinearLayout.LayoutParams) emoji.getLayoutParams();
                    // Each cell is fixed at the emoji size; its half-padding on every side sits
                    // inside that size.
                    ep.width = emojiViewSize;
                    ep.height = emojiViewSize;
                }

                PickerPopup emojiDropdown = new PickerPopup(
                        popupViewGroup,
                        widthPixels,
                        heightPixels
                );
                // The new popup is published through a static field on PickerPopup, so it can be
                // reached without going through this view.
                PickerPopup.dropDownPopup = emojiDropdown;
                final EmojiPopupWindow panel = emojiView.emojiPanel;
                if (panel != null) {
                    // Any earlier popup of the same panel is dismissed before the new one replaces
                    // it, so each panel tracks at most one open variant popup.
                    if (panel.dialog != null)
                        panel.dialog.dismiss();
                    panel.dialog = emojiDropdown;
                }
                emojiDropdown.setOnDismissListener(
                        new ExportRequest(2, this, emojiDropdown)
                );

                // The popup is offset down by the status bar height; if the window token is no
                // longer valid, the exception is swallowed and nothing is shown.
                try {
                    emojiDropdown.showAtLocation(
                            decorView,
                            Gravity.TOP | Gravity.LEFT,
                            0,
                            AppEnvironment.getStatusBarHeight(activity)
                    );
                } catch (WindowManager.BadTokenException ignored) {
                }
            }
            case 19 -> {
                final IdentityProviderView view = (IdentityProviderView) target;
                // Forwards the click to the view's remove listener, passing the view itself as the
                // clicked view.
                view.removeClickListener.onClick(view);
            }
            case 20 -> {
                final LocationThumbnailView thumbnailView = (LocationThumbnailView) target;
                // Needs a BaseActivity context to start the intent and a non-null location; if
                // either is missing, the click does nothing.
                if (!(thumbnailView.context instanceof BaseActivity))
                    break;

                final Location location = thumbnailView.location;
                if(location == null)
                    break;

                BaseActivity activity = (BaseActivity) thumbnailView.context;

                // Locale.ENGLISH forces a dot as the decimal separator, which the geo URI needs.
                // Example: latitude 48.5 and longitude 2.25 give
                // geo:48.500000,2.250000?q=48.500000,2.250000, since %f prints six decimals.
                String uri = String.format(Locale.ENGLISH, "geo:%f,%f", location.getLatitude(), location.getLongitude());
                uri += String.format(Locale.ENGLISH, "?q=%f,%f", location.getLatitude(), location.getLongitude());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    // When no installed app handles geo URIs, a toast is shown instead of
                    // crashing.
                    ChatHelper.showToast(activity, R.string.hash_689cd7caaf85fa4ca3d919a9a27e7a8a);
                }
            }
            case 21 -> {
                // The clicked view itself must be a search result row; other views are ignored.
                if (!(v instanceof SearchResultView))
                    break;
                Object data = ((SearchResultView) v).getData();
                final var onTextChangedListener = (SubjectTextWatcher) target;
                final SearchResultAdapter adapter = ((MainView) onTextChangedListener.owner).searchHelper;
                if (data != null) {
                    final SearchResultView selectedView = adapter.highlightedView;
                    // Selection is updated only when the data differs from the currently
                    // highlighted row, and the adapter is refreshed only when highlighting is
                    // enabled.
                    if (selectedView == null || !data.equals(selectedView.getData())) {
                        adapter.selected = data;
                        if (adapter.highlightSelection)
                            adapter.notifyDataSetChanged();
                    }
                }
                final Chat chat2;
                // A chat result opens that chat with an empty search text and -1 as the message
                // id.
                chat2 = data instanceof Chat ? (Chat) data : null;
                if (chat2 != null) {
                    ((MainView) onTextChangedListener.owner).parentActivity.openChat(chat2.getId(), true, false, "", -1);
                } else if (data instanceof MessageData) {
                    final MessageData msgData = (MessageData)data;
                    Chat messageChat = null;
                    try {
                        // If the message's chat model is missing, the exception is swallowed and
                        // no chat is opened.
                        messageChat = msgData.getChat();
                    } catch (MissingModelException ignored) {
                    }
                    if (messageChat != null) {
                        final MainView mainView = (MainView) onTextChangedListener.owner;
                        mainView.parentActivity.openChat(messageChat.getId(), true, false, mainView.searchText, msgData.getId());
                    }
                }
            }
            default -> {
                // Stores the chosen status and sets listShown in PickerPopup's static fields, then
                // dismisses the static note popup, which must already be set.
                final PresenceStatus status = (PresenceStatus)target;
                PickerPopup.currentStatus = status;
                PickerPopup.listShown = true;
                PickerPopup.notePopup.dismiss();
            }
        }
    }

    /**
     * Builds a listener fixed to action 4 for the given toolbar wrapper.
     */
    public ActionClickListener(ToolbarWidgetWrapper wrapper) {
        this.action = 4;
        this.target = wrapper;
        wrapper.getContext();
    }
}
