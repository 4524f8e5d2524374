/*
 * Tracks attachment transfers and local files, and schedules the deletion of plain copies. The
 * static maps of downloads and uploads and the pending-upload list are keyed by getAttachmentKey.
 * Those collections, together with resource strings, are created by initialize, which most methods
 * call first. When findAvailableFile finds a plain copy whose checksum matches, planFileRemoval
 * records a hash of the path in a preference set and sets an alarm one minute later. onReceive
 * then gets that broadcast and starts an AttachmentRemovalTask on a new thread, and decryptFile
 * writes the plain content of an encrypted attachment to a given file.
 */
package com.rensator.android.library.controllers;

import helpers.StringUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.rensator.android.library.R;
import com.rensator.android.library.model.Attachment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import app.emoji.PreferenceStore;
import app.emoji.AttachmentRemovalTask;

import app.chat.util2.ChatHelper;
import app.chat.util2.AttachmentDownload;
import app.chat.util2.AttachmentUpload;
import app.chat.util2.AppEnvironment;

public class AttachmentController extends BroadcastReceiver {

    /**
     * Shared across all broadcasts: created on the first receive and reused afterwards.
     */
    public static PowerManager.WakeLock wakeLock = null;

    /**
     * These collections stay null until initialize runs. Every access is wrapped in synchronized
     * on the string literal AttachmentController, and because literals are interned this is the
     * same lock object in each method.
     */
    public static ArrayList<String> pendingUploadKeys = null;
    public static HashMap<String, AttachmentDownload> downloads = null;
    public static HashMap<String, AttachmentUpload> uploads = null;

    /**
     * Resource strings loaded lazily by initialize: the file-name suffix that marks an encrypted
     * attachment, and the intent extra keys shared by planFileRemoval and onReceive.
     */
    public static String encryptionSuffix = null;
    public static String attachmentIdKey = null;
    public static String md5Key = null;
    public static String pathKey = null;

    /**
     * Decides by file name only: a path ending in the encryption suffix counts as encrypted, and a
     * null path counts as not encrypted.
     */
    public static boolean isEncrypted(Context context, Attachment attachment) {
        initialize(context);
        String attachmentPath = attachment.getPath();
        if(attachmentPath != null) {
            return attachmentPath.endsWith(encryptionSuffix);
        }
        return false;
    }

    public static String getEncryptedFilePath(Context context, Attachment attachment) {
        initialize(context);
        // Returns a bare file name with no directory: the SHA256 hash of checksum, attachment id
        // and message reference id joined by dashes, plus the encryption suffix. For checksum abc,
        // id 7 and reference r1, the hashed text is abc-7-r1.
        String fileName = attachment.getMd5sum() + "-" + attachment.getAttachmentId() + "-" + attachment.getMessageReferenceId();
        fileName = AppEnvironment.hash(fileName, "SHA256");
        initialize(context);
        fileName += encryptionSuffix;
        return fileName;
    }

