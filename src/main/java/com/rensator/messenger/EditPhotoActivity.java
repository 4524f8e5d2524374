/*
 * Shows a chosen image in a zoomable view, with a header title chosen by request type 7 or 8 from
 * the extras. onCreate builds a button panel and a ZoomImageView in code, starts an AdapterTask
 * for any current path, and registers for permission and account events. With a current account it
 * then calls loadProfilePhoto. For type 7 that method tries the last picked path, stored encrypted
 * in preferences and decoded at half screen size. Without a stored path, type 7 loads the user's
 * avatar and other types request the pick permission. A granted permission opens a system chooser
 * with request code 6, and onActivityResult loads the picked file.
 */
package com.rensator.messenger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.chat.settings.AdapterTask;
import app.chat.util2.ChatHelper;
import app.chat.util2.AppEnvironment;
import app.clicks.ActionSheet;
import app.clicks.BasePopup;
import config.ThemeColor;
import app.emoji.EventDispatcher;
import app.error.MissingModelException;
import app.gestures.ScaleListener;
import types.PermissionRequestType;
import app.permissions.PermissionRequester;
import app.ui.BaseActivity;
import app.ui.ColorIds;
import app.ui.DrawableIds;
import app.ui.EditPhotoAvatarLoader;
import app.ui.EditPhotoClickListener;
import app.ui.LayoutResources;
import app.ui.ResourceIds;
import app.ui.StringResources;
import app.ui.UiTask;
import app.ui2.ZoomImageView;

import com.rensator.android.library.R;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.PermissionMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.CustomButton;
import com.rensator.messenger.components.CustomTextView;

public class EditPhotoActivity extends BaseActivity implements PermissionMessage.PermissionListener, AccountStatusMessage.AccountListener {

    public static final int NONE = 0;

    /**
     * -1 when absent. Values 7 and 8 choose the header title, and only 7 stores and reuses the
     * last picked path.
     */
    public int requestType;
    public long chatId;
    /**
     * Path of the image loaded into the view; it is updated after each accepted pick and saved
     * under the same key that onCreate reads.
     */
    public String currentPath;

    public RelativeLayout layout;

    public ZoomImageView imageView;

    public Account account;

    /**
     * onDestroy dismisses it if its popup window is still showing, so the window does not outlive
     * the activity.
     */
    public ActionSheet progressDialog;

    @Override
    public final int getLayoutId() {
        return ChatHelper.getColorCompat(this.getResources(), ColorIds.black);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle extras = this.getExtrasBundle();
        this.requestType = extras.getInt(this.getResources().getString(StringResources.key_request_type), -1);
        this.chatId = extras.getLong(this.getResources().getString(StringResources.key_chat_id), -1L);
        this.currentPath = extras.getString(this.getResources().getString(StringResources.key_current_path));

        // The permission listener is added before the views are built and the account listener at
        // the end of onCreate; onDestroy removes both.
        EventDispatcher.getInstance().addListener(this, PermissionMessage.getType());

        this.setContentView(LayoutResources.activity_edit_photo);

        this.layout = (RelativeLayout) this.findViewById(ResourceIds.edit_photo_layout);
        this.layout.setBackgroundColor(ChatHelper.getColorCompat(this.getResources(), ColorIds.black));

        // Back button
        final ImageView imageView = (ImageView) this.findViewById(ResourceIds.edit_photo_back_button);
        imageView.setOnClickListener(new EditPhotoClickListener(this, 0));

        final CustomTextView label = (CustomTextView) this.findViewById(ResourceIds.edit_photo_activity_label);
        if(this.requestType == 7) {
            label.setText(R.string.edit_photo_label_profile);
        }
        else if(this.requestType == 8) {
            label.setText(R.string.edit_photo_label_chat);
        }

        // Button Panel
        final LinearLayout buttonPanel = new LinearLayout(this);
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);

