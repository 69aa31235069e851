/*
 * Shows one loan or advance request. It reads the request id from the launching intent and picks
 * loan or advance mode from preferences. It then fetches the request details and the repayment
 * schedule through UserLoanViewModel, first getting a bearer token if none is cached. Two LiveData
 * observers fill the text views, the applier-files list and the installment table. The download
 * button draws the whole scroll content into a bitmap and writes it as a one-page PDF in the
 * public Documents/screenshot folder, with the bitmap and path fields passing state from
 * takeScreenShot to createPdf. id, engineEntityId, userType and contentManager must be set by
 * initUi before the API calls run.
 */
package com.gardavik.activities.loan

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.loan.DetailsFileAdapter
import com.gardavik.adapters.loan.LoanTableViewAdapter
import com.gardavik.constants.Constants
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.helpers.CountryCodeToSymbol
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.loan.LoanTableModel
import com.gardavik.models.loan.UserLoanModel
import com.gardavik.repos.loan.UserLoanRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.loan.UserLoanViewModel

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Runs the details screen through the BaseActivity hooks (setUpToolBar, initUi,
 * initialiseListener, setData) and its own onCreate and observer wiring.
 */
class UserLoanCardDetailsActivity : BaseActivity() {
    /**
     * Backing list of the applier-files adapter; setReceivedFiles replaces its contents in place
     * so the adapter keeps the same list object.
     */
    private lateinit var applierFilesList: ArrayList<FileLoanModel>
    private var approverFilesList: ArrayList<FileLoanModel>? = null
    private lateinit var applierFilesRecyclerAdapter: DetailsFileAdapter
    private var approverFilesRecyclerAdapter: DetailsFileAdapter? = null
    /**
     * Request id read from the intent extra "id", sent with both API calls.
     */
    private var id: String = ""
    /**
     * Set from Constants.LOAN or Constants.ADVANCE in initUi, depending on the stored
     * loan-or-advance mode.
     */
    private var engineEntityId: String = ""
    private var userType: String = ""
    /**
     * Backing list of loanTableViewAdapter; the repayment observer clears and refills it rather
     * than replacing it.
     */
    private val loanTableArrayList = ArrayList<LoanTableModel>()
    private lateinit var loanTableViewAdapter: LoanTableViewAdapter
    private lateinit var loanOrAdvanceType: String
    private lateinit var userLoanViewModel: UserLoanViewModel
    private lateinit var contentManager: ContentManager
    /**
     * Request code passed to requestPermissions when the download button finds a missing
     * permission.
     */
    val PDF_PERMISSIONS_REQUEST = 110

