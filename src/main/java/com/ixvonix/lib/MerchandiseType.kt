package com.ixvonix.lib

/** Kinds of store products: one-time hints, hints each period, or all hints. */
enum class MerchandiseType { ONE_SHOT, PERIODICALLY, GRANT_ALL }
