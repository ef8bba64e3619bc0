/*
 * Runs a two-step join flow. The details step collects a username and mobile number and asks the
 * server for a verification code. The verification step sends that code back with the same details
 * and the device identity. Both requests go through send, which shows progress, disables the
 * action buttons and turns any reply, including an error body, into a JoinResponse. A verified
 * reply becomes a saved session, after which the screen opens InitialSyncActivity and closes
 * itself.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.galtatix.ordermanager.databinding.ActivityJoinBusinessBinding
import com.galtatix.ordermanager.network.ApiClient
import com.galtatix.ordermanager.network.JoinFlowContract
import com.galtatix.ordermanager.network.JoinResponse
import com.galtatix.ordermanager.session.SessionManager
import com.google.gson.Gson
import kotlinx.coroutines.launch
import retrofit2.Response

class JoinBusinessActivity : AppCompatActivity() {
    private lateinit var binding: ActivityJoinBusinessBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJoinBusinessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)
        // The screen opens on the details step each time onCreate runs, including after the
        // activity is recreated.
        showVerificationStep(false)

        binding.backButton.setOnClickListener { finish() }
        binding.continueButton.setOnClickListener { requestCode() }
        // Resend runs the same request as Continue, so it reads and checks the username and mobile
        // fields again.
        binding.resendButton.setOnClickListener { requestCode() }
        binding.verifyButton.setOnClickListener { verifyCode() }
        binding.changeDetailsButton.setOnClickListener { showVerificationStep(false) }
    }

    private fun requestCode() {
        val username = binding.usernameInput.text?.toString().orEmpty().trim()
        val mobile = binding.mobileInput.text?.toString().orEmpty().trim()
        // Both fields are checked before returning, so each blank one shows its own error at once.
        binding.usernameLayout.error = if (username.isBlank()) getString(R.string.username_required) else null
        binding.mobileLayout.error = if (mobile.isBlank()) "Mobile number is required" else null
        if (username.isBlank() || mobile.isBlank()) return
        send({ ApiClient.api.requestJoinCode(JoinFlowContract.request(username, mobile, DeviceIdentity.id(this), DeviceIdentity.name())) }) { response ->
            if (response?.ok == true) {
                // The server's message becomes the explanation on the verification step, and a
                // null message leaves it empty.
                binding.verificationExplanation.text = response.message.orEmpty()
                showVerificationStep(true)
            } else {
                showError(JoinFlowContract.error(response, "Unable to send a verification code."))
            }
        }
    }

    private fun verifyCode() {
        val code = binding.codeInput.text?.toString().orEmpty().trim()
        binding.codeLayout.error = if (code.isBlank()) "Verification code is required" else null
        if (code.isBlank()) return
        // Username and mobile are read again from the details fields, here without trimming.
        val username = binding.usernameInput.text?.toString().orEmpty()
        val mobile = binding.mobileInput.text?.toString().orEmpty()
        send({ ApiClient.api.verifyJoinCode(JoinFlowContract.verification(username, mobile, code, DeviceIdentity.id(this), DeviceIdentity.name())) }) { response ->
            val session = JoinFlowContract.session(response)
                ?: return@send showError(JoinFlowContract.error(response, "Unable to verify the code."))
            // saveSignedInSession suspends, which onResult allows because send runs it inside its
            // coroutine; "join" names this caller for logging and recovery.
            saveSignedInSession(SessionManager(this), session.accessToken, session.refreshToken, session.salesRep, session.business, "join")
            startActivity(Intent(this, InitialSyncActivity::class.java))
            finish()
        }
    }

    /**
     * Error bodies are read as a JoinResponse so the server's error reaches JoinFlowContract.error;
     * a request that fails outright shows the network message.
     */
    private fun send(call: suspend () -> Response<JoinResponse>, onResult: suspend (JoinResponse?) -> Unit) {
        // Any previous error is hidden before each new request.
        binding.resultMessage.isVisible = false
        setLoading(true)
        lifecycleScope.launch {
            try {
                // Any exception from the call becomes null, which shows the network message
                // instead of reaching onResult.
                val response = try { call() } catch (e: Exception) { null }
                if (response == null) {
                    showError(JoinFlowContract.NETWORK_ERROR_MESSAGE)
                } else {
                    // Retrofit gives no body for a non-2xx reply, so the error body is parsed
                    // instead. Missing or unreadable JSON gives null, which the callers treat as a
                    // failure.
                    onResult(response.body() ?: try {
                        Gson().fromJson(response.errorBody()?.string(), JoinResponse::class.java)
                    } catch (e: Exception) { null })
                }
            } finally {
                // finally turns loading off even when onResult throws or the coroutine is
                // cancelled.
                setLoading(false)
            }
        }
    }

    private fun showVerificationStep(show: Boolean) {
        binding.detailsStep.isVisible = !show
        binding.verificationStep.isVisible = show
    }

    /**
     * While a request runs, every action button except Back is disabled, so a second request
     * cannot start on top of the first.
     */
    private fun setLoading(loading: Boolean) {
        binding.joinProgress.isVisible = loading
        listOf(binding.continueButton, binding.verifyButton, binding.resendButton, binding.changeDetailsButton)
            .forEach { it.isEnabled = !loading }
    }

    private fun showError(message: String) {
        binding.resultMessage.text = message
        binding.resultMessage.isVisible = true
    }
}
