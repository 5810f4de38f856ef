/* Stand-in: kotlinx-serialization's internal collection serializer base (CollectionLikeSerializer, whose
   constructor is private), under the name PrimitiveArraySerializer (a copy) extends: it holds the element
   serializer; serializing is left to the subclasses. */
package com.ixvonix.lib;

import kotlinx.serialization.KSerializer;

public abstract class ListLikeSerializer<Element, Collection, Builder> implements KSerializer<Collection> {
    public final KSerializer<Element> elementSerializer;

    /** The last parameter is the unused constructor marker the copy passes (null). */
    protected ListLikeSerializer(KSerializer<Element> elementSerializer, Object unused) {
        this.elementSerializer = elementSerializer;
    }
}
