package adapters;

import com.google.gson.TypeAdapter;

/**
 * Use this when a TypeAdapter delegates to another TypeAdapter.
 */
public abstract class ForwardingTypeAdapter extends TypeAdapter {
    /**
     * Returns the type adapter which {@code this} type adapter delegates to.
     */
    public abstract TypeAdapter getDelegate();
}
