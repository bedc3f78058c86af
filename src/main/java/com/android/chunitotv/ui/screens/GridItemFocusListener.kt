/*
 * Focus callback that copies FocusState.isFocused into the given MutableState, so any composable
 * reading that state recomposes when focus changes.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private fun MutableState<Boolean>.setIsFocusedGrid(focused: Boolean) {
    value = focused
}

internal class GridItemFocusListener(
    private val isFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        isFocused.setIsFocusedGrid(focusState.isFocused)
    }
}
