package com.draderen.careworkerapp

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.draderen.careworkerapp.controllers.login.ACLoginActivity
import java.io.File
import java.time.Duration
import java.util.Properties
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

/**
 * Drives the app as its user does, for the tests and the start: the backend stand-in
 * (stubs/backend) on this machine, the launcher activity, the activities that each screen
 * starts, the text on screen (views and Compose), taps, typing and a screenshot.
 */
object AppDriver {
    private var backend: Properties? = null

    /** Starts stubs/backend once per run and trusts its certificate; returns backend.properties. */
    @Synchronized
    fun backend(): Properties {
        backend?.let { return it }
        val out = File("target/backend").apply { mkdirs() }
        val props = File(out, "backend.properties")
        // Once per run: a test class of another Robolectric configuration loads this object again,
        // but the JVM's TLS trust is set up once, for the first stand-in's certificate.
        if (System.getProperty("appdriver.backend") == null) {
            props.delete()
            val process = ProcessBuilder("sh", "stubs/backend/run.sh", "--port", "0", "--out", out.path)
                .redirectErrorStream(true).redirectOutput(File(out, "backend.log")).start()
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            val deadline = System.currentTimeMillis() + 60_000
            while (!props.exists()) {
                check(process.isAlive && System.currentTimeMillis() < deadline) {
                    "backend stand-in did not start: " + File(out, "backend.log").readText()
                }
                Thread.sleep(100)
            }
            Thread.sleep(100)
            System.setProperty("appdriver.backend", "started")
        }
        val loaded = Properties().apply { props.inputStream().use { load(it) } }
        System.setProperty("javax.net.ssl.trustStore", File(out, File(loaded.getProperty("truststore")).name).absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", loaded.getProperty("truststore.password"))
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        backend = loaded
        return loaded
    }

    /** The host the user enters on the host screen: 127.0.0.1 and the stand-in's port. */
    fun host(): String = "127.0.0.1:" + backend().getProperty("port")

    private val normalPermissions = setOf(
        "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
        "android.permission.WAKE_LOCK", "android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.FOREGROUND_SERVICE",
        "android.permission.FOREGROUND_SERVICE_LOCATION", "android.permission.VIBRATE", "android.permission.USE_BIOMETRIC",
        "android.permission.USE_FINGERPRINT")

    /** Launches the manifest's launcher activity, the way the home screen does. */
    fun launch(): Activity {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Frames come as the clock runs, as on a device: otherwise each frame of an endless
        // animation (Compose's spinners and loading shimmers) brings the next one at once, and
        // starting a screen that shows one never returns.
        ShadowChoreographer.setPaused(true)
        resetComposeFrames()
        // A new start of the app: what an earlier test's app handed out or showed is not this one's
        // (a screen of it would be taken for the screen below when this one's top closes).
        handedOut.clear()
        history.clear()
        controllers.clear()
        current = null
        // The services of an earlier start (test) ended with its process.
        services.entries.removeAll { (_, service) -> (service.get().application !== app).also { if (it) service.destroy() } }
        // The install grants the normal (not runtime) permissions that the manifest asks for.
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        shadowOf(app).grantPermissions(*requested.filter { it in normalPermissions }.toTypedArray())
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        intent.setClassName(app, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return start(intent)
    }

    private var current: Activity? = null

    private fun start(intent: Intent): Activity {
        // A singleTop screen already on top takes the new intent instead, as the system hands it.
        val top = current
        if (top != null && !top.isFinishing && top.javaClass.name == intent.component!!.className
            && intent.flags and (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0
            && top.packageManager.getActivityInfo(intent.component!!, 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) {
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(top, intent)
            return top
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent).create().start().postCreate(null)
        // As on a device, the screen below pauses, here as the new one resumes: a pause long before
        // (while a heavy screen is made) reads to the chat as the app leaving the foreground.
        current?.let(::pause)
        current = controller.resume().visible().topActivityResumed(true).get()
        controllers[current!!] = controller
        history += current!!
        return current!!
    }

    /** The controller of each screen started, which moves it through its lifecycle. */
    private val controllers = mutableMapOf<Activity, org.robolectric.android.controller.ActivityController<Activity>>()

    /** A plain (not AndroidX) activity, a library's, is left as it is. */
    private fun stateOf(activity: Activity) = (activity as? androidx.lifecycle.LifecycleOwner)?.lifecycle?.currentState ?: Lifecycle.State.DESTROYED

    /** Pauses [activity] where it is still resumed. */
    private fun pause(activity: Activity) {
        if (stateOf(activity).isAtLeast(Lifecycle.State.RESUMED)) controllers[activity]?.pause()
    }

    /** Runs the main looper and background work until [done] holds for the screen on top. */
    fun waitFor(what: String, timeoutSeconds: Long = 30, done: (Activity) -> Boolean): Activity {
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(timeoutSeconds)
        while (true) {
            // The app's clock runs with the wait, so delayed work comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val next = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
            if (next != null && next.component != null) start(next) else if (next != null) handedOut += next
            val top = current!!.takeUnless { it.isFinishing } ?: back()
            drawFrame(top)
            // A screen counts once it is laid out (a frame has come), as the user sees it.
            if (!top.isFinishing && top.window.decorView.width > 0 && done(top)) return top
            check(System.nanoTime() < deadline) {
                "Timed out waiting for $what on ${top.javaClass.simpleName}: ${screenText(top)}"
            }
            Thread.sleep(50)
        }
    }

    /** Enters the stand-in's host on the host screen and waits for the sign-in screen. */
    fun openSignIn(): Activity {
        val host = waitForText("Server name")
        type(host, "Server name", host())
        tap(host, "Next")
        return waitFor("the sign-in screen") { it is ACLoginActivity }
    }

    /** From the launched app: enters the host, then signs in; returns the sign-in screen. */
    fun signIn(email: String, password: String): Activity {
        val login = openSignIn()
        type(login, "Email", email)
        type(login, "Password", password)
        tap(login, "Log in")
        return login
    }

    /**
     * Taps [button] for a sign-in that the stand-in refuses: the app's message (a toast) comes once,
     * and a second later the same screen is on top, with no other window or message.
     */
    fun tapRefused(screen: Activity, button: String) {
        val toasts = ShadowToast.shownToastCount()
        val windows = windowRoots(screen).size
        tap(screen, button)
        waitFor("the refusal's message") { ShadowToast.shownToastCount() > toasts }
        val since = android.os.SystemClock.uptimeMillis()
        val top = waitFor("a second after it") { android.os.SystemClock.uptimeMillis() > since + 1_000 }
        check(top === screen && windowRoots(top).size == windows && ShadowToast.shownToastCount() == toasts + 1
            && ShadowToast.getTextOfLatestToast() == screen.getString(R.string.authentication_error)) {
            "After the refusal: ${top.javaClass.simpleName}, toast ${ShadowToast.getTextOfLatestToast()}: ${screenText(top)}"
        }
    }

    /** Signs out from the drawer of the screen on top and confirms; returns the sign-in screen. */
    fun signOut(screen: Activity): Activity {
        tap(openDrawer(screen, "Log out"), "Log out")
        // The confirmation dialog's button.
        tap(waitForText("Leave session?"), "Log out")
        return waitFor("the sign-in screen") { it is ACLoginActivity }
    }

    /** Draws the screen as the display would, so that scrolls and slides (the drawer) settle. */
    private fun drawFrame(activity: Activity) {
        val root = activity.window.decorView
        // A screen waiting for its layout (a list whose data changed) is drawn after it, as the display does.
        if (root.width > 0 && root.height > 0 && !root.isLayoutRequested) {
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        }
    }

    /** Waits until the screen on top shows [text]. */
    fun waitForText(text: String, timeoutSeconds: Long = 30): Activity =
        waitFor("\"$text\"", timeoutSeconds) { screenText(it).contains(text) }

    /** The visible text of the screen on top: view text, hints of empty fields, Compose text. */
    fun screenText(activity: Activity): String {
        val lines = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is ViewRootForTest) {
                view.semanticsOwner.getAllSemanticsNodes(true).forEach { lines += nodeText(it) }
            }
            if (view is TextView) {
                val text = view.text?.toString().orEmpty()
                if (text.isNotBlank()) lines += text
                else if (view is EditText && !view.hint.isNullOrBlank()) lines += view.hint.toString()
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        for (root in windowRoots(activity)) walk(root)
        return lines.filter { it.isNotBlank() }.joinToString("\n")
    }

    private fun nodeText(node: SemanticsNode): List<String> {
        val config = node.config
        val edit = config.getOrNull(SemanticsProperties.EditableText)?.text
        val text = config.getOrNull(SemanticsProperties.Text)?.map(AnnotatedString::text).orEmpty()
        return if (!edit.isNullOrEmpty()) listOf(edit) else text
    }

    private fun windowRoots(activity: Activity): List<View> {
        // Dialogs and popups live in windows of their own, the newest last.
        val global = android.view.WindowManagerGlobal.getInstance()
        val roots = global.viewRootNames.mapNotNull { global.getRootView(it) }.reversed()
            .filter { ownerOf(it.context) === activity }
        return (roots + activity.window.decorView).distinct()
    }

    private fun ownerOf(context: android.content.Context?): Activity? = when (context) {
        is Activity -> context
        is android.content.ContextWrapper -> ownerOf(context.baseContext)
        else -> null
    }

    /** Finds the view (of any window) that shows [text], or the Compose node, and taps it. */
    fun tap(activity: Activity, text: String) {
        for (root in windowRoots(activity)) {
            findView(root) { it is TextView && it.text?.toString() == text && it.isEnabled }?.let {
                val row = clickable(it)
                // A row of a list (the navigation drawer) is picked through its list.
                val list = generateSequence(it.parent) { p -> if (p === row) null else p.parent }
                    .filterIsInstance<android.widget.AdapterView<*>>().firstOrNull()
                if (list != null) {
                    var item: View = it
                    while (item.parent !== list) item = item.parent as View
                    val position = list.getPositionForView(item)
                    list.performItemClick(item, position, list.getItemIdAtPosition(position))
                } else row.performClick()
                return
            }
            findView(root) { it is ViewRootForTest }?.let { compose ->
                (compose as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)
                    .firstOrNull { n -> nodeText(n).contains(text) && n.config.getOrNull(SemanticsActions.OnClick) != null }
                    ?.let { n -> n.config[SemanticsActions.OnClick].action?.invoke(); return }
            }
        }
        throw AssertionError("No \"$text\" to tap on ${activity.javaClass.simpleName}: ${screenText(activity)}")
    }

    /** Taps the action bar's home button (the drawer's menu icon, or up). */
    fun tapHome(activity: Activity) {
        val root = activity.window.decorView
        val button = findView(root) { it is android.widget.ImageButton && it.parent is androidx.appcompat.widget.Toolbar }
            ?: throw AssertionError("No home button on ${activity.javaClass.simpleName}")
        button.performClick()
    }

    /**
     * Opens the drawer of [screen] with its home button and waits for [entry] in it. The drawer may
     * not be set up yet when the screen shows, and the app closes it when the screen stops or loads
     * again meanwhile; the user then taps again while it stays shut.
     */
    fun openDrawer(screen: Activity, entry: String): Activity {
        tapHome(screen)
        var shut = 0
        return waitFor("\"$entry\" in the drawer") { top ->
            screenText(top).contains(entry) || false.also {
                val drawer = findView(top.window.decorView) { v -> v is androidx.drawerlayout.widget.DrawerLayout } as androidx.drawerlayout.widget.DrawerLayout?
                shut = if (drawer?.isDrawerVisible(androidx.core.view.GravityCompat.START) == true) 0 else shut + 1
                if (top.javaClass == screen.javaClass && shut >= 10) tapHome(top).also { shut = 0 }
            }
        }
    }

    private fun clickable(view: View): View {
        var v: View = view
        while (!v.isClickable && v.parent is View) v = v.parent as View
        return v
    }

    /** Types [value] into the field whose hint (or Compose label) is [label]. */
    fun type(activity: Activity, label: String, value: String) {
        for (root in windowRoots(activity)) {
            findView(root) { it is EditText && it.hint?.toString() == label }?.let {
                (it as EditText).setText(value); return
            }
            findView(root) { it is ViewRootForTest }?.let { compose ->
                (compose as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(false)
                    .firstOrNull { n -> n.config.getOrNull(SemanticsActions.SetText) != null && labelOf(n).contains(label) }
                    ?.let { n -> n.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value)); return }
            }
        }
        throw AssertionError("No field \"$label\" on ${activity.javaClass.simpleName}: ${screenText(activity)}")
    }

    private fun labelOf(node: SemanticsNode): String {
        val all = mutableListOf<String>()
        fun collect(n: SemanticsNode) {
            all += n.config.getOrNull(SemanticsProperties.Text)?.map(AnnotatedString::text).orEmpty()
            n.children.forEach(::collect)
        }
        collect(node)
        return all.joinToString(" ")
    }

    private fun findView(view: View, match: (View) -> Boolean): View? {
        if (view.visibility != View.VISIBLE) return null
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findView(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Draws the screen on top into a PNG file (needs Robolectric's native graphics). */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Types [value] into the field of a form whose title (a text view, "*" marking it required) is [title]. */
    fun typeInField(activity: Activity, title: String, value: String) {
        for (root in windowRoots(activity)) {
            var view: View? = findView(root) { it is TextView && it !is EditText && it.text?.toString()?.removeSuffix(" *") == title }
            while (view != null) {
                findView(view) { it is EditText }?.let { (it as EditText).setText(value); return }
                view = view.parent as? View
            }
        }
        throw AssertionError("No field \"$title\" on ${activity.javaClass.simpleName}: ${screenText(activity)}")
    }

    /** Swipes the screen's pager by [pages] pages (negative: back), as a fling would. */
    fun swipePager(activity: Activity, pages: Int) {
        val pager = windowRoots(activity).firstNotNullOfOrNull { root -> findView(root) { it is androidx.viewpager.widget.ViewPager } }
            as androidx.viewpager.widget.ViewPager? ?: throw AssertionError("No pager on ${activity.javaClass.simpleName}")
        pager.setCurrentItem(pager.currentItem + pages, false)
    }

    /** Taps the control described as [description] in the list row that shows [rowText]. */
    fun tapInRow(activity: Activity, rowText: String, description: String) {
        for (root in windowRoots(activity)) {
            var row = findView(root) { it is TextView && it.text?.toString() == rowText } ?: continue
            while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
            val control = findView(row) { it.contentDescription?.toString() == description }
                ?: throw AssertionError("No \"$description\" in the row of \"$rowText\"")
            control.performClick()
            return
        }
        throw AssertionError("No row \"$rowText\" on ${activity.javaClass.simpleName}: ${screenText(activity)}")
    }

    /** Picks [title] from the action bar's menu (its actions or the overflow). */
    fun tapMenuItem(activity: Activity, title: String) {
        fun item(): android.view.MenuItem? {
            val toolbar = findView(activity.window.decorView) { it is androidx.appcompat.widget.Toolbar } as androidx.appcompat.widget.Toolbar?
            val menu = toolbar?.menu ?: return null
            return (0 until menu.size()).map { menu.getItem(it) }.firstOrNull { it.isVisible && it.title?.toString() == title }
        }
        // The menu is built on a frame after the screen shows.
        waitFor("menu item \"$title\"", 10) { item() != null }
        val toolbar = findView(activity.window.decorView) { it is androidx.appcompat.widget.Toolbar } as androidx.appcompat.widget.Toolbar
        toolbar.menu.performIdentifierAction(item()!!.itemId, 0)
    }

    /** Pulls the list in view down to refresh it (its SwipeRefreshLayout's listener). */
    fun pullToRefresh(activity: Activity) {
        val width = activity.window.decorView.width
        val layout = findView(activity.window.decorView) {
            it is androidx.swiperefreshlayout.widget.SwipeRefreshLayout && IntArray(2).also { xy -> it.getLocationOnScreen(xy) }[0] in 0 until width
        } ?: throw AssertionError("Nothing to pull on ${activity.javaClass.simpleName}")
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(layout) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
    }

    /** The text view (of any window, the newest first) that shows [text], enabled or not. */
    fun findText(activity: Activity, text: String): TextView? =
        windowRoots(activity).firstNotNullOfOrNull { root -> findView(root) { it is TextView && it.text?.toString() == text } } as TextView?

    /** Runs the service of class [name] that the app asked to start (the last request), as the system does. */
    fun runStartedService(name: String): android.app.Service? {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent: Intent? = null
        while (true) {
            val next = shadowOf(app).nextStartedService ?: break
            if (next.component?.className == name) intent = next
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<android.app.Service>
        return intent?.let { Robolectric.buildService(cls, it).create().startCommand(0, 1).get() }
    }

    private val history = mutableListOf<Activity>()

    /** The screen below a finished one comes back on top, as the back stack does. */
    private fun back(): Activity {
        val finished = current!!
        history.removeAll { it.isFinishing }
        val below = history.lastOrNull() ?: return current!!
        if (below !== current) {
            current = below
            // The finished screen pauses, and the one below has the result, then resumes.
            pause(finished)
            // A screen started for a result hands it to the one below (none was asked for: no match).
            runCatching { shadowOf(below).receiveResult(finished.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent) }
            if (stateOf(below) == Lifecycle.State.STARTED) controllers[below]?.resume()
            shadowOf(Looper.getMainLooper()).idle()
        }
        return below
    }

    /** The running service of each class: the system runs one, which takes each start until it is stopped. */
    private val services = mutableMapOf<String, org.robolectric.android.controller.ServiceController<android.app.Service>>()

    /** Runs the services that the app has started (startService) and ends those it stopped (stopService), as the system would. */
    fun runStartedServices() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        while (true) services.remove((shadowOf(app).nextStoppedService ?: break).component!!.className)?.destroy()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val name = intent.component!!.className
            // One that stopped itself runs no more.
            val running = services[name]?.takeUnless { shadowOf(it.get()).isStoppedBySelf }
            @Suppress("UNCHECKED_CAST")
            (running ?: Robolectric.buildService(Class.forName(name) as Class<android.app.Service>, intent).create().also { services[name] = it })
                .withIntent(intent).startCommand(0, 1)
        }
    }

    /** Taps the Compose node that shows [text] in any Compose view of the screen (tap looks in the first only). */
    fun tapCompose(activity: Activity, text: String) {
        val composeViews = mutableListOf<View>()
        fun collect(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is ViewRootForTest) composeViews += view
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        windowRoots(activity).forEach(::collect)
        for (compose in composeViews) {
            (compose as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)
                .firstOrNull { n -> nodeText(n).contains(text) && n.config.getOrNull(SemanticsActions.OnClick) != null }
                ?.let { n -> n.config[SemanticsActions.OnClick].action?.invoke(); return }
        }
        throw AssertionError("No \"$text\" to tap on ${activity.javaClass.simpleName}: ${screenText(activity)}")
    }

    private var chat: Properties? = null

    /** Starts stubs/chat (the chat stand-in) once per run; returns its chat.properties (url, ws). */
    @Synchronized
    fun chat(): Properties {
        chat?.let { return it }
        val out = File("target/chat").apply { mkdirs() }
        val props = File(out, "chat.properties")
        // Once per run, as the backend stand-in.
        if (System.getProperty("appdriver.chat") == null) {
            props.delete()
            val process = ProcessBuilder("sh", "stubs/chat/run.sh", "--port", "0", "--out", out.path)
                .redirectErrorStream(true).redirectOutput(File(out, "chat.log")).start()
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            val deadline = System.currentTimeMillis() + 60_000
            while (!props.exists()) {
                check(process.isAlive && System.currentTimeMillis() < deadline) { "chat stand-in did not start: " + File(out, "chat.log").readText() }
                Thread.sleep(100)
            }
            System.setProperty("appdriver.chat", "started")
        }
        chat = Properties().apply { props.inputStream().use { load(it) } }
        // The backend stand-in makes its new channels there too, as the tenant's backend does at the chat service.
        val connection = java.net.URL("https://" + host() + "/standin/chat").openConnection() as javax.net.ssl.HttpsURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("X-CSRF-Token", "run")
        connection.doOutput = true
        connection.outputStream.use { it.write(("url=" + chat!!.getProperty("url")).toByteArray()) }
        check(connection.responseCode == 200) { "standin/chat: ${connection.responseCode}" }
        return chat!!
    }

    // Messaging (MessagingJobsTest, MessagingTeamJobsTest): the chat's sign-in, push and logs.

    /** Points the device's chat settings at the chat stand-in, launches, signs in; returns the schedule. */
    fun signInWithChat(email: String, password: String): Activity {
        backend()
        val chat = chat()
        android.preference.PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
            .putString(messaging.sendbird.ChatStarter.PREF_API_HOST, chat.getProperty("url"))
            .putString(messaging.sendbird.ChatStarter.PREF_WS_HOST, chat.getProperty("ws")).commit()
        launch()
        signIn(email, password)
        return waitFor("the schedule") { it is com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity }
    }

    /** The manifest's push service, created as the system does when Firebase delivers to it. */
    fun pushService(): com.google.firebase.messaging.FirebaseMessagingService {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val info = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<android.app.Service>
        return Robolectric.buildService(cls, intent).create().get() as com.google.firebase.messaging.FirebaseMessagingService
    }

    fun backendLog(): String = File("target/backend/backend.log").readText()

    fun chatLog(): String = File("target/chat/chat.log").readText()

    /** Waits until the backend stand-in's log holds [line]. */
    fun waitForLog(line: String): Activity = waitFor(line) { backendLog().contains(line) }

    /** Taps the view of the screen on top with [id] (an image button has no text to find it by). */
    fun tapView(activity: Activity, id: Int) {
        val view = activity.window.decorView.findViewById<View>(id)
        org.junit.Assert.assertTrue("no view $id", view != null && view.isShown)
        view.performClick()
    }

    /** Signs in with the chat and opens the drawer's Messages; returns the Messages screen. */
    fun openMessages(email: String, password: String): Activity {
        val schedule = signInWithChat(email, password)
        tap(openDrawer(schedule, "Messages"), "Messages")
        return waitFor("the Messages screen") { it is com.draderen.careworkerapp.controllers.activities.messaging.MessagingActivity }
    }

    /** From the Messages screen, the conversation [name], once its last message [last] shows. */
    fun openConversation(name: String, last: String): Activity {
        // The list is longer than the screen: the user scrolls down to the row.
        val list = waitFor("the row \"$name\"") { screen ->
            screenText(screen).contains(name) || false.also {
                val rows = screen.window.decorView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.resultList)
                (rows?.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.let { rows.scrollToPosition(it.findLastVisibleItemPosition() + 1) }
            }
        }
        tap(list, name)
        return waitForText(last)
    }

    /** Taps the row that shows [text] (a message's action, a message's bubble) at its click target, as a touch does. */
    fun tapAction(text: String) {
        val view = findText(waitForText(text), text)!!
        generateSequence(view as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /** The intents that no screen of the app takes (a page for the device's browser, another app), in order. */
    val handedOut = mutableListOf<Intent>()

    /** Holds a finger on the text [text] past the long-press time (down at its centre, then up), as a user does for a message's actions. */
    fun holdText(activity: Activity, text: String) {
        val view = findText(waitForText(text), text)!!
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val down = android.os.SystemClock.uptimeMillis()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            val event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200L))
        }
    }

    /** Touches the Compose text [text] with a finger (down, then up at its centre): for text that takes taps but has no click action. */
    fun touchText(activity: Activity, text: String) {
        for (root in windowRoots(activity)) {
            val compose = findView(root) { it is ViewRootForTest && it.isShown } ?: continue
            val node = (compose as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true).firstOrNull { nodeText(it).contains(text) } ?: continue
            val centre = node.boundsInRoot.center
            val time = android.os.SystemClock.uptimeMillis()
            for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
                val event = android.view.MotionEvent.obtain(time, time, action, centre.x, centre.y, 0)
                compose.dispatchTouchEvent(event)
                event.recycle()
            }
            return
        }
        throw AssertionError("No \"$text\" to touch on ${activity.javaClass.simpleName}: ${screenText(activity)}")
    }

    /**
     * Compose's main-thread dispatcher (AndroidUiDispatcher.Main) keeps the Choreographer of the
     * first test of a JVM, while Robolectric gives each test a new one: in later tests of a class,
     * Compose screens show their first frame and never recompose. Points it at this test's.
     */
    fun resetComposeFrames() {
        val choreographer = android.view.Choreographer.getInstance()
        val dispatcher = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor]!!
        org.robolectric.util.ReflectionHelpers.setField(dispatcher, "choreographer", choreographer)
        org.robolectric.util.ReflectionHelpers.setField((dispatcher as androidx.compose.ui.platform.AndroidUiDispatcher).frameClock, "choreographer", choreographer)
        org.robolectric.util.ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", false)
        org.robolectric.util.ReflectionHelpers.setField(dispatcher, "scheduledTrampolineDispatch", false)
    }

    // The schedule's visits, the device's position and the visit hub's clock-in (ScheduleJobsTest, VisitJobsTest, VisitReminderJobsTest).

    /** The schedule's title of the day [daysFromToday] from today. */
    fun dayTitle(daysFromToday: Int): String {
        val day = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_YEAR, daysFromToday) }
        return java.text.SimpleDateFormat("EEE, d MMM", java.util.Locale.getDefault()).format(day.time)
    }

