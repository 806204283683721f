/*
 * Supplies popup menu rows, each built from a triple of title, icon resource and action type.
 * getView inflates a row or reuses a recycled one through the ViewHolder stored in the view's tag,
 * fills in the title and icon, and wires the click target to pass the row's action type to
 * onClick. Rows whose icon is the highlighted icon get the highlight color on both icon and text,
 * while other rows get the normal colors. Every row shows its divider except the last.
 */
package pi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ids.ColorIds
import app.resources.IconIds
import app.resources.LayoutIds
import app.resources.ViewIds
import app.view.extensions.hide
import app.view.extensions.show
import com.draderen.feature_messaging.data.constants.ActionType

class PopUpWindowAdapter(
    private var popupList: List<Triple<String, Int, ActionType>>,
    private var onClick: (ActionType) -> Unit
) : BaseAdapter() {
    override fun getCount(): Int {
        return popupList.size
    }

    override fun getItem(position: Int): Triple<String, Int, ActionType> {
        return popupList[position]
    }

    /**
     * The position doubles as the id, so ids do not stay attached to items when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val popUpView: View
        val viewHolder: ViewHolder

        // On first use the row is inflated without a parent and its holder is kept in the tag; a
        // recycled view must carry that tag, or the cast fails.
        if (convertView == null) {
            popUpView = LayoutInflater.from(parent.context).inflate(LayoutIds.popupItem, null)
            viewHolder = ViewHolder(popUpView)
            popUpView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
            popUpView = convertView
        }


        viewHolder.getTitle()?.text = getItem(position).first
        viewHolder.getIcon()?.setImageResource(getItem(position).second)

        // Each bind replaces the previous listener, so a recycled row reports the action of its
        // current position.
        viewHolder.getClickTarget()?.setOnClickListener {
            onClick(getItem(position).third)
        }

        // Highlighting is chosen by comparing the icon resource, not the action type.
        if (getItem(position).second == IconIds.highlighted) {
            viewHolder.getDivider()?.show()
            viewHolder.getIcon()?.setColorFilter(
                ContextCompat.getColor(parent.context, ColorIds.highlightColor)
            )
            viewHolder.getTitle()?.setTextColor(
                ContextCompat.getColor(
                    parent.context,
                    ColorIds.highlightColor
                )
            )
        } else {
            // Both branches reset the divider and colors because a recycled row may still carry a
            // previous row's highlight.
            viewHolder.getDivider()?.show()
            viewHolder.getIcon()?.setColorFilter(ContextCompat.getColor(parent.context, ColorIds.iconColor))
            viewHolder.getTitle()?.setTextColor(ContextCompat.getColor(parent.context, ColorIds.textColor))
        }
        // With three items, lastIndex is 2, so only position 2 hides the divider that the branch
        // above just showed.
        if (position == popupList.lastIndex) {
            viewHolder.getDivider()?.hide()
        }
        return popUpView
    }

    inner class ViewHolder(convertView: View) {
        private var title = convertView.findViewById<TextView>(ViewIds.popupTitle)
        private var icon = convertView.findViewById<ImageView>(ViewIds.popupIcon)
        private var clickTarget = convertView.findViewById<View>(ViewIds.popupClickTarget)
        private var divider = convertView.findViewById<View>(ViewIds.popupDivider)
        fun getDivider(): View? {
            return divider
        }

        fun getIcon(): ImageView? {
            return icon
        }

        fun getClickTarget(): View? {
            return clickTarget
        }

        fun getTitle(): TextView? {
            return title
        }
    }
}
