/*
 * Lets a value encoder write exactly one string or boolean for the field and skipDefault setting
 * that ProtobufEncoder stores before each call; the encoded flag rejects a second write until the
 * encoder resets it.
 */
package protobuf;

import java.io.IOException;

public final class ProtobufValueContext implements Z1.g_2 {
    public boolean skipDefault = false;
    public Z1.c_2 field;
    public final ProtobufEncoder encoder;
    public boolean encoded = false;

    public ProtobufValueContext(ProtobufEncoder protobufEncoder) {
        this.encoder = protobufEncoder;
    }

    @Override
    public final Z1.g_2 add(String str) throws IOException {
        if (this.encoded) {
            throw new Z1.b_2("Cannot encode a second value in the ValueEncoderContext");
        }
        this.encoded = true;
        // Goes through encodeValue, so an empty string is skipped when skipDefault is set.
        this.encoder.encodeValue(this.field, str, this.skipDefault);
        return this;
    }

    @Override
    public final Z1.g_2 a(boolean value) throws IOException {
        if (this.encoded) {
            throw new Z1.b_2("Cannot encode a second value in the ValueEncoderContext");
        }
        this.encoded = true;
        this.encoder.encodeInt(this.field, value ? 1 : 0, this.skipDefault);
        return this;
    }
}
