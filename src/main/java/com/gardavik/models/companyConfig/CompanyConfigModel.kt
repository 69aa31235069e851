/*
 * Holds a company's configuration and passes it between Android components as a Parcelable. The
 * configuration is a set of strings, one nested settings value, a colour theme list and two
 * functionality lists. writeToParcel writes every field in a fixed sequence, and the Parcel
 * constructor reads them back in that same sequence, so the two must always change together. The
 * nested ColourTheme and CompanyConfigValue classes follow the same write-then-read pattern for
 * their own fields. The list items are written with writeTypedList and rebuilt with each element
 * type's creator.
 */
package com.gardavik.models.companyConfig

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class CompanyConfigModel() : Parcelable {

    /**
     * These three are declared before the others but go into the parcel after companyId, so the
     * order of declaration is not the parcel order.
     */
    var status: String = ""
    var attendanceCycleStartDate: String = ""
    var message: String = ""

    companion object CREATOR : Parcelable.Creator<CompanyConfigModel> {
        override fun createFromParcel(parcel: Parcel): CompanyConfigModel {
            return CompanyConfigModel(parcel)
        }

        override fun newArray(size: Int): Array<CompanyConfigModel?> {
            return arrayOfNulls(size)
        }
    }

    var companyName:String= ""
    var printLogo:String= ""
    var reportLogo:String= ""
    var headerLogo:String= ""
    var isBannerAllowed:String= ""
    var companyToken:String= ""
    var androidAppLink:String= ""
    var iosAppLink:String= ""
    var companyId:String=""
    /**
     * Starts as a default instance so the field is never null; the Parcel constructor also falls
     * back to a new instance when readParcelable returns null.
     */
    var companyConfiguration: CompanyConfigValue = CompanyConfigValue()
    /**
     * The lists start empty, and a null list read from a parcel is replaced by an empty one, so
     * callers can iterate them without null checks.
     */
    var colourTheme = ArrayList<ColourTheme>()
    var adminFunctionalities = ArrayList<CompanyConfigFunctionalities>()
    var userFunctionalities = ArrayList<CompanyConfigFunctionalities>()

    /**
     * Reads the twelve strings, then the configuration and the three lists, in the same order
     * writeToParcel writes them. toString() turns a null read into the text "null", not an empty
     * string.
     */
    constructor(parcel: Parcel) : this() {
        companyName = parcel.readString().toString()
        printLogo = parcel.readString().toString()
        reportLogo = parcel.readString().toString()
        headerLogo = parcel.readString().toString()
        isBannerAllowed = parcel.readString().toString()
        companyToken = parcel.readString().toString()
        androidAppLink = parcel.readString().toString()
        iosAppLink = parcel.readString().toString()
        companyId = parcel.readString().toString()
        message=parcel.readString().toString()
        status=parcel.readString().toString()
        attendanceCycleStartDate=parcel.readString().toString()
        // readParcelable needs a class loader because writeParcelable stores the class name and
        // must resolve it back to CompanyConfigValue.
        companyConfiguration = parcel.readParcelable(CompanyConfigValue::class.java.classLoader) ?: CompanyConfigValue()
        // The companion object ColourTheme is the creator passed here; the elvis covers the null
        // that createTypedArrayList returns for a list written as null.
        colourTheme = parcel.createTypedArrayList(ColourTheme) ?: ArrayList()
        adminFunctionalities = parcel.createTypedArrayList(CompanyConfigFunctionalities) ?: ArrayList()
        userFunctionalities = parcel.createTypedArrayList(CompanyConfigFunctionalities) ?: ArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(companyName)
        parcel.writeString(printLogo)
        parcel.writeString(reportLogo)
        parcel.writeString(headerLogo)
        parcel.writeString(isBannerAllowed)
        parcel.writeString(companyToken)
        parcel.writeString(androidAppLink)
        parcel.writeString(iosAppLink)
        parcel.writeString(companyId)
        parcel.writeString(message)
        parcel.writeString(status)
        parcel.writeString(attendanceCycleStartDate)
        // writeParcelable writes the class name before the contents, which is what lets
        // readParcelable rebuild the right type.
        parcel.writeParcelable(companyConfiguration, flags)
        // writeTypedList writes the count and then each element without its class name, so the
        // reader must supply the matching creator. adminFunctionalities and userFunctionalities
        // share a type, so swapping their order on one side would silently swap the two lists.
        parcel.writeTypedList(colourTheme)
        parcel.writeTypedList(adminFunctionalities)
        parcel.writeTypedList(userFunctionalities)
    }

    override fun describeContents(): Int {
        return 0
    }


    class ColourTheme() : Parcelable{
        companion object CREATOR : Parcelable.Creator<ColourTheme> {
            override fun createFromParcel(parcel: Parcel): ColourTheme {
                return ColourTheme(parcel)
            }

            override fun newArray(size: Int): Array<ColourTheme?> {
                return arrayOfNulls(size)
            }
        }

        var themePortion:String = ""
        var colourCode:String = ""

        /**
         * Reads themePortion and then colourCode, matching writeToParcel; a null string read here
         * also becomes the text "null".
         */
        constructor(parcel: Parcel) : this() {
            themePortion = parcel.readString().toString()
            colourCode = parcel.readString().toString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(themePortion)
            parcel.writeString(colourCode)
        }

        override fun describeContents(): Int {
            return 0
        }

    }


    class CompanyConfigValue() : Parcelable{
        companion object CREATOR : Parcelable.Creator<CompanyConfigValue> {
            override fun createFromParcel(parcel: Parcel): CompanyConfigValue {
                return CompanyConfigValue(parcel)
            }

            override fun newArray(size: Int): Array<CompanyConfigValue?> {
                return arrayOfNulls(size)
            }
        }

        var companyId:Int= 0
        var autoGenerateEmployeeCode:Boolean= false
        var isDeviceLoginPermissionRequired:Boolean= false

        /**
         * Reads the int and then two bytes, in the order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this() {
            companyId = parcel.readInt()
            // Each Boolean is stored as a single byte, 1 or 0; any nonzero byte reads as true.
            autoGenerateEmployeeCode = parcel.readByte() != 0.toByte()
            isDeviceLoginPermissionRequired = parcel.readByte() != 0.toByte()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(companyId)
            parcel.writeByte(if (autoGenerateEmployeeCode) 1 else 0)
            parcel.writeByte(if (isDeviceLoginPermissionRequired) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

    }


}
