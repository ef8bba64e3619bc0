/*
 * Drives order submission end to end. Drafts are queued through AppTest helpers, and the tests
 * wait until the stored draft carries the server reference the backend assigns, which rises by one
 * per submitted order. The first test shows which triggers start background submission: sign-in,
 * connectivity and opening a screen. The second shows that an expired access token is refreshed
 * during submission. The third calls OrderSubmissionRepository.submit directly and checks each
 * SubmissionResult, along with the local state and error text it leaves on the draft.
 */
package com.galtatix.ordermanager

import android.content.Context
import android.net.ConnectivityManager
import com.galtatix.ordermanager.data.DraftRepository
import com.galtatix.ordermanager.data.OrderSubmissionRepository
import com.galtatix.ordermanager.data.SubmissionResult
import com.galtatix.ordermanager.network.ProductDto
import com.galtatix.ordermanager.session.SessionManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BackgroundTest : AppTest() {
    /**
     * The expected server value 700.00 below equals the 2 here times 350.00.
     */
    private val tea = draftItem(201, "Tea", 2, "350.00", "12.50")

    /**
     * Polls for up to 30 seconds until the draft carries the given reference. This is how these
     * tests detect a finished background submission.
     */
    private fun waitSubmitted(draftId: Long, reference: String) =
        waitUntil(30_000) { storedDraft(draftId).serverReference == reference }

    @Test
    fun pendingOrdersWaitForSignInThenGoOnSignInConnectivityAndForeground() {
        // An order queued before any sign-in is held with a sign-in error instead of being sent.
        val beforeSignIn = queueOrder(tea)
        val main = launch(MainActivity::class.java)
        waitUntil { storedDraft(beforeSignIn).lastError == "Sign in online to sync this order." }
        type(main.get(), R.id.usernameInput, "amina")
        type(main.get(), R.id.passwordInput, "Amina#2024")
        click(main.get(), R.id.signInButton)
        // Signing in leads through the initial sync screen, after which the held order is
        // submitted.
        val sync = launch(InitialSyncActivity::class.java, nextActivity())
        nextActivity()
        waitSubmitted(beforeSignIn, "SO-000502")
        sync.pause().stop().destroy()
        main.pause().stop().destroy()

        val onConnectivity = queueOrder(tea)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Reports a network as available to every registered callback, which is enough to submit
        // the next order.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        waitSubmitted(onConnectivity, "SO-000503")

        val onForeground = queueOrder(tea)
        // Opening a screen submits the third order and also pulls catalogue changes: the product
        // put on the server here reaches the local database.
        backend.putProduct(ProductDto(401, 1, "Lemon Soda 330ml", "BEV-SOD-330", "", "80.00", "4.00", "50", ""))
        launch(MyOrdersActivity::class.java)
        waitSubmitted(onForeground, "SO-000504")
        waitUntil { runBlocking { database.syncDao().getProduct(401) } != null }
    }

    @Test
    fun expiredAccessTokenIsRefreshedDuringSubmission() {
        signIn()
        val session = SessionManager(app)
        val expired = session.token()
        // Expires the user's access tokens on the server. The submission still succeeds, and the
        // stored token changes during it.
        backend.expireAccessTokens("amina")
        val id = queueOrder(tea)
        OrderSyncScheduler.enqueue(app, id)
        waitSubmitted(id, "SO-000502")
        assertNotEquals(expired, session.token())
    }

    @Test
    fun submissionOutcomes() {
        signIn()
        val submissions = OrderSubmissionRepository(database, SessionManager(app))
        val dao = database.draftDao()
        // A saved draft that was never prepared is left alone: submit returns NOOP and the draft
        // stays DRAFT until prepareSubmission runs.
        val id = saveOrderDraft(tea, delivery = "2026-12-20")
        val refused = queueOrder(draftItem(201, "Tea", 0, "350.00"))
        runBlocking {
            assertEquals(SubmissionResult.NOOP, submissions.submit(id))
            assertEquals("DRAFT", storedDraft(id).localState)
            assertNotNull(DraftRepository(database).prepareSubmission(id))
            assertEquals(SubmissionResult.SUCCESS, submissions.submit(id))
            assertEquals(listOf("SUBMITTED", "SO-000502", "700.00"), with(storedDraft(id)) { listOf(localState, serverReference, serverValue) })
            // Resetting a submitted order to pending and submitting it again returns SUCCESS with
            // the same server reference.
            dao.markPendingRetry(id, "", 0)
            assertEquals(SubmissionResult.SUCCESS, submissions.submit(id))
            assertEquals(listOf("SUBMITTED", "SO-000502"), with(storedDraft(id)) { listOf(localState, serverReference) })

            // A line the backend refuses marks the draft FAILED and stores the server's message.
            assertEquals(SubmissionResult.FAILED, submissions.submit(refused))
            assertEquals(listOf("FAILED", "Invalid line for product 201."), with(storedDraft(refused)) { listOf(localState, lastError) })

            val queued = queueOrder(tea)
            // With the backend stopped the result is RETRY and the draft stays PENDING_SYNC. Once
            // authentication is flagged as required, the result becomes AUTH_REQUIRED with the
            // sign-in message, even while the server is still down.
            backend.stop()
            assertEquals(SubmissionResult.RETRY, submissions.submit(queued))
            assertEquals(listOf("PENDING_SYNC", "Network unavailable."), with(storedDraft(queued)) { listOf(localState, lastError) })
            SessionManager(app).markServerAuthenticationRequired()
            assertEquals(SubmissionResult.AUTH_REQUIRED, submissions.submit(queued))
            assertEquals(listOf("PENDING_SYNC", "Sign in online to sync this order."), with(storedDraft(queued)) { listOf(localState, lastError) })
        }
    }
}
