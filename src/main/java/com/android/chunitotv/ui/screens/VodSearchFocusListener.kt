/*
 * Passes focus events into a boolean state by copying each FocusState's isFocused into the wrapped
 * MutableState.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private fun setSearchFocused(state: MutableState<Boolean>, focused: Boolean) {
    state.value = focused
}

/**
 * Can be used wherever a (FocusState) -> Unit callback is expected.
 */
private class VodSearchFocusListener(private val isFocused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) = setSearchFocused(isFocused, focusState.isFocused)
}
