/*
 * Covers the authentication rules: how SessionManager stores, migrates, moves and clears tokens in
 * its preferences file, when an offline sign-in is accepted, how AuthenticationRepository turns a
 * refresh attempt into AVAILABLE, RETRY or AUTH_REQUIRED, how JoinFlowContract normalises join
 * input and responses, and how DeviceIdentity builds a device name. Tests that reach a server use
 * ApiClient.api against the backend fixture from AppTest. One test briefly points ApiClient at a
 * closed local port by overriding the base-URL system property. Within a test, every
 * SessionManager works on the same preferences file, so a new instance sees what an earlier one
 * wrote.
 */
package com.galtatix.ordermanager

import android.content.Context
import com.galtatix.ordermanager.data.AccessTokenResult.AUTH_REQUIRED
import com.galtatix.ordermanager.data.AccessTokenResult.AVAILABLE
import com.galtatix.ordermanager.data.AccessTokenResult.RETRY
import com.galtatix.ordermanager.data.AuthenticationRepository
import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.network.BusinessDto
import com.galtatix.ordermanager.network.JoinFlowContract
import com.galtatix.ordermanager.network.JoinRequestCodeRequest
import com.galtatix.ordermanager.network.JoinResponse
import com.galtatix.ordermanager.network.JoinSessionPayload
import com.galtatix.ordermanager.network.LoginRequest
import com.galtatix.ordermanager.network.SalesRepDto
import com.galtatix.ordermanager.session.OfflineCredentialVerifier
import com.galtatix.ordermanager.session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowBuild
import java.net.ServerSocket
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class AuthRulesTest : AppTest() {
    /**
     * Opens the preferences file the session tests expect SessionManager to use, so a test can
     * plant or inspect raw keys directly.
     */
    private val prefs get() = app.getSharedPreferences("order_manager_session", Context.MODE_PRIVATE)

    /**
     * Saves a full session in which only the two tokens vary, and returns the manager so calls can
     * be chained, as in save(...).signOutLocally().
     */
    private fun SessionManager.save(token: String, refreshToken: String) = apply {
        saveSession(token, refreshToken, "device-1", "amina", 11, "Amina Wanjiru", "", 1, "Lakeside Provisions Ltd", "KES", "")
    }

    @Test
    fun legacyTokenMigratesAndSessionIsInferredUntilTheFlagIsWritten() {
        // Plants a token under the raw "token" key. Reading it alone does not count as a local
        // session, but saving a sync cursor does. By then the raw key is gone and token() still
        // returns the value.
        prefs.edit().putString("token", "legacy").putString("username", "amina").commit()
        val session = SessionManager(app)
        assertFalse(session.hasLocalSession())
        session.saveSyncCursor(4)
        assertTrue(session.hasLocalSession())
        assertFalse(prefs.contains("token"))
        assertEquals("legacy", session.token())
        // Signing out does not discard the live token: it moves to the pending-logout slot.
        session.signOutLocally()
        assertFalse(session.hasLocalSession())
        assertNull(session.token())
        assertEquals("legacy", session.pendingLogoutToken())
    }

    @Test
    fun sessionFlagsFollowSignOutOfflineActivationAndLostAuthentication() {
        val session = SessionManager(app).save("at", "rt")
        assertTrue(session.hasLocalSession() && !session.serverAuthenticationPending())
        // After sign-out both tokens sit in the pending-logout slots, and offline activation moves
        // that pair back to the live tokens and empties the pending slots.
        session.signOutLocally()
        assertEquals("at" to "rt", session.pendingLogoutToken() to session.pendingLogoutRefreshToken())
        assertTrue(session.activateOfflineSession())
        assertEquals("at" to "rt", session.token() to session.refreshToken())
        assertNull(session.pendingLogoutRefreshToken())
        assertTrue(session.hasLocalSession() && !session.serverAuthenticationPending())
        // Losing server authentication drops only the refresh token. The session stays local but
        // is flagged as pending server authentication.
        session.markServerAuthenticationRequired()
        assertNull(session.refreshToken())
        assertTrue(session.hasLocalSession() && session.serverAuthenticationPending())
        // After authentication was lost and the user signed out again, activation is refused, yet
        // the session still counts as local and stays flagged.
        session.signOutLocally()
        assertFalse(session.activateOfflineSession())
        assertTrue(session.hasLocalSession() && session.serverAuthenticationPending())
        // A new save after a sign-out clears the pending-logout tokens that sign-out left behind.
        session.save("at2", "rt2").signOutLocally()
        session.save("at3", "rt3")
        assertNull(session.pendingLogoutToken())
    }

    @Test
    fun offlineCredentialNeedsSyncMatchingUsernamesAndThePassword() {
        val session = SessionManager(app).save("at", "rt")
        // The saved credential is accepted only once a sync cursor exists. The username then
        // matches in any case, but the password is case-sensitive.
        session.saveOfflineCredential("amina", "Amina#2024")
        assertFalse(session.canAuthenticateOffline("amina", "Amina#2024"))
        session.saveSyncCursor(1)
        assertTrue(session.canAuthenticateOffline("AMINA", "Amina#2024"))
        assertFalse(session.canAuthenticateOffline("amina", "amina#2024"))
        assertFalse(session.canAuthenticateOffline("brian", "Amina#2024"))
        // A credential saved under a username other than the session's is refused, even with its
        // own password.
        session.saveOfflineCredential("brian", "Brian#2024")
        assertFalse(session.canAuthenticateOffline("brian", "Brian#2024"))

        // Two verifiers for the same password get different salts and hashes. verify needs the
        // exact password, trailing space included, plus the matching salt and hash, and it returns
        // false instead of throwing for a salt that is not valid Base64.
        val first = OfflineCredentialVerifier.create("pass word ")
        val second = OfflineCredentialVerifier.create("pass word ")
        assertNotEquals(first.salt, second.salt)
        assertNotEquals(first.hash, second.hash)
        assertTrue(OfflineCredentialVerifier.verify("pass word ", second.salt, second.hash))
        assertFalse(OfflineCredentialVerifier.verify("pass word", first.salt, first.hash))
        assertFalse(OfflineCredentialVerifier.verify("pass word ", second.salt, first.hash))
        assertFalse(OfflineCredentialVerifier.verify("pass word ", "not base64!", first.hash))
    }

    @Test
    fun accessTokenIsAvailableRotatedRetriedOrRequiresSignIn() = runBlocking {
        // Logs in against the backend fixture to get a real token pair.
        val login = ApiClient.api.login(LoginRequest("amina", "Amina#2024", "device-1", "Test")).body()!!
        val session = SessionManager(app).save(login.token!!, login.refresh_token!!)
        val repository = AuthenticationRepository(session)
        // While an access token is stored, a plain call and a forced call naming a stale token
        // both return AVAILABLE and leave the tokens alone. Only a forced call naming the current
        // token rotates both.
        assertEquals(AVAILABLE, repository.ensureAccessToken())
        assertEquals(AVAILABLE, repository.ensureAccessToken(true, "an older token"))
        assertEquals(login.token, session.token())
        assertEquals(AVAILABLE, repository.ensureAccessToken(true, login.token))
        val rotated = session.refreshToken()!!
        assertNotEquals(login.token, session.token())
        assertNotEquals(login.refresh_token, rotated)
        // Rotation leaves exactly one active server session for the user.
        assertEquals(1, backend.activeSessions("amina"))

        // With no access token, the base URL points at a port that was bound and then released, so
        // nothing listens there. The refresh fails at the network level: the result is RETRY, and
        // both the refresh token and the authentication flag are kept.
        session.clearAccessToken()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api/v2/")
        assertEquals(RETRY, repository.ensureAccessToken())
        assertEquals(rotated, session.refreshToken())
        assertFalse(session.serverAuthenticationPending())

        // Back on the real backend, the original refresh token was already rotated away and is
        // refused. The result is AUTH_REQUIRED, the refresh token is dropped and the session is
        // flagged.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        session.saveRefreshedCredentials("", login.refresh_token!!)
        assertEquals(AUTH_REQUIRED, repository.ensureAccessToken())
        assertNull(session.refreshToken())
        assertTrue(session.serverAuthenticationPending())
        // With neither token stored, a new repository also returns AUTH_REQUIRED. None of these
        // failures changed the server's session count.
        session.saveRefreshedCredentials("", "")
        assertEquals(AUTH_REQUIRED, AuthenticationRepository(session).ensureAccessToken())
        assertEquals(1, backend.activeSessions("amina"))
    }

    @Test
    fun refreshAnsweredAfterTheCallerIsCancelledIsStillStored() = runBlocking {
        val login = ApiClient.api.login(LoginRequest("amina", "Amina#2024", "device-1", "Test")).body()!!
        val session = SessionManager(app).save(login.token!!, login.refresh_token!!)
        // The caller's steps run only when the test takes them from this queue.
        val steps = LinkedBlockingQueue<Runnable>()
        // Each start or resumption of the coroutine becomes one Runnable in the queue, and it runs
        // only when the test calls run.
        val caller = CoroutineScope(Executor { steps.put(it) }.asCoroutineDispatcher()).launch {
            AuthenticationRepository(session).ensureAccessToken(true, login.token)
        }
        // The first step starts the forced refresh. The poll then waits up to 15 seconds for the
        // resumption after the server's reply. Cancelling before running that step checks that the
        // reply is still stored after the caller is gone.
        steps.take().run()
        val answered = steps.poll(15, TimeUnit.SECONDS)!!
        caller.cancel()
        answered.run()
        // Drains the remaining steps until the job completes, so the assertions see everything the
        // cancelled coroutine persisted.
        while (!caller.isCompleted) steps.poll(15, TimeUnit.SECONDS)!!.run()
        assertNotEquals(login.token, session.token())
        assertNotEquals(login.refresh_token, session.refreshToken())
        // The stored pair is current on the server, because a forced refresh with it succeeds.
        assertEquals(AVAILABLE, AuthenticationRepository(session).ensureAccessToken(true, session.token()))
        assertFalse(session.serverAuthenticationPending())
    }

    @Test
    fun joinContractTrimsInputsAndAcceptsOnlyCompleteSessions() {
        // request trims the username and mobile, including the newline, but passes the device name
        // through unchanged.
        assertEquals(
            JoinRequestCodeRequest("amina", "0712345601", "device-1", " Pixel "),
            JoinFlowContract.request(" amina ", " 0712345601\n", "device-1", " Pixel ")
        )
        // verification trims the username, mobile and code.
        val verification = JoinFlowContract.verification(" amina", "0712345601 ", " 123456 ", "device-1", "Pixel")
        assertEquals(listOf("amina", "0712345601", "123456"), listOf(verification.username, verification.mobile, verification.code))
        val rep = SalesRepDto(11, "amina", "Amina Wanjiru")
        val business = BusinessDto(1, "Lakeside Provisions Ltd", "KES")
        val complete = JoinResponse(true, token = "at", refresh_token = "rt", sales_rep = rep, business = business)
        assertEquals(JoinSessionPayload("at", "rt", rep, business), JoinFlowContract.session(complete))
        // session returns null for a null response, for ok false, a blank token, a null refresh
        // token, or a missing rep or business.
        listOf(null, complete.copy(ok = false), complete.copy(token = " "), complete.copy(refresh_token = null),
            complete.copy(sales_rep = null), complete.copy(business = null)).forEach { assertNull(JoinFlowContract.session(it)) }
        // error uses a non-blank error first, then a non-blank message, then the fallback. The
        // fallback also covers a null response.
        assertEquals("error", JoinFlowContract.error(JoinResponse(false, message = "message", error = "error"), "fallback"))
        assertEquals("message", JoinFlowContract.error(JoinResponse(false, message = "message", error = " "), "fallback"))
        assertEquals("fallback", JoinFlowContract.error(JoinResponse(false, message = ""), "fallback"))
        assertEquals("fallback", JoinFlowContract.error(null, "fallback"))
    }

    @Test
    fun deviceNameJoinsMakerAndModelOnceWithinTwoHundredCharacters() {
        // name trims the model and omits the maker when the model already starts with it, ignoring
        // case. It caps the result at 200 characters: "Acme " takes 5, leaving 195 of the
        // 300-character model. A blank maker yields the model alone.
        ShadowBuild.setManufacturer("Acme")
        ShadowBuild.setModel(" acme X1 ")
        assertEquals("acme X1", DeviceIdentity.name())
        ShadowBuild.setModel("Phone 7")
        assertEquals("Acme Phone 7", DeviceIdentity.name())
        ShadowBuild.setModel("x".repeat(300))
        assertEquals("Acme " + "x".repeat(195), DeviceIdentity.name())
        ShadowBuild.setManufacturer(" ")
        ShadowBuild.setModel("Phone 7")
        assertEquals("Phone 7", DeviceIdentity.name())
    }
}
