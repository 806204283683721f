/*
 * Renders a subform entry as a Compose list: a heading with the subform name and its creator, if
 * known, followed by one hosted Android field view per subform field. A form manager built from
 * the subform and its submission supplies the field states, and only the visible ones are indexed
 * by field id. Each field view is created by the view factory in the PREVIEW state, then rebound
 * on every update, where any stored error is shown and the view is sized to full width.
 */
package com.draderen.careworkerapp.fragments.patient.subforms

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import app.services.ApplicationServices
import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACForm2Manager
import com.draderen.careworkerapp.controllers.form.IACForm2SubformDetailRouterContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldViewFactory
import com.draderen.core_ui.components.base.textPrimaryHeading4
import com.draderen.core_ui.components.base.textPrimarySubTitle
import ui.theme.AppColors

@Composable
fun SubformEntryFields(
    modifier: Modifier = Modifier,
    entryUiData: SubformEntryDetailsUiData,
    onImageClicked: (Int) -> Unit
) {

    // A missing submission is swapped for a new ACForm2Submission so the manager always gets one.
    // The heading still reads the original nullable value, so no creator line appears in that
    // case.
    val submission = entryUiData.submission ?: ACForm2Submission()
    val formManager = ACForm2Manager(
        form = entryUiData.subform, submission = submission, null
    )
    val context = LocalContext.current
    val androidResolver = AndroidStringResolver(LocalContext.current)
    val settings: ACUserSettings = ApplicationServices.getInstance().userSettings
    val viewFactory = ACForm2FieldViewFactory(context, formManager, androidResolver, settings)

    // Only visible states go into the map. Fields with a hidden or absent state are still drawn
    // below, but no error is shown for them.
    val currentState = formManager.allFieldStates.filter { it.visible }
    val fieldStates = currentState.associateBy { it.field.id }

    LazyColumn(
        modifier = modifier.padding(bottom = 16.dp)
    ) {

        item {
            UserNameSectionItem(
                name = entryUiData.subform.name, userName = entryUiData.submission?.createUser?.userName
            )
        }

        val fields = entryUiData.subform.fields
        // Iterates every field of the subform by position, not just the filtered states.
        items(fields.size) { index ->
            val field = fields[index]
            // The factory builds the view once for the field type. The update block runs on first
            // composition and on every recomposition, so binding, error display and layout are
            // redone each time.
            AndroidView(
                factory = { context ->
                    viewFactory.createViewForType(
                        field.fieldType, router = null, state = ACForm2FieldState.PREVIEW
                    )
                }, update = { fieldView ->
                    viewFactory.bindFieldView(
                        field, fieldView, null, object : IACForm2SubformDetailRouterContract {
                            // Only this route is handled here; the others keep the interface defaults.
                            override fun openSubformDetail(subformId: Int) {
                                // The subform id from the route is passed unchanged to
                                // onImageClicked.
                                onImageClicked(subformId)
                            }
                        }, null, null, ACForm2FieldState.PREVIEW, null
                    )

                    val fieldData = fieldStates[field.id]
                    fieldData?.let {
                        fieldView.presenter?.showFieldError(
                            it.field, it.value, it.errorType
                        )
                    }

                    fieldView.layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                }
            )
        }
    }
}

@Composable
private fun UserNameSectionItem(
    name: String, userName: String?
) {
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        textPrimaryHeading4(
            text = name, color = AppColors.textPrimary()
        )

        // The creator line is omitted when there is no user name.
        if (userName != null) {
            textPrimarySubTitle(
                text = stringResource(
                    id = R.string.by_username, userName
                ), color = AppColors.textPrimary()
            )
        }
    }
}
