/*
 * Builds the component with a ServiceModule on the first call and returns that cached instance on
 * every later call.
 */
package app.di3

import android.content.Context
import app.di3.Form2CommentComponent as FragmentComponent
import app.di3.FragmentComponent as DaggerFragmentComponent

object ClientProvider {

    private var instance: FragmentComponent? = null

    fun getInstance(context: Context): FragmentComponent {

        if (instance == null) {
            instance = app.di3.FragmentComponent.builder()
                .setModule(ServiceModule(context.applicationContext))
                .build()
        }

        return instance!!
    }

}
