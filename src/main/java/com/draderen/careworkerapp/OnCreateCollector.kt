/*
 * Collects MainViewModel events, handing each one to an EventStateCollector tied to this activity.
 */
package com.draderen.careworkerapp

suspend fun collectEvents(activity: MainActivity){
    val mainViewModel = activity.mainViewModel
    mainViewModel.events.collect(EventStateCollector(activity))
}
