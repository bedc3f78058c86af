package com.android.chunitotv.ui.screens

private class ItemKeyAt<K : Any>(
    private val key: (K) -> Any?,
    private val items: List<K>
) : (Int) -> Any? {
    /**
     * Index must be within items, or this throws.
     */
    override fun invoke(index: Int) = key(items[index])
}
