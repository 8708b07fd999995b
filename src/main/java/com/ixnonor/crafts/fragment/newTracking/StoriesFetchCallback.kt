/*
 * Turns a stories response into a StoriesActivity's page state and starts playback. onResponse
 * appends every page of every story, in order, to the activity's parallel lists. As it goes, it
 * writes each page's colours and its story's page count to preferences. It then shows page 0, sets
 * one segment per page and starts the progress view at 5000 ms per segment. The display steps run
 * even for an unsuccessful response, inside one try that stops quietly at the first exception.
 */
package com.ixnonor.crafts.fragment.newTracking

import android.content.SharedPreferences
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.ixnonor.crafts.fragment.newTracking.model.Base
import java.lang.reflect.Type
import makeup.app.artist.tips.tutorial.R
import nb.Signatures
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The language is the one read when the request was made, and it decides the first page's font
 * sizes. The parent layout receives the background colour.
 */
internal class StoriesFetchCallback(
    private val preferences: SharedPreferences,
    private val activity: StoriesActivity,
    private val parentLayout: ConstraintLayout?,
    private val language: String?
) : Callback<Base> {

    /**
     * Only logs the error: the progress bar stays visible and no story starts.
     */
    override fun onFailure(call: Call<Base>, t: Throwable) {
        Log.d("TAG", t.message.toString())
    }

    override fun onResponse(call: Call<Base>, response: Response<Base>) {
        // Only a successful response is parsed. The display steps below run either way. With empty
        // lists, the first read of index 0 throws after the bar is hidden, so nothing else
        // changes.
        if (response.isSuccessful) {
            val base = response.body()
            // A missing body or stories list counts as no stories.
            val size = base?.home?.stories?.size ?: 0

            // Pages are appended story by story. For stories of 3 and 2 pages, indices 0-2 hold
            // the first story and 3-4 the second.
            for (i in 0 until size) {
                val storiesSize = base!!.home!!.stories[i].pages.size

                for (j in 0 until storiesSize) {
                    // Each page opens a new editor and applies each put at once. The stored
                    // backgroundColor, textColor and count are overwritten page by page and end
                    // with the last page's values.
                    with(preferences.edit()) {
                        activity.getTopImages()
                            .add(base.home!!.stories[i].pages[j].topImage)
                        activity.getBottomImages()
                            .add(base.home!!.stories[i].pages[j].bottomImage)
                        val backgroundColor = base.home!!.stories[i].pages[j].backgroundColor

                        // Overwritten on every page, so after the loop it holds the last page's
                        // colour.
                        activity.setTextColor(
                            base.home!!.stories[i].pages[j].textColor
                        )
                        Log.d(
                            "textColor1",
                            activity.getTextColor().toString()
                        )

                        putString("backgroundColor", backgroundColor).apply()
                        putString(
                            "textColor",
                            activity.getTextColor()
                        ).apply()
                        // One top image per page so far: the progress view gets the pages of all
                        // stories.
                        activity.setStoryCount(activity.getTopImages().size)
                        // Stores the current story's page count, not the running total. For
                        // stories of 3 and 2 pages it ends as 2, while the story count ends as 5.
                        putInt(
                            "count",
                            storiesSize
                        ).apply()

                        val textSize =
                            base.home!!.stories[i].pages[j].texts.size

                        // Every page adds one entry to each text list, so text indices stay in step
                        // with image indices: a page without texts adds blanks, and a page with more
                        // than 3 shows its first 3.
                        if (textSize == 0) {
                            activity.getTitles().add(" ")
                            activity.getSubtitles().add(" ")
                            activity.getFooters().add(" ")
                            activity.getTitleBold().add(" ")
                            activity.getSubtitleBold().add(" ")
                            activity.getFooterBold().add(" ")
                        }

                        if (textSize == 1) {
                            val title =
                                base.home!!.stories[i].pages[j].texts[0].text
                            // Kept as a string, and later only the exact string "true" selects the
                            // bold font.
                            val titleBold =
                                base.home!!.stories[i].pages[j].texts[0].bold.toString()
                            activity.getTitles().add(title)
                            activity.getSubtitles()
                                .add(" ")
                            activity.getFooters().add(" ")
                            activity.getTitleBold().add(titleBold)
                            activity.getSubtitleBold().add(" ")
                            activity.getFooterBold().add(" ")
                        }

                        if (textSize == 2) {
                            val title =
                                base.home!!.stories[i].pages[j].texts[0].text
                            val subtitle =
                                base.home!!.stories[i].pages[j].texts[1].text

                            val titleBold =
                                base.home!!.stories[i].pages[j].texts[0].bold.toString()
                            val subtitleBold =
                                base.home!!.stories[i].pages[j].texts[1].bold.toString()

                            // A null text is shown as a blank, so the text list stays as long as its
                            // bold list.
                            activity.getTitles()
                                .add(title ?: " ")
                            activity.getSubtitles()
                                .add(subtitle ?: " ")
                            activity.getFooters().add(" ")

                            activity.getTitleBold()
                                .add(titleBold)
                            activity.getSubtitleBold()
                                .add(subtitleBold)
                            activity.getFooterBold().add(" ")
                        }
                        if (textSize >= 3) {
                            val title =
                                base.home!!.stories[i].pages[j].texts[0].text
                            val subtitle =
                                base.home!!.stories[i].pages[j].texts[1].text
                            val footer =
                                base.home!!.stories[i].pages[j].texts[2].text
                            val titleBold =
                                base.home!!.stories[i].pages[j].texts[0].bold.toString()
                            val subtitleBold =
                                base.home!!.stories[i].pages[j].texts[1].bold.toString()
                            val footerBold =
                                base.home!!.stories[i].pages[j].texts[2].bold.toString()

                            activity.getTitles()
                                .add(title ?: " ")
                            activity.getSubtitles()
                                .add(subtitle ?: " ")
                            activity.getFooters()
                                .add(footer ?: " ")

                            activity.getTitleBold()
                                .add(titleBold)
                            activity.getSubtitleBold()
                                .add(subtitleBold)
                            activity.getFooterBold().add(footerBold)

                            // Only pages of 3 texts or more write the image lists to preferences
                            // as JSON. The lists are then read back and decoded into the
                            // activity's saved copies.
                            val gson = Gson()
                            // The JSON holds every image parsed so far, not just this page's.
                            // After pages 0 to 4, each list has five entries.
                            val imagesJson = gson.toJson(activity.getBottomImages())
                            putString("bottomImages", imagesJson).apply()

                            val topImagesJson = gson.toJson(activity.getTopImages())
                            putString("topImages", topImagesJson).apply()

                            // apply updates the in-memory preferences before returning, so these
                            // reads already see the JSON just written.
                            val topImagesJson1 = preferences.getString("topImages", "")
                            val bottomImagesJson = preferences.getString("bottomImages", "")

                            // The token's type makes Gson build an ArrayList of String, which is
                            // what the casts below expect.
                            val type: Type = StringListTypeToken().type

                            activity.setSavedTopImages(
                                gson.fromJson(
                                    topImagesJson1,
                                    type
                                ) as ArrayList<String>
                            )

                            activity.setSavedBottomImages(
                                gson.fromJson(
                                    bottomImagesJson,
                                    type
                                ) as ArrayList<String>
                            )
                        }

                    }
                }
            }
        }
        try {
            // Hidden first, so the bar goes away even when a later step throws.
            activity.getProgressBar()?.visibility = View.GONE
        Log.d("textColor1", activity.getTextColor().toString())
        activity.getTitleView()?.setTextColor(Color.parseColor("#364e5f"))
        activity.getFooterView()?.setTextColor(Color.parseColor("#364e5f"))
        activity.getSubtitleView()?.setTextColor(Color.parseColor("#364e5f"))
        // Page 0 is shown here. The activity's onNext only handles pages after it.
        activity.getTitleView()?.text =
            activity.getTitles()[0]

        activity.getSubtitleView()?.text =
            activity.getSubtitles()[0]
        activity.getFooterView()?.text =
            activity.getFooters()[0]

        // Each Glide load into the same view replaces the request before it. The loads of index 0
        // further down therefore decide which image is shown.
        for (i in 0 until activity.getBottomImages().size) {
            activity.getBottomImageView()?.let {
                // With the application context, these requests follow the application's lifecycle
                // rather than the activity's.
                Glide.with(activity.applicationContext)
                    .load(activity.getBottomImages()[i])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(Signatures.instance.key)
                    .dontAnimate()
                    .into(it)
            }
        }
        for (i in 0 until activity.getTopImages().size) {
            activity.getTopImageView()?.let {
                Glide.with(activity.applicationContext)
                    .load(activity.getTopImages()[i])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(Signatures.instance.key)
                    .dontAnimate()
                    .into(it)
            }
        }

            activity.getBottomImageView()?.let {
                Glide.with(activity.applicationContext)
                    .load(activity.getBottomImages()[0])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(Signatures.instance.key)
                    .dontAnimate()
                    .into(it)
            }
            activity.getTopImageView()?.let {
                Glide.with(activity.applicationContext)
                    .load(activity.getTopImages()[0])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(Signatures.instance.key)
                    .dontAnimate()
                    .into(it)
            }

        // Because the loop stored the colour page by page, every page is shown on the last page's
        // background.
        val backgroundColor = preferences.getString("backgroundColor", "")
        // parseColor throws on an empty or malformed stored colour; the background then stays and
        // the progress bar setup after it still runs.
        try {
            parentLayout?.setBackgroundColor(Color.parseColor(backgroundColor))
        } catch (_: Exception) {
        }

        // The count is the total number of pages across all stories. It is set before
        // startStories, so there is one segment per entry in the lists.
        activity.getStoryCount()?.let { activity.getProgressView()?.setStoriesCount(it) }
        // Each segment runs for 5000 ms. The progress view then calls onNext, or onComplete after
        // the last segment.
        activity.getProgressView()?.setStoryDuration(5000)
        activity.getProgressView()?.startStories(0)

        // English uses index 0 with 30 or 23 sp. Other languages read currentIndex, which is still
        // 0 here, and use 28 or 20 sp, matching onNext and onPrev.
        if (language == "en") {

            if (activity.getTitleBold()[0] == "true") {
                activity.getTitleView()?.typeface =
                    ResourcesCompat.getFont(activity.applicationContext, R.font.googlesans)
                activity.getTitleView()?.textSize = 30F
            } else {
                activity.getTitleView()?.typeface = ResourcesCompat.getFont(
                    activity.applicationContext,
                    R.font.googlesans_medium
                )
                activity.getTitleView()?.textSize = 23F

            }

            if (activity.getSubtitleBold()[0] == "true") {
                activity.getSubtitleView()?.typeface = ResourcesCompat.getFont(
                    activity.applicationContext,
                    R.font.googlesans
                )
                activity.getSubtitleView()?.textSize = 30F
            } else {
                activity.getSubtitleView()?.typeface = ResourcesCompat.getFont(
                    activity.applicationContext,
                    R.font.googlesans_medium
                )
                activity.getSubtitleView()?.textSize = 23F

            }

            if (activity.getFooterBold()[0] == "true") {
                activity.getFooterView()?.typeface =
                    ResourcesCompat.getFont(activity.applicationContext, R.font.googlesans)
                activity.getFooterView()?.textSize = 30F
            } else {
                activity.getFooterView()?.typeface = ResourcesCompat.getFont(
                    activity.applicationContext,
                    R.font.googlesans_medium
                )
                activity.getFooterView()?.textSize = 23F
            }
        } else {


            if (activity.getTitleBold()[activity.getCurrentIndex()] == "true") {
                activity.getTitleView()?.typeface = ResourcesCompat.getFont(
                    activity.applicationContext,
                    R.font.googlesans
                )
                activity.getTitleView()?.textSize = 28F
            } else {
                activity.getTitleView()?.typeface = ResourcesCompat.getFont(
                    activity.applicationContext,
                    R.font.googlesans_medium
                )
                activity.getTitleView()?.textSize = 20F
            }

            if (activity.getSubtitleBold()[activity.getCurrentIndex()] == "true") {
                activity.getSubtitleView()?.typeface = ResourcesCompat.getFont(
                    activity.applicationContext,
                    R.font.googlesans
                )
                activity.getSubtitleView()?.textSize = 28F
            } else {
                activity.getSubtitleView()?.typeface = ResourcesCompat.getFont(
                    activity.applicationContext,
                    R.font.googlesans_medium
                )
                activity.getSubtitleView()?.textSize = 20F
            }

            if (activity.getFooterBold()[activity.getCurrentIndex()] == "true") {
                activity.getFooterView()?.typeface =
                    ResourcesCompat.getFont(activity.applicationContext, R.font.googlesans)
                activity.getFooterView()?.textSize = 28F
            } else {
                activity.getFooterView()?.typeface = ResourcesCompat.getFont(
                    activity.applicationContext,
                    R.font.googlesans_medium
                )
                activity.getFooterView()?.textSize = 20F
            }
        }
        } catch (_: Exception) {
        }
    }
}
