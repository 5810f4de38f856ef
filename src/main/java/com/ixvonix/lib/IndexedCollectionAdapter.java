package com.ixvonix.lib;

import java.util.Map;

// Collection view backed by a set; map operations are unsupported.
public class IndexedCollectionAdapter extends MapCollections {
    public final ArraySet storage;

    public IndexedCollectionAdapter(ArraySet storage) {
        super();
        this.storage = storage;
    }

    @Override
    public void a() {
        storage.clear();
    }

    @Override
    public Object b(int index, int offset) {
        // The offset is ignored because in a set each entry is both key and value.
        return storage.h[index];
    }

    @Override
    public Map c() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public int d() {
        return storage.i;
    }

    @Override
    public int e(Object key) {
        return storage.indexOf(key);
    }

    @Override
    public int f(Object value) {
        // Values are looked up exactly like keys.
        return storage.indexOf(value);
    }

    @Override
    public void g(Object k, Object v) {
        // Only the key is stored; the value is dropped.
        storage.add(k);
    }

    @Override
    public void h(int index) {
        storage.e(index);
    }

    @Override
    public Object i(int index, Object value) {
        throw new UnsupportedOperationException("not a map");
    }
}
