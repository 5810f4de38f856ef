/* Stand-in: zendesk belvedere media-chooser handler (internals, not served). */
package com.ixvonix.lib;

public interface MediaPickerHandler {}
