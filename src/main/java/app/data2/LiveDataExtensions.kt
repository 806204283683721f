package app.data2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Exposes a mutable live data as read-only, so observers cannot set its value.
 */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this
