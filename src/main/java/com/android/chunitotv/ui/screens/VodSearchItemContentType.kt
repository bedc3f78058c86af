/*
 * Turns a per-item contentType function into an index-based one by looking the item up in items.
 */
package com.android.chunitotv.ui.screens

import com.android.chunitotv.data.VodContent

private class VodSearchItemContentType(
    private val contentType: (VodContent) -> Any?,
    private val items: List<VodContent>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
