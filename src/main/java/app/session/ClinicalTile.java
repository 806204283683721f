/*
 * Enumerates five clinical tiles. Each tile binds a title string resource, an icon drawable
 * resource and the ActivityTab it opens. The getters expose these fixed values, and getEntries
 * lists the constants in declaration order.
 */
package app.session;

import app.res.ids.DrawableResIds;
import app.res.ids.Strings;
import app.tabs.ActivityTab;

public enum ClinicalTile {
   CARE_PLAN(Strings.care_plan, DrawableResIds.ic_care_plan, ActivityTab.CARE_PLAN),
   MEDICAL_HISTORY(Strings.medical_history, DrawableResIds.ic_medical_history, ActivityTab.MEDICAL_HISTORY),
   ATTACHMENTS(Strings.attachments, DrawableResIds.ic_attachments, ActivityTab.ATTACHMENTS),
   DOCUMENT_APPROVALS(Strings.document_approvals, DrawableResIds.ic_document_approvals, ActivityTab.DOCUMENT_APPROVAL),
   REFERRALS(Strings.referrals, DrawableResIds.ic_referrals, ActivityTab.REFERRALS);

   /**
    * Built once from values() when the enum loads, so getEntries hands back one shared list
    * instead of a new array on each call.
    */
   private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
   private final int title;
   private final int image;
   private final ActivityTab destination;

   ClinicalTile(int title, int image, ActivityTab destination) {
      this.title = title;
      this.image = image;
      this.destination = destination;
   }

   public static kotlin.enums.EnumEntries<ClinicalTile> getEntries() {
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
