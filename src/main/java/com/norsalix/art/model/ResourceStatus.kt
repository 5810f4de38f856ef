/*
 * Four states; renaming one strands values already saved under it.
 */
package com.norsalix.art.model

/** Where a painting's content stands on the device; stored by name. */
enum class ResourceStatus {
    None,
    Downloading,
    Downloaded,
    Ready
}
