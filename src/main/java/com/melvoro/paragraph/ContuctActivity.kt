/*
 * Contact screen with three social icons. Each icon opens a fixed web page through an ACTION_VIEW
 * intent. The action bar's up arrow closes the screen.
 */
package com.melvoro.paragraph

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

class ContuctActivity : AppCompatActivity() {
    private lateinit var facebookIv: ImageView
    private lateinit var twitterIv: ImageView
    private lateinit var youtubeIv: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contuct)
        // The arrow this shows is handled in onOptionsItemSelected as android.R.id.home.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Contact Us"

        facebookIv = findViewById(R.id.facebook_icon_Id)
        twitterIv = findViewById(R.id.Twiter_icon_Id)
        youtubeIv = findViewById(R.id.youtube_icon_Id)

        facebookIv.setOnClickListener {
            val url = "https://www.facebook.com/ExamplePage"
            openBrowser(url)
        }

        twitterIv.setOnClickListener {
            val url = "https://twitter.com/examplepage"
            openBrowser(url)
        }

        youtubeIv.setOnClickListener {
            val url = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"
            openBrowser(url)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            // Returning true marks the click as consumed; any other item goes to the superclass.
            return true
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * Uri.parse turns the string into the intent's data, so the system picks the app registered
     * for that link. startActivity throws ActivityNotFoundException when no app can handle it.
     */
    fun openBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        startActivity(intent)
    }
}
