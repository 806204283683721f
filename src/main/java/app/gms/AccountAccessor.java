/*
 * Base for a binder stub of IAccountAccessor, with a static helper that fetches the Account from
 * another accessor and returns null when the accessor is null or the remote call fails.
 */
package app.gms;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;

import com.google.android.gms.common.internal.IAccountAccessor;

import io.sentry.android.core.SentryLogcatAdapter;

public abstract class AccountAccessor extends IAccountAccessor.Stub {
    public static Account getAccountSafely(IAccountAccessor loginContent) {
        Account account = null;
        if (loginContent != null) {
            // Calling identity is cleared so the binder call runs as this process, and the finally
            // block restores it even when zzb throws.
            long callingIdentity = Binder.clearCallingIdentity();
            try {
                account = loginContent.zzb();
            } catch (RemoteException e) {
                // The RemoteException is logged as a warning and swallowed, leaving account null.
                SentryLogcatAdapter.w("AccountAccessor", "Remote account accessor probably died");
            } finally {
                Binder.restoreCallingIdentity(callingIdentity);
            }
        }
        return account;
    }
}
