package com.draderen.careworkerapp.controllers.login;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.IACBaseView;

public interface IACLoginContract$IACLoginView extends IACBaseView {

   void showLoginForm();

   void showSsoButton(boolean visible, boolean enabled, int labelResId);

   void showMessage(String message);

   void navigateToHome();

   void clearForm();

   void setLoadingVisible(boolean visible);

   void showErrorCode(Integer errorCode);

   void startSessionSSO(String first, String second, IACLoginContract$ILoginMultiUserValidator validator);

   final class DefaultImpls {

      /**
       * Bit 4 marks labelResId as left out, so it defaults to R.string.single_sign_on. A non-null
       * handler always throws.
       */
      public static void showSsoButton$default(IACLoginContract$IACLoginView view, boolean visible, boolean enabled, int labelResId, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showSsoButton");
         } else {
            if ((mask & 4) != 0) {
               labelResId = R.string.single_sign_on;
            }

            view.showSsoButton(visible, enabled, labelResId);
         }
      }

      /**
       * Bit 4 marks validator as left out, so it is passed as null. A non-null handler always
       * throws.
       */
      public static void startSessionSSO$default(IACLoginContract$IACLoginView view, String first, String second, IACLoginContract$ILoginMultiUserValidator validator, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startSessionSSO");
         } else {
            if ((mask & 4) != 0) {
               validator = null;
            }

            view.startSessionSSO(first, second, validator);
         }
      }
   }
}
