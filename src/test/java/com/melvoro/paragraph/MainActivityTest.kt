/*
 * Drives MainActivity under Robolectric against the local content server. launchMain starts it and
 * waits until the grid is filled, runLooper advances the main looper, and captions reads the rows
 * currently laid out. The tests cover the two-column list and its loading shimmer, the load-error
 * toast, caption search, double back to exit, the drawer and its screens, and the Other apps
 * dialog. Most checks read the toast or the started intent through ShadowToast and
 * shadowOf(activity).nextStartedActivity.
 */
package com.melvoro.paragraph

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.ContentServer
import stubs.captions
import stubs.launchMain
import stubs.runLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Captions in the order the grid is expected to show them; several checks compare whole lists
     * against this one, so order matters.
     */
    private val all = listOf("My Favourite Tree", "A Rainy Day", "Our School Library", "The Village Market")

    @Test
    fun launchShowsTheServersArticlesInTwoColumnsAndHidesTheShimmer() {
        val main = launchMain()
        val grid = main.findViewById<RecyclerView>(R.id.my_recycler_view)
        // captions only reads attached child views, so this holds only while all four rows are
        // laid out at once.
        assertEquals(all, captions(grid))
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(View.GONE, main.findViewById<View>(R.id.shimmer_view_container).visibility)
    }

    @Test
    fun aRefusedConnectionOrAnErrorStatusHidesTheShimmerAndSaysTheListCouldNotLoad() {
        // Started here only to learn its address. The loop then overrides paragraph.server, and
        // the last line of the test restores it.
        ContentServer.start()
        val stub = System.getProperty("paragraph.server")
        // Nothing is expected to listen on port 1, so the first case fails at the connection. The
        // server has no context under missing/, so the second gets an HTTP error status. Both must
        // end in the same toast.
        for (server in listOf("http://127.0.0.1:1/", stub + "missing/")) {
            System.setProperty("paragraph.server", server)
            // Built directly rather than through launchMain, which would wait its full five
            // seconds for captions that never come.
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val shimmer = main.findViewById<View>(R.id.shimmer_view_container)
            runLooper { shimmer.visibility == View.GONE }
            assertEquals(View.GONE, shimmer.visibility)
            assertEquals("The paragraphs could not be loaded", ShadowToast.getTextOfLatestToast())
        }
        // Restored because system properties outlive this test in the same JVM.
        System.setProperty("paragraph.server", stub)
    }

    @Test
    fun searchFiltersByCaptionIgnoringCaseFromTypingTheKeyboardAndTheIcon() {
        val main = launchMain()
        val grid = main.findViewById<RecyclerView>(R.id.my_recycler_view)
        val box = main.findViewById<EditText>(R.id.seachEtId)
        val noData = main.findViewById<TextView>(R.id.noDataTvID)
        val home = main.findViewById<ImageView>(R.id.homeIvID)
        // Runs the looper before each read so the filtered rows are laid out before they are
        // counted.
        fun shown(): List<String> { runLooper(); return captions(grid) }

        box.setText("tree")
        assertEquals(listOf("My Favourite Tree"), shown())
        box.setText("nothing like it")
        assertEquals(View.GONE, grid.visibility)
        assertEquals(View.VISIBLE, noData.visibility)
        box.setText("")
        assertEquals(all, shown())
        assertEquals(View.GONE, noData.visibility)

        box.setText("RAINY")
        // Home shows all four again while the box keeps RAINY. The search icon, and later the
        // keyboard's search action, each apply the filter again.
        home.performClick()
        assertEquals(all, shown())
        main.findViewById<ImageView>(R.id.trackingSearchIvID).performClick()
        assertEquals(listOf("A Rainy Day"), shown())
        home.performClick()
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("A Rainy Day"), shown())
    }

    @Test
    fun backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        val main = launchMain()
        // The first back only toasts. After two seconds of device time have passed, the next back
        // counts as a first press again, and only the press right after it finishes the activity.
        main.onBackPressed()
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun drawerTogglesAndItsItemsOpenTheirScreensRateAndShare() {
        val main = launchMain()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        main.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // computeScroll is called in each wait so the drawer's slide is stepped forward. Closing
        // waits on isDrawerVisible, which stays true until the drawer has fully slid away.
        runLooper { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        main.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        runLooper { drawer.computeScroll(); !drawer.isDrawerVisible(GravityCompat.START) }
        assertFalse(drawer.isDrawerVisible(GravityCompat.START))

        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        val app = shadowOf(main)
        // nextStartedActivity also removes the intent from the queue, so each call sees only its
        // own item's intent.
        fun open(item: Int): Intent { menu.performIdentifierAction(item, 0); return app.nextStartedActivity }
        assertEquals(AboutUsActivity::class.java.name, open(R.id.nav_aboutuc).component!!.className)
        assertEquals(ContuctActivity::class.java.name, open(R.id.nav_contuctuss).component!!.className)
        assertEquals(FeedbackActivity::class.java.name, open(R.id.nav_feedback).component!!.className)
        assertEquals("market://details?id=com.melvoro.paragraph", open(R.id.nav_rating).dataString)
        val share = open(R.id.nav_share)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("Application Link : https://play.google.com/store/apps/details?id=com.melvoro.paragraph",
            share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // rating item takes its not-found path.
        shadowOf(main.application).checkActivities(true)
        menu.performIdentifierAction(R.id.nav_rating, 0)
        assertEquals("Impossible to find an application for the market", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun otherAppsListsSevenAppsFromTheIconAndTheDrawerOpensTheirStorePagesAndCloses() {
        val main = launchMain()
        // The same checks run twice: once for the dialog opened from the toolbar icon and once for
        // the one opened from the drawer item.
        for (open in listOf({ main.findViewById<ImageView>(R.id.moreAppsIvID).performClick() },
                { main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_apps, 0) })) {
            open()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            val list = dialog.findViewById<RecyclerView>(R.id.applistRecyler_id)
            runLooper()
            assertEquals(7, list.adapter!!.itemCount)
            val row = list.getChildAt(1)
            assertEquals("English Letter Writing", row.findViewById<TextView>(R.id.appNameTvId).text)
            assertEquals("All English letter for students", row.findViewById<TextView>(R.id.appTextTvId).text)
            assertEquals(R.drawable.letter_app_icon, shadowOf(row.findViewById<ImageView>(R.id.appIconIvId).drawable).createdFromResId)
            // The close text must dismiss the dialog so the second round starts from a fresh one.
            row.performClick()
            assertEquals("market://details?id=com.melvoro.letter", shadowOf(main).nextStartedActivity.dataString)
            dialog.findViewById<TextView>(R.id.close_tvId).performClick()
            assertFalse(dialog.isShowing)
        }
    }
}
