/*
 * Subclasses supply create, parseField and serializeFields; parse walks the keys, and serialize
 * wraps the fields in braces when asked.
 */
package com.norsalix.art.request

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * LoganSquare mapper of one JSON object, read key by key with parseField as the app's generated
 * mappers do: unknown keys are skipped, and anything but an object parses to null.
 */
abstract class ObjectMapperBase<T>(private val create: () -> T) : JsonMapper<T>() {

    override fun parse(parser: JsonParser): T? {
        // A fresh parser has no current token yet; a nested call arrives already on the value.
        if (parser.currentToken == null) {
            parser.nextToken()
        }
        if (parser.currentToken != JsonToken.START_OBJECT) {
            // skipChildren passes over an array's contents so the caller resumes after it; a
            // scalar is left as it is.
            parser.skipChildren()
            return null
        }
        val instance = create()
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = parser.currentName
            // Moves onto the value so that parseField sees the value, not the key.
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // Skips a nested value that parseField left unread; after a scalar, or a value read to
            // its end, it does nothing.
            parser.skipChildren()
        }
        return instance
    }

    override fun serialize(instance: T, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        serializeFields(instance, generator)
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }

    abstract fun serializeFields(instance: T, generator: JsonGenerator)
}
