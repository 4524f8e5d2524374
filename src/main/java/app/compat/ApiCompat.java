package app.compat;

import android.content.res.Resources;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Calls of API 23 (M) and later, kept apart so older platforms never load them.
 */
public final class ApiCompat {

    private ApiCompat() {
    }

    /**
     * Loads the Android key store, so the key generated next lands in it.
     */
    public static void prepareKeyGeneration() {
        try {
            KeyStore.getInstance("AndroidKeyStore").load(null);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key, stored under the alias, encrypts and decrypts.
     */
    public static KeyGenParameterSpec.Builder createKeyBuilder(String alias) {
        return new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
    }

    /**
     * The ciphers are used with the app's own fixed IVs, so the key store must not ask for random ones.
     */
    public static KeyGenParameterSpec.Builder configureKeyBuilder(KeyGenParameterSpec.Builder builder) {
        return builder.setRandomizedEncryptionRequired(false);
    }

    public static KeyGenParameterSpec.Builder completeKeyBuilder(KeyGenParameterSpec.Builder builder) {
        return builder.setKeySize(256);
    }

    public static int getColor(Resources resources, int colorResId) {
        return resources.getColor(colorResId, null);
    }
}