    /** The visits that the schedule's day page (days from today) holds. */
    fun dayVisits(schedule: Activity, daysFromToday: Int): List<com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit> {
        val pager = (schedule as com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity).supportFragmentManager.fragments
            .filterIsInstance<com.draderen.careworkerapp.fragments.schedule.ACSchedulePagerFragment>().single()
        return pager.childFragmentManager.fragments.filterIsInstance<com.draderen.careworkerapp.fragments.schedule.ACScheduleFragment>()
            .filter { java.text.SimpleDateFormat("EEE, d MMM", java.util.Locale.getDefault()).format(it.date!!) == dayTitle(daysFromToday) }
            .flatMap { it.visits.orEmpty() }
    }

    /** The device has location allowed, GPS on, and its last fix at [lat], [lng]. */
    fun deviceAt(lat: Double, lng: Double) {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(android.location.LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 8f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
    }

    /**
     * On the visit hub that opens, clocks in at the client's address through the hub's clock
     * banner (its label is the visit's clock state: "Clocked in", "Visit overdue", ...) and the
     * location dialog; returns the hub once the stand-in holds the session.
     */
    fun clockIn(visitId: Int, note: String? = null, prompts: (Activity) -> Unit = {}): Activity {
        val hub = waitFor("the visit hub") { it is com.draderen.careworkerapp.controllers.base.VisitHubActivity && clockBanner(it) != null }
        clockBanner(hub)!!.invoke()
        // The prompts asked before the location (the emergency assessment), answered by [prompts].
        prompts(hub)
        // With a note: the dialog that takes the visit note of a late or early clock-in.
        val dialog = waitForText(if (note == null) "You are at the client's location." else "Note")
        note?.let { type(dialog, "Note", it); waitForText(it) }
        tapCompose(dialog, if (note == null) "Clock in" else "Clock in with a note")
        val log = File("target/backend/backend.log")
        waitFor("the clock-in") { log.readText().contains(Regex("Work session \\d+: .*visit_id=$visitId.*end_at=null")) }
        return waitFor("the hub clocked in") { it === hub && screenText(it).contains("Your shift is in progress.").not() }
    }

    /** The click of the hub's clock banner button, once it shows. */
    fun clockBanner(hub: Activity): (() -> Unit)? {
        val views = ArrayDeque<View>(listOf(hub.window.decorView))
        while (views.isNotEmpty()) {
            val view = views.removeFirst()
            if (view is ViewRootForTest) {
                val nodes = view.semanticsOwner.getAllSemanticsNodes(false)
                val tagged = nodes.firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "warningBannerButton" } ?: continue
                val clickable = generateSequence(listOf(tagged)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                    .firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } ?: continue
                return { clickable.config[SemanticsActions.OnClick].action?.invoke() }
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) views += view.getChildAt(i)
        }
        return null
    }

