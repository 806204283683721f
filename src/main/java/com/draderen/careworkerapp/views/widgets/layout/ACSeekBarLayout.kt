/*
 * Couples a SeekBar with an EditText so both show one integer kept within min..max, which starts
 * as 0..100. A drag goes through the progress setter, which clamps the value, moves the bar and
 * rewrites the text. Typed text is parsed and sent through the same setter. The private
 * ignoreTextChange flag is set false around each setText made by the code, so the text watcher
 * ignores that echo. Each constructor sets the flag true only after setupListeners runs; until
 * then its initializer keeps it false.
 */
package com.draderen.careworkerapp.views.widgets.layout

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import app.binding.SeekBarBinding
import org.apache.commons.lang3.StringUtils

class ACSeekBarLayout : LinearLayout {
    private val binding = SeekBarBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context) {
        setupListeners()
        ignoreTextChange = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupListeners()
        ignoreTextChange = true
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setupListeners()
        ignoreTextChange = true
    }

    private fun setupListeners() {
        // The range is set before any listener is attached, so no callback fires for it.
        min = 0
        max = 100

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                updateValueText()
                // Only user drags are applied. A progress change made by the code refreshes the
                // text alone and does not loop back into the setter.
                if (fromUser) {
                    applyProgress(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                updateValueText()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                updateValueText()
            }
        })

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // False while updateValueText() writes the text itself
                if (!ignoreTextChange) return
                s?.let {
                    // Text made only of letters is left as typed, and anything else is parsed.
                    // With max 100, typing "250" clamps to 100 and the text is rewritten to "100".
                    // An empty field or "1a" throws NumberFormatException, and the text is reset
                    // to the current progress.
                    if (!StringUtils.isAlpha(it)) {
                        try {
                            applyProgress(Integer.valueOf(it.toString()))
                        } catch (e: NumberFormatException) {
                            updateValueText()
                        }
                    }
                }
            }
        })
    }

    private fun applyProgress(progress: Int) {
        this.progress = progress
    }

    private fun updateValueText() {
        this.ignoreTextChange = false
        binding.editText.setText(this.progress.toString())
        // Moves the cursor to the end so further typing appends after the value that was written.
        binding.editText.setSelection(binding.editText.length())
        this.ignoreTextChange = true
    }

    // Not stored: the getter always returns null and the setter ignores its value
    var listener: SeekBarListener?
        get() = null
        set(value) {}

    var progress: Int
        get() = binding.seekBar.progress
        set(progress) {
            // Clamps into min..max and then always rewrites the text, even when the value is
            // unchanged. For example, -5 becomes 0.
            var newProgress = progress
            if (newProgress > max) newProgress = max
            if (newProgress < min) newProgress = min
            binding.seekBar.progress = newProgress

            updateValueText()
        }

    var max: Int
        get() {
            return binding.seekBar.max
        }
        set(max) {
            binding.seekBar.max = max
        }

    var min: Int
        get() {
            return binding.seekBar.min
        }
        set(min) {
            binding.seekBar.min = min
        }

    private var ignoreTextChange: Boolean = false

    companion object {
        const val DEFAULT_SIZE = 8
    }

    interface SeekBarListener {

    }
}
