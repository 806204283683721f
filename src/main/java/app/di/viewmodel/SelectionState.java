/*
 * Models a two-state selection as singleton instances. Private constructors make INSTANCE the only
 * object of each state, so states can be compared by identity.
 */
package app.di.viewmodel;

public interface SelectionState {

  final class Selected implements SelectionState {
    public static final Selected INSTANCE = new Selected();

    private Selected() {}
  }

  final class Unselected implements SelectionState {
    public static final Unselected INSTANCE = new Unselected();

    private Unselected() {}
  }
}
