/*
 * When invoked, passes the captured item's id to the selection callback.
 */
package com.android.chunitotv.ui.screens

import com.android.chunitotv.data.VodContent

internal class ItemClickHandler(
    private val onItemSelected: (Int) -> Unit,
    private val item: VodContent,
) : () -> Unit {
    override fun invoke() {
        onItemSelected(item.id)
    }
}
