// Replacement for android.arch.core's SafeIterableMap, which Room 1.x calls and the registry does
// not serve: an insertion-ordered map whose iterator walks a snapshot, so entries may be added or
// removed while it runs.
package android.arch.core.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    private final LinkedHashMap<K, V> map = new LinkedHashMap<>();

    public V putIfAbsent(K key, V value) {
        V current = map.get(key);
        if (current == null) {
            map.put(key, value);
        }
        return current;
    }

    public V remove(K key) {
        return map.remove(key);
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return new ArrayList<>(map.entrySet()).iterator();
    }
}
