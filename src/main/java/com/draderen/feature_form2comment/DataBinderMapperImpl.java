/*
 * Maps this module's two data-binding layouts to their binding classes. getDataBinder turns a BR
 * layout id into a small local id through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag
 * and builds Form2CommentBindingImpl or FormCommentItemBindingImpl; getLayoutId goes from tag back
 * to id. collectDependencies names three further mappers for layouts outside this module.
 */
package com.draderen.feature_form2comment;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.Form2CommentBindingImpl;
import app.ui.binding.FormCommentItemBindingImpl;

import form2comment.list.BR;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, which
   * getDataBinder reads as not handled here.
   */
  private static final int LAYOUT_FRAGMENT_FORM2COMMENT = 1;

  private static final int LAYOUT_LISTITEMFORM2COMMENT = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(BR.fragment_form2comment, LAYOUT_FRAGMENT_FORM2COMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(BR.list_item_form2comment, LAYOUT_LISTITEMFORM2COMMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.draderen.core_ui.DataBinderMapperImpl());
    result.add(new com.draderen.repositories.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the lookup yields 0, skips the tag check and falls through to return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A tagless view cannot be matched to a layout, so this fails before any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENT_FORM2COMMENT: {
          // Only an exact tag match builds the binding; a known layout with any other tag throws
          // instead of returning null.
          if ("layout/fragment_form2comment_0".equals(tag)) {
            return new Form2CommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_form2comment is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFORM2COMMENT: {
          if ("layout/list_item_form2comment_0".equals(tag)) {
            return new FormCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_form2comment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and even for a known layout id this overload returns
      // null, as no case builds a binding from several views.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The layout id for a binding tag such as "layout/fragment_form2comment_0"; 0 for tags of other
   * modules.
   */
  @Override
  public int getLayoutId(String tag) {
    if ("layout/fragment_form2comment_0".equals(tag)) {
      return BR.fragment_form2comment;
    }
    if ("layout/list_item_form2comment_0".equals(tag)) {
      return BR.list_item_form2comment;
    }
    return 0;
  }

  /**
   * The name of this module's one binding variable; null for ids it does not declare.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return localId == BR.comment ? "comment" : null;
  }
}
