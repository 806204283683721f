/*
 * Names a fixed set of date format pattern strings, and each constant holds the text to hand to a
 * date formatter. getPattern returns that text, and getEntries lists all constants in declaration
 * order.
 */
package app.datetime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DatePattern {
  EEE_MMM_DD("EEE, MMMM dd"),
  EEE("EEEE"),
  MM_DD_YY("MM-dd-yy"),
  YYYY_MM_DD_SLASHES("yyyy/MM/dd"),
  YYY_MM_DD_T_HH_MM_SSZ("yyy-MM-dd'T'HH:mm:ss.SSSZ");

  private static final EnumEntries<DatePattern> $ENTRIES = EnumEntriesKt.enumEntries(values());

  private final String pattern;

  DatePattern(String pattern) {
    this.pattern = pattern;
  }

  public static EnumEntries<DatePattern> getEntries() {
    return $ENTRIES;
  }

  public final String getPattern() {
    return pattern;
  }
}
