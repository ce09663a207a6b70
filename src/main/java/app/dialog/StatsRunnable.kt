/*
 * Gathers four counts from the database on whatever thread runs it, then posts a block to the
 * dialog's root view that builds the summary lines and sets view visibility. The counts travel
 * through the shared IntRef holders: they are written in run before the post and read again inside
 * the posted block. For the walked line and for the collected line, one of four cases is chosen by
 * which counts are positive. Sample numbers in the string resource are replaced and each inserted
 * number is colored with colorPrimary. When neither line is built, the result container is hidden
 * and the empty view is shown.
 */
package app.dialog

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.dalnetro.anygoapp.db.AnyGoDataBase
import com.dalnetro.fonesgoapp.R
import kotlin.jvm.internal.Ref

// Counts the saved data off the UI thread, then shows the summary through the dialog's root view
class StatsRunnable(
    val routesCount: Ref.IntRef,
    val stats: ExpiredDialog,
    val footprintsCount: Ref.IntRef,
    val favRoutesCount: Ref.IntRef,
    val favLocationsCount: Ref.IntRef
) : Runnable {

    override fun run() {
        // The holder's value is cast to the database type. Reading it here keeps any first access
        // to the database off the UI-thread block.
        val dataBase = stats.lazyHolder.value as AnyGoDataBase

        // Each count is the size of the full list that its DAO returns, so an empty table gives 0.
        routesCount.element = dataBase.walkHistoryDao().getAllJourneys().size
        footprintsCount.element = dataBase.deliverHistoryDao().getAllTracks().size
        favRoutesCount.element = dataBase.walkFavoriteDao().getAllRoutes().size
        favLocationsCount.element = dataBase.deliverFavoriteDao().getAllLocations().size

        // Posting to the root view runs the block on that view's UI thread, where spans and
        // visibility can be set safely after the counts are written.
        stats.binding.root.post(Runnable {
            val routes = routesCount.element
            val footprints = footprintsCount.element
            val favRoutes = favRoutesCount.element
            val favLocations = favLocationsCount.element

            // The string resources hold the literal numbers "754" and "1216", which are replaced
            // by the real counts in one pass, so a count that reads "1216" is not replaced again.
            // With routes = 3 and footprints = 12, "754" becomes "3" and "1216" becomes "12".
            val walkedStr = when {
                // Both counts are positive, so the combined resource is used and both numbers get
                // colored.
                routes > 0 && footprints > 0 -> stats.context.run {
                    SpannableString(
                        Regex("754|1216").replace(getString(R.string.txt_you_walked_754_routes_left_1216_footprints)) {
                            if (it.value == "754") routes.toString() else footprints.toString()
                        }
                    ).apply {
                        // The routes span starts at the first occurrence of the routes digits and
                        // covers exactly their length, so routes = 3 gives a span from start to
                        // start + 1.
                        var start = indexOf(routes.toString(), 0)
                        var end = start + routes.toString().length
                        setSpan(
                            ForegroundColorSpan(getColor(R.color.colorPrimary)),
                            start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Footprints come after routes in the text, so their position is taken
                        // from the last occurrence; footprints = 12 gives a span two characters
                        // long.
                        start = lastIndexOf(footprints.toString())
                        end = start + footprints.toString().length
                        setSpan(
                            ForegroundColorSpan(getColor(R.color.colorPrimary)),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // Only routes are positive. Plain String.replace swaps every "754" in the
                // routes-only resource, and the first occurrence is colored.
                routes > 0 -> stats.context.run {
                    SpannableString(
                        getString(R.string.txt_you_walked_754_routes)
                            .replace("754", routes.toString())
                    )
                        .apply {
                            var start = indexOf(routes.toString(), 0)
                            var end = start + routes.toString().length
                            setSpan(
                                ForegroundColorSpan(getColor(R.color.colorPrimary)),
                                start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                }

                // Only footprints are positive, so the footprints-only resource is used and its
                // last occurrence is colored.
                footprints > 0 -> stats.context.run {
                    SpannableString(
                        getString(R.string.txt_you_left_1216_footprints)
                            .replace("1216", footprints.toString())
                    ).apply {
                        var end: Int
                        var start: Int
                        start = lastIndexOf(footprints.toString())
                        end = start + footprints.toString().length
                        setSpan(
                            ForegroundColorSpan(getColor(R.color.colorPrimary)),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                else -> null
            }
            // Same scheme for favorites: "58" is replaced by the route count and "66" by the
            // location count, in one pass. The first match colors routes and the last match colors
            // locations.
            val collectStr = when {
                favRoutes > 0 && favLocations > 0 -> stats.context.run {
                    SpannableString(
                        Regex("58|66").replace(getString(R.string.txt_you_have_collected_58_routes_and_66_locations)) {
                            if (it.value == "58") favRoutes.toString() else favLocations.toString()
                        }
                    ).apply {
                        var start = indexOf(favRoutes.toString(), 0)
                        var end = start + favRoutes.toString().length
                        setSpan(
                            ForegroundColorSpan(getColor(R.color.colorPrimary)),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        start = lastIndexOf(favLocations.toString())
                        end = start + favLocations.toString().length
                        setSpan(
                            ForegroundColorSpan(getColor(R.color.colorPrimary)),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // Only favorite routes are positive, so the shorter resource is used and the span
                // starts at the first occurrence of the count.
                favRoutes > 0 -> stats.context.run {
                    SpannableString(
                        getString(R.string.txt_you_have_collected_58_routes)
                            .replace(
                                "58",
                                favRoutes.toString()
                            )
                    ).apply {
                        var end: Int
                        var start: Int
                        start = indexOf(favRoutes.toString(), 0)
                        end = start + favRoutes.toString().length
                        setSpan(
                            ForegroundColorSpan(getColor(R.color.colorPrimary)),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // Only favorite locations are positive; the span is placed at the last occurrence
                // of the location count.
                favLocations > 0 -> stats.context.run {
                    SpannableString(
                        getString(R.string.txt_you_have_collected_66_locations)
                            .replace("66", favLocations.toString())
                    ).apply {
                        var start: Int
                        var end: Int
                        start = lastIndexOf(favLocations.toString())
                        end = start + favLocations.toString().length
                        setSpan(
                            ForegroundColorSpan(getColor(R.color.colorPrimary)),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                else -> null
            }

            // A line's icon and text are hidden together when its string is null, so a zero pair
            // leaves no stray icon behind.
            stats.binding.run {
                if (walkedStr == null) {
                    walkedIcon.visibility = View.GONE
                    walkedText.visibility = View.GONE
                } else {
                    walkedText.text = walkedStr
                }

                if (collectStr == null) {
                    collectedIcon.visibility = View.GONE
                    collectedText.visibility = View.GONE
                } else {
                    collectedText.text = collectStr
                }

                when {
                    // The counts are list sizes and never negative, so both strings are null only
                    // when all four counts are zero. Only then does the empty view replace the
                    // result container.
                    walkedStr != null || collectStr != null -> {
                        resultContainer.visibility = View.VISIBLE
                        emptyView.visibility = View.GONE
                    }

                    else -> {
                        resultContainer.visibility = View.GONE
                        emptyView.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

}
