/*
 * Starts the app and runs its navigation: the activity sets up SessionManager before it composes
 * anything, then ChunitoTVApp keeps a back stack of Screen values in Compose state and shows only
 * its last entry. Screens never touch the stack themselves. They get callbacks instead: open
 * pushes, back pops, and restart replaces the whole stack, which is how sign-in and sign-out work.
 * Saved UI state is kept per screen, keyed by the screen's string form.
 */
package com.android.chunitotv

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import com.android.chunitotv.data.SessionManager
import com.android.chunitotv.ui.screens.HomeScreen
import com.android.chunitotv.ui.screens.LiveTvScreen
import com.android.chunitotv.ui.screens.LoginScreen
import com.android.chunitotv.ui.screens.VodDetailScreen
import com.android.chunitotv.ui.screens.VodMainScreen
import com.android.chunitotv.ui.screens.WebScreen
import com.android.chunitotv.ui.theme.ChunitoTVTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Init comes before setContent because ChunitoTVApp reads the saved code on its first
        // composition.
        SessionManager.init(this)
        setContent {
            ChunitoTVTheme {
                ChunitoTVApp()
            }
        }
    }
}

/**
 * The app's screens; the last entry of the back stack is the one shown.
 */
private sealed interface Screen {
    data object Login : Screen
    data object Home : Screen
    data object LiveTv : Screen
    data object Vod : Screen
    data class VodDetail(val id: Int) : Screen
    data class Web(val url: String) : Screen
}

@Composable
private fun ChunitoTVApp() {
    // Without a saved code the app starts at sign-in, with one at home
    val backStack = remember { mutableStateListOf(if (SessionManager.getCode() == null) Screen.Login else Screen.Home) }
    val open: (Screen) -> Unit = { backStack.add(it) }
    val back: () -> Unit = { backStack.removeAt(backStack.lastIndex) }
    val restart: (Screen) -> Unit = {
        backStack.clear()
        backStack.add(it)
    }

    // Disabled when one entry is left, so back then falls through to the activity's default
    // handling instead of emptying the stack, which would make last() throw.
    BackHandler(enabled = backStack.size > 1) { back() }

    // Each screen keeps its saved state (VOD section, queries) while a later one covers it
    val stateHolder = rememberSaveableStateHolder()
    val screen = backStack.last()
    // Data objects and data classes give stable toString keys, e.g. "VodDetail(id=7)". Details for
    // different ids therefore keep separate saved state, while reopening the same id shares it.
    stateHolder.SaveableStateProvider(screen.toString()) {
        when (screen) {
            Screen.Login -> LoginScreen(onLoginSuccess = { restart(Screen.Home) })
            Screen.Home -> HomeScreen(
                onOpenLiveTv = { open(Screen.LiveTv) },
                onOpenVod = { open(Screen.Vod) },
                onOpenWeb = { open(Screen.Web(it)) },
                onLogout = { restart(Screen.Login) }
            )
            Screen.LiveTv -> LiveTvScreen(section = 1)
            Screen.Vod -> VodMainScreen(onBackPressed = back, onNavigateToDetail = { open(Screen.VodDetail(it)) })
            is Screen.VodDetail -> VodDetailScreen(id = screen.id)
            is Screen.Web -> WebScreen(url = screen.url)
        }
    }
}
