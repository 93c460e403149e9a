package com.selreren.net

/**
 * Callback of a restaurant server call made through [Rc.Rs]: success with the envelope's data, or
 * fail with a message that starts with the server's code (e.g. "70209 no usable menu").
 */
abstract class ResponseApi<T> {
    /**
     * data can be null: a successful envelope may carry no data.
     */
    abstract fun success(data: T?)
    abstract fun fail(msg: String?)
}
