/*
 * Formats a DisplayValue with its toString and ignores options; a null input throws a
 * NullPointerException.
 */
package format;

import image.request.Options;

import app.image4.DisplayValue;

public final class DefaultFormatter implements Formatter<DisplayValue> {
  @Override
  public String format(DisplayValue dateTime, Options options) {
    return dateTime.toString();
  }
}
