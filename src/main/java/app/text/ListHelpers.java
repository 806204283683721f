package app.text;

import kotlin.jvm.functions.Function1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ListHelpers {
    /**
     * A given transform always wins. Otherwise a CharSequence or null is appended directly, so
     * null appends the text "null". A Character appends as one char, and anything else goes
     * through String.valueOf.
     */
    private static final <T> void appendElement(Appendable appendable, T obj, Function1<? super T, ? extends CharSequence> function1) throws IOException {
        if (function1 != null) {
            appendable.append(function1.invoke(obj));
            return;
        }
        if (obj == null || (obj instanceof CharSequence)) {
            appendable.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            appendable.append(((Character) obj).charValue());
        } else {
            appendable.append(String.valueOf(obj));
        }
    }

    public static final <T> String joinToString(List<? extends T> list, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, Function1<? super T, ? extends CharSequence> function1) {
        return joinTo(list, new StringBuilder(), charSequence, charSequence2, charSequence3, i, charSequence4, function1).toString();
    }

    /**
     * Each set bit in i2 substitutes a default: 1 separator ", ", 2 prefix "", 4 postfix "", 8
     * limit -1, 16 truncation "...", 32 no transform. obj is ignored.
     */
    public static String joinToString$default(List list, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, Function1 function1, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            charSequence = ", ";
        }
        CharSequence charSequence5 = charSequence;
        if ((i2 & 2) != 0) {
            charSequence2 = "";
        }
        CharSequence charSequence6 = charSequence2;
        if ((i2 & 4) != 0) {
            charSequence3 = "";
        }
        CharSequence charSequence7 = charSequence3;
        return joinToString(list, charSequence5, charSequence6, charSequence7, (i2 & 8) != 0 ? -1 : i, (i2 & 16) != 0 ? "..." : charSequence4, (i2 & 32) != 0 ? null : function1);
    }

    /**
     * Keeps element order and always returns a new ArrayList, even when nothing is null.
     */
    public static final <T> List<T> filterNotNull(List<? extends T> filterNotNullTo) {
        ArrayList<T> arrayList = new ArrayList<>(filterNotNullTo.size());
        int size = filterNotNullTo.size();
        for (int i = 0; i < size; i++) {
            T t = filterNotNullTo.get(i);
            if (t != null) {
                arrayList.add(t);
            }
        }
        return arrayList;
    }

    /**
     * Writes prefix, separated elements, the truncation marker if over the limit, then postfix. A
     * negative limit means no limit.
     */
    private static final <T, A extends Appendable> A joinTo(List<? extends T> list, A appendTo, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int limit, CharSequence charSequence4, Function1<? super T, ? extends CharSequence> function1) {
        try {
            int i = 0;
            appendTo.append(charSequence2);
            int size = list.size();
            for (int i2 = 0; i2 < size; i2++) {
                T t = list.get(i2);
                i++;
                // The separator is appended before the limit check. So [a, b, c] with limit 2
                // gives "a, b, ..." with a trailing separator before the marker.
                if (i > 1) {
                    appendTo.append(charSequence);
                }
                if (limit >= 0 && i > limit) {
                    break;
                }
                appendElement(appendTo, t, function1);
            }
            if (limit >= 0 && i > limit) {
                appendTo.append(charSequence4);
            }
            appendTo.append(charSequence3);
            return appendTo;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as is and nothing
        // is ever returned.
        throw (T) thrown;
    }
}
