/*
 * Contract for objects that expose a title and a subtitle as strings.
 */
package title;

public interface HasTitle
{
    String getTitle();

    String getSubtitle();
}
