package com.task.dkny.net.ui.activity.search.bean

/** The city list: recommended cities first, then all cities, each with its name and code. */
data class AddressListBean(
        var recCity: List<RecCity> = emptyList(),
        var city: List<City> = emptyList()
) {
    data class RecCity(
            var name: String = "",
            var code: Int = 0
    )

    data class City(
            var name: String = "",
            var code: Int = 0
    )
}
