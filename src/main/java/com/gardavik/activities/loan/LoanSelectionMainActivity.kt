package com.gardavik.activities.loan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.loan.UserLoanMainRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.fragments.loan.LoanTrailDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.UserLoanModel
import com.gardavik.repos.loan.UserLoanRepo
import com.gardavik.utils.PreferenceUtils
import com.gardavik.viewmodels.loan.UserLoanViewModel

/**
 * Entry of the Loan (1) and Advance (2) tiles. It records which of the two is open and whether the
 * user is looking at their own requests or, as an admin, at the requests to approve; the apply,
 * details and table screens read both from the preferences. It lists the requests, opens a
 * request (its details, or the apply screen when it can still be edited or is being approved),
 * shows a request's trail and starts a new application.
 */
class LoanSelectionMainActivity : BaseActivity() {
    private lateinit var userLoanViewModel: UserLoanViewModel
    private lateinit var contentManager: ContentManager
    private lateinit var userLoanMainRecyclerAdapter: UserLoanMainRecyclerAdapter
    private val userLoanList = ArrayList<UserLoanModel>()
    private var loanOrAdvance = LOAN
    private var engineEntityId = ""
    private var userType = Constants.UserType.USER.toString()

    companion object {
        private const val EXTRA_LOAN_OR_ADVANCE = "LOAN_OR_ADVANCE"
        private const val STATE_USER_TYPE = "STATE_USER_TYPE"
        private const val LOAN = "LOAN"
        private const val ADVANCE = "ADVANCE"

        /**
         * loanOrAdvance is 1 for loans, 2 for advances.
         */
        fun getInstance(context: Context, loanOrAdvance: Int): Intent {
            val intent = Intent(context, LoanSelectionMainActivity::class.java)
            intent.putExtra(EXTRA_LOAN_OR_ADVANCE, loanOrAdvance)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userType = savedInstanceState?.getString(STATE_USER_TYPE) ?: userType
        if (intent.getIntExtra(EXTRA_LOAN_OR_ADVANCE, 1) == 2) {
            loanOrAdvance = ADVANCE
            engineEntityId = Constants.ADVANCE.toString()
        } else {
            loanOrAdvance = LOAN
            engineEntityId = Constants.LOAN.toString()
        }
        PreferenceUtils.saveString(this, PreferenceUtils.KEY_LOAN_OR_ADVANCE, loanOrAdvance)
        PreferenceUtils.saveString(this, PreferenceUtils.KEY_LOAN_USER_TYPE, userType)
        userLoanViewModel = ViewModelProviders.of(this, UserLoanViewModel.Factory(UserLoanRepo(this)))
            .get(UserLoanViewModel::class.java)
        setContentView(R.layout.activity_loan_selection_main)
    }

    override fun onRestart() {
        super.onRestart()
        // Back from applying or approving: the list shows the change.
        loadLoans()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_USER_TYPE, userType)
    }

    override fun setUpToolBar() {
        setUpToolBar(getString(if (loanOrAdvance == LOAN) R.string.ttl_loan else R.string.ttl_advance), false)
    }

    override fun initUi() {
        contentManager = ContentManager(findViewById(R.id.root))
        findViewById<View>(R.id.fabApplyLoan).visibility =
            if (userType == Constants.UserType.USER.toString()) View.VISIBLE else View.GONE
        // Only admins get the approver's list, the same rule as the other approval screens.
        val adminRoleIdModel = PreferenceUtils.getAdminRoleIdModel(this)
        if (adminRoleIdModel != null && adminRoleIdModel.roleName.trim().equals("Admin", ignoreCase = true)) {
            findViewById<View>(R.id.rgLoanUserType).visibility = View.VISIBLE
        }
        userLoanMainRecyclerAdapter = UserLoanMainRecyclerAdapter(this, userLoanList,
            object : UserLoanMainRecyclerAdapter.UserLoanMainListener {
                override fun onCardClick(userLoanModel: UserLoanModel) {
                    openLoan(userLoanModel)
                }

                override fun onTrailClick(userLoanModel: UserLoanModel) {
                    contentManager.showLoader()
                    userLoanViewModel.hitLoanTrailApi(this@LoanSelectionMainActivity, userLoanModel.id, engineEntityId)
                }
            }, loanOrAdvance)
        val recyclerView = findViewById<RecyclerView>(R.id.rvLoanList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = userLoanMainRecyclerAdapter
    }

    override fun initialiseListener() {
        findViewById<RadioButton>(R.id.rbMyRequests).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rbApprovals).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.fabApplyLoan).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.srlLoanList).setOnRefreshListener { loadLoans() }
    }

    override fun addObservers() {
        userLoanViewModel.userLoanListMutable.observe(this, Observer {
            contentManager.hideLoader()
            findViewById<SwipeRefreshLayout>(R.id.srlLoanList).isRefreshing = false
            userLoanList.clear()
            userLoanList.addAll(it)
            userLoanMainRecyclerAdapter.notifyDataSetChanged()
            contentManager.notifyContentChanges(userLoanList.isNotEmpty())
        })
        userLoanViewModel.loanTrailMutable.observe(this, Observer {
            contentManager.hideLoader()
            LoanTrailDialogFragment().newInstance(it, loanOrAdvance).show(supportFragmentManager, "LoanTrail")
        })
    }

    override fun requestData() {
        loadLoans()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rbMyRequests -> setUserType(Constants.UserType.USER.toString())
            R.id.rbApprovals -> setUserType(Constants.UserType.APPROVER.toString())
            R.id.fabApplyLoan -> startActivity(
                if (loanOrAdvance == LOAN) ApplyUserLoanActivity.getInstance(this, "", false)
                else ApplyUserAdvanceActivity.getInstance(this, "", false)
            )
            else -> super.onClick(v)
        }
    }

    private fun setUserType(type: String) {
        if (type == userType) return
        userType = type
        PreferenceUtils.saveString(this, PreferenceUtils.KEY_LOAN_USER_TYPE, userType)
        // Only the requester applies.
        findViewById<View>(R.id.fabApplyLoan).visibility =
            if (userType == Constants.UserType.USER.toString()) View.VISIBLE else View.GONE
        userLoanList.clear()
        userLoanMainRecyclerAdapter.notifyDataSetChanged()
        loadLoans()
    }

    private fun loadLoans() {
        contentManager.showLoader()
        userLoanViewModel.hitUserLoanListApi(this, engineEntityId, userType)
    }

    /**
     * An approver acts on the request, and a requester changes it while it is still editable, on
     * the apply screen opened from the card; otherwise the request's details are shown.
     */
    private fun openLoan(userLoanModel: UserLoanModel) {
        val id = userLoanModel.id ?: return
        if (userType == Constants.UserType.APPROVER.toString() || userLoanModel.isEditable) {
            startActivity(
                if (loanOrAdvance == LOAN) ApplyUserLoanActivity.getInstance(this, id, true)
                else ApplyUserAdvanceActivity.getInstance(this, id, true)
            )
        } else {
            startActivity(UserLoanCardDetailsActivity.getInstance(this, id))
        }
    }
}
