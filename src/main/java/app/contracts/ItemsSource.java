/*
 * Contract for anything that hands out a list of ForegroundWork items.
 */
package app.contracts;

import foreground.ForegroundWork;

import java.util.List;

public interface ItemsSource {
    List<ForegroundWork> getItems();

}
