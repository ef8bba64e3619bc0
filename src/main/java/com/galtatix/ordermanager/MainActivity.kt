/*
 * Sign-in screen that first routes a returning user from stored session state, and otherwise
 * checks typed credentials and logs in online or, failing that, offline. onCreate picks the route
 * before any listener is set, so the buttons only work when the user stays on this screen.
 * validateAndSignIn gates performLogin, which runs in lifecycleScope and falls back to
 * attemptOfflineLogin when there is no validated network or the request throws. A successful
 * online login stores the session plus an offline credential, and SessionManager checks later
 * offline attempts against that credential.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.galtatix.ordermanager.databinding.ActivityMainBinding
import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.network.LoginRequest
import com.galtatix.ordermanager.network.LoginResponse
import com.galtatix.ordermanager.session.SessionManager
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    /**
     * Both lateinit fields are set at the top of onCreate, before any other method here reads
     * them.
     */
    private lateinit var binding: ActivityMainBinding
    private lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)

        sessionManager = SessionManager(this)
        // Shows the business stored from an earlier sign-in, so a returning user can see which
        // account this device belongs to.
        showCachedBusinessIdentity()
        binding.usernameInput.setText(sessionManager.username())

        // Retry a server-side logout that is still pending from an earlier session.
        if (!sessionManager.pendingLogoutToken().isNullOrBlank() ||
            !sessionManager.pendingLogoutRefreshToken().isNullOrBlank()
        ) SessionRevocationScheduler.enqueue(this)

        // Only a user who has completed initial sync can proceed to Home. A logged-in
        // session without the sync cursor represents an interrupted first sync and
        // is resumed from Initial Sync.
        if (sessionManager.hasLocalSession() && sessionManager.hasSyncCursor()) {
            // NEW_TASK with CLEAR_TASK empties the back stack, so Back from Home cannot return to
            // the sign-in screen.
            startActivity(Intent(this, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            // finish and return keep the rest of onCreate from wiring listeners on an activity
            // that is closing.
            finish()
            return
        }

        // Reached when a token exists but the check above failed, for example when the sync cursor
        // is missing, so initial sync resumes instead of showing the form.
        if (!sessionManager.token().isNullOrBlank()) {
            startActivity(Intent(this, InitialSyncActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            finish()
            return
        }

        binding.signInButton.setOnClickListener { validateAndSignIn() }

        // Business registration is done on the website.
        binding.createBusinessButton.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://vendor.example/account/register/")
                )
            )
        }

        binding.joinBusinessButton.setOnClickListener {
            startActivity(Intent(this, JoinBusinessActivity::class.java))
        }
    }

    /**
     * Earlier errors are cleared first so stale messages do not linger, and both fields are
     * checked before returning so both errors can show at once; an empty username with password
     * "abc" shows only the username error and sends no request.
     */
    private fun validateAndSignIn() {
        binding.usernameLayout.error = null
        binding.passwordLayout.error = null
        binding.loginError.visibility = View.GONE

        val username = binding.usernameInput.text?.toString().orEmpty().trim()
        // Only the username is trimmed, so spaces inside or around a password are sent as typed,
        // though a password made only of spaces fails isBlank.
        val password = binding.passwordInput.text?.toString().orEmpty()

        var valid = true
        if (username.isBlank()) {
            binding.usernameLayout.error = getString(R.string.username_required)
            valid = false
        }
        if (password.isBlank()) {
            binding.passwordLayout.error = getString(R.string.password_required)
            valid = false
        }

        if (valid) performLogin(username, password)
    }

    private fun showCachedBusinessIdentity() {
        val name = sessionManager.businessName().trim()
        val email = sessionManager.businessEmail().trim()
        // The name alone controls the whole identity block, while a blank email hides just its own
        // row.
        binding.cachedBusinessIdentity.isVisible = name.isNotBlank()
        binding.cachedBusinessName.text = name
        binding.cachedBusinessEmail.text = email
        binding.cachedBusinessEmail.isVisible = email.isNotBlank()
    }

    private fun performLogin(username: String, password: String) {
        // Inputs are disabled before the coroutine starts, which blocks a second submit while a
        // login is in flight.
        setLoading(true)

        lifecycleScope.launch {
            if (!isOnline()) {
                attemptOfflineLogin(username, password)
                // This early return skips the finally block below, so loading has to be reset
                // here.
                setLoading(false)
                return@launch
            }

            try {
                // The inner catch covers the request and the session saving, while the outer
                // finally resets loading on every path, including after finish.
                try {
                    val request = LoginRequest(
                        username = username,
                        password = password,
                        device_id = getAndroidDeviceId(),
                        device_name = getDeviceName()
                    )

                    val response = ApiClient.api.login(request)

                    if (response.isSuccessful) {
                        val body = response.body()
                        val token = body?.token
                        val refreshToken = body?.refresh_token
                        val salesRep = body?.sales_rep
                        val business = body?.business

                        // All six conditions must hold; a body with ok true but no refresh_token
                        // still ends in the error branch, showing the body's error or the default
                        // text.
                        if (body != null && body.ok && !token.isNullOrBlank() && !refreshToken.isNullOrBlank() && salesRep != null && business != null) {
                            saveSignedInSession(sessionManager, token, refreshToken, salesRep, business, "online-login")
                            // The offline credential is keyed by the username the server returned,
                            // not the one typed.
                            sessionManager.saveOfflineCredential(salesRep.username, password)

                            binding.passwordInput.text?.clear()

                            startActivity(
                                Intent(this@MainActivity, InitialSyncActivity::class.java)
                            )
                            finish()
                        } else {
                            showError(body?.error ?: "Unable to sign in.")
                        }
                    } else {
                        showError(parseError(response.errorBody()?.string()))
                    }
                } catch (error: Exception) {
                    // The network may be up while the backend is unreachable; fall back to
                    // credentials previously verified on this device.
                    attemptOfflineLogin(username, password)
                }
            } finally {
                setLoading(false)
            }
        }
    }

    /**
     * Suspends because revocation work must be cancelled and awaited before the offline session
     * becomes active.
     */
    private suspend fun attemptOfflineLogin(username: String, password: String) {
        if (!sessionManager.canAuthenticateOffline(username, password)) {
            showError("Offline sign in is unavailable. Connect to the internet once to verify this account on this device.")
            return
        }

        // Stop pending revocation work before the offline session is activated.
        SessionRevocationScheduler.cancelAndAwait(this)
        // The returned flag only reaches the log, and sign-in goes ahead either way.
        val renewable = sessionManager.activateOfflineSession()
        android.util.Log.d(TAG, "offline login accepted; renewableCredentialRestored=$renewable")

        binding.passwordInput.text?.clear()

        startActivity(
            Intent(this, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        )
        finish()
    }

    private fun isOnline(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network or no capabilities both count as offline.
        val network = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(network) ?: return false

        // VALIDATED means the system has confirmed internet access on the network, so a connected
        // network that has not been validated still takes the offline path.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    /**
     * Reads the error body as a LoginResponse JSON; a blank body, malformed JSON or a missing
     * error field all give the generic message.
     */
    private fun parseError(raw: String?): String {
        if (raw.isNullOrBlank()) return "Unable to sign in."

        return try {
            val gson = com.google.gson.Gson()
            val response = gson.fromJson(raw, LoginResponse::class.java)
            response.error ?: "Unable to sign in."
        } catch (e: Exception) {
            "Unable to sign in."
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.signInButton.isEnabled = !loading
        binding.usernameInput.isEnabled = !loading
        binding.passwordInput.isEnabled = !loading
        // The loading text is a literal, while the idle label comes from resources.
        binding.signInButton.text = if (loading) "Signing In..." else getString(R.string.sign_in)
    }

    private fun showError(message: String) {
        binding.loginError.text = message
        binding.loginError.visibility = View.VISIBLE
    }

    private fun showLoginSuccess(salesRepName: String, businessName: String) {
        binding.loginError.text = "Signed in as $salesRepName • $businessName"
        binding.loginError.visibility = View.VISIBLE
    }

    /**
     * The device id and name are sent with each login request to identify this device.
     */
    private fun getAndroidDeviceId(): String = DeviceIdentity.id(this)

    private fun getDeviceName(): String = DeviceIdentity.name()

    /**
     * Tag for the log line written after an offline sign-in.
     */
    private companion object { const val TAG = "MainActivity" }
}
