/* Stand-in: kotlinx-serialization's internal MapLikeDescriptor, whose constructor is private, so that
   LinkedHashMapDescriptor (a copy) can extend it: a map's descriptor whose elements alternate key and value. */
package com.ixvonix.lib;

import java.util.Collections;
import java.util.List;
import java.lang.annotation.Annotation;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.descriptors.StructureKind;

public abstract class MapLikeDescriptor implements SerialDescriptor {
    private final String serialName;
    public final SerialDescriptor keyDescriptor;
    public final SerialDescriptor valueDescriptor;

    /** The last parameter is the unused constructor marker the copy passes (null). */
    protected MapLikeDescriptor(String serialName, SerialDescriptor keyDescriptor, SerialDescriptor valueDescriptor,
            Object unused) {
        this.serialName = serialName;
        this.keyDescriptor = keyDescriptor;
        this.valueDescriptor = valueDescriptor;
    }

    @Override
    public String getSerialName() {
        return serialName;
    }

    @Override
    public SerialKind getKind() {
        return StructureKind.MAP.INSTANCE;
    }

    @Override
    public int getElementsCount() {
        return 2;
    }

    @Override
    public String getElementName(int index) {
        return String.valueOf(index);
    }

    @Override
    public int getElementIndex(String name) {
        try {
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + " is not a valid map index");
        }
    }

    @Override
    public boolean isElementOptional(int index) {
        checkIndex(index);
        return false;
    }

    @Override
    public List<Annotation> getElementAnnotations(int index) {
        checkIndex(index);
        return Collections.emptyList();
    }

    @Override
    public SerialDescriptor getElementDescriptor(int index) {
        checkIndex(index);
        return index % 2 == 0 ? keyDescriptor : valueDescriptor;
    }

    private void checkIndex(int index) {
        if (index < 0) {
            throw new IllegalArgumentException("Illegal index " + index + ", " + serialName + " expects only non-negative indices");
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MapLikeDescriptor)) return false;
        MapLikeDescriptor that = (MapLikeDescriptor) other;
        return serialName.equals(that.serialName) && keyDescriptor.equals(that.keyDescriptor)
                && valueDescriptor.equals(that.valueDescriptor);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * serialName.hashCode() + keyDescriptor.hashCode()) + valueDescriptor.hashCode();
    }

    @Override
    public String toString() {
        return serialName + "(" + keyDescriptor + ", " + valueDescriptor + ")";
    }
}
