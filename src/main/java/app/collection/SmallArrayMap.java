/*
 * Maps keys to values using two parallel arrays: a sorted array of key hashes, and an interleaved
 * array that keeps entry i's key at slot 2i and its value at slot 2i+1. A lookup binary-searches
 * the hashes, then scans neighbours with the same hash for an equal key. A negative result encodes
 * the insertion point as its bitwise complement, which put uses to shift entries. Arrays of
 * capacity 4 and 8 are reused through two class-locked static free lists. Size is rechecked around
 * copies, and any change raises ConcurrentModificationException.
 */
package app.collection;

import java.util.ConcurrentModificationException;
import java.util.Map;

public class SmallArrayMap<K, V> {
    /**
     * Heads of the free lists for capacity 4 and 8. Each pooled array links to the next one
     * through slot 0 and carries its own hashes array in slot 1; recycle and allocate change them
     * only while holding the class lock.
     */
    public static Object[] pool4, pool8;
    /**
     * Number of arrays in each free list; recycle stops adding once a count reaches 10.
     */
    public static int poolSize4, poolSize8;
    public int size;
    /**
     * One hash per entry in the first size slots, kept in ascending order because both the binary
     * search and the insertion points depend on it.
     */
    public int[] hashes;
    public Object[] keyValues;


