/*
 * A ConstraintLayout subclass that inflates a picture-input form field into itself and drives its
 * colours, visibility and listeners from an ACForm2FieldState. Every constructor binds the views
 * first, so all other methods can rely on binding. setDisplayForState is the central switch:
 * resetDisplay and showError call it, and it records currentState. Most public methods then check
 * that state: PREVIEW makes the state-changing calls return early, and DISABLED blocks any further
 * state change. The value and fileName pair, through hasValue and updateVisibility, decides
 * whether the preview frame or the input frame shows.
 */
package com.draderen.careworkerapp.views.form.picture

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.binding.FormPicturePreviewBinding
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState

class ACForm2PictureLayout : ConstraintLayout {

    private lateinit var binding: FormPicturePreviewBinding

    var instructions: String? = null
    var shouldShowError : Boolean = false

    var fileName: String? = null

    /**
     * The empty string is stored as a null fileName, and a null fileName reads back as "". Setting
     * "  " stores the spaces, but hasValue still reports false because it checks isBlank.
     */
    var value: String
        get() = fileName ?: ""
        set(value) {
            fileName = if (value == "") null else value
        }

    /**
     * Once set to PREVIEW or DISABLED, this makes many of the methods below return without doing
     * anything.
     */
    var currentState = ACForm2FieldState.DEFAULT

