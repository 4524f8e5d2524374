/*
 * Static helpers for a chat screen: they compress image and video attachments to a chosen quality
 * and estimate the resulting sizes. They also check whether a video's declared MIME type and every
 * track are supported, format dates and elapsed times from string resources, build context menus
 * for messages and chats, and show alert dialogs. compressAttachments starts a background thread
 * when the cache directory is usable, and compressAttachment handles one request. Images are
 * scaled and saved as JPEG; videos are handed to a MediaEncoder configured by createVideoFormat
 * and a fixed AAC audio format. Each dialog helper ends in createAlertDialog and showDialog, which
 * records every dialog in the shared static dialogs list.
 */
package app.chat.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.ChatView;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.clicks.ActionSheet;
import app.clicks.ActionSheetDelegate;
import app.compress.CompressionCallback;
import config.AppConfig;
import app.error.MissingModelException;
import types.ChatMemberType;
import types.ChatType;
import types.MessageType;
import app.model.QualityLevel;
import callbacks.CompressCallback;
import app.push.PushComponents;
import app.ui.BaseActivity;
import app.ui.ChatHostActivity;
import app.ui.ChatViewHolder;
import app.ui.RootRiskListener;
import app.ui.StringResources;
import app.ui2.AttachmentPostRunnable;
import app.chat.util2.AppEnvironment;

import android.media.MediaCodecInfo;
import codec.ErrorReporter;
import codec.ProgressListener;

import encoder.MediaEncoder;
import media.TranscodeError;
import media.TranscodeRequest;

import encoding.AudioConfig;
import encoding.VideoConfig;

import tracks.CodecRegistry;
import tracks.RegistryHolder;
import tracks.RotationTrack;

@SuppressWarnings({"WeakerAccess", "RedundantCast", "RedundantSuppression"})
public abstract class ChatHelper {

    // Exact MIME strings accepted by isSupportedVideo, both for the declared source type and for
    // each video track found in the file; matching uses equals, so case and parameters must match
    // exactly.
    static public final String[] SUPPORTED_VIDEO_TYPES = new String[]{"video/mpeg", "video/mp4",
            "video/avc", "video/3gpp", "video/3gpp2", "video/x-matroska", "video/mp2ts",
            "video/webm"};

    // Audio track MIME types accepted by isSupportedVideo; audio/mp4a-latm is also the AAC type
    // compressAttachment encodes the audio track to.
    static public final String[] SUPPORTED_AUDIO_TYPES = new String[]{"audio/mp4a-latm",
            "audio/mpeg", "audio/mp4", "audio/x-wav", "audio/amr", "audio/amr-wb", "audio/ogg",
            "application/ogg", "audio/aac", "audio/aac-adts", "audio/x-matroska"};

    // Fallback rotation when the video has no rotation metadata; with 0, compressAttachment adds
    // no rotation track.
    static public final int defaultValue = 0;

    // Created lazily by showDialog, which appends every dialog to it before trying to show it, so
    // a dialog whose show() failed is still in the list.
    static public ArrayList<Dialog> dialogs;
    public static View activeView;

