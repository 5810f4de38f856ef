/*
 * Exception for JSON processing errors that keeps only the message; the generator argument is
 * ignored and no location is recorded.
 */
package com.ixvonix.lib;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonProcessingException;

public class PlaceholderAdapter extends JsonProcessingException {
    public PlaceholderAdapter(String s, JsonGenerator output) {
        super(s, (JsonLocation) null);
    }
}