    val layout: Int
        get() = R.layout.ui_form2_picture_input

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initBinding()
    }

    private fun initBinding() {
        // With attachToRoot true, inflate returns this layout itself, and bind looks up the child
        // views inside it.
        binding = FormPicturePreviewBinding.bind(LayoutInflater.from(context).inflate(layout, this, true))
    }

    fun setTouchListener(listener : OnTouchListener) {
        binding.pictureImage.setOnTouchListener(listener)
        binding.pictureClearButton.setOnTouchListener(listener)
        binding.pictureEditButton.setOnTouchListener(listener)
    }

    fun setPreviewClickListeners(listener : OnClickListener?) {
        binding.picturePreviewTextMessage.setOnClickListener(listener)
        binding.pictureImage.setOnClickListener(listener)
    }

    fun setButtonsEnabled(enabled: Boolean) {
        binding.pictureEditButton.isEnabled = enabled
        binding.pictureImage.isEnabled = enabled
    }

    fun hasValue(): Boolean {
        return value.isBlank().not()
    }

    /**
     * Clears any error display and picks SELECTED or DEFAULT from current focus. It then restores
     * the saved instructions text and the normal helper style that showError replaced.
     */
    fun resetDisplay() {
        if(currentState == ACForm2FieldState.PREVIEW)
            return
        shouldShowError = false
        setDisplayForState(if (hasFocus()) ACForm2FieldState.SELECTED else ACForm2FieldState.DEFAULT)
        setLeftHelperLabel(instructions)
        TextViewCompat.setTextAppearance(binding.textInputInstructions, R.style.TextAppearance_Design_HelperText_Form2)
    }

    /**
     * The clear button shows only while the field is both focused and enabled.
     */
    fun setFocusAnimation(hasFocus: Boolean) {
        if (currentState == ACForm2FieldState.PREVIEW)
            return
        if (hasFocus && isEnabled)
            binding.pictureClearButton.show()
        else
            binding.pictureClearButton.hide()
    }

    /**
     * Puts the field in the ERROR colour, replaces the helper text with the message and switches
     * it to the error style. A later resetDisplay undoes this.
     */
    fun showError(error: String) {
        if(currentState == ACForm2FieldState.PREVIEW)
            return
        shouldShowError = true
        setDisplayForState(ACForm2FieldState.ERROR)
        with(binding.textInputInstructions) {
            visibility = VISIBLE
            text = error
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Design_Error_Form2)
        }
    }

    /**
     * The two flags are always opposites, so exactly one frame pair is visible. For example, a
     * value with isPreview false shows the preview frame. No value, or isPreview true, shows the
     * image input frame.
     */
    fun updateVisibility(isPreview: Boolean) {
        val shouldViewPreview: Boolean = hasValue() && !isPreview
        val shouldViewTextInput: Boolean = !hasValue() || isPreview
        with(binding) {
            picturePreviewTextMessage.visibility = if (shouldViewPreview) VISIBLE else GONE
            previewTextFrame.visibility = if (shouldViewPreview) VISIBLE else GONE
            pictureImage.visibility = if (shouldViewTextInput) VISIBLE else GONE
            textInputFrame.visibility = if (shouldViewTextInput) VISIBLE else GONE
        }
    }

    fun setBackgroundImage(resource: Int) {
        binding.pictureImage.setImageResource(resource)
        binding.pictureClearButton.hide()
    }

    /**
     * When the state is already DISABLED, the method returns before updating currentState, so
     * DISABLED cannot be left through this method. Every branch except PREVIEW removes the preview
     * click listeners.
     */
    fun setDisplayForState(state: ACForm2FieldState) {
        if (currentState == ACForm2FieldState.DISABLED)
            return
        currentState = state
        when (state) {
            ACForm2FieldState.DEFAULT -> {
                setFieldColor(R.color.ac_form2_not_focus)
                setPreviewClickListeners(null)
            }
            ACForm2FieldState.SELECTED -> {
                setFieldColor(R.color.ac_form2_focus)
                setPreviewClickListeners(null)
            }
            ACForm2FieldState.DISABLED -> {
                shouldShowError = false
                setFieldColor(R.color.ac_form2_text_disabled)
                binding.textInputSettings.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text_disabled))
                binding.textInputInstructions.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text_disabled))
                // This goes through the overridden setEnabled. currentState is already DISABLED,
                // not PREVIEW, so the buttons get disabled and hidden too.
                isEnabled = false
                setPreviewClickListeners(null)
            }
            ACForm2FieldState.ERROR -> {
                setFieldColor(R.color.ac_form2_error)
                setPreviewClickListeners(null)
            }
            // Preview strips every touch listener, hides the edit and clear buttons, and leaves
            // only the message and image clickable. The caller can then attach handlers through
            // setPreviewClickListeners.
            ACForm2FieldState.PREVIEW -> {
                setFieldColor(R.color.ac_form2_not_focus)
                with(binding) {
                    pictureEditButton.hide()
                    pictureImage.isEnabled = false
                    pictureClearButton.hide()
                    pictureImage.setOnTouchListener(null)
                    pictureClearButton.setOnTouchListener(null)
                    pictureEditButton.setOnTouchListener(null)
                    textInputInstructions.visibility = GONE
                    setOnTouchListener(null)
                }
                binding.picturePreviewTextMessage.isClickable = true
                binding.pictureImage.isClickable = true
            }
        }
    }

    /**
     * When disabled, the edit button becomes INVISIBLE rather than hidden, so it keeps its layout
     * space.
     */
    override fun setEnabled(enabled: Boolean) {
        if(currentState == ACForm2FieldState.PREVIEW)
            return
        super.setEnabled(enabled)
        setButtonsEnabled(enabled)
        if (enabled){
            binding.pictureEditButton.show()
        }
        else{
            binding.pictureEditButton.visibility = INVISIBLE
            binding.pictureClearButton.hide()
        }
    }

    /**
     * Takes a colour resource id, not a colour int. SRC_IN tints both frame backgrounds with that
     * colour while keeping their shape.
     */
    fun setFieldColor(color: Int) {
        with(binding) {
            textInputFrame.background.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)
            previewTextFrame.background.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)
            textInputLabel.setTextColor(ContextCompat.getColor(context, color))
        }
    }

    fun setLabel(label: String) {
        binding.textInputLabel.text = label
    }

    /**
     * A blank label hides the helper view but leaves instructions unchanged, so resetDisplay can
     * still restore the earlier text.
     */
    fun setLeftHelperLabel(label: String?) {
        if (currentState == ACForm2FieldState.PREVIEW)
            return
        if (label.isNullOrBlank()) {
            binding.textInputInstructions.visibility = GONE
        } else {
            binding.textInputInstructions.visibility = VISIBLE
            instructions = label
            binding.textInputInstructions.text = label
        }
    }

    /**
     * Unlike the left label, this text is not remembered anywhere.
     */
    fun setRightHelperLabel(label: String?) {
        if (currentState == ACForm2FieldState.PREVIEW)
            return
        if (label.isNullOrBlank()) {
            binding.textInputSettings.visibility = GONE
        } else {
            binding.textInputSettings.visibility = VISIBLE
            binding.textInputSettings.text = label
        }
    }
}
