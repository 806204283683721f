/*
 * Contract for the login dependency graph. A ComponentBuilder takes a context, feature
 * dependencies and a navigation result, and the built component hands out the login view model
 * factory.
 */
package app.di4;

import android.content.Context;

import com.draderen.careworkerapp.feature_login.ui.login.LoginRenewViewModel;

import navigation.NavigationResult;
import feature.FeatureComponentDependencies;

public interface LoginComponent {
  LoginRenewViewModel.Factory getLoginPresenter();

  interface ComponentBuilder {
    LoginComponent build(Context context, FeatureComponentDependencies configComponent,
        NavigationResult navigation);
  }
}
