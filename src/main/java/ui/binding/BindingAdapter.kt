/*
 * A ListAdapter for BindingItem lists in which each item's layout id is also its view type.
 * Submitting a list records one item per layout id, and that item later inflates the binding for
 * new holders.
 */
package ui.binding

import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

abstract class BindingAdapter<T : BindingItem>(
    diffCallback: DiffUtil.ItemCallback<T> = object : DiffUtil.ItemCallback<T>() {
        /**
         * Both checks use equals, which BindingItem routes to isEqualTo, so identity and content
         * are judged by the same rule.
         */
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
    }
) : ListAdapter<T, BindingViewHolder>(
    AsyncDifferConfig.Builder(diffCallback).build()
) {

    // One item per layout id, used to inflate the binding for that view type
    private val viewTypes = SparseArrayCompat<BindingItem>()

    override fun submitList(list: List<T>?, commitCallback: Runnable?) {
        list?.forEach {
            // A later item with the same layout id replaces the earlier one, since any item of
            // that type can inflate the layout.
            viewTypes.put(it.layoutId, it)
        }
        super.submitList(list, commitCallback)
    }

    override fun submitList(list: List<T>?) {
        list?.forEach {
            viewTypes.put(it.layoutId, it)
        }

        super.submitList(list)
    }

    override fun getItemViewType(position: Int): Int = getItem(position).layoutId

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder {
        viewTypes.get(viewType)?.createBinding(parent)?.let {
            return BindingViewHolder(it)
        }
        // This is reached when no item with this layout id has been submitted.
        throw Exception("Unknown ViewType")
    }
}
