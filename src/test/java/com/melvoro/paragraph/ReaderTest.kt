/*
 * Exercises the reader opened from MainActivity's grid. open taps a grid row and builds
 * WebViewActivity from the intent that tap started, page fetches the BlankFragment in the
 * ViewPager's current slot, and title reads its heading. The tests cover paging with the arrows
 * and back, a filtered list becoming the pager's content, speech in UK and US English, share from
 * both the reader bar and the page, and a reader rebuilt by recreation.
 */
package com.melvoro.paragraph

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.launchMain
import stubs.runLooper

@RunWith(RobolectricTestRunner::class)
class ReaderTest {

    /** Taps the article at index in the grid and opens the reader with the intent that the tap started. */
    private fun open(main: MainActivity, index: Int): WebViewActivity {
        main.findViewById<RecyclerView>(R.id.my_recycler_view).getChildAt(index).performClick()
        val reader = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        runLooper()
        return reader
    }

    private fun page(reader: WebViewActivity): BlankFragment {
        val pager = reader.findViewById<ViewPager>(R.id.pager)
        // For a position whose fragment already exists, instantiateItem on a
        // FragmentStatePagerAdapter returns that fragment, so this reads the page on screen rather
        // than making a new one.
        return (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, pager.currentItem) as BlankFragment
    }

    private fun title(reader: WebViewActivity) = page(reader).requireView().findViewById<TextView>(R.id.titleId).text.toString()

    private fun tap(reader: WebViewActivity, control: Int) {
        // Searched inside readerBarId because the page fragment has controls with the same ids;
        // this reaches the activity's copy, not the page's.
        reader.findViewById<View>(R.id.readerBarId).findViewById<View>(control).performClick()
        runLooper()
    }

    @Test
    fun aTapOpensTheReaderAtThatArticleAndArrowsAndBackStepThroughThePages() {
        val reader = open(launchMain(), 1)
        assertEquals("A Rainy Day", title(reader))
        val web = page(reader).requireView().findViewById<WebView>(R.id.webViewId)
        assertEquals("<p>On a rainy day the roads are wet and the children stay at home.</p>", shadowOf(web).lastLoadDataWithBaseURL.data)
        val right = reader.findViewById<View>(R.id.GoRightArrow)
        // Starting at index 1, the second right tap reaches the last of four pages, and the third
        // leaves it there, so the arrow stops at the end instead of wrapping.
        val shown = (1..3).map { right.performClick(); runLooper(); title(reader) }
        assertEquals(listOf("Our School Library", "The Village Market", "The Village Market"), shown)
        reader.findViewById<View>(R.id.GoLeftArrow).performClick()
        assertEquals("Our School Library", title(reader))
        // Back from Our School Library shows A Rainy Day and keeps the reader open; the next back,
        // on the page it was opened at, finishes it.
        reader.onBackPressed()
        assertEquals("A Rainy Day", title(reader))
        assertFalse(reader.isFinishing)
        reader.onBackPressed()
        assertTrue(reader.isFinishing)
    }

    @Test
    fun aSearchedListIsWhatTheReaderPagesAndItsBackButtonLeaves() {
        val main = launchMain()
        main.findViewById<EditText>(R.id.seachEtId).setText("library")
        runLooper()
        val reader = open(main, 0)
        // The tap shared the filtered one-item list, so the pager has exactly one page.
        assertEquals(listOf("Our School Library"), GlobalVar.gDataModel.map { it.caption })
        assertEquals(1, reader.findViewById<ViewPager>(R.id.pager).adapter!!.count)
        assertEquals("Our School Library", title(reader))
        tap(reader, R.id.backButtonId)
        assertTrue(reader.isFinishing)
    }

    @Test
    fun ukAndUsSpeakTheTextWithoutTagsAndStopStops() {
        val reader = open(launchMain(), 0)
        // Expected speech has the tags removed with nothing put in their place, which is why
        // summer. and Birds run together.
        val text = "The mango tree in our garden gives shade in summer.Birds sing in its branches."
        for ((control, locale) in listOf(R.id.uKLinearLayoutId to Locale.UK, R.id.uSLinearLayoutId to Locale.US)) {
            tap(reader, control)
            assertEquals(text, shadowOf(reader.tts).lastSpokenText)
            assertEquals(locale, shadowOf(reader.tts).currentLanguage)
        }
        // Captured before the stop tap so that the shutdown check applies to the engine that was
        // speaking.
        val speaking = reader.tts
        tap(reader, R.id.stopLinearLayoutId)
        assertTrue(shadowOf(speaking).isShutdown)

        val page = page(reader)
        // The page's own buttons differ from the reader bar's: stop only stops the page's engine,
        // which is not shut down and speaks again on the next round.
        for ((control, locale) in listOf(R.id.uKLinearLayoutId to Locale.UK, R.id.uSLinearLayoutId to Locale.US)) {
            page.requireView().findViewById<View>(control).performClick()
            assertEquals(text, shadowOf(page.tts).lastSpokenText)
            assertEquals(locale, shadowOf(page.tts).currentLanguage)
            assertFalse(shadowOf(page.tts).isStopped)
            page.requireView().findViewById<View>(R.id.stopLinearLayoutId).performClick()
            assertTrue(shadowOf(page.tts).isStopped)
            assertFalse(shadowOf(page.tts).isShutdown)
        }
    }

    @Test
    fun aRecreatedReaderShowsAndSharesThePageThatWasOnScreen() {
        val main = launchMain()
        main.findViewById<RecyclerView>(R.id.my_recycler_view).getChildAt(1).performClick()
        // The controller is kept so that recreate can rebuild the activity. The rebuilt reader
        // must still show index 2, the page the arrow moved to, and share that page's link.
        val controller = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        controller.get().findViewById<View>(R.id.GoRightArrow).performClick()
        runLooper()
        val reader = controller.recreate().get()
        runLooper()
        assertEquals("Our School Library", title(reader))
        tap(reader, R.id.shareLinearLayoutId)
        assertEquals("http://www.shared-articles.example/article/paragraph/103",
            shadowOf(reader).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aBodyOfOnlyTagsSpeaksContentNotAvailable() {
        // Index 3's body is only tags, so stripping leaves nothing, and both the reader bar and
        // the page speak the fallback phrase.
        val reader = open(launchMain(), 3)
        tap(reader, R.id.uKLinearLayoutId)
        assertEquals("Content not available", shadowOf(reader.tts).lastSpokenText)
        val page = page(reader)
        page.requireView().findViewById<View>(R.id.uSLinearLayoutId).performClick()
        assertEquals("Content not available", shadowOf(page.tts).lastSpokenText)
    }

    @Test
    fun shareSendsTheArticleLinkFromTheReaderAndTheTextFromThePage() {
        val reader = open(launchMain(), 2)
        reader.findViewById<View>(R.id.GoRightArrow).performClick()
        runLooper()
        // The reader bar's share sends a link for the current article, while the page's share
        // sends the article's text.
        tap(reader, R.id.shareLinearLayoutId)
        fun shared() = shadowOf(reader).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("http://www.shared-articles.example/article/paragraph/104", shared())
        reader.findViewById<View>(R.id.GoLeftArrow).performClick()
        runLooper()
        val page = page(reader).requireView()
        page.findViewById<View>(R.id.shareLinearLayoutId).performClick()
        assertEquals("Our school library has many books on science and stories.", shared())
        // The page's back button finishes the whole activity.
        page.findViewById<View>(R.id.backButtonId).performClick()
        assertTrue(reader.isFinishing)
    }
}
