/*
 * Renders the client identification screen. The fragment-bound class places
 * ClientIdentificationContent inside AppBackground. The stateless ClientIdentificationScreen
 * switches on ClientIdentificationState. A loaded state shows name, date of birth, gender,
 * allergies and diagnosis as titled text sections in a scrolling column; loading shows a centred
 * spinner, and an error goes to showError. Defaults of an empty Loaded state and a no-op event
 * handler let it compose without arguments, while TextSection gives every field the same
 * title-over-value layout.
 */
package com.draderen.careworkerapp.feature_visit.ui.client_identification

import androidx.compose.runtime.Composable
import app.session.VisitAppBarState
import com.draderen.core_ui.components.base.AppBackground
import ui.theme.AppColors
import velnenex.form.AllergyUiData
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import client.ui.ClientUiData
import client.ui.DiagnosisUiData
import com.draderen.careworkerapp.data_legacy.model.client.ClientGender
import app.visit2.showError
import app.res.ids.Strings
import app.session.ClockInOutAction

internal class ClientIdentificationScreen(
	private val fragment: ClientIdentificationFragment
) {
	@Composable
	operator fun invoke() {
		// A fresh VisitAppBarState is built on each composition; the lambda's ColumnScope receiver
		// and modifier go straight to the content.
		AppBackground(
			appBarState = VisitAppBarState(),
			contentColor = AppColors.background(),
			content = { modifier -> ClientIdentificationContent(fragment)(this, modifier) }
		)
	}
}

@Composable
fun ClientIdentificationScreen(
    modifier: Modifier = Modifier,
    state: ClientIdentificationState = ClientIdentificationState.Loaded(
        ClientUiData(),
        AllergyUiData(),
        DiagnosisUiData()
    ),
    onEvent: (ClockInOutAction) -> Unit = {},
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.backgroundColor)
    ) {

        // Loaded passes client, allergies and diagnosis, in that order, to
        // ClientIdentificationContent; Loading centres the spinner in the full-size Box.
        when(state) {
            is ClientIdentificationState.Loaded -> ClientIdentificationContent(
                state.client,
                state.allergies,
                state.diagnosis,
            )

            is ClientIdentificationState.Loading -> CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.progressColor
            )

            is ClientIdentificationState.Error -> showError(state.exception)
        }

    }

}


@Composable
fun ClientIdentificationContent(
    clientUiData: ClientUiData,
    allergyUiData: AllergyUiData,
    diagnosisUiData: DiagnosisUiData
){
    // Scroll is applied before padding, so the 16dp inset lies inside the scrolling area.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        // Each section carries a test tag. Date of birth and gender also tag their value text, so
        // tests can read those values directly.
        TextSection(
            modifier = Modifier.testTag("nameSection"),
            title = stringResource(Strings.name),
            text = clientUiData.fullName
        )
        Spacer(modifier = Modifier.height(16.dp))
        TextSection(
            modifier = Modifier.testTag("dateOfBirthSection"),
            title = stringResource(Strings.dateOfBirth),
            text = clientUiData.dateOfBirth,
            textModifier = Modifier.testTag("dateOfBirthText")
        )
        Spacer(modifier = Modifier.height(16.dp))

        // The gender enum is localized by getGenderTranslation rather than shown raw.
        TextSection(
            modifier = Modifier.testTag("genderSection"),
            title = stringResource(Strings.gender),
            text = getGenderTranslation(clientUiData.gender),
            textModifier = Modifier.testTag("genderText")
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Allergy text comes from displayText(), while diagnosis uses diagnosisText directly.
        TextSection(
            modifier = Modifier.testTag("allergySection"),
            title = stringResource(Strings.allergies),
            text = allergyUiData.displayText()
        )

        Spacer(modifier = Modifier.height(16.dp))

        TextSection(
            modifier = Modifier.testTag("diagnosisSection"),
            title = stringResource(Strings.diagnosis),
            text = diagnosisUiData.diagnosisText
        )
    }
}

/**
 * Title and value share the text color and sit 4dp apart, with subtitle2 for the title and body1
 * for the value. textModifier applies only to the value Text.
 */
@Composable
private fun TextSection(modifier: Modifier = Modifier, title: String, text: String, textModifier : Modifier = Modifier) {
    Column(
        modifier = modifier
    ) {
        Text(
            text = title,
            color = AppColors.textColor,
            style = MaterialTheme.typography.subtitle2
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = text,
            modifier = textModifier,
            color = AppColors.textColor,
            style = MaterialTheme.typography.body1
        )
    }

}

/**
 * The when must be exhaustive to compile, so a new ClientGender value needs a branch here;
 * UNDEFINED shows an unlocalized dash.
 */
@Composable
private fun getGenderTranslation(gender: ClientGender): String {
    return when (gender) {
        ClientGender.MALE -> stringResource(Strings.male)
        ClientGender.FEMALE -> stringResource(Strings.female)
        ClientGender.OTHER -> stringResource(Strings.other)
        ClientGender.UNDEFINED -> "-"
    }
}
