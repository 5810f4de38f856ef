package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.View

class FacebookGiftClickListener(@JvmField val context: Context) : View.OnClickListener {

        override fun onClick(v: View?) {
            val context = context
            if (RemoteConfigManager.instance == null) {
                RemoteConfigManager.instance = RemoteConfigManager()
            }
            val remoteConfigManager: RemoteConfigManager = RemoteConfigManager.instance!!
            // The cast requires a String default under this key; a missing entry throws before
            // anything is opened.
            val defaultGiftFbGroupLink = remoteConfigManager.defaults["gift_fb_group_link"] as String
            val giftFbGroupLink = remoteConfigManager.getStringValue("gift_fb_group_link", defaultGiftFbGroupLink)
            var isAppInstalled = false
            try {
                if (!TextUtils.isEmpty("com.facebook.katana")) {
                    // getApplicationInfo throws NameNotFoundException when the package is absent;
                    // the catch below leaves isAppInstalled false.
                    val info = context.packageManager.getApplicationInfo("com.facebook.katana", PackageManager.GET_META_DATA)
                    val packageName = info.packageName
                    isAppInstalled = !TextUtils.isEmpty(packageName) && packageName == "com.facebook.katana"
                }
            } catch (ignore: PackageManager.NameNotFoundException) {
            }
            var opened = false
            if (isAppInstalled && giftFbGroupLink.contains("123456789012345")) {
                // Reached only after getApplicationInfo found the package.
                val pInfo = context.packageManager.getPackageInfo("com.facebook.katana", 0)
                val version = pInfo.versionCode
                if (version >= 3002850) {
                    // The link is placed into href as is, without URL encoding.
                    val url = "fb://facewebmodal/f?href=$giftFbGroupLink"
                    if (url != null) {
                        try {
                            val i = Intent()
                            i.action = Intent.ACTION_VIEW
                            i.data = Uri.parse(url)
                            context.startActivity(i)
                            opened = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (!opened) {
                        if (giftFbGroupLink != null) {
                            try {
                                val i = Intent()
                                i.action = Intent.ACTION_VIEW
                                i.data = Uri.parse(giftFbGroupLink)
                                context.startActivity(i)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    try {
                        val i = Intent()
                        i.action = Intent.ACTION_VIEW
                        i.data = Uri.parse("fb://post/123456789012345")
                        context.startActivity(i)
                        opened = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (!opened) {
                        if (giftFbGroupLink != null) {
                            try {
                                val i = Intent()
                                i.action = Intent.ACTION_VIEW
                                i.data = Uri.parse(giftFbGroupLink)
                                context.startActivity(i)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else {
                // App missing or the link lacks the ID: the link is opened directly, with no deep
                // link attempt.
                if (giftFbGroupLink != null) {
                    try {
                        val i = Intent()
                        i.action = Intent.ACTION_VIEW
                        i.data = Uri.parse(giftFbGroupLink)
                        context.startActivity(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Logged even when every startActivity attempt failed.
            Analytics.logEvent("Facebook_Giftbutton_onClick")
        }
}
