package com.draderen.core_ui.components.base.fields.dropdowns

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.ui.dropdown.SelectOptionsExtras

/**
 * The option picker that the searchable dropdown field opens. The options arrive in the intent's
 * extras; each selection comes back as RESULT_OK with the extras, their optionsSelected set,
 * under the same key.
 */
class SelectOptionsActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val extras = intent.getSerializableExtra(EXTRA_SELECT_OPTIONS) as SelectOptionsExtras
        val content = SelectOptionsContent(extras, this)
        setContent { content.Content() }
    }

    companion object {
        private const val EXTRA_SELECT_OPTIONS = "extra_select_options"

        fun newIntent(
            context: Context,
            title: String,
            options: Map<String, String>,
            optionsSelected: Map<String, String>,
            allowMultiple: Boolean
        ): Intent = Intent(context, SelectOptionsActivity::class.java).putExtra(
            EXTRA_SELECT_OPTIONS,
            SelectOptionsExtras(title, LinkedHashMap(options), LinkedHashMap(optionsSelected), allowMultiple)
        )
    }
}
