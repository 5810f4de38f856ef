package com.ixvonix.lib

/** How a load ended, or that it is running. */
enum class LoadState { SUCCESS, ERROR, LOADING }