    /**
     * Runs [block] with WorkManager's test driver as the app's WorkManager (work runs at once, once
     * its constraints are met through the driver); the app's own WorkManager comes back after it.
     */
    fun <T> withTestWorkManager(block: () -> T): T {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val delegate = androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField("sDelegatedInstance").apply { isAccessible = true }
        val appWorkManager = delegate.get(null)
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(app,
            androidx.work.Configuration.Builder().setExecutor(androidx.work.testing.SynchronousExecutor()).build())
        try {
            return block()
        } finally {
            delegate.set(null, appWorkManager)
        }
    }

    /**
     * Waits for the medications profile, showing [shown]; the drug library's agreement, where it is
     * asked first, is declined (it is asked again next time).
     */
    fun medicationsDecliningTheAgreement(shown: String): Activity {
        // The agreement opens over the shown profile once the stand-in has answered the app's consent
        // check, if the app makes one (it doesn't once the user's consent is known).
        fun consentChecks() = Regex("GET /api/v1/medications/libraries/meddbm/user_agreement -> ").findAll(backendLog()).count()
        val asked = consentChecks()
        var looks = 0
        val screen = waitFor("the medications") {
            it is com.draderen.careworkerapp.fragments.patient.medication2.MedicationUserAgreementActivity ||
                screenText(it).contains(shown) && ++looks > (if (consentChecks() > asked) 5 else 60)
        }
        if (screen is com.draderen.careworkerapp.fragments.patient.medication2.MedicationUserAgreementActivity) {
            tap(screen, "Disagree")
            tap(waitForText("YES, I AM SURE"), "YES, I AM SURE")
        }
        return waitForText(shown)
    }

