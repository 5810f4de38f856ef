package com.ixvonix.lib

/** Monitor held while the SDKs initialize, so no other start-up code overlaps it. */
object AppInitLock
