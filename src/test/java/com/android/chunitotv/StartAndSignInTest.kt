package com.android.chunitotv

import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import com.android.chunitotv.data.SessionManager
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartAndSignInTest : AppTestBase() {
    private val refusal = "Código inválido o suscripción vencida"

    @Test
    fun withoutSessionTheServerRefusesACodeAndNothingIsSaved() {
        launch()
        waitForText("Ingresar").performClick()
        waitForText(refusal)
        assertNull(SessionManager.getCode())

        waitFor(hasSetTextAction()).performTextInput("ABC123")
        compose.onNodeWithText("Ingresar").performClick()
        waitForText(refusal)
        assertNull(SessionManager.getCode())
        assertNull(SessionManager.getUserName())
    }

    @Test
    fun withSavedSessionTheStartShowsHomeWithNameExpiryAndBanners() {
        launch(signedInAs = "Ana")
        waitForText("Hola, Ana")
        waitForText("Vence: 2027-01-31")
        waitForImage("Banner 1")
        waitForImage("Banner 2")
    }

    @Test
    fun signOutClearsTheSessionAndReturnsToSignIn() {
        launch(signedInAs = "Ana")
        waitForText("Cerrar sesión").performClick()
        waitForText("Ingresar")
        assertNull(SessionManager.getCode())
        assertNull(SessionManager.getUserName())
        assertNull(SessionManager.getExpiresAt())
    }
}
