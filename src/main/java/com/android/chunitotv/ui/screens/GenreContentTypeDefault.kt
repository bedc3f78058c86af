/*
 * Content-type function that returns null for every item it receives.
 */
package com.android.chunitotv.ui.screens

object GenreContentTypeDefault : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
