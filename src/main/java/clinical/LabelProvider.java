/*
 * Looks up a label string from a key and a model class name.
 */
package clinical;

public interface LabelProvider {


    String getLabel(String key, String modelKlass);
}
