package session;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakAuth;
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakConfig;
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakMFA;
import com.draderen.careworkerapp.data_legacy.model.user.UserDetails;
import com.draderen.careworkerapp.data_legacy.model.user.WhoAmI;

import ot.d0_2;
import st.Continuation;

/**
 * Authentication calls, mostly scoped by tenant. Each result arrives through the Continuation
 * argument.
 */
public interface KeycloakAuthApi {

    Object getKeycloakConfig(String tenant, Continuation<? super KeycloakConfig> $completion);

    Object isEnabled(String tenant, Continuation<? super Boolean> $completion);

    /**
     * getWhoAmI, changePassword and getCurrentUser take no tenant argument, unlike the
     * configuration and login calls.
     */
    Object getWhoAmI(Continuation<? super WhoAmI> $completion);

    Object requestToken(String tenant, String url, String code, Continuation<? super d0_2> $completion);

    /**
     * The username, tokenPassword and otp values are passed through together with the tenant in a
     * single call.
     */
    Object authenticate(String tenant, String username, String tokenPassword, String otp, Continuation<? super KeycloakAuth> $completion);

    Object changePassword(String oldPassword, String newPassword, Continuation<? super d0_2> $completion);

    Object getUser(String userId, String path, Continuation<? super ACUser> $completion);

    Object getCurrentUser(Continuation<? super ACUser> $completion);

    Object getKeycloakMfa(String tenant, Continuation<? super KeycloakMFA> $completion);

    Object isMfaRequired(String tenant, Continuation<? super Boolean> $completion);

    Object getUserDetails(String tenant, Continuation<? super UserDetails> $completion);
}
