/*
 * Four nullable, mutable strings describing one country, each starting null.
 */
package co.classplus.app.data.model.signups

class CountryResponse {
    var countryFlag: String? = null
    var countryname: String? = null
    var countryISO: String? = null
    var courtryCode: String? = null
}
