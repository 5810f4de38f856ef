/*
 * Wrapper for a module page; its mapper is BriefListMapper bound to "items", so other keys are
 * skipped and null briefs are dropped.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/** One page of a module's briefs (ColorApi.getModuleItems), under "items". */
@JsonObject
class ModuleContentItems {
    @JsonField(name = ["items"])
    var items: List<PaintingTaskBrief> = emptyList()
}

class `ModuleContentItems$$JsonObjectMapper` :
    BriefListMapper<ModuleContentItems>(::ModuleContentItems, "items", { it.items }, { o, l -> o.items = l })
