/* Stand-in: AppLovin SDK core instance type (internals, not served) that FullscreenAdController (a copy) passes on. */
package com.ixvonix.lib;

public class AdSdk {}
