/*
 * Holds a workflow state's id and name and makes it Parcelable so it can be passed between Android
 * components. The Parcel constructor reads the id and then the name, matching the order in
 * writeToParcel. Swapping either side would misread the data.
 */
package com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel

import android.os.Parcel
import android.os.Parcelable

data class CurrentWorkflowStateModel(
    val id: Int? = null,
    val name: String? = null
):Parcelable{
    /**
     * readValue returns null for a null id that writeValue stored, so an absent id survives the
     * round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeValue(id)
            writeString(name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CurrentWorkflowStateModel> {
        override fun createFromParcel(parcel: Parcel): CurrentWorkflowStateModel {
            return CurrentWorkflowStateModel(parcel)
        }

        override fun newArray(size: Int): Array<CurrentWorkflowStateModel?> {
            return arrayOfNulls(size)
        }
    }
}
