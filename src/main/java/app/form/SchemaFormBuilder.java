/*
 * Builds one field layout per schema property, keyed by property name in the order given, and
 * reads the entered values back. setProperties replaces every layout. setValue sets one field by
 * key, getValues collects all of them, and isComplete reports whether every field has a value.
 */
package app.form;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.api.ACSchemaProperty;
import com.draderen.careworkerapp.views.form.schema.ACSchemaFormFieldLayout;
import com.draderen.careworkerapp.views.form.schema.widget.ACSchemaEnumStringLayout;
import com.draderen.careworkerapp.views.form.schema.widget.ACSchemaPropertyLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SchemaFormBuilder {

    private Map<String, ACSchemaFormFieldLayout> fieldLayouts;

    private Context cxt;

    public SchemaFormBuilder(Context cxt){
        fieldLayouts = new LinkedHashMap<>();
        this.cxt = cxt;
    }

    private ACSchemaFormFieldLayout createFieldLayout(String key, ACSchemaProperty prop){
        ACSchemaFormFieldLayout fieldLayout = new ACSchemaFormFieldLayout(cxt);
        String type = prop.getType();
        // Only "string" properties get an enum-string widget. Any other type yields a layout with
        // no widget.
        switch (type){
            case "string":{
                ACSchemaPropertyLayout<String> widget = new ACSchemaEnumStringLayout(cxt);
                widget.setSchema(key, prop);
                fieldLayout.setWidget(widget);
            }
        }
        return fieldLayout;
    }

    public Map<String, ACSchemaFormFieldLayout> getFieldLayouts() {
        return fieldLayouts;
    }

    public Map<String, String> getValues(){
        Map<String, String> values = new HashMap<>();
        // Returns a HashMap, so field order is lost. Keys come from each layout's getKey, not from
        // the map keys.
        for(ACSchemaFormFieldLayout fieldLayout : fieldLayouts.values()){
            values.put(fieldLayout.getKey(), fieldLayout.getValue());
        }
        return values;
    }

    /**
     * Each call discards the previous layouts. A null map leaves the form empty, and null entries
     * are skipped.
     */
    public void setProperties(Map<String, ACSchemaProperty> props){
        fieldLayouts = new LinkedHashMap<>();
        if(props == null) return;
        for(String key : props.keySet()){
            ACSchemaProperty prop = props.get(key);
            if(prop == null) continue;
            ACSchemaFormFieldLayout fieldLayout = createFieldLayout(key, prop);
            fieldLayouts.put(key, fieldLayout);
        }
    }

    public boolean setValue(String key, String value) throws NullPointerException{
        if(fieldLayouts == null){
            throw new NullPointerException("setProperties must be called first");
        }
        ACSchemaFormFieldLayout fieldLayout = fieldLayouts.get(key);
        // An unknown key changes nothing and returns false.
        if(fieldLayout == null){
            return false;
        }
        fieldLayout.setValue(value);
        return true;
    }

    /**
     * An empty form counts as complete.
     */
    public boolean isComplete(){
        for(ACSchemaFormFieldLayout f : fieldLayouts.values()){
            if(f.getValue() == null) return false;
        }
        return true;
    }
}
