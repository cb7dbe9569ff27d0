package app.config

import app.json.JsonObjectReader

interface MessageDispatcher {

    /**
     * Both handlers suspend, so dispatch must run inside a coroutine.
     */
    suspend fun dispatch(
        metaData: Map<String, String>,
        onObject: suspend (JsonObjectReader) -> Unit,
        onString: suspend (String) -> Unit
    )
}
