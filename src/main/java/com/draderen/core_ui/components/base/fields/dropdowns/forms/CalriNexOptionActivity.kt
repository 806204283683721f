package com.draderen.core_ui.components.base.fields.dropdowns.forms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import calrinex.CalriNexOptionsExtras

/**
 * Lets the user pick one option from a list. The options arrive in the intent's extras; a pick
 * comes back as RESULT_OK with the extras, their selectedOption set, under the same key.
 */
class CalriNexOptionActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val extras = intent.getSerializableExtra(EXTRA_OPTIONS) as CalriNexOptionsExtras
        val composeContent = ComposeContent(extras, this)
        setContent { composeContent.content() }
    }

    companion object {
        private const val EXTRA_OPTIONS = "extra_select_nav_drawer_options"

        fun newIntent(
            context: Context,
            title: String,
            options: Map<String, String>,
            selectedOption: Pair<String, String>
        ): Intent = Intent(context, CalriNexOptionActivity::class.java)
            .putExtra(EXTRA_OPTIONS, CalriNexOptionsExtras(title, options, selectedOption))
    }
}
