/*
 * Opens each side screen the way a user does: it fires the screen's drawer item on a launched
 * MainActivity and builds the activity from the intent that item started. Each test then checks
 * the screen's content and that the action bar's Up item finishes it. The contact icons must open
 * their three links in order, feedback must refuse incomplete input and then send an email wrapped
 * in a chooser, and about must show its text.
 */
package com.melvoro.paragraph

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import stubs.launchMain

@RunWith(RobolectricTestRunner::class)
class SideScreensTest {

    private fun <T : Activity> fromDrawer(item: Int, screen: Class<T>): T {
        val main = launchMain()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        // The screen starts from the drawer's own intent, so it receives whatever component and
        // extras the drawer gave it.
        return Robolectric.buildActivity(screen, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun assertUpCloses(screen: Activity) {
        screen.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun contactIconsOpenTheirLinksAndUpCloses() {
        val contact = fromDrawer(R.id.nav_contuctuss, ContuctActivity::class.java)
        // Each click's intent is popped before the next click, so the links list keeps icon order.
        val links = listOf(R.id.facebook_icon_Id, R.id.Twiter_icon_Id, R.id.youtube_icon_Id).map {
            contact.findViewById<View>(it).performClick()
            shadowOf(contact).nextStartedActivity.dataString
        }
        assertEquals(listOf("https://www.facebook.com/ExamplePage", "https://twitter.com/examplepage",
            "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"), links)
        assertUpCloses(contact)
    }

    @Test
    fun feedbackNeedsANameAndACommentThenSendsAnEmailAndUpCloses() {
        val feedback = fromDrawer(R.id.nav_feedback, FeedbackActivity::class.java)
        val name = feedback.findViewById<EditText>(R.id.feedbackNameEtId)
        val comment = feedback.findViewById<EditText>(R.id.feedbackCommentEtId)
        val send = feedback.findViewById<View>(R.id.feedbackSendBtnId)
        // An empty name, then a comment of only spaces, must both be refused, so blank text counts
        // as empty. The toast count grows by one each round, and no intent starts.
        for ((i, filled) in listOf("" to "Nice", "Ann" to "  ").withIndex()) {
            name.setText(filled.first)
            comment.setText(filled.second)
            send.performClick()
            assertEquals(i + 1, ShadowToast.shownToastCount())
            assertEquals("All the Fields are required!", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(feedback).nextStartedActivity)
        }
        // The name field still holds Ann from the second round, so only the comment needs filling.
        comment.setText("Nice")
        send.performClick()
        val chooser = shadowOf(feedback).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("feedback@mail.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body is a Name line followed by the comment, separated by a newline.
        assertEquals("Name: Ann\nNice", email.getStringExtra(Intent.EXTRA_TEXT))
        assertUpCloses(feedback)
    }

    @Test
    fun aboutOpensFromTheDrawerShowsItsTextAndUpCloses() {
        val about = fromDrawer(R.id.nav_aboutuc, AboutUsActivity::class.java)
        // The about text is expected to be the first child under the content frame.
        val text = about.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertTrue(text.text.startsWith("Paragraph: English paragraphs"))
        assertTrue(text.isShown)
        assertUpCloses(about)
    }
}
