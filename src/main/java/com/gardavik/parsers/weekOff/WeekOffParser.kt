package com.gardavik.parsers.weekOff

import com.gardavik.models.weekOff.ApplyWeekOffDayModel
import com.gardavik.models.weekOff.ApproverWeekOffModel
import com.gardavik.models.weekOff.UserWeekOffModel

import org.json.JSONArray

/**
 * Parses the week-off replies into models. Null elements are skipped; a missing field stays null.
 */
class WeekOffParser {

    /**
     * week_off/v1/get_by_employee: [{week, appliedDate, approvedDate, state{name, rgbCode}}]
     */
    fun parseUserWeekOffList(array: JSONArray): ArrayList<UserWeekOffModel> {
        val list = ArrayList<UserWeekOffModel>()
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            val model = UserWeekOffModel()
            model.week = optString(obj, "week")
            model.appliedDate = optString(obj, "appliedDate")
            model.approvedDate = optString(obj, "approvedDate")
            val state = obj.optJSONObject("state")
            if (state != null) {
                model.statusName = optString(state, "name")
                model.statusRgbCode = optString(state, "rgbCode")
            }
            list.add(model)
        }
        return list
    }

    /**
     * week_off/v1/weekwise_dates: [{week, dates:[day of month…], appliedDate, approvedDate}]
     */
    fun parseApplyWeekOffList(array: JSONArray): ArrayList<ApplyWeekOffDayModel> {
        val list = ArrayList<ApplyWeekOffDayModel>()
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            val model = ApplyWeekOffDayModel()
            model.week = optString(obj, "week")
            val dates = obj.optJSONArray("dates")
            if (dates != null) {
                for (j in 0 until dates.length()) model.days.add(dates.optString(j))
            }
            model.appliedDate = optString(obj, "appliedDate")
            model.approvedDate = optString(obj, "approvedDate")
            list.add(model)
        }
        return list
    }

    /**
     * week_off/v1/all_by_search data.dataList: [{employee{id, employeeName, employeeCode,
     * departmentName, designation, employeeImage}, week, appliedDate, approvedDate,
     * state{name, rgbCode}}]
     */
    fun parseApproveWeekOffListing(array: JSONArray, count: String): ArrayList<ApproverWeekOffModel> {
        val list = ArrayList<ApproverWeekOffModel>()
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            val model = ApproverWeekOffModel()
            val employee = obj.optJSONObject("employee")
            if (employee != null) {
                model.employeeId = optString(employee, "id")
                model.employeeName = optString(employee, "employeeName")
                model.code = optString(employee, "employeeCode")
                model.department = optString(employee, "departmentName")
                model.designation = optString(employee, "designation")
                model.imageUrl = optString(employee, "employeeImage")
            }
            model.week = optString(obj, "week")
            model.appliedDate = optString(obj, "appliedDate")
            model.approvedDate = optString(obj, "approvedDate")
            val state = obj.optJSONObject("state")
            if (state != null) {
                model.status = optString(state, "name")
                model.color = optString(state, "rgbCode")
            }
            model.count = count
            list.add(model)
        }
        return list
    }

    private fun optString(obj: org.json.JSONObject, key: String): String? {
        return if (obj.isNull(key)) null else obj.optString(key)
    }
}