    // Dispatches on request.type. Type 1 compresses an image synchronously and reports the result
    // to the callback. Type 2 configures and starts a video encoder. Any other type does nothing
    // and calls no callback. Both branches cast callback.task.animator to ChatViewHolder, so the
    // animator must be one.
    static public void compressAttachment(CompressionRequest request) {
        int type = request.type;
        QualityLevel qualityLevel = request.quality;
        CompressionCallback callback = request.callback;

        boolean bSuccess = false;
        // Image branch: decode only the bounds, load a scaled bitmap, shrink it further if it is
        // still too large, save it as JPEG, then update the attachment in place.
        if(type == 1) {
            CompressCallback animator = callback.task.animator;
            Attachment attachment = request.attachment;
            // Post the progress message for this attachment on the chat view
            ChatViewHolder viewHolder = (ChatViewHolder) animator;
            ((ChatView) viewHolder.chatView).post(new AttachmentPostRunnable(viewHolder, attachment, 0));
            
            BitmapFactory.Options options = new BitmapFactory.Options();

            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, giving
            // the original size cheaply.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(attachment.getPath(), options);

            Bitmap bitmap;

            String newFileName = request.outputPath;

            // The longer side is capped per quality. A 4000x3000 photo at MEDIUM gets resolution
            // min(4000, 1280) = 1280. Any quality other than HIGH, MEDIUM or LOW fails the request
            // before anything is loaded.
            int value = Math.max(options.outWidth, options.outHeight);
            int resolution;

            if(qualityLevel == QualityLevel.HIGH) {
                resolution = Math.min(value, 1920);
            } else if (qualityLevel == QualityLevel.MEDIUM) {
                resolution = Math.min(value, 1280);
            } else if (qualityLevel == QualityLevel.LOW) {
                resolution = Math.min(value, 1024);
            } else {
                callback.onCompressionFailed(request);
                return;
            }

            // The result is checked again below, because it can still exceed resolution on either
            // side; a null bitmap leaves bSuccess false and the request fails.
            bitmap = AppEnvironment.loadScaledBitmap(resolution, resolution, attachment.getPath());
            if(bitmap != null) {
                int bW = bitmap.getWidth();
                int bH = bitmap.getHeight();
                // Rescales keeping the aspect ratio. For 4000x3000 and resolution 1280: ratio
                // 1.333, so 1280x960. For 3000x4000 the else branch gives ratio 0.75, so 960x1280.
                // A square image also takes the else branch, so both sides become resolution.
                if(bW > resolution || bH > resolution) {
                    float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                    int dstWidth, dstHeight;

                    if(bW > bH) {
                        dstWidth = resolution;
                        dstHeight = (int) (resolution / ratio);
                    } else {
                        dstWidth = (int) (resolution * ratio);
                        dstHeight = resolution;
                    }

                    bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
                }
                // Written to request.outputPath at JPEG quality 95; bSuccess is true only if the
                // save reports success.
                bSuccess = AppEnvironment.saveBitmap(bitmap, newFileName, Bitmap.CompressFormat.JPEG, 95);
            }

            if(bSuccess) {
                // The original is removed only after the new file is saved, so a failed
                // compression never loses the source; the delete result is not checked.
                if(request.deleteOriginal) {
                    File f = new File(attachment.getPath());
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();
                }

                // The name is read before setPath and written back after it, so the attachment
                // keeps its display name. Size comes from the new file on disk, and the checksum
                // is replaced only when computeMd5 returns non-null, otherwise the old one stays.
                String name = attachment.getName();
                attachment.setSize(new File(newFileName).length());
                attachment.setPath(newFileName);
                attachment.setName(name);
                attachment.setMime("image/jpg");
                attachment.setHasPreview(true);
                String md5 = AppEnvironment.computeMd5(newFileName);
                if(md5 != null) {
                    attachment.setMd5sum(md5);
                }

                // Unlike onCompressionFailed, the success callback takes no argument.
                callback.onCompressionFinished();
            } else {
                callback.onCompressionFailed(request);
            }
        } else if (type == 2) {
            CompressCallback animator = callback.task.animator;
            ActionSheet actionSheet = ((ChatView) ((ChatViewHolder) animator).chatView).progressPanel;
            ActionSheetDelegate actionSheetDelegate;
            // ActionSheet.delegate is static: it is reused while the sheet stays the same and built
            // again for another one. Without a progress panel the listener gets a null delegate.
            if(actionSheet != null) {
                // Shared delegate, created on first use and for each new sheet
                actionSheetDelegate = ActionSheet.delegate;
                // A new delegate replaces the static one when there is none or when it belongs to
                // a different sheet, so progress always goes to the current panel.
                if(actionSheetDelegate == null || actionSheetDelegate.sheet != actionSheet) {
                    actionSheetDelegate = new ActionSheetDelegate(actionSheet);
                    ActionSheet.delegate = actionSheetDelegate;
                }
            } else {
                actionSheetDelegate = null;
            }

            Attachment attachment = request.attachment;
            String originalCmp = request.outputPath;
            // Bundles the attachment, output path, possibly null delegate, callback and an error
            // holder for the source path; it becomes the encoder's listener, and encoder.listener
            // is read back below.
            TranscodeRequest progressListener = new TranscodeRequest(attachment, originalCmp, actionSheetDelegate, callback, new TranscodeError(attachment.getPath()));

            // Post the progress message for this attachment on the chat view
            ChatViewHolder viewHolder = (ChatViewHolder) animator;
            ((ChatView) viewHolder.chatView).post(new AttachmentPostRunnable(viewHolder, attachment, 0));

            String originalLocation = attachment.getPath();

            try {
                
                PushComponents pushComponents = new PushComponents(11);
                
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                
                try {
                    // An unreadable source throws IllegalArgumentException here; the retriever is
                    // released and the request fails before any encoder exists.
                    retriever.setDataSource(originalLocation);
                } catch (IllegalArgumentException e) {
                    releaseRetriever(retriever);
                    callback.onCompressionFailed(request);
                    return;
                }

                // Read here only to decide on a rotation track; createVideoFormat reads rotation
                // again to swap the output width and height.
                int rotation = AppEnvironment.extractIntMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, defaultValue);

                MediaEncoder encoder = new MediaEncoder(pushComponents, progressListener);

                encoder.addSource(originalLocation);

                ProgressListener progressListener2 = null;

                // A progress listener is built only when there is an output path; otherwise the
                // encoder's progressListener is set to null.
                if(originalCmp != null) {
                    CompressionCallback callback2 = new CompressionCallback(originalCmp);
                    TranscodeRequest progressListener3 = encoder.listener;
                    ErrorReporter errorReport = encoder.errorReporter;
                    progressListener2 = new ProgressListener(callback2, progressListener3, errorReport);
                }

                encoder.progressListener = progressListener2;

                // ------------ video ------------

                if(rotation != 0) {
                    MediaCodecInfo codecInfo = CodecRegistry.defaultInfo;
                    CodecRegistry registry = RegistryHolder.registry;
                    // Added only when the metadata reports a non-zero rotation such as 90 or 270.
                    RotationTrack track = new RotationTrack(rotation, registry);
                    track.mode = 3;
                    encoder.addTrack(track);
                }

                // Must run before releaseRetriever, because createVideoFormat reads width, height,
                // rotation, bitrate and frame rate from this retriever.
                encoder.videoConfig = createVideoFormat(qualityLevel, retriever);
                releaseRetriever(retriever);

                // ------------ audio ------------

                AudioConfig audioConfig = new AudioConfig();
                // Fixed stereo AAC at 48 kHz and 98304 bit/s (96 x 1024), whatever the source
                // audio is; profile 2 is MediaCodecInfo.CodecProfileLevel.AACObjectLC.
                MediaFormat audioFormat = audioConfig.format = MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2);
                audioConfig.mimeType = "audio/mp4a-latm";
                audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 98304);
                audioConfig.format.setInteger(MediaFormat.KEY_AAC_PROFILE, 2);
                encoder.audioConfig = audioConfig;

