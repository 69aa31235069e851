/*
 * Wraps the income-tax declaration and proof endpoints. Each request method builds a JSON body or
 * URL path, attaches StringUtils.bearerToken and hands the call to the shared Volley manager from
 * AppUtils.volley(). Replies arrive asynchronously. Inline listeners post straight into this
 * repo's MutableLiveData fields, while the named listener classes are given this repo instance
 * together with the request payload. Callers observe those LiveData fields instead of reading
 * return values; because postValue dispatches on the main thread, only the latest value posted
 * before dispatch reaches observers. A few helpers at the end turn millisecond timestamps into
 * date strings.
 */
package com.gardavik.repos.incomeTax

import android.content.Context
import android.text.format.DateFormat
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.AllDeclarationSubmission.AllDeclatationSubmissionResponseModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.HomeLoanRequestModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.HouseRentRequestModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.NewUpdateModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OutletRequestModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.StandardRequestModel
import com.gardavik.models.incomeTax.AllFormData.GetAllFormDataResponseModel
import com.gardavik.models.incomeTax.AllFormData.PercentageModel
import com.gardavik.models.incomeTax.AllProofForm.AllFormRequestmodel.HomeLoanProofRequestModel
import com.gardavik.models.incomeTax.AllProofForm.AllFormRequestmodel.HouseRentProofRequestModel
import com.gardavik.models.incomeTax.AllProofForm.AllFormRequestmodel.OutletProofRequestModel
import com.gardavik.models.incomeTax.AllProofForm.AllFormRequestmodel.StandardProofRequestModel
import com.gardavik.models.incomeTax.AllProofForm.ApprovedFromAdmin.homeloan.HomeLoanAAmtRequestModel
import com.gardavik.models.incomeTax.ITDeclaration.GetTaxCategorySettingModel
import com.gardavik.models.incomeTax.ITOPtions.ITOptions_ResponseModel
import com.gardavik.models.incomeTax.category.CategoryResponseModel
import com.gardavik.models.incomeTax.financialYear.GetFinancialYearResponsModel
import com.gardavik.models.incomeTax.proofSubmition.ProofSubmissionGetAllRequestModel
import com.gardavik.models.incomeTax.proofSubmition.ProofSubmitionDraftResponseModel
import com.gardavik.models.incomeTax.proofSubmition.ProofSubmittionUpdateRequestModel
import com.gardavik.models.incomeTax.proofSubmition.ProofSumbittionGetAllResponseModel
import com.gardavik.models.incomeTax.proofSubmition.SubmittionUpdateRequestModel
import com.gardavik.models.incomeTax.regime.RegimeResponseModel
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.LogUtils
import com.gardavik.utils.StringUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * Keeps no per-request state beyond its LiveData holders. Each named listener receives this
 * instance, so results are posted back into the same fields that screens observe.
 */
class IncomeTaxRepo {
    val allDeclatationSubmissionResponseMutable =
        MutableLiveData<AllDeclatationSubmissionResponseModel>()
    /**
     * Non-null variant of the category holder; its nullable twin below is the one handed out by
     * getMyTeamDailyAttendanceResponseMutable.
     */
    val categoryResponseMutable =
        MutableLiveData<CategoryResponseModel>()
    /**
     * Observers of this holder must accept null values.
     */
    val categoryResponseMutableData =
        MutableLiveData<CategoryResponseModel?>()

    val proofsubmitionDraftResponseMutable =
        MutableLiveData<ProofSubmitionDraftResponseModel>()

    val proofsubmitionDraftUpdateResponseMutable =
        MutableLiveData<ProofSubmitionDraftResponseModel?>()


    val proofSumbittionGetAllResponseModel =
        MutableLiveData<ProofSumbittionGetAllResponseModel?>()
    val getFinancialYearResponsModel =
        MutableLiveData<GetFinancialYearResponsModel>()

