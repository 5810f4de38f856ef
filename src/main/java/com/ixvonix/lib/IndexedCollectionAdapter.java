/*
 * Adapts an ArraySet to the index-based hooks that MapCollections calls, so each slot's key and
 * value are the same set element. Hooks that need a real map or a separate value throw
 * UnsupportedOperationException.
 */
package com.ixvonix.lib;

import androidx.collection.ArraySet;

import java.util.Map;

// Collection view backed by a set; map operations are unsupported.
public class IndexedCollectionAdapter extends MapCollections {
    public final ArraySet storage;

    public IndexedCollectionAdapter(ArraySet storage) {
        super();
        this.storage = storage;
    }

    @Override
    public void clearInternal() {
        storage.clear();
    }

    @Override
    public Object getEntryAt(int index, int offset) {
        // The offset is ignored, because the key and the value at an index are one element.
        return storage.valueAt(index);
    }

    @Override
    public Map getMap() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public int getSize() {
        return storage.size();
    }

    @Override
    public int indexOfKey(Object key) {
        return storage.indexOf(key);
    }

    @Override
    public int indexOfValue(Object value) {
        return storage.indexOf(value);
    }

    @Override
    public void putInternal(Object k, Object v) {
        // Only the key is stored and v is dropped; adding an element the set already holds leaves
        // the set unchanged.
        storage.add(k);
    }

    @Override
    public void removeAt(int index) {
        storage.removeAt(index);
    }

    @Override
    public Object setValueAt(int index, Object value) {
        throw new UnsupportedOperationException("not a map");
    }
}
