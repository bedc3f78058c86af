/*
 * A click callback that reports the captured item's id to onItemSelected when invoked.
 */
package com.android.chunitotv.ui.screens

import com.android.chunitotv.data.VodContent

private class VodSearchItemClick(private val onItemSelected: (Int) -> Unit, private val item: VodContent) : () -> Unit {
    override fun invoke() = onItemSelected(item.id)
}