    private val getFinancialYearResponsModelMutableData =
        MutableLiveData<GetFinancialYearResponsModel?>()

    val regimeResponseModelMutable =
        MutableLiveData<RegimeResponseModel>()
    val regimeResponseModelMutableData =
        MutableLiveData<RegimeResponseModel?>()

    /**
     * Declared var, so the holder object can be replaced. Observers attached to an old instance
     * would then miss the values getPercentage posts into the current one.
     */
    var percentageData = MutableLiveData<PercentageModel>()

    /**
     * Receives the settings window and lock flag from getTextationCategory, or null when that call
     * fails or returns a status other than 200.
     */
    var getTaxTaionCategory = MutableLiveData<GetTaxCategorySettingModel>()
    /**
     * getPercentage does not touch this. enableDisableTaxSettings sets it to true only for a
     * status-200 reply whose message is OK, and to false on a network error; any other reply
     * leaves it unchanged.
     */
    var enableDisabelResult = MutableLiveData<Boolean>()
    /**
     * getTextationCategoryCurrent posts here only on a status-200 reply. Its errors post nothing,
     * so the holder keeps its last value.
     */
    var isITDeclarationLocked = MutableLiveData<Boolean>()

    /**
     * getAllModuleForDashboardApi posts the parsed data here, or null when a status-200 reply
     * carries no data.
     */
    val getAllResponseModelMutable =
        MutableLiveData<com.gardavik.models.incomeTax.AllFormData.Data>()


    val getAllProofCategoryFormResponseModelMutable =
        MutableLiveData<com.gardavik.models.incomeTax.AllProofForm.Data>()


    val getIT_OptionsResponseModelMutable =
        MutableLiveData<ITOptions_ResponseModel>()

    val sitesListMutable: MutableLiveData<ArrayList<UserIdNameModel?>?> =
        MutableLiveData<ArrayList<UserIdNameModel?>?>()

    /**
     * Created lazily on first access. getPercentage posts the Volley error message here, or the
     * error's toString when the message is null.
     */
    val onFailureListener: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val onSuccessListener: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * Returns the holder itself rather than a copy, so callers can both observe it and post to it.
     */
    fun getMyTeamDailyAttendanceResponseMutable(): MutableLiveData<CategoryResponseModel?> {
        return categoryResponseMutableData
    }


