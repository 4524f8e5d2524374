/*
 * Holds one shared Bouncy Castle provider, created when the class loads.
 */
package crypto;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class BouncyCastleProviders extends SecurityProviders {
    public static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();
}
