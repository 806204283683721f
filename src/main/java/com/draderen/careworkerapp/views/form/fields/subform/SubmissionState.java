/*
 * Models the submission status of a subform as a small closed set of types. Four stateless states
 * are single shared instances behind private constructors, so comparing by identity is enough for
 * them. ReadyForSubmission also carries a count of entries.
 */
package com.draderen.careworkerapp.views.form.fields.subform;

/**
 * Represents the state of the subform's submission
 */

public interface SubmissionState {

  final class Empty implements SubmissionState {
    public static final Empty INSTANCE = new Empty();

    private Empty() {}
  }
  final class Submitting implements SubmissionState {
    public static final Submitting INSTANCE = new Submitting();

    private Submitting() {}
  }
  final class Submitted implements SubmissionState {
    public static final Submitted INSTANCE = new Submitted();
    private Submitted() {}
  }
  final class Failed implements SubmissionState {
    public static final Failed INSTANCE = new Failed();
    private Failed() {}
  }
  /**
   * Built fresh for each use, so equals and hashCode compare the count: new ReadyForSubmission(3)
   * equals another new ReadyForSubmission(3) but not one built with 4.
   */
  final class ReadyForSubmission implements SubmissionState {
    private final int entriesCount;

    public ReadyForSubmission(int entriesCount) {
      this.entriesCount = entriesCount;
    }

    public final int getEntriesCount() {
      return entriesCount;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof ReadyForSubmission)) {
        return false;
      }
      ReadyForSubmission other = (ReadyForSubmission) o;
      return entriesCount == other.entriesCount;
    }

    @Override
    public int hashCode() {
      return Integer.hashCode(entriesCount);
    }

    @Override
    public String toString() {
      return "ReadyForSubmission(entriesCount=" + entriesCount + ")";
    }
  }
}
