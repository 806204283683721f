/*
 * Concrete adapter that binds each row through the item's bind and then flushes pending bindings
 * at once.
 */
package ui.binding

class DefaultBindingAdapter<T : BindingItem>() : BindingAdapter<T>() {
    override fun onBindViewHolder(
        viewHolder: BindingViewHolder,
        position: Int
    ) {
        if (position < itemCount) {
            getItem(position).bind(viewHolder)
            viewHolder.binding.executePendingBindings()
        }
    }
}
