package careplan.ui

import app.links.ExternalLinkListener
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item

/**
 * Receives the actions of a care plan item's menu, and its external links. ACCarePlan2Presenter
 * implements it; CarePlanItemPresenter and the intervention link view call it.
 */
interface CarePlan2ItemListener : ExternalLinkListener {
    fun <T : IACCarePlan2Item> onArchive(item: T)

    fun <T : IACCarePlan2Item> onResolve(item: T)

    fun <T : IACCarePlan2Item> onEdit(item: T)

    fun <T : IACCarePlan2Item> onFilter(item: T)
}
