/*
 * Enumerates seven service tiles. Each tile binds a title string resource, an icon drawable
 * resource and the ActivityTab it opens. The getters return these fixed values, and getEntries
 * lists the constants in declaration order.
 */
package app.session;

import app.res.ids.DrawableResIds;
import app.res.ids.Strings;
import app.tabs.ActivityTab;

public enum ServiceTile {
   SERVICE_TASKS(Strings.service_tasks, DrawableResIds.ic_service_tasks, ActivityTab.SERVICE_TASKS),
   FORMS(Strings.forms, DrawableResIds.ic_forms, ActivityTab.FORM),
   PROGRESS_NOTES(Strings.progress_notes, DrawableResIds.ic_progress_notes, ActivityTab.PROGRESS_NOTES),
   VITALS(Strings.vitals, DrawableResIds.ic_vitals, ActivityTab.VITALS),
   MEDICATIONS(Strings.medications, DrawableResIds.ic_medications, ActivityTab.MEDICATIONS),
   WOUNDS(Strings.wounds, DrawableResIds.ic_wounds, ActivityTab.WOUND_CARE),
   INFUSIONS(Strings.infusions, DrawableResIds.ic_infusions, ActivityTab.INFUSIONS);

   /**
    * Built once from values() when the enum loads, so every getEntries call returns the same list
    * instead of copying the values array.
    */
   private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
   private final int title;
   private final int image;
   private final ActivityTab destination;

   ServiceTile(int title, int image, ActivityTab destination) {
      this.title = title;
      this.image = image;
      this.destination = destination;
   }

   public static kotlin.enums.EnumEntries<ServiceTile> getEntries() {
      return ENTRIES;
   }

   public final ActivityTab getDestination() {
      return this.destination;
   }

   public final int getImage() {
      return this.image;
   }

   public final int getTitle() {
      return this.title;
   }
}
