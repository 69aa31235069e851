package com.gardavik.repos.loan

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.gardavik.constants.Urls
import com.gardavik.models.ContentStatusModel
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.loan.InitialButtonStateModel
import com.gardavik.models.loan.LoanInterestModel
import com.gardavik.models.loan.LoanMonthlyInstallmentModel
import com.gardavik.models.loan.LoanTableModel
import com.gardavik.models.loan.LoanTrailModel
import com.gardavik.models.loan.RepaymentModeModel
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.loan.UserLoanModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loan and advance calls (Urls.USER_GET_LOAN_LIST … Urls.CALCULATE_LOAN). engineEntityId tells a
 * loan (Constants.LOAN) from an advance (Constants.ADVANCE). Every reply carries "status" and, on
 * success, "data"; results go to the LiveData below. A list call that fails posts an empty list,
 * a details call posts null, a write posts a ContentStatusModel with the server's message.
 */
class UserLoanRepo(val context: Context) {
    val userLoanListMutable = MutableLiveData<ArrayList<UserLoanModel>>()
    val loanTrailMutable = MutableLiveData<ArrayList<LoanTrailModel>>()
    val docTypeListMutable = MutableLiveData<ArrayList<UserIdNameModel>>()
    val paymentModeMutable = MutableLiveData<ArrayList<UserIdNameModel>>()
    val repaymentModeTypeMutable = MutableLiveData<ArrayList<RepaymentModeModel>>()
    val loanInterestMutableList = MutableLiveData<ArrayList<LoanInterestModel>>()
    val initialButtonStateMutable = MutableLiveData<ArrayList<InitialButtonStateModel>>()
    val appliedLoanDetailsMutable = MutableLiveData<UserLoanModel>()
    val loanRepaymentByIdMutable = MutableLiveData<ArrayList<LoanTableModel>>()
    val monthlyInstallmentMutable = MutableLiveData<ArrayList<LoanMonthlyInstallmentModel>>()
    val deleteDocumentMutable = MutableLiveData<ContentStatusModel>()
    val loanCreatedApiMutable = MutableLiveData<ContentStatusModel>()

