package navigation2

/**
 * A place the visit hub can navigate to (NavigationAction.NavigateTo); ActivityTab names the
 * client pages.
 */
interface NavDestination
