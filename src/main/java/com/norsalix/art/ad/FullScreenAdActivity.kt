package com.norsalix.art.ad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** The full-screen page of a loaded AdMob native ad: the stand-in ad is a plain view, and a tap closes it. */
class FullScreenAdActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = intent.getStringExtra(EXTRA_AD_UNIT_ID)
            gravity = Gravity.CENTER
            setOnClickListener { finish() }
        })
    }

    companion object {
        private const val EXTRA_AD_UNIT_ID = "ad_unit_id"

        @JvmStatic
        fun createIntent(context: Context, adUnitId: String): Intent =
            Intent(context, FullScreenAdActivity::class.java).putExtra(EXTRA_AD_UNIT_ID, adUnitId)
    }
}
