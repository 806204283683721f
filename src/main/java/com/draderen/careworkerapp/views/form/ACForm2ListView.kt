/*
 * A custom row widget that inflates the report form item layout into itself and fills it from an
 * ACForm2. The form name becomes the title, the checkbox and draft marker are hidden, and the
 * description shows only when instructions exist.
 */
package com.draderen.careworkerapp.views.form

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.binding.ReportFormItemBinding
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2

class ACForm2ListView : RelativeLayout {
    private val binding: ReportFormItemBinding
    /**
     * Each constructor inflates the same binding with attachToRoot true, so the item views become
     * children of this layout.
     */
    constructor(context: Context?) : super(context){
        binding = ReportFormItemBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        binding = ReportFormItemBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        binding = ReportFormItemBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }

    fun setData(form: ACForm2){
        binding.titleView.text = form.name
        binding.checkBox.visibility = View.GONE
        binding.draftImageView.visibility = View.GONE
        // Only null or zero-length instructions hide the description; text made only of whitespace
        // is still shown.
        if(form.instructions == null || form.instructions!!.isEmpty()){
            binding.descriptionView.visibility = View.GONE
        }else{
            binding.descriptionView.text = form.instructions
            binding.descriptionView.visibility = View.VISIBLE
        }
    }
}
