/*
 * Shows one form submission as a row with a title, an optional description and an optional comment
 * button, all held in an inflated binding. The comment button starts hidden and appears only once
 * setCommentButton is called with visible set to true.
 */
package com.draderen.careworkerapp.views.widgets.list.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FormSubmissionItemBinding
import com.draderen.careworkerapp.R

class Form2SubmissionListViewItem : ConstraintLayout{
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Must be declared above the init block, since initializers run in source order and
     * hideCommentButton reads it.
     */
    private val binding : FormSubmissionItemBinding = FormSubmissionItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        hideCommentButton()
    }

    private fun hideCommentButton(){
        binding.commentsButton.visibility = GONE
    }

    fun setCommentButton(visible : Boolean, commentsCount : Int, listener: View.OnClickListener? = null){
        if(visible){
            binding.commentsButton.visibility = VISIBLE
            binding.commentsButton.setOnClickListener(listener)
            // A count of one or more gives the filled icon; zero or a negative count gives the
            // outline icon.
            if(commentsCount > 0){
                binding.commentsButton.setImageResource(R.drawable.ic_button_comment_filled)
            }else{
                binding.commentsButton.setImageResource(R.drawable.comment_24dp_smalt_blue)
            }
        }else{
            binding.commentsButton.visibility = GONE
        }
    }

    fun setDescription(description : String?){
        // An empty string still shows the view, with no text; only null hides it.
        if(description != null){
            binding.descriptionView.visibility = VISIBLE
            binding.descriptionView.text = description
        }else{
            binding.descriptionView.visibility = GONE
        }
    }

    fun setTitle(title : String){
        binding.titleView.text = title
    }
}
