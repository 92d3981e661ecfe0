package com.task.dkny.net.ui.activity.login.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The choices offered for the profile: job categories (online and offline) and résumé tags.
 * Parcelled in one fixed order: category, then tagOptions.
 */
data class LoginPreferenceBean(
        var category: Category? = null,
        var tagOptions: List<Option>? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readParcelable(Category::class.java.classLoader),
            parcel.createTypedArrayList(Option.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(category, flags)
        dest.writeTypedList(tagOptions)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoginPreferenceBean> {
            override fun createFromParcel(parcel: Parcel) = LoginPreferenceBean(parcel)
            override fun newArray(size: Int) = arrayOfNulls<LoginPreferenceBean>(size)
        }
    }

    /** Parcelled in one fixed order: online, then offline. */
    data class Category(
            var online: List<Option>? = null,
            var offline: List<Option>? = null
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
                parcel.createTypedArrayList(Option.CREATOR),
                parcel.createTypedArrayList(Option.CREATOR)
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeTypedList(online)
            dest.writeTypedList(offline)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Category> {
                override fun createFromParcel(parcel: Parcel) = Category(parcel)
                override fun newArray(size: Int) = arrayOfNulls<Category>(size)
            }
        }
    }

    /** One choice: the label shown and the value sent. Parcelled as label, then value. */
    data class Option(
            var label: String = "",
            var value: String = ""
    ) : Parcelable {

        constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(label)
            dest.writeString(value)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Option> {
                override fun createFromParcel(parcel: Parcel) = Option(parcel)
                override fun newArray(size: Int) = arrayOfNulls<Option>(size)
            }
        }
    }
}
