/*
 * Keeps images on disk under the app cache directory's .images folder, one PNG-named file per key,
 * and turns them back into bitmaps. storeImage decodes base64 data into the path that getCachePath
 * derives from the attachment's md5sum. It dispatches an ImageMessage naming that path only after
 * a successful write. loadBitmap goes through findCachedFile to the same path and decodes it, so
 * writer and reader must use the same key string. One shared instance is created lazily by
 * getInstance.
 */
package app.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.chat.util2.AppEnvironment;
import app.chat.util2.AttachmentUpload;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.messages.ImageMessage;
import com.rensator.android.library.model.Attachment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class ImageCache {
    
    public static ImageCache instance;
    
    public final Context context;
    public final AccountManager client;

    public final ArrayList<String> queue = new ArrayList<>();

    public ImageCache(Context context) {
        this.context = context;
        client = AccountManager.getInstance(context);
    }

    /**
     * The first caller's context is kept, and contexts passed on later calls are ignored.
     */
    public static ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Reads from disk on every call; nothing is held in memory.
     */
    public Bitmap getBitmap(String imageMd5sum) {
        return loadBitmap(imageMd5sum);
    }

    /**
     * Returns null for a null or empty key, when no cached file exists, or when BitmapFactory
     * cannot decode the file.
     */
    public Bitmap loadBitmap(String imageMd5sum) {
        if (imageMd5sum == null || imageMd5sum.isEmpty()) {
            return null;
        }

        String path = findCachedFile(imageMd5sum);
        if (path.isEmpty()) {
            return null;
        }

        File file = new File(path);
        // The file can disappear between the existence check in findCachedFile and this check.
        if (!file.exists()) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The key goes through AppEnvironment.hash with "MD5" before it becomes the file name, so the
     * raw key text does not appear in the path.
     */
    public String getCachePath(String imageMd5sum) {
        String emoticonDirPath = context.getCacheDir().getAbsolutePath() + "/.images";
        return emoticonDirPath + "/" + AppEnvironment.hash(imageMd5sum, "MD5") + ".png";
    }

    /**
     * Returns an empty string rather than null when the key is empty or the file is absent, and
     * loadBitmap tests the result with isEmpty.
     */
    public String findCachedFile(String imageMd5sum) {
        if(imageMd5sum == null || imageMd5sum.isEmpty()){
            return "";
        }

        String path = getCachePath(imageMd5sum);

        File tempFile = new File(path);
        if (tempFile.exists()) {
            return path;
        }

        return "";
    }

    // Decode the base64 image into the cache and announce it once written
    public void storeImage(Attachment attachment, String base64Data, ImageMessage.EventType eventType) {
        String imageMd5sum = attachment.getMd5sum();
        String path = getCachePath(imageMd5sum);

        ByteArrayInputStream inputStream = null;
        AttachmentUpload attachmentUpload = null;

        try {
            // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which is
            // caught below like a write failure.
            byte[] decodedBytes = Base64.decode(base64Data, 0);
            inputStream = new ByteArrayInputStream(decodedBytes);

            File outputFile = new File(path);
            // The .images folder exists only once something was cached; a missing folder would
            // make the write fail.
            outputFile.getParentFile().mkdirs();
            attachmentUpload = new AttachmentUpload(outputFile);

            AppEnvironment.copyStream(inputStream, attachmentUpload);
        } catch (IOException | IllegalArgumentException ioe) {
            // A partly written file is deleted only if the output stream was opened. On every
            // failure the method returns early, so no ImageMessage is dispatched.
            if (attachmentUpload != null) {
                new File(path).delete();
            }
            return;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (attachmentUpload != null) {
                    attachmentUpload.close();
                }
            } catch (IOException e) {
                //Ignore
            }
        }

        // The message carries the event type, the key and the file path, so receivers can load the
        // image through the same key.
        ImageMessage imageMessage = new ImageMessage(eventType, imageMd5sum, path);
        EventDispatcher.getInstance().dispatch(imageMessage);
    }
    
}
