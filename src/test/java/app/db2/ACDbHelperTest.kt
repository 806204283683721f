package app.db2

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.j256.ormlite.dao.RuntimeExceptionDao
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The local database: its tables (DbConfigUtil) and the upgrade of an older database (DbMigrator). */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ACDbHelperTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun columns(db: SQLiteDatabase, table: String): Set<String> =
        db.rawQuery("PRAGMA table_info(`$table`)", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("name")) else null }.toSet()
        }

    /** The first helper of a run becomes the shared one; a helper closed here must not outlive its test. */
    @After
    fun forgetSharedHelper() {
        ACDbHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun openingCreatesTheTableOfEveryListedClass() {
        val helper = ACDbHelper(app, "tables.db", 25, "key")
        for (clazz in DbConfigUtil.allClasses) {
            val dao: RuntimeExceptionDao<Any, *> = helper.getDao(clazz as Class<Any>)
            assertTrue("no table for ${clazz.simpleName}", dao.isTableExists)
        }
        helper.close()
    }

    @Test
    fun openingAnOlderDatabaseRunsTheMigrationsAboveItsVersion() {
        ACDbHelper(app, "upgrade.db", 24, "key").close()
        // A version-24 database has no status column on the visit interventions yet.
        SQLiteDatabase.openDatabase(app.getDatabasePath("upgrade.db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("ALTER TABLE `tbl_careplan2_visit_intervention` DROP COLUMN status")
            assertFalse("status" in columns(it, "tbl_careplan2_visit_intervention"))
        }

        val helper = ACDbHelper(app, "upgrade.db", 25, "key")

        assertTrue("status" in columns(helper.readableDatabase, "tbl_careplan2_visit_intervention"))
        helper.close()
    }
}
