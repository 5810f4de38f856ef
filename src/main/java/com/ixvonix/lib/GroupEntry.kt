package com.ixvonix.lib

/** A palette entry: the number of a group and its colour. */
data class GroupEntry(@JvmField val groupId: Int, @JvmField val color: Int)
