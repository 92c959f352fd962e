/*
 * Holds app-wide settings as one mutable singleton: user messages, server endpoint URLs built from
 * a base address, key strings for user, street and parking-spot records, and a few shared state
 * fields. Every member is a var, so any class can reassign a value, and every reader sees the
 * change. The URL fields are computed once, when the object is first initialized, from the values
 * above them.
 */
package rax.hlsplayerdemo.base

import java.util.ArrayList

import org.json.JSONArray

object Constants {

    var drawerListIndex : Int = 0
    var noInternet: String = "No Internet Connection!"
    var server: String  = "https://203.0.113.10/"
    /**
     * Built as server plus "webservice/index2.php/" at initialization; reassigning server later
     * leaves rootUrl unchanged.
     */
    var rootUrl: String  = "$server" + "webservice/index2.php/"
    // The web API that Api_Hitter calls and the channel's update_data.php that live TV calls
    var apiUrl: String = "https://streamhost.example/portal/admin/"
    var updateDataUrl: String = "https://channel.example/admin/update_data.php"

    /**
     * Endpoint is rootUrl plus the method name, fixed at initialization like loginUrl below.
     */
    var getLogInWithFacebook : String  = rootUrl + "getLogInWithFacebook"

    var ok: String = "Ok"
    var cancel: String = "Cancel"
    var loginUrl: String = rootUrl + "getLogIn"
    var networkMsg: String = "Conex?o n?o dispon?vel Rede . Por favor, verifique sua conex?o de rede aned tente novamente."
    var username: String = "username"
    var password: String = "password"
    var FbKey: String = "FbKey"
    var name: String = "Name"
    var google: String = "google"
    var facebook: String = "facebook"
    var simple_email: String = "simpleEmail"
    var isActive: String = "IsActive"
    var isUser: String = "isUser"
    var Category: String = "Category"
    var PurchaseHistory: String = "PurchaseHistory"
    var isGooglePlus: Boolean = false
    var isAvailed = false
    var previousPinIndex: Int = 0
    var currentClass: String = ""
    /**
     * A single list instance shared by every caller for the life of the process.
     */
    var parkingHistory: ArrayList<JSONArray> = ArrayList()
    /**
     * Starts at -1, which no list position can hold.
     */
    var markerClickIndex: Int = -1

    var Street: String = "Street"
    /**
     * Holds the same key string as ParkingSpotObjectId, so both record types use one identifier
     * field name.
     */
    var StreetObjectId: String = "objectId"
    var StreetName: String = "StreetName"
    var City: String = "City"
    var Neighborhood: String = "Neighborhood"
    /**
     * Lower-case key, unlike isActive above, which is "IsActive".
     */
    var StreetisActive: String = "isActive"
    var ParkingType: String = "ParkingType"

    var ParkingSpot: String = "ParkingSpot"
    var Latitude: String = "Latitude"
    var ParkingSpotObjectId: String = "objectId"
    var Longitude: String = "Longitude"
    var StreetID: String = "StreetID"
    var BikerID: String = "BikerID"
    var IsVisible: String = "IsVisible"
    var IsAvailable: String = "IsAvailable"
    var ParkingSpotNumber: String = "ParkingSpotNumber"
    var IsCategory_Senior: String = "IsCategory_Senior"
    var IsCategory_Disabled: String = "IsCategory_Disabled"
    var IsCategory_Cyclist: String = "IsCategory_Cyclist"
    var IsCategory_Motorcyclist: String = "IsCategory_Motorcyclist"
    var IsCategory_Truck: String = "IsCategory_Truck"
    var ParkingSpotID: String = "ParkingSpotID"
}
