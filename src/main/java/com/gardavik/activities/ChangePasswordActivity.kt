/*
 * Lets the current employee change their password. initUi binds the views and must run before
 * initialiseListener, whose safe calls silently skip any view still unbound. A tap on update runs
 * isValid, hashes both passwords with md5 and sends them in a PUT. A 200 responseCode clears
 * preferences and calls clearDatabaseButDiesel, then opens LoginActivity. Offline, onCreate shows
 * a dialog that closes the screen.
 */
package com.gardavik.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.android.volley.VolleyError
import com.gardavik.R
import com.gardavik.managers.ContentManager
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.room.DatabaseProvider
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import java.math.BigInteger
import java.security.MessageDigest
import org.json.JSONObject

class ChangePasswordActivity : BaseActivity(),View.OnClickListener {

    private var toolbar: Toolbar? = null
    private var etCurrentPassword: EditText? = null
    private var etNewPassword: EditText? = null
    private var etConfirmPassword: EditText? = null
    private var btnUpdate: Button? = null
    private var contentManager: ContentManager? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_change_password)

    // The layout is already set, so the form stays visible behind the dialog until OK finishes the
    // activity.
    if (!NetworkUtils.isConnected(this))
    {
        DialogUtils.showHrmInfoDialog(
           this,
            "Oops",
            "Please Connect to Internet",
            "OK",
            {

                finish()
            },
            false,
            false)
    }
    }

    override fun setUpToolBar() {

    }

    override fun initUi() {
        contentManager = ContentManager(findViewById(R.id.root))
        // The loader starts hidden; only updatePasswordApiCall shows it.
        contentManager!!.hideLoader()
        toolbar = findViewById(R.id.toolbar)
        etCurrentPassword = findViewById(R.id.et_current_password)
        etNewPassword = findViewById(R.id.et_new_password)
        etConfirmPassword = findViewById(R.id.et_confirm_password)
        btnUpdate = findViewById(R.id.btn_update)

    }

    override fun initialiseListener() {

        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }

        btnUpdate?.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_update) {
            if (isValid()) {
                // Both values are trimmed just as isValid trimmed them, so leading or trailing
                // spaces never reach the hash.
                val newPassword: String = etNewPassword?.text.toString().trim()
                val currentPassword: String = etCurrentPassword!!.text.toString().trim()
                // The argument order matches updatePasswordApiCall(newPass, oldPass): the new hash
                // comes first.
                updatePasswordApiCall(md5(newPassword), md5(currentPassword))

            }
        }
    }

    /**
     * Returns the MD5 of the string's UTF-8 bytes as exactly 32 lowercase hex digits.
     */
    fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        // BigInteger with signum 1 reads the digest as positive, but toString(16) drops leading
        // zeros; a digest starting with byte 0x0a yields 31 digits, and padStart restores the
        // leading '0'.
        return BigInteger(1, md.digest(input.toByteArray())).toString(16).padStart(32, '0')
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and returns false;
     * for example, current "secret12" with new "short" fails the length rule before either match
     * check is reached.
     */
    private fun isValid(): Boolean {
        val currentPassword: String = etCurrentPassword?.text.toString().trim()
        val newPassword: String = etNewPassword?.text.toString().trim()
        val confirmPassword: String = etConfirmPassword?.text.toString().trim()

        return when {
            currentPassword.isEmpty() -> {
                Toast.makeText(
                    this,
                    "Please enter current password!",
                    Toast.LENGTH_SHORT
                )
                    .show()
                false
            }
            newPassword.isEmpty() -> {
                Toast.makeText(this, "Please enter new password!", Toast.LENGTH_SHORT)
                    .show()
                false
            }
            confirmPassword.isEmpty() -> {
                Toast.makeText(
                    this,
                    "Please enter new confirm password!",
                    Toast.LENGTH_SHORT
                )
                    .show()
                false
            }
            // Length is counted after trimming: "abcdefg" (7) passes, while "abcdef" (6) is
            // rejected.
            newPassword.length<7->{
                Toast.makeText(
                    this,
                    "New password require minimum 7 character",
                    Toast.LENGTH_SHORT
                )
                    .show()
                false
            }
            // The comparison uses trimmed values, so a new " pass1234" counts as the same as a
            // current "pass1234".
            newPassword.equals(currentPassword) -> {
                Toast.makeText(
                    this,
                    "New password can't be same as old password",
                    Toast.LENGTH_SHORT
                )
                    .show()
                false
            }
            !newPassword.equals(confirmPassword) -> {
                Toast.makeText(this, "Confirm password not matched!", Toast.LENGTH_SHORT)
                    .show()
                false
            }
            else ->
            {
                true
            }
        }
    }

    /**
     * Sends employeeId, both hashes and passwordChangeOnly=true as a PUT with the bearer token;
     * the loader is hidden on both the success and error paths.
     */
    private fun updatePasswordApiCall(newPass:String,oldPass:String) {

        contentManager?.showLoader()
        val jsonObject = JSONObject()
        jsonObject.put("employeeId",AppUtils.myEmpId())
        jsonObject.put("oldPassword",oldPass)
        jsonObject.put("password",newPass)
        jsonObject.put("passwordChangeOnly",true)

        AppUtils.volley().executePutJsonRequest(
            this,
            "https://backend.example:82/api/employee/v1/employee/profile/update",
            StringUtils.bearerToken,
            jsonObject,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    contentManager?.hideLoader()
                    print(response.toString())
                    // Success is read from responseCode; a null body or any other code shows the
                    // alert instead.
                    if(response!=null && response.optInt("responseCode")== 200){
                        DialogUtils.showAttendanceSuccessDialog(
                            this@ChangePasswordActivity,
                            "Password has changed!"
                        ) {
                            // These steps run only after the success dialog is confirmed:
                            // preferences are cleared, clearDatabaseButDiesel runs via
                            // runInBackground, and the user is sent to LoginActivity to sign in
                            // again.
                            PreferenceUtils.clearPreferences(this@ChangePasswordActivity)
                            AppUtils.runInBackground {
                                DatabaseProvider.getInstance(this@ChangePasswordActivity)
                                    .clearDatabaseButDiesel()

                            }
                            startActivity(
                                Intent(
                                    this@ChangePasswordActivity,
                                    LoginActivity::class.java
                                )
                            )
                            finish()
                        }
                    } else {
                        DialogUtils.showAlert(
                            this@ChangePasswordActivity,
                            response?.optString("message")?:"Something went wrong!"
                        )
                    }
                }

                override fun onError(error: VolleyError?) {
                    contentManager?.hideLoader()
                    print(error)
                    // Every transport error gets the same generic alert, whatever its status.
                    DialogUtils.showAlert(this@ChangePasswordActivity, "Something went wrong!")
                }
            },
            false, false
        )
    }
}
