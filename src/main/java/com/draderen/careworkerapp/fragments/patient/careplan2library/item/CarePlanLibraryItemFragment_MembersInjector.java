/*
 * Assigns a CarePlanRepository from the supplied provider to a care plan library item fragment's
 * repository field, so the fragment can use it once injection has run.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2library.item;

import careplan.CarePlanRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarePlanLibraryItemFragment_MembersInjector implements MembersInjector<CarePlanLibraryItemFragment> {
	private final Provider<CarePlanRepository> repositoryProvider;

	public CarePlanLibraryItemFragment_MembersInjector(Provider<CarePlanRepository> repositoryProvider) {
		this.repositoryProvider = repositoryProvider;
	}

	@Override
	public void injectMembers(CarePlanLibraryItemFragment instance) {
		// Asks the provider on every call, so whether fragments share one repository depends on
		// how the binding is scoped.
		injectDependency(instance, repositoryProvider.get());
	}


	public static void injectDependency(CarePlanLibraryItemFragment CarePlanLibraryItemFragment, CarePlanRepository repository) {
		CarePlanLibraryItemFragment.repository = repository;
	}
}
