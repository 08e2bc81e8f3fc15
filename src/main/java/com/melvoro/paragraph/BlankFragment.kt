/*
 * Shows one article: the title goes in a TextView and the HTML body in a WebView. The article can
 * be read aloud in UK or US English, the speech can be stopped, and the text can be shared to
 * another app. The back button closes the host activity. Title and body travel in the arguments
 * bundle and are read back in onCreateView. The TextToSpeech engine is created there and shut down
 * in onDestroy. Speech and sharing both pass the body through removeHtmlTag first.
 */
package com.melvoro.paragraph

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.util.Locale

class BlankFragment(
    private var title: String = "",
    private var details: String = ""
) : Fragment() {

    init {
        // The system re-creates a fragment through its no-argument constructor and hands it back
        // these arguments, so the page keeps its title and body after rotation.
        arguments = Bundle().apply { putString("title", title); putString("details", details) }
    }

    private var backButton: ImageView? = null
    private var ukLayout: LinearLayout? = null
    private var usLayout: LinearLayout? = null
    private var stopLayout: LinearLayout? = null
    private var shareLayout: LinearLayout? = null
    private var stopImg: ImageView? = null
    private var ukImg: ImageView? = null
    private var usImg: ImageView? = null
    /**
     * Starts at 0 and is set to 1 on the first tap of the UK layout; the handler speaks only while
     * it is 0.
     */
    private var flagUk = 0            // for uk speech
    private var flagUs = 0            // for us speech
    lateinit var tts: TextToSpeech
    private var mTitle: TextView? = null
    private var mWebView: WebView? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Reads from arguments rather than the constructor values, which are empty on an instance
        // the system re-creates.
        title = requireArguments().getString("title", "")
        details = requireArguments().getString("details", "")
        val view = inflater.inflate(R.layout.fragment_blank, container, false)
        backButton = view.findViewById(R.id.backButtonId)
        ukLayout = view.findViewById(R.id.uKLinearLayoutId)
        usLayout = view.findViewById(R.id.uSLinearLayoutId)
        stopLayout = view.findViewById(R.id.stopLinearLayoutId)
        shareLayout = view.findViewById(R.id.shareLinearLayoutId)
        stopImg = view.findViewById(R.id.stopIvId)
        ukImg = view.findViewById(R.id.ukIvId)
        usImg = view.findViewById(R.id.usIvId)
        // A new engine is made each time the view is built; the listener ignores the init status.
        tts = TextToSpeech(context, TextToSpeech.OnInitListener {})

        mTitle = view.findViewById(R.id.titleId)
        mTitle!!.text =title
        mWebView = view.findViewById(R.id.webViewId)

        val webSetting = mWebView!!.settings
        // With this on, any script inside details runs in the WebView.
        webSetting.javaScriptEnabled = true
        // The body is passed as a string, not as a URL, so details is rendered directly as UTF-8
        // HTML.
        mWebView!!.loadDataWithBaseURL("", details, "text/html;charset=utf-8", "utf-8", null)

        backButton!!.setOnClickListener {
            finishActivity()
        }

        ukLayout!!.setOnClickListener {

            if (flagUk == 0) {
                flagUk = 1
                // The language is set before each speak call; it is the only difference from the
                // US handler.
                tts.language = Locale.UK
                val text = removeHtmlTag(details)

                // When the body is only tags and &nbsp;, a fixed phrase is spoken instead of
                // silence.
                if (text != "") {
                    // QUEUE_FLUSH drops anything already being spoken, so tapping US during UK
                    // speech replaces it.
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null)
                }
                else {
                    tts.speak("Content not available", TextToSpeech.QUEUE_FLUSH, null)
                }

            }
        }

        usLayout!!.setOnClickListener {

            if (flagUs == 0) {
                flagUs = 1
                tts.language = Locale.US
                val text = removeHtmlTag(details)

                if (text != "") {
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null)
                }
                else {
                    tts.speak("Content not available", TextToSpeech.QUEUE_FLUSH, null)
                }

            }
        }
        stopLayout!!.setOnClickListener {
            // Halts the current utterance but keeps the engine, and leaves both flags unchanged.
            tts.stop()
        }

        shareLayout!!.setOnClickListener {
            shareIt()
        }

        return view
    }

    // remove html tag from string
    private fun removeHtmlTag(details: String): String {

        // The non-greedy .*? removes each tag on its own, so "<b>Hi</b> there" becomes "Hi there".
        // Because . does not match a newline, a tag split across lines is left in place.
        val first = details.replace("\\<.*?\\>".toRegex(), "")
        // &nbsp; is removed with no space left behind, so "a&nbsp;b" becomes "ab". Other entities
        // stay as written.
        return first.replace("&nbsp;".toRegex(), "")
    }

    // on destroy shut down speech
    override fun onDestroy() {
        super.onDestroy()
        // Assumes onCreateView has already assigned tts; this releases the engine.
        tts.shutdown()
    }

    // ================ Share to social media ===================================
    private fun shareIt() {
        // share text to social
        val sharingInt = Intent(Intent.ACTION_SEND)
        sharingInt.type = "text/plain"
        sharingInt.putExtra(Intent.EXTRA_SUBJECT, "Application")
        // The receiving app gets plain text without tags, under a fixed subject.
        sharingInt.putExtra(Intent.EXTRA_TEXT, removeHtmlTag(details))
        startActivity(Intent.createChooser(sharingInt, "Share via"))
    }

    // finish or exit from current activity method
    private fun finishActivity() {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.finish()
    }

    // bounce the view down into place
    private fun setAnimation(button: View) {
        val animator = ObjectAnimator.ofFloat(button, "translationY", -200f, 0f)
        animator.duration = 1500
        animator.interpolator = BounceInterpolator()
        animator.repeatCount = 0
        animator.start()
    }
}
