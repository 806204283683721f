package matcher;

/**
 * Decides whether one list item matches a filter constraint.
 */
public interface ItemMatcher<T> {
    boolean matches(T item, CharSequence constraint);
}
