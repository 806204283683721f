/*
 * Computes scores for the fields that score fields point at. collectLinkedFieldIds gathers the
 * linked ids named in the settings of every score-type field. collectScoresById keeps each visible
 * field whose id is among those ids and maps that id, as a string, to whatever the caller's
 * callback returns for the field. evaluateScores is the public entry point and passes straight
 * through.
 */
package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldTypeKt;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSetting;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.IACScoreSettings;
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldItemWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class FieldScoreEvaluatorKt {

    /**
     * The result keeps the order of the input list. For example, with fields 4, 7 and 9, where 4
     * and 7 are linked and 7 is hidden, the map is {"4": callback(field 4)}.
     */
    public static final Map<String, Object> evaluateScores(List<ACForm2FieldItemWrapper> fields, Function1<? super ACForm2FieldItemWrapper, ? extends Object> evaluateCallback) {
        return collectScoresById(fields, evaluateCallback);
    }

    /**
     * Settings that are not IACScoreSettings, or that return null ids, add nothing. Ids repeated
     * across score fields collapse in the set, and an empty input yields an empty set.
     */
    private static final Set<Integer> collectLinkedFieldIds(List<ACForm2FieldItemWrapper> allFields) {
        List scoreFields = new ArrayList();
        for (Object field : allFields) {
            if (ACFieldTypeKt.isScoreType(((ACForm2FieldItemWrapper) field).getField().getFieldType())) {
                scoreFields.add(field);
            }
        }
        List linkedIds = new ArrayList();
        Iterator iterator = scoreFields.iterator();
        while (iterator.hasNext()) {
            List linkedFieldIds;
            ACSetting settings = ((ACForm2FieldItemWrapper) iterator.next()).getField().getFieldSetting();
            if (!(settings instanceof IACScoreSettings)) {
                settings = null;
            }
            IACScoreSettings iACScoreSettings = (IACScoreSettings) settings;
            if (iACScoreSettings == null || (linkedFieldIds = iACScoreSettings.getLinkedFieldIds()) == null) {
                linkedFieldIds = CollectionsKt.emptyList();
            }
            CollectionsKt.addAll(linkedIds, linkedFieldIds);
        }
        return CollectionsKt.toSet(linkedIds);
    }

    private static final Map<String, Object> collectScoresById(List<ACForm2FieldItemWrapper> allFields, Function1<? super ACForm2FieldItemWrapper, ? extends Object> evaluateCallback) {
        List linkedFields = new ArrayList();
        for (Object field : allFields) {
            ACForm2FieldItemWrapper it = (ACForm2FieldItemWrapper) field;
            // collectLinkedFieldIds is called again for each field and scans the whole list each
            // time; its result is the same on every pass. Hidden fields are dropped even when they
            // are linked.
            if (collectLinkedFieldIds(allFields).contains(it.getField().getId()) && it.getVisible()) {
                linkedFields.add(field);
            }
        }
        // The initial capacity is derived from the number of kept fields and is never below 16.
        Map linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(linkedFields, 10)), 16));
        for (Object linkedField : linkedFields) {
            ACForm2FieldItemWrapper item = (ACForm2FieldItemWrapper) linkedField;
            // Ids become decimal-string keys, and a null from the callback is stored as a null
            // value. If two kept fields share an id, the later value replaces the earlier one, and
            // the key keeps its first position.
            Pair pair = TuplesKt.to(String.valueOf(item.getField().getId()), evaluateCallback.invoke(item));
            linkedHashMap.put(pair.getFirst(), pair.getSecond());
        }
        return linkedHashMap;
    }
}
