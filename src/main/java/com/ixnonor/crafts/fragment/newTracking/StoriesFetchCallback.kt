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
 * Retrofit callback that flattens every story's pages into the activity's parallel lists and shows
 * page 0. It also stores the last page's colours and count in preferences.
 */
internal class StoriesFetchCallback(
    private val preferences: SharedPreferences,
    private val activity: StoriesActivity,
    private val parentLayout: ConstraintLayout?,
    private val language: String?
) : Callback<Base> {

    override fun onFailure(call: Call<Base>, t: Throwable) {
        Log.d("TAG", t.message.toString())
    }

    override fun onResponse(call: Call<Base>, response: Response<Base>) {
        if (response.isSuccessful) {
            val base = response.body()
            // The !! throws on a missing body or stories list. That exception is not inside the
            // try below and escapes the callback.
            val size = base?.home?.stories?.size!!

            for (i in 0 until size) {
                val storiesSize = base!!.home!!.stories[i].pages.size

                for (j in 0 until storiesSize) {
                    // Each put is applied at once, so the preferences end up with the values from
                    // the last page processed.
                    with(preferences.edit()) {
                        activity.getTopImages()
                            .add(base.home!!.stories[i].pages[j].topImage)
                        activity.getBottomImages()
                            .add(base.home!!.stories[i].pages[j].bottomImage)
                        val backgroundColor = base.home!!.stories[i].pages[j].backgroundColor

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
                        // Overwritten for each story, so the progress view gets only the last
                        // story's page count, not the total across all stories.
                        activity.setStoryCount(storiesSize)
                        putInt(
                            "count",
                            storiesSize
                        ).apply()

                        val textSize =
                            base.home!!.stories[i].pages[j].texts.size

                        // Pages with 0 or more than 3 texts add images but no text entries. That
                        // shifts text indices against image indices for all later pages.
                        if (textSize == 1) {
                            val title =
                                base.home!!.stories[i].pages[j].texts[0].text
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

                            // A null text is skipped, so the text list can become shorter than its
                            // bold list. Example: with 2 pages and one null title, titles has 1
                            // entry and titleBold has 2.
                            if (title != null) {
                                activity.getTitles()
                                    .add(title)
                            }
                            if (subtitle != null) {
                                activity.getSubtitles()
                                    .add(subtitle)
                            }
                            activity.getFooters().add(" ")

                            activity.getTitleBold()
                                .add(titleBold)
                            activity.getSubtitleBold()
                                .add(subtitleBold)
                            activity.getFooterBold().add(" ")
                        }
                        if (textSize == 3) {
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

                            if (title != null) {
                                activity.getTitles()
                                    .add(title)
                            }
                            if (subtitle != null) {
                                activity.getSubtitles()
                                    .add(subtitle)
                            }
                            if (footer != null) {
                                activity.getFooters()
                                    .add(footer)
                            }

                            activity.getTitleBold()
                                .add(titleBold)
                            activity.getSubtitleBold()
                                .add(subtitleBold)
                            activity.getFooterBold().add(footerBold)

                            // Only 3-text pages write the image lists to preferences as JSON. The
                            // lists are then read back and decoded into the activity's saved
                            // copies.
                            val gson = Gson()
                            val imagesJson = gson.toJson(activity.getBottomImages())
                            putString("bottomImages", imagesJson).apply()

                            val topImagesJson = gson.toJson(activity.getTopImages())
                            putString("topImages", topImagesJson).apply()

                            val topImagesJson1 = preferences.getString("topImages", "")
                            val bottomImagesJson = preferences.getString("bottomImages", "")

                            // A TypeToken keeps the ArrayList<String> generic type, which Gson
                            // needs to decode a list.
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
        // Everything below runs even when the response failed. Indexing [0] on empty lists throws
        // and is silently caught, so the screen keeps its spinner hidden but stays blank.
        try {
            activity.getProgressBar()?.visibility = View.GONE
        Log.d("textColor1", activity.getTextColor().toString())
        activity.getTitleView()?.setTextColor(Color.parseColor("#364e5f"))
        activity.getFooterView()?.setTextColor(Color.parseColor("#364e5f"))
        activity.getSubtitleView()?.setTextColor(Color.parseColor("#364e5f"))
        activity.getTitleView()?.text =
            activity.getTitles()[0]

        activity.getSubtitleView()?.text =
            activity.getSubtitles()[0]
        activity.getFooterView()?.text =
            activity.getFooters()[0]

        // Each pass loads into the same view, and Glide replaces the earlier request, so only the
        // last image stays. This loop and the next only warm the disk cache.
        for (i in 0 until activity.getBottomImages().size) {
            activity.getBottomImageView()?.let {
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

            // These loads set page 0 as the visible images after the cache loops.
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

        val backgroundColor = preferences.getString("backgroundColor", "")
        // parseColor throws on an empty or malformed stored colour. The progress bar setup after
        // it is then skipped.
        parentLayout?.setBackgroundColor(Color.parseColor(backgroundColor))

        activity.getStoryCount()?.let { activity.getProgressView()?.setStoriesCount(it) }
        // Each page segment lasts 5000 ms (5 s) before onNext fires.
        activity.getProgressView()?.setStoryDuration(5000)
        activity.getProgressView()?.startStories(0)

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


            // currentIndex is 0 at this point, so this branch also styles page 0, just like the
            // English branch.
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
