/*
 * Opens the attendance area with a card for marking one's own attendance and, when the launching
 * intent grants it, a card for supervisor attendance. getInstance stores the permission as a
 * boolean extra, onCreate reads it back and shows the supervisor card, and onClick sends each card
 * to its screen. Marking one's own attendance requires location to be on at the time of the tap.
 */
package com.gardavik.activities.hr.attendance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.utils.DialogUtils

class AttendanceMainActivity : BaseActivity() {
    private var toolbar: Toolbar? = null
    private var cardUser: CardView? = null
    private var cardSuperVisor: CardView? = null
    private var isSupervisorAttendancePermission: Boolean = false

    companion object {
        /**
         * Builds the launch intent; the extra key must match the one read in onCreate, where a
         * missing extra means no permission.
         */
        fun getInstance(context: Context, isSupervisorAttendancePermission: Boolean): Intent {
            return Intent(context, AttendanceMainActivity::class.java).apply {
                putExtra("IS_SUPERVISOR_PERMISSION", isSupervisorAttendancePermission)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_main)
        // Prompts the user to enable GPS when location is off; onCreate continues either way.
        if (!DialogUtils.checkLocation(this)) DialogUtils.showAlertMessageNoGps(this)
        isSupervisorAttendancePermission = intent.getBooleanExtra("IS_SUPERVISOR_PERMISSION", false)

        if (isSupervisorAttendancePermission) {
            // The ?. operator makes this do nothing if the card has not been looked up yet; the
            // card's starting visibility comes from the layout.
            cardSuperVisor?.visibility = View.VISIBLE
        }
    }

    override fun setUpToolBar() {
        toolbar = findViewById(com.gardavik.nkcnyggshrm.R.id.toolbar_)
        setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun initUi() {
        cardUser = findViewById(R.id.card_user)
        cardSuperVisor = findViewById(R.id.card_supervisor)
    }

    override fun initialiseListener() {
        cardUser?.setOnClickListener(this)
        cardSuperVisor?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.card_user -> {
                // Location is checked again on each tap, since it may have been turned off after
                // the screen opened.
                if (!DialogUtils.checkLocation(this)) DialogUtils.showAlertMessageNoGps(this)
                else {
                    startActivity(MarkAttendanceActivity.getIntent(this))
                }
            }

            R.id.card_supervisor -> {
                startActivity(SupervisorAttendanceActivity.getInstance(this))
            }
        }
    }
}
