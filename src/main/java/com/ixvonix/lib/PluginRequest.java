/*
 * Builds a RequestTask from the given processor and connection.
 */
package com.ixvonix.lib;

public class PluginRequest extends RequestTask {

    public PluginRequest(RequestProcessor processor, RequestResponse response, String connection) {
        super(processor, connection);
    }
}
