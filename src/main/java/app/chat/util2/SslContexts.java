/*
 * Builds a TLS context that accepts only the one certificate passed in as text. The text is parsed
 * as X.509 and placed in a new in-memory key store, and that store seeds the context's trust
 * managers. No state is kept between calls.
 */
package app.chat.util2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS contexts that trust one configured server certificate.
 */
public final class SslContexts {

    private SslContexts() {
    }

    /**
     * The certificate is X.509 in PEM or DER form. One that cannot be read is a configuration
     * error and throws IllegalArgumentException.
     */
    public static SSLContext create(final String certificate) {
        try {
            final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // The string is turned into UTF-8 bytes before parsing, so the PEM text reaches the
            // factory unchanged.
            final Certificate trusted = certificateFactory.generateCertificate(
                    new ByteArrayInputStream(certificate.getBytes(StandardCharsets.UTF_8)));

            final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store. Without this step, setCertificateEntry
            // throws KeyStoreException because the store is not initialized.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("server", trusted);

            // The trust managers judge server chains against this store alone, which holds the one
            // "server" entry.
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // leaves the platform default in place.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalArgumentException("Unusable SSL certificate", e);
        }
    }
}
