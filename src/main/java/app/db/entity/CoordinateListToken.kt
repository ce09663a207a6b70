/*
 * Subclassing TypeToken keeps the List<Coordinate> element type available to Gson at runtime.
 */
package app.db.entity

import com.google.gson.reflect.TypeToken
import com.dalnetro.anygoapp.bean.Coordinate

class CoordinateListToken : TypeToken<List<Coordinate>>()
