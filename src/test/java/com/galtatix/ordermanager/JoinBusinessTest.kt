/*
 * Tests the join flow in `JoinBusinessActivity`. A username and mobile number request a
 * verification code, which can be resent and then verified. A correct code stores a local session
 * with a refresh token and opens the initial sync. The helpers treat `continueButton` becoming
 * enabled again as the sign that a request has finished. The second test walks through the error
 * paths: empty fields, an unknown rep, an empty or wrong code, changing details, and an
 * unreachable server.
 */
package com.galtatix.ordermanager

import android.view.View
import android.widget.TextView
import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.network.JoinFlowContract
import com.galtatix.ordermanager.session.SessionManager
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.ServerSocket

class JoinBusinessTest : AppTest() {
    private val sent = "We sent a verification code to the mobile number ending 601."

    private fun send(join: JoinBusinessActivity, button: Int) {
        click(join, button)
        // Waiting on `continueButton` works for the resend and verify buttons too, because the
        // screen re-enables it when any request returns.
        waitUntil { join.findViewById<View>(R.id.continueButton).isEnabled }
    }

    private fun text(join: JoinBusinessActivity, id: Int) = join.findViewById<TextView>(id).text.toString()

    private fun visible(join: JoinBusinessActivity, id: Int) = join.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun requestedResentAndVerifiedCodeSavesSessionAndOpensInitialSync() {
        val join = launch(JoinBusinessActivity::class.java).get()
        type(join, R.id.usernameInput, "amina")
        type(join, R.id.mobileInput, "0712345601")
        send(join, R.id.continueButton)
        assertTrue(visible(join, R.id.verificationStep) && !visible(join, R.id.detailsStep))
        assertEquals(sent, text(join, R.id.verificationExplanation))
        // Clearing the text first proves the resend rewrote the explanation, rather than leaving
        // the first message in place.
        join.findViewById<TextView>(R.id.verificationExplanation).text = ""
        send(join, R.id.resendButton)
        assertEquals(sent, text(join, R.id.verificationExplanation))
        // The code is typed with surrounding spaces, and verification is expected to trim them.
        type(join, R.id.codeInput, " ${backend.joinCode("amina")} ")
        click(join, R.id.verifyButton)
        assertEquals(InitialSyncActivity::class.java.name, nextActivity().component?.className)
        assertTrue(join.isFinishing)
        val session = SessionManager(app)
        assertEquals("amina", session.username())
        assertTrue(session.hasLocalSession() && !session.refreshToken().isNullOrBlank())
        // Requesting, resending and verifying must leave exactly one active session on the
        // backend.
        assertEquals(1, backend.activeSessions("amina"))
    }

    @Test
    fun emptyFieldsUnknownRepWrongCodeAndNoServerShowMessagesAndDetailsCanChange() {
        val join = launch(JoinBusinessActivity::class.java).get()
        // With both fields empty, both field errors show at once.
        click(join, R.id.continueButton)
        assertEquals("Username is required", join.findViewById<TextInputLayout>(R.id.usernameLayout).error)
        assertEquals("Mobile number is required", join.findViewById<TextInputLayout>(R.id.mobileLayout).error)
        type(join, R.id.usernameInput, "zara")
        type(join, R.id.mobileInput, "0712345601")
        send(join, R.id.continueButton)
        assertEquals("No sales rep matches that username and mobile number.", text(join, R.id.resultMessage))
        // An unknown rep keeps the flow on the details step.
        assertFalse(visible(join, R.id.verificationStep))
        type(join, R.id.usernameInput, "amina")
        send(join, R.id.continueButton)
        click(join, R.id.verifyButton)
        assertEquals("Verification code is required", join.findViewById<TextInputLayout>(R.id.codeLayout).error)
        type(join, R.id.codeInput, "wrong")
        // `send` is used here because a wrong code needs a server round trip before the message
        // appears.
        send(join, R.id.verifyButton)
        assertEquals("The verification code is incorrect or has expired.", text(join, R.id.resultMessage))
        // A failed verification must not store any token.
        assertNull(SessionManager(app).token())
        click(join, R.id.changeDetailsButton)
        assertTrue(visible(join, R.id.detailsStep) && !visible(join, R.id.verificationStep))
        // Opening `ServerSocket(0)` and closing it at once yields a free local port with nothing
        // listening. Pointing `ApiClient` there makes the next request fail to connect and show
        // the network error message.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api/v2/")
        send(join, R.id.continueButton)
        assertEquals(JoinFlowContract.NETWORK_ERROR_MESSAGE, text(join, R.id.resultMessage))
    }
}
