/*
 * Binds a LinearLayout that pairs a seek bar with an edit text. inflate creates the layout and
 * passes its root to bind, which resolves both children, seek bar first, and wraps them with the
 * root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SeekBarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SeekBar seekBar;

  public final EditText editText;

  private SeekBarBinding(LinearLayout rootView, SeekBar seekBar,
      EditText editText) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.editText = editText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SeekBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params apply; attachToParent true requires a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.layout_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SeekBarBinding bind(View rootView) {
    // Each missing child leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.seek_bar;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_edit_text;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even though both children
      // were found.
      return new SeekBarBinding((LinearLayout) rootView, seekBar, editText);
    }
    // If seek_bar is missing, seek_edit_text is never searched and only seek_bar is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