    var mDisplay: Display? = null
    /**
     * Filled by takeScreenShot with the size of the scroll view's first child.
     */
    var totalHeight: Int = 0
    var totalWidth: Int = 0
    /**
     * Output file path, set by takeScreenShot and read again by createPdf.
     */
    var path: String? = null
    var btnPrint: Button? = null
    var myPath: File? = null
    /**
     * Screenshot bitmap, set by takeScreenShot; createPdf dereferences it with !!, so it must run
     * after takeScreenShot.
     */
    var bitmap: Bitmap? = null
    var imagesUri: String? = null
    var file_name: String = "Screenshot"
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_loan_card_details)

        val wm: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager;
        mDisplay = wm.defaultDisplay

        val userLoanRepo = UserLoanRepo(this)
        userLoanViewModel =
            ViewModelProviders.of(this, UserLoanViewModel.Factory(userLoanRepo))
                .get(UserLoanViewModel::class.java)

        // A null or empty cached token sends the flow through AppUtils.requestToken, and both
        // fetches wait for the token callback.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            contentManager.showLoader()
            AppUtils.requestToken(
                this,
                object : AppUtils.OnAuthenticationResponseListener {
                    override fun onAuthenticationResponse(token: String) {
                        contentManager.hideLoader()
                        // Details and repayment schedule are requested together once a token
                        // arrives; their results reach the screen only through the observers in
                        // observer().
                        userLoanViewModel.hitAppliedLoanDetailsApi(
                            this@UserLoanCardDetailsActivity,
                            engineEntityId,
                            id,
                            userType
                        )
                        userLoanViewModel.hitLoanRepaymentById(
                            this@UserLoanCardDetailsActivity,
                            id,
                            engineEntityId
                        )
                    }

                    override fun onAuthenticationFailed(message: String) {
                        // On token failure no fetch is made, so the screen keeps its initial
                        // layout values and only the failure dialog is shown.
                        contentManager.hideLoader()
                        DialogUtils.showFailureDialog(
                            this@UserLoanCardDetailsActivity,
                            message
                        )
                    }

                })
        } else {
            contentManager.hideLoader()
            userLoanViewModel.hitAppliedLoanDetailsApi(this, engineEntityId, id, userType)
            userLoanViewModel.hitLoanRepaymentById(this, id, engineEntityId)
        }
        // Observers are attached after the fetches start; LiveData hands an active observer the
        // latest value, so a result that arrives early is still shown.
        observer()

    }


    /**
     * Connects the two view-model LiveData streams to the UI, and each one hides the loader when
     * it delivers.
     */
    private fun observer() {
        userLoanViewModel.appliedLoanDetailsMutable.observe(this, Observer { userLoanModel ->
            contentManager.hideLoader()
            if (userLoanModel != null) {
                // A null details model is ignored, so the previously shown values stay.
                setDetails(userLoanModel)
            }
        })
        userLoanViewModel.loanRepaymentByIdMutable.observe(this, Observer {
            contentManager.hideLoader()
            it?.let {
                // An empty schedule hides the installment table header; the list is still cleared
                // below so no stale rows remain.
                if (it.size == 0)
                    findViewById<LinearLayout>(R.id.llInstallmentTableHeader).visibility = View.GONE
                loanTableArrayList.clear()
                loanTableArrayList.addAll(it)
                // loanTableViewAdapter is lateinit, so setData must have run before the first
                // schedule is delivered.
                loanTableViewAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun setUpToolBar() {
        toolbar = findViewById(com.gardavik.nkcnyggshrm.R.id.toolbar_)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }


    /**
     * Reads the id first, then chooses the mode: only a stored value equal to "LOAN" ignoring case
     * selects loan mode, and any other value, including empty, selects advance mode.
     */
    override fun initUi() {
        findViewById<ImageView>(R.id.ivTrailIcon).visibility = View.GONE
        getDataFromBundle()
        // contentManager is created here, and onCreate's loader calls depend on it already
        // existing.
        contentManager = ContentManager(findViewById(R.id.root))
        loanOrAdvanceType = PreferenceUtils.getLoanOrAdvance(this, PreferenceUtils.KEY_LOAN_OR_ADVANCE)
        applierFilesList  = ArrayList<FileLoanModel>()
        userType = PreferenceUtils.getLoanUserType(this, PreferenceUtils.KEY_LOAN_USER_TYPE)
        if (loanOrAdvanceType.equals("LOAN", ignoreCase = true)) {
            // In loan mode the interest-rate row and interest text are shown and the amount label
            // reads "Loan Amount"; advance mode hides both interest views.
            engineEntityId = Constants.LOAN.toString()
            findViewById<TextView>(R.id.tvToolbarTitle).text = "Loan Details"
            findViewById<RelativeLayout>(R.id.rlInterestRate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvInterestText).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAdvanceAmountText).text = "Loan Amount"
        } else {
            findViewById<TextView>(R.id.tvInterest).visibility = View.GONE
            findViewById<TextView>(R.id.tvInterestText).visibility = View.GONE
            findViewById<TextView>(R.id.tvToolbarTitle).text = "Advance Details"
            engineEntityId = Constants.ADVANCE.toString()
            findViewById<RelativeLayout>(R.id.rlInterestRate).visibility = View.GONE
            findViewById<TextView>(R.id.tvAdvanceAmountText).text = "Advance Amount"
        }
    }


    fun getDataFromBundle() {
        if(intent != null){
            // The string template turns a missing extra into the text "null" rather than leaving
            // id empty.
            id = "${intent.getStringExtra("id")}"
        }
    }

    override fun initialiseListener() {
        findViewById<ImageView>(R.id.ivToolbarBackIcon).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.btnDownloadPDF).setOnClickListener(this)
        // Pull-to-refresh re-requests only the details, not the repayment schedule, and does so
        // only when a token is cached; otherwise it just hides the loader again.
        findViewById<SwipeRefreshLayout>(R.id.srlDetails).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.srlDetails).isRefreshing = false
            contentManager.showLoader()
            if (StringUtils.bearerToken != null && StringUtils.bearerToken.isNotEmpty()) {
                userLoanViewModel.hitAppliedLoanDetailsApi(
                    this,
                    engineEntityId,
                    id,
                    userType
                )
            } else {
                findViewById<SwipeRefreshLayout>(R.id.srlDetails).isRefreshing = false
                contentManager.hideLoader()
            }
        }
    }

    override fun onClick(v: View?) {
        // Clicks are told apart by comparing the clicked view with the views found by id.
        if (v == findViewById<ImageView>(R.id.ivToolbarBackIcon)) {
            onBackPressed()
        }

        else if (v == findViewById<MaterialButton>(R.id.btnDownloadPDF)) {
            // Below API 23 this click does nothing. On newer versions all three permissions must
            // already be granted. If any is missing, all three are requested under
            // PDF_PERMISSIONS_REQUEST and no screenshot is taken on this click.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
                    takeScreenShot()
                } else {
                    requestPermissions(
                        arrayOf(
                            android.Manifest.permission.CAMERA
                            ,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        ), PDF_PERMISSIONS_REQUEST
                    )

                }

            }
        }
    }

    override fun setData() {
        // The applier-files adapter gets a click callback that previews a file in
        // ImageDialogFragment; the close-icon callback does nothing on this screen.
        applierFilesRecyclerAdapter = DetailsFileAdapter(
            this,
            applierFilesList,
            object : DetailsFileAdapter.OnFileChosenClicked {
                override fun onImageCardClick(fileModel: FileLoanModel, position: Int) {
                    try {
                        val newDialog = ImageDialogFragment()
                        val bundle = Bundle()
                        val path = fileModel.filePath
                        // The check is case-sensitive: a path containing "http" is sent as TYPE
                        // "1" and any other path, such as a local file path, as TYPE "2", with the
                        // path itself under "PATH".
                        if (path.contains("http", ignoreCase = false)) {
                            bundle.putString("TYPE", "1")//from server
                        } else {
                            bundle.putString("TYPE", "2")//from sdcard
                        }
                        bundle.putString("PATH", path)
                        newDialog.arguments = bundle
                        newDialog.show(supportFragmentManager, "ImagePreview")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onCloseIconClick(fileModel: FileLoanModel, position: Int) {
                    //nothing to do here
                }
            })


        // Both adapters are bound to the lists that setReceivedFiles and the repayment observer
        // later fill.
        loanTableViewAdapter = LoanTableViewAdapter(this, loanTableArrayList)
        findViewById<RecyclerView>(R.id.recyclerViewApplierDocs).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewTable).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewApplierDocs).adapter =
            applierFilesRecyclerAdapter
        findViewById<RecyclerView>(R.id.recyclerViewTable).adapter =
            loanTableViewAdapter
    }

    /**
     * Fills every detail field from the model inside one try block, so an exception part-way, such
     * as a color string that Color.parseColor rejects, leaves the remaining fields as they were.
     */
    private fun setDetails(userLoanModel: UserLoanModel?) {
        try {
            if (userLoanModel != null) {
                // The stored currency code is turned into a symbol shown beside the requested,
                // approved and paid amounts.
                val currencyCode = PreferenceUtils.getCurrencyCode(this, PreferenceUtils.KEY_CURRENCY_CODE)
                val currencySymbol = CountryCodeToSymbol.getCurrencySymbol(currencyCode)
                findViewById<TextView>(R.id.tvAdvanceAmountimg).text = currencySymbol
                findViewById<TextView>(R.id.tvApprovedAmountimg).text = currencySymbol
                findViewById<TextView>(R.id.tvAmountPaidimg).text = currencySymbol
                if (loanOrAdvanceType.equals("LOAN", ignoreCase = true)) {
                    findViewById<RelativeLayout>(R.id.rlInterestRate).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.rlInterestRate).visibility = View.GONE
                }

                findViewById<TextView>(R.id.tvLoanId).text =  "ID : ${userLoanModel.requestNumber}"
                    // Converts the server timestamp pattern to day/month/year; the repayment start
                    // and end dates below use the month-name and year pattern instead.
                    findViewById<TextView>(R.id.tvDate).text = DateUtils.getFormattedDate(
                    userLoanModel.createdOn,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                    "dd/MM/yyyy"
                )

                findViewById<TextView>(R.id.tvAdvanceAmount).text =
                    StringUtils.getHyphenString(userLoanModel.requestAmount)
                findViewById<TextView>(R.id.tvApprovedAmount).text =
                    StringUtils.getHyphenString(userLoanModel.approveAmount)
                findViewById<TextView>(R.id.tvPaymentMode).text =
                    StringUtils.getHyphenString(userLoanModel.paymentModeName)
                // For repaymentTypeName "Monthly" and noOfInstallment "6" this shows "Monthly (6
                // Month)".
                findViewById<TextView>(R.id.tvRePay).text =
                    StringUtils.getHyphenString(userLoanModel.repaymentTypeName) + " (" + StringUtils.getHyphenString(userLoanModel.noOfInstallment) + " Month)"
                findViewById<TextView>(R.id.tvReason).text =
                    StringUtils.getHyphenString(userLoanModel.purpose)
                findViewById<TextView>(R.id.tvStatus).text =
                    StringUtils.getHyphenString(userLoanModel.statusName)
                findViewById<TextView>(R.id.tvInterestRate).text =
                    userLoanModel.interestRate + "%"
                // mutate() gives this view its own drawable state, so the color filter does not
                // tint other users of the same pending background.
                val unwrappedDrawable =
                    resources.getDrawable(R.drawable.bg_left_curve_pending)
                val wrappedDrawable = unwrappedDrawable.mutate()
                // A color code that contains "#" is parsed as it is; otherwise "#" is prepended,
                // so "FFA500" becomes "#FFA500" before parsing.
                wrappedDrawable.setColorFilter(
                    if (userLoanModel.statusColorCode.trim().contains("#")) (Color.parseColor(userLoanModel.statusColorCode.trim())) else
                        (Color.parseColor("#" + userLoanModel.statusColorCode.trim())), PorterDuff.Mode.SRC_ATOP
                )
                findViewById<TextView>(R.id.tvStatus).setBackground(wrappedDrawable)
                findViewById<TextView>(R.id.tvRePayStartDate).text =
                    DateUtils.getFormattedDate(
                        userLoanModel.repaymentStartDate,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                        "MMMM yyyy"
                    )
                findViewById<TextView>(R.id.tvRePayEndDate).text = DateUtils.getFormattedDate(
                    userLoanModel.repaymentEndDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                    "MMMM yyyy"
                )
                // With an empty file list setReceivedFiles is skipped, and whatever
                // applierFilesList already held stays shown.
                if (userLoanModel.fileModel.size > 0) {
                    setReceivedFiles(userLoanModel.fileModel)
                }
                // This branch runs only when an interest amount is present. For example,
                // principal 10000 and interest 1200 show "Total Amount: 11200.0".
                if (userLoanModel.interestOnPrincipleAmount != null) {
                    findViewById<TextView>(R.id.tvTotalAmount).text = "Total Amount: " + (userLoanModel.principalAmount.toDouble() + userLoanModel.interestOnPrincipleAmount.toDouble())
                } else {
                    findViewById<TextView>(R.id.tvTotalAmount).text =
                        "Total Amount: " + (userLoanModel.principalAmount.toDouble())
                }
                if (loanOrAdvanceType.equals("LOAN", ignoreCase = true)) {
                    findViewById<TextView>(R.id.tvLoanApproved).text = "LOAN Approved: " + StringUtils.getHyphenString(
                        userLoanModel.approveAmount
                    )
                } else {
                    findViewById<TextView>(R.id.tvLoanApproved).text =
                        "Advance Approved: " + StringUtils.getHyphenString(userLoanModel.approveAmount)
                }
                // The interest text is set in both modes, though advance mode keeps the view
                // hidden.
                findViewById<TextView>(R.id.tvInterest).text =
                    "Interest: " + StringUtils.getHyphenString(userLoanModel.interestOnPrincipleAmount)
                findViewById<TextView>(R.id.tvPaid).text =
                    "Paid: " + StringUtils.getHyphenString(userLoanModel.totalAmountRepaidByRequester.toString())
                // Pending is principal plus interest minus the amount repaid; for values 10000,
                // 1200 and 3000 it shows "Pending: 8200.0".
                findViewById<TextView>(R.id.tvPending).text = "Pending: " +
                        (StringUtils.stringToDouble(userLoanModel.principalAmount) +
                                StringUtils.stringToDouble(userLoanModel.interestOnPrincipleAmount) -
                                StringUtils.stringToDouble(userLoanModel.totalAmountRepaidByRequester)).toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Swaps the file list contents in place and tells the adapter to redraw.
     */
    private fun setReceivedFiles(fileModel: ArrayList<FileLoanModel>) {
        applierFilesList.clear()
        applierFilesList.addAll(fileModel)
        applierFilesRecyclerAdapter.notifyDataSetChanged()
    }

    /**
     * Draws a view onto a new bitmap of the given size, putting the view's background underneath,
     * or plain white when it has none.
     */
    fun getBitmapFromView(view: View, totalHeight: Int, totalWidth: Int): Bitmap {
        // ARGB_8888 uses four bytes per pixel, so a 1080 by 5000 capture takes about 21.6 MB.
        val bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgDrawable = view.background
        if (bgDrawable != null) bgDrawable.draw(canvas) else canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }
    /**
     * Saves the whole scroll content as a PDF: it prepares the folder and a time-stamped path,
     * captures the bitmap and then hands both to createPdf.
     */
    private fun takeScreenShot() {
        val folder = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).absolutePath
                    + "/screenshot"
        )
        if (!folder.exists()) {
            // mkdir creates only the last folder level and assumes the public Documents directory
            // already exists.
            folder.mkdir()
        }
        // A time of 123456 ms gives ".../screenshot/Screenshot123456.pdf", so each save gets a new
        // name.
        path = folder.absolutePath + "/" + file_name + System.currentTimeMillis()+".pdf"

        // Capture the full content of the scroll view, not only the visible part
        val view = findViewById<View>(R.id.nestedScrollView)
        // The first child of a NestedScrollView holds the full scrollable content, so its size
        // covers more than the part on screen.
        totalHeight = (findViewById<NestedScrollView>(R.id.nestedScrollView)).getChildAt(0).height
        totalWidth = (findViewById<NestedScrollView>(R.id.nestedScrollView)).getChildAt(0).width
        bitmap = getBitmapFromView(view, totalHeight, totalWidth)
        try {
            // Bitmap-writing errors are only printed, and createPdf still runs afterwards.
            val fos = FileOutputStream(path)
            bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        createPdf()
    }

    /**
     * Builds a one-page PDF whose page is exactly the bitmap's size, fills it with white, draws
     * the bitmap at the top-left corner and writes it to path.
     */
    private fun createPdf() {
        val document = PdfDocument()
        val width = bitmap!!.width
        val hight = bitmap!!.height
        // Page size in PDF units equals the bitmap's pixel size, and the page is numbered 1.
        val pageInfo: PdfDocument.PageInfo = PdfDocument.PageInfo.Builder(width, hight, 1).create()
        val page = document.startPage(pageInfo)
        val canvas = page.canvas
        val paint = Paint()
        paint.color = Color.parseColor("#ffffff")
        canvas.drawPaint(paint)
        val bitmap = Bitmap.createScaledBitmap(this.bitmap!!, this.bitmap!!.width, this.bitmap!!.height, true)
        paint.color = Color.BLUE
        canvas.drawBitmap(bitmap, 0F, 0F, null)
        document.finishPage(page)
        // Create Pdf Writer for Writting into Pdf File.
        val file = File(path)

        try {

            // use closes the stream even when writeTo throws, and the IOException is then handled
            // below.
            FileOutputStream(file).use { document.writeTo(it) }
            Toast.makeText(this, "File stored at $path", Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "Something Wrong: $e", Toast.LENGTH_SHORT).show()
        }
        // The document is closed whether the write succeeded or failed, which frees its page
        // resources.
        document.close()
    }

    /**
     * Opens a PDF in an external viewer through a chooser, with FLAG_ACTIVITY_NO_HISTORY so the
     * viewer does not stay on the back stack.
     */
    private fun openPdf(path: String) {
        val file = File(path)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.fromFile(file), "application/pdf")
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        val chooser = Intent.createChooser(intent, "Open FIle")
        try {
            startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No Apps to read PDF FIle", Toast.LENGTH_SHORT).show()
        }
    }
    companion object {
        /**
         * Builds the launch intent; the "id" extra is the one getDataFromBundle reads.
         */
        fun getInstance(context: Context, id: String): Intent {
            val intent = Intent(context, UserLoanCardDetailsActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }

}
