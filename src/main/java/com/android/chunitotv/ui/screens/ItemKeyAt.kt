package com.android.chunitotv.ui.screens

/**
 * Adapts an item-based key lambda to the index-based form; an index outside items throws.
 * Looks up the item at the index; out-of-range indexes throw.
 * Index must be within items, or this throws.
 */
internal class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
