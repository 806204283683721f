/*
 * Base for schema-bound input widgets. Each constructor creates the string resolver and then calls
 * addWidgetViews, so subclasses build their views during construction. setSchema later stores the
 * key and schema before handing the schema to onSchemaSet for configuration. Values are read and
 * written as strings whatever the type parameter.
 */
package com.draderen.careworkerapp.views.form.schema.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.draderen.careworkerapp.data_legacy.model.api.ACSchemaProperty;

import java.io.Serializable;

import app.text.util.AndroidStringResolver;

/**
 * <p>
 * ACSchemaPropertyLayout is the abstract base class for an input field bound to an ACSchemaProperty.
 * <p>
 * Field values are read and written as strings.
 */

public abstract class ACSchemaPropertyLayout<T extends Serializable> extends LinearLayout {
  private static final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);
  protected AndroidStringResolver labelFormatter;
  private String key;
  private ACSchemaProperty<T> schema;

  public ACSchemaPropertyLayout(Context context) {
    super(context);

    init(context);
  }

  public ACSchemaPropertyLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    init(context);
  }

  public ACSchemaPropertyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(context);
  }

  private void init(Context context) {
    this.labelFormatter = new AndroidStringResolver(context);
    // Runs inside the superclass constructor, before subclass field initializers, so a subclass
    // field assigned here must not have an initializer or it would be overwritten; labelFormatter
    // is set first so it is usable here.
    addWidgetViews();
  }

  protected View inflateView(int layoutId) {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflating with no parent drops the root's own size attributes, hence the full-width
    // parameters set next; one shared params object serves every inflated view.
    View v =  inflater.inflate(layoutId, null);
    // inflated views fill the width of the layout
    v.setLayoutParams(layoutParams);
    return v;
  }

  /**
   * Adds the widget's views to this layout.
   */
  protected abstract void addWidgetViews();

  protected abstract void onSchemaSet(ACSchemaProperty<T> property);

  public String getKey() {
    return key;
  }

  public ACSchemaProperty<T> getSchema() {
    return schema;
  }

  public abstract String getValue();

  public void setSchema(String key, ACSchemaProperty<T> schema) {
    this.key = key;
    this.schema = schema;
    // key and schema are stored first so that onSchemaSet can call getKey, as the spinner prompt
    // does.
    onSchemaSet(schema);
  }

  public abstract void setValue(String myValue);
}
