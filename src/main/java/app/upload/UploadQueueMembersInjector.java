/*
 * Static setters filling UploadQueue's sessionSaver and formatter fields, which its constructor
 * leaves unset.
 */
package app.upload;

import broadcast.BroadcastSender;
import privacy.JsonFormatter;

public final class UploadQueueMembersInjector {
  public static void injectSessionSaver(UploadQueue instance, BroadcastSender sessionSaver) {
    instance.sessionSaver = sessionSaver;
  }

  public static void injectFormatter(UploadQueue instance, JsonFormatter formatter) {
    instance.formatter = formatter;
  }
}
