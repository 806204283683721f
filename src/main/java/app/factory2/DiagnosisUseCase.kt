/*
 * Turns one client's medical history stream into a stream of AsyncResult holding that client's
 * diagnosis list. Each DataState from asDataState is mapped one-to-one onto the matching
 * AsyncResult case.
 */
package app.factory2

import app.data2.DataState
import app.data2.asDataState
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedicalDiagnosis
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.AsyncResult

fun diagnosisUiStream(clientId: Int, useCase: MedicalHistoryUseCase): Flow<AsyncResult<List<ACMedicalDiagnosis>>> {
    val source = asDataState(useCase.getMedicalHistory(clientId))

    return object : Flow<AsyncResult<List<ACMedicalDiagnosis>>> {
        override suspend fun collect(collector: FlowCollector<AsyncResult<List<ACMedicalDiagnosis>>>) {

            source.collect {
                val output: AsyncResult<List<ACMedicalDiagnosis>> = when (it) {
                    is DataState.Error -> AsyncResult.ErrorResult(it.exception)
                    is DataState.Loading -> AsyncResult.LoadingResult()
                    is DataState.Success -> {
                        // Only the first history document is read, and an empty document list or a
                        // null diagnosis history gives an empty success list, not an error.
                        val list = it.data.firstOrNull()?.medicalDiagnosisHistory ?: listOf()

                        AsyncResult.SuccessResult(list)
                    }
                }
                collector.emit(output)
            }

        }
    }
}
