package com.draderen.core.util;

import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility functions for dealing with {@link String}
 */
public class StringUtils2 {
    /**
     * This method capitalizes the first letter of each word in a {@link String}
     *
     * @param string {@link String}
     * @return capitalized {@link String}
     */
    public static String capitalizeWords(String string) {
        // The whole input is lowercased first, so "hELLO wORLD" gives "Hello World". Only a-z
        // directly after the start or after a non-word character is raised, so "a_b" and "2nd"
        // keep lowercase letters after the underscore or digit. A null string throws.
        Matcher m = Pattern.compile("(^|\\W)([a-z])").matcher(string.toLowerCase());
        // appendReplacement and appendTail write into a StringBuffer. The input length is only the
        // starting capacity.
        StringBuffer buffer = new StringBuffer(string.length());
        while (m.find())
            m.appendReplacement(buffer, Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase()));
        // Copies the text after the last match; without it the trailing text would be dropped.
        m.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * Append a {@link String} part to a base {@link String} with a delimiter between the two.
     *
     * @param base {@link String} base string that the part will be appended to
     * @param part {@link String} part to append to the base {@link String}
     * @param delimiter {@link String} delimiter by which the base {@link String}
     *                               and the part to append will be delimited
     * @return {@link String} containing the base with the part appended,
     * delimited between the given initial string and base by the given delimiter.
     */
    public static String appendPart(String base,
                                    String part,
                                    String delimiter) {
        // A null base or part counts as empty. The delimiter goes in only when both sides are
        // non-empty: ("a","b",",") gives "a,b", (null,"b",",") gives "b", and ("a","",",") gives
        // "a".
        String string = "";
        if (base != null) {
            string += base;
        }
        if (!string.isEmpty() && part != null && !part.isEmpty()) {
            string += delimiter;
        }
        if (part != null) {
            string += part;
        }
        return string;
    }

    /**
     * Join a {@link Collection} of {@link String}s delimiting
     * each {@link String} with a given delimiter
     *
     * @param parts {@link Collection} of {@link String}s
     * @param delimiter {@link String} delimiter by which each part should be separated
     * @return {@link String} The given parts delimited by the given delimiter
     */
    public static String join(Collection<String> parts, String delimiter) {
        // An empty collection gives "". Null or empty parts are skipped without doubling the
        // delimiter, so ["a","","b"] with "," gives "a,b". A null collection throws.
        String string = "";
        for (String part : parts) {
            string = appendPart(string, part, delimiter);
        }
        return string;
    }

    /**
     * Determine if a {@link String} is delimited by, or equals a given {@link String}.
     *
     * @param string {@link String} to check for delimiting
     * @param part {@link String} to check if the given {@link String} is delimited by or equals
     * @param delimiter {@link String} delimiter by which existence should be checked
     * @return true if the given {@link String} equals the given part, or if the {@link String}
     * is delimited by part with a given delimiter.
     */
    public static boolean matchesDelimited(String string,
                                           String part,
                                           String delimiter) {
        // Matches whole tokens only. ("a,b,c","b",",") is true but ("ab,c","b",",") is false. A
        // null or empty string or part is always false. An empty delimiter turns the checks into
        // plain prefix, suffix and substring tests.
        return !isNullOrEmpty(string)
                && !isNullOrEmpty(part)
                && (string.equals(part)
                || string.startsWith(part + delimiter)
                || string.endsWith(delimiter + part)
                || string.contains(delimiter + part + delimiter));
    }

    /**
     * Format a {@link String} to a bullet point {@link String} line.
     * Bullet points are discs.
     *
     * @param str {@link String}
     * @return {@link String} formatted as a single line bullet point
     */
    public static String toBulletLine(String str) {
        return formatBulletItem(str, false, true);
    }

    /**
     * Format a {@link String} to a bullet point {@link String} line.
     * Bullet points are discs.
     *
     * @param str {@link String}
     * @param bold {@link Boolean}
     * @param breakNewline {@link Boolean} should there be a break after the formatted bullet point.
     * @return {@link String} formatted as a single line bullet point with an optional break after
     *
     */
    public static String formatBulletItem(String str, boolean bold, boolean breakNewline) {
        // The text is inserted without escaping, so markup in str is kept. A null str is shown as
        // the text "null".
        return ("\u2022 " + (bold ? String.format("<b>%s</b>", str) : str))
                + (breakNewline ? "<br>" : "");
    }

    /**
     * Formats a {@link List} of {@link String}s to bullet point lines separated by breaks
     *
     * @param items   list of strings
     * @param boldAll boolean to make all bullets bold or not
     * @return formatted string, or null if the list is null or empty
     */
    public static String formatBulletList(List<String> items, boolean boldAll) {
        // The last item gets no trailing break, so ["a","b"] gives "• a<br>• b". A null or empty
        // list returns null, not "".
        if (items != null && !items.isEmpty()) {
            StringBuilder str = new StringBuilder();
            int n = items.size();
            for (int i = 0; i < n; ++i) {
                str.append(formatBulletItem(items.get(i), boldAll, i != (n - 1)));
            }
            return str.toString();
        }
        return null;
    }

    /**
     * Formats title and description text with closing and ending break spaces
     *
     * @param title   String title
     * @param content String description
     * @return formatted string
     */
    public static String formatHeadingBlock(String title, String content) {
        // "T" and "C" give "<b>T</b><br>C<br><br>". A null content gives "<b>T</b><br><br>", so
        // the block always ends with an empty line.
        String str = "";
        str += String.format("<b>%s</b>", title);
        str += "<br>";
        if (content != null) {
            str += content;
            str += "<br>";
        }
        str += "<br>";
        return str;
    }


    /**
     * Replaces each space with a non breaking space (\u00A0)
     *
     * @param text string to format
     * @return formatted string
     */
    public static String replaceSpacesWithNbsp(String text) {
        if (text == null) {
            return null;
        }
        // A null input is returned as null rather than throwing.
        return text.replace(" ", "\u00A0");
    }

    /**
     * Replaces underscores with an empty space and capitalizes the first letter of each word
     * <p>
     * Used when converting a {@link String} from snake case to words.
     *
     * @param text string to format
     * @return formatted string
     */
    public static String humanize(String text) {
        // "FIRST_NAME" gives "First Name" because capitalizeWords lowercases first. A null text
        // throws.
        return StringUtils2.capitalizeWords(text.replace("_", " "));
    }

    /**
     * Returns a boxed Boolean that is never null. Callers such as matchesDelimited unbox it.
     */
    public static Boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * The whole number that the text holds, or null when it is null or not a whole number.
     */
    public static Integer toInteger(String str) {
        if (str == null) {
            return null;
        }
        try {
            return Integer.valueOf(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * True for null, empty, or only whitespace.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
