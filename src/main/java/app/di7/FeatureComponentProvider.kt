/*
 * Shares one LazyWithArgsFactory that wraps FeatureComponentFactory.
 */
package app.di7

import app.util.lazy.LazyWithArgsFactory

object FeatureComponentProvider {

	val factory = LazyWithArgsFactory.create(FeatureComponentFactory)

}
