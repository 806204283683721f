package errors

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.draderen.careworkerapp.R

/**
 * A strip across the top of a screen telling that loading failed: the error's own message, or the
 * generic one when it carries none.
 */
@Composable
fun ErrorBanner(error: Throwable?, modifier: Modifier = Modifier) {
    Text(
        text = error?.localizedMessage ?: stringResource(R.string.error_unknown),
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.error)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        color = MaterialTheme.colors.onError,
        style = MaterialTheme.typography.body2
    )
}
