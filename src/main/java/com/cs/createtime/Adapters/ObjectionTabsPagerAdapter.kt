/*
 * Supplies the pages of the objection inbox's view pager, one per entry of the given titles array.
 * The array's order sets the tab order. Only the title "Request" maps to the request list; every
 * other title gets the response list.
 */
package com.cs.createtime.Adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.cs.createtime.Fragment.ObjectRequestInboxFragmnet
import com.cs.createtime.Fragment.ObjectResponceInboxFragmnet

/**
 * One page per title: "Request" shows the objection requests, "Response" the responses.
 */
class ObjectionTabsPagerAdapter(fm: FragmentManager, private val titles: Array<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position yet, so each
     * call builds a new instance. A title matching neither expected value still yields the
     * response fragment.
     */
    override fun getItem(position: Int): Fragment {
        return if (titles[position] == "Request") ObjectRequestInboxFragmnet() else ObjectResponceInboxFragmnet()
    }

    /**
     * A one-element array gives a single page, e.g. ["Request"] for an approver.
     */
    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
