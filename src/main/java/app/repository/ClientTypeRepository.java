/*
 * Tags each ACClient as facility or patient by whether its id is in a fixed set, then saves the
 * batch to the cache.
 */
package app.repository;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import app.db2.ACDbHelper;

import java.util.HashSet;
import java.util.Set;

public class ClientTypeRepository extends ModelCacheTransformer<ACClient, Integer> {
	/**
	 * The constructor copies the caller's ids into this set, so later changes to the caller's set
	 * do not affect tagging.
	 */
	private Set<Integer> facilityIds = new HashSet<Integer>();

	public ClientTypeRepository(Set<Integer> facilityIds, ACDbHelper syncHelper) {
		super(ACClient.class, syncHelper);
		this.facilityIds.addAll(facilityIds);
	}

	private ACClient[] markClientTypes(ACClient[] clients) {
		for (ACClient client: clients) {
			// With facilityIds {7}, id 7 becomes facility and id 8 becomes patient; the input
			// array's elements are changed in place.
			client.setType(facilityIds.contains(client.getId()) ? "facility" : "patient");
		}
		return clients;
	}

	@Override
	public ACClient[] transformAll(ACClient[] clients) throws Exception {
		return getCache().saveAll(markClientTypes(clients));
	}
}
