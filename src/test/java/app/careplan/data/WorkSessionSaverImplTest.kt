/*
 * Stores a visit signature for visit 8 in a fresh database, then runs
 * WorkSessionSaverImpl.validate on two sessions in turn. It checks that the second session, whose
 * last constructor argument is 8, ends up holding that visit's signature. Each launch is followed
 * by draining the main looper, because the signature arrives as a posted value. The helper is
 * closed at the end, and its shared instance is cleared afterwards.
 */
package app.careplan.data

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.careplan.validation.VisitSignatureDao
import app.db2.ACDbHelper
import app.user.config2.UserConfigRepository
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The care plan check at the clock-out (WorkSessionSaverImpl) against the local database. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class WorkSessionSaverImplTest {
    /**
     * Resets ACDbHelper's private static instance by reflection, so a later test does not get this
     * test's closed helper.
     */
    @After
    fun forgetSharedHelper() {
        ACDbHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun aSecondSessionGetsItsOwnVisitsSignature() {
        val helper = ACDbHelper(ApplicationProvider.getApplicationContext(), "saver.db", 25, "key")
        val signatures = VisitSignatureDao(helper)
        signatures.save(VisitSignature(visitId = 8, signature = "b"))
        // No feature is on.
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserConfigRepository::class.java)) { _, m, _ ->
            if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as UserConfigRepository
        val saver = WorkSessionSaverImpl(helper, signatures, config)
        val sessions = listOf(7, 8).map { ACWorkSession(1, 2, 3, it) }
        for (session in sessions) {
            // Unconfined starts validate at once on this thread, and whatever it posts to the main
            // looper runs only on the idle call below.
            CoroutineScope(Dispatchers.Unconfined).launch { saver.validate(session, null) }
            // The signature comes through a posted live-data value.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(8, sessions[1].visitSignature?.visitId)
        helper.close()
    }
}
