/*
 * Shows the signed-in sales rep's profile, read once from SessionManager in onCreate and not
 * refreshed afterwards. The display name falls back to the username when the rep name is blank,
 * and the same value feeds the avatar initials, the header and the Full Name row. Optional rows
 * for the two emails are hidden when their value is blank, while the other rows always show.
 */
package com.galtatix.ordermanager

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.galtatix.ordermanager.databinding.ActivityMyProfileBinding
import com.galtatix.ordermanager.databinding.ItemProfileDetailBinding
import com.galtatix.ordermanager.session.SessionManager

class MyProfileActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMyProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureSystemBars(this, binding.root)
        val sessionManager = SessionManager(this)
        // The same fallback name feeds the avatar, the header and the Full Name row, so they
        // always agree.
        val fullName = sessionManager.salesRepName().ifBlank { sessionManager.username() }
        val username = sessionManager.username()
        val businessName = sessionManager.businessName()
        binding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.profileAvatar.text = initials(fullName)
        binding.profileName.text = fullName
        binding.profileUsername.text = if (username.isBlank()) "" else "@$username"
        binding.profileBusiness.text = businessName
        bindRow(binding.fullNameRow, "Full Name", fullName)
        bindRow(binding.usernameRow, "Username", username)
        bindOptionalRow(binding.emailRow, "Email", sessionManager.salesRepEmail())
        bindRow(binding.roleRow, "Role", "Sales Representative")
        bindRow(binding.businessNameRow, "Business Name", businessName)
        bindOptionalRow(binding.businessEmailRow, "Business Contact Email", sessionManager.businessEmail())
    }

    private fun bindRow(row: ItemProfileDetailBinding, label: String, value: String) {
        row.detailLabel.text = label
        row.detailValue.text = value
    }

    private fun bindOptionalRow(row: ItemProfileDetailBinding, label: String, value: String) {
        // Visibility is set before binding, so a blank email leaves the row hidden rather than
        // empty.
        row.root.isVisible = value.isNotBlank()
        bindRow(row, label, value)
    }

    /**
     * Takes the first letter of the first two words: " jane  doe smith " gives "JD", and a blank
     * name gives "SR".
     */
    private fun initials(name: String): String {
        return name.trim()
            .split(Regex("\\s+"))
            .filter { it.isNotBlank() }
            .take(2)
            .joinToString("") { it.take(1).uppercase() }
            .ifBlank { "SR" }
    }
}