    private fun baseRequest(engineEntityId: String): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("companyId", AppUtils.myCompanyId())
        jsonObject.put("siteId", AppUtils.mySiteId())
        jsonObject.put("userId", AppUtils.myEmpId())
        jsonObject.put("engineEntityId", engineEntityId)
        return jsonObject
    }

    /**
     * Posts request to url and hands the "data" array of a status-200 reply to onData; any other
     * outcome hands over null.
     */
    private fun postForArray(url: String, request: JSONObject, onData: (JSONArray?) -> Unit) {
        AppUtils.volley().executeServicesPostRequest(context, url, StringUtils.bearerToken, request,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    if (response != null && response.optInt("status") == 200) {
                        onData(response.optJSONArray("data") ?: JSONArray())
                    } else {
                        onData(null)
                    }
                }

                override fun onError(error: VolleyError?) {
                    onData(null)
                }
            }, false)
    }

    private fun postForStatus(url: String, request: JSONObject, result: MutableLiveData<ContentStatusModel>) {
        AppUtils.volley().executeServicesPostRequest(context, url, StringUtils.bearerToken, request,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    val status = response?.optInt("status") ?: 0
                    result.value = ContentStatusModel(status, response?.optString("message") ?: "Something went wrong!")
                }

                override fun onError(error: VolleyError?) {
                    result.value = ContentStatusModel(error?.networkResponse?.statusCode ?: 0, "Something went wrong!")
                }
            }, false)
    }

    private fun parseIdNameList(array: JSONArray?): ArrayList<UserIdNameModel> {
        val list = ArrayList<UserIdNameModel>()
        if (array != null) {
            for (i in 0 until array.length()) {
                val obj = array.optJSONObject(i) ?: continue
                val model = UserIdNameModel()
                model.id = obj.optString("id")
                model.name = obj.optString("name")
                list.add(model)
            }
        }
        return list
    }

    private fun parseButtons(array: JSONArray?): ArrayList<InitialButtonStateModel> {
        val list = ArrayList<InitialButtonStateModel>()
        if (array != null) {
            for (i in 0 until array.length()) {
                val obj = array.optJSONObject(i) ?: continue
                val model = InitialButtonStateModel()
                model.id = obj.optString("id")
                model.buttonText = obj.optString("buttonText")
                model.rgbColorCode = obj.optString("rgbColorCode")
                list.add(model)
            }
        }
        return list
    }

    /**
     * Keys the server leaves out, or sends as null, stay null on the model.
     */
    private fun optText(obj: JSONObject?, key: String): String? {
        return if (obj == null || obj.isNull(key)) null else obj.optString(key)
    }

    private fun parseLoan(obj: JSONObject): UserLoanModel {
        val model = UserLoanModel()
        model.id = optText(obj, "id")
        model.requestNumber = optText(obj, "requestNumber")
        model.requestAmount = optText(obj, "requestAmount")
        model.approveAmount = optText(obj, "approveAmount")
        model.purpose = optText(obj, "purpose")
        model.createdOn = optText(obj, "createdOn")
        model.interestRate = optText(obj, "interestRate")
        model.loanInterestRateId = optText(obj, "loanInterestRateId")
        model.noOfInstallment = optText(obj, "noOfInstallment")
        model.installmentAmount = optText(obj, "installmentAmount")
        model.amountRequiredOn = optText(obj, "amountRequiredOn")
        model.repaymentStartDate = optText(obj, "repaymentStartDate")
        model.repaymentEndDate = optText(obj, "repaymentEndDate")
        model.principalAmount = optText(obj, "principalAmount")
        model.interestOnPrincipleAmount = optText(obj, "interestOnPrincipleAmount")
        model.totalAmountRepaidByRequester = optText(obj, "totalAmountRepaidByRequester")
        val interestType = obj.optJSONObject("interestType")
        model.interestTypeId = optText(interestType, "id")
        model.interestTypeName = optText(interestType, "name")
        val paymentMode = obj.optJSONObject("paymentMode")
        model.paymentModeId = optText(paymentMode, "id")
        model.paymentModeName = optText(paymentMode, "name")
        val repaymentType = obj.optJSONObject("repaymentType")
        model.repaymentTypeId = optText(repaymentType, "id")
        model.repaymentTypeName = optText(repaymentType, "name")
        val state = obj.optJSONObject("state")
        model.statusName = optText(state, "name")
        model.statusColorCode = optText(state, "rgbCode") ?: ""
        model.isEditable = obj.optBoolean("isEditable")
        model.isNextStateIsInitial = obj.optBoolean("isNextStateIsInitial")
        model.loanNextButtonStates = parseButtons(obj.optJSONArray("loanNextButtonStates"))
        val documents = obj.optJSONArray("documents")
        val files = ArrayList<FileLoanModel>()
        if (documents != null) {
            for (i in 0 until documents.length()) {
                val document = documents.optJSONObject(i) ?: continue
                val file = FileLoanModel()
                file.receivedFileId = document.optString("id")
                file.fileId = document.optString("fileId")
                file.fileName = document.optString("fileName")
                file.filePath = document.optString("url")
                file.documentId = document.optString("documentId")
                file.fileDocType = document.optString("documentName")
                files.add(file)
            }
        }
        model.fileModel = files
        return model
    }

    fun hitUserLoanListApi(context: Context, engineEntityId: String, userType: String) {
        val request = baseRequest(engineEntityId)
        request.put("userType", userType)
        postForArray(Urls.USER_GET_LOAN_LIST, request) { data ->
            val list = ArrayList<UserLoanModel>()
            if (data != null) {
                for (i in 0 until data.length()) {
                    data.optJSONObject(i)?.let { list.add(parseLoan(it)) }
                }
            }
            userLoanListMutable.value = list
        }
    }

    fun hitLoanTrailApi(context: Context, id: String, engineEntityId: String) {
        val request = baseRequest(engineEntityId)
        request.put("id", id)
        postForArray(Urls.GET_LOAN_TRAIL_INFO, request) { data ->
            val list = ArrayList<LoanTrailModel>()
            if (data != null) {
                for (i in 0 until data.length()) {
                    val obj = data.optJSONObject(i) ?: continue
                    val model = LoanTrailModel()
                    val state = obj.optJSONObject("state")
                    model.state = state?.optString("name")
                    model.colorCode = state?.optString("rgbCode")
                    model.dateTime = obj.optString("createdOn")
                    model.remark = obj.optString("remarks")
                    list.add(model)
                }
            }
            loanTrailMutable.value = list
        }
    }

    fun hitGetDocTypeListApi(context: Context, engineEntityId: String) {
        postForArray(Urls.USER_LOAN_DOCUMENT_TYPE, baseRequest(engineEntityId)) { data ->
            docTypeListMutable.value = parseIdNameList(data)
        }
    }

    fun hitGetPaymentModeApi(context: Context, engineEntityId: String) {
        postForArray(Urls.GET_PAYMENT_MODE_TYPE, baseRequest(engineEntityId)) { data ->
            paymentModeMutable.value = parseIdNameList(data)
        }
    }

    fun hitGetRepaymentModeTypeApi(context: Context, engineEntityId: String) {
        postForArray(Urls.GET_REPAYMENT_MODE_TYPE, baseRequest(engineEntityId)) { data ->
            val list = ArrayList<RepaymentModeModel>()
            for (idName in parseIdNameList(data)) {
                val model = RepaymentModeModel()
                model.id = idName.id
                model.name = idName.name
                list.add(model)
            }
            repaymentModeTypeMutable.value = list
        }
    }

    fun hitGetInterestApplyUserLoanApi(context: Context, engineEntityId: String) {
        postForArray(Urls.USER_APPLY_LOAN_INTEREST, baseRequest(engineEntityId)) { data ->
            val list = ArrayList<LoanInterestModel>()
            if (data != null) {
                for (i in 0 until data.length()) {
                    val obj = data.optJSONObject(i) ?: continue
                    val model = LoanInterestModel()
                    model.id = obj.optString("id")
                    val type = obj.optJSONObject("interestType")
                    model.typeId = type?.optString("id")
                    model.typeName = type?.optString("name")
                    model.fromAmount = obj.optString("fromAmount")
                    model.toAmount = obj.optString("toAmount")
                    model.interestRate = obj.optString("interestRate")
                    model.minInstallment = obj.optString("minInstallment")
                    model.maxInstallment = obj.optString("maxInstallment")
                    list.add(model)
                }
            }
            loanInterestMutableList.value = list
        }
    }

    fun hitInitialButtonStateApi(context: Context, engineEntityId: String) {
        postForArray(Urls.GET_LOAN_INITIAL_STATE, baseRequest(engineEntityId)) { data ->
            initialButtonStateMutable.value = parseButtons(data)
        }
    }

    fun hitAppliedLoanDetailsApi(context: Context, engineEntityId: String, loanId: String, userType: String) {
        val request = baseRequest(engineEntityId)
        request.put("id", loanId)
        request.put("userType", userType)
        AppUtils.volley().executeServicesPostRequest(context, Urls.GET_APPLIED_LOAN_DETAILS, StringUtils.bearerToken, request,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    val data = response?.optJSONObject("data")
                    appliedLoanDetailsMutable.value =
                        if (response?.optInt("status") == 200 && data != null) parseLoan(data) else null
                }

                override fun onError(error: VolleyError?) {
                    appliedLoanDetailsMutable.value = null
                }
            }, false)
    }

    fun hitLoanRepaymentById(context: Context, id: String, engineEntityId: String) {
        val request = baseRequest(engineEntityId)
        request.put("id", id)
        postForArray(Urls.GET_LOAN_REPAYMENT_BY_ID, request) { data ->
            val list = ArrayList<LoanTableModel>()
            if (data != null) {
                for (i in 0 until data.length()) {
                    val obj = data.optJSONObject(i) ?: continue
                    val model = LoanTableModel()
                    model.paymentDate = optText(obj, "paymentDate")
                    model.dueAmount = optText(obj, "dueAmount")
                    model.interestAmount = optText(obj, "interestAmount") ?: ""
                    model.paidAmount = optText(obj, "paidAmount")
                    list.add(model)
                }
            }
            loanRepaymentByIdMutable.value = list
        }
    }

    /**
     * The server works out the instalment for amount over installments months at rate percent of
     * the given interest type.
     */
    fun hitCalculateLoanApi(context: Context, amount: Double, installments: Int, rate: String, interestTypeId: Int) {
        val request = JSONObject()
        request.put("amount", amount)
        request.put("noOfInstallment", installments)
        request.put("interestRate", rate)
        request.put("interestTypeId", interestTypeId)
        postForArray(Urls.CALCULATE_LOAN, request) { data ->
            val list = ArrayList<LoanMonthlyInstallmentModel>()
            if (data != null) {
                for (i in 0 until data.length()) {
                    val obj = data.optJSONObject(i) ?: continue
                    val model = LoanMonthlyInstallmentModel()
                    model.monthlyInstallment = obj.optString("monthlyInstallment")
                    list.add(model)
                }
            }
            monthlyInstallmentMutable.value = list
        }
    }

    fun hitDeleteDocumentApi(context: Context, userType: String, fileLoanModel: FileLoanModel) {
        val request = JSONObject()
        request.put("id", fileLoanModel.receivedFileId)
        request.put("userId", AppUtils.myEmpId())
        request.put("userType", userType)
        postForStatus(Urls.DELETE_RECEIVED_LOAN_FILES, request, deleteDocumentMutable)
    }

    /**
     * Applies for a loan or advance, or (isUpdate) moves an existing one to the state buttonId
     * names. Dates arrive as dd/MM/yyyy and go out in the server's date-time form. requestAmount is
     * the amount typed now; requestedAmount the amount first requested, which an approver's figure
     * may not exceed.
     */
    fun hitCreateLoanApi(
        context: Context, amountRequiredOn: String, interestRate: String, installmentAmount: String,
        requestAmount: String, repaymentStartDate: String, repaymentEndDate: String, reason: String,
        files: ArrayList<FileLoanModel>, engineEntityId: String, noOfInstallment: String, documentTypeId: String,
        paymentModeId: String, buttonId: String, repaymentTypeId: String, loanId: String, isUpdate: Boolean,
        interestTypeId: String, loanInterestRateId: String, empId: String, userType: String,
        requestedAmount: String, isNextStateIsInitial: Boolean
    ) {
        val request = baseRequest(engineEntityId)
        if (isUpdate) {
            request.put("id", loanId)
        }
        request.put("employeeId", empId)
        request.put("userType", userType)
        request.put("nextStateId", buttonId)
        request.put("isNextStateIsInitial", isNextStateIsInitial)
        request.put("amountRequiredOn", DateUtils.getFormattedDate(amountRequiredOn, "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
        request.put("repaymentStartDate", DateUtils.getFormattedDate(repaymentStartDate, "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
        request.put("repaymentEndDate", DateUtils.getFormattedDate(repaymentEndDate, "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
        request.put("requestAmount", requestAmount)
        request.put("requestedAmount", requestedAmount)
        request.put("interestRate", interestRate)
        request.put("interestTypeId", interestTypeId)
        request.put("loanInterestRateId", loanInterestRateId)
        request.put("installmentAmount", installmentAmount)
        request.put("noOfInstallment", noOfInstallment)
        request.put("paymentModeId", paymentModeId)
        request.put("repaymentTypeId", repaymentTypeId)
        request.put("purpose", reason)
        val documents = JSONArray()
        for (file in files) {
            val document = JSONObject()
            if (StringUtils.checkEmptyOrNull(file.receivedFileId) != "") {
                document.put("id", file.receivedFileId)
            }
            document.put("fileId", file.fileId)
            document.put("fileName", file.fileName)
            document.put("documentId", if (StringUtils.checkEmptyOrNull(file.documentId) != "") file.documentId else documentTypeId)
            document.put("documentName", file.fileDocType)
            documents.put(document)
        }
        request.put("documents", documents)
        postForStatus(if (isUpdate) Urls.UPDATE_LOAN else Urls.CREATE_LOAN, request, loanCreatedApiMutable)
    }
}
