/*
 * Base for list rows that inflate their own data-binding layout and bind to a holder. equals
 * defers to isEqualTo and hashCode is the layout id, so equal items must share one.
 */
package ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BindingItem(val layoutId: Int) {
    fun createBinding(parent: ViewGroup): ViewDataBinding {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false)
    }

    abstract fun bind(viewHolder: BindingViewHolder)

    abstract fun isEqualTo(other: Any?): Boolean

    override fun equals(other: Any?): Boolean {
        return isEqualTo(other)
    }

    override fun hashCode(): Int {
        return this.layoutId
    }
}
