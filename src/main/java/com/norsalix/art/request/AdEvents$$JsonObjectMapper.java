/*
 * Converts AdEvents to and from a flat JSON object with eighteen snake_case keys, one per field.
 * parse checks that the input is an object, then loops over its key/value pairs, passing each
 * value to parseField and skipping whatever that left unread. parseField reads the strings as
 * text, and the four Long fields plus the Double timestamp as numbers, keeping Java null for JSON
 * null. serialize mirrors this but omits every null field, so parsing its output restores the
 * nulls.
 */
package com.norsalix.art.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AdEvents$$JsonObjectMapper extends JsonMapper<AdEvents> {

    @Override
    public AdEvents parse(JsonParser jsonParser) throws IOException {
        // The instance is made before the object check and is simply dropped if null is returned.
        AdEvents instance = new AdEvents();
        // A fresh parser has no current token yet, so one nextToken moves it onto the opening
        // brace. A parser that is already positioned, for example inside an enclosing object, is
        // left where it is.
        if (jsonParser.currentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            // Non-object input, such as a top-level array, is skipped to its end and gives null.
            return null;
        }
        // Each pass reads a key and steps onto its value. Back at the top, nextToken reaches
        // either the next key or the closing brace.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.currentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Needed for values parseField does not read, such as an unknown key holding
            // {"x":[1,2]}. skipChildren moves to the matching closing token so the next key is
            // found; for scalars it does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(AdEvents instance, String fieldName, JsonParser jsonParser) throws IOException {
        // Unmatched keys fall through every branch and are ignored; a repeated key overwrites the
        // earlier value.
        if ("ad_event_id".equals(fieldName)) {
            // getValueAsString(null) returns the text of any scalar, so a number 42 becomes "42".
            // It returns null for a JSON null, an object or an array.
            instance.adEventId = jsonParser.getValueAsString(null);
        } else if ("ad_group_id".equals(fieldName)) {
            instance.adGroupId = jsonParser.getValueAsString(null);
        } else if ("ad_type".equals(fieldName)) {
            instance.adType = jsonParser.getValueAsString(null);
        } else if ("campaign_id".equals(fieldName)) {
            // The explicit VALUE_NULL test keeps null as null. Any other token goes to
            // getLongValue, which throws for a string such as "12".
            instance.campaignId = jsonParser.currentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getLongValue()) : null;
        } else if ("campaign_name".equals(fieldName)) {
            instance.campaignName = jsonParser.getValueAsString(null);
        } else if ("campaign_type".equals(fieldName)) {
            instance.campaignType = jsonParser.getValueAsString(null);
        } else if ("conversion_metric".equals(fieldName)) {
            instance.conversionMetric = jsonParser.getValueAsString(null);
        } else if ("creative_id".equals(fieldName)) {
            instance.creativeId = jsonParser.currentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getLongValue()) : null;
        } else if ("external_customer_id".equals(fieldName)) {
            instance.externalCustomerId = jsonParser.currentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getLongValue()) : null;
        } else if ("interaction_type".equals(fieldName)) {
            instance.interactionType = jsonParser.getValueAsString(null);
        } else if ("keyword".equals(fieldName)) {
            instance.keyword = jsonParser.getValueAsString(null);
        } else if ("location".equals(fieldName)) {
            instance.location = jsonParser.currentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getLongValue()) : null;
        } else if ("match_type".equals(fieldName)) {
            instance.matchType = jsonParser.getValueAsString(null);
        } else if ("network_subtype".equals(fieldName)) {
            instance.networkSubtype = jsonParser.getValueAsString(null);
        } else if ("network_type".equals(fieldName)) {
            instance.networkType = jsonParser.getValueAsString(null);
        } else if ("placement".equals(fieldName)) {
            instance.placement = jsonParser.getValueAsString(null);
        } else if ("timestamp".equals(fieldName)) {
            // Same null handling as the Long fields, but read as a double, so an integer
            // 1700000000 becomes 1.7E9.
            instance.timestamp = jsonParser.currentToken() != JsonToken.VALUE_NULL ? Double.valueOf(jsonParser.getDoubleValue()) : null;
        } else if ("video_id".equals(fieldName)) {
            instance.videoId = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(AdEvents instance, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // When false, only the field entries are written, for a caller that has already opened the
        // enclosing object.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        String adEventId = instance.adEventId;
        if (adEventId != null) {
            jsonGenerator.writeFieldName("ad_event_id");
            jsonGenerator.writeString(adEventId);
        }
        String adGroupId = instance.adGroupId;
        if (adGroupId != null) {
            jsonGenerator.writeFieldName("ad_group_id");
            jsonGenerator.writeString(adGroupId);
        }
        String adType = instance.adType;
        if (adType != null) {
            jsonGenerator.writeFieldName("ad_type");
            jsonGenerator.writeString(adType);
        }
        Long campaignId = instance.campaignId;
        // Boxed numbers are written only when present, so an absent campaign id produces no key at
        // all rather than a JSON null.
        if (campaignId != null) {
            long longValue = campaignId;
            jsonGenerator.writeFieldName("campaign_id");
            jsonGenerator.writeNumber(longValue);
        }
        String campaignName = instance.campaignName;
        if (campaignName != null) {
            jsonGenerator.writeFieldName("campaign_name");
            jsonGenerator.writeString(campaignName);
        }
        String campaignType = instance.campaignType;
        if (campaignType != null) {
            jsonGenerator.writeFieldName("campaign_type");
            jsonGenerator.writeString(campaignType);
        }
        String conversionMetric = instance.conversionMetric;
        if (conversionMetric != null) {
            jsonGenerator.writeFieldName("conversion_metric");
            jsonGenerator.writeString(conversionMetric);
        }
        Long creativeId = instance.creativeId;
        if (creativeId != null) {
            long longValue = creativeId;
            jsonGenerator.writeFieldName("creative_id");
            jsonGenerator.writeNumber(longValue);
        }
        Long externalCustomerId = instance.externalCustomerId;
        if (externalCustomerId != null) {
            long longValue = externalCustomerId;
            jsonGenerator.writeFieldName("external_customer_id");
            jsonGenerator.writeNumber(longValue);
        }
        String interactionType = instance.interactionType;
        if (interactionType != null) {
            jsonGenerator.writeFieldName("interaction_type");
            jsonGenerator.writeString(interactionType);
        }
        String keyword = instance.keyword;
        if (keyword != null) {
            jsonGenerator.writeFieldName("keyword");
            jsonGenerator.writeString(keyword);
        }
        Long location = instance.location;
        if (location != null) {
            long longValue = location;
            jsonGenerator.writeFieldName("location");
            jsonGenerator.writeNumber(longValue);
        }
        String matchType = instance.matchType;
        if (matchType != null) {
            jsonGenerator.writeFieldName("match_type");
            jsonGenerator.writeString(matchType);
        }
        String networkSubtype = instance.networkSubtype;
        if (networkSubtype != null) {
            jsonGenerator.writeFieldName("network_subtype");
            jsonGenerator.writeString(networkSubtype);
        }
        String networkType = instance.networkType;
        if (networkType != null) {
            jsonGenerator.writeFieldName("network_type");
            jsonGenerator.writeString(networkType);
        }
        String placement = instance.placement;
        if (placement != null) {
            jsonGenerator.writeFieldName("placement");
            jsonGenerator.writeString(placement);
        }
        Double timestamp = instance.timestamp;
        if (timestamp != null) {
            double doubleValue = timestamp;
            jsonGenerator.writeFieldName("timestamp");
            jsonGenerator.writeNumber(doubleValue);
        }
        String videoId = instance.videoId;
        if (videoId != null) {
            jsonGenerator.writeFieldName("video_id");
            jsonGenerator.writeString(videoId);
        }
        // The closing brace is written under the same flag as the opening one, so the two always
        // pair.
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
