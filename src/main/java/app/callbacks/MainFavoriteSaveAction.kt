/*
 * Saves the main screen's current place or current route as a favorite, with the public
 * constructor used fixing the index. Putting the name first selects index 0, which saves a place
 * at the current location. Putting the activity first selects index 1, which saves the current
 * route record.
 */
package app.callbacks

import app.db.entity.DeliverFavorite
import app.db.entity.WalkFavorite
import com.dalnetro.anygoapp.utils.CommonUtils
import com.dalnetro.anygoapp.utils.MiscUtils
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.fonesgoapp.R

class MainFavoriteSaveAction private constructor(private val activity:MainActivity, private val name:String, private val index: Int) : Function0<Unit> {

    constructor(activity: MainActivity, name: String):this(activity, name, 1)

    constructor(name: String, activity: MainActivity):this(activity, name, 0)

    override fun invoke() {
        when(index) {
            0 -> {
                // A blank name is replaced by the text_name string with its ## marker swapped for
                // the count of saved places, so with 3 saved places ## becomes 3.
                val placeName = if (name.isEmpty()) {
                    val num = activity.pogoLazy.value.deliverFavoriteDao().allDeliverFavorites.size
                    activity.getString(R.string.text_name).replace("##", num.toString())
                }
                else name
                val lat = activity.locationInfo!!.lat
                val lng = activity.locationInfo!!.lng
                // The new row is given id -1, and its address is looked up from the same lat and
                // lng as the saved point.
                activity.pogoLazy.value.deliverFavoriteDao().insertDeliverFavorite(DeliverFavorite(-1, placeName, lat, lng, CommonUtils.addressOf(activity,lat.toDouble(), lng.toDouble()), MiscUtils.now()))
            }
            else -> {
                activity.routeRecord!!.run {
                    val coordinates = route.coordinates
                    val distance = route.distance.toString()
                    // Without a route name, one is built from the first and last coordinates,
                    // which needs at least one coordinate; a stored name such as A,B becomes A  ->
                    // B.
                    activity.pogoLazy.value.walkFavoriteDao().insertFavorite(WalkFavorite(-1, this@MainFavoriteSaveAction.name, category, coordinates, distance, if(route.name.isEmpty()) {
                        CommonUtils.routeName(activity,activity.curWalkMode, coordinates[0], coordinates[coordinates.size - 1])
                    }
                    else {
                        route.name.replace(",", "  ->  ")
                    }, MiscUtils.now()))
                }
            }
        }
    }
}
