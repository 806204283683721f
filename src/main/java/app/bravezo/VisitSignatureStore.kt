/*
 * Reads the signature of one visit once and reports whether it blocks completion. observe
 * subscribes a SignatureObserver with observeForever to the LiveData from VisitSignatureService,
 * which needs no lifecycle owner. The observer then delivers a single result or error to the
 * callback.
 */
package app.bravezo

import androidx.lifecycle.Observer
import app.data.model.ValueHolder
import app.data2.Result
import app.data2.ResultLiveData
import careplan2.VisitSignatureService
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACCarePlan2VisitSignatureIncompleteException
import callback.ResultCallback

class VisitSignatureStore(
    private val visitId: Int,
    private val localDataSource: VisitSignatureService
) {

    fun observe(callback: ResultCallback<VisitSignature>) {
        val liveData = localDataSource.getSignature(visitId)
        val observer = SignatureObserver(
            liveData = liveData,
            callback = callback
        )
        liveData.observeForever(observer)
    }

    // Handles only the first emission, then detaches itself.
    private class SignatureObserver(
        private val liveData: ResultLiveData<ValueHolder<VisitSignature>>,
        private val callback: ResultCallback<VisitSignature>
    ): Observer<Result<ValueHolder<VisitSignature>>> {
        override fun onChanged(result: Result<ValueHolder<VisitSignature>>) {
            liveData.removeObserver(this)
            if (result?.status == Result.ResourceStatus.SUCCESS) {
                // Fails only for a present signature that is required and not completed, where
                // completed being false or null both count. So isRequired=true with completed=null
                // is an error, while a missing value or isRequired=false is passed on as a result.
                if (result.data?.value != null && result.data?.value?.isRequired == true && !(result.data?.value?.completed == true)) {
                    callback.error(ACCarePlan2VisitSignatureIncompleteException(result.data?.value))
                } else {
                    callback.onResult(result.data)
                }
            } else {
                callback.error(ACCarePlan2VisitSignatureIncompleteException(null))
            }
        }
    }

}
