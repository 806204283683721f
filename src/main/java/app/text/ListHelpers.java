/*
 * List utilities that join elements into a string, with a separator, prefix, postfix, element
 * limit and truncation marker, or copy a list without its null elements. joinToString builds on
 * joinTo with a StringBuilder, and joinTo writes each element through appendElement. The $default
 * variant fills omitted arguments from a bit mask and then delegates to joinToString.
 */
package app.text;

import kotlin.jvm.functions.Function1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ListHelpers {
    private static final <T> void appendElement(Appendable appendable, T element, Function1<? super T, ? extends CharSequence> transform) throws IOException {
        // When a transform is given it decides the text for every element, null elements included.
        if (transform != null) {
            appendable.append(transform.invoke(element));
            return;
        }
        // Without a transform, character sequences go in unchanged, a Character as one char, and
        // anything else through String.valueOf; a null goes through the CharSequence overload,
        // which StringBuilder writes as "null".
        if (element == null || (element instanceof CharSequence)) {
            appendable.append((CharSequence) element);
        } else if (element instanceof Character) {
            appendable.append(((Character) element).charValue());
        } else {
            appendable.append(String.valueOf(element));
        }
    }

    public static final <T> String joinToString(List<? extends T> list, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform) {
        return joinTo(list, new StringBuilder(), separator, prefix, postfix, limit, truncated, transform).toString();
    }

    /**
     * Each set bit in mask substitutes a default: 1 separator ", ", 2 prefix "", 4 postfix "", 8
     * limit -1, 16 truncation "...", 32 no transform. The last argument is ignored.
     */
    public static String joinToString$default(List list, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object unused) {
        // Example: mask 9 with prefix "[" and postfix "]" uses ", " as separator and no limit, but
        // keeps the given prefix, postfix, truncation and transform.
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            postfix = "";
        }
        return joinToString(list, separator, prefix, postfix, (mask & 8) != 0 ? -1 : limit, (mask & 16) != 0 ? "..." : truncated, (mask & 32) != 0 ? null : transform);
    }

    public static final <T> List<T> filterNotNull(List<? extends T> list) {
        // Walks by index and keeps element order; the copy is sized for the case of no nulls.
        ArrayList<T> arrayList = new ArrayList<>(list.size());
        int size = list.size();
        for (int i = 0; i < size; i++) {
            T t = list.get(i);
            if (t != null) {
                arrayList.add(t);
            }
        }
        return arrayList;
    }

    private static final <T, A extends Appendable> A joinTo(List<? extends T> list, A appendTo, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform) {
        try {
            int count = 0;
            appendTo.append(prefix);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                T t = list.get(i);
                // The separator is written before the limit check, so a truncated result ends in a
                // separator and then the marker: [a, b, c] with limit 2 gives "a, b, ...", limit 0
                // gives just "...", and a negative limit means no limit.
                count++;
                if (count > 1) {
                    appendTo.append(separator);
                }
                if (limit >= 0 && count > limit) {
                    break;
                }
                appendElement(appendTo, t, transform);
            }
            if (limit >= 0 && count > limit) {
                appendTo.append(truncated);
            }
            appendTo.append(postfix);
            return appendTo;
        } catch (Throwable e) {
            // Any throwable, including an IOException from the Appendable, propagates unchanged;
            // rethrow never returns, and this throw only satisfies the compiler.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
