/*
 * Shows the remote configuration's default key-value map as a single-column list sorted by key,
 * followed by whether a fetch timestamp exists and its formatted time. The adapter's map and key
 * list are cleared and refilled before notifyDataSetChanged, so the rows show only the current
 * defaults. The manager is created on first use, with this activity as its weakly held context.
 */
package com.norsalix.art.activity

import android.os.Bundle
import android.text.format.DateFormat
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.FirebaseConfigAdapter
import com.ixvonix.lib.RemoteConfigManager
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import java.lang.ref.WeakReference
import java.util.Date

class FirebaseVerificationActivity : BaseActivity() {

    lateinit var tvReceived: AppCompatTextView
    lateinit var tvReceivedTime: AppCompatTextView

    lateinit var rvList: RecyclerView
    lateinit var firebaseAdapter: FirebaseConfigAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_firebase_verification)

        rvList = findViewById(R.id.rv_firebase_list)
        firebaseAdapter = FirebaseConfigAdapter(this)
        rvList.adapter = firebaseAdapter
        // A GridLayoutManager with a span count of 1 gives one vertical column, like a plain list.
        rvList.layoutManager = GridLayoutManager(this, 1).apply {
            orientation = RecyclerView.VERTICAL
        }

        RemoteConfigManager.appContext = WeakReference(this)
        if (RemoteConfigManager.instance == null) {
            RemoteConfigManager.instance = RemoteConfigManager()
        }
        val remoteConfig = RemoteConfigManager.instance!!
        val map = remoteConfig.defaults
        firebaseAdapter.configMap.clear()
        firebaseAdapter.configMap.putAll(map)
        firebaseAdapter.configKeys.clear()
        // Keys are sorted in natural String order, so "b_key" always comes before "c_key" whatever
        // order the map holds them in.
        firebaseAdapter.configKeys.addAll(map.keys.sorted())
        firebaseAdapter.notifyDataSetChanged()

        tvReceived = findViewById(R.id.tv_received_value)
        tvReceivedTime = findViewById(R.id.tv_received_time_value)

        RemoteConfigManager.appContext = WeakReference(this)
        if (RemoteConfigManager.instance == null) {
            RemoteConfigManager.instance = RemoteConfigManager()
        }
        val lastFetchTimestamp = RemoteConfigManager.instance!!.fetchTimestamp
        // A timestamp of 0 counts as no fetch received and shows "false"; any other value shows
        // "true".
        tvReceived.text = (lastFetchTimestamp != 0L).toString()
        // The value is read as epoch milliseconds, so a 0 timestamp shows the epoch start in the
        // device's time zone.
        tvReceivedTime.text = DateFormat.format("yyyy-MM-dd HH:mm:ss", Date(lastFetchTimestamp))
    }
}
