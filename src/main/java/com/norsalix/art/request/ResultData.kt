/*
 * The list-call envelope and its generic LoganSquare mapper. code, msg and data are read through
 * ObjectMapperBase's key loop, and data uses whatever mapper LoganSquare gives for the type
 * argument, such as the one for PaintingTaskBriefList.
 */
package com.norsalix.art.request

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.bluelinelabs.logansquare.ParameterizedType
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.bluelinelabs.logansquare.util.SimpleArrayMap
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser

/** The content server's answer to a list call: code 0 with the page in data, else code and msg. */
@JsonObject
class ResultData<T> {
    @JsonField(name = ["code"])
    var code: Int = 0

    @JsonField(name = ["msg"])
    var msg: String? = null

    /**
     * Stays null when the reply has no data key.
     */
    @JsonField(name = ["data"])
    var data: T? = null
}

/**
 * LoganSquare builds mappers of generic classes with (type, type argument, partial mappers): data
 * is read with the mapper of the type argument.
 */
class `ResultData$$JsonObjectMapper`<T>(
    type: ParameterizedType<ResultData<T>>,
    dataType: ParameterizedType<T>,
    partialMappers: SimpleArrayMap<ParameterizedType<*>, JsonMapper<*>>
) : ObjectMapperBase<ResultData<T>>(::ResultData) {
    private val dataMapper: JsonMapper<T>

    init {
        // Registered before the data mapper is looked up, so a type argument that refers back to
        // this ResultData type gets this mapper instead of a new one.
        partialMappers.put(type, this)
        dataMapper = LoganSquare.mapperFor(dataType, partialMappers)
    }

    override fun parseField(instance: ResultData<T>, fieldName: String?, parser: JsonParser) {
        when (fieldName) {
            "code" -> instance.code = parser.valueAsInt
            "msg" -> instance.msg = parser.getValueAsString(null)
            "data" -> instance.data = dataMapper.parse(parser)
        }
    }

    /**
     * Written in the same shape parse reads: code always, msg and data only when set, with data
     * wrapped in its own braces.
     */
    override fun serializeFields(instance: ResultData<T>, generator: JsonGenerator) {
        generator.writeNumberField("code", instance.code)
        instance.msg?.let { generator.writeStringField("msg", it) }
        instance.data?.let {
            generator.writeFieldName("data")
            dataMapper.serialize(it, generator, true)
        }
    }
}
