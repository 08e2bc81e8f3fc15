/*
 * Shows a two-column grid of paragraphs fetched once from the network at startup, filters it by
 * caption as the user searches, and hosts a navigation drawer with links to other screens, store
 * rating, sharing and a popup of related apps. The loaded items land in dataList. Searching
 * filters them into searchDataList, while the home icon or an emptied search box puts dataList
 * back in the grid. Every change of what is shown builds a fresh RecyclerViewAdapter instead of
 * changing the current one. A shimmer placeholder covers the grid until the request ends either
 * way, and leaving requires two back presses within two seconds.
 */
package com.melvoro.paragraph

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvoro.paragraph.Retrofit.RetrofitClass
import com.melvoro.paragraph.otherapp.AppDataModel
import com.melvoro.paragraph.otherapp.OtherAppRecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.navigation.NavigationView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class MainActivity : AppCompatActivity() {

    private lateinit var searchEditText: EditText
    private lateinit var homeImageView: ImageView
    private lateinit var searchImageView: ImageView
    private lateinit var recyclerview: RecyclerView
    private lateinit var recyclerViewAdapter:RecyclerViewAdapter
    /**
     * Full, unfiltered result of the single network load; it is the source for every search and
     * stays empty until that load succeeds.
     */
    var dataList=ArrayList<WelcomeElement>()
    /**
     * Assigned the very same list object as dataList in onResponse, so after loading both names
     * refer to one list, not a copy.
     */
    var dataList2=ArrayList<WelcomeElement>()
    /**
     * Holds the matches of the latest search and backs the grid while a search result is shown.
     */
    var searchDataList=ArrayList<WelcomeElement>()
    var viewDialog=ViewDialog(this)
     /**
      * True only during the two seconds after a first back press; onBackPressed reads it to decide
      * whether to exit.
      */
     var doubleBackToExitPressedOnce = false

    // navigation variable
    lateinit var mDrawerLayout: DrawerLayout
    private lateinit var mToggle: ActionBarDrawerToggle
    lateinit var mNavigationView: NavigationView

    // other apps
    var dialog: Dialog?=null
    private var customAdapter:OtherAppRecyclerView?=null

    /**
     * Placeholder animation shown over the grid while the paragraphs are loading.
     */
    lateinit var mShimmerViewContainer: ShimmerFrameLayout




    /**
     * Views are looked up before getdata runs, because the request's callbacks touch recyclerview
     * and the shimmer container.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mShimmerViewContainer =findViewById(R.id.shimmer_view_container)
        searchEditText=findViewById(R.id.seachEtId)
        searchImageView=findViewById(R.id.trackingSearchIvID)
        homeImageView=findViewById(R.id.homeIvID)
        recyclerview= findViewById(R.id.my_recycler_view)
        // Span count 2 lays items out in rows of two, so five paragraphs fill three rows with the
        // last one half full.
        val layoutManager=GridLayoutManager(this,2)


        recyclerview.layoutManager = layoutManager

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        mDrawerLayout=findViewById(R.id.drawer_layout)
        // The toggle listens to the drawer so its icon follows the drawer's open and closed state.
        mToggle= ActionBarDrawerToggle(this@MainActivity,mDrawerLayout,R.string.Open,R.string.Close)
        mDrawerLayout.addDrawerListener(mToggle)
        mToggle.toolbarNavigationClickListener = View.OnClickListener {
            mDrawerLayout.openDrawer(GravityCompat.START)
        }

        // pass the Open and Close toggle for the drawer layout listener
        // to toggle the button
        mToggle.syncState()
        // Starts the asynchronous load; the grid gets its first adapter only when the response
        // arrives.
        getdata()

        //search icon click by keyboard
        searchEditText.setOnEditorActionListener { v, actionId, event ->
            var handled = false
            // Only the keyboard's search action is consumed; any other action returns false so the
            // system handles it as usual.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                val value=searchEditText.text.toString()
                // Blank queries such as "   " are ignored and the grid keeps what it shows.
                if(!value.isNullOrBlank()) {
                    searchData(value)
                }
                handled = true
            }
            handled
        }
        //search icon click by text changing
        searchEditText.addTextChangedListener(object : TextWatcher {

            // Runs after every edit, so the grid filters live while typing. Clearing the box
            // restores the full list. A whitespace-only value matches neither branch and leaves
            // the grid unchanged.
            override fun afterTextChanged(s: Editable) {
                val value=searchEditText.text.toString()
                if(value.isEmpty()){
                    val noDataTvID=findViewById<TextView>(R.id.noDataTvID)
                    noDataTvID.visibility=View.GONE
                    recyclerview.visibility=View.VISIBLE
                    recyclerViewAdapter= RecyclerViewAdapter(dataList,this@MainActivity)
                    recyclerview.adapter=recyclerViewAdapter
                }
                else if(!value.isNullOrBlank()) {
                    searchData(value)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {

            }
        })
        //search icon click
        searchImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val searchValue=searchEditText.text.toString()
                if(!searchValue.isNullOrBlank()){
                    searchData(searchValue)
                }
            }
        })
        //home icon click listener
        homeImageView.setOnClickListener(object : View.OnClickListener {
            // Restores the full list and hides the no-data text, but leaves the search box text as
            // it is.
            override fun onClick(v: View?) {
                val noDataTvID=findViewById<TextView>(R.id.noDataTvID)
                noDataTvID.visibility=View.GONE
                recyclerview.visibility=View.VISIBLE
                recyclerViewAdapter= RecyclerViewAdapter(dataList,this@MainActivity)
                recyclerview.adapter=recyclerViewAdapter


            }
        })

        //navigation View
        mNavigationView=findViewById(R.id.nav_view)
        mNavigationView.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener{
            // The tapped item is marked checked before acting. Returning true reports the
            // selection as handled, even for an id that no branch matches.
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                val id=item.itemId
                item.isChecked=true
                when(id){
                    R.id.nav_aboutuc -> {
                        val intent= Intent(this@MainActivity,AboutUsActivity::class.java)
                        startActivity(intent)
                    }
                    R.id.nav_contuctuss -> {
                        val intent= Intent(this@MainActivity,ContuctActivity::class.java)
                        startActivity(intent)
                    }
                    R.id.nav_feedback -> {
                        val intent= Intent(this@MainActivity,FeedbackActivity::class.java)
                        startActivity(intent)
                    }
                    R.id.nav_rating -> rateApp()
                    R.id.nav_share -> shareApp()
                    R.id.nav_apps -> othersApp()
                }
                return true
            }
        })
        // Opens the same related-apps popup as the drawer's apps entry.
        val moreAppsImageView=findViewById<ImageView>(R.id.moreAppsIvID)
        moreAppsImageView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                othersApp()
            }
        })
    }
    /**
     * Retrofit's enqueue runs the request off the main thread and delivers onResponse or onFailure
     * on the main thread on Android, so the callbacks can touch views directly.
     */
    private fun getdata(){
        recyclerview.visibility=View.VISIBLE
        RetrofitClass().getClient().getPosts().enqueue(object : Callback<ArrayList<WelcomeElement>> {
            override fun onResponse(
                call: Call<ArrayList<WelcomeElement>>,
                response: Response<ArrayList<WelcomeElement>>) {
                // Appends to dataList, which holds the full unfiltered list that search and the
                // home icon return to. The load runs once, from onCreate.
                // An error status such as 404 or 500 has no body: it is handled as a failure.
                dataList.addAll(response.body() ?: return onFailure(call, HttpException(response)))
                dataList2=dataList
                recyclerViewAdapter= RecyclerViewAdapter(dataList,this@MainActivity)
                recyclerview.adapter=recyclerViewAdapter
                // Shares the loaded list by reference through GlobalVar.gData, so later changes to
                // dataList show there too.
                GlobalVar.gData=dataList
                // The shimmer placeholder is hidden once data has arrived, or in onFailure when none can.
                mShimmerViewContainer.stopShimmerAnimation()
                mShimmerViewContainer.visibility=View.GONE
            }

            // Reached on network or parsing errors, and from onResponse when an error status
            // leaves the body null.
            override fun onFailure(call: Call<ArrayList<WelcomeElement>>, t: Throwable) {
                mShimmerViewContainer.stopShimmerAnimation()
                mShimmerViewContainer.visibility=View.GONE
                Toast.makeText(this@MainActivity, "The paragraphs could not be loaded", Toast.LENGTH_LONG).show()
            }

        })

    }
/**
 * Matches by case-insensitive substring of each caption: the query "sun" becomes "SUN" and matches
 * "The Sunny Day", whose upper-cased form contains it. Results keep dataList's order. Before the
 * load finishes dataList is empty, so every search shows the no-data text.
 */
private fun searchData(value:String){
    // searchDataList is reused by every search, so it is emptied first. Without this, results from
    // earlier queries would pile up.
    searchDataList.clear()
    for(i in dataList.indices){
        if(dataList[i].caption.toUpperCase().contains(value.toUpperCase())){
            searchDataList.add(dataList[i])
        }
    }
    // With no matches the grid is hidden and the no-data text takes its place.
    if(searchDataList.size==0){
        val noDataTvID=findViewById<TextView>(R.id.noDataTvID)
        noDataTvID.visibility=View.VISIBLE
        recyclerview.visibility=View.GONE
    }
    else{
        val noDataTvID=findViewById<TextView>(R.id.noDataTvID)

           noDataTvID.visibility=View.GONE
            recyclerview.visibility=View.VISIBLE
            // The new adapter wraps searchDataList itself, the same list the next search clears
            // and refills before setting another adapter.
            recyclerViewAdapter= RecyclerViewAdapter(searchDataList,this@MainActivity)
            recyclerview.adapter=recyclerViewAdapter

    }
}

    /**
     * The first press only arms the flag and shows a toast. A second press within 2000 ms calls
     * super and leaves. For example, presses at 0 and 1500 ms exit, while a second press at 2500
     * ms only shows the toast again.
     */
    override fun onBackPressed() {

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        doubleBackToExitPressedOnce = true
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
        // Handler() binds to the current thread's looper, here the main thread, so the reset runs
        // there after the delay.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                doubleBackToExitPressedOnce = false
            }
        }, 2000)

    }

    /**
     * Syncing again after the activity's state is restored keeps the drawer icon matching a drawer
     * that was restored open.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mToggle.syncState()
    }

    // override the onOptionsItemSelected()
    // function to implement
    // the item click listener callback
    // to open and close the navigation
    // drawer when the icon is clicked
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes the home button tap and opens or closes the drawer; every other item
        // goes to the default handling.
        return if (mToggle.onOptionsItemSelected(item)) {
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The animation restarts on each resume; once the data has loaded the container is GONE,
        // so nothing shows.
        mShimmerViewContainer.startShimmerAnimation()
    }

    override fun onPause() {
        mShimmerViewContainer.stopShimmerAnimation()
        super.onPause()
    }

    fun rateApp() {
        // A market: URI is opened by whatever installed app handles it. With none installed,
        // startActivity throws ActivityNotFoundException, which is caught here and reported with a
        // toast.
        var uri: Uri = Uri.parse("market://details?id=" + getPackageName())
        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(myAppLinkToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "Impossible to find an application for the market", Toast.LENGTH_LONG).show()
        }
    }
    fun shareApp(){
        // Plain-text send intent whose body is a store link built from this app's own package
        // name.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        val shareBody =
          "Application Link : https://play.google.com/store/apps/details?id=" + packageName

        shareIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            "App link"
        )
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            shareBody
        )
        // The chooser makes the user pick a target each time, instead of reusing a default app.
        startActivity(Intent.createChooser(shareIntent, "Share App Link Via :"))
    }
    /**
     * Builds a fixed list of seven entries, each with an icon, a title, a description and a
     * package id, then shows them in the popup.
     */
    private fun othersApp() {
        val alldata: ArrayList<AppDataModel> = ArrayList()
        alldata.add(
            AppDataModel(
                R.drawable.application_app_icon,
                "English Application Writing",
                "All English application for students", "com.melvoro.applications"
            )
        )
        alldata.add(
            AppDataModel(
                R.drawable.letter_app_icon,
                "English Letter Writing",
                "All English letter for students", "com.melvoro.letter"
            )
        )
        alldata.add(
            AppDataModel(
                R.drawable.essay_app_icon,
                "English essay Writing",
                "All English essay for Students", "com.melvoro.essay"
            )
        )
        alldata.add(
            AppDataModel(
                R.drawable.report_app_icon,
                "English Report Writing",
                "All English report for Students", "com.melvoro.report"
            )
        )
        alldata.add(
            AppDataModel(
                R.drawable.spoken_app_icon,
                "English Spoken Method",
                "Lots of english spoken methods", "com.melvoro.englishspoken"
            )
        )
        alldata.add(
            AppDataModel(
                R.drawable.story_app_icon, "English Story",
                "Lots of english story collections", "com.melvoro.storywriting"
            )
        )

        alldata.add(
            AppDataModel(
                R.drawable.dialog_app_icon, "Dialogue For All",
                "Huge number of dialogue collections", "com.orangebd.dialogue"
            )
        )

        appListAlert(alldata)

    }

    private fun appListAlert(alldata: ArrayList<AppDataModel>){

        // A new Dialog is built on every call, so each opening starts fresh and replaces the
        // reference in dialog.
        dialog= Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.popup_otherapps)

        // Touches outside do not dismiss the popup; the close text does, or the back key, since
        // cancelling stays enabled.
        dialog!!.setCanceledOnTouchOutside(false)
        val recyclerView:RecyclerView=dialog!!.findViewById(R.id.applistRecyler_id)
        val closeTV:TextView = dialog!!.findViewById(R.id.close_tvId)
        // A vertical, non-reversed list shows the entries one per row, in the order they were
        // added.
        var layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        recyclerView.layoutManager = layoutManager
        customAdapter = OtherAppRecyclerView(alldata, this)
        recyclerView.adapter = customAdapter
        customAdapter!!.notifyDataSetChanged()


        closeTV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog!!.dismiss()
            }
        })

        dialog!!.show()
    }
}