                // This branch calls no success callback itself; the callback reaches the encoder
                // only inside the TranscodeRequest passed as its listener.
                encoder.start();
                
                
            } catch (IOException e) {
                // An IOException from any step after the retriever was opened ends here; the
                // retriever is not released on this path.
                callback.onCompressionFailed(request);
            }
        }
    }

    // Returns the dialog once show() succeeds. It returns null when the window token is invalid,
    // for example when the activity window is already gone, so callers must handle null.
    static public Dialog showDialog(AlertDialog dialog) {
        if(dialogs == null) {
            dialogs = new ArrayList<>();
        }
        dialogs.add(dialog);

        dialog.setOnDismissListener(new DialogDismissListener(dialog));
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // Ignore
            return null;
        }

        return dialog;
    }

    // Shows a cancelable confirm dialog: the confirm button runs a DeferredClickListener for the
    // message, and the cancel button has no listener, so it only dismisses.
    static public void showMessageConfirmDialog(Activity activity, final MessageData message) {
        showResourceDialog(activity,
                ResourceIds.message_action_confirm_text,
                ResourceIds.message_action_confirm_button,
                new DeferredClickListener(message, activity, 0),
                ResourceIds.message_action_cancel_button,
                null, true);
    }

    // Any image/ MIME type returns true without opening the file. A video MIME type must appear in
    // SUPPORTED_VIDEO_TYPES, and then every track in the file must have a listed video or audio
    // MIME type. Null or empty arguments, other MIME types, unreadable files, tracks without a
    // MIME type and files with no tracks all return false. Example: video/quicktime fails the
    // first loop; an mp4 with an avc video track and an mp4a-latm audio track passes.
    static public boolean isSupportedVideo(String filePath, String srcMime) {

        if(filePath == null || filePath.isEmpty() || srcMime == null || srcMime.isEmpty()) {
            return false;
        }

        if(srcMime.startsWith("image/")) {
            return true;
        }

        if(srcMime.startsWith("video")) {
            boolean validVideo = false;
            for(String t : ChatHelper.SUPPORTED_VIDEO_TYPES) {
                if(srcMime.equals(t)) {
                    validVideo = true;
                    break;
                }
            }

            if(!validVideo) {
                return false;
            }

            MediaExtractor extractor = new MediaExtractor();
            try {
            // The outer try/finally releases the extractor on every return, including the early
            // false returns inside the loop.
            try{
                extractor.setDataSource(filePath);
            } catch (IOException e) {
                return false;
            }

            int tracks = extractor.getTrackCount();

            for(int i = 0; i < tracks; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString("mime");

                if(mime == null) {
                    return false;
                }

                if(mime.startsWith("video/")) {
                    validVideo = false;
                    for(String t : ChatHelper.SUPPORTED_VIDEO_TYPES) {
                        if(mime.equals(t)) {
                            validVideo = true;
                            break;
                        }
                    }

                    if(!validVideo) {
                        return false;
                    }
                } else if(mime.startsWith("audio/")) {
                    boolean validAudio = false;
                    for(String t : ChatHelper.SUPPORTED_AUDIO_TYPES) {
                        if(mime.equals(t)) {
                            validAudio = true;
                            break;
                        }
                    }

                    if(!validAudio) {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            // A container that opens but has zero tracks is rejected here.
            return tracks > 0;
            } finally {
                extractor.release();
            }
        }

        return false;
    }

    // True only when all of these hold: the account exists and is not private, the user exists and
    // has a different jid from the account, and the chat exists, is a GROUP and is not closed.
    // memberType must also be anything other than MEMBER. Checks short-circuit left to right, so
    // getJid and getType are only called on non-null objects.
    static public boolean isGroupMemberEditable(Account account, Chat chat, UserInfo userInfo, ChatMemberType memberType) {
        return (
                account != null &&
                        !account.isPrivateAccount() &&
                        userInfo != null &&
                        !account.getJid().equals(userInfo.getJid()) &&
                        chat != null &&
                        chat.getType() == ChatType.GROUP &&
                        !chat.isClosed() &&
                        memberType != ChatMemberType.MEMBER);
    }

    // Starts a CompressionTask on a new thread only when cacheDirectoryLocation is non-empty and
    // names an existing directory. Otherwise it posts an AttachmentPostRunnable with state 1 for
    // the first video, or the first image if there are no videos. Nothing is posted when both
    // lists are null or empty.
    static public void compressAttachments(ChatHostActivity activity, List<Attachment> videos, List<Attachment> images, QualityLevel videoQuality, QualityLevel imageQuality, CompressCallback animator) {
        String cachePath = AppEnvironment.cacheDirectoryLocation;
        if (!cachePath.isEmpty()) {
            File outDir = new File(cachePath);
            if (outDir.isDirectory() && (outDir.exists() || outDir.mkdirs())) {
                new Thread(new CompressionTask(animator, activity, videos, videoQuality, cachePath, images, imageQuality)).start();
                return;
            }
        }

        // Compression could not start: post the finished message for the first attachment
        if(videos != null && !videos.isEmpty()) {
            // Both fallback branches cast animator to ChatViewHolder, so the caller must pass one.
            ChatViewHolder viewHolder = (ChatViewHolder) animator;
            ((ChatView) viewHolder.chatView).post(new AttachmentPostRunnable(viewHolder, videos.get(0), 1));
        } else if(images != null && !images.isEmpty()) {
            ChatViewHolder viewHolder = (ChatViewHolder) animator;
            ((ChatView) viewHolder.chatView).post(new AttachmentPostRunnable(viewHolder, images.get(0), 1));
        }
    }

    /**
     * Copy a message text to the clipboard
     *
     * @param activity : The current activity
     * @param message : The message that needs to be copied
     */
    static public void copyToClipboard(BaseActivity activity,
                                       String message,
                                       Account account) {
        // getSystemService can return null; in that case nothing is copied and no toast appears.
        ClipboardManager clipboard =
                (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard == null) {
            return;
        }

        ClipData clip =
                ClipData.newPlainText(
                        activity.getResources().getString(StringResources.key_clip_message_text),
                        app.chat.util2.ChatHelper.replaceMentionTags(activity, message, account, null));

        clipboard.setPrimaryClip(clip);
        // The toast is shown only after the clip is set.
        app.chat.util2.ChatHelper.showToast(activity, ResourceIds.toast_copied_to_clipboard);
    }

    // Days are counted by integer division of epoch milliseconds by 86,400,000, so they are UTC
    // calendar days. A date at 23:50 UTC viewed at 00:30 UTC the next day gives 1 and shows
    // yesterday plus the time. Results 0 to 6 use today, yesterday or weekday formats; anything
    // else, including a future date with a negative difference, falls to the month or year format.
    static public String formatRelativeDateTime(Resources resources,
                                                Date date) {

        long currentTime = System.currentTimeMillis();
        long dateTime = date.getTime();

        // Each time is divided separately, so the result counts UTC midnights crossed, not full
        // 24-hour spans: 23:00 to 01:00 the next day gives 1.
        long differenceInDays =
                (currentTime / (24L * 60L * 60L * 1000L)) -
                        (dateTime / (24L * 60L * 60L * 1000L));

        // Less than a week ago
        if (differenceInDays >= 0 && differenceInDays <= 6) {

            // Today
            if (differenceInDays == 0) {
                return AppEnvironment.formatDate(
                        resources.getString(ResourceIds.hour_to_minutes_date_format),
                        date);
            }

            // Yesterday
            if (differenceInDays == 1) {
                return resources.getString(ResourceIds.yesterday) +
                        ", " +
                        AppEnvironment.formatDate(
                                resources.getString(ResourceIds.hour_to_minutes_date_format),
                                date);
            }

            // Two to six days back: the prefix string plus the date in day_to_minutes_date_format.
            return resources.getString(ResourceIds.last_weekday_prefix) +
                    " " +
                    AppEnvironment.formatDate(
                            resources.getString(ResourceIds.day_to_minutes_date_format),
                            date);
        }

        // Year equality is checked in UTC to match the day arithmetic; the date itself is
        // formatted by AppEnvironment.formatDate with the resource pattern.
        Calendar dateCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        dateCalendar.setTimeInMillis(currentTime);

        Calendar dateCalendar2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        dateCalendar2.setTimeInMillis(dateTime);

        if (dateCalendar.get(Calendar.YEAR) == dateCalendar2.get(Calendar.YEAR)) {
            return AppEnvironment.formatDate(
                    resources.getString(ResourceIds.month_to_minutes_date_format),
                    date);
        } else {
            return AppEnvironment.formatDate(
                    resources.getString(ResourceIds.year_to_minutes_date_format),
                    date);
        }
    }

    // Uses the same UTC day buckets as formatRelativeDateTime but returns day-level text: the
    // plain today or yesterday string, the weekday prefix with day_format, or month_to_day and
    // year_to_day formats for older or future dates.
    static public String formatShortRelativeDate(Resources resources,
                                                 Date date) {

        long currentTime = System.currentTimeMillis();
        long dateTime = date.getTime();

        long differenceInDays =
                (currentTime / (24L * 60L * 60L * 1000L)) -
                        (dateTime / (24L * 60L * 60L * 1000L));

        // Less than a week ago
        if (differenceInDays >= 0 && differenceInDays <= 6) {

            // Today
            if (differenceInDays == 0) {
                return resources.getString(ResourceIds.today);
            }

            // Yesterday
            if (differenceInDays == 1) {
                return resources.getString(ResourceIds.yesterday);
            }

            return resources.getString(ResourceIds.last_weekday_prefix) +
                    " " +
                    AppEnvironment.formatDate(
                            resources.getString(ResourceIds.day_format),
                            date);
        }

        Calendar dateCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        dateCalendar.setTimeInMillis(currentTime);

        Calendar dateCalendar2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        dateCalendar2.setTimeInMillis(dateTime);

        if (dateCalendar.get(Calendar.YEAR) == dateCalendar2.get(Calendar.YEAR)) {
            return AppEnvironment.formatDate(
                    resources.getString(ResourceIds.month_to_day_date_format),
                    date);
        }
        return AppEnvironment.formatDate(
                resources.getString(ResourceIds.year_to_day_date_format),
                date);
    }

    // Scales size by the ratio of output to original pixel count. Example: a 4000x3000 image of
    // 2,000,000 bytes at MEDIUM caps at 1280, giving 1280x960 = 1,228,800 pixels against
    // 12,000,000, ratio 0.1024, estimate 204,800 bytes. Unlike compressAttachment, any quality
    // other than HIGH or MEDIUM, such as ORIGINAL or ASK, uses the 1024 cap here.
    static public long estimateImageSize(String path, long size, QualityLevel quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // If decoding fails, BitmapFactory leaves both dimensions at -1; the products below are
        // then 1 and 1, so the estimate equals size.
        BitmapFactory.decodeFile(path, options);
        long originalResolution = options.outWidth * options.outHeight;

        boolean landscape = options.outWidth > options.outHeight;
        float ratio = (float) options.outWidth / (float) options.outHeight;
        int value = landscape ? options.outWidth : options.outHeight;
        int resolution;
        int outWidth;
        int outHeight;

        if(quality == QualityLevel.HIGH) {
            resolution = Math.min(value, 1920);
        } else if (quality == QualityLevel.MEDIUM) {
            resolution = Math.min(value, 1280);
        } else {
            resolution = Math.min(value, 1024);
        }

        // An image smaller than the cap keeps its own longer side, so the ratio is about 1 and the
        // estimate is close to size.
        if(landscape) {
            outWidth = resolution;
            outHeight = (int) (resolution / ratio);
        } else {
            outWidth = (int) (resolution * ratio);
            outHeight = resolution;
        }

        long resultResolution = outWidth * outHeight;
        float compressionRatio = (float) resultResolution / (float) originalResolution;
        return (long) (size * compressionRatio);
    }

    // Predicts the transcoded size as target bitrate times duration, corrected by how far the real
    // file size differs from the size its own metadata bitrate predicts. Example at HIGH: a 60,000
    // ms clip of 62,000,000 bytes at 8,000,000 bit/s predicts 60,000,000 bytes, a factor of about
    // 1.0333. Then 60 s x 524,288 bytes/s = 31,457,280, times the factor gives about 32,505,856.
    static public long estimateVideoSize(String path, long size, QualityLevel quality) {

        if(quality == QualityLevel.ORIGINAL || quality == QualityLevel.ASK) {
            // No correction required
            return size;
        }

        // A null path, unreadable file or missing duration gives 0, not the original size.
        if(path == null) {
            return 0;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (IllegalArgumentException e) {
            releaseRetriever(retriever);
            return 0;
        }

        int duration = AppEnvironment.extractIntMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION, -1);
        if(duration < 0) {
            releaseRetriever(retriever);
            return 0;
        }

        // ------------ video ------------

        int originalBitrate = AppEnvironment.extractIntMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE, -1);
        float actualMultiplication = 1.0f;
        // Without a usable bitrate or size the factor stays 1.0 and the estimate uses the target
        // bitrate alone.
        if(originalBitrate > 0 && size > 0) {
            long originalByteRate = originalBitrate / 8;
            long originalSize = (long) (((float) originalByteRate * duration) / 1000.0f);

            actualMultiplication = (float) size / (float) originalSize;
        }

        int newBitrate;

        if(quality == QualityLevel.HIGH) {
            newBitrate = 4194304; // 4mbps
        } else if (quality == QualityLevel.MEDIUM) {
            newBitrate = 2621440; // 2.5mbps
        } else {
            newBitrate = 1048576; // 1mbps
        }

        double frameRate = 30;

        // Capture frame rate metadata is read only on API 23 and later; before that, or if it is
        // absent or unparsable, 30 fps is assumed and no bitrate boost applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String frameRateString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            if(frameRateString != null) {
                try {
                    frameRate = Double.parseDouble(frameRateString);
                } catch (NumberFormatException e) {
                    // Ignore
                }
            }
        }

        releaseRetriever(retriever);

        // Above 30 fps the target grows by half: HIGH becomes 6,291,456 bit/s.
        if(frameRate > 30.0) {
            // Increase bitrate by 50%
            newBitrate = (int) (newBitrate * 1.5);
        }

        // duration / 1000 is integer division, so a clip shorter than one second estimates 0, and
        // 1,999 ms counts as 1 second.
        return (long) ((long) (duration / 1000) * (newBitrate / 8) * actualMultiplication);
    }

    // Swallows any exception from release, so cleanup never changes the caller's return or failure
    // path.
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            // Ignore
        }
    }

    // Builds the output video format from the retriever's metadata. Missing width, height,
    // rotation and bitrate fall back to 1280, 720, 0 and 2621440. The longer side, bitrate and
    // frame rate are capped per quality. Width and height are swapped when the rotation is 90 or
    // 270, and the bitrate is lowered to a pixel-based estimate when that is smaller. The
    // retriever must still be open.
    static public VideoConfig createVideoFormat(QualityLevel quality, MediaMetadataRetriever retriever) {

        int originalWidth = AppEnvironment.extractIntMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 1280);
        int originalHeight = AppEnvironment.extractIntMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 720);
        int orientation = AppEnvironment.extractIntMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, 0);

        boolean landscape = originalWidth > originalHeight;

        float ratio = (float) originalWidth / (float) originalHeight; // width / height
        int value = landscape ? originalWidth : originalHeight;
        int resolution;
        int outWidth;
        int outHeight;

        int maxBitrate = AppEnvironment.extractIntMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE, 2621440);
        int maxFrameRate = 30;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String frameRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            if(frameRate != null) {
                try {
                    // A fractional rate is truncated, so 29.97 becomes 29.
                    maxFrameRate = (int) Double.parseDouble(frameRate);
                } catch (NumberFormatException e) {
                    // Ignore
                }
            }
        }

        int bitRate;
        int frameRate = 24;

        // frameRate is the smaller of the source rate and the cap, so it is at most 30 here. HIGH
        // keeps 30; LOW and any quality other than HIGH or MEDIUM use the 640 and 1 Mbps caps.
        if(quality == QualityLevel.HIGH) {
            resolution = Math.min(value, 1280);
            bitRate = Math.min(maxBitrate, 4194304); // Max 4mbps
            frameRate = Math.min(maxFrameRate, 30); // Max 30fps
        } else if (quality == QualityLevel.MEDIUM) {
            resolution = Math.min(value, 1024);
            bitRate = Math.min(maxBitrate, 2621440); // Max 2.5mbps
            frameRate = Math.min(maxFrameRate, 24); // Max 24fps
        } else {
            resolution = Math.min(value, 640);
            bitRate = Math.min(maxBitrate, 1048576); // Max 1mbps
            frameRate = Math.min(maxFrameRate, 24); // Max 24fps
        }

        if(frameRate > 30) {
            // Increase bitrate by 50%
            bitRate = (int) (bitRate * 1.5);
        } else if (frameRate > 24 && frameRate < 30) {
            frameRate = 24;
        }

        // For 2000x1000 at HIGH: ratio 2.0, resolution 1280, output 1280x640. Truncation to int
        // can lose a pixel when the ratio is not exact.
        if(landscape) {
            outWidth = resolution;
            outHeight = (int) (resolution / ratio);
        } else {
            outWidth = (int) (resolution * ratio);
            outHeight = resolution;
        }

        VideoConfig videoFormat;
        // With rotation 90 the 1280x640 example becomes VideoConfig(640, 1280), so the encoded
        // frames have the upright shape and KEY_ROTATION can be 0.
        if(orientation == 0 || orientation == 180) {
            videoFormat = new VideoConfig(outWidth, outHeight);
        } else {
            videoFormat = new VideoConfig(outHeight, outWidth);
        }

        // The bitrate cap is moved into units of 1024 bit/s so it can be compared with rawBytes.
        // In the example, 4,194,304 becomes 4096. The 640x1280 output gives 819,200 pixels and
        // rawBytes 3440.64, which is smaller, so 3440 is used and KEY_BIT_RATE is 3,522,560.
        bitRate /= 1024;
        int estimatedBitrate;

        int pixels = videoFormat.width * videoFormat.height;
        double rawBytes = pixels * 60 * 7e-05;

        if(rawBytes < bitRate) {
            estimatedBitrate = (int) rawBytes;
        } else {
            estimatedBitrate = bitRate;
        }

        videoFormat.format.setInteger(MediaFormat.KEY_BIT_RATE, estimatedBitrate * 1024);
        videoFormat.format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // Requests a key frame every second; rotation is already handled by the swapped dimensions
        // and any rotation track, so the output is marked unrotated.
        videoFormat.format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        videoFormat.format.setInteger(MediaFormat.KEY_ROTATION, 0);

        return videoFormat;
    }

    static public String formatDuration(Resources resources, long timeDiff) {
        return formatTimeAgo(resources, timeDiff);
    }

    static public int getColorCompat(Resources resources, int colorResId) {
        return app.chat.util2.ChatHelper.getColorCompat(resources, colorResId);
    }

    // A year here is 52 weeks, that is 364 days. Because each test needs a count above one,
    // exactly one unit falls through to the next smaller unit. 90 minutes gives 90 minutes, 29
    // hours gives 29 hours, and 100 seconds gives 100 seconds.
    static public String formatTimeAgo(Resources resources, long timeDiff) {
        // Use the largest unit whose count is above one

        int value = (int) (timeDiff / (60L * 60L * 24L * 7L * 52L * 1000L));
        if(value > 1) {
            return value +
                    " " +
                    resources.getString(ResourceIds.time_unit_years);
        }

        value = (int) (timeDiff / (60L * 60L * 24L * 7L * 1000L));
        if(value > 1) {
            return value +
                    " " +
                    resources.getString(ResourceIds.time_unit_weeks);
        }

        value = (int) (timeDiff / (60L * 60L * 24L * 1000L));
        if(value > 1) {
            return value +
                    " " +
                    resources.getString(ResourceIds.time_unit_days);
        }

        value = (int) (timeDiff / (60L * 60L * 1000L));
        if(value > 1) {
            return value +
                    " " +
                    resources.getString(ResourceIds.time_unit_hours);
        }

        value = (int) (timeDiff / (60L * 1000L));
        if(value > 1) {
            return value +
                    " " +
                    resources.getString(ResourceIds.time_unit_minutes);
        }

        // Only a count of exactly one second uses the singular string; 0 and negative differences
        // use the plural.
        value = (int) (timeDiff / 1000L);
        if(value == 1) {
            return value +
                    " " +
                    resources.getString(ResourceIds.time_unit_second);
        }

        return value +
                " " +
                resources.getString(ResourceIds.time_unit_seconds);
    }

    // Adds items to the context menu, each with viewId as item id and the message id as order. A
    // null message, or a chat that is missing or null, adds nothing. A missing account enables
    // every permission. The like action needs an open chat and no existing like; the like count
    // appears when there are likes, even in a closed chat. Delete needs an open chat, an owned
    // STANDARD or ATTACHMENT message and delete permission.
    static public void buildMessageContextMenu(ContextMenu menu,
                                               BaseActivity baseActivity,
                                               int viewId,
                                               MessageData message) {
        if (message == null) {
            return;
        }

        // The id is narrowed to int because Menu.add takes an int order.
        int messageId = (int) message.getId();

        Chat chat = null;
        try {
            chat = message.getChat();
        } catch (MissingModelException e) {
            // Do nothing
        }

        if (chat == null) {
            return;
        }

        Account account = null;
        try {
            account = chat.getAccount();
        } catch (MissingModelException e) {
            // Do nothing
        }

        // && binds tighter than ||, so this reads: no account, or both the like permission and the
        // like feature.
        boolean canLike = account == null || account.getCanLike() && account.getFeatureLike();
        boolean canDelete = account == null || account.getCanDelete();
        boolean canShare = account == null || account.getCanShare();
        boolean canSeenBy = account == null || account.isShared();

        boolean viewSeenBy = account == null || account.getFeatureSeenBy();

        if(canLike && !message.isDeleted()) {
            if(!chat.isClosed() && !message.getHasLiked()) {
                menu.add(Menu.NONE, viewId, messageId,
                        baseActivity.getResources().getString(ResourceIds.message_menu_like));
            }
            if (message.getNumLikes() == 1) {
                menu.add(Menu.NONE, viewId, messageId,
                        message.getNumLikes() + " " + baseActivity.getResources().getString(ResourceIds.message_menu_like_count_singular));
            } else if(message.getNumLikes() > 0){
                menu.add(Menu.NONE, viewId, messageId,
                        message.getNumLikes() + " " + baseActivity.getResources().getString(ResourceIds.message_menu_like_count_plural));
            }
        }

        // The sender item needs a shared account, or no account, and a non-empty byJid.
        if(canSeenBy && message.getByJid() != null && !message.getByJid().isEmpty()) {
            menu.add(Menu.NONE, viewId, messageId,
                    baseActivity.getResources().getString(ResourceIds.message_menu_sender));
        }

        if(viewSeenBy) {
            menu.add(Menu.NONE, viewId, messageId,
                    baseActivity.getResources().getString(ResourceIds.message_menu_seen_by));
        }

        // Share is offered for any message that is not deleted; the copy and share-text items are
        // added only when the message text is non-empty.
        if (canShare && !message.isDeleted()) {
            boolean hasMessageText = message.getMessage() != null && !message.getMessage().isEmpty();
            if (hasMessageText) {
                menu.add(Menu.NONE, viewId, messageId,
                        baseActivity.getResources().getString(ResourceIds.message_menu_copy_text));
            }
            menu.add(Menu.NONE, viewId, messageId,
                    baseActivity.getResources().getString(ResourceIds.message_menu_share));
            if (hasMessageText) {
                menu.add(Menu.NONE, viewId, messageId,
                        baseActivity.getResources().getString(ResourceIds.message_menu_share_text));
            }
        }

        if(!chat.isClosed() &&
                message.isOwner() &&
                (message.getType() == MessageType.STANDARD || message.getType() == MessageType.ATTACHMENT) &&
                canDelete) {
            menu.add(Menu.NONE, viewId, messageId,
                    baseActivity.getResources().getString(ResourceIds.message_menu_delete));
        }
    }

    // Adds the two main chat actions and an important toggle, with the chat id as order for every
    // item. A CONTACT or PRIVATE chat on a non-private account also gets the two contact actions.
    // Otherwise a closed multi-user chat gets the delete label from AppConfig. A missing account
    // counts as deletable.
    static public void buildChatContextMenu(ContextMenu menu,
                                            BaseActivity baseActivity,
                                            int viewId,
                                            Chat chat) {
        if (chat == null) {
            return;
        }

        int chatId = (int) chat.getId();
        Account account = null;
        try {
            account = chat.getAccount();
        } catch (MissingModelException e) {
            // Do nothing
        }
        boolean canDelete = account == null || !account.isPrivateAccount();

        menu.add(Menu.NONE, viewId, chatId,
                baseActivity.getResources().getString(ResourceIds.chat_menu_main_action));
        menu.add(Menu.NONE, viewId, chatId,
                baseActivity.getResources().getString(ResourceIds.chat_menu_extra_action));

        if (chat.isImportant()) {
            menu.add(Menu.NONE, viewId, chatId,
                    baseActivity.getResources().getString(ResourceIds.chat_menu_unmark_important));
        } else {
            menu.add(Menu.NONE, viewId, chatId,
                    baseActivity.getResources().getString(ResourceIds.chat_menu_mark_important));
        }

        if ((chat.getType() == ChatType.CONTACT || chat.getType() == ChatType.PRIVATE) &&
                canDelete) {
            menu.add(Menu.NONE, viewId, chatId,
                    baseActivity.getResources().getString(ResourceIds.chat_menu_contact_action));
            menu.add(Menu.NONE, viewId, chatId,
                    baseActivity.getResources().getString(ResourceIds.chat_menu_contact_extra_action));
        } else if(chat.isMultiUserChat() && chat.isClosed()) {
            menu.add(Menu.NONE, viewId, chatId,
                    baseActivity.getResources().getString(AppConfig.getInstance().deleteChatLabel));
        }
    }

    /**
     * Get the URL-decoded redirect path from the data of an intent
     *
     * @param context : The current context
     * @param intent : The intent holding the redirect URI
     */
    static public String getRedirectUrl(Context context,
                                        Intent intent) {
        if (context == null) {
            return null;
        }

        if (intent == null) {
            return null;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }

        String url = uri.toString();

        String cleanSchemeUrl =
                context.getResources().getString(StringResources.app_redirect_scheme) + "://";
        String cleanAppUrl =
                context.getResources().getString(StringResources.app_redirect_url) + "/";

        if (url.startsWith("http://")) {
            url = url.replace("http://" + cleanAppUrl, "");
        } else if (url.startsWith("https://")) {
            url = url.replace("https://" + cleanAppUrl, "");
        } else if(url.startsWith(cleanSchemeUrl)) {
            url = url.replace(cleanSchemeUrl + cleanAppUrl, "");
        }

        // A decoding failure, such as a malformed % sequence, returns null instead of the raw URL.
        String decodedUrl = null;
        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            // Ignore
        }

        if (decodedUrl == null) {
            return null;
        }
        return decodedUrl;
    }

    // An id of -1 means that text is omitted. No title is set, and the returned dialog is null if
    // it could not be shown.
    static public Dialog showResourceDialog(Context context,
                                            int messageID,
                                            int positiveID,
                                            DialogInterface.OnClickListener positiveEvent,
                                            int negativeID,
                                            DialogInterface.OnClickListener negativeEvent,
                                            boolean isCancelable) {

        String message = null;
        String positive = null;
        String negative = null;

        if(messageID != -1) {
            message = context.getResources().getString(messageID);
        }
        if (positiveID != -1) {
            positive = context.getResources().getString(positiveID);
        }
        if (negativeID != -1) {
            negative = context.getResources().getString(negativeID);
        }

        return createAlertDialog(
                context,
                null,
                message,
                positive,
                positiveEvent,
                negative,
                negativeEvent,
                isCancelable);
    }

    // Positive and negative buttons are added only when both texts are present. Otherwise a single
    // neutral button with no listener replaces them, so a positive button on its own is dropped.
    // The dialog is shown right away through showDialog.
    static public Dialog createAlertDialog(Context context,
                                           String title,
                                           String message,
                                           CharSequence positiveText,
                                           DialogInterface.OnClickListener positiveListener,
                                           CharSequence negativeText,
                                           DialogInterface.OnClickListener negativeListener,
                                           boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if(title != null) {
            builder.setTitle(title);
        }

        if(message != null) {
            builder.setMessage(message);
        }

        if (positiveText != null && negativeText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
            builder.setNegativeButton(negativeText, negativeListener);
        } else {
            builder.setNeutralButton(ResourceIds.dialog_neutral_button, null);
        }

        builder.setCancelable(cancelable);

        return ChatHelper.showDialog(builder.create());
    }

    // Passing no button texts makes createAlertDialog show a single neutral button; the dialog is
    // cancelable and the returned dialog is discarded.
    static public void showMessage(Context context, int messageID) {
        String message = null;

        if (messageID != -1) {
            message = context.getResources().getString(messageID);
        }

        createAlertDialog(context, null, message, null, null, null, null, true);
    }

    // Like showResourceDialog but with a title and not cancelable, so the user must press a
    // button. The RootRiskListener arguments are passed where DialogInterface.OnClickListener is
    // expected.
    static public void showButtonsDialog(Context context,
                                         int titleID,
                                         int messageID,
                                         int positiveID,
                                         RootRiskListener positiveEvent,
                                         int negativeID,
                                         RootRiskListener negativeEvent) {

        String title = null;
        String message = null;
        String positive = null;
        String negative = null;

        if (titleID != -1) {
            title = context.getResources().getString(titleID);
        }
        if(messageID != -1) {
            message = context.getResources().getString(messageID);
        }
        if (positiveID != -1) {
            positive = context.getResources().getString(positiveID);
        }
        if (negativeID != -1) {
            negative = context.getResources().getString(negativeID);
        }

        createAlertDialog(context, title, message, positive, positiveEvent, negative, negativeEvent, false);
    }
}
