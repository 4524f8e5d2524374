package adapters;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.security.AccessController;
import java.util.HashMap;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Two adapters in one class, chosen by {@code mode}.
 * Mode 1 maps JSON strings to the constants of an enum and back.
 * Mode 0 writes a value with the adapter for its runtime type where that fits better
 * than the adapter for the declared type.
 */
public final class EnumTypeAdapter extends TypeAdapter {
    /**
     * Fixed at construction: 1 from the enum constructor, 0 from the mapper constructor. Every
     * method switches on it, and any value other than 0 takes the enum path.
     */
    public final int mode;
    // mode 1: name to constant map; mode 0: the mapper that supplies adapters
    public final Object nameToConstant;
    // mode 1: toString() value to constant map; mode 0: the adapter for the declared type
    public final Object stringToConstant;
    // mode 1: constant to name map; mode 0: the declared type
    public final Object constantToName;

    /**
     * Builds all three maps once per enum class. A later put for the same key replaces an earlier
     * one, so when names or alternates collide, the constant processed last wins.
     */
    public EnumTypeAdapter(Class enumClass) {
        super();
        this.mode = 1;
        this.nameToConstant = new HashMap<>();
        this.stringToConstant = new HashMap<>();
        this.constantToName = new HashMap<>();
        try {
            for (Field field : AccessController.doPrivileged(new EnumConstantFieldsAction(enumClass))) {
                Enum constant = (Enum) field.get(null);
                String name = constant.name();
                String toStringValue = constant.toString();
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                if (annotation != null) {
                    name = annotation.value();
                    // Alternates only map JSON text to a constant. Writing always emits the
                    // primary name.
                    for (String alternate : annotation.alternate()) {
                        ((HashMap) this.nameToConstant).put(alternate, constant);
                    }
                }
                ((HashMap) this.nameToConstant).put(name, constant);
                ((HashMap) this.stringToConstant).put(toStringValue, constant);
                ((HashMap) this.constantToName).put(constant, name);
            }
        } catch (IllegalAccessException e) {
            // Reaching this is treated as a programming error, not as bad input.
            throw new AssertionError(e);
        }
    }

    public EnumTypeAdapter(Gson mapper, TypeAdapter delegate, Type declaredType) {
        super();
        this.mode = 0;
        this.nameToConstant = mapper;
        this.stringToConstant = delegate;
        this.constantToName = declaredType;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        switch (this.mode) {
            case 0:
                // Reading always uses the declared adapter. Only writing looks at the runtime
                // type.
                return ((TypeAdapter) this.stringToConstant).read(reader);
            default: {
                Enum constant;
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    constant = null;
                } else {
                    String value = reader.nextString();
                    Enum byName = (Enum) ((HashMap) this.nameToConstant).get(value);
                    // The name or an alternate is tried first, and toString() is the fallback. An
                    // unknown string yields null, not an error.
                    constant = byName == null ? (Enum) ((HashMap) this.stringToConstant).get(value) : byName;
                }
                return constant;
            }
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        switch (this.mode) {
            case 0: {
                Type declaredType = (Type) this.constantToName;
                Type runtimeType;
                // Only a plain class or a type variable is swapped for the runtime class.
                // Parameterized and other declared types are kept so their type arguments survive.
                if (value != null && (declaredType instanceof Class || declaredType instanceof TypeVariable)) {
                    runtimeType = value.getClass();
                } else {
                    runtimeType = declaredType;
                }

                TypeAdapter chosen = (TypeAdapter) this.stringToConstant;
                // Class objects are unique, so this is true only for a non-null value whose class
                // is not exactly the declared class.
                if (runtimeType != declaredType) {
                    TypeToken token = TypeToken.get(runtimeType);
                    TypeAdapter runtimeAdapter = ((Gson) this.nameToConstant).getAdapter(token);
                    // A reflective runtime adapter wins only if the declared adapter also
                    // unwraps to one. Any other runtime adapter always wins.
                    if (runtimeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter) {
                        // Prefer the declared adapter unless it is reflective as well
                        TypeAdapter delegate;
                        TypeAdapter next;
                        // Unwraps to the innermost delegate. A delegate that returns itself ends
                        // the loop, which would otherwise never finish.
                        for (delegate = chosen; delegate instanceof ForwardingTypeAdapter; delegate = next) {
                            next = ((ForwardingTypeAdapter) delegate).getDelegate();
                            if (next == delegate) {
                                break;
                            }
                        }
                        if (delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
                            chosen = runtimeAdapter;
                        }
                    } else {
                        chosen = runtimeAdapter;
                    }
                }
                chosen.write(writer, value);
                return;
            }
            default: {
                Enum constant = (Enum) value;
                // Writes the annotated name when present, otherwise name().
                writer.value(constant == null ? null : (String) ((HashMap) this.constantToName).get(constant));
                return;
            }
        }
    }
}
