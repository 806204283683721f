package ui.scrollcapture

import android.graphics.Point
import android.view.ScrollCaptureTarget
import android.view.View
import app.collection2.MutableVector
import kotlinx.coroutines.CoroutineScope
import graphics.toAndroidRect
import java.util.function.Consumer
import kotlin.coroutines.CoroutineContext
import layout.BoundsFactory
import runtime.mutableStateOf
import semantics.LayoutHost
import unit.roundToIntRect

/**
 * Handles scroll capture (long-screenshot) for hosted Compose content.
 *
 * Collects the capture candidates under [LayoutHost.root], selects the one
 * with the greatest sort key (ties broken by the greater viewport height),
 * and creates a [ScrollCaptureTarget] via [createScrollCaptureTarget].
 */
internal class ScrollCaptureHandler :
    ScrollCaptureSession.ScrollCaptureListener {

    /**
     * Held in observable state so that readers of isCapturing see the session start and stop.
     */
    private val capturing = mutableStateOf(false)

    private fun setCapturing(value: Boolean) {
        capturing.value = value
    }

    override fun onCaptureStart() {
        setCapturing(true)
    }

    override fun onCaptureStop() {
        setCapturing(false)
    }

    val isCapturing: Boolean get() = capturing.value

    /**
     * Initiates scroll capture. Collects the capture candidates, sorts them by
     * sort key and then by viewport height, takes the last one and delivers a
     * [ScrollCaptureTarget] for it to [onReady]. Does nothing without candidates.
     */
    fun startCapture(
        view: View,
        layoutHost: LayoutHost,
        coroutineContext: CoroutineContext,
        onReady: Consumer<ScrollCaptureTarget>,
    ) {
        val targets = MutableVector<CaptureTarget>(arrayOfNulls(16), 0)

        layoutHost.root().collectBounds { node ->
            targets.add(node)
        }

        // This sorts in ascending order, so the last element has the greatest sort key, and among
        // equal keys the taller viewport wins. For keys 1, 2, 2 with heights 300 and 500 on the
        // key-2 entries, the height-500 one is picked.
        targets.sortWith(compareBy<CaptureTarget>(CaptureTarget::sortKey, { it.bounds.height }))
        // With no candidates this returns before any scope or session exists, so onReady is never
        // called.
        val best = targets.lastOrNull() ?: return
        val captureScope = CoroutineScope(coroutineContext)

        // Passing this handler as listener lets session start and stop toggle isCapturing.
        val session = ScrollCaptureSession(
            layout = best.layout,
            bounds = best.bounds,
            scope = captureScope,
            listener = this,
        )

        val sourceBounds = BoundsFactory.create(best.source)
        val target = createScrollCaptureTarget(
            view = view,
            scrollBounds = sourceBounds.roundToIntRect().toAndroidRect(),
            center = Point(
                best.bounds.topLeft.x,
                best.bounds.topLeft.y,
            ),
            session = session.toCallback(),
        )

        // This replaces the rounded source bounds given at creation, so the delivered target
        // reports best.bounds.
        target.scrollBounds = best.bounds.toAndroidRect()

        onReady.accept(target)
    }
}
