/*
 * Runs a loopback HTTPS server for each test that records every request as method, URI and body in
 * seen, and answers a fixed JSON body with the status held in status. send points the device
 * settings at that server, builds the HTTP config and API client through AppModule, executes an
 * UploadRequest and returns whichever of the listener's success text or error it received. The
 * last test does not use the network and instead inspects the Intents that UploadDispatcher
 * starts. startServer must run before send, which reads the server's port.
 */
package app.formupload

import android.app.Application
import android.os.Parcel
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.db.SettingRepository
import app.db2.ACDbHelper
import com.draderen.httpclient.exception.HttpRequestException
import app.error.HttpTask
import app.error.HttpTaskListener
import app.modules.AppModule
import app.upload.UploadDispatcher
import com.draderen.careworkerapp.data.queue.ACUploadService
import com.draderen.careworkerapp.AppDriver
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import logging2.LoggerProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import upload.db.UploadDao

/**
 * A queued upload is sent with the URL, method and body stored in it, to the host that the device
 * settings name, over https (a recording server with the backend stand-in's certificate). A list
 * of uploads reaches the upload service in Intents that each fit a Binder transaction (1 MB).
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UploadRequestTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: HttpsServer
    private val seen = mutableListOf<String>()
    /**
     * The handler reads this on each request, so a test sets it before calling send.
     */
    private var status = 200

    @Before
    fun startServer() {
        AppDriver.backend()
        val keys = KeyStore.getInstance("PKCS12")
        // The server presents the key and certificate from this PKCS12 keystore, and only key
        // managers are given to its SSL context.
        File("target/backend/backend-keystore.p12").inputStream().use { keys.load(it, "changeit".toCharArray()) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "changeit".toCharArray()) }
        // Port 0 lets the system pick a free port, which send reads back from server.address, and
        // backlog 0 takes the system default.
        server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) })
        // The body is read in full before answering, so seen holds exactly what the client sent.
        server.createContext("/") { exchange ->
            seen += exchange.requestMethod + " " + exchange.requestURI + " " + exchange.requestBody.readBytes().decodeToString()
            val body = "{\"ok\":true}".toByteArray()
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    /** The helper made here would stay the process-wide one (ACDbHelper) for the next test's app. */
    @After
    fun stopServer() {
        server.stop(0)
        ACDbHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun send(upload: ACUpload): Pair<String?, HttpRequestException?> {
        val module = AppModule()
        // Set before createHttpConfig receives a fresh ACDeviceSettings, so the client's host is
        // this server's loopback address and port.
        ACDeviceSettings(app).hostName = "127.0.0.1:" + server.address.port
        val settings = ACUserSettings(app)
        val db = ACDbHelper(app, "uploads.db", 25, "key")
        val config = module.createHttpConfig(SettingRepository(db, ACUser::class.java, "setting_api_session"), ACDeviceSettings(app))
        val params = module.createApiClient(app, LoggerProvider.getLogger(), config, module.createConnectionHelper(app, settings), db, settings)
        var response: String? = null
        var error: HttpRequestException? = null
        // The outcome is read straight after refreshAndExecute returns, so the asserts rely on the
        // listener having been called by then; otherwise both values stay null.
        UploadRequest(params, upload, UploadDao(db)).apply {
            setListener(object : HttpTaskListener {
                override fun onError(task: HttpTask, exception: HttpRequestException) { error = exception }
                override fun onSuccess(task: HttpTask, response2: String) { response = response2 }
            })
        }.refreshAndExecute(true)
        return response to error
    }

    @Test
    fun sendsTheStoredUrlMethodAndBody() {
        // The stored path has no leading slash, yet the server sees it as /m/api/v1/notes.
        val upload = ACUpload("{\"note\":\"done\"}", "note", "m/api/v1/notes")
        upload.setRequestType("PUT")

        val (response, error) = send(upload)

        assertNull(error)
        assertEquals("{\"ok\":true}", response)
        assertEquals(listOf("PUT /m/api/v1/notes {\"note\":\"done\"}"), seen)
    }

    @Test
    fun anUploadWithoutARequestTypeIsPostedAndARefusalReachesTheListener() {
        status = 422

        val (response, error) = send(ACUpload("{\"a\":1}", "note", "m/api/v1/notes"))

        assertEquals(listOf("POST /m/api/v1/notes {\"a\":1}"), seen)
        assertNull(response)
        assertTrue(error != null)
    }

    @Test
    fun aLargeListOfUploadsReachesTheServiceInIntentsThatFitABinderTransaction() {
        // Each body is just over 150,000 characters, about 600,000 in all. A Parcel stores strings
        // as UTF-16, so one Intent carrying all four would need about 1.2 MB, above the
        // 1,048,576-byte bound checked below.
        val uploads = List(4) { ACUpload("{\"note\":\"" + "x".repeat(150_000) + "\"}", "form_draft_submission", "m/api/v1/tasks/forms20/submissions/drafts") }

        UploadDispatcher.uploadList(app, uploads, ACUploadService::class.java)

        // Drains every started service Intent until Robolectric returns null.
        val sent = generateSequence { shadowOf(app).nextStartedService }.toList()
        // An Intent without the list extra counts as one upload, and the sum must be exactly 4, so
        // no upload is lost or sent twice.
        assertEquals(4, sent.sumOf { it.getStringArrayListExtra(ACUploadService.ExtraUploadList)?.size ?: 1 })
        assertTrue(sent.all { Parcel.obtain().run { it.writeToParcel(this, 0); dataSize() } < 1024 * 1024 })
    }
}
