/*
 * Copies the focus flag from each focus event into the given state, so readers recompose when
 * focus changes.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class ItemFocusHandler(private val isFocused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        isFocused.value = focusState.isFocused
    }
}
