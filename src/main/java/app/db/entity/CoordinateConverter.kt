/*
 * Parses stored JSON text into a Coordinate list; the same gson field also serializes coordinates.
 */
package app.db.entity

import com.google.gson.Gson
import com.dalnetro.anygoapp.bean.Coordinate

class CoordinateConverter {
    val gson = Gson()
    fun parseCoordinates(json: String): List<Coordinate> {
        return gson.fromJson(json, CoordinateListToken().type)
    }

}
