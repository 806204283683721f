/*
 * Builds the list of apps a user may see from app configuration entries, keeping its state in a
 * process-wide singleton. collectFrom fills parallel lists indexed by app position: uuids, English
 * and French labels, ACL rules and operators, and feature rules and operators. filterApps then
 * walks those indexes and appends to appArrays each app whose ACL and feature checks both pass,
 * and the getters expose that result. The expected order is clear, collectFrom, filterApps, then
 * reading; only clear empties the lists, so collecting or filtering again without it appends to
 * what is already held.
 */
package app.image2

import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorAppArray
import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorApps
import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorLabels
import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorPermissions
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import java.util.Locale

object VelnonorAppRegistry {

    /**
     * Filtered result: one entry for each app that passed filterApps, built from the uuid and
     * label lists at the same index.
     */
    private val appArrays = ArrayList<ACVelnonorAppArray>()
    private val uuids = ArrayList<String>()
    private val labelsEn = ArrayList<String>()
    private val labelsFr = ArrayList<String>()
    /**
     * Each rule list pairs by index with the operator in aclOperators, and matchesAcl reads both.
     */
    private val aclGroups = ArrayList<List<String>>()
    private val aclOperators = ArrayList<String>()
    /**
     * Feature lists pair by index with featureOperators, and isFeatureAllowed reads both.
     */
    private val featureGroups = ArrayList<List<String>>()
    private val featureOperators = ArrayList<String>()

    private fun collectAcls(apps: ACVelnonorApps) {
        // Nothing is added when aclsOrg is null, when it is neither primitive nor object, or when
        // the object has no keys; this list can then be shorter than uuids, and matchesAcl answers
        // false for indexes past its end.
        val raw = apps.aclsOrg ?: return
        when {
            // Primitive form: the string is the only rule, with no operator
            raw.isJsonPrimitive -> {
                aclGroups.add(listOfNotNull(apps.aclsAsString))
                aclOperators.add("")
            }
            // Object form: the first key is the operator, its value the rules
            raw.isJsonObject -> {
                val map = apps.aclsAsMap ?: return
                val key = map.keys.firstOrNull() ?: return
                aclOperators.add(key)
                // The cast checks only that the value is a List; element types are not checked at
                // runtime.
                aclGroups.add(map[key] as List<String>)
            }
        }
    }

    private fun collectFeatures(apps: ACVelnonorApps) {
        // The form of the features decides how they are read
        val map = apps.featuresAsMap
        when {
            // Primitive form: the string is the only feature, with no operator
            map == null -> {
                // listOfNotNull yields an empty list when featuresAsString is null, and with the
                // empty operator that list never matches in isFeatureAllowed.
                featureGroups.add(listOfNotNull(apps.featuresAsString))
                featureOperators.add("")
            }
            // Object form: the first key is the operator, its value the features
            else -> {
                // An empty map adds nothing, so the feature lists hold no entry for this app.
                val key = map.keys.firstOrNull() ?: return
                featureOperators.add(key)
                featureGroups.add(map[key] as List<String>)
            }
        }
    }

    private fun collectLabels(apps: ACVelnonorApps) {
        val labels = apps.meta["labels"] as ACVelnonorLabels? ?: return
        labelsEn.add(labels.labelEn)
        labelsFr.add(labels.labelFr)
    }

    private fun collectUuids(apps: ACVelnonorApps) {
        for (module in apps.modules) {
            // A module whose uuid is missing or not a String is passed over; the guard in
            // collectFrom already ensures at least one module qualifies.
            val uuid = module.props["uuid"] as String? ?: continue
            // The first module uuid stands for the app, so each app adds one entry
            uuids.add(uuid)
            break
        }
    }

    /**
     * Only a case-insensitive "and" requires every feature; any other operator, including the
     * empty one, needs just one. For features [a, b] and a user holding only a, "AND" gives false
     * and "or" gives true, and an empty list gives true under "and" and false otherwise.
     */
    private fun isFeatureAllowed(i: Int, permissions: ACUserPermissions): Boolean {
        if (i >= featureOperators.size) return false
        val op = featureOperators[i]
        val features = featureGroups[i]
        return if (op.equals("and", ignoreCase = true)) {
            features.all { permissions.hasFeature(it) }
        } else {
            features.any { permissions.hasFeature(it) }
        }
    }

    fun getAppArray(i: Int) = appArrays[i]
    fun getAppCount() = appArrays.size
    /**
     * Returns the backing list itself, typed as read-only, so later filterApps or clear calls
     * change what a caller already holds.
     */
    fun getAppArrays(): List<ACVelnonorAppArray> = appArrays

    fun clear() {
        uuids.clear()
        labelsEn.clear()
        labelsFr.clear()
        aclGroups.clear()
        featureGroups.clear()
        appArrays.clear()
        aclOperators.clear()
        featureOperators.clear()
    }

    /**
     * Lowercasing with Locale.ROOT keeps the operator match independent of the device language.
     * "and" needs every rule among the user's items, "" or "or" needs any one, and any other
     * operator rejects the app. For example, rules [x, y] against items [x] pass with "or" and
     * fail with "and".
     */
    fun matchesAcl(i: Int, velnonorAcls: ACVelnonorPermissions): Boolean {
        if (i >= aclOperators.size) return false
        val op = aclOperators[i]
        val acls = aclGroups[i]
        return when (op.lowercase(Locale.ROOT)) {
            "and" -> velnonorAcls.items.containsAll(acls)
            "", "or" -> acls.any { it in velnonorAcls.items }
            else -> false
        }
    }

    fun collectFrom(velnonorAppConfig: List<ACVelnonorApps>) {
        // Only the first three configured apps are used
        val limit = minOf(3, velnonorAppConfig.size)
        for (i in 0 until limit) {
            val apps = velnonorAppConfig[i]
            // An app without a uuid or labels is skipped so all lists stay aligned
            if (apps.modules.none { it.props["uuid"] is String } || apps.meta["labels"] !is ACVelnonorLabels) continue
            // The guard above ensures that collectUuids and collectLabels each add exactly one
            // entry for this app.
            collectUuids(apps)
            collectLabels(apps)
            collectAcls(apps)
            collectFeatures(apps)
        }
    }

    fun filterApps(userSettings: ACUserSettings, permissions: ACUserPermissions) {
        // With no ACL settings or no collected apps nothing is added, so appArrays keeps whatever
        // it held before.
        val velnonorAcls = userSettings.velnonorAcls ?: return
        if (uuids.isEmpty() || labelsEn.isEmpty() || labelsFr.isEmpty()) return
        // Indexes follow uuids; where the ACL or feature lists are shorter, the app at that index
        // fails its check.
        for (i in uuids.indices) {
            val matchesAcl = matchesAcl(i, velnonorAcls)
            val matchesFeature = isFeatureAllowed(i, permissions)
            // Both checks must pass, and since nothing is cleared first, a second call adds
            // matching apps again.
            if (matchesAcl && matchesFeature)
                appArrays.add(ACVelnonorAppArray(uuids[i], labelsEn[i], labelsFr[i]))
        }
    }

}
