package app.data.network

/** The server's usual reply: a message and the payload under "data". */
class DataResponse<T> {
    var message: String? = null
    private var data: T? = null

    /**
     * Throws NullPointerException when the reply carried no data field.
     */
    fun getData(): T = data!!
}

class BlockedPackages {
    private var blockedPackages: ArrayList<String>? = null

    fun getBlockedPackages(): ArrayList<String> = blockedPackages ?: ArrayList()
}
