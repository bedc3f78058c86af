/*
 * Adapts a per-item key function to a per-index one by indexing into items.
 */
package com.android.chunitotv.ui.screens

class ItemKeyWrapper(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
