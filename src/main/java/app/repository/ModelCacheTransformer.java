/*
 * Result transformer that writes each incoming model, singly or as a batch, into a ModelRepository
 * and returns what save or saveAll returns. The repository is either passed in or, through the
 * deprecated constructor, obtained from RepositoryProvider.getOrCreate for the given helper and
 * class. getCache exposes it to subclasses.
 */
package app.repository;

import com.draderen.careworkerapp.data_legacy.model.IACDbModel;

import app.db.RepositoryProvider;
import app.db2.ACDbHelper;
import net.rentarex.ResultTransformer;

public class ModelCacheTransformer<Data extends IACDbModel<String, ServerId>, ServerId> implements ResultTransformer<Data> {
	private app.db.ModelRepository<Data, ServerId> cache;

	@Deprecated
	public ModelCacheTransformer(Class<Data> dataClass, ACDbHelper helper) {
		cache = new RepositoryProvider<Data, ServerId>(helper, dataClass).getOrCreate();
	}

	public ModelCacheTransformer(app.db.ModelRepository<Data, ServerId> cache) {
		this.cache = cache;
	}

	public app.db.ModelRepository<Data, ServerId> getCache() {
		return cache;
	}

	@Override
	public Data transform(Data client) throws Exception {
		return cache.save(client);
	}

	@Override
	public Data[] transformAll(Data[] clients) throws Exception {
		return cache.saveAll(clients);
	}
}
