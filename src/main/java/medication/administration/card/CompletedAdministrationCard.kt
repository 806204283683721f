/*
 * Renders a finished medication administration as a bordered card whose colours and status icon
 * follow the item's styling. The public entry point picks one of three thin wrappers, and each
 * only fixes colours and an icon before handing off to one shared layout composable. That layout
 * stacks a header, the medication name, and a row with the status icon beside a column. The column
 * holds status text, an optional reason, tags, the administered date, and either an unplanned or
 * PRN reason or the planned time. Compact mode hides the name, the header's not-assisted tag and
 * the high-alert/narcotic tag.
 */
package medication.administration.card

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.CardBase
import com.draderen.core_ui.components.base.primaryIcon
import medication.administration.component.HighAlertNarcoticTag
import medication.administration.component.EventStatusTag
import medication.administration.component.RalsaVanTextIcon
import medication.administration.component.NotAssistedTag
import medication.administration.component.UnplannedTag
import medication.ui.CompletedAdminUiData
import medication.ui.AdministrationStatus
import ui.theme.AppColors
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import app.dates.formatDate
import app.dates.formatDateTimeIso

@Composable
fun CompletedAdministrationCard(
	modifier: Modifier = Modifier,
	completedAdminUiData: CompletedAdminUiData,
	onClick: () -> Unit = {},
) {
	// Completed maps to success colours, NotCompleted to error colours, and Other to warning
	// colours; any other styling emits nothing, so no card appears at all.
	when (completedAdminUiData.styling) {
		is AdministrationStatus.Completed -> {
			CompletedCard(modifier, completedAdminUiData, onClick)
		}

		is AdministrationStatus.NotCompleted -> {
			ErrorCompletedCard(modifier, completedAdminUiData, onClick)
		}

		is AdministrationStatus.Other -> {
			WarningCompletedCard(modifier, completedAdminUiData, onClick)
		}

		else -> {
		}
	}
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun CompletedCard(
	modifier: Modifier = Modifier,
	data: CompletedAdminUiData,
	onClick: () -> Unit = {},
) {
	AdministeredCard(
		modifier = modifier,
		data = data,
		accentColor = AppColors.success(),
		textColor = AppColors.secondaryText(),
		iconRes = DrawableResIds.ADMINISTERED,
		onClick = onClick,
	)
}

/**
 * The default accent, text, title and card colours give the success look. Only the error wrapper
 * overrides the title and card colours, so warning cards keep primary-text titles on white.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
private fun AdministeredCard(
	modifier: Modifier = Modifier,
	data: CompletedAdminUiData,
	accentColor: Color = AppColors.success(),
	textColor: Color = AppColors.secondaryText(),
	titleColor: Color = AppColors.primaryText(),
	iconRes: Int,
	cardColor: Color = Color.White,
	onClick: () -> Unit = {},
) {
	CardBase(
		modifier = modifier,
		backgroundColor = cardColor,
		onClick = onClick,
		border = BorderStroke(2.dp, accentColor),
	) {
		// The administration type's display value becomes the header title; the header draws
		// nothing when that title is null and the item is not PRN.
		CardHeader(data.isCompact, data.isPRN, data.administrationType.displayValue, cardColor)
		MedicationName(data, titleColor)
		Row {
			CompletedStatusIcon(iconRes, accentColor)
			Spacer(modifier = Modifier.width(8.dp))
			Column {
				CompletedStatusText(data.status, textColor)
				Reason(reason = data.reason, color = textColor)
				Spacer(modifier = Modifier.height(4.dp))
				Tags(data, cardColor)
				Spacer(modifier = Modifier.height(4.dp))
				// Only the date part of the administered time is shown here, while the planned
				// time further down uses the ISO date-time formatter.
				AdministeredInfo(data.administeredDateTime.formatDate())
				Spacer(modifier = Modifier.height(4.dp))
				PlannedForOrUnplannedReason(data)
			}
		}
		// Skipped in compact mode, which also hides the medication name and the header's
		// not-assisted tag.
		if (!data.isCompact) {
			HighAlertNarcoticTag(data.isHighAlert, data.isNarcotic)
		}
	}
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun PlannedForOrUnplannedReason(data: CompletedAdminUiData) {
	// Unplanned takes precedence over PRN, so an item flagged as both shows the unplanned label.
	// Both branches read the same unplannedAdministrationReason field; only the label differs.
	if (data.isUnplanned) {
		UnplannedReason(data.unplannedAdministrationReason)
	} else if (data.isPRN) {
		PRNReason(data.unplannedAdministrationReason)
	} else {
		PlannedFor(data.plannedDateTime.formatDateTimeIso())
	}
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun UnplannedReason(reason: String) {
	// The label and reason are joined with a literal ": ", so an empty reason still prints the
	// label followed by a colon.
	Text(text = stringResource(Strings.UNPLANNED_REASON) + ": " + reason)
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun PRNReason(reason: String) {
	Text(text = stringResource(Strings.PRN_REASON) + ": " + reason)
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun PlannedFor(date: String) {
	Text(text = stringResource(Strings.PLANNED_FOR, date))
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun AdministeredInfo(info: String) {
	Row {
		Text(text = stringResource(Strings.ADMINISTERED_INFO, info))
	}
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun CompletedStatusText(
	text: String,
	color: Color,
) {
	Text(text = text, color = color, style = MaterialTheme.typography.bodySmall)
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun CompletedStatusIcon(
	id: Int,
	color: Color,
) {
	// The test tag embeds the drawable id, giving each of the success, warning and error icons its
	// own tag for tests to match.
	primaryIcon(
		modifier =
			Modifier
				.testTag("completedStatusIcon-$id")
				.size(28.dp),
		iconRes = id,
		tint = color,
	)
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun WarningCompletedCard(
	modifier: Modifier = Modifier,
	data: CompletedAdminUiData,
	onClick: () -> Unit = {},
) {
	AdministeredCard(
		modifier = modifier,
		data = data,
		accentColor = AppColors.warning(),
		textColor = AppColors.warningText(),
		iconRes = DrawableResIds.WARNING,
		onClick = onClick,
	)
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun ErrorCompletedCard(
	modifier: Modifier = Modifier,
	data: CompletedAdminUiData,
	onClick: () -> Unit = {},
) {
	// Unlike the other two variants, this one also overrides the title colour and the card
	// background.
	AdministeredCard(
		modifier = modifier,
		data = data,
		accentColor = AppColors.error(),
		textColor = AppColors.errorText(),
		titleColor = AppColors.errorText(),
		iconRes = DrawableResIds.ERROR,
		cardColor = AppColors.errorBackground(),
		onClick = onClick,
	)
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun MedicationName(
	data: CompletedAdminUiData,
	color: Color,
) {
	if (!data.isCompact) {
		Text(text = data.title.value, color = color, style = MaterialTheme.typography.titleMedium)
	}
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun Tags(
	data: CompletedAdminUiData,
	color: Color,
) {
	// Unplanned items show only the unplanned tag; the event status tag is drawn only for planned
	// items.
	if (data.isUnplanned) {
		UnplannedTag(color)
	} else {
		StatusTag(data)
	}
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun StatusTag(data: CompletedAdminUiData) {
	// Only NotCompleted gets the error tag colour. Completed and Other both get the success tag
	// colour, so a warning card shows a success-coloured status tag.
	val completed = if (data.styling is AdministrationStatus.NotCompleted) AppColors.errorTag() else AppColors.successTag()
	EventStatusTag(data.eventStatusUiData, completed)
}

@Suppress("ktlint:standard:function-naming")
@Composable
private fun Reason(
	reason: String,
	color: Color,
) {
	// An empty reason renders nothing, unlike the unplanned and PRN lines, which always show their
	// label.
	if (reason.isEmpty()) return
	Text(
		text = stringResource(Strings.REASON) + ": " + reason,
		color = color,
		style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
	)
}

@Suppress("ktlint:standard:function-naming")
@Composable
fun CardHeader(
	isCompact: Boolean = false,
	isPrn: Boolean,
	title: String?,
	color: Color,
) {
	// Nothing to show without a PRN marker or a title
	if (isPrn || title != null) {
		Row(
			modifier =
				Modifier
					.fillMaxWidth()
					.padding(bottom = 4.dp),
			horizontalArrangement = if (isPrn) Arrangement.SpaceBetween else Arrangement.End,
		) {
			if (isPrn) {
				RalsaVanTextIcon(
					text = stringResource(Strings.PRN),
					iconRes = DrawableResIds.PRN_ICON,
					iconColor = AppColors.primary(),
					textColor = AppColors.primaryText(),
				)
			}
			// In compact mode a PRN item still shows its marker, but a compact non-PRN item with a
			// title yields a row holding only its bottom padding.
			if (!isCompact) {
				NotAssistedTag(title, color)
			}
		}
	}
}
