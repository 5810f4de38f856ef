/* Stand-in: AppLovin SDK request response type (internals, not served) that PluginRequest (a copy) is given. */
package com.ixvonix.lib;

public class RequestResponse {}
