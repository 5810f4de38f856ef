/*
 * Turns the androidx SimpleArrayMap into a full java.util.Map by routing its collection views
 * through one MapCollections adapter built on demand. The adapter forwards each primitive
 * operation back to this map: size, index lookup, entry read, put, remove, set value and clear.
 * The key, value and entry views are created on first request and cached in the adapter, so
 * repeated calls return the same live view objects.
 */
package com.ixvonix.lib;

import androidx.collection.SimpleArrayMap;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {
   /**
    * Built by the first getCollection call and reused after that; it also holds the cached key,
    * value and entry views.
    */
   public MapCollections<K, V> mCollections;

   public ArrayMap() {
   }

   public ArrayMap(final int capacity) {
         super(capacity);
      }

   public ArrayMap(final SimpleArrayMap map) {
         super(map);
      }

   @Override
   public Set<Map.Entry<K, V>> entrySet() {
      MapCollections<K, V> collection = getCollection();
      if (collection.entrySet == null) {
         collection.entrySet = collection.new EntrySet();
      }
      return collection.entrySet;
   }

   public final MapCollections<K, V> getCollection() {
      if (mCollections == null) {
         // The anonymous adapter is an inner class of this map, so every forwarded call works on
         // this instance's own arrays.
         mCollections = new MapCollections<K, V>() {
            @Override
            public void clearInternal() {
               ArrayMap.this.clear();
            }

            @Override
            public Object getEntryAt(final int index, final int offset) {
               // offset selects the column: 0 reads the key at index and any other value reads the
               // value, so getEntryAt(2, 1) returns valueAt(2).
               return offset == 0 ? ArrayMap.this.keyAt(index) : ArrayMap.this.valueAt(index);
            }

            @Override
            public Map<K, V> getMap() {
               return ArrayMap.this;
            }

            @Override
            public int getSize() {
               return ArrayMap.this.size();
            }

            @Override
            public int indexOfKey(final Object key) {
               return ArrayMap.this.indexOfKey(key);
            }

            @Override
            public int indexOfValue(final Object value) {
               return ArrayMap.this.indexOfValue(value);
            }

            @Override
            public void putInternal(final K key, final V value) {
               ArrayMap.this.put(key, value);
            }

            @Override
            public void removeAt(final int index) {
               ArrayMap.this.removeAt(index);
            }

            @Override
            public V setValueAt(final int index, final V value) {
               return ArrayMap.this.setValueAt(index, value);
            }
         };
      }
      return mCollections;
   }

   @Override
   public Set<K> keySet() {
      MapCollections<K, V> collection = getCollection();
      if (collection.keySet == null) {
         collection.keySet = collection.new KeySet();
      }
      return collection.keySet;
   }

   @Override
   public void putAll(final Map<? extends K, ? extends V> map) {
      // Grows the backing arrays once to the worst-case size, as if no keys were shared, so the
      // puts below don't reallocate one by one. With 3 existing and 4 incoming entries, capacity
      // becomes at least 7.
      final int N = size() + map.size();
      ensureCapacity(N);
      for (final Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
         put(entry.getKey(), entry.getValue());
      }
   }

   public boolean retainAll(final Collection<?> collection) {
      return MapCollections.retainAllHelper(this, collection);
   }

   // SimpleArrayMap.indexOfValue is package-private in the served androidx.collection: the same scan over the values.
   int indexOfValue(final Object value) {
      // Linear scan from index 0, comparing through EqualityHelper.equal: the first match wins, -1
      // means no stored value matched, and the cost grows with size.
      final int size = size();
      for (int i = 0; i < size; i++) {
         if (EqualityHelper.equal(value, valueAt(i))) {
            return i;
         }
      }
      return -1;
   }

   @Override
   public Collection<V> values() {
      MapCollections<K, V> collection = getCollection();
      if (collection.valuesCollection == null) {
         collection.valuesCollection = collection.new ValuesCollection();
      }
      return collection.valuesCollection;
   }
}
