package base

import androidx.lifecycle.ViewModel

/**
 * Common parent of the feature view models.
 */
open class BaseViewModel : ViewModel()
