/*
 * Backs the income-tax declaration and proof screens by passing user actions to IncomeTaxRepo.
 * These actions cover financial years, regimes, categories, per-form submissions for house rent,
 * property, standard, new and home-loan entries, admin approvals and employee lists. Most results
 * are read through getters that return the repo's MutableLiveData holders directly. Four fields,
 * however, start as local empty holders and are rebound to the repo's holder only when their
 * matching method runs, so their observers must subscribe after that call. Several getters return
 * the same repo holder, so one observer can receive outcomes from several different requests.
 */
package com.gardavik.viewmodels.taxform

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.gardavik.models.incomeTax.AllDeclarationSubmission.AllDeclatationSubmissionResponseModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.HomeLoanRequestModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.HouseRentRequestModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.NewUpdateModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OutletRequestModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.StandardRequestModel
import com.gardavik.models.incomeTax.AllFormData.Data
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
import com.gardavik.models.incomeTax.proofSubmition.ProofSubmitionDraftResponseModel
import com.gardavik.models.incomeTax.regime.RegimeResponseModel
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.repos.incomeTax.IncomeTaxRepo

import java.util.ArrayList

class IncomeTaxViewModel(private val incomeTaxRepo: IncomeTaxRepo) : ViewModel() {
    /**
     * Begins as an empty holder of its own; getPercentageValue swaps in the repo's holder, and an
     * observer attached before that swap stays on this first, unused instance.
     */
    var percentageData: MutableLiveData<PercentageModel> = MutableLiveData()
    /**
     * Rebound by getTextationCategory, so it follows the same subscribe-after-call rule as
     * percentageData.
     */
    var getTaxtationSetting: MutableLiveData<GetTaxCategorySettingModel> = MutableLiveData()
    /**
     * Rebound by enableDisableTaxSettings to the repo's result holder.
     */
    var enableDisableResult: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Rebound by getTextationCategoryCurrent, which exposes the lock state as a Boolean rather
     * than a settings model.
     */
    var isITDeclarationIsLocked: MutableLiveData<Boolean> = MutableLiveData()

    fun hitDeclrationCategoryApi(context: Context, financialYear_id: Int,schema_id: Int) {
        incomeTaxRepo.hitDeclrationCategoryApi(context, financialYear_id,schema_id)
    }

    /**
     * proof is passed through unchanged along with the submission id, so the same call serves both
     * draft kinds that the repo supports.
     */
    fun hitITSubmitionDraftApi(
        context: Context,
        proof: Boolean,
        employeeDeclarationSubmissionId: Int
    ) {
        incomeTaxRepo.hitITSubmitionDraftApi(context, proof, employeeDeclarationSubmissionId)
    }

    fun hitItOptionsApi(context: Context) {
        incomeTaxRepo.hitItOptionsApi(context)
    }

    fun hitRegimeApi(context: Context, financialYear_id: Int) {
        incomeTaxRepo.hitRegimeApi(context,financialYear_id)
    }

    fun hitFinancialYearApi(context: Context) {
        incomeTaxRepo.hitFinancialYearApi(context)
    }

    fun hitUpdateProofSubmitionApi(
        context: Context,
        remark: String,
        employeeDeclarationSubmissionId: Int,
        engineStateId: String,
        proof: Boolean
    ) {
        incomeTaxRepo.hitUpdateProofSubmitionApi(
            context,
            remark,
            employeeDeclarationSubmissionId,
            engineStateId,
            proof
        )
    }

    /**
     * The nullable userId goes through toString before reaching the repo, which takes a non-null
     * String.
     */
    fun getAllFormDataApi(context: Context, finacialyear_id: Int,userId: String?) {
        incomeTaxRepo.getAllFormDataApi(context,finacialyear_id,userId.toString())
    }

    fun getAllProofFormDataApi(context: Context, finacialyear_id: Int,userId: String?) {
        incomeTaxRepo.getAllProofFormDataApi(context, finacialyear_id,userId.toString())
    }

