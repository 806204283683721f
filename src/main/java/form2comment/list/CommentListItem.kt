/*
 * Wraps one form comment and its view model as a list item that fills the comment item binding,
 * and throws if it is given any other binding class.
 */
package form2comment.list

import app.ui.binding.FormCommentItemBindingImpl
import com.draderen.feature_form2comment.CommentViewModel
import form2.Form2Comment
import ui.binding.BindingItem
import ui.binding.BindingViewHolder

class CommentListItem(
    private var comment: Form2Comment,
    private var viewModel: CommentViewModel
) : BindingItem(BR.comment) {

    override fun bind(viewHolder: BindingViewHolder) {
        val binding = viewHolder.binding
        // The class must match exactly, so a subclass of the binding is also rejected.
        if (binding::class != FormCommentItemBindingImpl::class)
            throw Exception("binding type of view (${binding::class.java.name} is not ${FormCommentItemBindingImpl::class.java.name}")
        binding as FormCommentItemBindingImpl

        binding.item = comment
        binding.viewModel = viewModel
    }

    /**
     * True only for a comment equal to the wrapped one; the view model is not compared.
     */
    override fun isEqualTo(other: Any?): Boolean {
        return comment == other
    }
}
