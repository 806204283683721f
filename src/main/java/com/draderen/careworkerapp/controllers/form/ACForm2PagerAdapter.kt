/*
 * Supplies one section fragment per form section to a ViewPager, using a snapshot of the manager's
 * section list. refreshSections re-reads that snapshot and notifies the pager. getItemPosition
 * reports -2 (PagerAdapter's POSITION_NONE) for anything not in the list, so the pager drops and
 * rebuilds those pages. saveState removes the saved fragment states, so pages are rebuilt fresh
 * instead of being restored.
 */
package com.draderen.careworkerapp.controllers.form

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Section

class ACForm2PagerAdapter(
  fragmentManager: FragmentManager,
  private val form2Manager: IACForm2Manager,
  private val useManager: Boolean = true
) : FragmentStatePagerAdapter(fragmentManager) {

   private var sections: MutableList<ACForm2Section> = form2Manager.form.sections.toMutableList()



  /**
   * useManager picks whether the fragment receives the manager or only its position.
   */
  override fun getItem(position: Int): Fragment =
    if (useManager) ACForm2SectionFragment.newInstanceWithManager(
        position,
        form2Manager
    ) else ACForm2SectionFragment.newInstance(position)

  override fun getCount(): Int = sections.size

  override fun getItemPosition(section: Any): Int {
    val index = sections.indexOf(section)
    return if (index == -1) -2 else index
  }

  override fun saveState(): Parcelable?
  {

    var bundle: Bundle? = super.saveState() as Bundle?
    if (bundle != null) {

      //discard the saved fragment states
      bundle.putParcelableArray("states", null)
    }
    return bundle
  }
  fun refreshSections() {
    sections = form2Manager.form.sections.toMutableList()
    notifyDataSetChanged()
  }
}