    /**
     * Asks for declaration categories for one financial year and tax scheme. The same params
     * object is also given to the listener, along with this repo.
     */
    fun hitDeclrationCategoryApi(context: Context, financialYear_id: Int, schema_id: Int) {
        val params = JSONObject()
        params.put("financialYearId", financialYear_id)
        params.put("taxSchemeId", schema_id)

        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context,
            "https://backend.example:82/api/taxation2/declaration-category/v1/get",
            StringUtils.bearerToken,
            params,
            HitDeclrationCategoryApiListener(params, this),
            false,
            false
        )
    }

    /**
     * Requests the next workflow action for a submission. With proof false it calls the
     * declaration-submission next_action endpoint and sends the id as
     * employeeDeclarationSubmissionId. With proof true it calls the proof-submission endpoint and
     * sends the same id as employeeDeclarationProofSubmissionId.
     */
    fun hitITSubmitionDraftApi(
        context: Context,
        proof: Boolean,
        employeeDeclarationSubmissionId: Int
    ) {
        // This empty object is always replaced by one of the branches below; both branches include
        // the current site id.
        var params = JSONObject()
        var api: String

        if (!proof) {
            params = JSONObject().apply {
                put("siteId", AppUtils.mySiteId())
                put("employeeDeclarationSubmissionId", employeeDeclarationSubmissionId)
            }
            api = "https://backend.example:82/api/taxation2/employee-declaration-submission/next_action"
        } else {
            params = JSONObject().apply {
                put("siteId", AppUtils.mySiteId())
                put("employeeDeclarationProofSubmissionId", employeeDeclarationSubmissionId)
            }

            api = "https://backend.example:82/api/taxation2/employee-declaration-proof-submission/next_action"
        }

        // The body reaches the listener wrapped in a Ref.ObjectRef holder, as in the form
        // add-update calls further down.
        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context,
            api,
            StringUtils.bearerToken,
            params,
            ITSubmitionDraftApiListener(Ref.ObjectRef<JSONObject>().apply { element = params }, this),
            false,
            false
        )
    }

     /**
      * Moves a submission to engineStateId with a remark. The proof flag picks both the endpoint
      * and the request model; each model receives the same four values in the same order.
      */
     fun hitUpdateProofSubmitionApi(
        context: Context,
        remark: String,
        employeeDeclarationSubmissionId: Int,
        engineStateId: String,
        proof: Boolean,
    ) {
        var body: JSONObject
        var api: String
     
        // The body is a Gson round trip: the model is serialized to text and then parsed into a
        // JSONObject. With Gson's default settings, null model fields are left out of the body.
        if (proof) {
            body =
                JSONObject(
                    Gson().toJson(
                        ProofSubmittionUpdateRequestModel(
                            employeeDeclarationSubmissionId,
                            engineStateId,
                            remark,
                            AppUtils.mySiteId()
                        )
                    )
                )

            api = "https://backend.example:82/api/taxation2/employee-declaration-proof-submission/update-state"
        } else {
            body =
                JSONObject(
                    Gson().toJson(
                        SubmittionUpdateRequestModel(
                            employeeDeclarationSubmissionId,
                            engineStateId,
                            remark,
                            AppUtils.mySiteId()
                        )
                    )
                )

            api = "https://backend.example:82/api/taxation2/employee-declaration-submission/update-state"
        }

        // Unlike the other writes in this class, this one goes out as a PUT, and its listener also
        // receives the context.
        AppUtils.volley().executePutJsonITRequest(
            context,
            api,
            StringUtils.bearerToken,
            body,
            UpdateProofSubmitionApiListener(Ref.ObjectRef<JSONObject>().apply { element = body }, this, context),
            false,
            false
        )
    }

     /**
      * Fetches the submission list for a financial year. The request model is given the year, two
      * fixed 1 values, an empty string and the site id, so the year is the only value a caller can
      * vary.
      */
     fun hitProofSubmitionGetAllApi(
        context: Context,
        finacialyear_id: Int,
        proof: Boolean
    ) {
        // Serializing the model first means the JSON keys come from
        // ProofSubmissionGetAllRequestModel's fields.
        val body = JSONObject(Gson().toJson(ProofSubmissionGetAllRequestModel(finacialyear_id,1,1,"",AppUtils.mySiteId())))


        var api = "https://backend.example:82/api/taxation2/employee-declaration-proof-submission/v1/get/all"

        if (proof){
            api = "https://backend.example:82/api/taxation2/employee-declaration-submission/v1/get/all"
        }

        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context, api, StringUtils.bearerToken,
            body, ProofSubmitionGetAllApiListener(body, this), false,false
        )

    }


    /**
     * Loads active tax schemes for the year. employeeId is read from AppUtils.myEmpId() at call
     * time rather than taken as a parameter.
     */
    fun hitRegimeApi(
        context: Context,
        financialYear_id: Int
    ) {
        val params = JSONObject()
        params.put("financialYearId", financialYear_id)
        params.put("isActive", true)
        params.put("employeeId", AppUtils.myEmpId())

        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context,
            "https://backend.example:82/api/taxation2/tax-scheme/v1/get",
            StringUtils.bearerToken,
            params,
            RegimeApiListener(params, this),
            false,
            false
        )
    }

    /**
     * Sends only the isActive and isCurrent filters, so which year comes back depends on the
     * server, not on any caller input.
     */
    fun hitFinancialYearApi(context: Context) {
        val params = JSONObject()

        params.put("isActive", true)
        params.put("isCurrent", true)

        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context,
            "https://backend.example:82/api/taxation2/financial-year/v1/get",
            StringUtils.bearerToken,
            params,
            HitFinancialYearApiListener(params, this),
            false,
            false
        )
    }


    /**
     * Posts the serialized house-rent declaration model to the add-update endpoint. This listener,
     * unlike the proof variant's, also receives the context.
     */
    fun hitHouseRentFormDataApi(context: Context, houseRentRequestModel: HouseRentRequestModel) {

        val body = JSONObject(Gson().toJson(houseRentRequestModel))

        val api = "https://backend.example:82/api/taxation2/employee-declaration/v1/house-rent/add-update"

        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context,
            api,
            StringUtils.bearerToken,
            body,
            HitHouseRentFormDataApiListener(Ref.ObjectRef<JSONObject>().apply { element = body }, this , context),
            false,
            false
        )

    }

    /**
     * The admin flag only changes the URL: true posts to the approval-amount endpoint, false to
     * the employee proof endpoint. Both branches build the body the same way from the same model.
     */
    fun hitHouseRentProofFormDataApi(
        context: Context,
        houseRentProofRequestModel: HouseRentProofRequestModel,
        admin: Boolean
    ) {

        val api: String
        val body: JSONObject

        if (admin){
            body = JSONObject(Gson().toJson(houseRentProofRequestModel))

            api = "https://backend.example:82/api/taxation2/employee-declaration-proof/v1/house-rent/approval-amount/add-update"

        }else{

            body = JSONObject(Gson().toJson(houseRentProofRequestModel))

            api = "https://backend.example:82/api/taxation2/employee-declaration-proof/v1/house-rent/add-update"
        }



        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context,
            api,
            StringUtils.bearerToken,
            body,
            HitHouseRentProofFormDataApiListener(Ref.ObjectRef<JSONObject>().apply { element = body }, this),
            false,
            false
        )

    }


    /**
     * Serializes the let-out property declaration model and posts it to its add-update endpoint.
     */
    fun hitOUTLETPROPERTYFormDataApi(context: Context, outletRequestModel: OutletRequestModel) {

        val body = JSONObject(Gson().toJson(outletRequestModel))

        val api = "https://backend.example:82/api/taxation2/employee-declaration/v1/letout-property/add-update"

        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context,
            api,
            StringUtils.bearerToken,
            body,
            OutletPropertyFormDataApiListener(Ref.ObjectRef<JSONObject>().apply { element = body }, this),
            false,
            false
        )

    }


    /**
     * As with house rent, the admin flag chooses between the approval-amount and plain proof
     * endpoints, and the body does not depend on it.
     */
    fun hitOUTLETPROPERTYProofFormDataApi(
        context: Context,
        outletProofRequestModel: OutletProofRequestModel,
        admin: Boolean
    ) {

        val api: String


        if (admin) {
            api = "https://backend.example:82/api/taxation2/employee-declaration-proof/v1/letout-property/approval-amount/add-update"


        } else {
            api = "https://backend.example:82/api/taxation2/employee-declaration-proof/v1/letout-property/add-update"

        }

        // The body is built after the URL is chosen; the order does not matter, because
        // serialization ignores the admin flag.
        val body = JSONObject(Gson().toJson(outletProofRequestModel))

        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context,
            api,
            StringUtils.bearerToken,
            body,
            OutletPropertyProofFormDataApiListener(Ref.ObjectRef<JSONObject>().apply { element = body }, this),
            false,
            false
        )

    }

    /**
     * Posts the standard declaration model to the standard add-update endpoint that
     * hitNewFormDataApi also uses.
     */
    fun hitStandardFormDataApi(context: Context, standardRequestModel: StandardRequestModel) {

        val body = JSONObject(Gson().toJson(standardRequestModel))

        val api = "https://backend.example:82/api/taxation2/employee-declaration/v1/standard/add-update"

        AppUtils.volley().executePostJsonRequestForIncomeTax(
                context,
                api,
                StringUtils.bearerToken,
                body,
                StandardFormDataApiListener(Ref.ObjectRef<JSONObject>().apply { element = body }, this),
                false,
                false
        )

    }


    /**
     * Starts from the employee proof URL and switches to the approval-amount URL only when admin
     * is true; the body is unchanged either way.
     */
    fun hitStandardProofFormDataApi(context: Context, standardProofRequestModel: StandardProofRequestModel,admin:
    Boolean) {

        val body = JSONObject(Gson().toJson(standardProofRequestModel))

         var api = "https://backend.example:82/api/taxation2/employee-declaration-proof/v1/standard/add-update"

        if(admin){
            api = "https://backend.example:82/api/taxation2/employee-declaration-proof/v1/standard/approval-amount/add-update"
        }



        AppUtils.volley().executePostJsonRequestForIncomeTax(
                context,
                api,
                StringUtils.bearerToken,
                body,
                StandardProofFormDataApiListener(Ref.ObjectRef<JSONObject>().apply { element = body }, this),
                false,
                false
        )

    }


    /**
     * Uses the same standard add-update URL as hitStandardFormDataApi. It differs only in
     * serializing NewUpdateModel, using its own listener, and logging the body under the
     * LightModel tag first.
     */
    fun hitNewFormDataApi(context: Context, newUpdateModel: NewUpdateModel) {

         val body = JSONObject(Gson().toJson(newUpdateModel))

        Log.d("LightModel",body.toString())

        val api = "https://backend.example:82/api/taxation2/employee-declaration/v1/standard/add-update"

        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context,
            api,
            StringUtils.bearerToken,
            body,
            NewFormDataApiListener(Ref.ObjectRef<JSONObject>().apply { element = body }, this),
            false,
            false
        )

    }

    /**
     * GET whose path ends with the employee id from AppUtils.myEmpId(). The numeric reply is
     * wrapped in PercentageModel.
     */
    fun getPercentage(context: Context, finacialyear_id: Int) {
        AppUtils.volley().executeGetRequest(
                context,
                "https://backend.example:82/api/taxation2/variable/v1/get/value/1/${AppUtils.myEmpId()}",
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject) {

                        Log.d("PerResponse",response.toString())


                          // Statuses other than 200 post nothing, so percentageData keeps its
                          // previous value.
                          if (response.optInt("status")==200){

                              // optDouble returns NaN when data is missing or not numeric. For
                              // example, {"status":200} posts PercentageModel(NaN), while
                              // {"status":200,"data":12.5} posts PercentageModel(12.5).
                              val data = response.optDouble("data")
                                Log.d("RealPercentage",data.toString())

                              percentageData.postValue(
                                  PercentageModel(data)
                              )
                            }


                    }

                    // Errors leave percentageData as it was and are reported through onFailureListener.
                    override fun onError(error: VolleyError) {
                        onFailureListener.postValue(error.message ?: error.toString())
                    }

                }, false, true, StringUtils.bearerToken
        )

    }

    /**
     * Serializes the home-loan declaration model and posts it to its add-update endpoint.
     */
    fun hitHomeLoanFormDataApi(context: Context, homeLoanRequestModel: HomeLoanRequestModel) {

        val body = JSONObject(Gson().toJson(homeLoanRequestModel))

        val api = "https://backend.example:82/api/taxation2/employee-declaration/v1/home-loan/add-update"

        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context,
            api,
            StringUtils.bearerToken,
            body,
            HitHomeLoanFormDataApiListener(Ref.ObjectRef<JSONObject>().apply { element = body }, this),
            false,
            false
        )

    }

    /**
     * Logs the admin flag, then chooses the approval-amount endpoint when admin is true and the
     * employee proof endpoint otherwise. The body is identical in both branches.
     */
    fun hitHomeLoanProofFormDataApi(
        context: Context,
        homeLoanProofRequestModel: HomeLoanProofRequestModel,
        admin:Boolean
    ) {
        Log.d("adminProof",admin.toString())

        val api: String
        val body: JSONObject

        if (admin){
             api = "https://backend.example:82/api/taxation2/employee-declaration-proof/v1/home-loan/approval-amount/add-update"

            body = JSONObject(Gson().toJson(homeLoanProofRequestModel))

        }else{
                api = "https://backend.example:82/api/taxation2/employee-declaration-proof/v1/home-loan/add-update"

                body = JSONObject(Gson().toJson(homeLoanProofRequestModel))
        }



        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context,
            api,
            StringUtils.bearerToken,
            body,
            HitHomeLoanProofFormDataApiListener(Ref.ObjectRef<JSONObject>().apply { element = body }, this),
            false,
            false
        )

    }

    /**
     * Hits the same two endpoints as hitHomeLoanProofFormDataApi but serializes
     * HomeLoanAAmtRequestModel and uses its own listener, so callers choose the method by the
     * model they hold.
     */
    fun hitHomeLoanAAmtFormDataApi(
        context: Context,
        homeLoanAAmtRequestModel: HomeLoanAAmtRequestModel,
        admin: Boolean
    ) {
        Log.d("adminProof", admin.toString())

        val api: String
        val body: JSONObject

        if (admin) {
            api = "https://backend.example:82/api/taxation2/employee-declaration-proof/v1/home-loan/approval-amount/add-update"

            body = JSONObject(Gson().toJson(homeLoanAAmtRequestModel))

        } else {
            api = "https://backend.example:82/api/taxation2/employee-declaration-proof/v1/home-loan/add-update"

            body = JSONObject(Gson().toJson(homeLoanAAmtRequestModel))
        }


        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context,
            api,
            StringUtils.bearerToken,
            body,
            HitHomeLoanAAmtFormDataApiListener(Ref.ObjectRef<JSONObject>().apply { element = body }, this),
            false,
            false
        )

    }

    /**
     * GET with userId and the year in the path; both values are also handed to the listener. The
     * URL is logged first, built by plain concatenation in the same shape.
     */
    fun getAllFormDataApi(
        context: Context,
        finacialyear_id: Int,
        userId: String
    ) {

        LogUtils.e("klmk","https://backend.example:82/api/taxation2/employee-declaration/v1/get/"+userId+"/"+finacialyear_id)

        AppUtils.volley().executeGetRequest(
            context,
            "https://backend.example:82/api/taxation2/employee-declaration/v1/get/$userId/$finacialyear_id",
            GetAllFormDataApiListener(userId, finacialyear_id, this), false, true, StringUtils.bearerToken
        )


    }

    /**
     * Proof counterpart of getAllFormDataApi with the same userId and year path shape and the same
     * listener arguments.
     */
    fun getAllProofFormDataApi(
        context: Context,
        finacialyear_id: Int,
        userId: String
    ) {
        AppUtils.volley().executeGetRequest(
            context,
            "https://backend.example:82/api/taxation2/employee-declaration-proof/v1/get/$userId/$finacialyear_id",
            GetAllProofFormDataApiListener(userId, finacialyear_id, this),
            false,
            true,
            StringUtils.bearerToken
        )

    }

    /**
     * The options URL is written twice, once for the request and once for the listener; the two
     * must stay in step if the path changes.
     */
    fun hitItOptionsApi(context: Context) {
        AppUtils.volley().executeGetRequest(
                context,
                "https://backend.example:82/api/taxation2/declaration-setting/v1/get/options/",
                ItOptionsApiListener("https://backend.example:82/api/taxation2/declaration-setting/v1/get/options/", this), false, true, StringUtils.bearerToken
        )


    }

    /**
     * Loads the declaration settings window for the company, year and option. option_id is
     * interpolated as is, so a null option becomes the text null in the last path segment.
     */
    fun getTextationCategory(
        context: Context,
        finacialyear_id: Int,
        option_id: Int?
    ) {

        val api = "https://backend.example:82/api/taxation2/declaration-setting/v1/get/${AppUtils.myCompanyId()}/${finacialyear_id}/"+
                "$option_id"
        LogUtils.e("TextationURl", api)

        AppUtils.volley().executeGetRequest(
            context,
            api,object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    LogUtils.e("TexTation", response.toString())

                    if (response.optInt("status") == 200) {

                        val jsonData = response.optJSONObject("data")

                        // On Android, org.json's optString returns the text null for an explicit
                        // JSON null and an empty string for a missing key. Only explicit nulls on
                        // both dates trigger the fallback below.
                        var startDate=jsonData.optString("startDate")
                        var endDate= jsonData.optString("endDate")

                        // No configured window: fall back to the current time for both ends
                        if (startDate.equals("null") && endDate.equals("null")){
                            // Both ends receive the same formatted current instant, giving a
                            // window from now to now. If only one date is null, neither is
                            // replaced.
                            startDate = DateUtils.getDateFromMilli(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSz")
                            endDate = DateUtils.getDateFromMilli(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSz")
                        }

                        // optBoolean yields false when lockEnabled is absent.
                        val lockEnabled = jsonData.optBoolean("lockEnabled")

                        getTaxTaionCategory.postValue(
                            GetTaxCategorySettingModel(
                                startDate,
                                endDate,
                                lockEnabled,
                                )
                        )

                    } else {
                        // Posting null both here and in onError lets observers treat null as a
                        // failed load.
                        getTaxTaionCategory.postValue(null)
                    }

                }

                override fun onError(error: VolleyError) {
                    getTaxTaionCategory.postValue(null)
                }

            }, false, true, StringUtils.bearerToken
        )
    }


    /**
     * Same path shape as getTextationCategory but under get/current; only the lock flag is read
     * from the reply.
     */
    fun getTextationCategoryCurrent(
        context: Context,
        finacialyear_id: Int,
        option_id: Int?
    ) {

        val api = "https://backend.example:82/api/taxation2/declaration-setting/v1/get/current/${AppUtils.myCompanyId()}/${finacialyear_id}/"+
                "$option_id"

        AppUtils.volley().executeGetRequest(
            context,
            api,object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    LogUtils.e("TexTation", response.toString())

                    if (response.optInt("status") == 200) {

                        val jsonData = response.optJSONObject("data")

                        val lockEnabled = jsonData.optBoolean("lockEnabled")

                        isITDeclarationLocked.postValue(lockEnabled)
                    }

                }

                // Errors are ignored, so isITDeclarationLocked keeps whatever it last held.
                override fun onError(error: VolleyError) {
                }

            }, false, true, StringUtils.bearerToken
        )
    }


    /**
     * Saves the settings window and lock flag for one option and year. The dates are sent exactly
     * as the caller formatted them.
     */
    fun enableDisableTaxSettings(
        context: Context,
        startDate: String,
        endDate: String,
        finacialyear_id: Int,
        lockEnabled: Boolean,
        settingOptionId: Int,
    ) {

        val params = JSONObject()
        params.put("endDate", endDate)
        params.put("financialYearId", finacialyear_id)
        params.put("lockEnabled", lockEnabled)
        params.put("settingOptionId",settingOptionId)
        params.put("startDate",startDate)

        Log.d("EnableJson",params.toString())

        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context,
            "https://backend.example:82/api/taxation2/declaration-setting/v1/add-update",
            StringUtils.bearerToken,
            params,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {

                    Log.d("EnableResponse",response.toString())

                    // All three conditions must hold: a non-null reply, status 200 and message
                    // exactly OK. For example, status 200 with message Saved posts nothing.
                    if (response != null && response.optInt("status") == 200 && response.optString("message").equals("OK")) {
                        enableDisabelResult.postValue(true)
                    }
                }

                override fun onError(error: VolleyError?) {
                    // Network failures post false, so observers can tell a failed save from a
                    // reply that has not arrived.
                    enableDisabelResult.postValue(false)
                }

            }, false, false
        )
    }

    /**
     * Parses the company config reply as GetAllFormDataResponseModel. On status 200 it posts the
     * data, or null when data is absent; other statuses and errors post nothing.
     */
    fun getAllModuleForDashboardApi(context: Context) {
        AppUtils.volley().executeGetRequest(
            context,
            "https://backend.example:82/api/employee/whiteListed/v1/getCompanyConfig?tokenYOUR_TOKEN_HERE",object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {

                    LogUtils.e("klmk",response.toString())
                    LogUtils.e("klmk","https://backend.example:82/api/employee/whiteListed/v1/getCompanyConfig?tokenYOUR_TOKEN_HERE")

                    val getAllResponseModel =
                        Gson().fromJson(
                            response.toString(),
                            GetAllFormDataResponseModel::class.java
                        )

                    // The log lines after this block run whatever the status is.
                    if (getAllResponseModel.status == 200) {

                        if (getAllResponseModel.data != null) {

                            getAllResponseModelMutable.postValue(getAllResponseModel.data)
                        }else{
                            getAllResponseModelMutable.postValue(null)
                        }

                    }
                    LogUtils.e("klmk",response.toString())

                    LogUtils.e("klmk","updatePnmStates.plant: No data in json.")

                }

                override fun onError(error: VolleyError) {
                }

            }, false, true, StringUtils.bearerToken
        )
    }




    /**
     * Treats the text as a millisecond count and formats it as dd/MM/yyyy in the default time zone
     * and locale. Empty input or the text null returns an empty string. Non-numeric text such as
     * 12ab throws NumberFormatException inside the try, which is caught and also returns empty.
     */
    fun getDateFromMilliSec(dateStr: String): String {
        if (dateStr.isNotEmpty() &&!dateStr.equals("null")) {
            try {
                val milliSeconds = dateStr.toLong()
                val date = Date(milliSeconds)
                val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                return sdf.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * A Long always parses, so this overload always goes through the formatting path; for example,
     * 0 formats as the epoch day in the default zone.
     */
    fun getDateFromMilliSec(millis: Long): String {
        return getDateFromMilliSec(millis.toString())
    }

    /**
     * Uses Android DateFormat pattern letters, for example dd/MM/yyyy. Any exception is printed
     * and the initial empty string is returned.
     */
    fun getFormatDateFromMillis(date: Long, outputFormat: String): String {
        var mDate = ""
        try {
            mDate = DateFormat.format(outputFormat, date) as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mDate
    }


    /**
     * Lists employee submissions for a year, filtered by searchField. pageNo and pageSize are both
     * sent as 0, the site id comes from AppUtils, and the proof flag picks between the submission
     * and proof-submission list endpoints.
     */
    fun hitDeclrationEmployeeListApi(
        context: Context,
        financialYear_id: Int,
        proof: Boolean,
        searchField:String
    ) {
        Log.e("aaa","aaa")

        val params = JSONObject()
        params.put("financialYearId", financialYear_id)
        params.put("pageNo", 0)
        params.put("pageSize", 0)
        params.put("searchField", searchField)
        params.put("siteId", AppUtils.mySiteId())

         val api: String


        if (proof)
        {
             api = "https://backend.example:82/api/taxation2/employee-declaration-submission/v1/get/all"
        }else{
             api = "https://backend.example:82/api/taxation2/employee-declaration-proof-submission/v1/get/all"
        }

        AppUtils.volley().executePostJsonRequestForIncomeTax(
            context,
            api,
            StringUtils.bearerToken,
            params,
            HitDeclrationEmployeeListApiListener(params, this),
            false,
            false
        )
    }
}
