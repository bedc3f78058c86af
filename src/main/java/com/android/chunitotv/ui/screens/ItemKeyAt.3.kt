package com.android.chunitotv.ui.screens

/**
 * Looks up the item at the index; out-of-range indexes throw.
 */
class ItemKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
