/*
 * Covers the sign-in screen: field validation, a rejected password, the join and register links,
 * and a successful online login that stores tokens and an offline credential. It also covers
 * start-up routing for a stored session and offline sign-in. The routing test fixes the order of
 * checks: a session without a sync cursor goes to InitialSyncActivity, and one with a cursor goes
 * to HomeActivity with the task cleared.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.widget.TextView
import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.session.SessionManager
import com.google.android.material.textfield.TextInputLayout
import device.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.ServerSocket

class SignInTest : AppTest() {
    /**
     * Uses the sign-in button becoming enabled again as the sign that the attempt has finished,
     * whether it failed or succeeded.
     */
    private fun signInWith(main: MainActivity, username: String, password: String) {
        type(main, R.id.usernameInput, username)
        type(main, R.id.passwordInput, password)
        click(main, R.id.signInButton)
        waitUntil { main.findViewById<TextView>(R.id.signInButton).isEnabled }
    }

    private fun message(main: MainActivity) = main.findViewById<TextView>(R.id.loginError).text.toString()

    @Test
    fun emptyFieldsAndServerErrorAreShownAndJoinAndRegistrationOpen() {
        val main = launch(MainActivity::class.java).get()
        click(main, R.id.signInButton)
        assertEquals("Username is required", main.findViewById<TextInputLayout>(R.id.usernameLayout).error)
        assertEquals("Password is required", main.findViewById<TextInputLayout>(R.id.passwordLayout).error)
        // A server rejection puts the server's message in loginError, clears the field errors from
        // the empty attempt and stores no token.
        signInWith(main, "amina", "wrong")
        assertEquals("Invalid username or password.", message(main))
        assertNull(main.findViewById<TextInputLayout>(R.id.usernameLayout).error)
        assertNull(SessionManager(app).token())
        click(main, R.id.joinBusinessButton)
        assertEquals(JoinBusinessActivity::class.java.name, nextActivity().component?.className)
        click(main, R.id.createBusinessButton)
        // Create business opens the register page by URL rather than an activity of the app.
        assertEquals("https://vendor.example/account/register/", nextActivity().dataString)
    }

    @Test
    fun onlineSignInSavesSessionAndOfflineCredentialAndOpensInitialSync() {
        val main = launch(MainActivity::class.java).get()
        signInWith(main, "amina", "Amina#2024")
        assertEquals(InitialSyncActivity::class.java.name, nextActivity().component?.className)
        assertTrue(main.isFinishing)
        val session = SessionManager(app)
        assertEquals("amina", session.username())
        assertEquals("Lakeside Provisions Ltd", session.businessName())
        assertTrue(session.hasLocalSession() && !session.token().isNullOrBlank() && !session.refreshToken().isNullOrBlank())
        // One login opens exactly one server session for the user.
        assertEquals(1, backend.activeSessions("amina"))
        // The sync cursor is saved before the offline check, and the password that just succeeded
        // online is then accepted offline.
        session.saveSyncCursor(1)
        assertTrue(session.canAuthenticateOffline("amina", "Amina#2024"))
    }

    @Test
    fun storedSessionOpensHomeAndInterruptedFirstSyncResumes() {
        val session = SessionManager(app)
        // This stored session has no sync cursor yet, so launching MainActivity finishes it and
        // moves straight on to initial sync.
        session.saveSession("at", "rt", "device", "amina", 11, "Amina Wanjiru", "", 1, "Lakeside Provisions Ltd", "KES", "")
        assertTrue(launch(MainActivity::class.java).get().isFinishing)
        assertEquals(InitialSyncActivity::class.java.name, nextActivity().component?.className)
        // Once a cursor exists, the same launch goes to HomeActivity with
        // FLAG_ACTIVITY_CLEAR_TASK, so back does not return to sign-in.
        session.saveSyncCursor(1)
        launch(MainActivity::class.java)
        val home = nextActivity()
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    @Test
    fun offlineSignInAcceptsOnlyThePasswordVerifiedEarlier() {
        signIn()
        // Drops the local session but keeps the username, which then prefills the username field.
        SessionManager(app).signOutLocally()
        val main = launch(MainActivity::class.java).get()
        assertEquals("amina", main.findViewById<TextView>(R.id.usernameInput).text.toString())
        // Binding port 0 and closing the socket yields a free port with nothing listening, so the
        // online attempt cannot reach a server. With a password other than the one verified
        // earlier, the offline route refuses as well.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api/v2/")
        signInWith(main, "amina", "Amina#2025")
        assertTrue(message(main).startsWith("Offline sign in is unavailable."))
        // With the device marked offline, the password verified online during signIn opens
        // HomeActivity and restores a local session.
        Device.setOnline(false)
        signInWith(main, "amina", "Amina#2024")
        assertEquals(HomeActivity::class.java.name, nextActivity().component?.className)
        assertTrue(SessionManager(app).hasLocalSession())
    }
}
