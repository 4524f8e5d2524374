package tracks;

/**
 * The codec registry shared by all transcodes.
 */
public final class RegistryHolder {

    public static final CodecRegistry registry = new CodecRegistry();

    private RegistryHolder() {
    }
}
