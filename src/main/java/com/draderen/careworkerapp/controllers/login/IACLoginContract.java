/*
 * Declares the login screen's view contract. It covers password, single sign-on and biometric
 * login, a biometrics-changed dialog, connectivity and cancellation feedback, and a multi-user
 * check that takes a nullable validator. The nested DefaultImpls class fills in declared default
 * arguments from a bit mask before it forwards each call.
 */
package com.draderen.careworkerapp.controllers.login;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.IACBaseView;

public interface IACLoginContract {
    public interface IACLoginView extends IACBaseView {

       void showBiometricsChangedDialog();

       void setSsoLoginVisibility(boolean visible, boolean enabled, int labelResId);

       void loginWithPassword(String password);

       void showConnectivityError();

       void onLoginCancelled();

       void setBiometricLoginVisible(boolean visible);

       void showBiometricError(Integer errorCode);

       void checkMultiUserLogin(String email, String password, ILoginMultiUserValidator validator);

       final class DefaultImpls {

          public static void setSsoLoginVisibility$default(IACLoginView view, boolean visible, boolean enabled, int labelResId, int mask, Object handler) {
             if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setSsoLoginVisibility");
             } else {
                // Bit 2 (value 4) stands for labelResId, so mask 4 replaces the passed label with
                // R.string.single_sign_on, while visible and enabled always pass through
                // unchanged.
                if ((mask & 4) != 0) {
                   labelResId = R.string.single_sign_on;
                }

                view.setSsoLoginVisibility(visible, enabled, labelResId);
             }
          }

          public static void checkMultiUserLogin$default(IACLoginView view, String email, String password, ILoginMultiUserValidator validator, int mask, Object handler) {
             if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkMultiUserLogin");
             } else {
                // Bit 2 (value 4) stands for validator, so mask 4 calls checkMultiUserLogin with a
                // null validator; a non-null handler throws before this point.
                if ((mask & 4) != 0) {
                   validator = null;
                }

                view.checkMultiUserLogin(email, password, validator);
             }
          }
       }
    }

    /**
     * A validator is itself a base view that can show the not-same-user dialog.
     */
    public interface ILoginMultiUserValidator extends IACBaseView {

       void showNotSameUserDialog();
    }
}
