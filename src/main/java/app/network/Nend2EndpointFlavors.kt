/*
 * The getter reads the property on every access, so a value set at run time applies to the next
 * read.
 */
package app.network

object Nend2EndpointFlavors {
    /** The ad endpoint: the system property `app.ad.endpoint`, else a server on this machine. */
    @JvmStatic
    val API_NEND2: String
        get() = System.getProperty("app.ad.endpoint", "http://127.0.0.1:8080/ad")
}
