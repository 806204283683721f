/*
 * UI state for a subform history message: either Message, which carries a resource id to show, or
 * the single shared NoMessage instance when there is nothing to show.
 */
package com.draderen.careworkerapp.controllers.form.subform_history;

public interface SubFormHistoryMessageUiState {

   public static final class Message implements SubFormHistoryMessageUiState {

      private final int messageResId;


      public Message(int messageResId) {
         this.messageResId = messageResId;
      }


      public final int getMessageResId() {
         return this.messageResId;
      }
   }
   public static final class NoMessage implements SubFormHistoryMessageUiState {

      public static final SubFormHistoryMessageUiState.NoMessage INSTANCE = new SubFormHistoryMessageUiState.NoMessage();

      private NoMessage() {
      }
   }
}
