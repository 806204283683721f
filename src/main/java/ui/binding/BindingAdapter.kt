package ui.binding

import android.view.ViewGroup
import androidx.collection.v0_2
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

abstract class BindingAdapter<T : BindingItem>(
    diffCallback: DiffUtil.ItemCallback<T> = object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
    }
) : ListAdapter<T, BindingViewHolder>(
    AsyncDifferConfig.Builder(diffCallback).build()
) {

    // One item per layout id, used to inflate the binding for that view type
    private val viewTypes = v0_2<BindingItem>()

    override fun submitList(list: MutableList<T>?, commitCallback: Runnable?) {
        list?.forEach {
            viewTypes.m(it.layoutId, it)
        }
        super.submitList(list, commitCallback)
    }

    override fun submitList(list: MutableList<T>?) {
        list?.forEach {
            viewTypes.m(it.layoutId, it)
        }

        super.submitList(list)
    }

    override fun getItemViewType(position: Int): Int = getItem(position).layoutId

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder {
        viewTypes.h(viewType)?.createBinding(parent)?.let {
            return BindingViewHolder(it)
        }
        throw Exception("Unknown ViewType")
    }
}
