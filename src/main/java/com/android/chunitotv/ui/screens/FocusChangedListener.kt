/*
 * Mirrors focus into caller-owned state: each invocation overwrites the shared MutableState with
 * the latest FocusState.isFocused value, so it follows every focus event.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Tracks focus state on the menu buttons.
 */
private class FocusChangedListener(
    private val isFocused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        isFocused.value = focusState.isFocused
    }
}
