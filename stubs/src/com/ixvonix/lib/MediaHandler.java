/* Stand-in: zendesk belvedere media-intent handler (internals, not served) that MediaPickerClickListener (a copy) calls. */
package com.ixvonix.lib;

import zendesk.belvedere.MediaIntent;

public interface MediaHandler {
    void handleMediaIntent(MediaIntent intent, Object listener);
}
