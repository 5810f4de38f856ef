/*
 * Wrapper for a category page, plus BriefListMapper, the mapper both list wrappers share. Given a
 * factory, one key, and a getter and setter for the list, it parses that key's array with
 * LoganSquare's brief mapper and writes it back.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.LoganSquare
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.norsalix.art.request.ObjectMapperBase

/** One page of a category's briefs (ColorApi.getPaintingTaskList), under "list". */
@JsonObject
class PaintingTaskBriefList {
    @JsonField(name = ["list"])
    var fullList: List<PaintingTaskBrief> = emptyList()
}

class `PaintingTaskBriefList$$JsonObjectMapper` :
    BriefListMapper<PaintingTaskBriefList>(::PaintingTaskBriefList, "list", { it.fullList }, { o, l -> o.fullList = l })

/** Mapper of an object whose one key of interest holds a list of briefs. */
open class BriefListMapper<T>(
    create: () -> T,
    private val key: String,
    private val get: (T) -> List<PaintingTaskBrief>,
    private val set: (T, List<PaintingTaskBrief>) -> Unit
) : ObjectMapperBase<T>(create) {
    // Looked up once for each mapper instance.
    private val briefMapper = LoganSquare.mapperFor(PaintingTaskBrief::class.java)

    override fun parseField(instance: T, fieldName: String?, parser: JsonParser) {
        // Compared with key first, so a null field name simply fails to match; null entries in the
        // parsed list are dropped.
        if (key == fieldName) {
            set(instance, briefMapper.parseList(parser).filterNotNull())
        }
    }

    override fun serializeFields(instance: T, generator: JsonGenerator) {
        // The key is always written, with an empty list written as [].
        generator.writeFieldName(key)
        briefMapper.serialize(get(instance), generator)
    }
}
