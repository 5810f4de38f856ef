/*
 * Suppressing the visibility checks lets this file reach kotlinx.serialization internal
 * serializers. serializers maps each primitive type, its array form, String and Unit to its
 * built-in serializer. capitalize upper-cases a leading lower-case letter without depending on the
 * default locale.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ixvonix.lib

import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.*
import kotlin.reflect.KClass

object PrimitiveSerializers {
    @JvmField
    val serializers: Map<KClass<out Any>, KSerializer<out Any>> = mapOf(
        String::class to StringSerializer,
        Char::class to CharSerializer,
        CharArray::class to CharArraySerializer,
        Double::class to DoubleSerializer,
        DoubleArray::class to DoubleArraySerializer,
        Float::class to FloatSerializer,
        FloatArray::class to FloatArraySerializer,
        Long::class to LongSerializer,
        LongArray::class to LongArraySerializer,
        Int::class to IntSerializer,
        IntArray::class to IntArraySerializer,
        Short::class to ShortSerializer,
        ShortArray::class to ShortArraySerializer,
        Byte::class to ByteSerializer,
        ByteArray::class to ByteArraySerializer,
        Boolean::class to BooleanSerializer,
        BooleanArray::class to BooleanArraySerializer,
        Unit::class to UnitSerializer
    )

    /**
     * Title-cases the first character if it is lower case and leaves the rest of the string as is.
     */
    @JvmStatic
    fun capitalize(s: String): String {
        // An empty string is returned unchanged.
        if (s.isEmpty()) {
            return s
        }
        val first = s[0]
        val head: String
        // Only a lower-case first character is changed, so "abc" becomes "Abc" and "Abc" stays as
        // is.
        if (Character.isLowerCase(first)) {
            val upper = first.toString().uppercase(Locale.ROOT)
            // With the root locale 'ß' upper-cases to "SS", which becomes "Ss", so "ßa" returns
            // "Ssa".
            head = if (upper.length > 1) {
                // A character that upper-cases to several letters keeps only the first one upper,
                // except '\u0149', which stays fully upper-cased
                if (first != '\u0149') upper[0].toString() + upper.substring(1).lowercase(Locale.ROOT) else upper
            } else {
                // Title case rather than upper case keeps digraph letters such as 'ǆ' as 'ǅ'.
                Character.toTitleCase(first).toString()
            }
        } else {
            head = first.toString()
        }
        // The rest of the string is kept as given, with no lower-casing.
        return head + s.substring(1)
    }

}
