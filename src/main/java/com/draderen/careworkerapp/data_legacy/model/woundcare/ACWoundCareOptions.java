/*
 * Lists the fixed text codes used as option values for wound records, grouped into nested classes
 * named after the ACWoundCare fields they match: Location, Status, Stage, Acuity, TreatmentStatus
 * and Type. The nested classes are not static, but their fields are compile-time String constants,
 * so they are read without an instance, as in ACWoundCareOptions.Location.HEEL_LT. Location codes
 * matter beyond comparison: ACWoundCare.summaryName appends the stored location to
 * "wound_care_location_" to look up a label, so each code must have a matching resource key.
 */
package com.draderen.careworkerapp.data_legacy.model.woundcare;

public class ACWoundCareOptions {
    /**
     * Location codes join a body region with a side suffix: _lt, _rt, _mid_line or _rt_lt for both
     * sides. sacrum_coccyx, perineum and other carry no side. Renaming a code changes the label
     * key that summaryName asks for.
     */
    public class Location {
        /*
            HEAD REGION
         */
        public static final String HEAD_NECK_LT = "head_neck_lt";
        public static final String HEAD_NECK_RT = "head_neck_rt";
        public static final String HEAD_NECK_MID_LINE = "head_neck_mid_line";
        /**
         * Both sides of the head/neck region, kept distinct from the single-side and mid-line
         * codes.
         */
        public static final String HEAD_NECK_RT_LT = "head_neck_rt_lt";

        //Arm/Shoulder
        public static final String ARM_SHOULDER_LT = "arm_shoulder_lt";
        /**
         * Only left and right exist for arm/shoulder; there is no mid-line or both-sides code.
         */
        public static final String ARM_SHOULDER_RT = "arm_shoulder_rt";


           /*
            Chest Region
         */
        public static final String CHEST_LT = "chest_lt";
        public static final String CHEST_RT = "chest_rt";
        public static final String CHEST_MID_LINE = "chest_mid_line";
        /**
         * Both sides of the chest, as opposed to chest_mid_line.
         */
        public static final String CHEST_RT_LT = "chest_rt_lt";


           /*
            Abdomen Region
         */
        public static final String ABDOMEN_LT = "abdomen_lt";
        public static final String ABDOMEN_RT = "abdomen_rt";
        public static final String ABDOMEN_MID_LINE = "abdomen_mid_line";
        /**
         * Both sides of the abdomen; same suffix pattern as head, chest and back.
         */
        public static final String ABDOMEN_RT_LT = "abdomen_rt_lt";

           /*
            Hand Region
         */
        public static final String HAND_LT = "hand_lt";
        public static final String HAND_RT = "hand_rt";

           /*
            Heel / Foot / Toes Region
         */
        public static final String HEEL_LT = "heel_lt";
        public static final String HEEL_RT = "heel_rt";
        public static final String FOOT_LT = "foot_lt";
        public static final String FOOT_RT = "foot_rt";
        public static final String TOES_LT = "toes_lt";
        /**
         * Heel, foot and toes each have only a left and a right code.
         */
        public static final String TOES_RT = "toes_rt";

           /*
            Knee / Ankle Region
         */

        public static final String KNEE_ANKLE_LT = "knee_ankle_lt";
        /**
         * Lower-limb regions come as left/right pairs only.
         */
        public static final String KNEE_ANKLE_RT = "knee_ankle_rt";

           /*
            Hip / Knee Region
         */
        public static final String HIP_KNEE_LT = "hip_knee_lt";
        public static final String HIP_KNEE_RT = "hip_knee_rt";

           /*
            Hip / Trochanter Region
         */
        public static final String HIP_TROCHANTER_LT = "hip_trochanter_lt";
        public static final String HIP_TROCHANTER_RT = "hip_trochanter_rt";

           /*
            Ischium Region
         */
        public static final String ISCHIUM_LT = "ischium_lt";
        public static final String ISCHIUM_RT = "ischium_rt";

           /*
            Sacrum / Coccyx Region
         */
        public static final String SACRUM_COCCYX = "sacrum_coccyx";

