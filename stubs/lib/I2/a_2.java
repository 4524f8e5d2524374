// Stands in for ObjectBox (in-memory store; the native library is not available here).
package I2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A flat buffer builder, writing from the end of its buffer towards the start. The store keeps
 * the model bytes it builds without reading them.
 */
public class a_2 {
    /** The buffer written into. */
    public ByteBuffer a = ByteBuffer.allocate(1 << 18).order(ByteOrder.LITTLE_ENDIAN);
    /** The position the next value is written before. */
    public int b = a.capacity();
    /** The largest alignment used so far. */
    public int c = 1;
    /** Set once the buffer is finished. */
    public boolean g;
    /** Whether default values are written too. */
    public boolean l;

    private int[] vtable = new int[0];

    /** Aligns for a value of the given size written after additionalBytes more. */
    public void h(int size, int additionalBytes) {
        if (size > c) {
            c = size;
        }
        int alignSize = (~(a.capacity() - b + additionalBytes) + 1) & (size - 1);
        b -= alignSize;
    }

    private void putInt(int value) {
        h(4, 0);
        b -= 4;
        a.putInt(b, value);
    }

    /** The offset of what was written last, counted from the end. */
    public int g() {
        return a.capacity() - b;
    }

    /** Writes a string and returns its offset. */
    public int e(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        h(4, bytes.length + 1);
        a.put(--b, (byte) 0);
        b -= bytes.length;
        for (int index = 0; index < bytes.length; index++) {
            a.put(b + index, bytes[index]);
        }
        putInt(bytes.length);
        return g();
    }

    /** Starts a table of the given number of slots. */
    public void l(int numFields) {
        vtable = new int[numFields];
    }

    /** Marks what was written last as the value of a slot. */
    public void k(int slot) {
        vtable[slot] = g();
    }

    /** Writes an int into a slot. */
    public void a(int slot, int value) {
        if (value != 0 || l) {
            putInt(value);
            k(slot);
        }
    }

    /** Writes an offset into a slot. */
    public void b(int slot, int offset) {
        if (offset != 0) {
            h(4, 0);
            putInt(g() - offset + 4);
            k(slot);
        }
    }

    /** Marks a struct written just before as the value of a slot. */
    public void d(int slot, int offset) {
        if (offset != 0) {
            vtable[slot] = offset;
        }
    }

    /** Ends the table: writes the slot offsets before it and returns its offset. */
    public int f() {
        putInt(0);
        int tableOffset = g();
        for (int slot = vtable.length - 1; slot >= 0; slot--) {
            putInt(vtable[slot] != 0 ? tableOffset - vtable[slot] : 0);
        }
        putInt(vtable.length);
        vtable = new int[0];
        return tableOffset;
    }

    /** Writes an int. */
    public void i(int value) {
        putInt(value);
    }

    /** The bytes written. */
    public byte[] j() {
        return Arrays.copyOfRange(a.array(), b, a.capacity());
    }
}
