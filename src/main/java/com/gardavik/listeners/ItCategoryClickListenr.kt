/*
 * Receives a category click with its id, names, icon, Data list and threshold cap amount as
 * String.
 */
package com.gardavik.listeners

import com.gardavik.models.incomeTax.category.Data
import java.util.ArrayList

interface ItCategoryClickListenr {
    fun onItCategoryClick(
        id: Int,
        cat_name: String,
        icon: String,
        type_name: String,
        incomTaxCaategryList: ArrayList<Data>,
        thresholdCapAmount: String
    )
}
