/*
 * Filters the fragment's name list against the search box text: run moves the work to the main
 * thread, keeps each model whose lowercased name contains the trimmed, lowercased query, and
 * passes the matches to the fragment's adapter.
 */
package com.gardavik.fragments.filter

import android.view.View
import android.widget.EditText
import com.gardavik.R
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.utils.ExecutorUtils
import java.util.ArrayList
import java.util.Locale
import java.util.TimerTask

class FilterTextTimerTask(private val fragment: FilterListFragment, private val view: View) :
    TimerTask() {

    override fun run() {
        ExecutorUtils.getInstance().executeOnMain {
            val filterModel = ArrayList<UserIdNameModel>()
            for (model in fragment.arrayFilterListModel) {
                // The query is read again from the view for each model, so every model is compared
                // with the box's text at that moment.
                if (model.name.lowercase(Locale.getDefault()).contains(
                        view.findViewById<EditText>(R.id.et_search).text.toString().trim { it <= ' ' }
                            .lowercase(Locale.getDefault())
                    )
                ) {
                    filterModel.add(model)
                }
            }
            fragment.filterListAdapter!!.setVehicleStatusModels(filterModel)
            println("filterModel: ${filterModel.size}")
        }
    }
}
