/*
 * Hands out the one shared Bouncy Castle provider, which is stored as a static field of the
 * BouncyCastleProviders subclass.
 */
package crypto;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public abstract class SecurityProviders {

    public static final BouncyCastleProviders DEFAULT = new BouncyCastleProviders();

    public static BouncyCastleProvider getProvider() {
        DEFAULT.getClass();
        return BouncyCastleProviders.PROVIDER;
    }
}