    /**
     * Starts the repo request first and then points percentageData at the repo's holder; because
     * LiveData replays its latest value to a newly active observer, a result posted before
     * subscription is still delivered.
     */
    fun getPercentageValue(context: Context, financialYear_id: Int) {
        incomeTaxRepo.getPercentage(context,financialYear_id)
        percentageData= incomeTaxRepo.percentageData
    }


    fun getTextationCategory(context: Context, financialYear_id: Int, option_id: Int?) {
        incomeTaxRepo.getTextationCategory(context,financialYear_id,option_id)
        getTaxtationSetting= incomeTaxRepo.getTaxTaionCategory
    }

    /**
     * Takes the same arguments as getTextationCategory but calls a separate repo method, and
     * rebinds a different field, isITDeclarationIsLocked.
     */
    fun getTextationCategoryCurrent(context: Context, financialYear_id: Int, option_id: Int?) {
        incomeTaxRepo.getTextationCategoryCurrent(context,financialYear_id,option_id)
        isITDeclarationIsLocked= incomeTaxRepo.isITDeclarationLocked
    }

    /**
     * The arguments reach the repo in this exact order, then enableDisableResult is rebound, so
     * observe it only after calling this.
     */
    fun enableDisableTaxSettings(
        context: Context,
        startDate: String,
        endDate: String,
        financialYear_id: Int,
        lockEnabled: Boolean,
        settingOptionId: Int
    ) {
        incomeTaxRepo.enableDisableTaxSettings(context,startDate,endDate,financialYear_id,lockEnabled,settingOptionId)
        enableDisableResult= incomeTaxRepo.enableDisabelResult
    }

    fun hitHouseRentFormDataApi(context: Context, houseRentRequestModel: HouseRentRequestModel) {
        incomeTaxRepo.hitHouseRentFormDataApi(context, houseRentRequestModel)
    }

    /**
     * The admin flag is forwarded unchanged, and the repo decides how it alters the proof request;
     * the other proof and approval calls below follow the same pattern.
     */
    fun hitHouseRentProofFormDataApi(
        context: Context,
        houseRentProofRequestModel: HouseRentProofRequestModel,
        admin: Boolean
    ) {
        incomeTaxRepo.hitHouseRentProofFormDataApi(context, houseRentProofRequestModel, admin)
    }

    fun hitOUTLETPROPERTYFormDataApi(context: Context, outletRequestModel: OutletRequestModel) {
        incomeTaxRepo.hitOUTLETPROPERTYFormDataApi(context, outletRequestModel)
    }

    fun hitOUTLETPROPERTYProofFormDataApi(
        context: Context,
        outletProofRequestModel: OutletProofRequestModel,
        admin: Boolean
    ) {
        incomeTaxRepo.hitOUTLETPROPERTYProofFormDataApi(context, outletProofRequestModel, admin)
    }

    fun hitStandardFormDataApi(context: Context, standardRequestModel: StandardRequestModel) {
        incomeTaxRepo.hitStandardFormDataApi(context, standardRequestModel)
    }

    fun hitStandardProofFormDataApi(
        context: Context,
        standardProofRequestModel: StandardProofRequestModel,
        admin: Boolean
    ) {
        incomeTaxRepo.hitStandardProofFormDataApi(context, standardProofRequestModel, admin)
    }

    fun hitNewFormDataApi(context: Context, newUpdateModel: NewUpdateModel) {
        incomeTaxRepo.hitNewFormDataApi(context, newUpdateModel)
    }

    /**
     * Forwards to the repo's home-loan form call with a HomeLoanRequestModel.
     */
    fun hitHomeLoanFormDataApi(context: Context, homeLoanRequestModel: HomeLoanRequestModel) {
        incomeTaxRepo.hitHomeLoanFormDataApi(context, homeLoanRequestModel)
    }

    fun hitHomeLoanProofFormDataApi(
        context: Context,
        homeLoanProofRequestModel: HomeLoanProofRequestModel,
        admin: Boolean
    ) {
        incomeTaxRepo.hitHomeLoanProofFormDataApi(context, homeLoanProofRequestModel, admin)
    }

