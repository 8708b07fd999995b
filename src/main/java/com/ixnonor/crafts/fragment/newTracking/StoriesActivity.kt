/*
 * Shows a full-screen sequence of story pages, one page per segment of a StoriesProgressView, each
 * with up to three text lines, a top image and a bottom image. When a network is reported,
 * onCreate calls fetchStories, which enqueues a Retrofit request. Its StoriesFetchCallback fills
 * this activity's parallel page lists through the internal accessors and starts the progress view.
 * From then on the progress view drives paging through onNext, onPrev and onComplete, which all
 * read the same lists at currentIndex. Holding a tap zone pauses the current segment, and a short
 * tap skips forward or goes back.
 */
package com.ixnonor.crafts.fragment.newTracking

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixnonor.crafts.fragment.newTracking.model.Base
import jp.shts.android.storiesprogressview.StoriesProgressView
import makeup.app.artist.tips.tutorial.R
import nb.RetrofitHolder
import nb.Signatures
import nb.StoriesApi
import retrofit2.Call

/**
 * As the progress view's StoriesListener, it receives segment events that read the page lists the
 * fetch callback filled.
 */
class StoriesActivity : AppCompatActivity(), StoriesProgressView.StoriesListener {

    /**
     * Set by the fetch callback to the page count of all stories, then passed to the progress view
     * as the number of segments.
     */
    private var storyCount: Int? = null
    /**
     * Index of the page on screen, counted across the pages of all stories in fetch order. onNext
     * raises it before reading the lists. onPrev lowers it, but never below 0.
     */
    private var currentIndex: Int = 0
    private var progressView: StoriesProgressView? = null
    private var topImageView: ImageView? = null
    private var bottomImageView: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var footerView: TextView? = null
    /**
     * Time in milliseconds of the last ACTION_DOWN on a tap zone. The release branch subtracts it
     * to get how long the press lasted.
     */
    var touchDownTime: Long = 0
    /**
     * Parallel lists: entry i of each list describes page i, and the callback appends exactly one
     * entry to every list per page. The bold lists hold the string form of a text's bold flag, or
     * " " for a missing text. Only "true" selects the bold font.
     */
    private val titles = ArrayList<String>()
    private val titleBold = ArrayList<String>()
    private val subtitles = ArrayList<String>()
    private val subtitleBold = ArrayList<String>()
    private val footers = ArrayList<String>()
    private val footerBold = ArrayList<String>()
    private val topImages = ArrayList<String>()
    private val bottomImages = ArrayList<String>()
    /**
     * Replaced by the callback with lists decoded from the JSON it stores. Each replacement holds
     * the image entries of every page parsed up to that point.
     */
    private var savedTopImages = ArrayList<String>()
    private var savedBottomImages = ArrayList<String>()
    /**
     * The callback overwrites this for every page, so it ends with the last page's value. The text
     * views in this file are coloured with a fixed value, not with this field.
     */
    private var textColor: String? = null
    /**
     * A press longer than this many milliseconds is a hold. The touch listener consumes it, so the
     * tap zone's click does not fire.
     */
    val touchThreshold: Long = 500 // Adjust this threshold as needed


