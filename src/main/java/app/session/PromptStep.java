/*
 * Enumerates the steps of a prompt flow, linked by getNext. Following getNext gives the chains
 * NOT_TODAY, REPEAT, EMERGENCY_ASSESSMENT, USER_LOCATION and VIRTUAL_VISIT, PROXIMITY_OUT, TASKS.
 */
package app.session;

import kotlin.NoWhenBranchMatchedException;

public enum PromptStep {
   /**
    * Declaration order is not step order: USER_LOCATION is declared before EMERGENCY_ASSESSMENT
    * but follows it. Use getNext, not ordinal() or getEntries.
    */
   NOT_TODAY,
   REPEAT,
   USER_LOCATION,
   EMERGENCY_ASSESSMENT,
   USER_LOCATION_OUT,
   CLIENT_LOCATION,
   CLIENT_LOCATION_OUT,
   PROXIMITY_IN,
   PROXIMITY_OUT,
   TASKS,
   VIRTUAL_VISIT;

   private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

   public static kotlin.enums.EnumEntries<PromptStep> getEntries() {
      return ENTRIES;
   }

   // Returns null for the steps that end the sequence.
   public final PromptStep getNext() {
      PromptStep next = null;
      // Example: CLIENT_LOCATION_OUT goes to TASKS, and TASKS gives null. Every constant has a
      // case, so the default throw fires only for a constant added without one.
      switch (this) {
         case NOT_TODAY:
            next = REPEAT;
            break;
         case REPEAT:
            next = EMERGENCY_ASSESSMENT;
            break;
         case EMERGENCY_ASSESSMENT:
            next = USER_LOCATION;
            break;
         case USER_LOCATION:
         case CLIENT_LOCATION:
         case PROXIMITY_IN:
         case TASKS:
            break;
         case USER_LOCATION_OUT:
            next = TASKS;
            break;
         case CLIENT_LOCATION_OUT:
            next = TASKS;
            break;
         case PROXIMITY_OUT:
            next = TASKS;
            break;
         case VIRTUAL_VISIT:
            next = PROXIMITY_OUT;
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }
      return next;
   }
}
