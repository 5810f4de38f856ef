/*
 * Reads and writes IabInfo as a flat JSON object with the keys auto_renewing, sku_id,
 * purchase_state and purchase_token. parse walks the object token by token and hands each value to
 * parseField, which fills the matching field and ignores unknown keys. serialize always writes the
 * two ints, but writes each string only when it is non-null.
 */
package com.norsalix.art.database.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Objects;

public final class IabInfo$$JsonObjectMapper extends JsonMapper<IabInfo> {
    @Override
    public IabInfo parse(JsonParser jsonParser) throws IOException {
        IabInfo instance = new IabInfo();
        // A parser that has not been advanced yet has no current token, so it is stepped once onto
        // the first token.
        if (jsonParser.currentToken() == null) {
            jsonParser.nextToken();
        }
        // Anything other than an object, such as a top-level array or scalar, is skipped whole and
        // gives null instead of the half-built instance.
        if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.currentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // If the value was an object or array that parseField did not consume, this jumps to
            // its closing token, so the next nextToken lands on the following key; for scalars it
            // does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(IabInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("auto_renewing".equals(fieldName)) {
            // getIntValue throws on a JSON null or a non-numeric token. A null sku_id or
            // purchase_token likewise fails the not-null check below, so any of these cases aborts
            // the whole parse.
            instance.autoRenewing = jsonParser.getIntValue();
        } else if ("sku_id".equals(fieldName)) {
            String value = jsonParser.getValueAsString(null);
            Objects.requireNonNull(instance);
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            instance.skuId = value;
        } else if ("purchase_state".equals(fieldName)) {
            instance.purchaseState = jsonParser.getIntValue();
        } else if ("purchase_token".equals(fieldName)) {
            String value = jsonParser.getValueAsString(null);
            Objects.requireNonNull(instance);
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            instance.purchaseToken = value;
        }
    }

    @Override
    public void serialize(IabInfo instance, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        int autoRenewing = instance.autoRenewing;
        jsonGenerator.writeFieldName("auto_renewing");
        jsonGenerator.writeNumber(autoRenewing);
        String skuId = instance.skuId;
        if (skuId != null) {
            jsonGenerator.writeFieldName("sku_id");
            jsonGenerator.writeString(skuId);
        }
        int purchaseState = instance.purchaseState;
        jsonGenerator.writeFieldName("purchase_state");
        jsonGenerator.writeNumber(purchaseState);
        String purchaseToken = instance.purchaseToken;
        if (purchaseToken != null) {
            jsonGenerator.writeFieldName("purchase_token");
            jsonGenerator.writeString(purchaseToken);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