           /*
            Hip / Ankle Region
         */
        public static final String HIP_ANKLE_LT = "hip_ankle_lt";
        /**
         * Left/right pair like the other limb regions.
         */
        public static final String HIP_ANKLE_RT = "hip_ankle_rt";

           /*
            Back Region
         */
        public static final String BACK_LT = "back_lt";
        public static final String BACK_RT = "back_rt";
        public static final String BACK_MID_LINE = "back_mid_line";
        /**
         * Back is the fourth region, with head, chest and abdomen, that has all four side
         * variants.
         */
        public static final String BACK_RT_LT = "back_rt_lt";

           /*
            Buttock Region
         */
        public static final String BUTTOCKS_LT = "buttocks_lt";
        public static final String BUTTOCKS_RT = "buttocks_rt";
        /**
         * Buttocks have left, right and both sides, but no mid-line code.
         */
        public static final String BUTTOCKS_RT_LT = "buttocks_rt_lt";

           /*
            Perineum
         */
        public static final String PERINEUM = "perineum";

           /*
            OTHER
         */
        public static final String OTHER = "other";
    }
    /**
     * Codes for the wound_status field: a first occurrence or a return of a healed wound.
     */
    public class Status {
        public static final String NEW = "new";
        public static final String RECURRENT = "recurrent";
    }

    /**
     * Stages are text "1" to "4", but ACWoundCare.getStage returns Integer, so comparisons need a
     * conversion. For example, String.valueOf(3) equals THREE.
     */
    public class Stage {
        public static final String ONE = "1";
        public static final String TWO = "2";
        public static final String THREE = "3";
        public static final String FOUR = "4";
    }

    /**
     * Codes for the acuity field, including an explicit "unknown" rather than leaving it null.
     */
    public class Acuity {
        public static final String ACUTE = "acute";
        public static final String CHRONIC = "chronic";
        public static final String MAINTENANCE = "maintenance";
        public static final String SLOW_HEALING = "slow_healing";
        public static final String UNKNOWN = "unknown";
    }

    /**
     * Codes for treatment_status: a wound is either still being treated or finished.
     */
    public class TreatmentStatus {
        public static final String ACTIVE = "active";
        public static final String COMPLETE = "complete";
    }

    /**
     * Wound type codes for the type field. Each value is an exact lowercase snake_case string that
     * must match what is stored.
     */
    public class Type {
        public static final String ARTERIAL_ULCER = "arterial_ulcer";
        public static final String VENOUS_LEG_ULCER = "venous_leg_ulcer";
        public static final String MIXED_ULCER = "mixed_ulcer";
        public static final String NEUROPATHIC = "neuropathic";
        public static final String DIABETIC_FOOT_ULCER = "diabetic_foot_ulcer";
        public static final String PRESSURE_ULCER = "pressure_ulcer";
        /**
         * A separate code from pressure_ulcer, for a pressure ulcer that has no stage number.
         */
        public static final String PRESSURE_ULCER_UNSTAGEABLE = "pressure_ulcer_unstageable";
        public static final String SKIN_TEAR = "skin_tear";
        public static final String PILONIDAL_SINUS = "pilonidal_sinus";
        public static final String FISTULA = "fistula";
        public static final String ABSCESS = "abscess";
        public static final String SURGICAL_OPEN = "surgical_open";
        public static final String SURGICAL_CLOSED = "surgical_closed";
        public static final String INFLAMMATORY_VASCULITIS = "inflammatory_vasculitis";
        public static final String PYODERMA_GANGRENOSUM = "pyoderma_gangrenosum";
        public static final String BURN = "burn";
        public static final String LYMPHEDEMA = "lymphedema";
        public static final String CALCIPHYLAXIS = "calciphylaxis";
        public static final String NECTROTIC_GANGRENOUS = "nectrotic_gangrenous";
        public static final String TRAUMA = "trauma";
        public static final String MALIGNANT = "malignant";
        public static final String TUMOUR = "tumour";
        public static final String UNDIAGNOSED = "undiagnosed";
        /**
         * Catch-all type code; it shares the text "other" with Location.OTHER.
         */
        public static final String OTHER = "other";
    }
}
