/*
 * Collects a name and a comment and checks that neither is blank. It then hands them to a mail app
 * through an ACTION_SEND chooser. The up arrow finishes the activity.
 */
package com.melvoro.paragraph

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class FeedbackActivity : AppCompatActivity() {
    lateinit var nameEt: EditText
    lateinit var emailEt: EditText
    lateinit var commentEt: EditText
    lateinit var sendBtn: Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        nameEt = findViewById(R.id.feedbackNameEtId)
        commentEt = findViewById(R.id.feedbackCommentEtId)
        sendBtn = findViewById(R.id.feedbackSendBtnId)

        sendBtn.setOnClickListener {
            val name = nameEt.text.toString()
            val comment = commentEt.text.toString()
            // The class's own isNullOrEmpty extension is chosen over the library one, so
            // whitespace-only input shows the toast. Non-short-circuit or evaluates both sides.
            if (name.isNullOrEmpty() or comment.isNullOrEmpty()) {
                Toast.makeText(applicationContext, "All the Fields are required!", Toast.LENGTH_SHORT).show()
            }
            else {
                sendEmail(name, comment)
            }
        }
    }


    /**
     * Builds the message body as "Name: " plus the name, a newline, then the comment, e.g. Sam and
     * "Nice" give "Name: Sam\nNice".
     */
    private fun sendEmail(name:String,coment:String){

        val emailIntent = Intent(Intent.ACTION_SEND)
        // EXTRA_EMAIL expects an array of recipient addresses, not a single string.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Name: "+name+"\n"+coment)
        // The message/rfc822 type marks the content as an email message for the chooser.
        emailIntent.type = "message/rfc822"
        startActivity(Intent.createChooser(emailIntent, "Send Email using:"))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up closes this screen and returns true to consume the click.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // blank after trimming counts as empty
    fun String?.isNullOrEmpty() = this == null || this.trim().isEmpty()
}
