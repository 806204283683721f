/*
 * Pairs Int title and image with a navigation destination and optional screen.
 */
package app.session

import app.clock.NamedItem
import navigation2.NavDestination

data class CareItem(val title: Int, val image: Int, val destination: NavDestination, val screen: NamedItem? = null)
