/*
 * The event report body and its hand-written LoganSquare mapper, which reads and writes the two
 * string keys through ObjectMapperBase.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.norsalix.art.request.ObjectMapperBase

/** An event sent with ColorApi.postEventReport: its name and one value. */
@JsonObject
class EventReport(
    @JsonField(name = ["event_name"])
    var eventName: String? = null,

    @JsonField(name = ["event_value"])
    var eventValue: String? = null
)

class `EventReport$$JsonObjectMapper` : ObjectMapperBase<EventReport>(::EventReport) {
    /**
     * Other keys are ignored; getValueAsString(null) turns a number or boolean into its text, so 5
     * becomes "5", and gives null for an object or JSON null.
     */
    override fun parseField(instance: EventReport, fieldName: String?, parser: JsonParser) {
        when (fieldName) {
            "event_name" -> instance.eventName = parser.getValueAsString(null)
            "event_value" -> instance.eventValue = parser.getValueAsString(null)
        }
    }

    override fun serializeFields(instance: EventReport, generator: JsonGenerator) {
        // Null fields are left out rather than written as JSON null.
        instance.eventName?.let { generator.writeStringField("event_name", it) }
        instance.eventValue?.let { generator.writeStringField("event_value", it) }
    }
}
