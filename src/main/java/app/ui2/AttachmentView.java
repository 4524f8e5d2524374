/*
 * Renders one chat attachment as a row: a type icon or thumbnail, name, category label, size, an
 * optional check box and an overlay that shows upload, download or decrypt progress or a download
 * button. setAttachment stores the model, subscribes the view to attachment events on the shared
 * EventDispatcher and calls updateViews, which fills the texts and picks the overlay from the
 * upload and download state that AttachmentController reports. onEvent keeps only events for the
 * same attachment and posts an AttachmentViewTask to the UI thread for each event type.
 * requestDownload and requestDecrypt ask for a permission first; the static startDownload and
 * startDecrypt show the overlay and start the background work. Most methods read attachment
 * without a null check, so setAttachment must run before them.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.chat.settings.LongClickHandler;
import app.chat.settings.TaskRunnable;
import app.chat.util2.AppEnvironment;
import app.chat.util2.AttachmentDownload;
import app.chat.util2.AttachmentUpload;
import app.chat.util2.ChatHelper;
import app.clicks.ActionClickListener;
import app.emoji.EventDispatcher;
import app.permissions.PermissionRequester;
import app.progress.ProgressListener;
import helpers.StringUtils;
import types.PermissionRequestType;
import com.rensator.android.library.EmojiResourceIds;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.components.WebImageView;
import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.messages.AttachmentMessage;
import com.rensator.android.library.messages.PermissionMessage;
import com.rensator.android.library.model.Attachment;
import com.rensator.messenger.components.AttachmentOverlay;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.ToggleCheck;

/**
 * Acts as a ProgressListener, so upload and download objects can push progress through
 * setProgress, and as an AttachmentListener, receiving dispatcher events in onEvent.
 */
