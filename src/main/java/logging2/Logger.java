/*
 * Logging contract in which every method takes a tag plus a message, a throwable or both, and most
 * also take an optional map of string tags. The default methods are shorter overloads and alias
 * names, and each forwards to one abstract method with null in place of the missing message or
 * tags. LoggerDefaults holds static helpers that take a bit mask of omitted arguments. They null
 * the masked parameters and forward to the matching abstract method, unless a non-null runtime
 * object is passed, in which case they throw.
 */
package logging2;

import analytics2.Feature;

import java.util.Map;

public interface Logger {
     void      debug (  String   tag,   String   message);

     void      error (  String   tag,   Throwable   throwable);

     void      errorWithTags (  String   tag,   String   message,   Map<String, String>   logTags);

     void      fatal (  String   tag,   Throwable   throwable);

     void      errorDetailed (  String   tag,   Throwable   throwable,   String   message,   Map<String, String>   logTags);

     void      info (  String   tag,   String   message,   Map<String, String>   logTags);

     void      warning (  String   tag,   String   message,   Map<String, String>   logTags);

     void      nonFatal (  String   tag,   Throwable   throwable);

     void      verbose (  String   tag,   String   message);

     /**
      * Unlike the other tag maps, event tags may hold values of any type.
      */
     void      logEvent (  Feature   feature,   String   event,   Map<String, ? extends Object>  logTags);

     void      logException (  String   tag,   Throwable   throwable,   String   message,   Map<String, String>   logTags);

     void      logExceptionOnce (  String   tag,   Throwable   throwable,   String   message,   Map<String, String>   logTags);

     // The short forms leave the message and tags out.
     default void errorWithTags(String tag, String message) {
         errorWithTags(tag, message, null);
     }

     default void errorDetailed(String tag, Throwable throwable) {
         errorDetailed(tag, throwable, null, null);
     }

     default void errorDetailed(String tag, Throwable throwable, String message) {
         errorDetailed(tag, throwable, message, null);
     }

     default void info(String tag, String message) {
         info(tag, message, null);
     }

     default void warning(String tag, String message) {
         warning(tag, message, null);
     }

     default void logException(String tag, Throwable throwable) {
         logException(tag, throwable, null, null);
     }

     default void logException(String tag, Throwable throwable, String message) {
         logException(tag, throwable, message, null);
     }

     // Other names that callers use for the methods above.
     default void d(String tag, String message) {
         debug(tag, message);
     }

     /**
      * Despite the name, this logs at info level with no tags, not at debug level.
      */
     default void log(String tag, String message) {
         info(tag, message, null);
     }

     default void log(Feature feature, String event, Map<String, ? extends Object> logTags) {
         logEvent(feature, event, logTags);
     }

     /**
      * Chosen over the abstract error(String, Throwable) by argument type. It sends a string
      * message through errorWithTags with null tags.
      */
     default void error(String tag, String message) {
         errorWithTags(tag, message, null);
     }

     default void logError(String tag, Throwable throwable) {
         // Goes to the throwable-only error method, so no message or tags are recorded.
         error(tag, throwable);
     }

     /**
      * Same argument order as errorDetailed, so it is a pure alias.
      */
     default void logError(String tag, Throwable throwable, String message, Map<String, String> logTags) {
         errorDetailed(tag, throwable, message, logTags);
     }

    /**
     * Static helpers that apply a defaults mask before calling the logger. In every helper, a
     * non-null runtime argument makes the call throw UnsupportedOperationException instead of
     * logging.
     */
    public static final class LoggerDefaults {

         /**
          * Only bit 4 is tested, so tag and message are always passed as given even when bits 1 or
          * 2 are set.
          */
         public static  void     errorDefault(  Logger   logger,   String   tag,   String   message,   Map   logTags,   int defaultsMask,   Object   runtime) {
            if (runtime != null) {
                throw new   UnsupportedOperationException("Super calls with default arguments not supported in this target, function: error");
            } else {
                // Bits count parameters after logger: tag is 1, message 2, logTags 4. For example,
                // defaultsMask = 4 calls error(tag, message, null).
                if ((defaultsMask & 4) != 0) {
                    logTags = null;
                }

                logger.errorWithTags(tag, message, logTags);
            }
        }

         public static  void     errorDefault(  Logger   logger,   String   tag,   Throwable   throwable,   String   message,   Map   logTags,   int defaultsMask,   Object   runtime) {
            if (runtime != null) {
                throw new   UnsupportedOperationException("Super calls with default arguments not supported in this target, function: error");
            } else {
                // Throwable takes bit 2 here, so message is 4 and logTags 8. defaultsMask = 12 nulls both.
                if ((defaultsMask & 4) != 0) {
                    message = null;
                }

                if ((defaultsMask & 8) != 0) {
                    logTags = null;
                }

                logger.errorDetailed(tag, throwable, message, logTags);
            }
        }

         /**
          * Uses the same bit layout as the string form of errorDefault: defaultsMask = 4 turns
          * info(tag, message, tags) into info(tag, message, null).
          */
         public static  void     infoDefault(  Logger   logger,   String   tag,   String   message,   Map   logTags,   int defaultsMask,   Object   runtime) {
            if (runtime != null) {
                throw new   UnsupportedOperationException("Super calls with default arguments not supported in this target, function: info");
            } else {
                if ((defaultsMask & 4) != 0) {
                    logTags = null;
                }

                logger.info(tag, message, logTags);
            }
        }

         /**
          * Follows the info rule: only bit 4 matters, and it nulls logTags before the call to
          * warning.
          */
         public static  void     warningDefault(  Logger   logger,   String   tag,   String   message,   Map   logTags,   int defaultsMask,   Object   runtime) {
            if (runtime != null) {
                throw new   UnsupportedOperationException("Super calls with default arguments not supported in this target, function: warning");
            } else {
                if ((defaultsMask & 4) != 0) {
                    logTags = null;
                }

                logger.warning(tag, message, logTags);
            }
        }
    }
}
