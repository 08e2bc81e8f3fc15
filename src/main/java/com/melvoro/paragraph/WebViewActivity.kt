/*
 * Shows a swipeable pager of articles from GlobalVar.gDataModel, starting at the list index passed
 * in the "position" extra, and reads the current article aloud with TextToSpeech. The list index
 * of the page on screen is cPos plus the pager's current item, and the share, UK and US handlers
 * all use that sum. The intent must carry "count" and "position" as numeric strings. The tts field
 * is replaced by the stop handler and shut down on back and in onDestroy.
 */
package com.melvoro.paragraph

import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.getbase.floatingactionbutton.FloatingActionButton
import java.util.Locale

class WebViewActivity : FragmentActivity() {

    /**
     * Holds the "count" extra, which is the end of the range of list elements shown, not the
     * number of pages.
     */
    private var NUM_PAGES = 0
    private var pagerAdapter: PagerAdapter? = null
    private var mPager: ViewPager? = null

    private lateinit var btnRight: FloatingActionButton
    private lateinit var btnLeft: FloatingActionButton

    private var flagUk: Int = 0
    private var flagUs: Int = 0
    private var cPos: Int = 0

    private lateinit var backButton: ImageView
    private lateinit var shareButton: LinearLayout
    private lateinit var ukLinear: LinearLayout
    private lateinit var usLinear: LinearLayout
    private lateinit var stopLinear: LinearLayout
    lateinit var tts: TextToSpeech



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        backButton = findViewById(R.id.backButtonId)
        shareButton = findViewById(R.id.shareLinearLayoutId)
        ukLinear = findViewById(R.id.uKLinearLayoutId)
        usLinear = findViewById(R.id.uSLinearLayoutId)
        stopLinear= findViewById(R.id.stopLinearLayoutId)

        // Text Speech
        tts = TextToSpeech(this, TextToSpeech.OnInitListener { })

        // Shuts the speech engine down before finishing the activity.
        backButton.setOnClickListener(View.OnClickListener {
            tts.shutdown()
            finish()
        })

        shareButton.setOnClickListener(View.OnClickListener {
            // For example, with cPos 3 and page 2 on screen, element 5 is shared.
            val id = GlobalVar.gDataModel.get(cPos + mPager!!.currentItem).id
            shareIt(id)
        })

        ukLinear.setOnClickListener(View.OnClickListener {


            flagUk = 1
            tts.language = Locale.UK
            // QUEUE_FLUSH drops any queued speech so only this article plays, and an empty text
            // after stripping speaks the fallback phrase instead.
            val content = removeHtmlTag(removeHtmlTag(GlobalVar.gDataModel.get(cPos + mPager!!.currentItem).description))
            if (content != "") {
                tts.speak(content, TextToSpeech.QUEUE_FLUSH, null)
            } else
                tts.speak("Content not available", TextToSpeech.QUEUE_FLUSH, null)
        })

        usLinear.setOnClickListener(View.OnClickListener {

            flagUs = 1
            tts.language = Locale.US
            // Same as the UK handler except for the locale.
            val content = removeHtmlTag(removeHtmlTag(GlobalVar.gDataModel.get(cPos + mPager!!.currentItem).description))
            if (content != "") {
                tts.speak(content, TextToSpeech.QUEUE_FLUSH, null)
            } else
                tts.speak("Content not available", TextToSpeech.QUEUE_FLUSH, null)
        })

        stopLinear.setOnClickListener(View.OnClickListener {
            // A TextToSpeech instance cannot be used after shutdown, so a new one is made for
            // later UK or US taps.
            tts.shutdown()
            tts = TextToSpeech(this, TextToSpeech.OnInitListener { })
        })


        btnRight = findViewById(R.id.GoRightArrow)
        btnRight.setSize(FloatingActionButton.SIZE_MINI)
        btnRight.setIcon(R.drawable.goright)

        btnLeft = findViewById(R.id.GoLeftArrow)
        btnLeft.setSize(FloatingActionButton.SIZE_MINI)
        btnLeft.setIcon(R.drawable.goleft)


        val count = intent.getStringExtra("count")
        val cPosition = intent.getStringExtra("position")

        // Throws if "count" is missing or not a number.
        NUM_PAGES = Integer.valueOf(count!!)

        mPager = findViewById(R.id.pager)

        // cPos holds the index of the first page's element; the page on screen adds its own. It is
        // set here, as pages restored after rotation are not built again.
        cPos = cPosition!!.toInt()
        // The adapter gets the raw position string and parses it on each call.
        pagerAdapter = ScreenSlidePagerAdapter(supportFragmentManager, GlobalVar.gDataModel, cPosition)
        mPager!!.adapter = pagerAdapter

        btnRight.setOnClickListener {
            // ViewPager clamps out-of-range items, so taps at either end leave the page where it
            // is.
            mPager!!.setCurrentItem(mPager!!.currentItem + 1)
        }

        btnLeft.setOnClickListener {
            mPager!!.setCurrentItem(mPager!!.currentItem - 1)
        }


    }

    override fun onBackPressed() {
        // On the first page Back leaves the activity, and on any other page it moves one page
        // left.
        if (mPager!!.currentItem == 0) {
            super.onBackPressed()
            tts.shutdown()
        } else {
            mPager!!.currentItem = mPager!!.currentItem - 1
        }
    }

    private inner class ScreenSlidePagerAdapter(fm: FragmentManager,
                                                internal var dataModels: ArrayList<WelcomeElement>?,
                                                internal var cPosition: String) : FragmentStatePagerAdapter(fm) {

        /**
         * The pager also calls this for neighbouring pages it builds ahead, so speech stops on
         * those builds too.
         */
        override fun getItem(position: Int): Fragment {
            val  cPos1 = cPosition.toInt()
            val title = dataModels?.get(cPos1 + position)?.caption
            val details = dataModels?.get(cPos1 + position)?.description

            tts.stop()
            return BlankFragment(title ?: "", details ?: "")
        }

        override fun getCount(): Int {
            // For example, count 10 and position 3 give 7 pages, covering elements 3 to 9.
            return NUM_PAGES - Integer.parseInt(cPosition)
        }
    }

    /**
     * Drops every <...> tag (non-greedy, so "<b>Hi</b>&nbsp;" becomes "Hi") and every &nbsp;
     * entity.
     */
    private fun removeHtmlTag(details: String): String {
        val withoutTags = details.replace("\\<.*?\\>".toRegex(), "")
        return withoutTags.replace("&nbsp;".toRegex(), "")

    }

    /**
     * Sends the article id as a link through the system chooser, and removeHtmlTag leaves the link
     * unchanged unless the id contains tags or &nbsp;.
     */
    private fun shareIt(str: String) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        val shareBody = "http://www.shared-articles.example/article/paragraph/$str"
        val shareSub = "Application"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub)
        val sharebodytext = removeHtmlTag(shareBody)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharebodytext)
        startActivity(Intent.createChooser(sharingIntent, "Share via"))
    }

    /**
     * This can run after tts was already shut down by Back.
     */
    override fun onDestroy() {
        super.onDestroy()
        tts.shutdown()
    }

}
