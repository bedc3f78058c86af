/*
 * A key function that ignores its argument and always returns null.
 */
package com.android.chunitotv.ui.screens

private object VodSearchKeyNull : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
