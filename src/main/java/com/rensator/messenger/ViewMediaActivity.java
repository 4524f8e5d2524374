/*
 * Displays a chat's image and video-like media attachments full screen in a swipeable pager, with
 * a caption bar along the top. onCreate builds the views in code and restores the chat id,
 * attachment ids, selected index and sort order from saved state or intent extras. It then
 * registers for account and message status events and calls loadAttachments if a current account
 * exists; a later CURRENT account event also calls it. loadAttachments filters the attachments by
 * mime category, sorts them, resolves the selected index and posts a UiTask with the list to the
 * UI thread. Page changes update the caption and restart its hide timer. onSaveInstanceState
 * stores the adapter's attachment ids, so a recreated activity rebuilds the same list instead of
 * querying the chat again.
 */
package com.rensator.messenger;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.CustomTextView;

import app.clicks.ActionClickListener;
import app.chat.settings.MediaPagerAdapter;
import app.chat.util2.ChatHelper;
import app.chat.util2.DelayedRunnable;
import app.emoji.EventDispatcher;
import types.SortOrder;
import app.pager.PageChangeListener;
import sorting.ChatComparator;
import app.store.DatabaseCache;
import app.ui.BaseActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.LayoutResources;
import app.ui.MessageDataTask;
import app.ui.ResourceIds;
import app.ui.StringResources;
import app.ui.UiTask;
import app.ui2.AttachmentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewMediaActivity extends BaseActivity
        implements AccountStatusMessage.AccountListener, MessageStatusMessage.MessageStatusListener, PageChangeListener {

    public static final int INITIAL_INDEX = 0;

    public Handler handler;
    /**
     * -1 means no chat; loadAttachments then takes every attachment of the account instead of one
     * chat's.
     */
    public long chatId = -1L;
    /**
     * Set only from intent extras; after recreation it keeps its default 0, so loadAttachments
     * skips the id search and the restored selectedIndex survives.
     */
    public long attachmentId;
    /**
     * Filled only from saved state or by onSaveInstanceState; when non-null, loadAttachments reads
     * these ids from the cache instead of querying the chat or account.
     */
    public long[] attachmentIds;
    /**
     * Index of the page shown; onCreate sets it to -1 as the "not yet resolved" marker before
     * reading saved state.
     */
    public int selectedIndex = INITIAL_INDEX;

    public ViewPager mediaPager;
    public MediaPagerAdapter mediaAdapter;
    public CustomTextView captionView;
    public SortOrder sortOrder;
    /**
     * Created lazily by scheduleCaptionHide and reused, so removeCallbacks can cancel the earlier
     * posting of the same instance.
     */
    public DelayedRunnable hideCaptionRunnable;

    @Override
    public final int getLayoutId() {
        // Returns the black color value resolved through ChatHelper.getColorCompat.
        return ChatHelper.getColorCompat(getResources(), ColorIds.black);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_view_media);

        RelativeLayout layout = findViewById(ResourceIds.view_media_layout);
        layout.setBackgroundColor(ChatHelper.getColorCompat(getResources(), ColorIds.black));

        // Media pager
        mediaPager = new ViewPager(this);
        // A generated id gives the code-built pager a view id; without one the pager cannot keep
        // its state.
        mediaPager.setId(View.generateViewId());
        layout.addView(mediaPager);
        RelativeLayout.LayoutParams mediaPagerParams = (RelativeLayout.LayoutParams) mediaPager.getLayoutParams();
        mediaPagerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaPagerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Caption views
        final float descriptionFontSize = getResources().getDimension(DimenIds.description_text_size);
        final int viewPadding = getResources().getDimensionPixelSize(DimenIds.view_media_label_label_padding);
        final int labelTextColor = ChatHelper.getColorCompat(getResources(), ColorIds.label_white);

        // Caption label text view
        captionView = new CustomTextView(this);
        captionView.setBackgroundColor(ChatHelper.getColorCompat(getResources(), ColorIds.panel_shade));
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionFontSize);
        captionView.setTextColor(labelTextColor);
        captionView.setGravity(Gravity.CENTER);
        captionView.setOnClickListener(new ActionClickListener(11, this));
        captionView.setPadding(viewPadding, viewPadding, viewPadding, viewPadding);
        captionView.setId(View.generateViewId());
        layout.addView(captionView);
        RelativeLayout.LayoutParams captionViewParams = (RelativeLayout.LayoutParams) captionView.getLayoutParams();
        captionViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        captionViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        captionViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Hidden surface view
        SurfaceView mediaSurfaceView = new SurfaceView(this);
        mediaSurfaceView.setId(View.generateViewId());
        layout.addView(mediaSurfaceView);
        RelativeLayout.LayoutParams mediaSurfaceViewParams = (RelativeLayout.LayoutParams) mediaSurfaceView.getLayoutParams();
        // Zero width and height keep the surface view in the hierarchy without taking any space on
        // screen.
        mediaSurfaceViewParams.width = 0;
        mediaSurfaceViewParams.height = 0;

        // -1 means no index is known yet; loadAttachments falls back to 0 if no saved index or
        // matching attachment id replaces it.
        selectedIndex = -1;

        if (savedInstanceState != null) {
            chatId = savedInstanceState.getLong(getResources().getString(StringResources.key_chat_id), -1L);

            attachmentIds = savedInstanceState.getLongArray(
                    getResources().getString(StringResources.key_attachment_ids));

            selectedIndex = savedInstanceState.getInt(
                    getResources().getString(StringResources.key_selected_view), -1);

            int sortOrdinal = savedInstanceState.getInt(
                    getResources().getString(StringResources.key_selected_sort), -1);
            // A missing key gives -1 and leaves sortOrder null. An ordinal past the enum's end
            // (for example 7 with fewer values) throws, is swallowed and also leaves it null. In
            // both cases the DATE_DESCENDING default below applies.
            if(sortOrdinal != -1) {
                try{
                    sortOrder = SortOrder.values()[sortOrdinal];
                } catch (IndexOutOfBoundsException e){
                }
            }

            savedInstanceState.getBoolean(
                    getResources().getString(StringResources.key_is_playing), false);
            savedInstanceState.getInt(
                    getResources().getString(StringResources.key_milliseconds), -1);

        } else {
            // Get extras
            Intent intent = getIntent();
            if(intent != null) {
                Bundle bundle = intent.getExtras();
                if(bundle != null){
                    // Absent keys give -1, so chatId then selects the all-attachments path in
                    // loadAttachments.
                    chatId = bundle.getInt(getResources().getString(StringResources.key_chat_id), -1);
                    attachmentId = bundle.getInt(getResources().getString(StringResources.key_attachment_id), -1);

                    int sortOrdinal = bundle.getInt(getResources().getString(StringResources.key_selected_sort), -1);
                    if(sortOrdinal != -1) {
                        try{
                            sortOrder = SortOrder.values()[sortOrdinal];
                        } catch (IndexOutOfBoundsException e){
                        }
                    }
                }
            }
        }
        if(sortOrder == null) {
            sortOrder = SortOrder.DATE_DESCENDING;
        }

        // Create handler
        handler = new Handler();

        // Hide system UI
        Window window = getWindow();
        if(window != null){
            View decorView = window.getDecorView();
            if(decorView != null) {
                // Low profile dims the navigation bar and fullscreen hides the status bar;
                // onResume applies the same flags again each time the activity returns.
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        // Volume keys adjust media volume while this screen is open; onDestroy restores the
        // default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Set as event listener
        EventDispatcher.getInstance().addListener(this, AccountStatusMessage.getType());
        EventDispatcher.getInstance().addListener(this, MessageStatusMessage.getType());

        // With no current account yet, nothing loads here; the AccountStatusMessage CURRENT event
        // triggers loadAttachments later.
        Account currentAccount = controller.getCurrentAccount();
        if(currentAccount != null){
            loadAttachments(currentAccount);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Remove as event listener
        EventDispatcher.getInstance().removeListener(this, AccountStatusMessage.getType());
        EventDispatcher.getInstance().removeListener(this, MessageStatusMessage.getType());

        setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);

        if(mediaAdapter != null){
            // Empties the adapter's attachment-to-view map when the activity goes away.
            mediaAdapter.attachmentViews.clear();
        }
    }

    @Override
    public void onEvent(final AccountStatusMessage event) {
        AccountStatusMessage.EventType eventType = event.getEventType();
        if(eventType == AccountStatusMessage.EventType.CURRENT){
            loadAttachments(event.getAccount());
        }
    }

    public final void loadAttachments(Account account){
        // Both onCreate and each CURRENT account event call this, so the guard stops the list
        // being rebuilt once an adapter exists. A null account also does nothing.
        if(mediaAdapter != null) return;

        if(account == null) return;

        List<Attachment> attachments = new ArrayList<>();

        // Set attachments
        if(attachmentIds != null){
            // Ids that no longer resolve in DatabaseCache are dropped. Only mime categories 1 and
            // 2 are kept, the same filter as the chat/account path below.
            for(long attachmentId : attachmentIds) {
                Attachment attachment = DatabaseCache.getInstance().getAttachment(attachmentId);
                if (attachment != null) {
                    int category = ChatHelper.getMimeCategory(attachment.getMime());
                    switch (category) {
                        case 1:
                        case 2:
                            attachments.add(attachment);
                            break;

                        default:
                            attachment.getName();
                            break;
                    }
                }
            }
        }else {
            List<Attachment> rawAttachments;
            // Get chat if there is one
            if (chatId != -1L) {
                // The chat is looked up in the cache and passed to the controller to fetch only
                // that chat's attachments.
                Chat chat = DatabaseCache.getInstance().getChat(chatId);
                rawAttachments = controller.getChatAttachments(chat);
            } else {
                rawAttachments = controller.getAllAttachments(account);
            }

            for (Attachment attachment : rawAttachments) {
                int category = ChatHelper.getMimeCategory(attachment.getMime());
                switch (category) {
                    case 1:
                    case 2:
                        attachments.add(attachment);
                        break;

                    default:
                        break;
                }
            }
        }

        // Sort attachments with current sort order
        if(sortOrder != null) Collections.sort(attachments, new ChatComparator(sortOrder, ChatComparator.KIND_ATTACHMENT));

        // Set current selected view
        if(attachmentId > 0L) {
            // This local counter shadows the field; only a match writes this.selectedIndex.
            // Example: sorted ids [5, 9, 3] with attachmentId 9 gives index 1. With no match the
            // field keeps its value, and -1 becomes 0 on the next line.
            int selectedIndex = 0;
            for (Attachment attachment : attachments) {
                if (attachment.getId() == attachmentId) {
                    this.selectedIndex = selectedIndex;
                    break;
                }
                selectedIndex++;
            }
        }
        if(selectedIndex == -1) selectedIndex = 0;

        // An empty list posts no UiTask, so the pager is left without content.
        if(!attachments.isEmpty()) {
            runOnUiThread(new UiTask(28, this, attachments));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Hide system UI
        Window window = getWindow();
        if(window != null){
            View decorView = window.getDecorView();
            if(decorView != null) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        // The hide timer exists only after a page has been selected, so this restarts the caption
        // countdown only in that case.
        if(hideCaptionRunnable != null) scheduleCaptionHide();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putLong(getResources().getString(StringResources.key_chat_id), chatId);
        savedInstanceState.putInt(getResources().getString(StringResources.key_selected_view), selectedIndex);
        if(sortOrder != null) {
            savedInstanceState.putInt(getResources().getString(StringResources.key_selected_sort), sortOrder.ordinal());
        }

        // Ids are written in the adapter's current order. With no adapter or an empty list no
        // array is saved, and a restore falls back to the chat or account query.
        if(mediaAdapter != null){
            attachmentIds = null;
            int size = mediaAdapter.attachments.size();
            if(size > 0) {
                attachmentIds = new long[size];
                int i = 0;
                for (Attachment attachment : mediaAdapter.attachments) {
                    attachmentIds[i] = attachment.getId();
                    i++;
                }
            }
            if(attachmentIds != null){
                savedInstanceState.putLongArray(
                        getResources().getString(StringResources.key_attachment_ids), attachmentIds);
            }
        }
    }

    @Override
    public void onEvent(final MessageStatusMessage event) {
        final MessageData messageData = event.getMessageData();
        if (messageData == null) return;
        MessageStatusMessage.EventType eventType = event.getEventType();
        // RECEIVED messages post a MessageDataTask with mode 0. Deleted updates, expirations and
        // rejections post mode 1. All other event types, and events without message data, are
        // ignored.
        if (eventType == MessageStatusMessage.EventType.RECEIVED) {
            runOnUiThread(new MessageDataTask(this, messageData, 0));
        } else if ((eventType == MessageStatusMessage.EventType.UPDATED && messageData.isDeleted())
                || eventType == MessageStatusMessage.EventType.EXPIRED
                || eventType == MessageStatusMessage.EventType.REJECTED) {
            runOnUiThread(new MessageDataTask(this, messageData, 1));
        }
    }

    public final void scheduleCaptionHide(){
        // Clearing any running animation and forcing full alpha makes the caption fully visible
        // again before the countdown restarts.
        captionView.setAnimation(null);
        captionView.setAlpha(1.0f);

        int SHOW_CAPTION_DURATION = 1000;
        // Removing the earlier posting first means each call restarts a full 1000 ms delay,
        // instead of letting an older one fire early.
        if(hideCaptionRunnable != null) handler.removeCallbacks(hideCaptionRunnable);
        if(hideCaptionRunnable == null) hideCaptionRunnable = new DelayedRunnable(24, this);
        handler.postDelayed(hideCaptionRunnable, SHOW_CAPTION_DURATION);
    }

    @Override
    public final void onPageSelected(int position) {
        // Re-selecting the current index does nothing, so the caption and decrypt request run only
        // on a real page change.
        if (selectedIndex == position) return;
        selectedIndex = position;

        if(mediaAdapter != null){
            Attachment attachment;
            // Positions outside the list yield null, which skips both the caption update and the
            // decrypt request.
            if(position > -1 && position < mediaAdapter.attachments.size()){
                attachment = mediaAdapter.attachments.get(position);
            } else {
                attachment = null;
            }
            if(attachment != null){
                captionView.setText(attachment.getName());
                scheduleCaptionHide();

                // Request decrypt for the selected attachment
                if(AttachmentController.isEncrypted(this, attachment)) {
                    // A decrypt is requested only when the attachment is encrypted and no
                    // available file is found. The view comes from the adapter's map and may be
                    // absent if that page has no view yet.
                    if(AttachmentController.findAvailableFile(this, attachment).isEmpty()){
                        AttachmentView attachmentView = mediaAdapter.attachmentViews.get(attachment);
                        if(attachmentView != null) attachmentView.requestDecrypt(false);
                    }
                }
            }
        }
    }
}
