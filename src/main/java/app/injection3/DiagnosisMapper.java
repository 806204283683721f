package app.injection3;

import com.draderen.careworkerapp.data_legacy.model.medication.ACMedicalDiagnosis;

import client.ui.DiagnosisUiData;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DiagnosisMapper {
    public final DiagnosisUiData toDiagnosisNames(List<? extends ACMedicalDiagnosis> list) {
        // A null list is treated as empty, giving DiagnosisUiData with no names.
        Iterable<? extends ACMedicalDiagnosis> medicalDiagnosis = list != null ? list : CollectionsKt.emptyList();
        // Capacity equals the list size; the 10 applies only to iterables of unknown size.
        ArrayList<String> diagnosisNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(medicalDiagnosis, 10));
        for (ACMedicalDiagnosis next : medicalDiagnosis) {
            diagnosisNames.add(next.getDiagnosis());
        }
        return new DiagnosisUiData(diagnosisNames);
    }
}
