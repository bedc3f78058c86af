/*
 * Stateless singleton function that ignores its argument and always returns null.
 */
package com.android.chunitotv.ui.screens

object NullKeyLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
