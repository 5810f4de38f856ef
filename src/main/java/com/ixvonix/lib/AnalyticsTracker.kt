package com.ixvonix.lib

/** Tracker that AnalyticsHub hands its events to. */
class AnalyticsTracker
