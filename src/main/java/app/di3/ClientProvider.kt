package app.di3

import android.content.Context

object ClientProvider {

    private var instance: app.di3.FragmentComponent? = null

    fun getInstance(context: Context): FragmentComponent {

        // The component is built once on the first call and later context arguments are ignored.
        // The application context is used so the component holds no shorter-lived context.
        if (instance == null) {
            instance = DaggerFragmentComponent.builder()
                .setModule(ServiceModule(context.applicationContext))
                .build()
        }

        return instance!!
    }

}
