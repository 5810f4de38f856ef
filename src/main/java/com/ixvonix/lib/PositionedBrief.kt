package com.ixvonix.lib

/** An item and its adapter position. */
data class PositionedBrief<A, B>(@JvmField val position: A, @JvmField val data: B)
