/*
 * Serializes a work session punch into a JSON request body. The body holds IDs, an optional
 * offline flag, start and end times as Unix seconds, and the worker's location with the client's
 * expected location when known. For clocked-out sessions only, it also attaches goals,
 * interventions, form comments and a visit signature, each added by a helper that mutates and
 * returns the same JSONObject. Any JSONException becomes an HttpSerializeException.
 */
package app.payload;

import android.location.Location;

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2ServiceFormComment;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention;
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.core.util.DateUtil;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;
import com.draderen.httpclient.exception.HttpSerializeException;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import app.image.ImageEncoder;
import app.net.json.JsonDeserializer2;

import device.DebugLogger;

import ixrorix.ExcludedField;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class WorkSessionPunchSerializer extends JsonDeserializer2<ACWorkSession> {
    private ACJsonSerializer serializer;

    public WorkSessionPunchSerializer() {
        super(ACWorkSession.class);
        serializer = new ACJsonSerializer();
        // Fields annotated with ExcludedField are left out of every list this serializer writes.
        serializer.excludeAnnotation(ExcludedField.class);
    }

    private JSONObject addFormComments(JSONObject o, List<ACCarePlan2ServiceFormComment> comments)
        throws JSONException {
        // Null and empty lists both omit the key instead of sending an empty array; the goals and
        // interventions helpers follow the same rule.
        if (comments != null && !comments.isEmpty()) {
            o.put(
                "form_comments", new JSONArray(serializer.toJsonCollection(comments)));
        }
        return o;
    }

    private JSONObject addGoals(JSONObject o, List<ACCarePlan2VisitGoal> goals) throws JSONException {
        if (goals != null && !goals.isEmpty()) {
            o.put("goals", new JSONArray(serializer.toJsonCollection(goals)));
        }
        return o;
    }

    private JSONObject addInterventions(JSONObject o,
                                        List<ACCarePlan2VisitIntervention> interventions) throws JSONException {
        if (interventions != null && !interventions.isEmpty()) {
            o.put("interventions", new JSONArray(serializer.toJsonCollection(interventions)));
        }
        return o;
    }

    /**
     * A reason code wins over the image, so when present only reason_code is sent. Without it, a
     * missing path or missing file adds no visit_signature key.
     */
    private JSONObject addVisitSignature(JSONObject o, VisitSignature signature)
        throws JSONException {
        if (signature == null) {
            return o;
        }

        JSONObject visitSig = new JSONObject();

        if (signature.getReasonCode() == null) {
            if (signature.getSignature() == null) {
                return o;
            }
            File file = new File(signature.getSignature());
            if (file.exists()) {
                visitSig.put("signature", ImageEncoder.encode(
                    BitmapFactoryInstrumentation.decodeFile(signature.getSignature()), true));

                // The file is deleted after encoding only while FIX_VISIT_SIGNATURE_ERROR is off;
                // with the flag on, the file stays on disk.
                if (!FeatureFlagsKt.isEnabled(FeatureFlag2.FIX_VISIT_SIGNATURE_ERROR)) {
                    file.delete();
                }
            } else {
                DebugLogger.logDebugMessage(
                    "ACHttpWorkSessionPunchSerializer", "Visit signature file does not exist: " + signature.getSignature() + " Visit: " + signature.getVisitId());
                return o;
            }
        } else {
            visitSig.put("reason_code", signature.getReasonCode());
        }

        o.put("visit_signature", visitSig);

        return o;
    }

    public String serialize(ACWorkSession session) throws HttpSerializeException {
        JSONObject ret = new JSONObject();

        try {
            ret.put("service_id", session.getServiceId());
            ret.put("employee_id", session.getEmployeeId());
            ret.put("uuid", session.getUuid());

            // The key is sent only when true, so an online punch carries no offline_mode field.
            if (session.isOffline()) {
                ret.put("offline_mode", session.isOffline());
            }

            Date start = session.getStartDate();
            Date end = session.getEndDate();
            if (start != null) {
                ret.put("start_at", DateUtil.toUnixSeconds(start));
            }
            if (end != null) {
                ret.put("end_at", DateUtil.toUnixSeconds(end));
            }
            //add user and client position for checking
            Location l = session.getUserLocation();
            Location expected = session.getClientLocation();

            // Every location key depends on the user location, so without it no coordinates,
            // accuracy or proximity data are sent even if the client location is known.
            if (l != null) {
                ret.put("lat", l.getLatitude());
                ret.put("lng", l.getLongitude());
                ret.put("proximity_limit", session.getGeoDistanceLimit());
                ret.put("accuracy", l.getAccuracy());

                // Location time is in milliseconds, so dividing by 1000 gives Unix seconds before
                // ISO formatting; 90,500 ms becomes 90 s, dropping the remainder. A zero time
                // skips fix_time.
                if (l.getTime() != 0) {
                    ret.put("fix_time",
                        DateUtil.formatIsoDate(DateUtil.fromUnixSeconds(l.getTime() / 1000)));
                }

                if (expected != null) {
                    // distanceTo gives the distance in meters between the worker's fix and the
                    // client location.
                    ret.put("proximity_measured", l.distanceTo(expected));

                    ret.put("expected_lat", expected.getLatitude());
                    ret.put("expected_lng", expected.getLongitude());
                }
            }

            // The helpers run innermost first, so keys are added as goals, interventions, form
            // comments, then signature. Each helper returns ret itself, so the reassignment keeps
            // the same object.
            if (session.isClockedOut()) {
                ret.put("use_punch_out_coords", true);
                ret = addVisitSignature(
                    addFormComments(
                        addInterventions(
                            addGoals(ret, session.getGoals()),
                            session.getInterventions()),
                        session.getFormComments()),
                    session.getVisitSignature());
            }
        } catch (JSONException exc) {
            throw new HttpSerializeException(exc);
        }
        // ret is never null here, so the string always comes from
        // JSONObjectInstrumentation.toString.
        return !(ret instanceof JSONObject) ? ret.toString() : JSONObjectInstrumentation.toString(ret);
    }
}
