package com.android.chunitotv

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.SemanticsMatcher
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
        if (::scenario.isInitialized) scenario.close()
    }

    /** A session saved by the test's own call; the backend's login refuses every code. */
    fun launch(signedInAs: String? = null) {
        if (signedInAs != null) {
            SessionManager.init(ApplicationProvider.getApplicationContext())
            SessionManager.saveSession("PRUEBA", signedInAs, "2027-01-31")
        }
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    fun waitFor(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        compose.waitUntil(10_000) { compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(matcher, useUnmergedTree = true)[0]
    }

    fun waitForText(text: String, substring: Boolean = false) = waitFor(hasText(text, substring))

    fun waitForImage(description: String) = waitFor(hasContentDescription(description))
}