    @SuppressLint("SuspiciousIndentation")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stories)

        val parent = findViewById<ConstraintLayout>(R.id.parent)
        titleView = findViewById(R.id.tvStories)
        // Stays bold only until a page's bold flag picks a font, which replaces this typeface.
        titleView?.setTypeface(titleView?.typeface, Typeface.BOLD)

        subtitleView = findViewById(R.id.tvStories2)
        footerView = findViewById(R.id.tvStories3)
        bottomImageView = findViewById(R.id.ivStories)
        progressBar = findViewById(R.id.progressbar)
        topImageView = findViewById(R.id.ivStoriesTop)
        progressView = findViewById(R.id.stories)


        // Passed unchanged as the first request argument. When the extra is missing it is null,
        // and fetchStories sends nothing.
        val dataString = intent.getStringExtra("dietData")
        val disclaimerTitle = getString(R.string.no_connection)
        val disclaimerMessage = getString(R.string.no_internet)

        // Returns true as soon as the WiFi, mobile or active network reports connected, checked in
        // that order. Returns false when none is connected or the lookups give null.
        fun isNetworkAvailable(): Boolean {
            val connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
            // Check WiFi
            val wifiInfo = connectivityManager.getNetworkInfo(
                android.net.ConnectivityManager.TYPE_WIFI
            )

            if (wifiInfo != null && wifiInfo.isConnected) {
                return true // Connected via WiFi
            }

            // Check Mobile Data
            val mobileInfo = connectivityManager.getNetworkInfo(
                android.net.ConnectivityManager.TYPE_MOBILE
            )

            if (mobileInfo != null && mobileInfo.isConnected) {
                return true // Connected via Mobile Data
            }
            val network = connectivityManager.activeNetworkInfo
            return network != null && network.isConnected
        }

        val isConnected = isNetworkAvailable()
        // Online, the request is sent at once. Offline, a dialog is shown, and its retry button
        // calls fetchStories directly without checking the network again.
        if (isConnected) {
            // Internet connected
            fetchStories(dataString)

        } else {
            try {
                val dialog = AlertDialog.Builder(this).create()
                dialog.setTitle(disclaimerTitle)
                dialog.setMessage(disclaimerMessage)
                dialog.setButton(
                    getString(R.string.retry)
                ) { dialog, which ->
                    fetchStories(dataString)
                }
                dialog.show()
            } catch (e: Exception) {
                Log.d("Constants.TAG", "Show Dialog: " + e.message)
            }
        }


        // Set after fetchStories returns. enqueue only schedules the request, and Retrofit on
        // Android posts its callback to the main thread, so this listener is in place before the
        // callback calls startStories.
        progressView?.setStoriesListener(this)
        // Each tap zone gets both listeners: the touch listener pauses or resumes the segment and
        // decides whether the press still counts as a click. Any exception here ends the setup
        // quietly.
        try {
            findViewById<View>(R.id.reverse).apply {
                setOnClickListener { progressView?.reverse() }
                setOnTouchListener(touchListener)
            }
            findViewById<View>(R.id.skip).apply {
                setOnClickListener { progressView?.skip() }
                setOnTouchListener(touchListener)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Built when the activity object is constructed, before onCreate attaches it. Returning false
     * on ACTION_DOWN lets the view keep tracking the press as a possible click. On release the
     * segment resumes. A 200 ms tap gives 500 < 200, which is false, so the click skips or
     * reverses. An 800 ms hold gives true, which consumes the release, so the hold only paused the
     * story.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownTime = System.currentTimeMillis()
                progressView!!.pause()
                return@OnTouchListener false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val currentTime = System.currentTimeMillis()
                progressView!!.resume()
                return@OnTouchListener touchThreshold < currentTime - touchDownTime
            }

            else -> return@OnTouchListener false
        }
    }

    /**
     * Shows the progress bar, which the callback hides again, and sends the request with dataSize,
     * the type "story", the package name, the stored language and the version code. If dataSize is
     * null, or create yields null, then call stays null. Nothing is sent and the bar stays
     * visible.
     */
    private fun fetchStories(dataSize: String?) {
        val parentLayout: ConstraintLayout? = findViewById(R.id.parent)
        progressBar?.visibility = View.VISIBLE
        // The callback writes colours, the count and the image JSON into this file. The language
        // comes from a different file named after the package.
        val preferences: SharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE)
        var versionCode: String
        // If the package lookup throws, the fixed string "241" is sent as the version code
        // instead.
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            versionCode = packageInfo.versionCode.toString()


        } catch (e: Exception) {
            versionCode = "241"
            e.printStackTrace()
        }
        val preferencess = getSharedPreferences(packageName, MODE_PRIVATE)
        val language = preferencess.getString("languageset", "en")


        var call: Call<Base>? = null
        if (dataSize != null) {
            val apiInterface: StoriesApi? =
                RetrofitHolder.instance.retrofit?.create(StoriesApi::class.java)

            call = apiInterface?.getStories(
                dataSize, "story", packageName, language!!,
                versionCode
            )
        }
        // The callback gets the language read now, and it sets the first page's font sizes with
        // it. onNext and onPrev read the language again for each page.
        call?.enqueue(
            StoriesFetchCallback(
                preferences,
                this,
                parentLayout,
                language
            )
        )

    }

    /**
     * Runs when the last segment finishes, and leaves the screen as a back press would.
     */
    override fun onComplete() {
        onBackPressed()
    }

    /**
     * The pre-increment happens before any list is read, so from page 0 this shows page 1. The
     * catch swallows any exception, such as an index past a list's end, and keeps whatever views
     * were already updated.
     */
    override fun onNext() {
        try {
            titleView?.text = titles[++currentIndex]
            subtitleView?.text = subtitles[currentIndex]
            footerView?.text = footers[currentIndex]

            bottomImageView?.let {
                // The shared signature key is part of Glide's cache key, so disk entries stored
                // under another key are not reused.
                Glide.with(this).load(bottomImages[currentIndex])
                    .diskCacheStrategy(DiskCacheStrategy.ALL).signature(Signatures.instance.key)
                    .dontAnimate().into(it)

            }

            topImageView?.let {
                Glide.with(this).load(topImages[currentIndex])
                    .diskCacheStrategy(DiskCacheStrategy.ALL).signature(Signatures.instance.key)
                    .dontAnimate().into(it)

            }

            // Because the language is read per page, a change to "languageset" shows on the next
            // page.
            val shareprefs = getSharedPreferences(packageName, Context.MODE_PRIVATE)
            val language = shareprefs.getString("languageset", "en")

            // For English, "true" picks googlesans at 30 sp and anything else googlesans_medium at
            // 23 sp. Other languages use 28 and 20 sp. For example, titleBold[2] = "true" with
            // "fr" gives googlesans at 28 sp.
            if (language == "en") {

                if (titleBold[currentIndex] == "true") {
                    titleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    titleView?.textSize = 30F

                } else {
                    titleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans_medium
                    )
                    titleView?.textSize = 23F

                }

                if (subtitleBold[currentIndex] == "true") {
                    subtitleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    subtitleView?.textSize = 30F
                } else {
                    subtitleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity, R.font.googlesans_medium
                    )
                    subtitleView?.textSize = 23F

                }

                if (footerBold[currentIndex] == "true") {
                    footerView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    footerView?.textSize = 30F
                } else {
                    footerView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans_medium
                    )
                    footerView?.textSize = 23F
                }

            } else {


                if (titleBold[currentIndex] == "true") {
                    titleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    titleView?.textSize = 28F
                } else {
                    titleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans_medium
                    )
                    titleView?.textSize = 20F
                }

                if (subtitleBold[currentIndex] == "true") {
                    subtitleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    subtitleView?.textSize = 28F
                } else {
                    subtitleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans_medium
                    )
                    subtitleView?.textSize = 20F
                }

                if (footerBold[currentIndex] == "true") {
                    footerView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    footerView?.textSize = 28F
                } else {
                    footerView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans_medium
                    )
                    footerView?.textSize = 20F
                }

            }

            titleView?.setTextColor(Color.parseColor("#364e5f"))
            footerView?.setTextColor(Color.parseColor("#364e5f"))
            subtitleView?.setTextColor(Color.parseColor("#364e5f"))


        } catch (_: Exception) {

        }

    }


    /**
     * Returns at index 0 without changing anything. Otherwise it repeats onNext's steps for the
     * previous page, checking each view for null and swallowing any exception.
     */
    override fun onPrev() {
        try {
            if ((currentIndex - 1) < 0) return

            if (titleView != null) {
                titleView?.text = titles[--currentIndex]

            }
            if (subtitleView != null) {
                subtitleView?.text = subtitles[currentIndex]
            }
            if (footerView != null) {
                footerView?.text = footers[currentIndex]
            }


            if (bottomImageView != null) {
                Glide.with(this).load(bottomImages[currentIndex])
                    .diskCacheStrategy(DiskCacheStrategy.ALL).signature(Signatures.instance.key)
                    .dontAnimate().into(bottomImageView!!)
            }
            if (topImageView != null) {
                Glide.with(this).load(topImages[currentIndex])
                    .diskCacheStrategy(DiskCacheStrategy.ALL).signature(Signatures.instance.key)
                    .dontAnimate().into(topImageView!!)

            }

            val shareprefs = getSharedPreferences(packageName, Context.MODE_PRIVATE)
            val language = shareprefs.getString("languageset", "en")

            // The fonts and sizes match onNext's, so a page looks the same whichever direction it
            // was reached from.
            if (language == "en") {

                if (titleBold[currentIndex] == "true") {
                    titleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    titleView?.textSize = 30F

                } else {
                    titleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans_medium
                    )
                    titleView?.textSize = 23F

                }

                if (subtitleBold[currentIndex] == "true") {
                    subtitleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    subtitleView?.textSize = 30F
                } else {
                    subtitleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity, R.font.googlesans_medium
                    )
                    subtitleView?.textSize = 23F

                }

                if (footerBold[currentIndex] == "true") {
                    footerView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    footerView?.textSize = 30F
                } else {
                    footerView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans_medium
                    )
                    footerView?.textSize = 23F
                }

            } else {

                if (titleBold[currentIndex] == "true") {
                    titleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    titleView?.textSize = 28F
                } else {
                    titleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans_medium
                    )
                    titleView?.textSize = 20F
                }

                if (subtitleBold[currentIndex] == "true") {
                    subtitleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    subtitleView?.textSize = 28F
                } else {
                    subtitleView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans_medium
                    )
                    subtitleView?.textSize = 20F
                }

                if (footerBold[currentIndex] == "true") {
                    footerView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    footerView?.textSize = 28F
                } else {
                    footerView?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans_medium
                    )
                    footerView?.textSize = 20F
                }

            }

            titleView?.setTextColor(Color.parseColor("#364e5f"))
            footerView?.setTextColor(Color.parseColor("#364e5f"))
            subtitleView?.setTextColor(Color.parseColor("#364e5f"))

        } catch (_: Exception) {

        }

    }

    /**
     * Releases the progress view before the activity's own teardown.
     */
    override fun onDestroy() {
        progressView!!.destroy()
        super.onDestroy()

    }

    // Accessors used by StoriesFetchCallback
    internal fun getStoryCount(): Int? = storyCount
    internal fun setStoryCount(count: Int?) {
        storyCount = count
    }
    internal fun getCurrentIndex(): Int = currentIndex
    internal fun getProgressView(): StoriesProgressView? = progressView
    internal fun getTopImageView(): ImageView? = topImageView
    internal fun getBottomImageView(): ImageView? = bottomImageView
    internal fun getProgressBar(): ProgressBar? = progressBar
    internal fun getTitleView(): TextView? = titleView
    internal fun getSubtitleView(): TextView? = subtitleView
    internal fun getFooterView(): TextView? = footerView
    /**
     * These return the activity's own list objects, so whatever the callback appends is exactly
     * what onNext and onPrev index.
     */
    internal fun getTitles(): ArrayList<String> = titles
    internal fun getTitleBold(): ArrayList<String> = titleBold
    internal fun getSubtitles(): ArrayList<String> = subtitles
    internal fun getSubtitleBold(): ArrayList<String> = subtitleBold
    internal fun getFooters(): ArrayList<String> = footers
    internal fun getFooterBold(): ArrayList<String> = footerBold
    internal fun getTopImages(): ArrayList<String> = topImages
    internal fun getBottomImages(): ArrayList<String> = bottomImages
    /**
     * Each setter drops the previous list rather than merging into it.
     */
    internal fun setSavedTopImages(list: ArrayList<String>) {
        savedTopImages = list
    }
    internal fun setSavedBottomImages(list: ArrayList<String>) {
        savedBottomImages = list
    }
    internal fun getTextColor(): String? = textColor
    internal fun setTextColor(color: String?) {
        textColor = color
    }
}