    public static void cancelFileRemoval(Context context, String path) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        HashSet<String> pendingRemovals = store.getStringSet(".planned_file_removal", new HashSet<>());
        // The set stores the path as transformed by ChatHelper.encryptGeneral, not the path
        // itself, so the same transform is applied here as in planFileRemoval to find the entry.
        String pathHash = ChatHelper.encryptGeneral(path);
        if(pendingRemovals.contains(pathHash)) {
            pendingRemovals.remove(pathHash);
            store.putStringSet(".planned_file_removal", pendingRemovals);
        }
    }

    public static void planFileRemoval(Context context, long attachmentId, String md5, String path) {
        initialize(context);
        Intent intent = new Intent(context, AttachmentController.class);
        // Using the checksum as the category makes the intent differ per checksum under
        // Intent.filterEquals. With the fixed request code, each checksum therefore gets its own
        // PendingIntent, and planning the same checksum again updates that intent's extras and
        // replaces its alarm.
        intent.addCategory(md5);
        intent.putExtra(attachmentIdKey, attachmentId);
        intent.putExtra(md5Key, md5);
        intent.putExtra(pathKey, path);

        int requestCode = 0;

        PendingIntent pendingBroadcastIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT
        );

        PreferenceStore store = PreferenceStore.getInstance(context);
        HashSet<String> pendingRemovals = store.getStringSet(".planned_file_removal", new HashSet<>());
        String pathHash = ChatHelper.encryptGeneral(path);
        if(!pendingRemovals.contains(pathHash)) {
            pendingRemovals.add(pathHash);
            store.putStringSet(".planned_file_removal", pendingRemovals);
        }

        // One minute from now, in wall-clock milliseconds as RTC_WAKEUP expects.
        long alarmTime = new Date(System.currentTimeMillis() + 60000L).getTime();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {

            // Below Android 12 exact alarms need no permission check; from Android 12 on,
            // canScheduleExactAlarms decides. If exact scheduling is not allowed or throws, an
            // inexact alarm at the same time is set instead, and a failure there is ignored, so
            // the removal stays recorded only in the preference set.
            boolean exactAllowed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? alarmManager.canScheduleExactAlarms() : true;
            if (exactAllowed) {
                try {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingBroadcastIntent);
                    return;
                } catch (Exception ignore) {}
            }

            try {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingBroadcastIntent);
            } catch (Exception ignore) {}
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The partial wake lock keeps the CPU on while the removal thread is started; the
        // ten-minute timeout ends it if it is not released.
        if(wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AttachmentController");
            }
        }
        if(wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire(600 * 1000L /*10 minutes*/);
        }

        initialize(context);
        String attachmentPath = intent.getStringExtra(pathKey);
        // Only broadcasts carrying a non-empty path start a removal, and the task also gets the
        // intent with its id and checksum extras.
        if(attachmentPath != null && !attachmentPath.isEmpty()) {
            new Thread(new AttachmentRemovalTask(attachmentPath, context, intent)).start();
        }

        if(wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * The key is the checksum followed directly by the message reference id, with no separator:
     * checksum ab and reference c1 give abc1. If either is null the key is null, and the map
     * methods then do nothing or report no entry.
     */
    public static String getAttachmentKey(Attachment attachment) {
        if(attachment == null) {
            return null;
        }
        String md5 = attachment.getMd5sum();
        String messageReferenceId = attachment.getMessageReferenceId();
        if(md5 == null || messageReferenceId == null) {
            return null;
        }
        return md5 + messageReferenceId;
    }

    public static void setDownload(Context context, Attachment attachment, AttachmentDownload download) {
        initialize(context);
        String key = getAttachmentKey(attachment);
        if(key == null || key.isEmpty()) {
            return;
        }
        synchronized("AttachmentController") {
            // Passing null removes the entry, so the same setter both registers and clears a
            // transfer.
            if(download == null) {
                downloads.remove(key);
            } else {
                downloads.put(key, download);
            }
        }
    }

    public static AttachmentDownload getDownload(Context context, Attachment attachment) {
        initialize(context);
        String key = getAttachmentKey(attachment);
        if(key == null || key.isEmpty()) {
            return null;
        }
        synchronized("AttachmentController") {
            return downloads.get(key);
        }
    }

    public static void setUpload(Context context, Attachment attachment, AttachmentUpload upload) {
        initialize(context);
        String key = getAttachmentKey(attachment);
        if(key == null || key.isEmpty()) {
            return;
        }
        synchronized("AttachmentController") {
            if(upload == null) {
                uploads.remove(key);
            } else {
                uploads.put(key, upload);
            }
        }
    }

    public static AttachmentUpload getUpload(Context context, Attachment attachment) {
        initialize(context);
        String key = getAttachmentKey(attachment);
        if(key == null || key.isEmpty()) {
            return null;
        }
        synchronized("AttachmentController") {
            return uploads.get(key);
        }
    }

    public static void setPending(Context context, Attachment attachment, boolean add) {
        initialize(context);

        String key = getAttachmentKey(attachment);
        if(key == null || key.isEmpty()) {
            return;
        }
        synchronized("AttachmentController") {
            // The list holds each key at most once: a key is added only when absent, and removal
            // drops that single entry.
            if(add) {
                if(!pendingUploadKeys.contains(key)) {
                    pendingUploadKeys.add(key);
                }
            } else {
                pendingUploadKeys.remove(key);
            }
        }
    }

    public static String getAttachmentPath(Attachment attachment) {
        // An empty attachment directory yields an empty string instead of a path.
        String attachmentDirectory = AppEnvironment.attachmentDirectory;

        if(attachmentDirectory.isEmpty()) {
            return "";
        }

        // The file name is the checksum, a dot and the extension taken from the attachment's name;
        // it is sanitized and appended to the directory after a slash.
        String attachmentName = attachment.getMd5sum();
        String attachmentExtension = AppEnvironment.getExtension(attachment.getName());
        attachmentName += "." + attachmentExtension;

        StringBuilder builder = StringUtils.builderOf(attachmentDirectory, "/");
        builder.append(AppEnvironment.sanitizeFileName(attachmentName, true));
        return builder.toString();
    }

    /**
     * Looks for a plain copy whose content checksum equals the attachment's. It starts at the name
     * getAttachmentPath would build and then tries numbered names, returning the matching path or
     * an empty string when none matches. A match has side effects: the file is marked for deletion
     * when the virtual machine exits, and planFileRemoval schedules its removal one minute later.
     */
    public static String findAvailableFile(Context context, Attachment attachment) {
        String attachmentDirectory = AppEnvironment.attachmentDirectory;

        if(attachmentDirectory.isEmpty()) {
            return "";
        }

        String attachmentName = attachment.getMd5sum();
        String attachmentExtension = AppEnvironment.getExtension(attachment.getName());
        attachmentName += "." + attachmentExtension;

        StringBuilder builder = StringUtils.builderOf(attachmentDirectory, "/");
        builder.append(AppEnvironment.sanitizeFileName(attachmentName, true));
        String path = builder.toString();
        File file = new File(path);
        if(file.exists()) {
            String md5 = attachment.getMd5sum();
            attachmentExtension = AppEnvironment.getExtension(path);
            // folderPath is the path with the dot and extension cut off, the base for numbered
            // names. For dir/abc.jpg with extension jpg it is dir/abc, and the candidates become
            // dir/abc(1).jpg, dir/abc(2).jpg and so on.
            int nameIndex = path.length() - attachmentExtension.length();
            String folderPath = path.substring(0, nameIndex -1);
            int counter = 1;
            // The loop stops at the first name that does not exist, so a gap ends the search: if
            // abc(1) is missing, abc(2) is never checked.
            while(file.exists()) {
                String localMd5 = AppEnvironment.fileMd5(path);
                if(localMd5 != null
                        && md5 != null
                        && localMd5.equals(md5)) {
                    file.deleteOnExit();
                    planFileRemoval(context, attachment.getId(), md5, path);
                    return path;
                }
                StringBuilder pathBuilder = StringUtils.builderOf(folderPath, "(");
                pathBuilder.append(counter);
                pathBuilder.append(").");
                pathBuilder.append(attachmentExtension);
                path = pathBuilder.toString();
                file = new File(path);
                counter++;
            }
        }
        return "";
    }

    /**
     * A plain copy in the attachment directory whose content matches the attachment.
     */
    public static boolean isLocalFileAvailable(Context context, Attachment attachment) {
        // This check runs findAvailableFile in full, so a match also marks the file and plans its
        // removal.
        return !findAvailableFile(context, attachment).isEmpty();
    }

    public static String getLocalFilePath(Context context, Attachment attachment) {
        return findAvailableFile(context, attachment);
    }

    /**
     * Writes the plain bytes of the attachment's encrypted file to target. The trailing padding
     * bytes, each holding the padding count, are cut off. A failed copy is removed.
     */
    public static boolean decryptFile(Attachment attachment, File target) {
        final String source = attachment.getPath();
        if(source == null || source.isEmpty() || !new File(source).exists()) {
            return false;
        }
        // The cipher comes from the attachment in decrypt mode. Any failure while opening or
        // copying deletes the partly written target and returns false.
        try(InputStream inputStream = new CipherInputStream(new FileInputStream(source), ChatHelper.getAttachmentCipher(attachment, Cipher.DECRYPT_MODE));
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(target))) {
            AppEnvironment.copyStream(inputStream, outputStream);
        } catch(Exception e) {
            target.delete();
            return false;
        }
        // The last byte gives the padding count n, and n bytes are cut only when 1 <= n <= length.
        // A 32-byte result ending in 5 becomes 27 bytes; a last byte of 0, or one above the
        // length, leaves the file unchanged and true is still returned.
        try(RandomAccessFile file = new RandomAccessFile(target, "rw")) {
            final long length = file.length();
            if(length > 0) {
                file.seek(length - 1);
                final int padding = file.read();
                if(padding > 0 && padding <= length) {
                    file.setLength(length - padding);
                }
            }
            return true;
        } catch(IOException e) {
            target.delete();
            return false;
        }
    }

    /**
     * Each field is filled only while it is null, so repeated calls cost a few null checks. The
     * resource strings are read outside the lock, while the collections are created inside it so
     * that two threads cannot each create one.
     */
    public static void initialize(Context context) {
        if(encryptionSuffix == null) {
            encryptionSuffix = context.getResources().getString(R.string.attachment_encryption_suffix);
        }
        if(attachmentIdKey == null) {
            attachmentIdKey = context.getResources().getString(R.string.attachment_id);
        }
        if(md5Key == null) {
            md5Key = context.getResources().getString(R.string.attachment_md5);
        }
        if(pathKey == null) {
            pathKey = context.getResources().getString(R.string.attachment_path);
        }
        synchronized("AttachmentController") {
            if(pendingUploadKeys == null) {
                pendingUploadKeys = new ArrayList<>();
            }
            if(downloads == null) {
                downloads = new HashMap<>();
            }
            if(uploads == null) {
                uploads = new HashMap<>();
            }
        }
    }
}
