/*
 * Wires the buttons of a rich text toolbar layout so that each click reports one ToolbarAction to
 * a single listener. initViews builds a map over every ToolbarAction, and building each entry
 * finds that action's button in the layout and sets its click handler. The handlers live in the
 * companion object and forward through a weak reference, so a click does nothing once the listener
 * is cleared or collected. The visibility setters let callers and subclasses hide the clear and
 * save buttons after wiring.
 */
package com.draderen.careworkerapp.views.widgets.richtext

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.views.widgets.layout.ACLayout
import com.draderen.careworkerapp.views.widgets.text.ACRichEditText
import java.lang.ref.WeakReference
import java.util.HashMap

open class ACRichTextToolbar : ACLayout {

    companion object {

        const val DEFAULT_BUTTON_SPACING = 8
        /**
         * Each handler maps one button to one action: cancel sends CLEAR_FILTERS, save sends SEND
         * and clear sends CLEAR_TEXT, while the rest match their names. The view argument is not
         * read.
         */
        private fun onBoldClick(toolbar: ACRichTextToolbar, view :View){
            toolbar.modeListener?.get()?.onFormatAction(ACRichEditText.ToolbarAction.BOLD)
        }

        private fun onItalicClick(toolbar: ACRichTextToolbar, view :View){
            toolbar.modeListener?.get()?.onFormatAction(ACRichEditText.ToolbarAction.ITALIC)
        }

        private fun onUnderlineClick(toolbar: ACRichTextToolbar, view :View){
            toolbar.modeListener?.get()?.onFormatAction(ACRichEditText.ToolbarAction.UNDERLINE)
        }

        private fun onCancelClick(toolbar: ACRichTextToolbar, view :View){
            toolbar.modeListener?.get()?.onFormatAction(ACRichEditText.ToolbarAction.CLEAR_FILTERS)
        }

        private fun onSaveClick(toolbar: ACRichTextToolbar, view :View){
            toolbar.modeListener?.get()?.onFormatAction(ACRichEditText.ToolbarAction.SEND)
        }

        private fun onClearClick(toolbar: ACRichTextToolbar, view :View){
            toolbar.modeListener?.get()?.onFormatAction(ACRichEditText.ToolbarAction.CLEAR_TEXT)
        }
    }

    constructor(context: Context) : super(context) {

    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Subclasses override this to use another layout, which must still hold every button id looked
     * up below, since each lookup uses !! and throws if the id is missing.
     */
    override fun getLayoutId(): Int = R.layout.layout_rich_text_toolbar

    interface OnModeChangeListener{
        fun onFormatAction(action: ACRichEditText.ToolbarAction)
    }

    /**
     * Weak, so the toolbar does not keep its listener alive; the caller must keep its own strong
     * reference or clicks are dropped.
     */
    private var modeListener: WeakReference<OnModeChangeListener>? = null

    private fun getButtonFor(action: ACRichEditText.ToolbarAction) : ImageView{
        // Used as an expression over the enum, so this when must cover every ToolbarAction; a new
        // action needs its own button setup here.
        return when(action){
            ACRichEditText.ToolbarAction.CLEAR_TEXT -> setupClearButton()
            ACRichEditText.ToolbarAction.CLEAR_FILTERS -> setupCancelButton()
            ACRichEditText.ToolbarAction.BOLD -> setupBoldButton()
            ACRichEditText.ToolbarAction.ITALIC -> setupItalicButton()
            ACRichEditText.ToolbarAction.UNDERLINE -> setupUnderlineButton()
            ACRichEditText.ToolbarAction.SEND -> setupSaveButton()
        }
    }

    private fun createButtonMap() : Map<ACRichEditText.ToolbarAction, ImageView>{
        val buttons = HashMap<ACRichEditText.ToolbarAction, ImageView>()
        // Building the map is what sets every click listener; each action is visited once, in enum
        // order.
        for(action in ACRichEditText.ToolbarAction.values()){
            buttons[action] = getButtonFor(action)
        }
        return buttons
    }

    private fun setupSaveButton() : ImageView{
        val save = findViewById<ImageView>(R.id.message_save_button)!!
        save.setOnClickListener { view -> onSaveClick(this, view) }
        return save
    }

    private fun setupClearButton() : ImageView{
        val clear = findViewById<ImageView>(R.id.message_edit_clear_button)!!
        clear.setOnClickListener { view -> onClearClick(this, view) }
        return clear
    }

    private fun setupBoldButton() : ImageView{
        val bold = findViewById<ImageView>(R.id.message_edit_bold_button)!!
        bold.setOnClickListener { view -> onBoldClick(this, view) }
        return bold
    }

    private fun setupItalicButton() : ImageView{
        val italic = findViewById<ImageView>(R.id.message_edit_italic_button)!!
        italic.setOnClickListener { view -> onItalicClick(this, view) }
        return italic
    }

    private fun setupUnderlineButton() : ImageView{
        val underline = findViewById<ImageView>(R.id.message_edit_underline_button)!!
        underline.setOnClickListener { view -> onUnderlineClick(this, view) }
        return underline
    }

    private fun setupCancelButton() : ImageView{
        val cancel = findViewById<ImageView>(R.id.message_edit_cancel_button)!!
        // The cancel button starts hidden here, whatever the layout says; nothing in this class
        // shows it again.
        cancel.visibility = View.GONE
        cancel.setOnClickListener { view -> onCancelClick(this, view) }
        return cancel
    }

    override fun initViews() {
        createButtonMap()
    }

    fun setOnModeChangeListener(listener: OnModeChangeListener?){
        // Passing null stores a reference whose get returns null, which turns every handler into a
        // no-op.
        this.modeListener = WeakReference(listener)
    }

    fun setClearButtonVisible(visible : Boolean){
        // Looked up again on each call; throws if the current layout lacks this id.
        val clear = findViewById<ImageView>(R.id.message_edit_clear_button)!!
        clear.visibility = if(visible){
            VISIBLE
        }else{
            GONE
        }
    }

    fun setSaveButtonVisible(visible : Boolean){
        val save = findViewById<ImageView>(R.id.message_save_button)!!
        save.visibility = if(visible){
            VISIBLE
        }else{
            GONE
        }
    }
}
