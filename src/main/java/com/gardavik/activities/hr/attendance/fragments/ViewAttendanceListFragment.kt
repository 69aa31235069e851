package com.gardavik.activities.hr.attendance.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.gardavik.adapters.hr.attendance.ViewAttendanceRecyclerAdapter
import com.gardavik.databinding.FragmentViewAttendanceListBinding
import com.gardavik.fragments.BaseFragment
import com.gardavik.fragments.hr.AttendanceViewDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.hr.AttendanceModel

/**
 * The user's month of attendance as a list, one row per day; tapping a day shows its details.
 * ViewAttendanceListActivity hands it the days with setData, possibly before the view exists.
 */
class ViewAttendanceListFragment : BaseFragment() {
    private var binding: FragmentViewAttendanceListBinding? = null
    private val attendanceList = ArrayList<AttendanceModel>()
    private var adapter: ViewAttendanceRecyclerAdapter? = null
    private var contentManager: ContentManager? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentViewAttendanceListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun initUi(view: View?) {
        contentManager = ContentManager(binding!!.root)
    }

    override fun initialiseListener(view: View?) {
    }

    override fun setUpRecycler() {
        super.setUpRecycler()
        adapter = ViewAttendanceRecyclerAdapter(requireActivity(), attendanceList) { position ->
            AttendanceViewDialogFragment.newInstance(attendanceList[position])
                .show(requireActivity().supportFragmentManager, "Attendance Details")
        }
        binding!!.rvAttendanceList.layoutManager = LinearLayoutManager(requireActivity())
        binding!!.rvAttendanceList.adapter = adapter
        contentManager?.notifyContentChanges(attendanceList.isNotEmpty())
    }

    fun setData(list: ArrayList<AttendanceModel>) {
        attendanceList.clear()
        attendanceList.addAll(list)
        adapter?.notifyDataSetChanged()
        contentManager?.notifyContentChanges(attendanceList.isNotEmpty())
    }

    fun setContentManager(status: Boolean) {
        contentManager?.hideLoader()
        contentManager?.notifyContentChanges(status)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
