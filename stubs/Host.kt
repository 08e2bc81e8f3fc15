// Stand-in for the Android host: starts MainActivity under Robolectric against the stub content
// server and runs the main looper as the device would. Host is the README's start: it prints the
// captions that the first screen lists.
package stubs

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvoro.paragraph.MainActivity
import com.melvoro.paragraph.R
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, 50 ms of device time at a time, until done() holds (5 s at most). */
fun runLooper(done: () -> Boolean = { true }) {
    for (i in 1..100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        Thread.sleep(50)
    }
}

/** Launches MainActivity as the launcher does and waits until its grid shows what it loaded. */
fun launchMain(): MainActivity {
    ContentServer.start()
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    runLooper { captions(main.findViewById(R.id.my_recycler_view)).isNotEmpty() }
    return main
}

/** The captions that the grid shows. */
fun captions(grid: RecyclerView): List<String> =
    (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.captionTvId).text.toString() }

@RunWith(RobolectricTestRunner::class)
class Host {
    @Test
    fun start() {
        captions(launchMain().findViewById(R.id.my_recycler_view)).forEach(::println)
    }
}
