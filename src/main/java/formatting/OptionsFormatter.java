package formatting;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.draderen.careworkerapp.R;
import com.draderen.core.util.StringUtils2;

import org.json.JSONObject;

import java.util.Map;

import app.datetime.LocalizedDateFormatter;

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

    /**
     * Formats the entries of a JSON object that have a label, in the order of labelIds, as heading
     * blocks. Missing and null values are left out; date-time values are shown localized and
     * checkbox values as yes or no.
     */
    public static Spanned format(Context context, JSONObject json, Map<String, Integer> labelIds, Map<String, String> types) {
        CharSequence result = new SpannableString("");
        for (Map.Entry<String, Integer> label : labelIds.entrySet()) {
            String key = label.getKey();
            if (json.isNull(key)) {
                continue;
            }
            String value = json.optString(key);
            String type = types.get(key);
            if ("datetime".equals(type)) {
                String date = LocalizedDateFormatter.formatDateTimeString(value);
                value = date != null ? date : value;
            } else if ("checkbox".equals(type)) {
                boolean checked = "true".equalsIgnoreCase(value) || "1".equals(value);
                value = context.getString(checked ? R.string.yes : R.string.no);
            }
            result = TextUtils.concat(result, Html.fromHtml(StringUtils2.formatHeadingBlock(context.getString(label.getValue()), value)));
        }
        return (Spanned) result;
    }
}
