/*
 * Holds fixed string codes for the answers of a wound assessment form, grouped by field in nested
 * classes so each option is written as, for example, ACWoundTreatmentOptions.Odour.FOUL. Every
 * value is a String, including the numeric scales, so the codes compare with equals rather than as
 * numbers.
 */
package com.draderen.careworkerapp.data_legacy.model.woundcare;

/**
 * The nested classes are non-static, yet their members are compile-time String constants, which
 * Java allows in inner classes, so they are read through the class name with no instance.
 */
public class ACWoundTreatmentOptions {

    // Pain options
    public class Pain
    {
        /**
         * The scale runs from "0" to "10" in steps of one, eleven values, with no "na" option,
         * unlike most other groups.
         */
        public final static String ZERO = "0";
        public final static String ONE = "1";
        public final static String TWO = "2";
        public final static String THREE = "3";
        public final static String FOUR = "4";
        public final static String FIVE = "5";
        public final static String SIX = "6";
        public final static String SEVEN = "7";
        public final static String EIGHT = "8";
        public final static String NINE = "9";
        public final static String TEN = "10";
    }

    public class Offloading
    {
        /**
         * Only yes and no are offered; there is no "na" code here.
         */
        public final static String YES = "yes";
        public final static String NO = "no";
    }

    public class SkinSensation
    {
        public final static String INTACT = "intact";
        public final static String HYPERSENSITIVE = "hypersensitive";
        public final static String DIMINISHED = "diminished";
        public final static String ABSENT = "absent";
    }

    public class Periwound
    {
        /**
         * The code "na" is shared by Periwound, Margin, Odour, Amount, Exudate, Tunneling,
         * Undermining and Percent, so a stored "na" does not by itself show which field it
         * answers.
         */
        public final static String NA = "na";
        public final static String OTHER = "other";
        public final static String HEALTHY = "healthy";
        public final static String IRRITATED = "irritated";
        public final static String ERYTHEMA = "erythema";
        public final static String MACERATED = "macerated";
        public final static String INDURATED = "indurated";
        public final static String HEAT = "heat";
    }

    public class Margin
    {
        public final static String NA = "na";
        public final static String ATTACHED = "attached";
        public final static String UNATTACHED = "unattached";
        public final static String REGULAR = "regular";
        public final static String IRREGULAR = "irregular";
        public final static String ROLLED = "rolled";
        public final static String CALLOWED = "callowed";
    }

    public class Odour
    {
        public final static String NA = "na";
        public final static String MILD = "mild";
        public final static String FOUL = "foul";
    }

    public class Amount
    {
        public final static String NA = "na";
        public final static String COPIOUS = "copious";
        public final static String LARGE = "large";
        public final static String MODERATE = "moderate";
        public final static String SMALL = "small";
        public final static String SCANT = "scant";
    }

    public class Exudate
    {
        public final static String NA = "na";
        public final static String PURULENT = "purulent";
        public final static String SEROSANGUINEOUS = "serosanguineous";
        public final static String SANGUINEOUS = "sanguineous";
        public final static String SEROUS = "serous";
    }

    public class Tunneling
    {
        /**
         * Tunneling and Undermining hold the same three codes, so their values are interchangeable
         * as strings.
         */
        public final static String NA = "na";
        public final static String YES = "yes";
        public final static String NO = "no";
    }

    public class Undermining
    {
        public final static String NA = "na";
        public final static String YES = "yes";
        public final static String NO = "no";
    }

    public class Percent
    {
        /**
         * Besides "na", the percentages run from "0" to "100" in steps of ten, eleven values; for
         * example FOURTY is "40".
         */
        public final static String NA = "na";
        public final static String ZERO = "0";
        public final static String TEN = "10";
        public final static String TWENTY = "20";
        public final static String THIRTY = "30";
        public final static String FOURTY = "40";
        public final static String FIFTY = "50";
        public final static String SIXTY = "60";
        public final static String SEVENTY = "70";
        public final static String EIGHTY = "80";
        public final static String NINETY = "90";
        public final static String HUNDRED = "100";
    }

}
