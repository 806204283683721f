/*
 * Gives a ViewPager one FormSectionFragment per section of the manager's form. It keeps its own
 * copy of the section list for the page count, taken at construction and taken again only by
 * reloadSections.
 */
package com.draderen.careworkerapp.controllers.form

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Section

class FormPagerAdapter(
    fragmentManager: FragmentManager,
    private val form2Manager: IACForm2Manager,
    private val showCounts : Boolean = false,
    private val useFormManager : Boolean = true
) : FragmentStatePagerAdapter(fragmentManager) {

    private var sections: MutableList<ACForm2Section> = mutableListOf()
    init {
        this.sections = form2Manager.form.sections.toMutableList()
    }

    override fun getItem(position: Int): Fragment {
        // With useFormManager off, the page gets only its index, so it must find its manager
        // through its activity.
        return if (this.useFormManager) {
            FormSectionFragment.createSectionFragmentWithManager(position, this.form2Manager)
        } else {
            FormSectionFragment.createSectionFragment(position)
        }


    }

    fun reloadSections() {
        this.sections = form2Manager.form.sections.toMutableList()
        // The pager then asks getItemPosition about each live page and rebuilds those reported as
        // gone.
        notifyDataSetChanged()
    }

    /**
     * Return the number of views available.

     * @return The number of views available.
     */
    override fun getCount(): Int {
        return sections.size
    }

    /**
     * An object found in the section copy keeps its index. Anything else gets POSITION_NONE, which
     * makes the pager drop that page and create it again.
     */
    override fun getItemPosition(section: Any): Int {
        val idx = this.sections.indexOf(section)
        return if (idx == -1) {
            POSITION_NONE
        } else {
            idx
        }
    }

    override fun saveState(): Parcelable? {
        // The base adapter keeps the pages' saved fragment states under "states". Nulling that
        // entry means restored pages start without them.
        val parceleable = super.saveState() as Bundle?
        parceleable?.putParcelableArray("states", null)

        return parceleable
    }
}
