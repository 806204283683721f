/*
 * Draws the theme's list-divider drawable below RecyclerView items. The listDivider attribute is
 * read once at construction. When it is absent, getItemOffsets reserves no space and onDraw draws
 * nothing. Otherwise each item gets bottom spacing equal to the drawable's intrinsic height, and
 * onDraw paints the drawable into that strip, across the padded width when the list clips to
 * padding.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class DividerItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {
    private var divider: Drawable? = null
    private var orientation = RecyclerView.VERTICAL

    init {
        val a =
            context?.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))

        divider = a?.getDrawable(0)
        if (divider != null) {
            a?.recycle()
            orientation = RecyclerView.VERTICAL
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        divider ?: run {
            outRect.set(0, 0, 0, 0)
            return
        }

        // For example, a drawable with an intrinsic height of 2 px adds 2 px below every item.
        outRect.set(0, 0, 0, divider!!.intrinsicHeight)
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (parent.layoutManager == null || divider == null) return

        canvas.save()
        val (left, right) = getLeftAndRight(parent, canvas)
        // Stops one short of the child count, so no divider is drawn after the last attached
        // child.
        val childCount: Int = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            parent.getDecoratedBoundsWithMargins(child, bounds)

            // Adding translationY keeps the divider moving with an animating item; the divider
            // fills the bottom intrinsicHeight pixels of the decorated bounds.
            val bottom = child.translationY.roundToInt() + bounds.bottom
            val top = bottom - divider!!.intrinsicHeight

            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(canvas)
        }
        canvas.restore()
    }

    /**
     * Reused for every child so that drawing allocates no new Rect per item.
     */
    private val bounds = Rect()

    private fun getLeftAndRight(parent: RecyclerView, canvas: Canvas): Pair<Int, Int> =
        if (parent.clipToPadding) {
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            // Keeps dividers out of the padding area; the save and restore calls in onDraw undo
            // this clip afterwards.
            canvas.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom
            )
            left to right
        } else {
            0 to parent.width
        }
}
