/*
 * Loads a single visit by id and publishes the outcome through `state`, which starts as Loading
 * before anything is requested. `load` starts a coroutine in `viewModelScope` that collects the
 * adapter's visit flow. That flow re-emits Loading when it starts, Success for each visit it
 * yields and Error if it fails. A null id never reaches the adapter and goes straight to NotFound.
 */
package com.draderen.careworkerapp.controllers.schedule.visit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draderen.httpclient.exception.HttpStatusException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.scheduler.adapter.VisitQuery

class VisitLoaderViewModel(private val visitAdapter: VisitQuery) : ViewModel() {

    private val mutableState = MutableStateFlow<VisitLoaderState>(VisitLoaderState.Loading)
    val state: StateFlow<VisitLoaderState> = mutableState.asStateFlow()

    private suspend fun getVisitFlow(id: Int?) {
        if (id == null) {
            mutableState.value = VisitLoaderState.Error(VisitLoaderErrorType.NotFound)
        } else {
            visitAdapter.getVisit(id)
                .onStart {
                    mutableState.emit(VisitLoaderState.Loading)
                }
                .catch {
                    // Any HttpStatusException, whatever its status code, is reported as NotFound.
                    // Every other failure is wrapped as a generic Error carrying the throwable.
                    mutableState.emit(
                        VisitLoaderState.Error(
                            if (it is HttpStatusException) VisitLoaderErrorType.NotFound else VisitLoaderErrorType.Error(it)
                        )
                    )
                }.collect {
                    mutableState.emit(
                        VisitLoaderState.Success(it)
                    )
                }
        }
    }

    fun load(id: Int?) {
        viewModelScope.launch {
            getVisitFlow(id)
        }
    }
}
