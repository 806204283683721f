/*
 * Injection entry point that fills the dependencies of a Form2CommentFragment.
 */
package app.di3;

import com.draderen.feature_form2comment.Form2CommentFragment;

public interface Form2CommentComponent {
  void inject(
      final Form2CommentFragment fragment);
}
