/*
 * Click callback that, when invoked without arguments, passes the bound item's id to
 * onItemSelected.
 */
package com.android.chunitotv.ui.screens

import com.android.chunitotv.data.VodContent

internal class GridItemClickListener(
    private val onItemSelected: (Int) -> Unit,
    private val item: VodContent,
) : () -> Unit {
    override fun invoke() {
        onItemSelected(item.id)
    }
}
