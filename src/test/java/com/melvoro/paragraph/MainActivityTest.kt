package com.melvoro.paragraph

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.captions
import stubs.launchMain

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launchShowsTheServersArticlesInTwoColumnsAndHidesTheShimmer() {
        val main = launchMain()
        val grid = main.findViewById<RecyclerView>(R.id.my_recycler_view)
        assertEquals(listOf("My Favourite Tree", "A Rainy Day", "Our School Library", "The Village Market"), captions(grid))
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(View.GONE, main.findViewById<View>(R.id.shimmer_view_container).visibility)
    }
}
