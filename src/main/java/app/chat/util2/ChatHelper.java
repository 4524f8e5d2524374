/*
 * Gathers the app's static helpers: custom toasts, display text for chat messages and system
 * events, encryption of stored preference values, QR and label bitmaps, id and array conversions,
 * mime categories and a pinned TLS context. The encryption helpers share static state.
 * initializeEncryption loads the transformation and digest names and builds secretKey, and the
 * cached cipher, digest and per-purpose IVs all read those fields, so it must run before any
 * encrypt, decrypt or IV call. Message text is built by replaceAllMatches and replaceMentionTags,
 * which go through replaceRange to record index ranges that applyStyleSpan and setSpanSafe then
 * bold.
 */
package app.chat.util2;

import com.datatheorem.android.trustkit.TrustKit;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import config.AppConfig;
import app.config.AppConfig2;
import config.ParcelableEntity;
import app.common.StyleRange;
import app.compat.ApiCompat;
import app.conference.UserSpan;
import app.emoji.EmojiDatabase;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;
import app.error.MissingModelException;
import types.MessagePayloadType;
import types.MessageType;
import app.strings.StringBuilderFactory;
import fonts.TaskUtils;
import helpers.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.security.keystore.KeyInfo;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.R;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.messages.ExceptionMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessagePayload;
import com.rensator.android.library.model.MessagePayloadAnswer;
import com.rensator.android.library.model.MessagePayloadUser;
import com.rensator.android.library.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Holds only static members and is declared abstract, so callers use it through the class name
 * rather than through an instance.
 */
public abstract class ChatHelper
{
    public static final int DEFAULT_FLAG_A = 0;
    public static final int DEFAULT_FLAG_B = 0;

    /**
     * Block size of the configured cipher transformation, with -1 meaning it has not been read
     * yet. getCipherBlockSize fills it on first use, and createIvSpec sizes every IV from it.
     */
    public static int cachedBlockSize = -1;

    /**
     * Set once by initializeEncryption from preferences, from the external .deviceId file or from
     * a new random UUID. A non-null value makes later initializeEncryption calls return at once.
     * It also serves as the AndroidKeyStore alias and as input to the derived key.
     */
    public static String deviceId;
    /**
     * Transformation name read from a string resource. It is used for every Cipher.getInstance
     * call and as the algorithm name of the SecretKeySpec built in initializeEncryption.
     */
    public static String cipherTransformation;
    /**
     * Read from resources alongside the current transformation. migrateEncryptedPreferences uses
     * it to decrypt stored values before re-encrypting them with the current one.
     */
    public static String legacyCipherTransformation;
    /**
     * Digest algorithm that hashBytes uses both for key derivation and for turning seed strings
     * into IVs. It must be set before the first hashBytes call because the digest instance is
     * created from it lazily.
     */
    public static String digestAlgorithm;
    public static String legacyDigestAlgorithm;

    /**
     * Shared digest created lazily by hashBytes. Because one instance is reused, hashBytes is
     * synchronized and resets it before each digest.
     */
    public static MessageDigest messageDigest;
    /**
     * Shared cipher returned by getCipher for the string helpers. Every encrypt or decrypt
     * re-initializes it with the key, mode and IV it needs, so it carries no state from one call
     * to the next.
     */
    public static Cipher cipher;
    /**
     * Key used by encryptString, decryptString and the attachment ciphers. initializeEncryption
     * sets it either from the hash of a keystore-protected random token or from a hash chain over
     * the device id, application id and salt.
     */
    public static SecretKeySpec secretKey;

    /**
     * Per-purpose IVs derived by createIvSpec from fixed seeds in AppConfig. The same seed gives
     * the same IV in every run, which lets values stored earlier be decrypted again. Each getter
     * caches its IV after the first success.
     */
    public static IvParameterSpec generalIv;
    public static IvParameterSpec pinIv;
    public static IvParameterSpec tokenIv;

    /**
     * encryptPin, encryptToken and encryptGeneral, along with the matching decrypt helpers, hold
     * the lock for their purpose while they use that purpose's IV.
     */
    public static final Object generalLock = new Object();
    public static final Object pinLock = new Object();
    public static final Object tokenLock = new Object();

    /**
     * Resolves the string resource and shows it as a short, bottom-placed custom toast.
     */
    public static void showToast(Context context, int stringId)
    {
        String text = context.getResources().getString(stringId);
        showCustomToast(context, text, false, false);
    }

    /**
     * Same result as showToast, kept as a second entry point.
     */
    public static void showResourceMessage(Context context, int stringId)
    {
        showToast(context, stringId);
    }

    /**
     * Resolves the string resource and passes the duration and placement flags through
     * showToastWithOptions to showCustomToast.
     */
    public static void showResourceMessageWithOptions(Context context, int stringId, boolean longLength,
                                                      boolean centered)
    {
        showToastWithOptions(context, stringId, longLength, centered);
    }

    /**
     * Both showMessage and showTextToast forward an already resolved string unchanged to
     * showCustomToast.
     */
    public static void showMessage(Context context, String string, boolean longLength, boolean centered)
    {
        showCustomToast(context, string, longLength, centered);
    }

    public static void showTextToast(Context context, String string, boolean longLength, boolean centered)
    {
        showCustomToast(context, string, longLength, centered);
    }

    public static void showToastWithOptions(Context context, int stringId, boolean longLength,
                                            boolean centered)
    {
        String text = context.getResources().getString(stringId);
        showCustomToast(context, text, longLength, centered);
    }

