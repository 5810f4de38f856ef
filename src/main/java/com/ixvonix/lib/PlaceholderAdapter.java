package com.ixvonix.lib;

public class PlaceholderAdapter extends JsonStreamException {
    /**
     * output is ignored. Only the message reaches the superclass, with null as its second
     * argument.
     */
    public PlaceholderAdapter(String s, JsonOutput output) {
        super(s, null);
    }
}