public abstract class AttachmentView extends RelativeLayout implements ProgressListener, AttachmentMessage.AttachmentListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Used for resources, system services and controller lookups. Assigned in the single-argument
     * constructor.
     */
    public Context context;
    /**
     * Null when the context is not an Activity. startDownload and startDecrypt then show a toast,
     * and requestDownload and requestDecrypt do nothing.
     */
    public Activity activity;
    // The dispatcher holds listeners weakly; this keeps the one waiting for a permission's result.
    public PermissionMessage.PermissionListener permissionListener;

    /**
     * The model being shown. onEvent and setProgress return early while it is null; the other
     * methods assume it is set.
     */
    public Attachment attachment;

    /**
     * The child views are optional. Each use in this class checks for null, so a subclass may
     * leave any of them unset.
     */
    public ImageView icon;
    public WebImageView thumbnail;
    public CustomTextView nameText;
    public CustomTextView detailText;
    public CustomTextView sizeText;
    public CustomTextView previewText;

    /**
     * Shown by showOverlay for progress or the download button, and hidden while the view is
     * checkable.
     */
    public AttachmentOverlay overlay;

    /**
     * Visible only while checkable is true, and toggled by performClick.
     */
    public ToggleCheck checkBox;

    /**
     * Stops prepareAttachment from running twice for one attachment. setAttachment, FILE_DELETED
     * and DECRYPTED_FILE_DELETED reset it to false.
     */
    public boolean loadRequested;
    public boolean checkable;

    /**
     * Latest value passed to setProgress; setAttachment resets it to 0.
     */
    public float progress;
    /**
     * Created on the first setProgress call and then reused for every later post.
     */
    public AttachmentViewTask progressUpdater;

    /**
     * Last term highlighted by setLatestSearchString, kept so an equal term does no work.
     */
    public String latestSearch;

    public AttachmentView(Context context) {
        super(context);

        this.context = context;
        if(context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearPreview() {

        if(previewText != null) {
            previewText.setText("");
        }
    }

    public Attachment getAttachment() {
        return attachment;
    }

    /**
     * For an encrypted attachment, this starts an AttachmentViewTask with code 12 on a new thread
     * and leaves loadRequested false. Otherwise it loads the preview text from the path and sets
     * the flag, so later calls return at once.
     */
    public final void prepareAttachment() {

        if (loadRequested) {
            return;
        }

        if(AttachmentController.isEncrypted(context, attachment)) {
            new Thread(new AttachmentViewTask(this, 12)).start();
        }
        else {
            loadPreviewText(attachment.getPath());
            loadRequested = true;
        }
    }

    /**
     * Runs only when a preview view exists, its text is still empty and a path is known. It then
     * starts a TaskRunnable with code 12 on a new thread, so the caller does not wait for it.
     */
    public void loadPreviewText(String path) {

        if (previewText != null && previewText.getStringText().isEmpty() && path != null) {
            new Thread(new TaskRunnable(12, this, path)).start();
        }
    }

    /**
     * The event subscription is removed only when the owning activity is finishing. A detach while
     * the activity goes on keeps the listener, so a view that is attached again still gets
     * attachment events.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(this.context instanceof Activity && ((Activity) this.context).isFinishing()) {
            EventDispatcher.getInstance().removeListener(this, AttachmentMessage.getType());
        }
    }

    /**
     * Resets the per-attachment state before subscribing and refreshing, so flags and progress
     * left from a previous attachment do not affect the new one.
     */
    public void setAttachment(Attachment attachment) {

        this.attachment = attachment;
        this.loadRequested = false;
        this.progress = 0;

        EventDispatcher.getInstance().addListener(this, AttachmentMessage.getType());

        this.setClickable(true);
        this.setLongClickable(true);

        this.updateViews();
    }

    /**
     * Returns early when the value is unchanged. Turning it on hides the overlay. Turning it off
     * runs updateViews, which may show the overlay again for an upload or download that is still
     * running.
     */
    public void setCheckable(boolean checkable) {

        if(this.checkable == checkable) {
            return;
        }
        this.checkable = checkable;

        if(this.checkable) {
            hideOverlay();// Hide overlay when checkable is enabled

            if(this.checkBox != null) {
                this.checkBox.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Update overlay status after checkable is disabled
            this.updateViews();

            if(this.checkBox != null) {
                this.checkBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ignored unless the view is checkable.
     */
    public void setChecked(boolean checked) {

        if(!checkable) {
            return;
        }

        if(checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    public final void hideOverlay() {

        if (this.overlay != null) {
            this.overlay.setVisibility(GONE);
        }
    }

    @Override
    public final boolean performClick() {

        if (this.checkBox != null) {
            this.checkBox.toggle();
        }
        return super.performClick();
    }

    /**
     * Fills the thumbnail fallback icon, name, detail and size texts, then picks the overlay. The
     * first matching state wins and returns: a pending upload key, a running upload, a running
     * download, a rejected attachment, a non-empty local path, and otherwise the download button.
     */
    public final void updateViews() {

        if(this.thumbnail != null) {

            // Rejected attachments get the rejected icon instead of a type icon.
            if(!this.attachment.isRejected()) {
                WebImageView stub = this.thumbnail;
                String mime = this.attachment.getMime();
                String fileName = this.attachment.getName();

                int resource;
                if (mime == null) {
                    resource = EmojiResourceIds.icon_file_unknown;
                }
                else if (mime.isEmpty() || mime.equals("application/octet-stream")
                        || mime.equals("application/vnd.android.package-archive") || mime.equals("image/jpg")
                        || mime.equals("image/jpeg") || mime.equals("image/png") || mime.equals("image/gif")) {
                    resource = EmojiResourceIds.icon_file_unknown;
                }
                else if (mime.equals("text/xml")) {
                    resource = EmojiResourceIds.icon_file_xml;
                }
                else if (mime.equals("audio/wav")) {
                    resource = EmojiResourceIds.icon_file_wav;
                }
                else if (mime.equals("audio/x-m4a") || mime.equals("audio/mp4")) {
                    resource = EmojiResourceIds.icon_file_m4a;
                }
                else if (mime.equals("video/mp4") || mime.equals("video/avc")) {
                    resource = EmojiResourceIds.icon_file_mp4;
                }
                else if (mime.contains("video/")) {
                    resource = EmojiResourceIds.icon_file_mov;
                }
                else if (mime.equals("application/pdf")) {
                    resource = EmojiResourceIds.icon_file_pdf;
                }
                else if (mime.equals("application/x-zip-compressed") || mime.equals("application/zip")) {
                    resource = EmojiResourceIds.icon_file_zip;
                }
                else {
                    // The file extension separates formats that share a MIME type. For example,
                    // "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                    // matches the word pattern, and "report.docx" then gets the docx icon while
                    // "report.doc" gets the doc icon.
                    String extension = AppEnvironment.getFileExtension(fileName);

                    if (mime.equals("audio/mpeg")) {
                        resource = extension.contains("m4a") ? EmojiResourceIds.icon_file_m4a : EmojiResourceIds.icon_file_mp3;
                    } else if (mime.equals("text/plain")) {
                        resource = extension.contains("log") ? EmojiResourceIds.icon_file_log : EmojiResourceIds.icon_file_txt;
                    } else if (mime.equals("text/csv")) {
                        resource = EmojiResourceIds.icon_file_csv;
                    } else if (mime.matches("application/.*word.*")) {
                        resource = extension.contains("docx") ? EmojiResourceIds.icon_file_docx : EmojiResourceIds.icon_file_doc;
                    } else if (mime.matches("application/.*excel.*|application/.*spreadsheet.*")) {
                        resource = extension.contains("xlsx") ? EmojiResourceIds.icon_file_xlsx : EmojiResourceIds.icon_file_xls;
                    } else if (mime.matches("application/.*powerpoint.*|application/.*presentation.*")) {
                        resource = extension.contains("pptx") ? EmojiResourceIds.icon_file_pptx : EmojiResourceIds.icon_file_ppt;
                    } else if (mime.matches("image/.*photoshop.*")) {
                        resource = EmojiResourceIds.icon_file_psd;
                    } else {
                        resource = EmojiResourceIds.icon_file_unknown;
                    }
                }
                stub.setFallbackResId(resource);
            }
            else {
                this.thumbnail.setFallbackResId(EmojiResourceIds.icon_file_rejected);
            }
            this.thumbnail.setAttachment(this.attachment);
        }

        if (this.nameText != null) {

            if(!this.attachment.isRejected()) {
                this.nameText.setText(this.attachment.getName());
            }
            else {
                String fileName = this.attachment.getName();

                // A trailing ".txt" is removed before the rejected label is added. For example,
                // "notes.pdf.txt" becomes "notes.pdf", a space and the rejected string.
                if (fileName.endsWith(".txt")) {
                    fileName = fileName.substring(0, fileName.length() - 4);
                }
                String textName = StringUtils.builderOf(fileName, " ").append(context.getResources().getString(ResourceIds.rejected)).toString();
                this.nameText.setText(textName);
            }
        }

        if (this.detailText != null) {

            if(!this.attachment.isRejected()) {
                int detailsStringRes;
                // Each category number from ChatHelper.getMimeCategory maps to one label (1 image,
                // 2 video, 3 audio, 5 word document, 6 pdf, 7 spreadsheet, 8 text). Unlisted
                // numbers show the "other" label.
                int mimeCategory = ChatHelper.getMimeCategory(this.attachment.getMime());

                if (mimeCategory == 1) {
                    detailsStringRes = ResourceIds.mime_category_image;
                } else if (mimeCategory == 2) {
                    detailsStringRes = ResourceIds.mime_category_video;
                } else if (mimeCategory == 3) {
                    detailsStringRes = ResourceIds.mime_category_audio;
                } else if (mimeCategory == 5 || mimeCategory == 8) {
                    // Categories 5 and 8 share the text label.
                    detailsStringRes = ResourceIds.mime_category_text;
                } else if (mimeCategory == 7) {
                    detailsStringRes = ResourceIds.mime_category_spreadsheet;
                } else if (mimeCategory == 6) {
                    detailsStringRes = ResourceIds.mime_category_pdf;
                } else {
                    detailsStringRes = ResourceIds.mime_category_other;
                }

                this.detailText.setText(detailsStringRes);
            } else {

                // The three known reject codes each pick a fixed localized message. Any other code
                // shows the attachment's own reject message.
                switch (this.attachment.getRejectCode()) {
                    case -32209:
                        this.detailText.setText(ResourceIds.unsupported_attachment_extension);
                        break;

                    case -32208:
                        this.detailText.setText(ResourceIds.unsupported_attachment_root_folder);
                        break;

                    case -32207:
                        this.detailText.setText(ResourceIds.unsupported_attachment_content);
                        break;

                    default:
                        this.detailText.setText(this.attachment.getRejectMessage());
                }
            }
        }

        if (this.sizeText != null) {

            if(!this.attachment.isRejected()) {
                this.sizeText.setText(AppEnvironment.formatFileSize(this.attachment.getSize()));
            }
            else {
                // Rejected attachments show no size.
                this.sizeText.setText("");
            }
        }

        // Is this attachment pending for Upload?
        AttachmentController.initialize(this.context);
        String attachmentKey = AttachmentController.getAttachmentKey(this.attachment);
        boolean pending;
        // A null or empty key counts as not pending.
        if (attachmentKey != null && !attachmentKey.isEmpty()) {
            synchronized ("AttachmentController") {
                pending = AttachmentController.pendingUploadKeys.contains(attachmentKey);
            }
        }
        else {
            pending = false;
        }

        // A queued upload shows upload progress but registers no progress listener here, unlike
        // the running-upload case below.
        if (pending) {
            if (!this.loadRequested) {
                this.prepareAttachment();
            }
            showOverlay(OverlayMode.UPLOADING_PROGRESS);
            return;
        }

        final AttachmentUpload attachmentUpload = AttachmentController.getUpload(this.context, this.attachment);
        // The view registers itself with the running upload so that later progress reaches
        // setProgress.
        if (attachmentUpload != null) {
            showOverlay(OverlayMode.UPLOADING_PROGRESS);
            attachmentUpload.addProgressListener(this);
            return;
        }

        final AttachmentDownload attachmentDownload = AttachmentController.getDownload(this.context, this.attachment);
        if(attachmentDownload != null) {
            if (!this.loadRequested) {
                this.prepareAttachment();
            }
            showOverlay(OverlayMode.DOWNLOADING_PROGRESS);
            attachmentDownload.addProgressListener(this);
            return;
        }

        if (this.thumbnail != null && this.attachment.getHasPreview()) {
            this.thumbnail.setAttachment(this.attachment);
        }

        // Rejected attachments never get an overlay.
        if(this.attachment.isRejected()) {
            hideOverlay();
            return;
        }

        final String path = this.attachment.getPath();
        // Only the path string is checked: any non-empty path counts as a local copy.
        boolean exists = path != null && !path.isEmpty();

        if (exists) {

            // The overlay is hidden only on the first preparation. When loadRequested is already
            // true, the overlay keeps its current state.
            if (!this.loadRequested) {
                this.prepareAttachment();
                this.hideOverlay();
            }
        }
        else {
            showOverlay(OverlayMode.DOWNLOAD_BUBBLE);
        }
    }

    /**
     * Does nothing while the view is checkable and has a check box, so selection mode never shows
     * the overlay. Each call sets the click handlers and mode again. A size of 0 leaves the size
     * the overlay already had.
     */
    public final void showOverlay(OverlayMode mode) {

        if (!this.checkable || this.checkBox == null) {

            if (this.overlay != null) {
                this.overlay.setVisibility(VISIBLE);

                this.overlay.setOnClickListener(new ActionClickListener(14, this));
                this.overlay.setOnLongClickListener(new LongClickHandler(2, this));

                this.overlay.setMode(mode);
                long downloadSize = this.attachment.getSize();

                if (downloadSize != 0) {
                    this.overlay.setDownloadSize(downloadSize);
                }
            }
        }
    }

    @Override
    public final void setProgress(float progress) {

        if (this.attachment == null) {
            return;
        }

        this.progress = progress;

        if(progressUpdater == null) {
            this.progressUpdater = new AttachmentViewTask(this, 0);
        }
        post(progressUpdater);
    }

    @Override
    public void onEvent(AttachmentMessage attachmentMessage) {
        final Attachment attachment = attachmentMessage.getAttachment();

        if(attachment == null || this.attachment == null) {
            return;
        }

        // Only events whose MD5 sum and message reference id are both present and equal to this attachment's are handled
        if(this.attachment.getMd5sum() != null && attachment.getMd5sum() != null
                && !this.attachment.getMd5sum().isEmpty() && !attachment.getMd5sum().isEmpty()) {

            if(!this.attachment.getMd5sum().equals(attachment.getMd5sum())) {
                return;
            }
        }
        else {
            return;
        }

        if(this.attachment.getMessageReferenceId() != null && attachment.getMessageReferenceId() != null
                && !this.attachment.getMessageReferenceId().isEmpty() && !attachment.getMessageReferenceId().isEmpty()) {

            if(!this.attachment.getMessageReferenceId().equals(attachment.getMessageReferenceId())) {
                return;
            }
        }
        else {
            return;
        }

        if(attachmentMessage.getEventType() == AttachmentMessage.EventType.STARTED_ATTACHMENT_DOWNLOAD) {
            this.post(new AttachmentViewTask(this, 1));
        }
        else if(attachmentMessage.getEventType() == AttachmentMessage.EventType.PENDING_ATTACHMENT_UPLOAD) {
            this.post(new AttachmentViewTask(this, 2));
        }
        else if(attachmentMessage.getEventType() == AttachmentMessage.EventType.STARTED_ATTACHMENT_UPLOAD) {
            if(!this.attachment.equals(attachment)) {// Do not show progress if attachment id is not the same!
                return;
            }
            this.post(new AttachmentViewTask(this, 3));
        }
        else if (attachmentMessage.getEventType() == AttachmentMessage.EventType.FAILED_ATTACHMENT_DOWNLOAD) {
            this.post(new AttachmentViewTask(this, 4));
        }
        else if (attachmentMessage.getEventType() == AttachmentMessage.EventType.COMPLETED_ATTACHMENT_DOWNLOAD) {
            // The new local path is copied into this view's attachment before the task is posted.
            this.attachment.setPath(attachment.getPath());
            this.post(new AttachmentViewTask(this, 5));
        }
        else if (attachmentMessage.getEventType() == AttachmentMessage.EventType.COMPLETED_ATTACHMENT_UPLOAD) {
            this.post(new AttachmentViewTask(this, 6));
        }
        else if (attachmentMessage.getEventType() == AttachmentMessage.EventType.FAILED_ATTACHMENT_UPLOAD) {
            this.post(new AttachmentViewTask(this, 7));
        }
        else if (attachmentMessage.getEventType() == AttachmentMessage.EventType.FILE_DELETED) {
            // Clearing the path and the flag means a later updateViews shows the download button,
            // and prepareAttachment can run again.
            this.attachment.setPath("");
            this.loadRequested = false;

            this.post(new AttachmentViewTask(this, 8));
        }
        else if (attachmentMessage.getEventType() == AttachmentMessage.EventType.STARTED_DECRYPTING_FILE) {
            this.post(new AttachmentViewTask(this, 9));
        }
        else if (attachmentMessage.getEventType() == AttachmentMessage.EventType.DECRYPTED_FILE) {
            this.post(new AttachmentViewTask(this, 10));
        }
        else if (attachmentMessage.getEventType() == AttachmentMessage.EventType.DECRYPTED_FILE_DELETED) {
            this.loadRequested = false;

            this.post(new AttachmentViewTask(this, 11));
        }
    }

    /**
     * If no activity is set, a toast is shown instead. A second request is ignored while the
     * overlay, its progress circle and the downloading mode all show a download in progress. The
     * overlay is shown before the HeaderHolder thread (code 0) starts, so repeated taps hit that
     * check.
     */
    public static void startDownload(AttachmentView view, boolean openAfterDownload) {

        if (view.activity == null) {
            ChatHelper.showToast(view.context, ResourceIds.download_not_supported);
            return;
        }

        if (view.overlay != null &&
                view.overlay.getVisibility() == VISIBLE &&
                view.overlay.progressCircle.getVisibility() == VISIBLE &&
                view.overlay.getMode() == OverlayMode.DOWNLOADING_PROGRESS) {
            // Already downloading
            return;
        }
        view.showOverlay(OverlayMode.DOWNLOADING_PROGRESS);
        new Thread(new HeaderHolder(view, openAfterDownload, 0)).start();
    }

    /**
     * Same flow as startDownload, but it checks the decrypting mode and starts HeaderHolder with
     * code 1.
     */
    public static void startDecrypt(AttachmentView view, boolean openAfterDecrypt) {

        if (view.activity == null) {
            ChatHelper.showToast(view.context, ResourceIds.decrypting_not_supported);
            return;
        }

        if (view.overlay != null &&
                view.overlay.getVisibility() == VISIBLE &&
                view.overlay.progressCircle.getVisibility() == VISIBLE &&
                view.overlay.getMode() == OverlayMode.DECRYPTING_PROGRESS) {
            // Already decrypting
            return;
        }
        view.showOverlay(OverlayMode.DECRYPTING_PROGRESS);
        new Thread(new HeaderHolder(view, openAfterDecrypt, 1)).start();
    }

    /**
     * A null term is not skipped and is passed on to the highlighter. The range 0 to
     * Integer.MAX_VALUE covers the whole name.
     */
    public void setLatestSearchString(String latestSearch) {

        if(this.latestSearch != null && this.latestSearch.equals(latestSearch)) {
            return;
        }
        this.latestSearch = latestSearch;

        if(this.nameText != null) {
            Context context = this.context;
            String attachmentName = this.attachment.getName();
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(attachmentName);

            this.nameText.setText(ChatHelper.highlightSearchTerms(context, spannable, latestSearch, 0, Integer.MAX_VALUE));
        }
    }

    /**
     * 1024 * 1024 * 50 is 52,428,800 bytes. A 60 MB file on mobile data opens a confirmation
     * dialog and returns, and DownloadConfirmListener takes it from there. The same file on Wi-Fi,
     * or a 10 MB file on any network, goes straight to the permission request.
     */
    public final void requestDownload(final boolean openAfterDownload) {

        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        if (connectivityManager == null) {
            networkInfo = null;
        }
        else {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // No connectivity service or no active network counts as not on Wi-Fi. Otherwise the
        // network must be available, connected and of the Wi-Fi type.
        boolean wifiConnected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;

        // 50MB
        if (attachment.getSize() > 1024 * 1024 * 50 && !wifiConnected) {

            final StringBuilder messageBuilder = new StringBuilder();
            // The dialog text is the description followed by the formatted size in parentheses.
            org.bouncycastle.crypto.io.StringHelper.appendString(context.getResources(),
                    ResourceIds.download_not_on_wifi_dialog_description, messageBuilder, " (");
            messageBuilder.append(AppEnvironment.formatFileSize(attachment.getSize())).append(")");

            DownloadConfirmListener onClickListener = new DownloadConfirmListener(AttachmentView.this, openAfterDownload);

            String yesButtonText = context.getResources().getString(ResourceIds.download_not_on_wifi_dialog_positive_button);
            String noButtonText = context.getResources().getString(ResourceIds.download_not_on_wifi_dialog_negative_button);

            app.chat.util.ChatHelper.createAlertDialog(
                    context,
                    null,
                    messageBuilder.toString(),
                    yesButtonText,
                    onClickListener,
                    noButtonText,
                    null,
                    true);
            return;
        }
        if (activity != null) {
            // The listener is registered before the permission request, so it is in place when the
            // result message is dispatched.
            EventDispatcher.getInstance().addListener(permissionListener = new DownloadPermissionListener(AttachmentView.this, openAfterDownload), PermissionMessage.getType());
            PermissionRequester.requestPermission(activity, PermissionRequestType.DOWNLOAD_ATTACHMENT);
        }
    }

    /**
     * Unlike requestDownload, there is no network or size check; it only asks for the decrypt
     * permission.
     */
    public final void requestDecrypt(final boolean openAfterDownload) {

        if (activity != null) {
            EventDispatcher.getInstance().addListener(permissionListener = new DecryptPermissionListener(AttachmentView.this, openAfterDownload), PermissionMessage.getType());
            PermissionRequester.requestPermission(activity, PermissionRequestType.DECRYPT_ATTACHMENT);
        }
    }
}
