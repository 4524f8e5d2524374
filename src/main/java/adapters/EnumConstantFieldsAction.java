package adapters;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.security.PrivilegedAction;
import java.util.ArrayList;

/**
 * Finds the fields of an enum class that hold its constants, made accessible so their values can
 * be read.
 */
public final class EnumConstantFieldsAction implements PrivilegedAction<Field[]> {
    public final Class enumClass;

    public EnumConstantFieldsAction(Class enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    public Field[] run() {
        ArrayList<Field> constantFields = new ArrayList<>();
        for (Field field : enumClass.getDeclaredFields()) {
            if (field.isEnumConstant()) {
                constantFields.add(field);
            }
        }
        Field[] fields = constantFields.toArray(new Field[0]);
        AccessibleObject.setAccessible(fields, true);
        return fields;
    }
}
