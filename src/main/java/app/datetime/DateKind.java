/*
 * Enumerates whether a value carries date and time, only a date, or only a time.
 */
package app.datetime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DateKind {
  DATETIME,
  DATE,
  TIME;

  private static final EnumEntries<DateKind> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<DateKind> getEntries() {
    return $ENTRIES;
  }
}
