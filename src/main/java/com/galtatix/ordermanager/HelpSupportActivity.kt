/*
 * Shows a help screen with a back action, a link that opens a fixed web address in whichever app
 * handles viewing it, and a business card filled from the name and email stored in SessionManager.
 * All setup runs once in onCreate and nothing is re-read later, so a profile change made while
 * this screen is open appears only after it is recreated.
 */
package com.galtatix.ordermanager

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galtatix.ordermanager.databinding.ActivityHelpSupportBinding
import com.galtatix.ordermanager.session.SessionManager

class HelpSupportActivity : AppCompatActivity() {
    private lateinit var binding: ActivityHelpSupportBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpSupportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)
        val session = SessionManager(this)
        // Trimming makes whitespace-only values count as blank in the visibility checks below.
        val businessName = session.businessName().trim()
        val businessEmail = session.businessEmail().trim()

        binding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.websiteLink.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ORDER_MANAGER_URL)))
        }
        // The title and card appear when either trimmed value has text. For example, name "  " and
        // email "a@b" keeps the card but hides the name row.
        val hasBusinessProfile = businessName.isNotBlank() || businessEmail.isNotBlank()
        binding.businessSectionTitle.visibility = if (hasBusinessProfile) View.VISIBLE else View.GONE
        binding.businessCard.visibility = if (hasBusinessProfile) View.VISIBLE else View.GONE
        binding.businessName.text = businessName
        binding.businessName.visibility = if (businessName.isBlank()) View.GONE else View.VISIBLE
        binding.businessEmail.text = businessEmail
        binding.businessEmail.visibility = if (businessEmail.isBlank()) View.GONE else View.VISIBLE
    }

    private companion object {
        const val ORDER_MANAGER_URL = "https://vendor.example/products/app"
    }
}
