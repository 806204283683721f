package com.draderen.careworkerapp.views.widgets.list

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the current section's header over the top of the list. The header view is never added to
 * the hierarchy.
 */
class StickyHeaderItemDecoration(private val layoutInflater: LayoutInflater,
                                 private val listener: StickyHeaderListener) : RecyclerView.ItemDecoration() {
    private var headerOffset = 0

    interface StickyHeaderListener {
        /**
         * Returns the index of the row that contains the header for
         * the item at `itemPosition`.
         *
         * @param itemPosition index of an item in the RecyclerView
         */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        /**
         * Returns the ID of the header layout for the header at
         * `headerPosition`.
         *
         * @param headerPosition index of the header row
         */
        @LayoutRes
        fun getHeaderLayoutResId(headerPosition: Int): Int

        /**
         * Prepares the header view for display by binding data from
         * the row at `itemPosition`.
         *
         * @param parent RecyclerView the header is drawn over
         * @param headerView inflated View to populate
         * @param itemPosition index of the header row
         */
        fun bindHeader(parent: RecyclerView, headerView: View, itemPosition: Int)

        /** Called to check if an item is sticky header */
        fun isStickyHeader(adapterPosition: Int): Boolean
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        val adapter = parent.adapter ?: return
        val childCount = parent.childCount

        // With one item or fewer, or no laid-out children, there is nothing to pin.
        if (adapter.itemCount <= 1 || childCount == 0)
            return

        val topChild = parent.getChildAt(0) ?: return

        val topChildPosition = parent.getChildAdapterPosition(topChild)

        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }

        val headerPosition = listener.getHeaderPositionForItem(topChildPosition)
        // The header is inflated and bound again on every call, so it always reflects the current
        // data.
        val headerView = createHeaderView(headerPosition, parent)

        // Must run before headerView.bottom is read, because an unlaid view reports bottom 0.
        measureAndLayout(parent, headerView)
        headerOffset = headerView.height

        val childInContact = findStickyHeaderChild(parent, headerView.bottom, headerPosition)
        // When the next sticky row touches the pinned header's bottom edge, the pinned header is
        // pushed up rather than drawn at the top.
        if (childInContact != null && listener.isStickyHeader(parent.getChildAdapterPosition(childInContact))) {
            drawPushedHeader(canvas, headerView, childInContact)
            return
        }

        drawHeader(canvas, headerView)
    }

    private fun createHeaderView(headerPosition: Int, parent: RecyclerView): View {
        val layoutResId = listener.getHeaderLayoutResId(headerPosition)
        val headerView = layoutInflater.inflate(layoutResId, parent, false)

        listener.bindHeader(parent, headerView, headerPosition)

        return headerView
    }

    private fun findStickyHeaderChild(parent: RecyclerView, initialHeaderBottom: Int, headerPosition: Int): View? {
        val childCount= parent.childCount

        for (index in 0 until childCount) {
            val child = parent.getChildAt(index)
            var offset = 0
            if (headerPosition != index && listener.isStickyHeader(parent.getChildAdapterPosition(child))) {
                offset = headerOffset - child.height
            }

            // A sticky row below the top gets offset headerOffset - height, so it is compared as if
            // it had the pinned header's height.
            val childTop = if (child.top > 0) child.bottom + offset else child.bottom

            // This picks the first child spanning the header's bottom line. For example, a header
            // bottom of 60 matches a child with top 40 and bottom 100.
            if (childTop > initialHeaderBottom && child.top <= initialHeaderBottom) {
                return child
            }
        }

        return null
    }

    private fun drawHeader(canvas: Canvas, header: View) {
        canvas.save()
        canvas.translate(0F, 0F)
        header.draw(canvas)
        canvas.restore()
    }

    private fun drawPushedHeader(canvas: Canvas, header: View, headerChild: View) {
        canvas.save()
        // Aligns the header's bottom with the incoming row's top. For example, top 30 and height
        // 60 draws it at -30, half clipped.
        canvas.translate(0F, headerChild.top.toFloat() - header.height)
        header.draw(canvas)
        canvas.restore()
    }

    private fun measureAndLayout(parent: RecyclerView, headerView: View) {
        // The width is fixed to the list minus its horizontal padding, and the height is
        // unspecified so the header takes its natural height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.paddingLeft + parent.paddingRight, headerView.layoutParams.width)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.paddingTop + parent.paddingBottom, headerView.layoutParams.height)

        headerView.measure(childWidthSpec, childHeightSpec)

        // Laid out at the origin, and drawing positions it through translate.
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
    }
}
