/*
 * Gives app tests a shared start-up: before each test the base URL system property points at
 * BackendStub, launch optionally saves a session and starts MainActivity, and close shuts the
 * activity afterwards. The helpers wait up to ten seconds for Compose nodes and press back through
 * the activity's dispatcher. They also search the real view tree for a PlayerView to reach the
 * ExoPlayer it shows.
 */
package com.android.chunitotv

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.SemanticsMatcher
import androidx.core.view.children
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.android.chunitotv.backend.BackendStub
import com.android.chunitotv.data.SessionManager
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.annotation.Config

/**
 * Starts MainActivity against the backend stand-in, as Android would start it.
 */
@Config(qualifiers = "w960dp-h540dp-xhdpi")
abstract class AppTestBase {
    @get:Rule
    val compose = createEmptyComposeRule()

    lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun pointAtBackendStub() {
        System.setProperty("chunitotv.base_url", BackendStub.shared.baseUrl)
    }

    @After
    fun close() {
        // Tests that never called launch have no scenario to close.
        if (::scenario.isInitialized) scenario.close()
    }

    /** A session saved by the test's own call; the backend's login refuses every code. */
    fun launch(signedInAs: String? = null) {
        if (signedInAs != null) {
            // SessionManager is set up here as well because the session must be saved before the
            // activity starts and reads it.
            SessionManager.init(ApplicationProvider.getApplicationContext())
            SessionManager.saveSession("PRUEBA", signedInAs, "2027-01-31")
        }
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    fun waitFor(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // The unmerged tree is searched so that text inside merged nodes such as buttons still
        // matches; the first match is returned.
        compose.waitUntil(10_000) { compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(matcher, useUnmergedTree = true)[0]
    }

    fun waitForText(text: String, substring: Boolean = false) = waitFor(hasText(text, substring))

    fun waitForImage(description: String) = waitFor(hasContentDescription(description))

    fun waitUntilGone(matcher: SemanticsMatcher) =
        compose.waitUntil(10_000) { compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }

    fun pressBack() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** A view that the screen shows now, found as a person would see it: in the window. */
    inline fun <reified T : View> shownView(): T? {
        var found: T? = null
        scenario.onActivity { found = findView(it.window.decorView, T::class.java) }
        return found
    }

    fun <T : View> findView(view: View, type: Class<T>): T? =
        if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.children?.firstNotNullOfOrNull { findView(it, type) }

    /**
     * Null when no PlayerView is in the window or it has no player.
     */
    fun shownPlayer(): ExoPlayer? = shownView<PlayerView>()?.player as ExoPlayer?

    fun waitForPlayerOf(url: String): ExoPlayer {
        compose.waitUntil(10_000) {
            // Idling first lets pending recomposition attach the player before the check, so after
            // a stream change the wait passes only once the shown player's item has the new URI.
            compose.waitForIdle()
            shownPlayer()?.currentMediaItem?.localConfiguration?.uri?.toString() == url
        }
        return shownPlayer()!!
    }
}
