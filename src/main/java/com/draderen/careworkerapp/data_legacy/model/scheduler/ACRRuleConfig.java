/*
 * Collects recurrence-rule key names and the day and frequency codes. They use the upper-case and
 * two-letter forms of iCalendar rules.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

public class ACRRuleConfig {

	public final static String DAYS = "BYDAY";
	
	public final static String FREQUENCY = "FREQ";
	
	public final static String INTERVAL = "INTERVAL";

	public final static String START = "DTSTART";
	
	public final static String UNTIL = "UNTIL";
	
	// By day rule constants
	public enum Day {
		SUN("SU"),
		MON("MO"),
		TUE("TU"),
		WED("WE"),
		THU("TH"),
		FRI("FR"),
		SAT("SA");

		private final String _name;

		Day(String name) {
			_name = name;
		}

		@Override
		public String toString() {
			return _name;
		}
	}

	// Frequency rule constants
	public static class Frequency {
		/**
		 * The only frequencies defined here are daily and weekly.
		 */
		public static final String DAILY = "DAILY";
		public static final String WEEKLY = "WEEKLY";
	}
}
