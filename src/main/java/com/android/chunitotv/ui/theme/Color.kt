/*
 * Fixed ARGB colors for the dark theme; FocusOverlay is white with partial alpha.
 */
package com.android.chunitotv.ui.theme

import androidx.compose.ui.graphics.Color

val BackgroundDark = Color(0xFF0F0F13)
val PrimaryPurple = Color(0xFF5A189A)

val SurfaceDark = Color(0xFF1E1E24)

val TextWhite = Color(0xFFFFFFFF)
val TextGray = Color(0xFFA0A0A0)

val FocusOverlay = Color(0x33FFFFFF)
