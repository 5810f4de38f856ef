/*
 * Renaming a constant strands values already saved under its old name.
 */
package com.norsalix.art.model

/** How far a painting is done; stored by name. */
enum class ExecuteStatus {
    None,
    Processing,
    Done
}
