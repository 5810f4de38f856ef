/* Stand-in: AppLovin SDK request processor (internals, not served): runs a RequestTask made without a request
   description, as PluginRequest (a copy) makes one. */
package com.ixvonix.lib;

public interface RequestProcessor {
    void process(RequestTask task);
}
