/*
 * Inflates fragment_gallery, sets a TaskPagerAdapter on its ViewPager, links the TabLayout to the
 * pager and opens SettingsActivity from the settings icon.
 */
package com.ixvonix.lib

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.norsalix.art.activity.SettingsActivity
import com.norsalix.art.coloring.color.number.paint.fantasy.R

/** The Library tab: the offline, online and recommend task lists of TaskPagerAdapter, and the settings button. */
class GalleryFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_gallery, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = view.findViewById<ViewPager>(R.id.view_pager)
        // childFragmentManager ties the page fragments to this fragment's lifecycle rather than to
        // the activity's.
        pager.adapter = TaskPagerAdapter(requireContext(), childFragmentManager)
        // The online list opens first.
        pager.currentItem = 1
        // Runs after currentItem is set; it builds tabs from the adapter's page titles, selects
        // the pager's current page and keeps tab and page in step.
        view.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(pager)
        view.findViewById<View>(R.id.iv_settings).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
    }
}
