/*
 * Pairs a presenter, attached with a Bundle of extras and driven through resume, new intents,
 * save, restore and release, with a view that hides progress and shows fragments by id.
 */
package com.draderen.careworkerapp.controllers.base;

import android.content.Intent;
import android.os.Bundle;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;

public interface ClientContract {
    public interface Presenter extends IACBasePresenter {
       void attachView(View view, Bundle extras);

       Bundle getSavedState();

       ACWorkSession getWorkSession();

       void onNewIntent(Intent intent);

       void onResume();

       void onRestore(Bundle bundle);

       void onSave(Bundle bundle);

       void release();

       void start();
    }

    public interface View extends IACBaseView {
       void hideProgress();

       /**
        * Callers must handle the checked Exception it declares.
        */
       void showFragment(int fragmentId) throws Exception;
    }
}
