package formatting;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.draderen.core.util.StringUtils2;

import java.util.Map;

/**
 * Formats a reading's extra options as heading blocks, one per option: the option's label in
 * bold, then its value. An option without an entry in labels is headed by its key.
 */
public class OptionsFormatter {

    public static Spanned formatOptions(Context context, Map<?, ?> options, Map<String, String> labels) {
        CharSequence result = new SpannableString("");
        for (Map.Entry<?, ?> option : options.entrySet()) {
            String key = String.valueOf(option.getKey());
            String label = labels.containsKey(key) ? labels.get(key) : key;
            String value = option.getValue() == null ? null : String.valueOf(option.getValue());
            result = TextUtils.concat(result, Html.fromHtml(StringUtils2.formatHeadingBlock(label, value)));
        }
        return (Spanned) result;
    }
}
