/*
 * Exposes an index-addressed key/value store as live java.util views: an entry set, a key set and
 * a values collection. A subclass supplies the primitives: size, index lookup of a key or value,
 * reading slot offset at an index (0 for the key, 1 for the value), put, remove-at, set-value-at
 * and clear. Each view maps Collection calls onto those primitives, so changes through a view
 * change the store. Key and value views support removal; the entry set removes only through its
 * iterator or clear, and its addAll is the one add path in any view.
 */
package com.ixvonix.lib;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class MapCollections<K, V> {
   /**
    * Slots for the three views; this class never assigns them itself.
    */
   public MapCollections<K, V>.EntrySet entrySet;
   public MapCollections<K, V>.KeySet keySet;
   public MapCollections<K, V>.ValuesCollection valuesCollection;

   /**
    * Set equality as java.util.Set defines it: the same object, or another Set of equal size all
    * of whose elements are contained here. For example, {a,b} against {a,b,c} fails on size before
    * containsAll runs. A NullPointerException or ClassCastException from containsAll, as thrown by
    * sets that refuse null or foreign elements, counts as not equal instead of propagating.
    */
   public static <T> boolean equalsSetImpl(Set<T> set, Object object) {
      boolean result;
      if(set == object) {
         result = true;
      } else {
         boolean isEqual;
         if(!(object instanceof Set)) {
            isEqual = false;
         } else {
            Set other = (Set)object;

            try {
               if(set.size() == other.size() && set.containsAll(other)) {
                  result = true;
                  return result;
               }

               isEqual = false;
            } catch (NullPointerException e) {
               return false;
            } catch (ClassCastException e) {
               return false;
            }
         }

         result = isEqual;
      }

      return result;
   }

   /**
    * Removes, through the key set's iterator, every key the collection lacks, and reports change
    * by comparing sizes. Example: keys {a,b,c} with collection {b} removes a and c, size goes 3 to
    * 1, returns true; an empty collection empties the map.
    */
   public static <K, V> boolean retainAllHelper(Map<K, V> map, Collection<?> collection) {
      int oldSize = map.size();
      Iterator iterator = map.keySet().iterator();

      while(iterator.hasNext()) {
         if(!collection.contains(iterator.next())) {
            iterator.remove();
         }
      }

      boolean changed;
      if(oldSize != map.size()) {
         changed = true;
      } else {
         changed = false;
      }

      return changed;
   }

   /**
    * Removes every mapping; the clear of each view delegates here.
    */
   public abstract void clearInternal();

   /**
    * Returns the key (offset 0) or value (offset 1) stored at index; the views and iterators here
    * pass only those two offsets.
    */
   public abstract Object getEntryAt(int index, int offset);

   /**
    * The backing Map itself; KeySet's containsAll, removeAll and retainAll go through it instead
    * of the index primitives.
    */
   public abstract Map<K, V> getMap();

   /**
    * Current number of mappings; valid indexes run from 0 to size minus 1.
    */
   public abstract int getSize();

   /**
    * Index of the key, or a negative value when absent; callers treat any index of 0 or more as
    * found.
    */
   public abstract int indexOfKey(Object key);

   /**
    * Index of a matching value, or negative when none; with duplicate values, callers act on
    * whichever index this returns.
    */
   public abstract int indexOfValue(Object value);

   /**
    * Copies the key or value column, chosen by offset, into a new Object array in index order; an
    * empty store yields a zero-length array.
    */
   public Object[] copyToArray(int offset) {
      int size = this.getSize();
      Object[] result = new Object[size];

      for(int i = 0; i < size; ++i) {
         result[i] = this.getEntryAt(i, offset);
      }

      return result;
   }

   /**
    * Follows the Collection.toArray(T[]) contract. It fills the given array if it is long enough,
    * otherwise a new array of the same component type and exact size. If room remains, the slot
    * just past the last element is nulled. Example: size 2 into a length-5 array writes indexes 0
    * and 1, nulls index 2, and leaves 3 and 4 as they were.
    */
   public <T> T[] copyToTypedArray(T[] array, int offset) {
      int size = this.getSize();
      T[] result = array;
      if(array.length < size) {
         result = (T[])((Object[])Array.newInstance(array.getClass().getComponentType(), size));
      }

      for(int i = 0; i < size; ++i) {
         result[i] = (T)this.getEntryAt(i, offset);
      }

      if(result.length > size) {
         result[size] = null;
      }

      return result;
   }

   /**
    * Adds or replaces a mapping; the entry set's addAll is its caller here.
    */
   public abstract void putInternal(K key, V value);

   /**
    * The iterators and bulk removals here step their index back after calling this, so they rely
    * on later mappings moving down one place.
    */
   public abstract void removeAt(int index);

   /**
    * Replaces the value at index; what it returns is the result of setValue on the entry iterator.
    */
   public abstract V setValueAt(int index, V value);

   /**
    * Walks one column by index, keys for offset 0 and values for offset 1. size is captured at
    * creation and lowered only by this iterator's own remove, so the bound does not follow changes
    * made to the store by other means.
    */
   public final class ArrayIterator<T> implements Iterator<T> {
      /**
       * True only between a next() and the following remove(), enforcing one removal per next.
       */
      public boolean canRemove;
      public int index;
      public final int offset;
      public int size;

      public ArrayIterator(int offset) {
         this.canRemove = false;
         this.offset = offset;
         this.size = MapCollections.this.getSize();
      }

      @Override
      public boolean hasNext() {
         boolean hasMore;
         if(this.index < this.size) {
            hasMore = true;
         } else {
            hasMore = false;
         }

         return hasMore;
      }

      @Override
      public T next() {
         if(!this.hasNext()) {
            throw new NoSuchElementException();
         } else {
            Object element = MapCollections.this.getEntryAt(this.index, this.offset);
            ++this.index;
            this.canRemove = true;
            return (T)element;
         }
      }

      @Override
      public void remove() {
         if(!this.canRemove) {
            throw new IllegalStateException();
         } else {
            // Stepping back makes the element that shifted into the removed slot come out of the
            // next call. Example: size 3, next() returns index 0, remove leaves index 0 and size
            // 2, and next() returns the former index 1.
            int removeIndex = this.index - 1;
            this.index = removeIndex;
            --this.size;
            this.canRemove = false;
            MapCollections.this.removeAt(removeIndex);
         }
      }
   }

   /**
    * Set of Map.Entry views backed by the store. add and single or bulk removal throw, and so does
    * toArray, unlike the key and value views.
    */
   public final class EntrySet implements Set {
      @Override
      public boolean add(Object entry) {
         throw new UnsupportedOperationException();
      }

      /**
       * Puts each entry through putInternal and reports change only by size, so an addAll that
       * merely replaces existing values returns false. Elements that are not Map.Entry make the
       * cast throw ClassCastException.
       */
      @Override
      public boolean addAll(Collection collection) {
         int oldSize = MapCollections.this.getSize();
         Iterator iterator = collection.iterator();

         while(iterator.hasNext()) {
            Map.Entry<K, V> entry = (Map.Entry<K, V>)iterator.next();
            MapCollections.this.putInternal(entry.getKey(), entry.getValue());
         }

         boolean changed;
         if(oldSize != MapCollections.this.getSize()) {
            changed = true;
         } else {
            changed = false;
         }

         return changed;
      }

      @Override
      public void clear() {
         MapCollections.this.clearInternal();
      }

      /**
       * An entry is contained when its key is present and the value stored at that index equals
       * its value under EqualityHelper.equal; non-entries are never contained.
       */
      @Override
      public boolean contains(Object object) {
         boolean found = false;
         if(object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry)object;
            int index = MapCollections.this.indexOfKey(entry.getKey());
            if(index >= 0) {
               found = EqualityHelper.equal(MapCollections.this.getEntryAt(index, 1), entry.getValue());
            }
         }

         return found;
      }

      @Override
      public boolean containsAll(Collection collection) {
         Iterator iterator = collection.iterator();

         boolean result;
         while(true) {
            if(iterator.hasNext()) {
               if(this.contains(iterator.next())) {
                  continue;
               }

               result = false;
               break;
            }

            result = true;
            break;
         }

         return result;
      }

      @Override
      public boolean equals(Object object) {
         return MapCollections.equalsSetImpl(this, object);
      }

      /**
       * Sum over all mappings of key hash XOR value hash, with null hashing to 0, which is the
       * entry-set formula of java.util.Map; int overflow simply wraps. Example: one mapping with
       * key hash 6 and value hash 3 gives 6^3 = 5.
       */
      @Override
      public int hashCode() {
         int index = MapCollections.this.getSize() - 1;

         int result;
         for(result = 0; index >= 0; --index) {
            Object key = MapCollections.this.getEntryAt(index, 0);
            Object value = MapCollections.this.getEntryAt(index, 1);
            int keyHash;
            if(key == null) {
               keyHash = 0;
            } else {
               keyHash = key.hashCode();
            }

            int valueHash;
            if(value == null) {
               valueHash = 0;
            } else {
               valueHash = value.hashCode();
            }

            result += keyHash ^ valueHash;
         }

         return result;
      }

      @Override
      public boolean isEmpty() {
         boolean empty;
         if(MapCollections.this.getSize() == 0) {
            empty = true;
         } else {
            empty = false;
         }

         return empty;
      }

      /**
       * Each call makes a fresh MapEntryIterator, and the entries it yields are that iterator
       * itself, so an entry held past the next call to next() shows the later mapping.
       */
      @Override
      public Iterator<Map.Entry<K, V>> iterator() {
         return MapCollections.this.new MapEntryIterator();
      }

      /**
       * Removing entries works only through the iterator or clear; this and the bulk removals
       * throw.
       */
      @Override
      public boolean remove(Object object) {
         throw new UnsupportedOperationException();
      }

      @Override
      public boolean removeAll(Collection collection) {
         throw new UnsupportedOperationException();
      }

      @Override
      public boolean retainAll(Collection collection) {
         throw new UnsupportedOperationException();
      }

      @Override
      public int size() {
         return MapCollections.this.getSize();
      }

      @Override
      public Object[] toArray() {
         throw new UnsupportedOperationException();
      }

      @Override
      public Object[] toArray(Object[] array) {
         throw new UnsupportedOperationException();
      }
   }

   public final class KeySet implements Set<K> {
      @Override
      public boolean add(K key) {
         throw new UnsupportedOperationException();
      }

      @Override
      public boolean addAll(Collection<? extends K> collection) {
         throw new UnsupportedOperationException();
      }

      @Override
      public void clear() {
         MapCollections.this.clearInternal();
      }

      @Override
      public boolean contains(Object key) {
         boolean found;
         if(MapCollections.this.indexOfKey(key) >= 0) {
            found = true;
         } else {
            found = false;
         }

         return found;
      }

      /**
       * Membership goes through the backing Map's containsKey; an empty collection gives true.
       */
      @Override
      public boolean containsAll(Collection<?> collection) {
         Map<K, V> map = MapCollections.this.getMap();
         Iterator iterator = collection.iterator();

         boolean result;
         while(true) {
            if(iterator.hasNext()) {
               if(map.containsKey(iterator.next())) {
                  continue;
               }

               result = false;
               break;
            }

            result = true;
            break;
         }

         return result;
      }

      @Override
      public boolean equals(Object object) {
         return MapCollections.equalsSetImpl(this, object);
      }

      /**
       * Sum of key hashes with null as 0, matching Set.hashCode for the same keys.
       */
      @Override
      public int hashCode() {
         int index = MapCollections.this.getSize() - 1;

         int result;
         for(result = 0; index >= 0; --index) {
            Object key = MapCollections.this.getEntryAt(index, 0);
            int keyHash;
            if(key == null) {
               keyHash = 0;
            } else {
               keyHash = key.hashCode();
            }

            result += keyHash;
         }

         return result;
      }

      @Override
      public boolean isEmpty() {
         boolean empty;
         if(MapCollections.this.getSize() == 0) {
            empty = true;
         } else {
            empty = false;
         }

         return empty;
      }

      @Override
      public Iterator<K> iterator() {
         return MapCollections.this.new ArrayIterator<>(0);
      }

      /**
       * Removes at most one mapping, the one at indexOfKey's result; an absent key returns false
       * and changes nothing.
       */
      @Override
      public boolean remove(Object key) {
         int index = MapCollections.this.indexOfKey(key);
         boolean removed;
         if(index >= 0) {
            MapCollections.this.removeAt(index);
            removed = true;
         } else {
            removed = false;
         }

         return removed;
      }

      /**
       * Removes each element of the collection from the backing map and reports change by size; a
       * key repeated in the collection is harmless, since its second remove finds nothing.
       */
      @Override
      public boolean removeAll(Collection<?> collection) {
         Map<K, V> map = MapCollections.this.getMap();
         int oldSize = map.size();
         Iterator iterator = collection.iterator();

         while(iterator.hasNext()) {
            map.remove(iterator.next());
         }

         boolean changed;
         if(oldSize != map.size()) {
            changed = true;
         } else {
            changed = false;
         }

         return changed;
      }

      @Override
      public boolean retainAll(Collection<?> collection) {
         return MapCollections.retainAllHelper(MapCollections.this.getMap(), collection);
      }

      @Override
      public int size() {
         return MapCollections.this.getSize();
      }

      @Override
      public Object[] toArray() {
         return MapCollections.this.copyToArray(0);
      }

      @Override
      public <T> T[] toArray(T[] array) {
         return MapCollections.this.copyToTypedArray(array, 0);
      }
   }

   /**
    * Iterator over entries that returns itself from next() and acts as the Map.Entry at the
    * current index. end is the last valid index and index starts at -1, so for size 3 it yields
    * indexes 0, 1 and 2, and for size 0 end is -1 and nothing is yielded. hasEntry is false before
    * the first next() and right after remove(), and the entry methods throw IllegalStateException
    * in that state.
    */
   public final class MapEntryIterator implements Iterator, Map.Entry<K, V> {
      public int end;

      public boolean hasEntry;
      public int index;

      public MapEntryIterator() {
         this.hasEntry = false;
         this.end = MapCollections.this.getSize() - 1;
         this.index = -1;
      }

      /**
       * Compares with any Map.Entry by key and value at the current index, so it can equal an
       * ordinary entry holding the same pair.
       */
      @Override
      public final boolean equals(Object object) {
         if(!this.hasEntry) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
         } else {
            boolean result = false;
            if(object instanceof Map.Entry) {
               Map.Entry entry = (Map.Entry)object;
               if(EqualityHelper.equal(entry.getKey(), MapCollections.this.getEntryAt(this.index, 0)) && EqualityHelper.equal(entry.getValue(), MapCollections.this.getEntryAt(this.index, 1))) {
                  result = true;
               }
            }

            return result;
         }
      }

      @Override
      public K getKey() {
         if(!this.hasEntry) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
         } else {
            return (K)MapCollections.this.getEntryAt(this.index, 0);
         }
      }

      @Override
      public V getValue() {
         if(!this.hasEntry) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
         } else {
            return (V)MapCollections.this.getEntryAt(this.index, 1);
         }
      }

      @Override
      public boolean hasNext() {
         boolean hasMore;
         if(this.index < this.end) {
            hasMore = true;
         } else {
            hasMore = false;
         }

         return hasMore;
      }

      /**
       * Key hash XOR value hash with null as 0, the Map.Entry formula, so it matches other entry
       * implementations with the same pair.
       */
      @Override
      public final int hashCode() {
         if(!this.hasEntry) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
         } else {
            Object key = MapCollections.this.getEntryAt(this.index, 0);
            Object value = MapCollections.this.getEntryAt(this.index, 1);
            int keyHash;
            if(key == null) {
               keyHash = 0;
            } else {
               keyHash = key.hashCode();
            }

            int valueHash;
            if(value == null) {
               valueHash = 0;
            } else {
               valueHash = value.hashCode();
            }

            return keyHash ^ valueHash;
         }
      }

      @Override
      public Object next() {
         if(!this.hasNext()) {
            throw new NoSuchElementException();
         } else {
            ++this.index;
            this.hasEntry = true;
            return this;
         }
      }

      /**
       * After removeAt, index and end both drop by one so next() lands on the mapping that shifted
       * into the removed slot. Example: size 3 at index 1: remove leaves index 0 and end 1, and
       * next() returns the former index 2 at index 1.
       */
      @Override
      public void remove() {
         if(!this.hasEntry) {
            throw new IllegalStateException();
         } else {
            MapCollections.this.removeAt(this.index);
            --this.index;
            --this.end;
            this.hasEntry = false;
         }
      }

      @Override
      public V setValue(V value) {
         if(!this.hasEntry) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
         } else {
            return MapCollections.this.setValueAt(this.index, value);
         }
      }

      /**
       * Formatted as key=value; throws like getKey when there is no current entry.
       */
      @Override
      public final String toString() {
         return this.getKey() + "=" + this.getValue();
      }
   }

   /**
    * Values by index; equal values may occur under several keys, so contains and remove act on
    * whichever index indexOfValue returns.
    */
   public final class ValuesCollection implements Collection<V> {
      @Override
      public boolean add(V value) {
         throw new UnsupportedOperationException();
      }

      @Override
      public boolean addAll(Collection<? extends V> collection) {
         throw new UnsupportedOperationException();
      }

      @Override
      public void clear() {
         MapCollections.this.clearInternal();
      }

      @Override
      public boolean contains(Object value) {
         boolean found;
         if(MapCollections.this.indexOfValue(value) >= 0) {
            found = true;
         } else {
            found = false;
         }

         return found;
      }

      @Override
      public boolean containsAll(Collection<?> collection) {
         Iterator iterator = collection.iterator();

         boolean result;
         while(true) {
            if(iterator.hasNext()) {
               if(this.contains(iterator.next())) {
                  continue;
               }

               result = false;
               break;
            }

            result = true;
            break;
         }

         return result;
      }

      @Override
      public boolean isEmpty() {
         boolean empty;
         if(MapCollections.this.getSize() == 0) {
            empty = true;
         } else {
            empty = false;
         }

         return empty;
      }

      @Override
      public Iterator<V> iterator() {
         return MapCollections.this.new ArrayIterator<>(1);
      }

      /**
       * Removes a single mapping even when several keys hold equal values.
       */
      @Override
      public boolean remove(Object value) {
         int index = MapCollections.this.indexOfValue(value);
         boolean removed;
         if(index >= 0) {
            MapCollections.this.removeAt(index);
            removed = true;
         } else {
            removed = false;
         }

         return removed;
      }

      /**
       * Scans by index and, after each removal, steps i and size back so the mapping that moved
       * into slot i is checked too. Example: values [x, x, y] with collection {x} removes index 0,
       * rechecks index 0 (the second x), removes it, keeps y, and returns true.
       */
      @Override
      public boolean removeAll(Collection<?> collection) {
         int size = MapCollections.this.getSize();
         boolean changed = false;

         for(int i = 0; i < size; ++i) {
            if(collection.contains(MapCollections.this.getEntryAt(i, 1))) {
               MapCollections.this.removeAt(i);
               --i;
               --size;
               changed = true;
            }
         }

         return changed;
      }

      /**
       * Same scan as removeAll with the test inverted, so values missing from the collection are
       * removed; an empty collection removes every mapping.
       */
      @Override
      public boolean retainAll(Collection<?> collection) {
         int size = MapCollections.this.getSize();
         boolean changed = false;

         for(int i = 0; i < size; ++i) {
            if(!collection.contains(MapCollections.this.getEntryAt(i, 1))) {
               MapCollections.this.removeAt(i);
               --i;
               --size;
               changed = true;
            }
         }

         return changed;
      }

      @Override
      public int size() {
         return MapCollections.this.getSize();
      }

      @Override
      public Object[] toArray() {
         return MapCollections.this.copyToArray(1);
      }

      @Override
      public <T> T[] toArray(T[] array) {
         return MapCollections.this.copyToTypedArray(array, 1);
      }
   }
}
