/*
 * Saves and fetches visit signatures; each call returns a ResultLiveData that carries the
 * signature in a ValueHolder.
 */
package careplan2;

import app.data.model.ValueHolder;
import app.data2.ResultLiveData;

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;

public interface VisitSignatureService {

    ResultLiveData<ValueHolder<VisitSignature>> saveSignature(VisitSignature signature);

    ResultLiveData<ValueHolder<VisitSignature>> getSignature(int id);

}
