/*
 * Maps CountryConfigResponse to and from JSON whose only recognised key, show_splash_store, holds
 * an array of strings. parse runs the usual loop of key, value, parseField, skipChildren.
 * parseField rebuilds the list from an array and otherwise leaves the default in place, while
 * serialize writes the list back as an array.
 */
package com.norsalix.art.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CountryConfigResponse$$JsonObjectMapper extends JsonMapper<CountryConfigResponse> {

    @Override
    public CountryConfigResponse parse(JsonParser jsonParser) throws IOException {
        CountryConfigResponse instance = new CountryConfigResponse();
        if (jsonParser.currentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.currentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(CountryConfigResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("show_splash_store".equals(fieldName)) {
            // Only an array replaces the list, so {"show_splash_store":"CA"} leaves the default
            // rather than producing ["CA"].
            if (jsonParser.currentToken() == JsonToken.START_ARRAY) {
                ArrayList<String> list = new ArrayList<String>();
                // The loop consumes the array up to END_ARRAY, so the skipChildren call in parse
                // has nothing left. An empty array gives an empty list, and a JSON null element is
                // stored as a null entry.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    list.add(jsonParser.getValueAsString(null));
                }
                Objects.requireNonNull(instance);
                Intrinsics.checkNotNullParameter(list, "<set-?>");
                instance.showSplashStoreList = list;
            } else {
                Objects.requireNonNull(instance);
                // A JSON null or any other non-array value keeps the list already held (the default).
                List<String> list = instance.showSplashStoreList;
                Intrinsics.checkNotNullParameter(list, "<set-?>");
                instance.showSplashStoreList = list;
            }
        }
    }

    @Override
    public void serialize(CountryConfigResponse instance, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        List<String> list = instance.showSplashStoreList;
        // A null list writes no key at all, so a null list and an empty one serialize differently:
        // the first writes nothing, the second writes [].
        if (list != null) {
            jsonGenerator.writeFieldName("show_splash_store");
            jsonGenerator.writeStartArray();
            for (String element : list) {
                // Null entries are dropped on output, so ["US", null] is written as ["US"] and
                // does not round-trip.
                if (element != null) {
                    jsonGenerator.writeString(element);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
