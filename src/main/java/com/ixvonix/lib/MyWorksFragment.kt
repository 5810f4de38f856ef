/*
 * Shows two pages under tabs, each a LocalTaskListFragment nested in this fragment's child
 * manager. The page position is passed as extra_show_achieved, so 0 means in progress and 1 means
 * achieved, matching the titles.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.norsalix.art.coloring.color.number.paint.fantasy.R

/** The My Works tab: works in progress and achieved works, each a LocalTaskListFragment. */
class MyWorksFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_works, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = view.findViewById<ViewPager>(R.id.view_pager)
        // Only the visible page is resumed and the other one stays started. getItem runs only for
        // pages the manager does not already hold.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2

            override fun getItem(position: Int): Fragment = LocalTaskListFragment().apply {
                arguments = Bundle().apply { putInt("extra_show_achieved", position) }
            }

            override fun getPageTitle(position: Int): CharSequence =
                getString(if (position == 0) R.string.in_progress else R.string.achieved)
        }
        view.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(pager)
    }
}
