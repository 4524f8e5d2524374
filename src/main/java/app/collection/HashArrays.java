package app.collection;

/**
 * Shared empty arrays and the sorted-hash search of SmallArrayMap.
 */
public final class HashArrays {

    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    private HashArrays() {
    }

    /**
     * Searches the first size entries of the ascending array for value. Returns its index, or the
     * bitwise complement of the index where it would be inserted.
     */
    public static int binarySearch(int size, int value, int[] array) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            final int middle = (low + high) >>> 1;
            final int middleValue = array[middle];
            if (middleValue < value) {
                low = middle + 1;
            } else if (middleValue > value) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        return ~low;
    }
}