    /**
     * Shows a toast using the custom_toast layout and sizes it by screen width. When the display
     * is narrower than the custom_toast_max_width dimension, the toast stretches across the
     * screen. Otherwise the text view is bounded between the minimum and maximum toast widths,
     * both adjusted by the horizontal padding. longLength picks LENGTH_LONG over LENGTH_SHORT, and
     * centered picks vertical centering over the bottom edge.
     */
    public static void showCustomToast(Context context, String string, boolean longLength,
                                       boolean centered)
    {
        // getSystemService can return null. In that case no custom view is inflated and the toast
        // falls back to plain setText below.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup layout = null;
        // Only an Activity can supply the custom_toast_layout container; for any other context the
        // layout is inflated with a null root.
        if(context instanceof Activity)
        {
            layout = (ViewGroup) ((Activity) context).findViewById(R.id.custom_toast_layout);
        }

        TextView textView = null;
        View view = null;
        if(inflater != null)
        {
            view = inflater.inflate(R.layout.custom_toast, layout);
            textView = (TextView) view.findViewById(R.id.custom_toast_text);
            textView.setText(string);
        }

        int toastRegularWidth = context.getResources().getDimensionPixelSize(R.dimen.custom_toast_max_width);
        int settingsToastMinWidth = context.getResources().getDimensionPixelSize(R.dimen.custom_toast_min_width);
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Example: a 360 px display with a 400 px maximum toast width takes the stretched,
        // text-only branch, while a 1080 px display takes the bounded branch.
        boolean onlyWriteText = displayWidth < toastRegularWidth;

        final Toast toast = new Toast(context);
        if(longLength)
        {
            toast.setDuration(Toast.LENGTH_LONG);
        }
        else
        {
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        if(onlyWriteText)
        {
            if(centered)
            {
                toast.setGravity(Gravity.FILL_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
            }
            else
            {
                toast.setGravity(Gravity.FILL_HORIZONTAL|Gravity.BOTTOM, 0, 0);
            }
        }
        else
        {
            // The padding dimension is doubled to cover both sides. With 16 px padding, the text
            // view gets a minimum of the min width plus 32 and a maximum of the max width minus
            // 32.
            int paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.custom_toast_horizontal_padding) * 2;

            // textView is null when the inflater was unavailable, so the width limits are skipped
            // in that case.
            if(textView != null)
            {
                textView.setMinimumWidth(settingsToastMinWidth + paddingHorizontal);
                textView.setMaxWidth(toastRegularWidth - paddingHorizontal);
            }

            if(centered)
            {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            else
            {
                toast.setGravity(Gravity.LEFT|Gravity.BOTTOM, 0, 0);
            }
        }

        // A toast needs either a custom view or text before show; the text path is used only when
        // inflation did not happen.
        if(view != null)
        {
            toast.setView(view);
        }
        else
        {
            toast.setText(string);
        }

        toast.show();
    }

    /**
     * Returns a fixed resource string in place of the subject when the chat is marked as belonging
     * to a deleted user, and otherwise the chat's subject as stored.
     */
    public static String getChatTitle(Context context, Chat chat)
    {
        if(chat.isDeletedUser())
        {
            return context.getResources().getString(ResourceIds.hash_cd00688569bb93674064a8a4eb520577);
        }

        return chat.getSubject();
    }

    /**
     * Copies boxed values into a new primitive array in list order. A null or empty list yields
     * null rather than an empty array. A null element throws NullPointerException when it is
     * unboxed.
     */
    public static long[] toPrimitiveLongArray(ArrayList<Long> list)
    {
        if(list == null || list.isEmpty()) return null;

        long[] array = new long[list.size()];
        int i = 0;
        for(Long l: list)
        {
            array[i] = l;
            i++;
        }
        return array;
    }

    /**
     * Same result as toPrimitiveLongArray.
     */
    public static long[] toLongArray(ArrayList<Long> list)
    {
        return toPrimitiveLongArray(list);
    }

    /**
     * Inverse of toPrimitiveLongArray: boxes each value into a new list in array order, and
     * returns null for a null or empty array.
     */
    public static ArrayList<Long> toLongList(long[] array)
    {
        if(array == null || array.length == 0) return null;

        ArrayList<Long> list = new ArrayList<>();
        for(Long l: array)
        {
            list.add(l);
        }
        return list;
    }

    /**
     * Reads the block size from the shared cipher once and caches it in cachedBlockSize, so the
     * transformation name must already be loaded. Any exception from Cipher.getInstance leaves the
     * cache at -1, so the next call tries again.
     */
    public static int getCipherBlockSize() throws NoSuchAlgorithmException, NoSuchPaddingException

    {
        if(cachedBlockSize == -1)
        {
            cachedBlockSize = getCipher().getBlockSize();
        }
        return cachedBlockSize;
    }

    /**
     * Lazily derives the PIN IV from the pinIvSeed in AppConfig. If createIvSpec returns null the
     * field stays null, so the next call retries instead of caching the failure. Synchronizing on
     * the class keeps two threads from both deriving it.
     */
    public static synchronized IvParameterSpec getPinIv()
    {
        if(pinIv != null)
        {
            return pinIv;
        }
        pinIv = createIvSpec(AppConfig.getInstance().pinIvSeed);
        return pinIv;
    }

    /**
     * Same lazy pattern as getPinIv, using generalIvSeed. migrateEncryptedPreferences uses this IV
     * for values such as the push token and user id.
     */
    public static synchronized IvParameterSpec getGeneralIv()
    {
        if(generalIv != null)
        {
            return generalIv;
        }
        generalIv = createIvSpec(AppConfig.getInstance().generalIvSeed);
        return generalIv;
    }

    /**
     * Same lazy pattern as getPinIv, using tokenIvSeed. initializeEncryption also uses it to
     * protect the random crypt token kept in preferences.
     */
    public static synchronized IvParameterSpec getTokenIv()
    {
        if(tokenIv != null)
        {
            return tokenIv;
        }
        tokenIv = createIvSpec(AppConfig.getInstance().tokenIvSeed);
        return tokenIv;
    }

    /**
     * Returns the IV already stored on the attachment, or derives one from attachmentIvSeed
     * followed by the account jid and the size, then stores it on the attachment for reuse.
     * Example: seed S, jid a@b and size 2048 hash the string S + "a@b" + "2048". An empty jid or a
     * size below 1 throws inside the try, is swallowed, and null is returned without touching the
     * attachment.
     */
    public static synchronized IvParameterSpec getAttachmentIv(Attachment attachment)
    {
        IvParameterSpec iv = attachment.getIv();
        if(iv != null)
        {
            return iv;
        }
        try
        {
            String accountJid = attachment.getAccountJid();
            if(accountJid == null || accountJid.isEmpty())
            {
                throw new Exception("Attachment account jid is null or empty on getIv: \"" + accountJid + "\"");
            }
            long size = attachment.getSize();
            if(size < 1L)
            {
                throw new Exception("Attachment size is invalid on getIv: \"" + size + "\"");
            }
            iv = createIvSpec(AppConfig.getInstance().attachmentIvSeed + accountJid + size);
        }
        catch(Exception e)
        {
            // Ignore
        }
        if(iv != null)
        {
            attachment.setIv(iv);
        }
        return iv;
    }

    /**
     * Builds a fresh Cipher instance per call rather than using the shared one, so separate
     * attachment streams each keep their own state. mode is a Cipher mode constant such as
     * Cipher.ENCRYPT_MODE. A missing IV and any cipher setup exception are both reported as
     * IOException.
     */
    public static synchronized Cipher getAttachmentCipher(Attachment attachment, int mode) throws IOException
    {
        IvParameterSpec iv = getAttachmentIv(attachment);
        if(iv == null)
        {
            throw new IOException("Iv is null on getCipher");
        }
        try
        {
            Cipher attachmentCipher = Cipher.getInstance(cipherTransformation);
            attachmentCipher.init(mode, secretKey, iv);
            return attachmentCipher;
        }
        catch(NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e)
        {
            throw new IOException("Exception on getCipher", e);
        }
    }

    /**
     * Hashes the seed string and keeps the first block-size bytes as the IV. Example: a 32-byte
     * digest and a 16-byte block give the digest's first 16 bytes. The digest must be at least as
     * long as the block or arraycopy throws. A missing algorithm returns null instead of throwing.
     */
    public static IvParameterSpec createIvSpec(String source)
    {
        try
        {
            byte[] hashed = hashBytes(source);
            int blockSize = getCipherBlockSize();
            byte[] iv = new byte[blockSize];
            System.arraycopy(hashed, 0, iv, 0, iv.length);
            return new IvParameterSpec(iv);
        }
        catch(NoSuchAlgorithmException | NoSuchPaddingException e)
        {
            return null;
        }
    }

    /**
     * Digests the UTF-8 bytes of value with the shared digest. reset first clears any partial
     * input left in the instance, so each call hashes only its own value.
     */
    public static synchronized byte[] hashBytes(String value) throws NoSuchAlgorithmException
    {
        if(messageDigest == null)
        {
            messageDigest = MessageDigest.getInstance(digestAlgorithm);
        }
        messageDigest.reset();
        return messageDigest.digest(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns the shared cipher, creating it from cipherTransformation on first use;
     * synchronization ensures only one instance is created.
     */
    public static synchronized Cipher getCipher() throws NoSuchAlgorithmException,
            NoSuchPaddingException
    {
        if(cipher == null)
        {
            cipher = Cipher.getInstance(cipherTransformation);
        }
        return cipher;
    }

    /**
     * Writes the device id into a hidden .deviceId file under the external root;
     * initializeEncryption reads this file when the preference is empty. It does nothing when the
     * root path is empty. It writes only when the file is missing or forceCreate is set, replacing
     * any content, and ignores write errors.
     */
    public static void saveDeviceIdFile(String deviceId, boolean forceCreate)
    {
        String path = AppEnvironment.ROOT_EXTERNAL_DIRECTORY;
        if(path.isEmpty()) return;
        String filePath = path + "/.deviceId";
        File file = new File(filePath);
        if(!file.exists() || forceCreate)
        {
            FileOutputStream outputStream = null;
            try
            {
                outputStream = new FileOutputStream(file, false);
                OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
                writer.write(deviceId);
                writer.flush();
                writer.close();
                outputStream.close();
            }
            catch(IOException e)
            {
                // Ignore
            }
            finally
            {
                if(outputStream != null)
                {
                    try
                    {
                        outputStream.close();
                    }
                    catch(IOException e)
                    {
                        // Ignore
                    }
                }
            }
        }
    }

    /**
     * Same as initializeEncryption.
     */
    public static void initEncryption(Context context)
    {
        initializeEncryption(context);
    }

    /**
     * Loads or creates the device id, reads the algorithm names, builds secretKey and runs the
     * one-time preference migration. The order matters because hashBytes, getTokenIv and the
     * migration all depend on the names and key set earlier in this method.
     */
    public static void initializeEncryption(Context context)
    {
        if(deviceId != null) return;

        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);

        deviceId = preferenceStore.getString(".device_id", "");
        boolean recreate = false;

        // Tries the preference first, then the external file, then a new UUID. A new UUID sets
        // recreate so the file is overwritten with it.
        if(deviceId.isEmpty())
        {
            // Look up the device ID stored on external storage
            String deviceIdTemp = null;

            String path = AppEnvironment.ROOT_EXTERNAL_DIRECTORY;
            if(!path.isEmpty())
            {
                String filePath = path + "/.deviceId";
                File file = new File(filePath);
                if(file.exists())
                {
                    try
                    {
                        FileInputStream inputStream = new FileInputStream(file);
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                        // Only the first line of the file is taken as the id.
                        Scanner scanner = new Scanner(inputStreamReader);
                        if(scanner.hasNextLine())
                        {
                            deviceIdTemp = scanner.nextLine();
                        }
                        scanner.close();
                        inputStreamReader.close();
                        inputStream.close();
                    }
                    catch(IOException e)
                    {
                        // Ignore
                    }
                }
            }

            if(deviceIdTemp != null && !deviceIdTemp.isEmpty())
            {
                // Found a device ID, store it in the preferences
                deviceId = deviceIdTemp;
                preferenceStore.putString(".device_id", deviceId);
            }

            if(deviceId.isEmpty())
            {
                deviceId = UUID.randomUUID().toString();
                preferenceStore.putString(".device_id", deviceId);
                recreate = true;
            }
        }
        // Called even when the id came from preferences, so a missing external file is recreated.
        // An existing file is rewritten only when a new UUID was generated.
        saveDeviceIdFile(deviceId, recreate);

        // These names must be set before the keystore block below, because getTokenIv and
        // hashBytes there derive IVs and hashes from them.
        cipherTransformation = context.getResources().getString(ResourceIds.c_method);
        legacyCipherTransformation = context.getResources().getString(ResourceIds.c_thumb_method);
        digestAlgorithm = context.getResources().getString(ResourceIds.h_method);
        legacyDigestAlgorithm = context.getResources().getString(ResourceIds.h_thumb_method);

        byte[] storedHashedKey = null;

        // Android supports secure hardware key storage from Android Marshmallow and up
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // The keystore key is looked up with the device id as its alias. The local secretKey
            // here is that keystore key, distinct from the static field assigned after this block.
            try
            {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                SecretKey secretKey = (SecretKey) keyStore.getKey(deviceId, null);
                if(secretKey == null)
                {
                    // A missing alias means a new AES key with CBC mode and PKCS7 padding is
                    // generated through ApiCompat's builder helpers.
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    ApiCompat.prepareKeyGeneration();
                    keyGenerator.init(ApiCompat.completeKeyBuilder(ApiCompat.configureKeyBuilder(
                            ApiCompat.createKeyBuilder(deviceId)
                                    .setBlockModes("CBC")
                                    .setEncryptionPaddings("PKCS7Padding")))
                            .build());
                    secretKey = keyGenerator.generateKey();
                    // Any stored crypt token was encrypted under a different keystore key and
                    // cannot be decrypted by the new one. Removing it forces a new token to be
                    // created below.
                    preferenceStore.remove(".crypt_token");
                }

                // KeyInfo reveals whether the key lives in secure hardware. Only then is the
                // keystore path used; otherwise storedHashedKey stays null and the derived key is
                // used.
                SecretKeyFactory factory = SecretKeyFactory.getInstance(secretKey.getAlgorithm(), "AndroidKeyStore");
                KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(secretKey, KeyInfo.class);

                // Check if secure hardware key storage is active
                if(keyInfo.isInsideSecureHardware())
                {
                    String key;
                    Cipher cipher = Cipher.getInstance(cipherTransformation);
                    String rawKey = preferenceStore.getString(".crypt_token", null);
                    if(rawKey != null && !rawKey.isEmpty())
                    {
                        // decryptWithCipher returns an empty string on failure, which is mapped to
                        // null so that a new token is generated.
                        key = decryptWithCipher(rawKey, cipher, secretKey, getTokenIv());
                        storedHashedKey = key.isEmpty() ? null : hashBytes(key);
                    }
                    if(storedHashedKey == null)
                    {
                        // A random UUID is the secret. Only its encrypted form is stored, and its
                        // digest becomes the key bytes. Example: token T gives key bytes hash(T),
                        // whose length matches the digest length.
                        key = UUID.randomUUID().toString();
                        rawKey = encryptWithCipher(key, cipher, secretKey, getTokenIv());
                        preferenceStore.putString(".crypt_token", rawKey);
                        storedHashedKey = hashBytes(key);
                    }
                }
            }
            catch(NoSuchAlgorithmException | NoSuchProviderException | InvalidKeySpecException | IOException | CertificateException | KeyStoreException | UnrecoverableKeyException | NoSuchPaddingException | InvalidAlgorithmParameterException e)
            {
                // Ignore
            }
        }

        // Any exception in the keystore block leaves storedHashedKey null and falls through to the
        // derived key.
        if(storedHashedKey != null)
        {
            secretKey = new SecretKeySpec(storedHashedKey, cipherTransformation);
        }
        else
        {
            try
            {
                // Derived key: the device id, application id and salt are joined with dashes,
                // hashed, Base64 encoded without line breaks, then hashed again. Example: "d", "a"
                // and "s" give hash(Base64(hash("d-a-s"))).
                String intermediate = deviceId + "-" + AppConfig.getInstance().applicationId + "-" + AppConfig.getInstance().keySalt;
                intermediate = Base64.encodeToString(hashBytes(intermediate), Base64.NO_WRAP);
                secretKey = new SecretKeySpec(hashBytes(intermediate), cipherTransformation);
            }
            catch(NoSuchAlgorithmException e)
            {
                // Ignore
            }
        }

        // PreferenceStore.getInt and putInt take the value first and the key second here. A stored
        // version below 1 runs the migration once and then records 1, so it does not run again.
        int migrationVersion = preferenceStore.getInt(0, ".c");
        if(migrationVersion < 1)
        {
            migrateEncryptedPreferences(context, preferenceStore, migrationVersion);
            preferenceStore.putInt(1, ".c");
        }
    }

    /**
     * Rebuilds the derived key under the legacy transformation and decrypts each stored value with
     * its purpose's IV. Each value is then written back encrypted with the current secretKey
     * through encryptToken, encryptGeneral or encryptPin. Missing values read as empty and stay
     * empty. A value that fails to decrypt comes back as an empty string and is stored that way.
     * The checksum code is stored as returned by AppEnvironment.getChecksumCode.
     */
    public static void migrateEncryptedPreferences(Context context, PreferenceStore preferenceStore,
                                                   int migrationVersion)
    {
        if(migrationVersion < 1)
        {
            try
            {
                // The device id is read from preferences again; initializeEncryption stored it
                // there before calling this method.
                String intermediate = preferenceStore.getString(".device_id", "") + "-" + AppConfig.getInstance().applicationId + "-" + AppConfig.getInstance().keySalt;
                intermediate = Base64.encodeToString(hashBytes(intermediate), Base64.NO_WRAP);
                SecretKeySpec secretKeySpec = new SecretKeySpec(hashBytes(intermediate), legacyCipherTransformation);
                Cipher cipher = Cipher.getInstance(legacyCipherTransformation);

                String decrypted = decryptWithCipher(preferenceStore.getString(".token", ""), cipher, secretKeySpec, getTokenIv());
                String encrypted = encryptToken(decrypted);
                preferenceStore.putString(".token", encrypted);

                decrypted = decryptWithCipher(preferenceStore.getString(".token_secret", ""), cipher, secretKeySpec, getTokenIv());
                encrypted = encryptToken(decrypted);
                preferenceStore.putString(".token_secret", encrypted);

                decrypted = decryptWithCipher(preferenceStore.getString(".push_token", ""), cipher, secretKeySpec, getGeneralIv());
                encrypted = encryptGeneral(decrypted);
                preferenceStore.putString(".push_token", encrypted);

                decrypted = decryptWithCipher(preferenceStore.getString(".user_id", ""), cipher, secretKeySpec, getGeneralIv());
                encrypted = encryptGeneral(decrypted);
                preferenceStore.putString(".user_id", encrypted);

                decrypted = decryptWithCipher(preferenceStore.getString(".last_picked_profile_photo", ""), cipher, secretKeySpec, getGeneralIv());
                encrypted = encryptGeneral(decrypted);
                preferenceStore.putString(".last_picked_profile_photo", encrypted);

                decrypted = decryptWithCipher(preferenceStore.getString(".email_last_used", ""), cipher, secretKeySpec, getGeneralIv());
                encrypted = encryptGeneral(decrypted);
                preferenceStore.putString(".email_last_used", encrypted);

                decrypted = decryptWithCipher(preferenceStore.getString(".login_domain", ""), cipher, secretKeySpec, getGeneralIv());
                encrypted = encryptGeneral(decrypted);
                preferenceStore.putString(".login_domain", encrypted);

                decrypted = decryptWithCipher(preferenceStore.getString(".saml_domain_last_used", ""), cipher, secretKeySpec, getGeneralIv());
                encrypted = encryptGeneral(decrypted);
                preferenceStore.putString(".saml_domain_last_used", encrypted);

                decrypted = decryptWithCipher(preferenceStore.getString(".saml_user_last_used", ""), cipher, secretKeySpec, getGeneralIv());
                encrypted = encryptGeneral(decrypted);
                preferenceStore.putString(".saml_user_last_used", encrypted);

                decrypted = decryptWithCipher(preferenceStore.getString(".pin_code", ""), cipher, secretKeySpec, getPinIv());
                encrypted = encryptPin(decrypted);
                preferenceStore.putString(".pin_code", encrypted);

                encrypted = AppEnvironment.getChecksumCode(context);
                preferenceStore.putString(".checksum_code", encrypted);
            }
            catch(NoSuchAlgorithmException | NoSuchPaddingException e)
            {
                // Need to start from scratch
                preferenceStore.remove(".token");
                preferenceStore.remove(".token_secret");
                preferenceStore.remove(".push_token");
                preferenceStore.remove(".user_id");
                preferenceStore.remove(".last_picked_profile_photo");
                preferenceStore.remove(".email_last_used");
                preferenceStore.remove(".login_domain");
                preferenceStore.remove(".saml_domain_last_used");
                preferenceStore.remove(".saml_user_last_used");
                preferenceStore.remove(".pin_code");
            }
        }
    }

    /**
     * Holds pinLock so that PIN encryption calls do not interleave with each other while using the
     * PIN IV.
     */
    public static String encryptPin(String data)
    {
        synchronized(pinLock)
        {
            return ChatHelper.encryptString(data, getPinIv());
        }
    }

    /**
     * Same as encryptPin.
     */
    public static String encodePin(String data)
    {
        return encryptPin(data);
    }

    /**
     * Encrypts with the token IV under tokenLock; used for the token and token secret preferences.
     */
    public static String encryptToken(String data)
    {
        synchronized(tokenLock)
        {
            return ChatHelper.encryptString(data, getTokenIv());
        }
    }

    /**
     * Encrypts with the general IV under generalLock.
     */
    public static String encryptGeneral(String data)
    {
        synchronized(generalLock)
        {
            return ChatHelper.encryptString(data, getGeneralIv());
        }
    }

    /**
     * Encrypts with the shared cipher and the static secretKey. Exceptions are posted as an
     * ExceptionMessage on the default EventDispatcher and an empty string is returned, so callers
     * see the same result for a failure as for empty input.
     */
    public static String encryptString(String data, IvParameterSpec iv)
    {
        try
        {
            Cipher cipher = ChatHelper.getCipher();
            return ChatHelper.encryptWithCipher(data, cipher, secretKey, iv);
        }
        catch(NoSuchAlgorithmException | NoSuchPaddingException | RuntimeException e)
        {
            EventDispatcher.getDefault().post(new ExceptionMessage(e));
        }
        return "";
    }

    /**
     * Encrypts the UTF-8 bytes and returns them Base64 encoded without line breaks. Null or empty
     * input returns an empty string without touching the cipher. A null IV becomes an
     * InvalidKeyException, which is caught, posted and answered with an empty string.
     */
    public static String encryptWithCipher(String data, Cipher cipher,
                                           SecretKey secretKey, IvParameterSpec iv)
    {
        // String literals are interned, so this block and the one in decryptWithCipher lock the
        // same object and cannot run at the same time.
        synchronized("b")
        {
            if(data == null || data.isEmpty()) return "";

            try
            {
                if(iv != null)
                {
                    // Re-initializing on every call resets the cipher with this key and IV, so
                    // earlier use of the shared instance does not affect the result.
                    cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
                }
                else
                {
                    throw new InvalidKeyException("Iv is null on encrypt");
                }
                byte[] bytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(bytes, Base64.NO_WRAP);
            }
            catch(InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException | RuntimeException e)
            {
                EventDispatcher.getDefault().post(new ExceptionMessage(e));
            }
        }

        return "";
    }

    /**
     * Decrypts with the token IV under tokenLock; the inverse of encryptToken.
     */
    public static String decryptToken(String data)
    {
        synchronized(tokenLock)
        {
            return ChatHelper.decryptString(data, getTokenIv());
        }
    }

    /**
     * Paths planned for removal are stored encrypted with encryptGeneral; this gives the path back.
     */
    public static String resolvePath(String storedPath)
    {
        return decryptGeneral(storedPath);
    }

    /**
     * Decrypts with the general IV under generalLock; the inverse of encryptGeneral.
     */
    public static String decryptGeneral(String data)
    {
        synchronized (generalLock)
        {
            return ChatHelper.decryptString(data, getGeneralIv());
        }
    }

    /**
     * Inverse of encryptString, with the same shared cipher, static key and error reporting; it
     * returns an empty string when decryption fails.
     */
    public static String decryptString(String data, IvParameterSpec iv)
    {
        try
        {
            Cipher cipher = getCipher();
            return decryptWithCipher(data, cipher, secretKey, iv);
        }
        catch(NoSuchAlgorithmException | NoSuchPaddingException | RuntimeException e)
        {
            EventDispatcher.getDefault().post(new ExceptionMessage(e));
        }
        return "";
    }

    /**
     * Decodes Base64 without line breaks, decrypts, and reads the bytes as UTF-8. Malformed Base64
     * raises IllegalArgumentException, and a wrong key or IV usually surfaces as
     * BadPaddingException. Both are caught, posted on the EventDispatcher and answered with an
     * empty string, as is null or empty input.
     */
    public static String decryptWithCipher(String data, Cipher cipher,
                                           SecretKey secretKey, IvParameterSpec iv)
    {
        synchronized("b")
        {
            if(data == null || data.isEmpty()) return "";

            try
            {
                if(iv != null)
                {
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
                }
                else
                {
                    throw new InvalidKeyException("Iv is null on decrypt");
                }
                byte[] decodedString = Base64.decode(data, Base64.NO_WRAP);
                return new String(cipher.doFinal(decodedString), StandardCharsets.UTF_8);
            }
            catch (InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException | RuntimeException e)
            {
                EventDispatcher.getDefault().post(new ExceptionMessage(e));
            }
        }

        return "";
    }

    /**
     * Returns the same object when it is already Spannable, so spans added later land on the
     * caller's instance. Anything else is copied as plain text, dropping any spans it carried.
     */
    public static Spannable toSpannable(CharSequence charSequence)
    {
        if(charSequence instanceof Spannable)
        {
            return (Spannable) charSequence;
        }
        return Spannable.Factory.getInstance().newSpannable(charSequence.toString());
    }

    /**
     * Wraps the whole input as a new spannable and bolds the range from start to end, as clamped
     * by setSpanSafe.
     */
    public static Spannable createBoldSpannable(int start, int end, String input)
    {
        return applyStyleSpan(Spannable.Factory.getInstance().newSpannable(input), Typeface.BOLD, start, end);
    }

    /**
     * Adds a StyleSpan of the given Typeface style and returns the spannable. Because toSpannable
     * does not copy a Spannable, the input itself is changed.
     */
    public static Spannable applyStyleSpan(Spannable baseSpannable, int style, int start, int end)
    {
        Spannable spannable = toSpannable(baseSpannable);
        ChatHelper.setSpanSafe(spannable, new StyleSpan(style), start, end);
        return spannable;
    }

    /**
     * Colors the range with a ForegroundColorSpan. The toSpannable call returns its argument
     * unchanged here, since the value is already Spannable.
     */
    public static Spannable createForegroundSpannable(int color, int start, int end, String input)
    {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(input);
        spannable = ChatHelper.toSpannable(spannable);
        ChatHelper.setSpanSafe(spannable, new ForegroundColorSpan(color), start, end);
        return spannable;
    }

    /**
     * Same as addImageSpan.
     */
    public static void insertDrawableSpan(Resources resources, Spannable spannable, int drawableId,
                                          int start, int end, int width, int height)
    {
        addImageSpan(resources, spannable, drawableId, start, end, width, height);
    }

    /**
     * Replaces the range with the drawable, scaled to width by height pixels through its bounds.
     * On API 22 and up the theme-aware getDrawable is called with no theme. A null drawable leaves
     * the text unchanged.
     */
    public static void addImageSpan(Resources resources, Spannable spannable, int drawableId,
                                    int start, int end, int width, int height)
    {
        Drawable drawable;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            drawable = resources.getDrawable(drawableId, null);
        }
        else
        {
            drawable = resources.getDrawable(drawableId);
        }
        if(drawable == null) return;

        drawable.setBounds(0, 0, width, height);
        setSpanSafe(spannable, new ImageSpan(drawable), start, end);
    }

    /**
     * Adds a background color span on each occurrence of each space-separated query term whose
     * start lies in [start, end). Text and query are lowercased with one fixed locale, so case is
     * ignored the same way on both sides.
     */
    public static Spannable highlightSearchTerms(Context context, CharSequence text, String query,
                                                 int start, int end)
    {
        Spannable spannable = toSpannable(text);
        if(query == null) return spannable;
        if(query.isEmpty()) return spannable;

        Locale locale = Locale.FRENCH;
        String lowerText = spannable.toString().toLowerCase(locale);
        // Splitting on a single space gives empty terms for repeated spaces. Such a term matches
        // everywhere, but each of its spans is zero length and setSpanSafe skips it.
        String[] terms = query.toLowerCase(locale).split(" ");
        for(int termIndex = 0; termIndex < terms.length; termIndex++)
        {
            String term = terms[termIndex];
            if(lowerText.contains(term))
            {
                // Cycle through the five highlight colors
                int colorIndex = termIndex % 5;
                int color;
                if(colorIndex == 0)
                {
                    color = getColorCompat(context.getResources(), R.color.text_highlight_1);
                }
                else if(colorIndex == 1)
                {
                    color = getColorCompat(context.getResources(), R.color.text_highlight_2);
                }
                else if(colorIndex == 2)
                {
                    color = getColorCompat(context.getResources(), R.color.text_highlight_3);
                }
                else if(colorIndex == 3)
                {
                    color = getColorCompat(context.getResources(), R.color.text_highlight_4);
                }
                else
                {
                    color = getColorCompat(context.getResources(), R.color.text_highlight_5);
                }
                // Searching again from index + 1 finds overlapping matches. Example: "banana" with
                // term "ana", start 0 and end 6 yields spans 1 to 4 and 3 to 6. A span may run
                // past end when its match starts before it.
                for(int index = lowerText.indexOf(term, start); index != -1 && index < end;
                    index++, index = lowerText.indexOf(term, index))
                {
                    setSpanSafe(spannable, new BackgroundColorSpan(color), index, term.length() + index);
                }
            }
        }
        return spannable;
    }

    /**
     * Turns a message into one line of at most 1024 chars. Every emoji placeholder known to the
     * emoji database is deleted, then newlines are removed, then the result is cut. Example: a
     * 1500-char message keeps its first 1024 chars. Null gives an empty string.
     */
    public static String sanitizeMessageText(Context context, String message)
    {
        if(message == null) return "";

        EmojiDatabase emojiDatabase = EmojiDatabase.getInstance(context);
        // The code index is loaded on demand because it is needed to list the placeholders.
        if(emojiDatabase.codeIndex == null)
        {
            emojiDatabase.loadEmojis();
        }
        for(String key : emojiDatabase.codeIndex.keySet())
        {
            String placeHolder = EmojiDatabase.getPlaceholder(key);
            message = message.replace(placeHolder, "");
        }

        message = message.replace("\n", "");
        if(message.length() > 1024)
        {
            message = message.substring(0, 1024);
        }
        return message;
    }

    /**
     * Replaces mention tags with names, then bolds each replaced range in a new spannable built
     * from the resulting string.
     */
    public static Spannable formatMessageText(Context context, String text, Account account)
    {
        Spannable base = Spannable.Factory.getInstance().newSpannable(text);
        ArrayList<int[]> ranges = new ArrayList<>();
        String replaced = replaceMentionTags(context, base.toString(), account, ranges);

        base = Spannable.Factory.getInstance().newSpannable(replaced);

        for(int[] range : ranges)
        {
            // Only two-element start and end pairs are applied as bold ranges.
            if(range.length == 2)
            {
                base = applyStyleSpan(base, Typeface.BOLD, range[0], range[1]);
            }
        }

        return base;
    }

    /**
     * Builds the display text for a message. Deleted messages and each system event type get a
     * resource text with names bolded. Request messages get a header chosen by role and answer,
     * followed by the message. Other messages get formatted body text, optionally with the sender
     * name in front, plus lifespan, location and attachment lines for notifications. Emoji
     * replacement is applied only when forNotification is false, in the request and plain
     * branches.
     */
    public static CharSequence getMessageText(Context context, MessageData messageData,
                                              boolean prependName, boolean forNotification)
    {
        UserInfo userInfo;
        try
        {
            userInfo = messageData.getUser();
        }
        catch(MissingModelException e)
        {
            return Spannable.Factory.getInstance().newSpannable(messageData.getMessage());
        }
        String userName = getUserName(context, userInfo);

        CharSequence fullText = null;
        if(messageData.isDeleted())
        {
            String withoutDeleted = context.getResources().getString(ResourceIds.hash_880716cb98f72f29ed9ec63a4b9054d0);
            String withDeleted = StringUtils.concatThree(withoutDeleted,
                    " ", userName);
            // The bold range covers the user name at the end. Example: a 10-char resource text, a
            // space and "Ann" make a 14-char string bolded from 11 to 14.
            fullText = ChatHelper.createBoldSpannable(withDeleted.length() - userName.length(),
                    withDeleted.length(), withDeleted);
        }
        else if(messageData.getType() == MessageType.CHANGED_MEMBERS)
        {
            MessagePayload payloadAdded = messageData.getMessagePayload(MessagePayloadType.USERS_ADDED_TO_CHAT);
            MessagePayload payloadRemoved = messageData.getMessagePayload(MessagePayloadType.USERS_REMOVED_FROM_CHAT);

            StringBuilder fullTextSb = new StringBuilder();

            ArrayList<MessagePayloadUser> addedPayloadUsers = new ArrayList<>();
            if(payloadAdded != null)
            {
                addedPayloadUsers.addAll(payloadAdded.getMessagePayloadUsers());
            }

            ArrayList<MessagePayloadUser> removedPayloadUsers = new ArrayList<>();
            if(payloadRemoved != null)
            {
                removedPayloadUsers.addAll(payloadRemoved.getMessagePayloadUsers());
            }

            // A single removed user who is also the sender is shown as that user leaving rather
            // than as a removal.
            boolean sameUsers = false;
            if(removedPayloadUsers.size() == 1)
            {
                try
                {
                    if(removedPayloadUsers.get(0).getUser().getId() == userInfo.getId())
                    {
                        sameUsers = true;
                    }
                }
                catch(MissingModelException e)
                {
                    // Not the same user
                }
            }

            if(sameUsers)
            {
                String textSame = StringUtils.concatThree(userName, " ",
                        context.getResources().getString(AppConfig2.getInstance().leftChatText));
                fullText = ChatHelper.createBoldSpannable(0, userName.length(), textSame);
            }
            else if(addedPayloadUsers.size() > 0 || removedPayloadUsers.size() > 0)
            {
                // Ranges are recorded while the text is appended, with previousAdd tracking the
                // builder length so each range lines up with its name.
                ArrayList<StyleRange> styles = new ArrayList<>();

                // Equals Typeface.BOLD, whose value is 1.
                int bold = 1;

                int previousAdd = 0;
                if(addedPayloadUsers.size() > 0)
                {
                    boolean first = true;
                    for(MessagePayloadUser payloadUser : addedPayloadUsers)
                    {
                        UserInfo payloadUserInfo = null;
                        try
                        {
                            payloadUserInfo = payloadUser.getUser();
                        }
                        catch(MissingModelException e)
                        {
                            // skip
                        }

                        // A user that could not be loaded gives an empty name, which still adds
                        // its separator and a zero-length range.
                        String name = getUserName(context, payloadUserInfo);
                        int length = name.length();
                        if(first)
                        {
                            styles.add(new StyleRange(bold, previousAdd, previousAdd + length));
                            fullTextSb.append(name);
                            previousAdd += length;
                            first = false;
                        }
                        else
                        {
                            // Names after the first are preceded by ", ", so their range starts
                            // two chars later. Example: Ann then Bob gives ranges 0 to 3 and 5 to
                            // 8, and previousAdd ends at 8.
                            styles.add(new StyleRange(bold, previousAdd + 2, previousAdd + 2 + length));
                            fullTextSb.append(", ").append(name);
                            previousAdd += 2 + length;
                        }
                    }
                    // The connecting text is wrapped in spaces, and previousAdd advances by its
                    // full length so the next names keep correct offsets.
                    String andBefore = " " + context.getResources().getString(AppConfig2.getInstance().addedByText) + " ";
                    fullTextSb = new StringBuilder(StringUtils.concatTwo(fullTextSb.toString(), andBefore));
                    previousAdd += andBefore.length();
                }

                if(removedPayloadUsers.size() > 0)
                {
                    boolean first = true;
                    for(MessagePayloadUser payloadUser : removedPayloadUsers)
                    {
                        UserInfo payloadUserInfo = null;
                        try
                        {
                            payloadUserInfo = payloadUser.getUser();
                        }
                        catch(MissingModelException e)
                        {
                            // skip
                        }
                        String name = getUserName(context, payloadUserInfo);

                        int length = name.length();
                        if(first)
                        {
                            styles.add(new StyleRange(bold, previousAdd, previousAdd + length));
                            fullTextSb.append(name);
                            previousAdd += length;
                            first = false;
                        }
                        else
                        {
                            styles.add(new StyleRange(bold, previousAdd + 2, previousAdd + 2 + length));
                            fullTextSb.append(", ").append(name);
                            previousAdd += 2 + length;
                        }
                    }
                    // Same as the added-users case, with the removed text as connector. When users
                    // were both added and removed, both lists appear, added first.
                    String andBefore = " " + context.getResources().getString(AppConfig2.getInstance().removedByText) + " ";

                    fullTextSb = new StringBuilder(StringUtils.concatTwo(fullTextSb.toString(), andBefore));
                    previousAdd += andBefore.length();
                }

                // The sender name always ends the sentence and is bolded too.
                styles.add(new StyleRange(bold, previousAdd, previousAdd + userName.length()));
                fullTextSb.append(userName);

                String fullTextString = fullTextSb.toString();
                Spannable spannable = ChatHelper.toSpannable(Spannable.Factory.getInstance().newSpannable(fullTextString));
                fullText = spannable;

                for(StyleRange range : styles)
                {
                    spannable = ChatHelper.applyStyleSpan(spannable, range.style, range.start, range.end);
                    fullText = spannable;
                }
            }
        }
        else if(messageData.getType() == MessageType.CHANGED_SUBJECT)
        {
            String changed = context.getResources().getString(AppConfig2.getInstance().changedSubjectText);
            String from = context.getResources().getString(ResourceIds.hash_276c1ea5dcb672ac804e727e8d9b3e36);
            String to = context.getResources().getString(ResourceIds.hash_0d42d868fe5e115b28a47e5b3aa5f9b6);

            String oldSubject = "";
            String newSubject = "";

            MessagePayload payload = messageData.getMessagePayload(MessagePayloadType.THREAD_SUBJECT_CHANGED);
            if(payload != null)
            {
                oldSubject = payload.getOldSubject();
                newSubject = payload.getNewSubject();
            }
            String fullTextSubject = userName + " " + changed + " " + from + " '" + oldSubject + "' "
                    + to + " '" + newSubject + "'";
            // Bold the user name, the old subject and the new subject
            int oldStart = userName.length() + changed.length() + from.length() + 4;
            int oldEnd = oldStart + oldSubject.length();
            int newStart = oldEnd + to.length() + 4;
            int newEnd = newStart + newSubject.length();
            Spannable spanUserName = ChatHelper.createBoldSpannable(0, userName.length(), fullTextSubject);
            Spannable spanOldSubject = ChatHelper.applyStyleSpan(spanUserName, Typeface.BOLD, oldStart, oldEnd);
            fullText = ChatHelper.applyStyleSpan(spanOldSubject, Typeface.BOLD, newStart, newEnd);
        }
        else if(messageData.getType() == MessageType.CLOSED_CHAT)
        {
            // The user name follows the resource text, so the bold range is counted back from the
            // end.
            String deletedMessage = StringUtils.concatThree(context.getResources().getString(
                    AppConfig2.getInstance().closedChatText), " ", userName);
            fullText = ChatHelper.createBoldSpannable(deletedMessage.length() - userName.length(),
                    deletedMessage.length(), deletedMessage);
        }
        else if(messageData.getType() == MessageType.CHANGED_SETTINGS)
        {
            // Settings changes here and group code changes below both bold the name at the start
            // of "name text".
            int boldLength = userName.length();
            String textOptions = StringUtils.concatThree(userName, " ", context.getResources().getString(
                    ResourceIds.hash_584dc0a2f513fb545bcdb1621edc8b51));
            fullText = ChatHelper.createBoldSpannable(0, boldLength, textOptions);
        }
        else if(messageData.getType() == MessageType.CHANGED_GROUP_CHAT_CODE)
        {
            String boldName = userName;
            String textOptions = StringUtils.concatThree(userName, " ", context.getResources().getString(
                    AppConfig2.getInstance().changedGroupCodeText));
            fullText = ChatHelper.createBoldSpannable(0, boldName.length(), textOptions);
        }
        else if(messageData.getType() == MessageType.CONFERENCE_STARTED)
        {
            String baseText;
            // The resource is chosen by whether the app is in meeting mode, call mode or neither.
            if(AppEnvironment.isMeetingMode(context))
            {
                baseText = context.getResources().getString(ResourceIds.hash_1b0ceeb83349126e11ab11c65b67c09b);
            }
            else if(AppEnvironment.isCallMode(context))
            {
                baseText = context.getResources().getString(ResourceIds.hash_62566a24cc12eaed496daeebd40980a7);
            }
            else
            {
                baseText = context.getResources().getString(ResourceIds.hash_0c3f64892530665820fda45834079fb0);
            }
            // Notifications get a fixed prefix before the text.
            if(forNotification)
            {
                baseText = org.bouncycastle.crypto.io.StringHelper.concat("\uD83D\uDCF9 ", baseText);
            }

            ArrayList<int[]> ranges = new ArrayList<>();
            // Each %%username%% placeholder is replaced with the sender name, and each replacement
            // range is then bolded.
            String finalText = replaceAllMatches(baseText, "%%username%%", userName, ranges);
            Spannable spannable = ChatHelper.toSpannable(Spannable.Factory.getInstance().newSpannable(finalText));
            fullText = spannable;
            for(int[] range : ranges)
            {
                if(range.length == 2)
                {
                    spannable = ChatHelper.applyStyleSpan(spannable, Typeface.BOLD, range[0], range[1]);
                    fullText = spannable;
                }
            }
        }
        else if(messageData.getType() == MessageType.CONFERENCE_ENDED)
        {
            // The ended, joined, left, rejected and recording branches below use the same
            // placeholder substitution and bolding as the started branch. Each has a single
            // resource text and no notification prefix.
            String baseText = context.getResources().getString(ResourceIds.hash_8ba4033c02a83beb0e483069a81ef73c);
            ArrayList<int[]> ranges = new ArrayList<>();
            String finalText = replaceAllMatches(baseText, "%%username%%", userName, ranges);
            Spannable spannable = ChatHelper.toSpannable(Spannable.Factory.getInstance().newSpannable(finalText));
            fullText = spannable;
            for(int[] range : ranges)
            {
                if(range.length == 2)
                {
                    spannable = ChatHelper.applyStyleSpan(spannable, Typeface.BOLD, range[0], range[1]);
                    fullText = spannable;
                }
            }
        }
        else if(messageData.getType() == MessageType.CONFERENCE_JOINED)
        {
            String baseText = context.getResources().getString(ResourceIds.hash_54afb03432867b4f0c6a0f2f52c34f27);
            ArrayList<int[]> ranges = new ArrayList<>();
            String finalText = replaceAllMatches(baseText, "%%username%%", userName, ranges);
            Spannable spannable = ChatHelper.toSpannable(Spannable.Factory.getInstance().newSpannable(finalText));
            fullText = spannable;
            for(int[] range : ranges)
            {
                if(range.length == 2)
                {
                    spannable = ChatHelper.applyStyleSpan(spannable, Typeface.BOLD, range[0], range[1]);
                    fullText = spannable;
                }
            }
        }
        else if(messageData.getType() == MessageType.CONFERENCE_LEFT)
        {
            String baseText = context.getResources().getString(ResourceIds.hash_855a3cb17c9dc9f09992eac4fd9f5aa4);
            ArrayList<int[]> ranges = new ArrayList<>();
            String finalText = replaceAllMatches(baseText, "%%username%%", userName, ranges);
            Spannable spannable = ChatHelper.toSpannable(Spannable.Factory.getInstance().newSpannable(finalText));
            fullText = spannable;
            for(int[] range : ranges)
            {
                if(range.length == 2)
                {
                    spannable = ChatHelper.applyStyleSpan(spannable, Typeface.BOLD, range[0], range[1]);
                    fullText = spannable;
                }
            }
        }
        else if(messageData.getType() == MessageType.CONFERENCE_REJECTED)
        {
            String baseText = context.getResources().getString(ResourceIds.hash_a0d447d4a72e483186b25b494d5f4e97);
            ArrayList<int[]> ranges = new ArrayList<>();
            String finalText = replaceAllMatches(baseText, "%%username%%", userName, ranges);
            Spannable spannable = ChatHelper.toSpannable(Spannable.Factory.getInstance().newSpannable(finalText));
            fullText = spannable;
            for(int[] range : ranges)
            {
                if(range.length == 2)
                {
                    spannable = ChatHelper.applyStyleSpan(spannable, Typeface.BOLD, range[0], range[1]);
                    fullText = spannable;
                }
            }
        }
        else if(messageData.getType() == MessageType.CONFERENCE_RECORDING_STARTED)
        {
            String baseText = context.getResources().getString(ResourceIds.hash_851334766668f8b5b6b44c07a703da45);
            ArrayList<int[]> ranges = new ArrayList<>();
            String finalText = replaceAllMatches(baseText, "%%username%%", userName, ranges);
            Spannable spannable = ChatHelper.toSpannable(Spannable.Factory.getInstance().newSpannable(finalText));
            fullText = spannable;
            for(int[] range : ranges)
            {
                if(range.length == 2)
                {
                    spannable = ChatHelper.applyStyleSpan(spannable, Typeface.BOLD, range[0], range[1]);
                    fullText = spannable;
                }
            }
        }
        else if(messageData.getType() == MessageType.CONFERENCE_RECORDING_STOPPED)
        {
            String baseText = context.getResources().getString(ResourceIds.hash_55471310fcf4b759973f0269868c1410);
            ArrayList<int[]> ranges = new ArrayList<>();
            String finalText = replaceAllMatches(baseText, "%%username%%", userName, ranges);
            Spannable spannable = ChatHelper.toSpannable(Spannable.Factory.getInstance().newSpannable(finalText));
            fullText = spannable;
            for(int[] range : ranges)
            {
                if(range.length == 2)
                {
                    spannable = ChatHelper.applyStyleSpan(spannable, Typeface.BOLD, range[0], range[1]);
                    fullText = spannable;
                }
            }
        }
        else if(messageData.getType() == MessageType.REQUEST_VERIFICATION
                || messageData.getType() == MessageType.REQUEST_QUESTION)
        {
            // A request needs the chat's account to know whether the request targets this user. A
            // missing chat, account or REQUEST payload returns the raw message.
            Chat chat = null;
            try
            {
                chat = messageData.getChat();
            }
            catch(MissingModelException e)
            {
                return Spannable.Factory.getInstance().newSpannable(messageData.getMessage());
            }

            Account account = null;

            try
            {
                account = chat.getAccount();
            }
            catch(MissingModelException e)
            {
                return Spannable.Factory.getInstance().newSpannable(messageData.getMessage());
            }

            MessagePayload requestPayload = messageData.getMessagePayload(MessagePayloadType.REQUEST);
            if(requestPayload == null)
                return Spannable.Factory.getInstance().newSpannable(messageData.getMessage());

            List<MessagePayloadUser> payloadUsers = requestPayload.getMessagePayloadUsers();

            boolean toThisUser = false;

            // Decides which text variant non-owners see.
            toThisUser = requestPayload.isTargetedByRequest(account.getJid());

            String baseText = null;

            if(messageData.getType() == MessageType.REQUEST_VERIFICATION)
            {
                List<MessagePayloadAnswer> answers = requestPayload.getMessagePayloadAnswers();
                MessagePayloadAnswer answer = null;
                // Only the first answer counts. An answer text equal to "accepted" picks the
                // accepted variant, and any other text picks the third.
                if(!answers.isEmpty())
                {
                    answer = answers.get(0);
                }
                // The text depends on whether this user sent the request, is one of its targets,
                // or is neither.
                if(messageData.isOwner())
                {
                    if(answer == null)
                    {
                        baseText = context.getResources().getString(ResourceIds.hash_cdb76b97b25daf4483054b3ff964af83);
                    }
                    else if(answer.getAnswer().equals("accepted"))
                    {
                        baseText = context.getResources().getString(ResourceIds.hash_542fe8d75bd7c233d1e92a548cedada8);
                    }
                    else
                    {
                        baseText = context.getResources().getString(ResourceIds.hash_3b4563fcabcbdc4babea1099dc821917);
                    }
                }
                else if(toThisUser)
                {
                    if(answer == null)
                    {
                        baseText = context.getResources().getString(ResourceIds.hash_daf97310467a0051e83fd602e2896e47);
                    }
                    else if(answer.getAnswer().equals("accepted"))
                    {
                        baseText = context.getResources().getString(ResourceIds.hash_4663aa83383927f583536dada1162407);
                    }
                    else
                    {
                        baseText = context.getResources().getString(ResourceIds.hash_a5df827007e2783f82ac27a13a8c7405);
                    }
                }
                else
                {
                    if(answer == null)
                    {
                        baseText = context.getResources().getString(ResourceIds.hash_cfa21dfada2c3bdeaa202d9e5fd27ff3);
                    }
                    else if(answer.getAnswer().equals("accepted"))
                    {
                        baseText = context.getResources().getString(ResourceIds.hash_07b8efdd1607a4252ffa47f785c8d10f);
                    }
                    else
                    {
                        baseText = context.getResources().getString(ResourceIds.hash_918be59417351fda1ea0a99b8f137425);
                    }
                }
            }
            else if(messageData.isOwner())
            {
                String format = context.getResources().getString(ResourceIds.hash_9e85b93df6da02acdb2a37de58f8f8fd);
                // Owner and onlooker headers end with a colon and a blank line, ahead of the
                // message body appended later.
                baseText = format + ":\n\n";
            }
            else if(toThisUser && payloadUsers.size() == 1)
            {
                // A sole target sees just the sender name and a colon before the message.
                String format = "%%fromUsername%%: ";
                baseText = format;
            }
            else
            {
                String format = context.getResources().getString(ResourceIds.hash_383b8be6ff899e4c7679cba5fc9f90e0);
                baseText = format + ":\n\n";
            }

            ArrayList<int[]> ranges = new ArrayList<>();
            // Placeholders are filled in a fixed order into one ranges list. replaceRange shifts
            // ranges already recorded when a later replacement changes the text length before
            // them.
            if(baseText.contains("%%fromUsername%%"))
            {
                UserInfo fromUser = null;
                try
                {
                    fromUser = messageData.getUser();
                }
                catch(MissingModelException e)
                {
                    // Ignore
                }
                baseText = replaceAllMatches(baseText, "%%fromUsername%%", getUserName(context, fromUser), ranges);
            }
            if(baseText.contains("%%toUsername%%"))
            {
                // Collects the names of all request targets, with an empty string for any whose
                // user could not be loaded.
                ArrayList<String> toNames = new ArrayList<>();
                for(MessagePayloadUser payloadUser : payloadUsers)
                {
                    UserInfo payloadUserInfo = null;
                    try
                    {
                        payloadUserInfo = payloadUser.getUser();
                    }
                    catch(MissingModelException e)
                    {
                        // Ignore
                    }
                    toNames.add(getUserName(context, payloadUserInfo));
                }

                String toName = "";
                // With no targets, a question gets its own resource text and other types fall
                // through to the generic fallback below. Several names are joined with ", ", for
                // example "Ann, Bob".
                if(toNames.isEmpty())
                {
                    if(messageData.getType() == MessageType.REQUEST_QUESTION)
                    {
                        toName = context.getResources().getString(ResourceIds.hash_7cfb8c961a934c2c0e028f043024de1f);
                    }
                }
                else if(toNames.size() == 1)
                {
                    toName = toNames.get(0);
                }
                else
                {
                    for(String singleText : toNames)
                    {
                        if(!toName.isEmpty())
                        {
                            toName += ", ";
                        }
                        toName = StringUtils.concatTwo(toName, singleText);
                    }
                }
                if(toName == null || toName.isEmpty())
                {
                    toName = context.getResources().getString(ResourceIds.hash_a5e87fcdef7bb2350ef2de69fc37f888);
                }
                baseText = replaceAllMatches(baseText, "%%toUsername%%", toName, ranges);
            }
            if(baseText.contains("%%idpTitle%%"))
            {
                IdentityProvider identityProvider = null;
                try
                {
                    identityProvider = requestPayload.getIdentityProvider();
                }
                catch(MissingModelException e)
                {
                    // Ignore
                }

                String idpName = null;
                // The title comes from the identity provider model when it loads, otherwise from
                // the title stored in the payload. A resource text covers both being empty.
                if(identityProvider != null)
                {
                    idpName = identityProvider.getTitle();
                }
                else
                {
                    idpName = requestPayload.getIdpTitle();
                }
                if(idpName == null || idpName.isEmpty())
                {
                    idpName = context.getResources().getString(ResourceIds.hash_9bb1ba6125ea129e940634187d7fe3eb);
                }
                baseText = replaceAllMatches(baseText, "%%idpTitle%%", idpName, ranges);
            }

            Spannable spannable = ChatHelper.toSpannable(Spannable.Factory.getInstance().newSpannable(baseText));
            fullText = spannable;

            for(int[] range : ranges)
            {
                if(range.length == 2)
                {
                    spannable = ChatHelper.applyStyleSpan(spannable, Typeface.BOLD, range[0], range[1]);
                    fullText = spannable;
                }
            }

            // The message body is formatted separately, with mention tags resolved for the
            // account, and appended after the header.
            String message = messageData.getMessage();
            if(!message.isEmpty())
            {
                fullText = TextUtils.concat(fullText, formatMessageText(context,
                        message, account));
            }

            if(!forNotification)
            {
                EmojiDatabase emojiDatabase = EmojiDatabase.getInstance(context);
                Spannable withEmojis = emojiDatabase.replaceEmojis(fullText);
                fullText = withEmojis;
            }
        }
        else
        {
            // Regular messages: the body is formatted, and notifications get extra lines appended.
            Chat chat = null;
            try
            {
                chat = messageData.getChat();
            }
            catch(MissingModelException e)
            {
                return Spannable.Factory.getInstance().newSpannable(messageData.getMessage());
            }

            Account account = null;
            try
            {
                account = chat.getAccount();
            }
            catch(MissingModelException e)
            {
                return Spannable.Factory.getInstance().newSpannable(messageData.getMessage());
            }

            String message = messageData.getMessage();
            Spannable messageWithNoEmoji;
            // An empty body without a name prefix produces an empty spannable.
            if(message.length() > 0 || prependName)
            {
                // Carriage returns become newlines, so "\r\n" becomes two newlines.
                message = message.replace('\r', '\n');
                if(prependName)
                {
                    // Mention tags are resolved on the full prefixed string, and the "name: "
                    // prefix is then bolded from 0.
                    String nameFormatted = StringUtils.concatTwo(userName, ": ");
                    message = nameFormatted + message;
                    Spannable formatted = formatMessageText(context, message, account);
                    formatted = applyStyleSpan(formatted, Typeface.BOLD, 0, nameFormatted.length());
                    messageWithNoEmoji = formatted;
                }
                else
                {
                    messageWithNoEmoji = formatMessageText(context, message, account);
                }
                if(!forNotification)
                {
                    EmojiDatabase emojiDatabase = EmojiDatabase.getInstance(context);
                    Spannable withEmojis = emojiDatabase.replaceEmojis(messageWithNoEmoji);
                    messageWithNoEmoji = withEmojis;
                }
            }
            else
            {
                messageWithNoEmoji = Spannable.Factory.getInstance().newSpannable("");
            }
            fullText = messageWithNoEmoji;
            // Each extra line starts with a newline and a fixed marker. Only the trailing resource
            // text of each line is italicized, with its start counted back from the current
            // length.
            if(forNotification)
            {
                String notificationText = "";
                ArrayList<StyleRange> notificationStyles = new ArrayList<>();

                if(messageData.hasLifespan())
                {
                    notificationText = context.getResources().getString(
                            ResourceIds.hash_ebb0afb44e1af6416af79eba485471c2);
                    notificationText = org.bouncycastle.crypto.io.StringHelper.concat("\n⏳ ", notificationText);
                    notificationStyles.add(new StyleRange(Typeface.ITALIC,
                            notificationText.length() - context.getResources().getString(
                                    ResourceIds.hash_ebb0afb44e1af6416af79eba485471c2).length(),
                            notificationText.length()));
                }

                // Negative infinity in either coordinate is treated as no location.
                if(messageData.getLatitude() != Double.NEGATIVE_INFINITY
                        && messageData.getLongitude() != Double.NEGATIVE_INFINITY)
                {
                    String locationText = context.getResources().getString(
                            ResourceIds.hash_b3f19c8eb048f2a798b26891242ef453);
                    notificationText = StringUtils.concatThree(notificationText, "\n\uD83C\uDF0D ", locationText);
                    notificationStyles.add(new StyleRange(Typeface.ITALIC,
                            notificationText.length() - locationText.length(),
                            notificationText.length()));
                }

                List<Attachment> attachments = messageData.getAttachments();
                for(Attachment attachment : attachments)
                {
                    // Categories 1, 2 and 3 each get their own line. Any other category, including
                    // 5 to 9, gets the fourth line.
                    int mimeCategory = getMimeCategory(attachment.getMime());

                    if(mimeCategory == 1)
                    {
                        String photoText = context.getResources().getString(
                                ResourceIds.hash_532146450441c9631eaf546cf1f2bcd1);
                        notificationText = StringUtils.concatThree(notificationText,
                                "\n\uD83D\uDCF7 ", photoText);
                        notificationStyles.add(new StyleRange(Typeface.ITALIC,
                                notificationText.length() - photoText.length(),
                                notificationText.length()));
                    }
                    else if(mimeCategory == 2)
                    {
                        String videoText = context.getResources().getString(
                                ResourceIds.hash_cbe4f350afa6e3dead29e70748ec1d0a);
                        notificationText = StringUtils.concatThree(notificationText,
                                "\n\uD83C\uDFA5 ", videoText);
                        notificationStyles.add(new StyleRange(Typeface.ITALIC,
                                notificationText.length() - videoText.length(),
                                notificationText.length()));
                    }
                    else if(mimeCategory == 3)
                    {
                        String audioText = context.getResources().getString(
                                ResourceIds.hash_14d3b3a8d95b2b7c81cbe3fb0d613744);
                        notificationText = StringUtils.concatThree(notificationText, "\n\uD83C\uDFB5 ",
                                audioText);
                        notificationStyles.add(new StyleRange(Typeface.ITALIC,
                                notificationText.length() - audioText.length(),
                                notificationText.length()));
                    }
                    else
                    {
                        String documentText = context.getResources().getString(
                                ResourceIds.hash_ff8428ba9fa07c12e6b387be19da5fe3);
                        notificationText = StringUtils.concatThree(notificationText, "\n\uD83D\uDCC4 ",
                                documentText);
                        notificationStyles.add(new StyleRange(Typeface.ITALIC,
                                notificationText.length() - documentText.length(),
                                notificationText.length()));
                    }
                }

                Spannable spannableLocations = toSpannable(Spannable.Factory.getInstance().newSpannable(notificationText));
                fullText = spannableLocations;
                for(StyleRange range : notificationStyles)
                {
                    spannableLocations = ChatHelper.applyStyleSpan(spannableLocations, range.style, range.start, range.end);
                    fullText = spannableLocations;
                }

                // TextUtils.concat keeps the spans of both parts; this assignment replaces the
                // ones made inside the loop above.
                fullText = TextUtils.concat(messageWithNoEmoji, spannableLocations);
            }
        }

        // Branches such as CHANGED_MEMBERS with no added or removed users leave fullText null and
        // end up with the raw message.
        if(fullText == null)
        {
            fullText = Spannable.Factory.getInstance().newSpannable(messageData.getMessage());
        }

        return fullText;
    }

    /**
     * Replaces each regex match of match with the literal replacement and records its range.
     * replaceRange splices the text in instead of Matcher replacement, so $ and backslash in names
     * are kept as typed. The search resumes after the inserted text, so a replacement containing
     * the pattern is not expanded again. Example: "Hi %%username%%!" with "Ann" gives "Hi Ann!"
     * and range 3 to 6.
     */
    public static String replaceAllMatches(String baseText, String match, String replacement,
                                           ArrayList<int[]> ranges)
    {
        String newString = baseText;

        Pattern p = Pattern.compile(match);

        Matcher m = p.matcher(newString);
        int from = 0;

        while(m.find(from))
        {
            int start = m.start();
            int end = m.end();
            String oldString = newString.substring(start, end);
            newString = replaceRange(newString, start, end, replacement, ranges);
            from = start + replacement.length();
            // The matcher is rebuilt because the string has changed.
            m = p.matcher(newString);
        }

        return newString;
    }

    /**
     * First, every match of the sanity pattern is replaced with a fixed resource text. Then every
     * match of the tag pattern becomes "@" plus the name found for its id, or a fallback text when
     * there is no account or no matching user. All replacements are recorded in ranges so
     * formatMessageText can bold them.
     */
    public static String replaceMentionTags(Context context, String base, Account account,
                                            ArrayList<int[]> ranges)
    {
        Pattern legacyIndex = AppEnvironment.TAG_PATTERN;
        Pattern sanityIndex = AppEnvironment.SANITY_PATTERN;
        String invisibleName = context.getResources().getString(ResourceIds.hash_31451767653424148986e1634fe1fb53);
        Matcher matcher = sanityIndex.matcher(base);
        String replaced = base;
        int from = 0;
        while(matcher.find(from))
        {
            int start = matcher.start();
            int end = matcher.end();
            String oldString = replaced.substring(start, end);
            replaced = replaceRange(replaced, start, end, invisibleName, ranges);
            from = start + invisibleName.length();
            matcher = sanityIndex.matcher(replaced);
        }
        matcher = legacyIndex.matcher(replaced);
        while(matcher.find())
        {
            int start = matcher.start();
            int end = matcher.end();
            String oldString = replaced.substring(start, end);
            // The user id is the matched text with "[tag=" and "]" removed.
            String userId = oldString.replace("[tag=", "").replace("]", "");
            ChatManager2 chatManager2 = ChatManager2.getInstance(context);
            String label = "";
            if(account != null)
            {
                UserInfo info = chatManager2.findUserInfo(account, userId);
                if(info != null)
                {
                    label = getUserName(context, info);
                    label = "@" + label;
                }
            }
            if(label.isEmpty())
            {
                label = context.getResources().getString(ResourceIds.hash_d4dafba3db70b250d684c38a9e00eb22);
            }
            replaced = replaceRange(replaced, start, end, label, ranges);
            // This loop restarts from the beginning of the rebuilt string each time, so it ends
            // only when the tag pattern no longer matches anything.
            matcher = legacyIndex.matcher(replaced);
        }

        return replaced;
    }

    /**
     * Splices replacement over [start, end) and keeps the ranges consistent. Any recorded range
     * starting at or after start is shifted by the length change, then the new range is appended.
     * Example: replacing 12 chars at 3 with "Ann" shifts a range of 20 to 23 to 11 to 14 and adds
     * 3 to 6. Ranges before start are left alone, and a null list skips the bookkeeping.
     */
    public static String replaceRange(String base, int start, int end, String replacement,
                                      ArrayList<int[]> ranges)
    {
        String before = base.substring(0, start);
        String after = base.substring(end);

        int previousLength = base.length();
        String full = StringUtils.concatThree(before, replacement, after);
        int sizeChange = previousLength - full.length();

        if(ranges != null)
        {
            if(sizeChange != 0)
            {
                for(int[] range : ranges)
                {
                    if(range[0] >= start)
                    {
                        range[0] = range[0] - sizeChange;
                        range[1] = range[1] - sizeChange;
                    }
                }
            }
            ranges.add(new int[] {start, start + replacement.length()});
        }
        return full;
    }

    /**
     * Lowers the HSV value by 30 percent, for example from 0.8 to 0.56, keeping hue and
     * saturation. HSVToColor returns a fully opaque color, so any alpha in the input is dropped.
     */
    public static int darkenColor(int color)
    {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        float colorCorrection = 0.7f;
        float value = hsv[2] * colorCorrection;
        if(value < 0f)
        {
            value = 0f;
        }
        else if(value > 1f)
        {
            value = 1f;
        }
        hsv[2] = value;

        color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * Mixes each ARGB channel linearly: ratio 0 gives fromColor and 1 gives toColor. Example:
     * ratio 0.25 from red 200 to red 0 gives red 150. The int cast truncates fractions.
     */
    public static int blendColors(float ratio, int fromColor, int toColor)
    {
        float inverseRatio = 1f - ratio;
        int alpha = (int) (Color.alpha(fromColor) * inverseRatio + Color.alpha(toColor) * ratio);
        int red = (int) (Color.red(fromColor) * inverseRatio + Color.red(toColor) * ratio);
        int green = (int) (Color.green(fromColor) * inverseRatio + Color.green(toColor) * ratio);
        int blue = (int) (Color.blue(fromColor) * inverseRatio + Color.blue(toColor) * ratio);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Draws value inside a rounded label on a bitmap and spans it over parent from 0 to spanEnd as
     * a UserSpan; a null or empty value returns parent as plain text. When filled, the shape is
     * painted in outlineColor and the text in the background color. Otherwise the shape is painted
     * in the background color and outlined in outlineColor, and the text is drawn in outlineColor.
     */
    public static Spannable createOutlinedLabelSpan(Context context, String parent, String value,
                                                    int outlineColor, int width, boolean tall,
                                                    boolean filled, int spanEnd)
    {
        Spannable base = Spannable.Factory.getInstance().newSpannable(parent);
        if(value != null && !value.isEmpty())
        {
            float strokeWidth = context.getResources().getDimension(
                    R.dimen.outline_span_stroke_width);

            int minHeight;
            int minCorner;
            if(tall)
            {
                minHeight = context.getResources().getDimensionPixelSize(
                        R.dimen.outline_span_height_tall);
                minCorner = context.getResources().getDimensionPixelSize(
                        R.dimen.outline_span_round_edge_tall);
            }
            else
            {
                minHeight = context.getResources().getDimensionPixelSize(
                        R.dimen.outline_span_height_short);
                minCorner = context.getResources().getDimensionPixelSize(
                        R.dimen.outline_span_round_edge_short);
            }
            int innerPadding = context.getResources().getDimensionPixelSize(
                    R.dimen.outline_span_padding);
            float textSize = context.getResources().getDimension(
                    R.dimen.outline_span_text);

            Paint paint = new Paint(Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);

            paint.setTypeface(TaskUtils.getTypeface(context));

            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);
            paint.setAlpha(255);

            float setStrokeWidth = paint.getStrokeWidth();
            paint.setStrokeWidth(strokeWidth);

            // The label must fit the text plus two corners. Example: corners of 8 and 40 px of
            // text give a minimum of 56, so a requested width of 30 becomes 56.
            int minWidth = minCorner * 2;
            minWidth += (int) paint.measureText(value);
            if(width <= minWidth)
            {
                width = minWidth;
            }

            // The corner size is capped by the smaller of width and height, rounded down to even.
            // Example: width 56 and height 24 cap it at 24.
            int edge = width;
            if(edge >= minHeight)
            {
                edge = minHeight;
            }
            if(edge % 2 != 0)
            {
                edge--;
            }
            if(edge <= minCorner)
            {
                minCorner = edge;
            }

            // The drawing box is inset by the padding and half the stroke on each side so the
            // stroke is not clipped. Example: width 56, padding 2 and stroke 2 give startX 3 and
            // endX 53, an equal inset of 3 on both sides.
            int startX = 0;
            int endX = width;
            endX -= innerPadding * 2;
            startX += innerPadding;
            int startY = 0;
            int endY = minHeight;
            endY -= innerPadding * 2;
            startY += innerPadding;

            startX += (int) (strokeWidth / 2);
            endX += startX;
            endX -= (int) strokeWidth;

            startY += (int) (strokeWidth / 2);
            endY += startY;
            endY -= (int) strokeWidth;

            RectF topLeftRect = new RectF(startX, startY,
                    startX + minCorner, startY + minCorner);
            RectF topRightRect = new RectF(endX - minCorner, startY,
                    endX, startY + minCorner);
            RectF bottomLeftRect = new RectF(startX, endY - minCorner,
                    startX + minCorner, endY);
            RectF bottomRightRect = new RectF(endX - minCorner, endY - minCorner,
                    endX, endY);

            Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitMap = Bitmap.createBitmap(width, minHeight, bitmapConfig);
            Canvas canvas = new Canvas(bitMap);

            int fillColor;
            fillColor = ChatHelper.getColorCompat(context.getResources(), R.color.outline_span_background);
            if(filled)
            {
                paint.setColor(outlineColor);
                paint.setStyle(Style.FILL_AND_STROKE);
            }
            else
            {
                paint.setColor(fillColor);
                paint.setStyle(Style.FILL);
            }

            // Quarter pies in the four corners plus three rectangles between their centers fill
            // the whole rounded shape.
            canvas.drawArc(topLeftRect, 180, 90, true, paint);
            canvas.drawArc(topRightRect, 270, 90, true, paint);
            canvas.drawArc(bottomLeftRect, 90, 90, true, paint);
            canvas.drawArc(bottomRightRect, 0, 90, true, paint);
            canvas.drawRect(topLeftRect.centerX(), topLeftRect.top, topRightRect.centerX(),
                    topRightRect.bottom, paint);
            canvas.drawRect(bottomLeftRect.centerX(), bottomLeftRect.top,
                    bottomRightRect.centerX(), bottomRightRect.bottom, paint);
            canvas.drawRect(topLeftRect.left, topLeftRect.centerY(), bottomRightRect.right,
                    bottomRightRect.centerY(), paint);

            if(filled)
            {
                paint.setColor(fillColor);
            }
            else
            {
                paint.setColor(outlineColor);
                paint.setStyle(Style.STROKE);
                // The outline uses open quarter arcs and four lines joining the arc ends.
                canvas.drawArc(topLeftRect, 180, 90, false, paint);
                canvas.drawArc(topRightRect, 270, 90, false, paint);
                canvas.drawArc(bottomLeftRect, 90, 90, false, paint);
                canvas.drawArc(bottomRightRect, 0, 90, false, paint);
                canvas.drawLine(topLeftRect.left, topLeftRect.centerY(),
                        bottomLeftRect.left, bottomLeftRect.centerY(), paint);
                canvas.drawLine(topLeftRect.centerX(), topLeftRect.top,
                        topRightRect.centerX(), topRightRect.top, paint);
                canvas.drawLine(topRightRect.right, topRightRect.centerY(),
                        bottomRightRect.right, bottomRightRect.centerY(), paint);
                canvas.drawLine(bottomLeftRect.centerX(), bottomLeftRect.bottom,
                        bottomRightRect.centerX(), bottomRightRect.bottom, paint);
            }

            // Draw text
            paint.setStyle(Style.FILL_AND_STROKE);
            // The original stroke width is restored for the text. With center alignment, x is the
            // middle, and the baseline sits a third of the text size below the vertical middle.
            paint.setStrokeWidth(setStrokeWidth);
            canvas.drawText(value, width / 2, minHeight / 2 + (textSize / 3), paint);

            UserSpan userSpan = new UserSpan(context, bitMap);
            setSpanSafe(base, userSpan, 0, spanEnd);
        }

        return base;
    }

    /**
     * Clamps the range before setting an exclusive span. end is cut to the length, a start past
     * end moves to one before end, a negative start becomes 0, and an empty range sets nothing.
     * Example: length 5 with 7 to 9 becomes 4 to 5. An IndexOutOfBoundsException from setSpan is
     * swallowed.
     */
    public static void setSpanSafe(Spannable spannable, Object span, int start, int end)
    {
        if(end > spannable.length())
        {
            end = spannable.length();
        }
        if(start > end)
        {
            start = end - 1;
        }
        if(start < 0)
        {
            start = 0;
        }
        if(start == end) return;
        try
        {
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        catch(IndexOutOfBoundsException e)
        {
            // Ignore
        }
    }

    /**
     * Reads the preference stored under key plus the current language code, then under key plus
     * "en", and otherwise returns an empty string. Example: key "msg_" in German tries "msg_de"
     * and then "msg_en".
     */
    public static String getLocalizedSetting(Context context, String key)
    {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        String currentLanguage = Locale.getDefault().getLanguage();

        // Check current language first
        String code = preferenceStore.getString(StringBuilderFactory.create(key).append(currentLanguage).toString(), null);
        if(code == null || code.isEmpty())
        {
            // If none set in current language, fallback to English
            code = preferenceStore.getString(key.concat("en"), null);
        }

        return code != null ? code : "";
    }

    public static Bitmap createQrCode(int size, String text)
    {
        return createQrCodeBitmap(size, text);
    }

    /**
     * Encodes text as a size-by-size QR code with no quiet-zone margin, painting set modules black
     * and the rest white in an RGB_565 bitmap. Null, empty or unencodable text returns null.
     */
    public static Bitmap createQrCodeBitmap(int size, String text)
    {
        if(text == null) return null;
        if(text.isEmpty()) return null;

        EnumMap<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);

        // Only set a character set when the text contains characters outside Latin-1
        String characterSet = null;
        // A character set hint is added only when some char is above 0xFF; plain Latin-1 text is
        // encoded with the library default.
        for(int i = 0; i < text.length(); i++)
        {
            if(text.charAt(i) > '\u00ff')
            {
                characterSet = "UTF8";
                break;
            }
        }
        if(characterSet != null)
        {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }

        BitMatrix grid;
        try
        {
            grid = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        }
        catch(IllegalArgumentException | WriterException e)
        {
            return null;
        }

        int width = grid.getWidth();
        int height = grid.getHeight();
        int[] pixels = new int[width * height];
        for(int y = 0; y < height; y++)
        {
            int offset = y * width;
            for(int x = 0; x < width; x++)
            {
                pixels[offset + x] = grid.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // The bitmap size is raised to at least 1 so createBitmap gets valid dimensions.
        if(width < 1)
        {
            width = 1;
        }
        if(height < 1)
        {
            height = 1;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Collects the ids in list order; null or empty input gives null.
     */
    public static long[] getAttachmentIds(List<Attachment> attachments)
    {
        if(attachments == null || attachments.isEmpty()) return null;

        long[] array = new long[attachments.size()];
        int i = 0;
        for(Attachment attachment : attachments)
        {
            array[i] = attachment.getId();
            i++;
        }
        return array;
    }

    /**
     * Same pattern for chats: ids in order, null for null or empty input.
     */
    public static long[] getChatIds(ArrayList<Chat> chats)
    {
        if(chats == null || chats.isEmpty()) return null;

        long[] array = new long[chats.size()];
        int i = 0;
        for(Chat chat : chats)
        {
            array[i] = chat.getId();
            i++;
        }
        return array;
    }

    /**
     * Casts each entity to Parcelable in order; an entity that does not implement Parcelable
     * throws ClassCastException. Null or empty input gives null.
     */
    public static Parcelable[] toParcelableArray(List<? extends ParcelableEntity> entities)
    {
        if(entities == null || entities.isEmpty()) return null;

        Parcelable[] array = new Parcelable[entities.size()];
        int i = 0;
        for(ParcelableEntity entity : entities)
        {
            array[i] = (Parcelable) entity;
            i++;
        }
        return array;
    }

    /**
     * Same pattern for users: ids in order, null for null or empty input.
     */
    public static long[] getUserIds(ArrayList<UserInfo> users)
    {
        if(users == null || users.isEmpty()) return null;

        long[] array = new long[users.size()];
        int i = 0;
        for(UserInfo user : users)
        {
            array[i] = user.getId();
            i++;
        }
        return array;
    }

    /**
     * Same as getColorCompat.
     */
    public static int getColor(Resources resources, int colorResId)
    {
        return getColorCompat(resources, colorResId);
    }

    /**
     * On API 23 and up the color is read through ApiCompat; lower levels use the plain
     * Resources.getColor(int).
     */
    public static int getColorCompat(Resources resources, int colorResId)
    {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            return ApiCompat.getColor(resources, colorResId);
        }
        else
        {
            return resources.getColor(colorResId);
        }
    }

    /**
     * Prefers the locally available file, then the attachment's own path. With neither, null is
     * returned.
     */
    public static Uri getAttachmentUri(Context context, Attachment attachment)
    {
        String path;
        if(AttachmentController.isLocalFileAvailable(context, attachment))
        {
            path = AttachmentController.getLocalFilePath(context, attachment);
        }
        else if(attachment.getPath() != null)
        {
            path = attachment.getPath();
        }
        else
        {
            path = "";
        }
        if(path.isEmpty()) return null;

        return getFileUri(context, new File(path));
    }

    /**
     * On API 24 and up the URI comes from FileProvider with authority package name plus
     * ".provider", which needs a matching provider declared for the app. A file outside its
     * configured paths makes it throw IllegalArgumentException, which is posted and answered with
     * null. Lower API levels get a plain file URI.
     */
    public static Uri getFileUri(Context context, File file)
    {
        try
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            }
            return Uri.fromFile(file);
        }
        catch(IllegalArgumentException | NullPointerException e)
        {
            EventDispatcher.getDefault().post(new ExceptionMessage(e));
        }
        return null;
    }

    /**
     * Euclidean distance. Example: points 0,0 and 3,4 give 5.0.
     */
    public static double distance(float x1, float y1, float x2, float y2)
    {
        float distX = x1 - x2;
        float distY = y1 - y2;
        return Math.sqrt((distY * distY) + (distX * distX));
    }

    /**
     * Maps a mime type to a category number by ordered checks. image/ gives 1, video/ 2, audio/ 3,
     * application/pdf 6, vcard 9 and other text/ 8, and the two application patterns below give 5
     * and 7. Null, empty, generic binary, package archives and anything unmatched give 4. Order
     * matters: the image pattern at the top is tested before image/, and vcards before text/.
     * Example: text/vcard gives 9 and text/plain gives 8. Matching is case-sensitive.
     */
    public static int getMimeCategory(String mime)
    {
        if(mime == null) return 4;
        if(mime.isEmpty() || mime.equals("application/octet-stream") ||
                mime.equals("application/vnd.android.package-archive")) return 4;

        if(mime.matches("image/.*photoshop.*")) return 4;

        if(mime.startsWith("image/")) return 1;

        if(mime.startsWith("video/")) return 2;

        if(mime.startsWith("audio/")) return 3;

        if(mime.startsWith("application/pdf")) return 6;

        if(mime.matches("application/.*word.*")) return 5;

        if(mime.matches("application/.*excel.*|application/.*spreadsheet.*"))
            return 7;

        if(mime.equals("text/x-vcard") || mime.equals("text/vcard")) return 9;

        if(mime.startsWith("text/")) return 8;

        return 4;
    }

    /**
     * Returns the company name when set, otherwise the account label, which is the email or the
     * user.
     */
    public static String getAccountDisplayName(Account account)
    {
        if(account == null) return "";

        String companyName = account.getCompanyName();
        if(companyName != null && !companyName.isEmpty())
        {
            return companyName;
        }
        else
        {
            return getAccountLabel(account);
        }
    }

    public static String getAccountName(Account account)
    {
        return getCompanyOrUserName(account);
    }

    /**
     * Returns the company name when set, otherwise the user's toString, or an empty string when
     * the user cannot be loaded. getAccountName returns the same.
     */
    public static String getCompanyOrUserName(Account account)
    {
        if(account == null) return "";

        String companyName = account.getCompanyName();
        if(companyName != null && !companyName.isEmpty())
        {
            return companyName;
        }

        UserInfo user = null;
        try
        {
            user = account.getUser();
        }
        catch(MissingModelException e)
        {
            // Ignore
        }
        if(user != null)
        {
            return user.toString();
        }
        return "";
    }

    /**
     * Returns the email when set, otherwise the user's toString, otherwise an empty string; a null
     * account gives an empty string.
     */
    public static String getAccountLabel(Account account)
    {
        if(account == null) return "";

        String accountLabel = account.getEmail();
        if(accountLabel != null && !accountLabel.isEmpty())
        {
            return accountLabel;
        }
        else
        {
            UserInfo user = null;
            try
            {
                user = account.getUser();
            }
            catch(MissingModelException e)
            {
                // Ignore
            }
            if(user != null)
            {
                return user.toString();
            }
            else
            {
                return "";
            }
        }
    }

    /**
     * A null user gives an empty string, which callers use as an empty name. A deleted user shows
     * the same resource text that getChatTitle uses for deleted users.
     */
    public static String getUserName(Context context, UserInfo user)
    {
        if(user == null) return "";
        return user.isDeleted() ? context.getResources().getString(ResourceIds.hash_cd00688569bb93674064a8a4eb520577) :
                user.toString();
    }

    /**
     * Builds a TLS context whose trust managers come from TrustKit, one per hostname in the given
     * order, with no key managers and the default random source. Checked exceptions are rethrown
     * as RuntimeException.
     */
    public static SSLContext createTrustedSslContext(String... hostnames)
    {
        SSLContext sslContext;
        try
        {
            sslContext = SSLContext.getInstance("TLS");
        }
        catch(NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }

        try
        {
            TrustManager[] trustManagers = new TrustManager[hostnames.length];
            for(int i = 0; i < hostnames.length; i++)
            {
                // TrustKit.getInstance throws IllegalStateException while TrustKit is not initialized.
                String hostname = hostnames[i];
                trustManagers[i] = TrustKit.getInstance().getTrustManager(hostname);
            }
            sslContext.init(null, trustManagers, null);
        }
        catch(KeyManagementException e)
        {
            throw new RuntimeException(e);
        }

        return sslContext;
    }
}
