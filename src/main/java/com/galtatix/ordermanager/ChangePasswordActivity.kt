/*
 * Runs the screen where a signed-in user changes their password. A tap validates the three fields
 * locally and checks connectivity. It then starts a coroutine that first makes sure a usable
 * access token exists, signing in again with the typed current password if the repository asks for
 * it. It then calls the change-password endpoint, retrying once after a 401. The requestRunning
 * flag and setLoading keep a second submit from starting while one is in flight. Every attempt
 * that passes validation ends with the password fields cleared, and a success also stores the new
 * password as the offline credential.
 */
package com.galtatix.ordermanager

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.galtatix.ordermanager.data.AccessTokenResult
import com.galtatix.ordermanager.data.AuthenticationRepository
import com.galtatix.ordermanager.databinding.ActivityChangePasswordBinding
import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.network.ChangePasswordRequest
import com.galtatix.ordermanager.network.ChangePasswordResponse
import com.galtatix.ordermanager.network.LoginRequest
import com.galtatix.ordermanager.session.SessionManager
import com.google.gson.Gson
import kotlinx.coroutines.launch

class ChangePasswordActivity : AppCompatActivity() {
    private lateinit var binding: ActivityChangePasswordBinding
    private lateinit var session: SessionManager
    private lateinit var authentication: AuthenticationRepository
    /**
     * Set just before the coroutine starts and reset in its finally block, so a tap during a
     * request only re-runs validation.
     */
    private var requestRunning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)
        session = SessionManager(this)
        authentication = AuthenticationRepository(session)

        binding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.changePasswordButton.setOnClickListener { validateAndSubmit() }
    }

    /**
     * All three checks run before returning, so every failing field shows its error at once; for
     * example, a blank current password and a 5-character new one mark two layouts.
     */
    private fun validateAndSubmit() {
        clearErrors()
        val current = binding.currentPasswordInput.text?.toString().orEmpty()
        val new = binding.newPasswordInput.text?.toString().orEmpty()
        val confirm = binding.confirmPasswordInput.text?.toString().orEmpty()
        var valid = true

        if (current.isBlank()) { binding.currentPasswordLayout.error = "Enter your current password."; valid = false }
        if (new.length < 8) { binding.newPasswordLayout.error = "Use at least 8 characters."; valid = false }
        if (confirm != new) { binding.confirmPasswordLayout.error = "Passwords do not match."; valid = false }
        // Checked after validation so field errors still appear even while a request is running.
        if (!valid || requestRunning) return

        if (!isOnline()) {
            clearPasswordFields()
            showMessage("Internet connection is required to change your password.", false)
            return
        }

        requestRunning = true
        setLoading(true)
        lifecycleScope.launch {
            try {
                val initialResult = ensureAuthenticated(current)
                if (initialResult != PasswordAuthenticationResult.AVAILABLE) {
                    showAuthenticationError(initialResult)
                    return@launch
                }
                // Read only after ensureAuthenticated, because a refresh or re-login may have just
                // saved a different token.
                val token = session.token().orEmpty()
                var response = ApiClient.api.changePassword("Bearer $token", ChangePasswordRequest(current, new))
                // A rejected token is refreshed (or re-authenticated) once, then the request is retried
                if (response.code() == 401) {
                    // The second pass forces the refresh path and hands over the token that just
                    // got the 401; a second 401 after the retry is reported through parseError
                    // like any other failure.
                    val retryResult = ensureAuthenticated(current, forceRefresh = true, failedToken = token)
                    if (retryResult != PasswordAuthenticationResult.AVAILABLE) {
                        showAuthenticationError(retryResult)
                        return@launch
                    }
                    response = ApiClient.api.changePassword(
                        "Bearer ${session.token().orEmpty()}",
                        ChangePasswordRequest(current, new)
                    )
                }
                val body = response.body()
                if (response.isSuccessful && body?.ok == true) {
                    // Keeps the stored offline credential in step with the server, so a later
                    // offline sign-in expects the new password.
                    session.saveOfflineCredential(session.username(), new)
                    clearPasswordFields()
                    showMessage("Password changed successfully.", true)
                } else {
                    clearPasswordFields()
                    // errorBody is only read on this failure path; parseError prefers an error
                    // carried in the parsed body over the raw text.
                    showMessage(parseError(response.errorBody()?.string().orEmpty(), body), false)
                }
            } catch (_: Exception) {
                clearPasswordFields()
                showMessage("Internet connection is required to change your password.", false)
            } finally {
                requestRunning = false
                setLoading(false)
            }
        }
    }

    /**
     * Maps the repository's token result onto this screen's outcomes: RETRY becomes
     * NETWORK_UNAVAILABLE, and AUTH_REQUIRED triggers a login with the typed current password.
     */
    private suspend fun ensureAuthenticated(
        currentPassword: String,
        forceRefresh: Boolean = false,
        failedToken: String? = null
    ): PasswordAuthenticationResult = when (authentication.ensureAccessToken(forceRefresh, failedToken)) {
        AccessTokenResult.AVAILABLE -> PasswordAuthenticationResult.AVAILABLE
        AccessTokenResult.RETRY -> PasswordAuthenticationResult.NETWORK_UNAVAILABLE
        AccessTokenResult.AUTH_REQUIRED -> reauthenticateWithCurrentPassword(currentPassword)
    }

    /**
     * Needs a stored username and device id. The new session is kept only if the login names the
     * same user (case-insensitively) and the same business id as the current session, so this step
     * cannot switch accounts.
     */
    private suspend fun reauthenticateWithCurrentPassword(
        currentPassword: String
    ): PasswordAuthenticationResult {
        val username = session.username()
        val deviceId = session.deviceId()
        if (username.isBlank() || deviceId.isBlank()) return PasswordAuthenticationResult.AUTH_REQUIRED
        val response = try {
            ApiClient.api.login(LoginRequest(username, currentPassword, deviceId, getDeviceName()))
        } catch (_: Exception) {
            return PasswordAuthenticationResult.NETWORK_UNAVAILABLE
        }
        try {
            val body = response.body(); val rep = body?.sales_rep
            val business = body?.business
            val token = body?.token
            val refreshToken = body?.refresh_token
            if (response.isSuccessful && body?.ok == true && rep != null && business != null &&
                !token.isNullOrBlank() && !refreshToken.isNullOrBlank() &&
                rep.username.equals(username, true) && business.id == session.businessId()
            ) {
                session.saveSession(
                    token, refreshToken, deviceId,
                    rep.username, rep.id, rep.name, rep.email,
                    business.id, business.name, business.currency,
                    business.email,
                    business.can_create_customers_android
                )
                return PasswordAuthenticationResult.AVAILABLE
            }
            // A 401 from login is read as a wrong current password; any other rejection, such as a
            // 200 naming a different user, becomes AUTH_REQUIRED.
            return if (response.code() == 401) {
                PasswordAuthenticationResult.WRONG_CURRENT_PASSWORD
            } else {
                PasswordAuthenticationResult.AUTH_REQUIRED
            }
        } catch (_: Exception) {
            return PasswordAuthenticationResult.NETWORK_UNAVAILABLE
        }
    }

    private fun showAuthenticationError(result: PasswordAuthenticationResult) {
        clearPasswordFields()
        val message = when (result) {
            PasswordAuthenticationResult.WRONG_CURRENT_PASSWORD -> "Current password is incorrect."
            PasswordAuthenticationResult.AUTH_REQUIRED -> "Online sign-in is required before changing your password."
            PasswordAuthenticationResult.NETWORK_UNAVAILABLE ->
                "Internet connection is required to change your password."
            // AVAILABLE shows nothing, although the fields above have already been cleared.
            PasswordAuthenticationResult.AVAILABLE -> return
        }
        showMessage(message, false)
    }

    /**
     * Tries three sources in order: the parsed body's error, then the raw error text parsed as the
     * same response type, then a fixed fallback. Raw text {"error":"Too short"} yields "Too
     * short", while text that is not valid JSON throws and falls back.
     */
    private fun parseError(raw: String, body: ChangePasswordResponse?): String {
        body?.error?.takeIf { it.isNotBlank() }?.let { return it }
        if (raw.isBlank()) return "Unable to change your password."
        return try { Gson().fromJson(raw, ChangePasswordResponse::class.java).error ?: "Unable to change your password." } catch (_: Exception) { "Unable to change your password." }
    }

    private fun clearErrors() {
        binding.currentPasswordLayout.error = null
        binding.newPasswordLayout.error = null
        binding.confirmPasswordLayout.error = null
        // Also hides the previous result message, so a new attempt starts without stale feedback.
        binding.resultMessage.visibility = View.GONE
    }

    private fun clearPasswordFields() {
        binding.currentPasswordInput.text?.clear()
        binding.newPasswordInput.text?.clear()
        binding.confirmPasswordInput.text?.clear()
    }

    /**
     * Disables the inputs and the button together so nothing can be edited or resubmitted
     * mid-request.
     */
    private fun setLoading(loading: Boolean) {
        binding.currentPasswordInput.isEnabled = !loading
        binding.newPasswordInput.isEnabled = !loading
        binding.confirmPasswordInput.isEnabled = !loading
        binding.changePasswordButton.isEnabled = !loading
        binding.changePasswordButton.text = if (loading) "Changing..." else "Change Password"
    }

    private fun showMessage(message: String, success: Boolean) {
        binding.resultMessage.text = message
        // Success and failure share one message view and differ only in colour.
        binding.resultMessage.setTextColor(getColor(if (success) R.color.brand_blue_dark else R.color.error))
        binding.resultMessage.visibility = View.VISIBLE
    }

    /**
     * Requires both INTERNET and VALIDATED, so a network the system has not confirmed as reaching
     * the internet counts as offline.
     */
    private fun isOnline(): Boolean {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork ?: return false
        val nc = manager.getNetworkCapabilities(network) ?: return false
        return nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    /**
     * Prefixes the manufacturer only when the model does not already start with it; manufacturer
     * "Maker" with model "Phone 7" gives "Maker Phone 7", with model "maker Phone 7" gives "maker
     * Phone 7", and the result is cut to 200 characters.
     */
    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER.orEmpty().trim()
        val model = Build.MODEL.orEmpty().trim()
        return (if (manufacturer.isNotBlank() && !model.startsWith(manufacturer, true)) "$manufacturer $model" else model).take(200)
    }

    /**
     * Outcomes of the authentication step, each mapped to a user message by
     * showAuthenticationError except AVAILABLE.
     */
    private enum class PasswordAuthenticationResult {
        AVAILABLE,
        WRONG_CURRENT_PASSWORD,
        NETWORK_UNAVAILABLE,
        AUTH_REQUIRED
    }
}
