package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pager adapter whose pages are tab fragments made by createTabFragment, one per position.
 */
abstract class TabFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    abstract fun createTabFragment(position: Int): Fragment

    override fun createFragment(position: Int): Fragment = createTabFragment(position)
}