        buttonPanel.setId(View.generateViewId());
        this.layout.addView(buttonPanel);
        // addView created default RelativeLayout params, which are changed in place to pin the
        // panel to the bottom at full width.
        final RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) buttonPanel.getLayoutParams();
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        buttonLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        // Select Button
        final CustomButton selectButton = new CustomButton(this);
        selectButton.setText(R.string.choose);
        selectButton.setBackgroundResource(DrawableIds.white_button);
        selectButton.setTextColor(ChatHelper.getColorCompat(this.getResources(), ColorIds.white_button_text));

        selectButton.setOnClickListener(new EditPhotoClickListener(this, 2));

        selectButton.setId(View.generateViewId());
        buttonPanel.addView(selectButton);
        final LinearLayout.LayoutParams selectButtonParams = (LinearLayout.LayoutParams) selectButton.getLayoutParams();
        selectButtonParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        selectButtonParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Both buttons have width MATCH_PARENT and weight 1, so the horizontal panel splits its
        // width equally between them.
        selectButtonParams.weight = 1.0f;

        // Save Button
        final ActionButton saveButton = new ActionButton(this);
        saveButton.setText(R.string.save);
        saveButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);

        saveButton.setOnClickListener(new EditPhotoClickListener(this, 1));

        saveButton.setId(View.generateViewId());
        buttonPanel.addView(saveButton);
        final LinearLayout.LayoutParams saveButtonParams = (LinearLayout.LayoutParams) saveButton.getLayoutParams();
        saveButtonParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        saveButtonParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        saveButtonParams.weight = 1.0f;

        // ZoomImageView
        final ZoomImageView zoomView = new ZoomImageView(this);
        // The view's state is assigned field by field after construction: a reference back to this
        // activity, a ScaleGestureDetector that feeds a ScaleListener bound to the same view, and
        // a stroke-style paint.
        zoomView.activity = this;
        zoomView.scaleDetector = new ScaleGestureDetector(this, new ScaleListener(zoomView));
        final Paint paint = new Paint(7);
        zoomView.paint = paint;
        paint.setStyle(Paint.Style.STROKE);
        zoomView.sourceRect = new Rect(0, 0, 0, 0);
        zoomView.targetRect = new Rect(0, 0, 0, 0);
        // Scale starts at 1.0 within a range of 0.2 to 2.0, while offsets, sizes and translations
        // start at 0 and the pointer id at -1.
        zoomView.scaleFactor = 1.0F;
        zoomView.minScaleFactor = 0.2F;
        zoomView.maxScaleFactor = 2.0F;
        zoomView.baseScale = 0.0F;
        zoomView.zoomLimit = 1.5F;
        zoomView.imageLeft = 0.0F;
        zoomView.imageTop = 0.0F;
        zoomView.cropSize = 0.0F;
        zoomView.cropFraction = 0.4F;
        zoomView.lastTouchX = 0.0F;
        zoomView.lastTouchY = 0.0F;
        zoomView.translateX = 0.0F;
        zoomView.translateY = 0.0F;
        zoomView.previousTranslateX = 0.0F;
        zoomView.previousTranslateY = 0.0F;
        zoomView.activePointerId = -1;
        zoomView.dragging = false;
        paint.setColor(-16777216);
        this.imageView = zoomView;

        this.imageView.setId(View.generateViewId());
        this.layout.addView(this.imageView);
        final RelativeLayout.LayoutParams imageViewLayoutParams = (RelativeLayout.LayoutParams) this.imageView.getLayoutParams();
        // Placed between the header and the button panel; the ABOVE rule refers to the panel
        // through its generated id.
        imageViewLayoutParams.addRule(RelativeLayout.BELOW, label.getId());
        imageViewLayoutParams.addRule(RelativeLayout.ABOVE, buttonPanel.getId());
        imageViewLayoutParams.width  = RelativeLayout.LayoutParams.MATCH_PARENT;
        imageViewLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        // A path from the extras is decoded on a new thread into the view.
        if(this.currentPath != null) {
            new Thread(new AdapterTask(24, this.imageView, this.currentPath)).start();
        }

        EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());
        final Account currentAccount = this.controller.getCurrentAccount();
        if (currentAccount != null) {
            this.loadProfilePhoto(currentAccount);
        }
    }

    @Override
    public final void onDestroy() {
        EventDispatcher.getInstance().removeListener(this, PermissionMessage.getType());
        EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());

        final BasePopup popup = this.progressDialog;
        // The popup window is checked, so dismiss runs only while it is showing.
        if(popup != null && popup.popupWindow.isShowing()) {
            this.progressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(this.getResources().getString(StringResources.key_request_type), this.requestType);
        outState.putLong(this.getResources().getString(StringResources.key_chat_id), this.chatId);

        if(this.currentPath != null) {
            outState.putString(this.getResources().getString(StringResources.key_current_path), this.currentPath);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 6 is the request code used when onEvent(PermissionMessage) starts the chooser.
            case 6:
                if (resultCode == RESULT_OK && data != null) {
                    final Uri uri = data.getData();
                    if (uri == null) {
                        ChatHelper.showToast(this, R.string.error_getting_image);
                        return;
                    }

                    // A uri that gives no file path is handled like a missing uri: the same toast
                    // is shown, and the current image and path stay as they were.
                    final String path = AppEnvironment.getPathFromUri(this, uri);
                    if(path == null || path.isEmpty()) {
                        ChatHelper.showToast(this, R.string.error_getting_image);
                        return;
                    }

                    if(this.requestType == 7) {
                        // For profile photos the path is stored encrypted, so loadProfilePhoto can
                        // decrypt and reuse it next time.
                        final String encryptedPath = ChatHelper.encryptGeneral(path);
                        this.preferences.putString(".last_picked_profile_photo", encryptedPath);
                    }

                    // currentPath changes only once a load has started, so a rejected pick leaves
                    // the previous path for the saved state.
                    if(this.imageView != null) {
                        new Thread(new AdapterTask(24, this.imageView, path)).start();
                        this.currentPath = path;
                    }
                }
                // Picker cancelled or returned no data
                else {
                    // If no bitmap was ever loaded, a cancelled pick would leave an empty editor,
                    // so the activity closes; with an image already shown it stays open.
                    if (this.imageView.bitmap == null) {
                        this.finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onEvent(PermissionMessage message) {
        // The activity hears every permission message; only PICK_PROFILE_PHOTO answers act, and
        // other answers are ignored.
        if(message.getPermissionRequestType() == PermissionRequestType.PICK_PROFILE_PHOTO) {
            if(message.isGranted()) {
                Intent photoPickerIntent = new Intent();

                // Accepts any image MIME type through ACTION_GET_CONTENT, wrapped in a chooser
                // titled with the choose string.
                photoPickerIntent.setType("image/*");

                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                this.startActivityForResult(Intent.createChooser(
                        photoPickerIntent,
                        this.getResources().getString(R.string.choose)),
                        6);
            }
            else {
                ChatHelper.showToastWithOptions(this, R.string.permission_denied, false, true);
            }
        }
    }

    @Override
    public void onEvent(AccountStatusMessage message) {
        if(message.getEventType() != AccountStatusMessage.EventType.CURRENT) {
            return;
        }
        final Account currentAccount = message.getAccount();
        this.loadProfilePhoto(currentAccount);
    }

    /**
     * Stores the account, then picks one of three image sources. It returns without action when
     * there is no account, no user, or the user model is missing. UI work goes through
     * runOnUiThread, so this can run on whichever thread delivers the account event.
     */
    public final void loadProfilePhoto(final Account account) {
        if(account == null) {
            return;
        }
        this.account = account;
        final UserInfo currentUser;
        try {
            currentUser = account.getUser();
            if (currentUser == null) {
                return;
            }
        } catch (MissingModelException e) {
            return;
        }

        String currentPathToCheck = null;
        // Only type 7 looks for a stored path; for any other type the path stays null and the pick
        // permission is requested.
        if(this.requestType == 7) {
            final String encryptedPath = this.preferences.getString(".last_picked_profile_photo", "");
            currentPathToCheck = ChatHelper.decryptGeneral(encryptedPath);
        }

        if(currentPathToCheck == null || currentPathToCheck.isEmpty()) {
            if (this.requestType == 7) {
                // Type 7 with no stored path shows the user's avatar through EditPhotoAvatarLoader
                // with 0; the variant with 1 is used when a stored path fails to decode.
                this.runOnUiThread(new EditPhotoAvatarLoader(this, currentUser, 0));
            }
            else {
                // Open photo picker
                this.requestPickPermission();
            }
            return;
        }

        // Decoding is bounded to half the screen in each direction; for example, 1080 x 1920 px
        // gives 540 x 960.
        final int maxWidth = this.getResources().getDisplayMetrics().widthPixels / 2;
        final int maxHeight = this.getResources().getDisplayMetrics().heightPixels / 2;

        final Bitmap decodedBitmap = AppEnvironment.decodeBitmap(maxWidth, maxHeight, currentPathToCheck);
        // A null bitmap falls back to the avatar loader, so the view never stays empty because of
        // a stale stored path.
        if(decodedBitmap != null) {
            this.runOnUiThread(new UiTask(4, this, decodedBitmap));
        }
        else {
            this.runOnUiThread(new EditPhotoAvatarLoader(this, currentUser, 1));
        }
    }

    /**
     * The answer arrives later as a PermissionMessage handled by onEvent, which opens the picker
     * when permission is granted.
     */
    public final void requestPickPermission() {
        PermissionRequester.requestPermission(this, PermissionRequestType.PICK_PROFILE_PHOTO);
    }
}
