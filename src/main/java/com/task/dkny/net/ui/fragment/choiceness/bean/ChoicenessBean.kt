/*
 * Carries one recommended job between screens as a Parcelable; the parcel constructor,
 * writeToParcel and CREATOR together round-trip its five fields.
 */
package com.task.dkny.net.ui.fragment.choiceness.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One recommended job in a list. Parcelled in one fixed order: id, title, price, priceType,
 * settleType.
 */
data class ChoicenessBean(
        var id: Int = 0,
        var title: String? = null,
        var price: String? = null,
        var priceType: Int = 0,
        var settleType: Int = 0
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(price)
        dest.writeInt(priceType)
        dest.writeInt(settleType)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Makes CREATOR a static Java field, which is where the Android Parcelable loader looks
         * for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChoicenessBean> {
            override fun createFromParcel(parcel: Parcel) = ChoicenessBean(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ChoicenessBean>(size)
        }
    }
}
