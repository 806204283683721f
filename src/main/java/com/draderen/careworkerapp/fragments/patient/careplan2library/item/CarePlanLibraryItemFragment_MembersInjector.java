package com.draderen.careworkerapp.fragments.patient.careplan2library.item;

import careplan.CarePlanRepository;

import dagger.MembersInjector;

public final class CarePlanLibraryItemFragment_MembersInjector implements MembersInjector<CarePlanLibraryItemFragment> {

	/**
	 * Sets the repository field on the fragment directly; the injector keeps no state of its own.
	 */
	public static void injectDependency(CarePlanLibraryItemFragment CarePlanLibraryItemFragment, CarePlanRepository repository) {
		CarePlanLibraryItemFragment.repository = repository;
	}
}
