package com.draderen.core_ui.fragment

import androidx.fragment.app.Fragment

/**
 * Base class of the feature modules' fragments.
 */
open class BaseFragment : Fragment()
