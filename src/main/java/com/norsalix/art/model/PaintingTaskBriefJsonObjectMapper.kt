/*
 * Converts PaintingTaskBrief to and from JSON with Jackson's streaming parser and generator under
 * LoganSquare's JsonMapper contract. parse walks one object token by token and hands each key and
 * its value to parseField, which assigns the matching constructor property; serialize writes the
 * same sixteen keys back. Body properties such as collectTime, percentage or executeStatus are
 * neither read nor written, so an object built by parse holds their defaults.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

/**
 * LoganSquare finds a mapper by the model's class name plus this $$JsonObjectMapper suffix, so the
 * class name must stay as it is.
 */
class `PaintingTaskBrief$$JsonObjectMapper` : JsonMapper<PaintingTaskBrief>() {


    @Throws(IOException::class)
    override fun parse(m: JsonParser): PaintingTaskBrief? {
        // Built with all defaults first, so any key missing from the input keeps its constructor
        // default.
        val brief = PaintingTaskBrief()
        // A fresh parser has no current token yet, so it is advanced once; a parser already on
        // START_OBJECT is used as it is.
        if (m.getCurrentToken() == null) {
            m.nextToken()
        }
        // Anything other than an object, such as an array or a null literal, yields null.
        // skipChildren first passes over a whole array so the stream stays aligned.
        return if (m.getCurrentToken() != JsonToken.START_OBJECT) {
            m.skipChildren()
            null

        } else {
            // Each pass starts on a FIELD_NAME token. The name is read, nextToken moves onto the
            // value, and parseField consumes scalars. skipChildren then jumps past any object or
            // array left unread, e.g. an unknown key holding {"a":1}, so the next nextToken lands
            // on the following key or on END_OBJECT.
            while (m.nextToken() != JsonToken.END_OBJECT) {
                val fieldName = m.getCurrentName()
                m.nextToken()
                parseField(brief, fieldName, m)
                m.skipChildren()
            }
            return brief
        }
    }

    /**
     * Matches by exact key, and unknown keys are ignored. getValueAsString(null) gives null for
     * JSON null or non-scalar values; getValueAsInt turns "3" into 3 and null or non-numeric
     * values into 0.
     */
    @Throws(IOException::class)
    override fun parseField(brief: PaintingTaskBrief, s: String?, m: JsonParser) {
        if ("banner_img2" == s) {
            brief.bannerImg = m.getValueAsString(null)
        } else if ("brief" == s) {
            brief.brief = m.getValueAsString(null)
        } else if ("date" == s) {
            brief.date = m.getValueAsString(null)
        } else if ("description" == s) {
            brief.description = m.getValueAsString(null)
        } else if ("swap_url" == s) {
            brief.gpUrl = m.getValueAsString(null)
        } else if ("id" == s) {
            brief.id = m.getValueAsString(null)
        } else if ("preview" == s) {
            brief.preview = m.getValueAsString(null)
        } else if ("preview_gif" == s) {
            brief.previewAnimation = m.getValueAsString(null)
        } else if ("preview_clean" == s) {
            brief.previewClean = m.getValueAsString(null)
        } else if ("resource_total" == s) {
            brief.resourceTotal = m.getValueAsInt()
        } else if ("show_gray" == s) {
            brief.showGray = m.getValueAsInt()
        } else if ("category_sub" == s) {
            brief.sub_script = m.getValueAsInt()
        } else if ("ori_layout" == s) {
            brief.taskType = m.getValueAsInt()
        } else if ("title" == s) {
            brief.title = m.getValueAsString(null)
        } else if ("url" == s) {
            brief.url = m.getValueAsString(null)
        } else if ("video_sub" == s) {
            brief.videoAd = m.getValueAsInt()
        }

    }

    /**
     * writeStartAndEnd decides whether this writes its own braces; with false, the fields go into an object the
     * caller has already opened.
     */
    @Throws(IOException::class)
    override fun serialize(brief: PaintingTaskBrief, j: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            j.writeStartObject()
        }

        // Null strings are left out rather than written as JSON null, so reading the output back
        // leaves those properties at their defaults.
        if (brief.bannerImg != null) {
            val bannerImg = brief.bannerImg
            j.writeFieldName("banner_img2")
            j.writeString(bannerImg)
        }

        if (brief.brief != null) {
            val brief_val = brief.brief
            j.writeFieldName("brief")
            j.writeString(brief_val)
        }

        if (brief.date != null) {
            val d = brief.date
            j.writeFieldName("date")
            j.writeString(d)
        }

        if (brief.description != null) {
            val desc = brief.description
            j.writeFieldName("description")
            j.writeString(desc)
        }

        // Keys come out in property-name order, so swap_url (gpUrl) comes before id. parse matches
        // by name, so the order does not matter to it.
        if (brief.gpUrl != null) {
            val gpUrl = brief.gpUrl
            j.writeFieldName("swap_url")
            j.writeString(gpUrl)
        }

        if (brief.id != null) {
            val id = brief.id
            j.writeFieldName("id")
            j.writeString(id)
        }

        if (brief.preview != null) {
            val preview = brief.preview
            j.writeFieldName("preview")
            j.writeString(preview)
        }

        if (brief.previewAnimation != null) {
            val previewGif = brief.previewAnimation
            j.writeFieldName("preview_gif")
            j.writeString(previewGif)
        }

        if (brief.previewClean != null) {
            val previewClean = brief.previewClean
            j.writeFieldName("preview_clean")
            j.writeString(previewClean)
        }

        // Integer fields have no null state and are always written, zero included.
        val resourceTotal = brief.resourceTotal
        j.writeFieldName("resource_total")
        j.writeNumber(resourceTotal)

        val showGray = brief.showGray
        j.writeFieldName("show_gray")
        j.writeNumber(showGray)

        val subScript = brief.sub_script
        j.writeFieldName("category_sub")
        j.writeNumber(subScript)

        val oriLayout = brief.taskType
        j.writeFieldName("ori_layout")
        j.writeNumber(oriLayout)

        if (brief.title != null) {
            val title = brief.title
            j.writeFieldName("title")
            j.writeString(title)
        }

        if (brief.url != null) {
            val url = brief.url
            j.writeFieldName("url")
            j.writeString(url)
        }

        val videoSub = brief.videoAd
        j.writeFieldName("video_sub")
        j.writeNumber(videoSub)
        if (writeStartAndEnd) {
            j.writeEndObject()
        }
    }
}