    fun hitHomeLoanAAmtFormDataApi(
        context: Context,
        homeLoanAAmtRequestModel: HomeLoanAAmtRequestModel,
        admin: Boolean
    ) {
        incomeTaxRepo.hitHomeLoanAAmtFormDataApi( context, homeLoanAAmtRequestModel, admin)
    }


    val categoryResponse @JvmName("categoryResponseLiveData") get() = getCategoryResponse()
    val regimeResponse @JvmName("regimeResponseLiveData") get() = getRegimeResponse()
    val financialYearResponse @JvmName("financialYearResponseLiveData") get() = getFinancialYearResponse()
    val submittionDraftResponse @JvmName("submittionDraftResponseLiveData") get() = getSubmittionDraftResponse()
    val allformResponse @JvmName("allformResponseLiveData") get() = getAllformResponse()
    val allProofformResponse @JvmName("allProofformResponseLiveData") get() = getAllProofformResponse()
    val allformSubmitResponse @JvmName("allformSubmitResponseLiveData") get() = getAllformSubmitResponse()

    fun getCategoryResponse(): MutableLiveData<CategoryResponseModel> {
        return incomeTaxRepo.categoryResponseMutable
    }

    fun getITOptionsResponse(): MutableLiveData<ITOptions_ResponseModel> {
        return incomeTaxRepo.getIT_OptionsResponseModelMutable
    }

    fun getRegimeResponse(): MutableLiveData<RegimeResponseModel> {
        return incomeTaxRepo.regimeResponseModelMutable
    }

    fun getFinancialYearResponse(): MutableLiveData<GetFinancialYearResponsModel> {
        return incomeTaxRepo.getFinancialYearResponsModel
    }

    fun getSubmittionDraftResponse(): MutableLiveData<ProofSubmitionDraftResponseModel> {
        return incomeTaxRepo.proofsubmitionDraftResponseMutable
    }

    /**
     * Returns the same onSuccessListener as getAllformSubmitResponse, so an observer of either one
     * receives every success string the repo posts there, not just those from proof updates.
     */
    fun updateSubmittionDraftResponse(): MutableLiveData<String> {
        return incomeTaxRepo.onSuccessListener
    }
    fun getAllformResponse(): MutableLiveData<Data> {
        return incomeTaxRepo.getAllResponseModelMutable
    }
    fun getAllProofformResponse(): MutableLiveData<com.gardavik.models.incomeTax.AllProofForm.Data> {
        return incomeTaxRepo.getAllProofCategoryFormResponseModelMutable
    }
    fun getAllformSubmitResponse(): MutableLiveData<String> {
        return incomeTaxRepo.onSuccessListener
    }
    /**
     * Both the list and its elements are nullable here, unlike the site list in MyTeamViewModel,
     * so consumers must null-check before iterating.
     */
    fun getSiteListResponse(): MutableLiveData<ArrayList<UserIdNameModel?>?> {
        return incomeTaxRepo.sitesListMutable
    }
    /**
     * searchField is sent as given, and proof chooses between declaration and proof listings in
     * the repo; results arrive in employeeListResponse.
     */
    fun hitDeclrationEmployeeListApi(context: Context, financialYear_id: Int, proof: Boolean,searchField:String) {
        incomeTaxRepo.hitDeclrationEmployeeListApi(context, financialYear_id,proof,searchField)
    }
    /**
     * A getter with no backing field, so it always returns the repo's current submission-list
     * holder.
     */
    val employeeListResponse: MutableLiveData<AllDeclatationSubmissionResponseModel>
        get() = incomeTaxRepo.allDeclatationSubmissionResponseMutable



    /**
     * create ignores modelClass and always builds an IncomeTaxViewModel through an unchecked cast,
     * so the factory must only be requested for that class.
     */
    class Factory(private val incomeTaxRepo: IncomeTaxRepo) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return IncomeTaxViewModel(incomeTaxRepo) as T
        }
    }
}
