package com.gardavik.activities.odexpense

import android.content.Context
import android.content.Intent

import com.gardavik.adapters.hr.attendance.ODStatusRecyclerAdapter

/**
 * The user's own outdoor duties of a month, newest first; tapping one opens its expense claim
 * (AddODExpenseActivity), where bills are added to it.
 */
class UserODListActivity : ODMonthListActivity("USER") {

    companion object {
        fun getInstance(context: Context): Intent {
            return Intent(context, UserODListActivity::class.java)
        }
    }

    override fun setUpToolBar() {
        setUpToolBar("My Outdoor Duties", true)
    }

    override fun createAdapter() = ODStatusRecyclerAdapter(this, odList) { model ->
        launchActivity(
            AddODExpenseActivity.getInstance(
                this, model.id, model.expenseModel, model.expenseModel != null,
                model.status
            )
        )
    }
}
