package com.android.chunitotv.ui.screens

/**
 * A key function that returns null for every input.
 */
private object VodSearchKeyNull : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
