package com.norsalix.art.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.ixvonix.lib.JsonLocation;
import com.ixvonix.lib.JsonReader;
import com.ixvonix.lib.JsonTokenType;

import java.io.IOException;

/**
 * Mapper for Empty, which has no fields.
 */
public final class Empty$$JsonObjectMapper extends JsonMapper<Empty> {
    @Override
    public Empty parse(JsonReader jsonParser) throws IOException {
        Empty instance = new Empty();
        if (jsonParser.currentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.currentToken() != JsonTokenType.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        // Every key is ignored and its value skipped. Any object, however nested, parses to a
        // blank Empty. Non-object input yields null.
        while (jsonParser.nextToken() != JsonTokenType.END_OBJECT) {
            String fieldName = jsonParser.currentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(Empty instance, String fieldName, JsonReader jsonParser) throws IOException {
    }

    /**
     * Writes {} when writeStartAndEnd is true, and nothing at all otherwise.
     */
    @Override
    public void serialize(Empty instance, JsonLocation jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
