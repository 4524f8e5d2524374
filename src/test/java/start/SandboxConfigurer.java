package start;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric loads the Android classes in its sandbox but leaves org.bouncycastle to the JVM's own
 * loader; the app keeps a helper of its own in that package (org.bouncycastle.crypto.io.StringHelper) that
 * takes Android's Resources, which then clash. Here the sandbox loads that package too, as the app's
 * one class loader does on a device. Registered in META-INF/services.
 */
public class SandboxConfigurer extends AndroidConfigurer {

    public SandboxConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.packagesToNotAcquire.remove("org.bouncycastle.");
    }
}
