/*
 * Turns a value of type T into text under given options.
 */
package format;

import image.request.Options;

public interface Formatter<T> {
  String format(T dateTime, Options options);
}
