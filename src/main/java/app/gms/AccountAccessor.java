package app.gms;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;

import io.sentry.android.core.SentryLogcatAdapter;

public class AccountAccessor extends LoginContent.Stub {
    /**
     * Returns null when loginContent is null or the remote call fails.
     */
    public static Account getAccountSafely(LoginContent loginContent) {
        Account account = null;
        if (loginContent != null) {
            // Clears the caller's identity so the call runs as this process; finally restores it
            // even when the call throws.
            long callingIdentity = Binder.clearCallingIdentity();
            try {
                account = loginContent.getAccount();
            } catch (RemoteException e) {
                SentryLogcatAdapter.w("AccountAccessor", "Remote account accessor probably died");
            } finally {
                Binder.restoreCallingIdentity(callingIdentity);
            }
        }
        return account;
    }
}
