package com.ixvonix.lib;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Map view over SimpleArrayMap. The entry, key and value views are created on first request and
 * cached, so repeated calls return the same instance.
 */
public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {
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
      if (collection.mEntrySet == null) {
         collection.mEntrySet = collection.new EntrySet();
      }
      return collection.mEntrySet;
   }

   public final MapCollections<K, V> getCollection() {
      if (mCollections == null) {
         // Built once and reused by all three views. Each callback routes the view's reads and
         // writes back to this map.
         mCollections = new MapCollections<K, V>() {
            @Override
            public void colClear() {
               ArrayMap.this.clear();
            }

            @Override
            public Object colGetEntry(final int index, final int offset) {
               // Keys and values share mArray in pairs, so slot (index * 2) + offset is read. For
               // example, index 3 with offset 1 reads mArray[7].
               return ArrayMap.this.mArray[(index << 1) + offset];
            }

            @Override
            public Map<K, V> colGetMap() {
               return ArrayMap.this;
            }

            @Override
            public int colGetSize() {
               return ArrayMap.this.mSize;
            }

            @Override
            public int colIndexOfKey(final Object key) {
               return ArrayMap.this.indexOfKey(key);
            }

            @Override
            public int colIndexOfValue(final Object value) {
               return ArrayMap.this.indexOfValue(value);
            }

            @Override
            public void colPut(final K key, final V value) {
               ArrayMap.this.put(key, value);
            }

            @Override
            public void colRemoveAt(final int index) {
               ArrayMap.this.removeAt(index);
            }

            @Override
            public V colSetValue(final int index, final V value) {
               return ArrayMap.this.setValueAt(index, value);
            }
         };
      }
      return mCollections;
   }

   @Override
   public Set<K> keySet() {
      MapCollections<K, V> collection = getCollection();
      if (collection.mKeySet == null) {
         collection.mKeySet = collection.new KeySet();
      }
      return collection.mKeySet;
   }

   @Override
   public void putAll(final Map<? extends K, ? extends V> map) {
      // Reserves room for the combined count up front. This is an upper bound, since existing keys
      // are overwritten rather than added: 4 entries plus 3 incoming reserves 7 even if keys
      // overlap.
      final int N = mSize + map.size();
      ensureCapacity(N);
      for (final Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
         put(entry.getKey(), entry.getValue());
      }
   }

   public boolean retainAll(final Collection<?> collection) {
      return MapCollections.retainAllHelper(this, collection);
   }

   @Override
   public Collection<V> values() {
      MapCollections<K, V> collection = getCollection();
      if (collection.mValues == null) {
         collection.mValues = collection.new ValuesCollection();
      }
      return collection.mValues;
   }
}
