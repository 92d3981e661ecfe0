package com.task.dkny.net.network

/**
 * The wrapper of every answer: code (SUCCESS_CODE on success), msg (the server's message) and data.
 */
data class BaseResponseEntity<T>(
        var code: Int,
        var msg: String?,
        var data: T
) {
    companion object {
        const val SUCCESS_CODE = 200
    }
}
