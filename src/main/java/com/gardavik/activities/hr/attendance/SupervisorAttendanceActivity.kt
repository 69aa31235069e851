/*
 * Lets a supervisor pick an employee for attendance, either by typing an employee code or by
 * scanning a QR code with ZXing's IntentIntegrator. Both paths start
 * SupervisorMarkAttendanceActivity with the code: the manual path from the click handler, and the
 * scan path from onActivityResult once the scanner returns. manuallyVisibility shows or hides the
 * code field and its button together. A back press hides them before it leaves the screen.
 */
package com.gardavik.activities.hr.attendance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.gardavik.R
import com.gardavik.activities.BaseActivity

class SupervisorAttendanceActivity : BaseActivity() {
    private lateinit var buttonGetDetails: MaterialButton
    private lateinit var etEmployeeCode: EditText


    companion object {
        fun getInstance(context: Context): Intent = Intent(context, SupervisorAttendanceActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_supervisor_attendance)
    }

    override fun initUi() {
        buttonGetDetails = findViewById(R.id.btn_get_details)
        etEmployeeCode = findViewById(R.id.et_emp_code)


    }

    override fun setUpToolBar() {
        val toolbarBackBtn = findViewById<ImageView>(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon)
        toolbarBackBtn.setOnClickListener(this)
        val tvTitle = findViewById<TextView>(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title)
        tvTitle.text = "Supervisor Attendance"
    }

    override fun initialiseListener() {
        buttonGetDetails.setOnClickListener(this)
        findViewById<MaterialButton>(R.id.btn_scan_qr).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.btn_enter_manually).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_get_details -> {
                // Trimming means input made only of spaces is rejected, and " E12 " is sent as
                // "E12".
                if (etEmployeeCode.text.toString().trim().isEmpty()) {
                    Toast.makeText(this, "Please enter emp code", Toast.LENGTH_SHORT).show()
                } else {
                    startActivity(SupervisorMarkAttendanceActivity.getInstance(this, etEmployeeCode.text.toString().trim()))
                }
            }
            R.id.btn_scan_qr -> {
                // Hides the manual-entry fields so they are not left open behind the scanner.
                manuallyVisibility(false)
                IntentIntegrator(this).apply {
                    setOrientationLocked(false)
                    setPrompt("Scan User QR Code")
                    setCameraId(0)
                    setBeepEnabled(false)
                    // initiateScan opens the scanner; its result arrives later in
                    // onActivityResult.
                    initiateScan()
                }
            }
            R.id.btn_enter_manually -> {
                manuallyVisibility(true)

            }

        }
    }

    private fun manuallyVisibility(b: Boolean) {
        etEmployeeCode.visibility = if (b) View.VISIBLE else View.GONE
        buttonGetDetails.visibility = if (b) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult gives null for results that do not come from the scanner, and then
        // nothing is done here.
        val result: IntentResult? = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            // A cancelled or empty scan goes to the superclass instead of opening the next screen.
            if (result.contents != null && result.contents.isNotEmpty()) {

                println("Scan Result: ${result.contents}")
                // The scanned text is also put in the code field, so it stays visible if the user
                // comes back to this screen.
                etEmployeeCode.setText(result.contents)
                startActivity(SupervisorMarkAttendanceActivity.getInstance(this, result.contents))


            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        when {
            // While manual entry is open, the first back press only closes it; the next one leaves
            // the screen.
            etEmployeeCode.visibility == View.VISIBLE -> {
                manuallyVisibility(false)
            }
            else -> super.onBackPressed()
        }
    }
}
