/*
 * Base for list-like serializers of primitive arrays; its descriptor wraps the element
 * serializer's descriptor in a PrimitiveArrayDescriptor, built once in the constructor and
 * returned by getDescriptor.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PrimitiveArrayDescriptor;

public abstract class PrimitiveArraySerializer<Element, Array, Builder> extends ListLikeSerializer<Element, Array, Builder> {
    public final SerialDescriptor descriptor;

    public PrimitiveArraySerializer(KSerializer<Element> primitiveSerializer) {
        super(primitiveSerializer, null);
        Intrinsics.checkNotNullParameter(primitiveSerializer, "primitiveSerializer");
        // Computed once, so every getDescriptor call returns the same instance.
        this.descriptor = new PrimitiveArrayDescriptor(primitiveSerializer.getDescriptor());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return this.descriptor;
    }
}
