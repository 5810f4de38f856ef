package com.norsalix.art.request;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer with nothing the app reads, such as the feedback call's.
 */
@JsonObject
public final class Empty {
}
