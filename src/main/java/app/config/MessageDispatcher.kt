/*
 * Declares a suspending dispatch that receives message metadata along with separate JSON-object
 * and string callbacks.
 */
package app.config

import org.json.JSONObject

interface MessageDispatcher {

    suspend fun dispatch(
        metaData: Map<String, String>,
        onObject: suspend (JSONObject) -> Unit,
        onString: suspend (String) -> Unit
    )
}
