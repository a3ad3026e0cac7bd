/*
 * Fixed-size hash table keyed by reference identity, with chained buckets. It never grows and
 * offers no removal.
 */
package app.util.codec;

public class IdentityMap<K, V> {

    /**
     * The bucket index is identityHashCode & mask, so only a power-of-two size reaches every
     * bucket; the default is 1024.
     */
    public final int mask;
    public final Entry<K, V>[] table;

    public static final class Entry<K, V> {
        public final K key;
        public V value;
        public final Entry<K, V> next;

        public Entry(K k, V v, int hash, Entry<K, V> entry) {
            key = k;
            value = v;
            next = entry;
        }
    }

    public IdentityMap() {
        this(1024);
    }

    @SuppressWarnings("unchecked")
    public IdentityMap(int size) {
        mask = size - 1;
        table = (Entry<K, V>[]) new Entry[size];
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public final V get(K k) {
        int identityHashCode = System.identityHashCode(k) & mask;
        for (Entry<K, V> entry = table[identityHashCode]; entry != null; entry = entry.next) {
            if (k == entry.key) {
                return entry.value;
            }
        }
        return null;
    }

    /**
     * Replaces the value and returns true for a key already present. Otherwise it adds a new entry
     * at the head of the chain and returns false.
     */
    public boolean put(K k, V v) {
        int identityHashCode = System.identityHashCode(k);
        int index = identityHashCode & mask;
        Entry<K, V> entry = table[index];
        while (entry != null) {
            if (k == entry.key) {
                entry.value = v;
                return true;
            } else {
                entry = entry.next;
            }
        }
        table[index] = new Entry<>(k, v, identityHashCode, table[index]);
        return false;
    }

}
