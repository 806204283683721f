/*
 * Declares what a summary entry exposes: a description, type, identifier and string map of extras,
 * plus a name built from a string resolver and a label provider.
 */
package app.serialization;

import java.util.Map;

import app.text.util.AndroidStringResolver;
import clinical.LabelProvider;

public interface SummarySource {
    String summaryDesc();

    Map<String, String> summaryExtras();

    String summaryIdentifier();

    String summaryName(AndroidStringResolver androidStringResolver, LabelProvider labelProvider);

    String summaryType();
}
