package com.ixvonix.lib

import android.app.Application

/** Wraps the attribution SDK for the application; created lazily by PaintingApplication. */
class AdjustHelper(val application: Application)
