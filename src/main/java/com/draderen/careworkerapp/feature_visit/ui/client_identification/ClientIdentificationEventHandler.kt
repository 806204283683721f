/*
 * Only NavigateTo is acted on: its destination and args go to the fragment's visit view model, and
 * other actions are ignored.
 */
package com.draderen.careworkerapp.feature_visit.ui.client_identification

import app.session.ClockInOutAction

internal class ClientIdentificationEventHandler(
	private val fragment: ClientIdentificationFragment
) : Function1<ClockInOutAction, Unit> {
	override fun invoke(event: ClockInOutAction) {
		if (event is ClockInOutAction.NavigateTo) {
			val visitViewModel = ClientIdentificationFragment.getVisitViewModel(fragment)
			visitViewModel.navigateTo(event.destination, event.args)
		}
	}
}
