/*
 * Shows a flat list of ACSectionListItemWrapper rows in a SelectableRecyclerAdapter as section
 * headers, sub-section headers and content items. getViewType classifies each row,
 * createItemViewHolder builds the matching holder, and bindItem fills it. Content rows are created
 * and bound entirely by the supplied ViewHolderFactory.
 */
package app.sectionlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.views.widgets.list.ACListSectionView
import com.draderen.careworkerapp.views.widgets.list.ACListSubSectionView

class SectionListAdapter<T>(
    private val binder: ViewHolderFactory<T>
) : SelectableRecyclerAdapter<ACSectionListItemWrapper<T>>() {

    companion object {

        /**
         * Distinct ids that tell the four row kinds apart across getViewType, createItemViewHolder
         * and bindItem.
         */
        private const val VIEW_TYPE_UNKNOWN = 1000
        private const val VIEW_TYPE_SECTION = 1001
        private const val VIEW_TYPE_SUB_SECTION = 1002
        private const val VIEW_TYPE_CONTENT = 1003
    }

    override fun bindItem(
        holder: SelectableRecyclerAdapter.ViewHolder,
        item: ACSectionListItemWrapper<T>,
        position: Int
    ) {
        // The casts rely on createItemViewHolder building SectionViewHolder and
        // SubSectionViewHolder for exactly these view types; any other holder would throw
        // ClassCastException.
        when (getViewType(position)) {
            VIEW_TYPE_SECTION -> bindSectionLabel(
                holder as SectionViewHolder,
                item.section
            )
            VIEW_TYPE_SUB_SECTION -> bindSubSectionLabel(
                holder as SubSectionViewHolder,
                item.subSection
            )
            VIEW_TYPE_CONTENT -> {
                if (item.data != null) {
                    binder.bindViewHolder(holder, item.data)
                }
            }
            else -> {}
        }
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectableRecyclerAdapter.ViewHolder = when (viewType) {
        VIEW_TYPE_SECTION -> SectionViewHolder(
            inflateView(parent, R.layout.list_item_careplan2_section)
        )
        VIEW_TYPE_SUB_SECTION -> SubSectionViewHolder(
            inflateView(parent, R.layout.list_item_careplan2_sub_section)
        )
        VIEW_TYPE_CONTENT -> {
            binder.createViewHolder(parent, inflater(parent))
        }
        else -> SelectableRecyclerAdapter.ViewHolder(View(parent.context))
    }

    override fun getViewType(position: Int): Int {
        val item = getItem(position)
        // Order sets precedence: a wrapper with section "A" and data set shows only the header,
        // and its data is never bound.
        return when {
            item.section != null -> VIEW_TYPE_SECTION
            item.subSection != null -> VIEW_TYPE_SUB_SECTION
            item.data != null -> VIEW_TYPE_CONTENT
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    private fun bindSectionLabel(
        viewHolder: SectionViewHolder,
        label: String?
    ) {
        viewHolder.sectionView.sectionLabel = label
    }

    private fun bindSubSectionLabel(
        viewHolder: SubSectionViewHolder,
        label: String?
    ) {
        viewHolder.subSectionView.subSectionLabel = label
    }

    /**
     * Passing false applies the parent's layout params without adding the view to parent.
     */
    private fun inflateView(parent: ViewGroup, resId: Int): View {
        return inflater(parent).inflate(resId, parent, false)
    }

    private fun inflater(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }

    class SectionViewHolder(view: View)
        : SelectableRecyclerAdapter.ViewHolder(view) {

        /**
         * The !! throws NullPointerException when the inflated layout lacks this id; the same
         * holds for sub_section_view below.
         */
        val sectionView: ACListSectionView = view.findViewById<ACListSectionView>(R.id.section_view)!!

    }

    class SubSectionViewHolder(view: View)
        : SelectableRecyclerAdapter.ViewHolder(view) {

        val subSectionView: ACListSubSectionView = view.findViewById<ACListSubSectionView>(
            R.id.sub_section_view
        )!!

    }
}
