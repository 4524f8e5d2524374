/*
 * Writes objects in the protobuf wire format to an output stream. The field number comes from the
 * ProtoField held in the field argument's b map, and encodeValue picks the wire type from the
 * value's Java type: varint for integers, booleans and enums, fixed 64 or 32 bits for double and
 * float, length-delimited for strings, bytes, map entries and nested objects. Nested objects go to
 * a registered object encoder, a value encoder driven through the shared ProtobufValueContext, or
 * the fallback encoder. A nested message needs its length first, so encodeNested runs its encoder
 * twice and temporarily swaps the out stream.
 */
package protobuf;

import encoders.MapEntryEncoder;
import util.TextBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ProtobufEncoder implements Z1.e_2 {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Key and value of a map entry use field numbers 1 and 2, each kept in an unmodifiable
     * property map.
     */
    public static final Z1.c_2 KEY_DESCRIPTOR;
    public static final Z1.c_2 VALUE_DESCRIPTOR;

    static {
        HashMap keyProperties = TextBuilder.newMap(ProtoField.class, new ProtoFieldImpl(1));
        KEY_DESCRIPTOR = new Z1.c_2("key", TextBuilder.unmodifiable(keyProperties));
        HashMap valueProperties = TextBuilder.newMap(ProtoField.class, new ProtoFieldImpl(2));
        VALUE_DESCRIPTOR = new Z1.c_2("value", TextBuilder.unmodifiable(valueProperties));
    }

    /**
     * Encoder that encodeValue applies to each Map.Entry as a nested message.
     */
    public static final MapEntryEncoder DEFAULT_CONFIG = new MapEntryEncoder(1);
    public OutputStream out;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final Z1.d_2 fallbackEncoder;
    /**
     * One context is reused for every value-encoder call; encodeValue resets it before each use.
     */
    public final ProtobufValueContext valueContext = new ProtobufValueContext(this);

    public ProtobufEncoder(ByteArrayOutputStream byteArrayOutputStream, Map objectEncoders, Map valueEncoders, Z1.d_2 fallbackEncoder) {
        this.out = byteArrayOutputStream;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Throws when the field's b map holds no ProtoField.
     */
    public static int getFieldNumber(Z1.c_2 field) {
        ProtoField protoField = (ProtoField) field.b.get(ProtoField.class);
        if (protoField != null) {
            return ((ProtoFieldImpl) protoField).tag;
        }
        throw new Z1.b_2("Field has no @Protobuf config");
    }

    /**
     * The tag is the field number shifted left three bits with wire type 0; field 3 with value 1
     * gives bytes 24 then 1. A negative int takes five bytes because the varint shift is unsigned.
     */
    public final void encodeInt(Z1.c_2 field, int value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        ProtoField protoField = (ProtoField) field.b.get(ProtoField.class);
        if (protoField == null) {
            throw new Z1.b_2("Field has no @Protobuf config");
        }
        writeVarInt32((((ProtoFieldImpl) protoField).tag << 3) | 0);
        writeVarInt32(value);
    }

    // Encodes once into a counting stream to learn the length, then writes the length-delimited message.
    public final void encodeNested(Z1.d_2 encoder, Z1.c_2 field, Object obj, boolean skipDefault) throws IOException {
        CountingOutputStream counter = new CountingOutputStream();
        counter.count = 0L;
        long size;
        try {
            OutputStream outputStream = this.out;
            this.out = counter;
            try {
                // First pass only measures: bytes go to the counter, and the finally block
                // restores the real stream even if the encoder throws.
                encoder.a(obj, this);
            } finally {
                this.out = outputStream;
            }
            size = counter.count;
        } catch (Throwable th) {
            // On failure the counter is closed, any close error is attached as suppressed, and the
            // original error is rethrown.
            try {
                counter.close();
            } catch (Throwable suppressed) {
                th.addSuppressed(suppressed);
            }
            throw th;
        }
        counter.close();
        // When skipDefault is set, an empty nested message is dropped entirely, writing neither
        // tag nor length.
        if (skipDefault && size == 0) {
            return;
        }
        // Wire type 2 tag, the measured length, then the real second pass; the encoder must write
        // the same bytes both times or the length prefix will not match.
        writeVarInt32((getFieldNumber(field) << 3) | 2);
        writeVarInt64(size);
        encoder.a(obj, this);
    }

    public final void encodeValue(Z1.c_2 field, Object obj, boolean skipDefault) throws IOException {
        long bit;
        // Null writes nothing, whatever skipDefault says.
        if (obj == null) {
            return;
        }
        if (obj instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) obj;
            if (skipDefault && charSequence.length() == 0) {
                return;
            }
            // The length is the UTF-8 byte count, not the char count: "é" is one char but two
            // bytes.
            writeVarInt32((getFieldNumber(field) << 3) | 2);
            byte[] bytes = charSequence.toString().getBytes(UTF8);
            writeVarInt32(bytes.length);
            this.out.write(bytes);
            return;
        }
        // Each element becomes its own field under the same number, and skipDefault is forced off
        // so zeros and empty strings inside the collection are still written.
        if (obj instanceof Collection) {
            Iterator iterator = ((Collection) obj).iterator();
            while (iterator.hasNext()) {
                encodeValue(field, iterator.next(), false);
            }
            return;
        }
        // Each entry becomes a nested key/value message under the same field number.
        if (obj instanceof Map) {
            Iterator entryIterator = ((Map) obj).entrySet().iterator();
            while (entryIterator.hasNext()) {
                encodeNested(DEFAULT_CONFIG, field, (Map.Entry) entryIterator.next(), false);
            }
            return;
        }
        if (obj instanceof Double) {
            double doubleValue = ((Double) obj).doubleValue();
            if (skipDefault && doubleValue == 0.0d) {
                return;
            }
            // Wire type 1 is fixed 64-bit, written little-endian.
            writeVarInt32((getFieldNumber(field) << 3) | 1);
            this.out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
            return;
        }
        if (obj instanceof Float) {
            float floatValue = ((Float) obj).floatValue();
            if (skipDefault && floatValue == 0.0f) {
                return;
            }
            // Wire type 5 is fixed 32-bit, also little-endian.
            writeVarInt32((getFieldNumber(field) << 3) | 5);
            this.out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
            return;
        }
        // Other numbers are widened to long and written as varints, so a negative value takes ten
        // bytes.
        if (obj instanceof Number) {
            long longValue = ((Number) obj).longValue();
            if (skipDefault && longValue == 0) {
                return;
            }
            ProtoField protoField = (ProtoField) field.b.get(ProtoField.class);
            if (protoField == null) {
                throw new Z1.b_2("Field has no @Protobuf config");
            }
            writeVarInt32((((ProtoFieldImpl) protoField).tag << 3) | 0);
            writeVarInt64(longValue);
            return;
        }
        if (obj instanceof Boolean) {
            // Booleans become varint 1 or 0, so false is skipped when skipDefault is set.
            if (((Boolean) obj).booleanValue()) {
                bit = 1;
            } else {
                bit = 0;
            }
            encodeInt(field, (int) bit, skipDefault);
            return;
        }
        if (obj instanceof byte[]) {
            byte[] byteArray = (byte[]) obj;
            if (skipDefault && byteArray.length == 0) {
                return;
            }
            writeVarInt32((getFieldNumber(field) << 3) | 2);
            writeVarInt32(byteArray.length);
            this.out.write(byteArray);
            return;
        }
        // Lookup uses the exact runtime class, so a subclass of a registered type does not match.
        Z1.d_2 objectEncoder = (Z1.d_2) this.objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            encodeNested(objectEncoder, field, obj, skipDefault);
            return;
        }
        Z1.a_2 valueEncoder = (Z1.f_2) this.valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            // The shared context is reset so it accepts exactly one value for this field.
            ProtobufValueContext context = this.valueContext;
            context.encoded = false;
            context.field = field;
            context.skipDefault = skipDefault;
            valueEncoder.a(obj, context);
            return;
        }
        // Enums pass true for skipDefault regardless of the caller, so an enum whose number or
        // ordinal is 0 is never written.
        if (obj instanceof NumberedEnum) {
            encodeInt(field, ((NumberedEnum) obj).number(), true);
        } else if (obj instanceof Enum) {
            encodeInt(field, ((Enum) obj).ordinal(), true);
        } else {
            // Anything not matched above is handed to the fallback encoder as a nested message.
            encodeNested(this.fallbackEncoder, field, obj, skipDefault);
        }
    }

    @Override
    public final Z1.e_2 c(Z1.c_2 field, long value) throws IOException {
        // Long fields skip zero unconditionally.
        if (value == 0) {
            return this;
        }
        ProtoField protoField = (ProtoField) field.b.get(ProtoField.class);
        if (protoField == null) {
            throw new Z1.b_2("Field has no @Protobuf config");
        }
        writeVarInt32((((ProtoFieldImpl) protoField).tag << 3) | 0);
        writeVarInt64(value);
        return this;
    }

    @Override
    public final Z1.e_2 d(Z1.c_2 field, int value) throws IOException {
        // This and the object entry point below always skip default values.
        encodeInt(field, value, true);
        return this;
    }

    @Override
    public final Z1.e_2 b(Z1.c_2 field, Object obj) throws IOException {
        encodeValue(field, obj, true);
        return this;
    }

    // Base-128 varint, least significant group first.
    public final void writeVarInt32(int value) throws IOException {
        // Loops while bits above the low seven remain: 300 becomes 0xAC (low bits 44 plus the
        // continuation bit) then 0x02.
        while ((value & (-128)) != 0) {
            this.out.write((value & 127) | 128);
            value >>>= 7;
        }
        this.out.write(value & 127);
    }

    public final void writeVarInt64(long value) throws IOException {
        while (((-128) & value) != 0) {
            // The int cast keeps the low seven bits intact, and only those are written.
            this.out.write((((int) value) & 127) | 128);
            value >>>= 7;
        }
        this.out.write(((int) value) & 127);
    }
}
