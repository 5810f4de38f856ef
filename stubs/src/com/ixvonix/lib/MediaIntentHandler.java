/* Stand-in: zendesk belvedere media-intent handler role (internals, not served) that MediaButtonListener (a copy) calls. */
package com.ixvonix.lib;

import zendesk.belvedere.MediaIntent;

public interface MediaIntentHandler {
    void handle(MediaIntent intent, Object options);
}
