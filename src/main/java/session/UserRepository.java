package session;

import com.draderen.careworkerapp.data_legacy.model.user.ACFeature;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;

import java.util.List;

import st.Continuation;

/**
 * Every method delivers its result through the Continuation argument rather than the returned
 * Object.
 */
public interface UserRepository {

    Object getUserId(Continuation<? super String> $completion);


    Object getFeatures(ACUser currentUser, String tenant,  Continuation<? super List<? extends ACFeature>> $completion);

    Object getUserConfig(String tenant, Continuation<? super ACUserConfig> $completion);
}
