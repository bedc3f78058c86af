package com.android.chunitotv.ui.screens

private class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * Looks up by position like ItemKeyAt; index must be within items.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
