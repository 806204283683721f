/*
 * Renders the service detail tab of a visit as a Compose screen driven entirely by a
 * VisitDetailUiState. The funding state is resolved once per change into a nullable list of
 * funding blocks, logging any failure. The service state then picks between an error, a loading
 * indicator and a scrolling column of details, where fields from a loaded visit take precedence
 * over the service's own. When funding is enabled, a button sends a navigation action carrying
 * those funding blocks in a Bundle. getActivityCodeDescription turns activity codes into bulleted
 * text.
 */
package visitdetail

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.unit.dp
import app.httperror.ErrorHandlerFactory
import app.res.ids.Strings
import app.session.ClockInOutAction
import app.visit.VisitRoute
import app.visit2.showError
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACFundingBlock
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core_ui.components.base.buttonCard
import com.draderen.core_ui.components.base.CardBase
import com.draderen.core_ui.components.base.CircularLoadingIndicator
import ui.lists.SimpleListItem
import ui.theme.AppColors
import result.AsyncResult

/**
 * onEvent is invoked only from the funding button, so this screen emits no other actions.
 */
@Composable
public fun ServiceDetailTabScreen(
    modifier: Modifier = Modifier,
    onEvent: (ClockInOutAction) -> Unit,
    uiState: VisitDetailUiState
) {
    val context: Context = LocalContext.current
    val fundingState: AsyncResult<List<ACFundingBlock>?> = uiState.fundingState
    // Resolved once per funding state; a failed load is logged and yields null.
    val acFundingBlocks: List<ACFundingBlock>? = remember(fundingState) {
        when (fundingState) {
            is AsyncResult.ErrorResult -> {
                // The error handler always gets a non-null Throwable, even when the error carries none.
                ErrorHandlerFactory.getInstance().handleError(context, fundingState.exception ?: Throwable("Null Exception"))
                null
            }
            is AsyncResult.LoadingResult -> null
            is AsyncResult.SuccessResult -> fundingState.data
        }
    }
    // Any AsyncResult subtype other than these three falls to the empty else branch and renders
    // nothing.
    when (val serviceState: AsyncResult<ACService> = uiState.serviceState) {
        is AsyncResult.ErrorResult -> {
            showError(serviceState.exception)
        }

        is AsyncResult.LoadingResult -> {
            CircularLoadingIndicator(
                modifier = Modifier.testTag("circularProgressIndicator"),
                text = stringResource(Strings.loading),
            )
        }

        is AsyncResult.SuccessResult -> {
            val data: ACService = serviceState.data
            // The caller's modifier is extended rather than replaced, so its settings apply before
            // the fill, background, padding and scroll added here.
            val columnModifier: Modifier = modifier
                .fillMaxSize()
                .background(AppColors.background())
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
            Column(modifier = columnModifier) {
                // With enabled false and a no-op click, the card only groups the detail rows.
                CardBase(
                    onClick = {},
                    enabled = false,
                    mainContent = {
                        val visitState: AsyncResult<ACVisit?> = uiState.visitState
                        if (visitState is AsyncResult.ErrorResult) {
                            // On a visit error the error replaces the four visit-dependent rows,
                            // but the projected end date below still shows; while the visit loads,
                            // only that end date appears.
                            showError(visitState.exception)
                        } else if (visitState !is AsyncResult.LoadingResult && (visitState is AsyncResult.SuccessResult)) {
                            // Instructions use the elvis fallback, so a visit with null
                            // instructions shows the service's instructions. Name, code and
                            // activity codes instead take the visit's value whenever a visit
                            // exists, even if that value is null.
                            val visit: ACVisit? = visitState.data
                            SimpleListItem(
                                title = stringResource(Strings.serviceInstructions),
                                description = visit?.serviceInstructions ?: data.instructions
                            )
                            SimpleListItem(
                                title = stringResource(Strings.serviceName),
                                description = if (visit != null) visit.serviceName else data.name
                            )
                            // The code is shown by its name, so a null service code yields a null
                            // description.
                            SimpleListItem(
                                title = stringResource(Strings.serviceCode),
                                description = (if (visit != null) {
                                    visit.serviceCode
                                } else {
                                    data.serviceCode
                                })?.name
                            )
                            SimpleListItem(
                                title = stringResource(Strings.activityCodes),
                                description = getActivityCodeDescription(
                                    activityCodeList = if (visit != null) {
                                        visit.activityCodes
                                    } else {
                                        data.activityCodes
                                    }
                                )
                            )
                        }
                        SimpleListItem(
                            title = stringResource(Strings.projectedEndDate),
                            description = data.projectedEndDate
                        )
                    }
                )
                // The funding button depends only on showFunding, not on whether funding finished
                // loading.
                if (uiState.showFunding) {
                    Spacer(modifier = Modifier.height(16.dp))
                    buttonCard(
                        onClick = {
                            onEvent.invoke(
                                ClockInOutAction.NavigateToRoute(
                                    route = VisitRoute.FundingRoute,
                                    args = SerializableBundleSerializer.putCollectionLimited(
                                        acFundingBlocks,
                                        Bundle(),
                                        "extra_visit_funding"
                                    )
                                )
                            )
                        },
                        title = stringResource(Strings.funding)
                    )
                }
            }
        }

        else -> {}
    }
}

/**
 * Null or empty input gives the placeholder "--". Otherwise each code becomes its own paragraph,
 * for example items A/x and B/y give "•  A : x" and "•  B : y" on separate lines.
 */
@Composable
public fun getActivityCodeDescription(activityCodeList: List<AutocompleteItem>?): AnnotatedString {
    if (activityCodeList == null || activityCodeList.isEmpty()) {
        return AnnotatedString("--")
    }
    val builder: AnnotatedString.Builder = AnnotatedString.Builder()
    for (activityCode in activityCodeList) {
        // A fresh ParagraphStyle per item separates the entries into paragraphs without appending
        // explicit newlines.
        val styleIndex: Int = builder.pushStyle(ParagraphStyle())
        // The finally block pops back to the pushed index even if an append throws, keeping pushes
        // and pops balanced for later items.
        try {
            builder.append("•  ")
            // A null name or description is concatenated as the text "null" rather than skipped.
            builder.append(activityCode.name + " : " + activityCode.description)
        } finally {
            builder.pop(styleIndex)
        }
    }
    return builder.toAnnotatedString()
}
