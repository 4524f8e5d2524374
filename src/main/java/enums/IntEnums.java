package enums;

/**
 * Enums kept as plain ints: value n stands for the constant of ordinal n - 1, and 0 for none.
 */
public final class IntEnums {

    private IntEnums() {
    }

    /**
     * The values of an int enum of the given size, in ordinal order: size 3 gives 1, 2, 3.
     */
    public static int[] values(int size) {
        final int[] values = new int[size];
        for (int i = 0; i < size; i++) values[i] = i + 1;
        return values;
    }

    public static int ordinal(int value) {
        if (value == 0) throw new NullPointerException();
        return value - 1;
    }
}
