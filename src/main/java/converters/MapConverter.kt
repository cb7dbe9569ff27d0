package converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a message's data map in one text column as a JSON object, and reads it back. A null map
 * is stored as NULL and a NULL column reads back as null.
 */
object MapConverter {
    private val gson = Gson()
    private val mapType = object : TypeToken<Map<String, String>>() {}.type

    @JvmStatic
    fun toMap(value: String?): Map<String, String>? =
        if (value == null) null else gson.fromJson<Map<String, String>>(value, mapType)

    fun mapToString(map: Map<String, String>?): String? = if (map == null) null else gson.toJson(map)
}