    // Forms and visit tasks (FormJobsTest, VisitTaskJobsTest).

    /** Picks [choice] in the single-choice dialog on top, then its OK. */
    fun pickInChoiceDialog(choice: String) {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog
        dialog.listView.performItemClick(null, (0 until dialog.listView.count).first { dialog.listView.adapter.getItem(it) == choice }, 0)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("\"$choice\" picked") { !dialog.isShowing }
    }

    /** Draws one stroke on the drawing screen that has opened over [form], then Done; the drawing screen. */
    fun drawAStroke(form: Activity): Activity {
        val drawing = waitFor("the drawing screen") { it is com.draderen.careworkerapp.controllers.form.ACForm2AnnotationMapActivity }
        val canvas = drawing.findViewById<View>(R.id.annotation_canvas)
        touch(canvas, android.view.MotionEvent.ACTION_DOWN, 10f)
        for (x in 20..200 step 20) touch(canvas, android.view.MotionEvent.ACTION_MOVE, x.toFloat())
        touch(canvas, android.view.MotionEvent.ACTION_UP, 200f)
        drawing.findViewById<View>(R.id.annotation_done).performClick()
        waitFor("the form again") { it === form }
        return drawing
    }

    fun touch(view: View, action: Int, x: Float = 1f) {
        val time = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, action, x, x / 2 + 5, 0))
    }

    /** [root] and all the views under it. */
    fun views(root: View): Sequence<View> =
        sequenceOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    // region clinical records (ClinicalJobsTest, ClinicalRecordJobsTest)
    /** Signs in as [email] and opens a visit with Walter Brooks from the day's schedule, then its client care menu's [tile]; the visit hub. */
    fun openCareTile(tile: String, email: String = "mia@example.com"): Activity {
        backend()
        launch()
        signIn(email, "Clinic-2024!")
        tap(waitForText("Walter Brooks"), "Walter Brooks")
        val hub = waitFor("the visit hub") { it !is com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity }
        tapCompose(waitForText("Client care"), "Client care")
        tapCompose(waitForText(tile), tile)
        return hub
    }

    /** Runs the upload service the app started until the stand-in has answered [request] (method, path, status, user). */
    fun awaitUpload(request: String): Activity = waitFor(request) { runStartedServices(); backendLog().contains(request) }

    /** The input of the old form's (ACFormLayout) field labelled [label] (as shown: " *" after a required one's). */
    fun formInput(form: Activity, label: String): android.widget.EditText {
        fun editText(v: View): android.widget.EditText? = v as? android.widget.EditText
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }
        fun labels(v: View): List<View> = (if (v is TextView && v !is android.widget.EditText && v.text?.toString() == label) listOf(v) else emptyList()) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { labels(g.getChildAt(it)) } } ?: emptyList())
        waitFor(label) { labels(form.window.decorView).isNotEmpty() }
        // A section may bear its field's title: the field's own label comes last.
        return generateSequence(labels(form.window.decorView).last()) { it.parent as? View }.firstNotNullOf { editText(it) }
    }

    /** Picks [option] in the old form's list [label]: a touch gives it the focus, which opens the choices; OK takes the checked one. */
    fun formPick(form: Activity, label: String, option: String) {
        val field = formInput(form, label)
        val time = android.os.SystemClock.uptimeMillis()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            field.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, action, 1f, 1f, 0))
        }
        tap(waitForText(option), option)
        tap(waitForText("OK"), "OK")
        // The dialog hands the choice on through its handler: the field shows it then.
        waitFor(option) { field.text.toString() == option }
    }

    /** The menu of the medications list's row of [name]. */
    fun openRowMenu(list: Activity, name: String) {
        waitFor(name) { it === list && findText(it, name) != null }
        val row = generateSequence(findText(list, name) as View) { it.parent as? View }.first { it.findViewById<View>(R.id.menu_image_view) != null }
        row.findViewById<View>(R.id.menu_image_view).performClick()
    }

    /** The shown drop-downs under [root], in order. */
    fun spinners(root: View): List<android.widget.Spinner> =
        if (root is android.widget.Spinner && root.isShown) listOf(root)
        else (root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { spinners(g.getChildAt(it)) } } ?: emptyList()
    // endregion
}
