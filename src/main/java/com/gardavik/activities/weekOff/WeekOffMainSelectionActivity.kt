/*
 * Offers the Week Off entry screen, from which the user opens either their own week-off flow or,
 * for admins only, the approver flow. onCreate inflates the data-binding layout first and then
 * calls three setup helpers, all of which read the lateinit binding. A single click handler serves
 * every tappable view and routes by comparing the clicked view with the bound views.
 */
package com.gardavik.activities.weekOff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.gardavik.R
import com.gardavik.databinding.ActivityWeekOffMainSelectionBinding
import com.gardavik.models.mess.MessUserPermission
import com.gardavik.utils.PreferenceUtils

class WeekOffMainSelectionActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var binding: ActivityWeekOffMainSelectionBinding
    companion object{
        /**
         * Builds an explicit intent only; the caller must pass it to startActivity, since this
         * activity is never started from here.
         */
        fun getInstance(context: Context): Intent {
            return Intent(context, WeekOffMainSelectionActivity::class.java)
        }
    }
    /**
     * The binding must be assigned before initUi, setUpToolBar and initialiseListener run, because
     * each reads the lateinit binding and would throw UninitializedPropertyAccessException
     * otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_week_off_main_selection)
        initUi()
        setUpToolBar()
        initialiseListener()
    }

    fun setUpToolBar() {
        binding.tvToolbarTitle.text = "Week Off"
    }

    /**
     * The stored role name is trimmed and compared ignoring case, so " admin " also matches; with
     * no stored model or any other role, the visibility is left as the layout defines it.
     */
    fun initUi() {
        // Only admins see the approver entry
        val adminRoleIdModel: MessUserPermission? = PreferenceUtils.getAdminRoleIdModel(this)
        if (adminRoleIdModel != null) {
            val roleName = adminRoleIdModel.roleName
            if (roleName.trim().equals("Admin", ignoreCase = true)) {
                binding.approverWeekOffMain.visibility = View.VISIBLE
            }
        }
    }

    fun initialiseListener() {
        binding.approverWeekOffMain.setOnClickListener(this)
        binding.userWeekOffMain.setOnClickListener(this)
        binding.ivToolbarBackIcon.setOnClickListener(this)
    }

    /**
     * Views are matched by reference against the bound views; a null or unmatched view does
     * nothing, and the back icon behaves like the system back action.
     */
    override fun onClick(v: View?) {
        when{
            v == binding.approverWeekOffMain ->{
                startActivity(ApproverWeekOffMainActivity.getInstance(this))
            }
            v == binding.userWeekOffMain ->{
                startActivity(UserWeekOffMainActivity.getInstance(this))
            }
            v == binding.ivToolbarBackIcon->{
                this.onBackPressed()
            }
        }
    }
}
