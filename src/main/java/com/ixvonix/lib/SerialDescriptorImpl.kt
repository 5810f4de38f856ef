/*
 * Serves as a base for kotlinx.serialization descriptors built from a
 * ClassSerialDescriptorBuilder. It copies the builder's element names, descriptors and annotations
 * into arrays at construction, so later changes to the builder's lists do not reach it. Equality
 * and hashing use the serial name, the type parameters and, for each element, that descriptor's
 * serial name and kind. Element names are not compared. The file-level Suppress gives access to
 * builder members that outside code cannot normally see.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ixvonix.lib

import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

@OptIn(SealedSerializationApi::class)
abstract class SerialDescriptorImpl(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: ClassSerialDescriptorBuilder
) : SerialDescriptor {

    override val annotations: List<Annotation> = builder.annotations

    init {
        builder.elementNames.toHashSet()
    }

    private val elementNames = builder.elementNames.toTypedArray()
    private val elementDescriptors = ListArrays.toArray(builder.elementDescriptors)
    private val elementAnnotations = builder.elementAnnotations.toTypedArray()

    init {
        builder.elementOptionality.toBooleanArray()
        elementNames.withIndex().map { it.value to it.index }.toMap()
    }

    private val typeParameters = ListArrays.toArray(typeParameters)

    /**
     * The index is not range-checked here. An out-of-range index throws from the array access.
     */
    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SerialDescriptorImpl) return false
        if (serialName != other.serialName) return false
        if (!typeParameters.contentEquals(other.typeParameters)) return false
        if (elementsCount != other.elementsCount) return false
        for (index in 0 until elementsCount) {
            // Only each element descriptor's name and kind are compared, not full equality, so
            // nested descriptors are not compared in depth.
            if (getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName) return false
            if (getElementDescriptor(index).kind != other.getElementDescriptor(index).kind) return false
        }

        return true
    }

    /**
     * Computed once, on the first hashCode call, from the same fields that equals checks, so equal
     * descriptors hash equally. Names and kinds each get their own 31-based accumulator that
     * starts at 1.
     */
    private val hashCodeLazy by lazy {
        var result = serialName.hashCode()
        result = 31 * result + this.typeParameters.contentHashCode()
        var i = 1
        for(index in 0 until elementsCount) {
            i = 31 * i + getElementDescriptor(index).serialName.hashCode()
        }
        result = 31 * result + i

        var i2 = 1
        for(index in 0 until elementsCount) {
            i2 = 31 * i2 + getElementDescriptor(index).kind.hashCode()
        }
        result = 31 * result + i2

        result
    }

    override fun hashCode(): Int = hashCodeLazy

    override fun toString(): String {
        // For example, serialName "Point" with elements x and y of name "kotlin.Int" gives
        // "Point(x: kotlin.Int, y: kotlin.Int)".
        return (0 until elementsCount).joinToString(", ", "$serialName(", ")") {
            elementNames[it] + ": " + getElementDescriptor(it).serialName
        }
    }
}
