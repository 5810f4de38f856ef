/*
 * The event report reply and its LoganSquare mapper, read through ObjectMapperBase's key loop.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.norsalix.art.request.ObjectMapperBase

/** The server's answer to an event report: code 0 when taken. */
@JsonObject
class EventReportResult {
    /**
     * Stays 0 when the reply has no code key.
     */
    @JsonField(name = ["code"])
    var code: Int = 0

    @JsonField(name = ["msg"])
    var msg: String? = null
}

class `EventReportResult$$JsonObjectMapper` : ObjectMapperBase<EventReportResult>(::EventReportResult) {
    /**
     * valueAsInt gives 0 for a value that cannot be read as a number, so such a reply reads as
     * code 0.
     */
    override fun parseField(instance: EventReportResult, fieldName: String?, parser: JsonParser) {
        when (fieldName) {
            "code" -> instance.code = parser.valueAsInt
            "msg" -> instance.msg = parser.getValueAsString(null)
        }
    }

    override fun serializeFields(instance: EventReportResult, generator: JsonGenerator) {
        // code is always written, 0 included; msg is written only when set.
        generator.writeNumberField("code", instance.code)
        instance.msg?.let { generator.writeStringField("msg", it) }
    }
}
