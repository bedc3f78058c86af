/*
 * Value type pairing a menu entry's string id with its vector icon.
 */
package com.android.chunitotv.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

data class MenuItem(val id: String, val icon: ImageVector)