    /**
     * Pushes a spent pair onto the matching free list when hashes has length 4 or 8 and fewer than
     * 10 are pooled; other pairs are left alone. Slots 0 and 1 are reused as link and hashes
     * holder, so only slots 2 through 2*size-1 are cleared: for size 3, slots 2 to 5. The hashes
     * array keeps its old values.
     */
    public static void recycle(int[] hashes, Object[] array, int size) {
        if (hashes.length == 8) {
            synchronized (SmallArrayMap.class) {
                if (poolSize8 < 10) {
                    array[0] = pool8;
                    array[1] = hashes;

                    for (int i = (size << 1) - 1; i >= 2; i--)
                        array[i] = null;

                    pool8 = array;
                    poolSize8++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (SmallArrayMap.class) {
                if (poolSize4 < 10) {
                    array[0] = pool4;
                    array[1] = hashes;

                    for (int i = (size << 1) - 1; i >= 2; i--)
                        array[i] = null;

                    pool4 = array;
                    poolSize4++;
                }
            }
        }
    }

    public SmallArrayMap() {
        this.hashes = HashArrays.EMPTY_INTS;
        this.keyValues = HashArrays.EMPTY_OBJECTS;
        this.size = 0;
    }

    /**
     * Installs empty arrays of capacity i (hashes length i, keyValues length 2i), popping a pooled
     * pair when i is 4 or 8 and one is waiting. A popped array gets its link and holder slots
     * nulled. Existing entries are not copied and size is unchanged, so callers copy from the
     * arrays they held before the call.
     */
    public final void allocate(int i) {
        if (i == 8) {
            synchronized (SmallArrayMap.class) {
                if (pool8 != null) {
                    this.keyValues = pool8;
                    pool8 = (Object[]) pool8[0];
                    this.hashes = (int[]) this.keyValues[1];
                    this.keyValues[1] = null;
                    this.keyValues[0] = null;
                    poolSize8--;
                    return;
                }
            }
        } else if (i == 4) {
            synchronized (SmallArrayMap.class) {
                if (pool4 != null) {
                    this.keyValues = pool4;
                    pool4 = (Object[]) pool4[0];
                    this.hashes = (int[]) this.keyValues[1];
                    this.keyValues[1] = null;
                    this.keyValues[0] = null;
                    poolSize4--;
                    return;
                }
            }
        }

        this.hashes = new int[i];
        this.keyValues = new Object[(i << 1)];
    }

    /**
     * Returns the entry index for key, or a negative value whose complement is the insertion
     * point. Entries with equal hashes sit together, so after the search hits one of them the
     * method scans forward, then backward. With no match the result is ~end, just past the run:
     * for hashes [3,5,5,9] and an unmatched hash 5, end reaches 3 and the result is ~3, which is
     * -4.
     */
    public final int indexOfHashed(int hash, Object key) {
        int n = this.size;
        if (n == 0)
            return -1;

        int index;
        try {
            index = HashArrays.binarySearch(n, hash, this.hashes);

        } catch (ArrayIndexOutOfBoundsException e) {
            // Arrays and size are read without a lock, so an out-of-range access is reported as
            // concurrent modification.
            throw new ConcurrentModificationException();
        }

        if (index < 0)
            return index;

        if (key.equals(this.keyValues[(index << 1)]))
            return index;

        int end;
        for (end = index + 1; end < n && this.hashes[end] == hash; end++) {
            if (key.equals(this.keyValues[(end << 1)]))
                return end;
        }

        for (int i = index - 1; i >= 0 && this.hashes[i] == hash; i--) {
            if (key.equals(this.keyValues[(i << 1)]))
                return i;
        }
        return ~end;
    }

    /**
     * Detaches the arrays and zeroes size before recycling, so the map is already empty while the
     * old arrays are cleared; the last check catches entries added in between.
     */
    public final void clear() {
        int size = this.size;
        if (size > 0) {
            int[] hashes = this.hashes;
            Object[] keyValues = this.keyValues;

            this.hashes = HashArrays.EMPTY_INTS;
            this.keyValues = HashArrays.EMPTY_OBJECTS;
            this.size = 0;
            recycle(hashes, keyValues, size);
        }

        if (this.size > 0)
            throw new ConcurrentModificationException();
    }

    public final boolean containsKey(Object obj) {
        return this.indexOfKey(obj) >= 0;
    }

    public final boolean containsValue(Object obj) {
        return this.indexOfValue(obj) >= 0;
    }

    public final int indexOfKey(Object key) {
        return key == null ? this.indexOfNull() : this.indexOfHashed(key.hashCode(), key);
    }

    /**
     * Same search as indexOfHashed under hash 0, but it matches null slots, so non-null keys whose
     * hash is 0 share the run and are skipped.
     */
    public final int indexOfNull() {
        int size = this.size;
        if (size == 0)
            return -1;

        int index;
        try {
            index = HashArrays.binarySearch(size, 0, this.hashes);

        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }

        if (index < 0)
            return index;

        if (this.keyValues[(index << 1)] == null)
            return index;

        int end;
        for (end = index + 1; end < size && this.hashes[end] == 0; end++) {
            if (this.keyValues[(end << 1)] == null)
                return end;
        }

        for (int i = index - 1; i >= 0 && this.hashes[i] == 0; i--) {
            if (this.keyValues[(i << 1)] == null)
                return i;
        }
        return ~end;
    }

    /**
     * Equal to another SmallArrayMap or any Map of the same size where every key here maps to an
     * equal value. A null value matches only if the other map contains the key, which tells a
     * stored null from an absent key. Exceptions from the other map's lookups give false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj instanceof SmallArrayMap) {
            SmallArrayMap<K, V> other = (SmallArrayMap<K, V>) obj;

            if (this.size != other.size)
                return false;

            try {
                for (int i = 0; i < this.size; i++) {
                    final K key = (K) this.keyValues[(i << 1)];
                    final V value = this.valueAt(i);
                    final Object otherValue = other.getOrDefault(key, null);

                    if (value == null) {
                        if (otherValue != null || !other.containsKey(key))
                            return false;

                    } else if (!value.equals(otherValue)) {
                        return false;
                    }
                }

            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
            return true;

        } else if (obj instanceof Map) {
            Map<Object, V> other = (Map<Object, V>) obj;
            if (this.size != other.size())
                return false;

            try {
                for (int i = 0; i < this.size; i++) {
                    final K key = (K) this.keyValues[(i << 1)];
                    final V value = this.valueAt(i);
                    final Object otherValue = other.get(key);

                    if (value == null) {
                        if (otherValue != null || !other.containsKey(key))
                            return false;

                    } else if (!value.equals(otherValue)) {
                        return false;
                    }
                }
                return true;

            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Linear scan of the odd slots; slot i maps back to entry i >> 1, so slot 5 is entry 2.
     */
    public final int indexOfValue(Object value) {
        final int end = this.size * 2;
        final Object[] array = this.keyValues;
        if (value == null) {
            for (int i = 1; i < end; i += 2) {
                if (array[i] == null)
                    return i >> 1;
            }

        } else {
            for (int i = 1; i < end; i += 2) {
                if (value.equals(array[i]))
                    return i >> 1;
            }
        }
        return -1;
    }

    /**
     * index must lie in 0..size-1. Removing the last entry sends both arrays to the pool.
     * Otherwise the later entries shift down one place, either in place or into smaller arrays.
     */
    public final V removeAt(int index) {
        final V old = (V) this.keyValues[(index << 1) + 1];
        final int size = this.size;
        final int nextSize;

        if (size <= 1) {
            recycle(this.hashes, this.keyValues, size);
            this.hashes = HashArrays.EMPTY_INTS;
            this.keyValues = HashArrays.EMPTY_OBJECTS;
            nextSize = 0;

        } else {
            nextSize = size - 1;
            final int[] hashes = this.hashes;
            final Object[] keyValues = this.keyValues;
            // Keeps the arrays when they hold at most 8 or are at least a third full: at length
            // 24, size 8 stays and size 7 moves.
            if (hashes.length <= 8 || (size >= hashes.length / 3)) {
                if (index < nextSize) {
                    System.arraycopy(this.hashes, index + 1, this.hashes, index, nextSize - index);
                    System.arraycopy(this.keyValues, (index + 1) << 1, this.keyValues, index << 1, (nextSize - index) << 1);
                }
                // Clears the vacated last pair so the removed key and value are no longer held.
                Object[] array = this.keyValues;
                int newIndex = (nextSize << 1);
                array[newIndex] = null;
                array[newIndex + 1] = null;

            } else {
                // Capacity 8 up to size 8, otherwise size plus half: size 11 gives 16.
                int n = 8;
                if (size > 8) n = size + (size >> 1);

                // allocate replaces both fields, so entries are copied from the saved locals,
                // skipping index.
                allocate(n);

                if (size != this.size)
                    throw new ConcurrentModificationException();

                if (index > 0) {
                    System.arraycopy(hashes, 0, this.hashes, 0, index);
                    System.arraycopy(keyValues, 0, this.keyValues, 0, index << 1);
                }

                if (index < nextSize) {
                    System.arraycopy(hashes, index + 1, this.hashes, index, nextSize - index);
                    System.arraycopy(keyValues, (index + 1) << 1, this.keyValues, index << 1, (nextSize - index) << 1);
                }
            }
        }

        if (size != this.size)
            throw new ConcurrentModificationException();
        this.size = nextSize;
        return old;
    }

    public final V get(Object obj) {
        return this.getOrDefault(obj, null);
    }

    /**
     * A key mapped to null returns null, not defaultValue.
     */
    public final V getOrDefault(Object key, V defaultValue) {
        final int index = indexOfKey(key);
        return index >= 0 ? (V) this.keyValues[(1 + (index << 1))] : defaultValue;
    }

    public final V valueAt(int i) {
        return (V) this.keyValues[(i << 1) + 1];
    }

    /**
     * Sums each stored hash XOR the hash of the value in the odd slot (0 for null); a sum does not
     * depend on entry order.
     */
    @Override
    public final int hashCode() {
        int result = 0;

        final int[] hashes = this.hashes;
        final Object[] array = this.keyValues;
        int value = 1;
        int size = this.size;

        for (int i = 0; i < size; i++, value += 2) {
            final Object key = array[value];
            final int keyHash = hashes[i];
            result += (keyHash ^ (key == null ? 0 : key.hashCode()));
        }
        return result;
    }

    public final boolean isEmpty() {
        return this.size <= 0;
    }

    public final V put(K key, V value) {
        final int size = this.size;
        final int hash;
        int index;

        if (key == null) {
            hash = 0;
            index = indexOfNull();

        } else {
            hash = key.hashCode();
            index = indexOfHashed(hash, key);
        }

        if (index >= 0) {
            index = (index << 1) + 1;
            V old = (V) this.keyValues[index];
            this.keyValues[index] = value;
            return old;
        }

        index = ~index;
        final int[] hashes = this.hashes;

        // Grows to 4 below size 4, to 8 for sizes 4 to 7, then by half again (size 8 gives 12),
        // copies the old contents and offers the old arrays to the pool.
        if (size >= hashes.length) {
            int n = 4;
            if (size >= 8) {
                n = size + (size >> 1);

            } else if (size >= 4) {
                n = 8;
            }
            final Object[] array = this.keyValues;
            allocate(n);

            if (size != this.size)
                throw new ConcurrentModificationException();

            if (this.hashes.length > 0) {
                System.arraycopy(hashes, 0, this.hashes, 0, hashes.length);
                System.arraycopy(array, 0, this.keyValues, 0, array.length);
            }
            recycle(hashes, array, size);
        }

        if (index < size) {
            System.arraycopy(this.hashes, index, this.hashes, index + 1, size - index);
            System.arraycopy(this.keyValues, index << 1, this.keyValues, (index + 1) << 1, (this.size - index) << 1);
        }

        // Verify
        if (size != this.size || index >= this.hashes.length)
            throw new ConcurrentModificationException();

        // Insert
        this.hashes[index] = hash;
        int keyIndex = (index << 1);
        this.keyValues[keyIndex] = key;
        this.keyValues[keyIndex + 1] = value;
        this.size++;
        return null;
    }

    /**
     * A key present with a null value is overwritten, just like a missing key.
     */
    public final V putIfAbsent(K key, V value) {
        V mapValue = getOrDefault(key, null);
        return mapValue == null ? put(key, value) : mapValue;
    }

    public final V remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public final V replace(K key, V value) {
        int index = this.indexOfKey(key);

        if (index >= 0) {
            index = (index << 1) + 1;
            V old = (V) this.keyValues[index];
            this.keyValues[index] = value;
            return old;
        }
        return null;
    }

    public final int size() {
        return this.size;
    }

    /**
     * Entries print in hash order; a key or value that is this map prints as (this Map) instead of
     * recursing.
     */
    @Override
    public final String toString() {
        if (this.isEmpty())
            return "{}";

        StringBuilder sb = new StringBuilder(28 * this.size);
        sb.append('{');

        for (int i = 0; i < this.size; i++) {
            if (i > 0)
                sb.append(", ");

            Object key = this.keyValues[(i << 1)];
            if (key != this) sb.append(key);
            else sb.append("(this Map)");

            sb.append('=');
            Object value = valueAt(i);
            if (value != this) sb.append(value);
            else sb.append("(this Map)");
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Removes only when the stored value is the same object or equal; a null value matches only a
     * stored null.
     */
    public final boolean remove(Object key, Object value) {
        int index = this.indexOfKey(key);
        if (index >= 0) {
            Object mapValue = this.valueAt(index);
            if (value == mapValue || (value != null && value.equals(mapValue))) {
                this.removeAt(index);
                return true;
            }
        }
        return false;
    }

    public final boolean replace(K key, V oldValue, V newValue) {
        int index = this.indexOfKey(key);

        if (index >= 0) {
            Object mapValue = this.valueAt(index);

            if (mapValue == oldValue || (oldValue != null && oldValue.equals(mapValue))) {
                index = (index << 1) + 1;
                V old = (V) this.keyValues[index];
                this.keyValues[index] = newValue;
                return true;
            }
        }
        return false;
    }

    // Leaves the backing arrays unset.
    public SmallArrayMap(int capacity) {}
}
