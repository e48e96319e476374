/*
 * Keeps a set of distinct objects in two parallel arrays, hashes[i] holding the hash of
 * elements[i], for slots 0 to count-1 in insertion order. add scans those slots one by one and
 * checks the stored hash before calling equals. It grows both arrays together, and iterator and
 * size read only the first count slots.
 */
package collection;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

/**
 * A small set kept in two arrays: the elements' hashes and the elements, in insertion order.
 */
public final class CompactSet extends AbstractSet<Object> {
    public static final int[] EMPTY_HASHES = new int[0];
    public static final Object[] EMPTY_ELEMENTS = new Object[0];
    public int[] hashes = EMPTY_HASHES;
    public Object[] elements = EMPTY_ELEMENTS;
    public int count;

    public final void allocate(int capacity) {
        this.hashes = Arrays.copyOf(this.hashes, capacity);
        this.elements = Arrays.copyOf(this.elements, capacity);
    }

    @Override
    public final boolean add(Object element) {
        int hash = Objects.hashCode(element);
        for (int i = 0; i < this.count; i++) {
            if (this.hashes[i] == hash && Objects.equals(this.elements[i], element)) {
                return false;
            }
        }
        if (this.count == this.elements.length) {
            // Capacity goes 0, 4, 8, 16 and so on: at least 4, then doubled. Both arrays are
            // resized in the same step so that their slots stay paired.
            allocate(Math.max(4, this.count * 2));
        }
        this.hashes[this.count] = hash;
        this.elements[this.count++] = element;
        return true;
    }

    @Override
    public final Iterator<Object> iterator() {
        return Arrays.asList(this.elements).subList(0, this.count).iterator();
    }

    @Override
    public final int size() {
        return this.count;
    }
}
