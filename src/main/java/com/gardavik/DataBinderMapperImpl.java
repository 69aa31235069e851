package com.gardavik;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardavik.databinding.ActivityAnnouncementBindingImpl;
import com.gardavik.databinding.ActivityApplyForApproveWeekOffMainBindingImpl;
import com.gardavik.databinding.ActivityApplyWeekOffBindingImpl;
import com.gardavik.databinding.ActivityApproverWeekOffMainBindingImpl;
import com.gardavik.databinding.ActivityDailyAttendanceBindingImpl;
import com.gardavik.databinding.ActivityFileAttachmentBindingImpl;
import com.gardavik.databinding.ActivityHomeBindingImpl;
import com.gardavik.databinding.ActivityHomeLoanRepaymentBindingImpl;
import com.gardavik.databinding.ActivityHomeLoanRepaymentProofBindingImpl;
import com.gardavik.databinding.ActivityHouseRentDetailsBindingImpl;
import com.gardavik.databinding.ActivityHouseRentDetailsProofBindingImpl;
import com.gardavik.databinding.ActivityHrViewAttendanceListBindingImpl;
import com.gardavik.databinding.ActivityItdeclarationBindingImpl;
import com.gardavik.databinding.ActivityItdeclarationProofSettingBindingImpl;
import com.gardavik.databinding.ActivityIttaxDeclarationsEmployeeListBindingImpl;
import com.gardavik.databinding.ActivityManageDocumentBindingImpl;
import com.gardavik.databinding.ActivityMangerListBindingImpl;
import com.gardavik.databinding.ActivityMrnAddQrTripBindingImpl;
import com.gardavik.databinding.ActivityMrnAddSupplierTripBindingImpl;
import com.gardavik.databinding.ActivityMrnSuppliersBindingImpl;
import com.gardavik.databinding.ActivityMyTeamMainBindingImpl;
import com.gardavik.databinding.ActivityMyTeamSelectionBindingImpl;
import com.gardavik.databinding.ActivityOtherDynamicForm2BindingImpl;
import com.gardavik.databinding.ActivityOtherDynamicFormBindingImpl;
import com.gardavik.databinding.ActivityOtherInvestmentBindingImpl;
import com.gardavik.databinding.ActivityOtherSourceOfIncomeBindingImpl;
import com.gardavik.databinding.ActivityOtherSrcOfIncomeNewBindingImpl;
import com.gardavik.databinding.ActivityRentallncomeBindingImpl;
import com.gardavik.databinding.ActivityRentallncomeProofBindingImpl;
import com.gardavik.databinding.ActivitySearchAndSelectBindingImpl;
import com.gardavik.databinding.ActivityTaxBindingImpl;
import com.gardavik.databinding.ActivityTaxDeclarationsFormBindingImpl;
import com.gardavik.databinding.ActivityTaxDeclarationsProofFormBindingImpl;
import com.gardavik.databinding.ActivityUserWeekOffMainBindingImpl;
import com.gardavik.databinding.ActivityWeekOffMainSelectionBindingImpl;
import com.gardavik.databinding.AttentionCardBindingImpl;
import com.gardavik.databinding.EmpInformationCardBindingImpl;
import com.gardavik.databinding.FragmentLiveTrackMapBindingImpl;
import com.gardavik.databinding.FragmentLiveTrackTimelineBindingImpl;
import com.gardavik.databinding.FragmentViewAttendanceListBindingImpl;
import com.gardavik.databinding.LayoutContentHomeBindingImpl;
import com.gardavik.databinding.LayoutFilesViewnewBindingImpl;
import com.gardavik.databinding.OtherIncomeEdittextLayoutBindingImpl;
import com.gardavik.databinding.OtherIncomeProofedittextLayoutBindingImpl;
import com.gardavik.databinding.RowApplyWeekoffCardBindingImpl;
import com.gardavik.databinding.RowApproverWeekoffCardBindingImpl;
import com.gardavik.databinding.RowAttendBindingImpl;
import com.gardavik.databinding.RowCalendarCellBindingImpl;
import com.gardavik.databinding.RowCategoryBindingImpl;
import com.gardavik.databinding.RowDailyActivityBindingImpl;
import com.gardavik.databinding.RowDocTrailBindingImpl;
import com.gardavik.databinding.RowDocumentBindingImpl;
import com.gardavik.databinding.RowEmployeeListBindingImpl;
import com.gardavik.databinding.RowIsmanagerBindingImpl;
import com.gardavik.databinding.RowLivetrackTimelineBindingImpl;
import com.gardavik.databinding.RowLoginImageBindingImpl;
import com.gardavik.databinding.RowStockGatepassesBindingImpl;
import com.gardavik.databinding.RowTeamMemberCardBindingImpl;
import com.gardavik.databinding.RowUserProfileWeekOffBindingImpl;
import com.gardavik.databinding.RowUserWeekOffCardBindingImpl;
import com.gardavik.databinding.SpinnerItemLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each data-bound layout resource to the binding class built for it, and maps root tags back
 * to layout resources. Every layout listed here appears in four places that must agree: a LAYOUT_
 * constant, an entry in INTERNAL_LAYOUT_ID_LOOKUP, a case in getDataBinder, and a tag entry in
 * InnerLayoutIdLookup. Adding or renaming a layout means touching all four, or it fails at runtime
 * rather than at compile time.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run densely from 1 to 61, one per layout, in the same order as the imports and
   * lookup entries. Zero is never used, because INTERNAL_LAYOUT_ID_LOOKUP reports a missing key as
   * 0 and getDataBinder treats that as "not handled here". Giving a layout the id 0 would make it
   * silently unreachable. Two layouts sharing an id would make the later lookup entry send both to
   * one case.
   */
  private static final int LAYOUT_ACTIVITYANNOUNCEMENT = 1;

  private static final int LAYOUT_ACTIVITYAPPLYFORAPPROVEWEEKOFFMAIN = 2;

  private static final int LAYOUT_ACTIVITYAPPLYWEEKOFF = 3;

  private static final int LAYOUT_ACTIVITYAPPROVERWEEKOFFMAIN = 4;

  private static final int LAYOUT_ACTIVITYDAILYATTENDANCE = 5;

  private static final int LAYOUT_ACTIVITYFILEATTACHMENT = 6;

  private static final int LAYOUT_ACTIVITYHOME = 7;

  private static final int LAYOUT_ACTIVITYHOMELOANREPAYMENT = 8;

  private static final int LAYOUT_ACTIVITYHOMELOANREPAYMENTPROOF = 9;

  private static final int LAYOUT_ACTIVITYHOUSERENTDETAILS = 10;

  private static final int LAYOUT_ACTIVITYHOUSERENTDETAILSPROOF = 11;

  private static final int LAYOUT_ACTIVITYHRVIEWATTENDANCELIST = 12;

  private static final int LAYOUT_ACTIVITYITDECLARATION = 13;

  private static final int LAYOUT_ACTIVITYITDECLARATIONPROOFSETTING = 14;

  private static final int LAYOUT_ACTIVITYITTAXDECLARATIONSEMPLOYEELIST = 15;

  private static final int LAYOUT_ACTIVITYMANAGEDOCUMENT = 16;

  private static final int LAYOUT_ACTIVITYMANGERLIST = 17;

  private static final int LAYOUT_ACTIVITYMRNADDQRTRIP = 18;

  private static final int LAYOUT_ACTIVITYMRNADDSUPPLIERTRIP = 19;

  private static final int LAYOUT_ACTIVITYMRNSUPPLIERS = 20;

  private static final int LAYOUT_ACTIVITYMYTEAMMAIN = 21;

  private static final int LAYOUT_ACTIVITYMYTEAMSELECTION = 22;

  private static final int LAYOUT_ACTIVITYOTHERDYNAMICFORM = 23;

  private static final int LAYOUT_ACTIVITYOTHERDYNAMICFORM2 = 24;

  private static final int LAYOUT_ACTIVITYOTHERINVESTMENT = 25;

  private static final int LAYOUT_ACTIVITYOTHERSOURCEOFINCOME = 26;

  private static final int LAYOUT_ACTIVITYOTHERSRCOFINCOMENEW = 27;

  private static final int LAYOUT_ACTIVITYRENTALLNCOME = 28;

  private static final int LAYOUT_ACTIVITYRENTALLNCOMEPROOF = 29;

  private static final int LAYOUT_ACTIVITYSEARCHANDSELECT = 30;

  private static final int LAYOUT_ACTIVITYTAX = 31;

  private static final int LAYOUT_ACTIVITYTAXDECLARATIONSFORM = 32;

  private static final int LAYOUT_ACTIVITYTAXDECLARATIONSPROOFFORM = 33;

  private static final int LAYOUT_ACTIVITYUSERWEEKOFFMAIN = 34;

  private static final int LAYOUT_ACTIVITYWEEKOFFMAINSELECTION = 35;

  private static final int LAYOUT_ATTENTIONCARD = 36;

  private static final int LAYOUT_EMPINFORMATIONCARD = 37;

  private static final int LAYOUT_FRAGMENTLIVETRACKMAP = 38;

  private static final int LAYOUT_FRAGMENTLIVETRACKTIMELINE = 39;

  private static final int LAYOUT_FRAGMENTVIEWATTENDANCELIST = 40;

  private static final int LAYOUT_LAYOUTCONTENTHOME = 41;

  private static final int LAYOUT_LAYOUTFILESVIEWNEW = 42;

  private static final int LAYOUT_OTHERINCOMEEDITTEXTLAYOUT = 43;

  private static final int LAYOUT_OTHERINCOMEPROOFEDITTEXTLAYOUT = 44;

  private static final int LAYOUT_ROWAPPLYWEEKOFFCARD = 45;

  private static final int LAYOUT_ROWAPPROVERWEEKOFFCARD = 46;

  private static final int LAYOUT_ROWATTEND = 47;

  private static final int LAYOUT_ROWCALENDARCELL = 48;

  private static final int LAYOUT_ROWCATEGORY = 49;

  private static final int LAYOUT_ROWDAILYACTIVITY = 50;

  private static final int LAYOUT_ROWDOCTRAIL = 51;

  private static final int LAYOUT_ROWDOCUMENT = 52;

  private static final int LAYOUT_ROWEMPLOYEELIST = 53;

  private static final int LAYOUT_ROWISMANAGER = 54;

  private static final int LAYOUT_ROWLIVETRACKTIMELINE = 55;

  private static final int LAYOUT_ROWLOGINIMAGE = 56;

  private static final int LAYOUT_ROWSTOCKGATEPASSES = 57;

  private static final int LAYOUT_ROWTEAMMEMBERCARD = 58;

  private static final int LAYOUT_ROWUSERPROFILEWEEKOFF = 59;

  private static final int LAYOUT_ROWUSERWEEKOFFCARD = 60;

  private static final int LAYOUT_SPINNERITEMLAYOUT = 61;

  /**
   * Keyed by R.layout resource id, valued by the local LAYOUT_ constant. The switch therefore
   * compares small contiguous constants rather than resource ids, which are only known once
   * resources are compiled. The capacity of 61 equals the number of entries, so filling it in the
   * static block needs no growth.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(61);

  static {
    // Runs once, when the class is initialised, so every lookup sees the full table. A layout
    // missing from this block is treated as foreign by both getDataBinder overloads, which then
    // return null, even if its case and tag entry exist.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_announcement, LAYOUT_ACTIVITYANNOUNCEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_apply_for_approve_week_off_main, LAYOUT_ACTIVITYAPPLYFORAPPROVEWEEKOFFMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_apply_week_off, LAYOUT_ACTIVITYAPPLYWEEKOFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_approver_week_off_main, LAYOUT_ACTIVITYAPPROVERWEEKOFFMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_daily_attendance, LAYOUT_ACTIVITYDAILYATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_attachment, LAYOUT_ACTIVITYFILEATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_loan_repayment, LAYOUT_ACTIVITYHOMELOANREPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_loan_repayment_proof, LAYOUT_ACTIVITYHOMELOANREPAYMENTPROOF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_house_rent_details, LAYOUT_ACTIVITYHOUSERENTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_house_rent_details_proof, LAYOUT_ACTIVITYHOUSERENTDETAILSPROOF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hr_view_attendance_list, LAYOUT_ACTIVITYHRVIEWATTENDANCELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_itdeclaration, LAYOUT_ACTIVITYITDECLARATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_itdeclaration_proof_setting, LAYOUT_ACTIVITYITDECLARATIONPROOFSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ittax_declarations_employee_list, LAYOUT_ACTIVITYITTAXDECLARATIONSEMPLOYEELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manage_document, LAYOUT_ACTIVITYMANAGEDOCUMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manger_list, LAYOUT_ACTIVITYMANGERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mrn_add_qr_trip, LAYOUT_ACTIVITYMRNADDQRTRIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mrn_add_supplier_trip, LAYOUT_ACTIVITYMRNADDSUPPLIERTRIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mrn_suppliers, LAYOUT_ACTIVITYMRNSUPPLIERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_team_main, LAYOUT_ACTIVITYMYTEAMMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_team_selection, LAYOUT_ACTIVITYMYTEAMSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_other_dynamic_form, LAYOUT_ACTIVITYOTHERDYNAMICFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_other_dynamic_form2, LAYOUT_ACTIVITYOTHERDYNAMICFORM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_other_investment, LAYOUT_ACTIVITYOTHERINVESTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_other_source_of_income, LAYOUT_ACTIVITYOTHERSOURCEOFINCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_other_src_of_income_new, LAYOUT_ACTIVITYOTHERSRCOFINCOMENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rentallncome, LAYOUT_ACTIVITYRENTALLNCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rentallncome_proof, LAYOUT_ACTIVITYRENTALLNCOMEPROOF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_and_select, LAYOUT_ACTIVITYSEARCHANDSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tax, LAYOUT_ACTIVITYTAX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tax_declarations_form, LAYOUT_ACTIVITYTAXDECLARATIONSFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tax_declarations_proof_form, LAYOUT_ACTIVITYTAXDECLARATIONSPROOFFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_week_off_main, LAYOUT_ACTIVITYUSERWEEKOFFMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_week_off_main_selection, LAYOUT_ACTIVITYWEEKOFFMAINSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attention_card, LAYOUT_ATTENTIONCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.emp_information_card, LAYOUT_EMPINFORMATIONCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_track_map, LAYOUT_FRAGMENTLIVETRACKMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_track_timeline, LAYOUT_FRAGMENTLIVETRACKTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_view_attendance_list, LAYOUT_FRAGMENTVIEWATTENDANCELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_home, LAYOUT_LAYOUTCONTENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_files_viewnew, LAYOUT_LAYOUTFILESVIEWNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.other_income_edittext_layout, LAYOUT_OTHERINCOMEEDITTEXTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.other_income_proofedittext_layout, LAYOUT_OTHERINCOMEPROOFEDITTEXTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_apply_weekoff_card, LAYOUT_ROWAPPLYWEEKOFFCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_approver_weekoff_card, LAYOUT_ROWAPPROVERWEEKOFFCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_attend, LAYOUT_ROWATTEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_calendar_cell, LAYOUT_ROWCALENDARCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_category, LAYOUT_ROWCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_daily_activity, LAYOUT_ROWDAILYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_doc_trail, LAYOUT_ROWDOCTRAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_document, LAYOUT_ROWDOCUMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_employee_list, LAYOUT_ROWEMPLOYEELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_ismanager, LAYOUT_ROWISMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_livetrack_timeline, LAYOUT_ROWLIVETRACKTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_login_image, LAYOUT_ROWLOGINIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_stock_gatepasses, LAYOUT_ROWSTOCKGATEPASSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_team_member_card, LAYOUT_ROWTEAMMEMBERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_user_profile_week_off, LAYOUT_ROWUSERPROFILEWEEKOFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_user_week_off_card, LAYOUT_ROWUSERWEEKOFFCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.spinner_item_layout, LAYOUT_SPINNERITEMLAYOUT);
  }

  /**
   * Builds the binding for a single-root layout. Returns null when layoutId is not one of the 61
   * layouts here. Throws when the layout is known but the root view's tag is null or does not
   * match. For example, layoutId R.layout.activity_home gives local id 7, and a view tagged
   * "layout/activity_home_0" yields an ActivityHomeBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id comes back as 0, the SparseIntArray default, so no separate
    // containment check is needed.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is only read for layouts this mapper owns. Views from layouts it does not handle
    // pass through with a null result, whatever their tag, and can be resolved by another mapper.
    if(localizedLayoutId > 0) {
      // The root tag identifies which layout variant the view was inflated from. It is compared by
      // value against a fixed string, so it must be the exact tag string, not a resource id or any
      // other object.
      final Object tag = view.getTag();
      // A null tag on a known layout is treated as a hard error, not as a miss. Returning null
      // here would let a caller proceed without a binding for a layout that is supposed to have
      // one.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the "_0" string for that layout, matching the key
      // recorded for it in InnerLayoutIdLookup. Any other tag, including one belonging to a
      // different known layout, throws instead of falling back to another case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYANNOUNCEMENT: {
          // The literal is on the left of equals, so a non-String tag simply fails the comparison
          // and reaches the throw below. It cannot raise a ClassCastException or a
          // NullPointerException here.
          if ("layout/activity_announcement_0".equals(tag)) {
            return new ActivityAnnouncementBindingImpl(component, view);
          }
          // The message names the layout and echoes the received tag, so a mismatch between the
          // layout resource and this mapper can be traced from the exception alone.
          throw new IllegalArgumentException("The tag for activity_announcement is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPLYFORAPPROVEWEEKOFFMAIN: {
          if ("layout/activity_apply_for_approve_week_off_main_0".equals(tag)) {
            return new ActivityApplyForApproveWeekOffMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_apply_for_approve_week_off_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPLYWEEKOFF: {
          if ("layout/activity_apply_week_off_0".equals(tag)) {
            return new ActivityApplyWeekOffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_apply_week_off is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPROVERWEEKOFFMAIN: {
          if ("layout/activity_approver_week_off_main_0".equals(tag)) {
            return new ActivityApproverWeekOffMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_approver_week_off_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDAILYATTENDANCE: {
          if ("layout/activity_daily_attendance_0".equals(tag)) {
            return new ActivityDailyAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_daily_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILEATTACHMENT: {
          if ("layout/activity_file_attachment_0".equals(tag)) {
            return new ActivityFileAttachmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_attachment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMELOANREPAYMENT: {
          if ("layout/activity_home_loan_repayment_0".equals(tag)) {
            return new ActivityHomeLoanRepaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_loan_repayment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMELOANREPAYMENTPROOF: {
          if ("layout/activity_home_loan_repayment_proof_0".equals(tag)) {
            return new ActivityHomeLoanRepaymentProofBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_loan_repayment_proof is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOUSERENTDETAILS: {
          if ("layout/activity_house_rent_details_0".equals(tag)) {
            return new ActivityHouseRentDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_house_rent_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOUSERENTDETAILSPROOF: {
          if ("layout/activity_house_rent_details_proof_0".equals(tag)) {
            return new ActivityHouseRentDetailsProofBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_house_rent_details_proof is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHRVIEWATTENDANCELIST: {
          if ("layout/activity_hr_view_attendance_list_0".equals(tag)) {
            return new ActivityHrViewAttendanceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hr_view_attendance_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYITDECLARATION: {
          if ("layout/activity_itdeclaration_0".equals(tag)) {
            return new ActivityItdeclarationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_itdeclaration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYITDECLARATIONPROOFSETTING: {
          if ("layout/activity_itdeclaration_proof_setting_0".equals(tag)) {
            return new ActivityItdeclarationProofSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_itdeclaration_proof_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYITTAXDECLARATIONSEMPLOYEELIST: {
          if ("layout/activity_ittax_declarations_employee_list_0".equals(tag)) {
            return new ActivityIttaxDeclarationsEmployeeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ittax_declarations_employee_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANAGEDOCUMENT: {
          if ("layout/activity_manage_document_0".equals(tag)) {
            return new ActivityManageDocumentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manage_document is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANGERLIST: {
          if ("layout/activity_manger_list_0".equals(tag)) {
            return new ActivityMangerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manger_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMRNADDQRTRIP: {
          if ("layout/activity_mrn_add_qr_trip_0".equals(tag)) {
            return new ActivityMrnAddQrTripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mrn_add_qr_trip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMRNADDSUPPLIERTRIP: {
          if ("layout/activity_mrn_add_supplier_trip_0".equals(tag)) {
            return new ActivityMrnAddSupplierTripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mrn_add_supplier_trip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMRNSUPPLIERS: {
          if ("layout/activity_mrn_suppliers_0".equals(tag)) {
            return new ActivityMrnSuppliersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mrn_suppliers is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYTEAMMAIN: {
          if ("layout/activity_my_team_main_0".equals(tag)) {
            return new ActivityMyTeamMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_team_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYTEAMSELECTION: {
          if ("layout/activity_my_team_selection_0".equals(tag)) {
            return new ActivityMyTeamSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_team_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTHERDYNAMICFORM: {
          if ("layout/activity_other_dynamic_form_0".equals(tag)) {
            return new ActivityOtherDynamicFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_other_dynamic_form is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTHERDYNAMICFORM2: {
          if ("layout/activity_other_dynamic_form2_0".equals(tag)) {
            return new ActivityOtherDynamicForm2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_other_dynamic_form2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTHERINVESTMENT: {
          if ("layout/activity_other_investment_0".equals(tag)) {
            return new ActivityOtherInvestmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_other_investment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTHERSOURCEOFINCOME: {
          if ("layout/activity_other_source_of_income_0".equals(tag)) {
            return new ActivityOtherSourceOfIncomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_other_source_of_income is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTHERSRCOFINCOMENEW: {
          if ("layout/activity_other_src_of_income_new_0".equals(tag)) {
            return new ActivityOtherSrcOfIncomeNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_other_src_of_income_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRENTALLNCOME: {
          if ("layout/activity_rentallncome_0".equals(tag)) {
            return new ActivityRentallncomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rentallncome is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRENTALLNCOMEPROOF: {
          if ("layout/activity_rentallncome_proof_0".equals(tag)) {
            return new ActivityRentallncomeProofBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rentallncome_proof is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHANDSELECT: {
          if ("layout/activity_search_and_select_0".equals(tag)) {
            return new ActivitySearchAndSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_and_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTAX: {
          if ("layout/activity_tax_0".equals(tag)) {
            return new ActivityTaxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tax is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTAXDECLARATIONSFORM: {
          if ("layout/activity_tax_declarations_form_0".equals(tag)) {
            return new ActivityTaxDeclarationsFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tax_declarations_form is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTAXDECLARATIONSPROOFFORM: {
          if ("layout/activity_tax_declarations_proof_form_0".equals(tag)) {
            return new ActivityTaxDeclarationsProofFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tax_declarations_proof_form is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERWEEKOFFMAIN: {
          if ("layout/activity_user_week_off_main_0".equals(tag)) {
            return new ActivityUserWeekOffMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_week_off_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEEKOFFMAINSELECTION: {
          if ("layout/activity_week_off_main_selection_0".equals(tag)) {
            return new ActivityWeekOffMainSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_week_off_main_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ATTENTIONCARD: {
          if ("layout/attention_card_0".equals(tag)) {
            return new AttentionCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for attention_card is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPINFORMATIONCARD: {
          if ("layout/emp_information_card_0".equals(tag)) {
            return new EmpInformationCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for emp_information_card is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVETRACKMAP: {
          if ("layout/fragment_live_track_map_0".equals(tag)) {
            return new FragmentLiveTrackMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_track_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVETRACKTIMELINE: {
          if ("layout/fragment_live_track_timeline_0".equals(tag)) {
            return new FragmentLiveTrackTimelineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_track_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIEWATTENDANCELIST: {
          if ("layout/fragment_view_attendance_list_0".equals(tag)) {
            return new FragmentViewAttendanceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_view_attendance_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTHOME: {
          if ("layout/layout_content_home_0".equals(tag)) {
            return new LayoutContentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_home is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFILESVIEWNEW: {
          if ("layout/layout_files_viewnew_0".equals(tag)) {
            return new LayoutFilesViewnewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_files_viewnew is invalid. Received: " + tag);
        }
        case  LAYOUT_OTHERINCOMEEDITTEXTLAYOUT: {
          if ("layout/other_income_edittext_layout_0".equals(tag)) {
            return new OtherIncomeEdittextLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for other_income_edittext_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_OTHERINCOMEPROOFEDITTEXTLAYOUT: {
          if ("layout/other_income_proofedittext_layout_0".equals(tag)) {
            return new OtherIncomeProofedittextLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for other_income_proofedittext_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWAPPLYWEEKOFFCARD: {
          if ("layout/row_apply_weekoff_card_0".equals(tag)) {
            return new RowApplyWeekoffCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_apply_weekoff_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWAPPROVERWEEKOFFCARD: {
          if ("layout/row_approver_weekoff_card_0".equals(tag)) {
            return new RowApproverWeekoffCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_approver_weekoff_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWATTEND: {
          if ("layout/row_attend_0".equals(tag)) {
            return new RowAttendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_attend is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCALENDARCELL: {
          if ("layout/row_calendar_cell_0".equals(tag)) {
            return new RowCalendarCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_calendar_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCATEGORY: {
          if ("layout/row_category_0".equals(tag)) {
            return new RowCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDAILYACTIVITY: {
          if ("layout/row_daily_activity_0".equals(tag)) {
            return new RowDailyActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_daily_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDOCTRAIL: {
          if ("layout/row_doc_trail_0".equals(tag)) {
            return new RowDocTrailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_doc_trail is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDOCUMENT: {
          if ("layout/row_document_0".equals(tag)) {
            return new RowDocumentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_document is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWEMPLOYEELIST: {
          if ("layout/row_employee_list_0".equals(tag)) {
            return new RowEmployeeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_employee_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWISMANAGER: {
          if ("layout/row_ismanager_0".equals(tag)) {
            return new RowIsmanagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_ismanager is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLIVETRACKTIMELINE: {
          if ("layout/row_livetrack_timeline_0".equals(tag)) {
            return new RowLivetrackTimelineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_livetrack_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLOGINIMAGE: {
          if ("layout/row_login_image_0".equals(tag)) {
            return new RowLoginImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_login_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSTOCKGATEPASSES: {
          if ("layout/row_stock_gatepasses_0".equals(tag)) {
            return new RowStockGatepassesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_stock_gatepasses is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWTEAMMEMBERCARD: {
          if ("layout/row_team_member_card_0".equals(tag)) {
            return new RowTeamMemberCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_team_member_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWUSERPROFILEWEEKOFF: {
          if ("layout/row_user_profile_week_off_0".equals(tag)) {
            return new RowUserProfileWeekOffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_user_profile_week_off is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWUSERWEEKOFFCARD: {
          if ("layout/row_user_week_off_card_0".equals(tag)) {
            return new RowUserWeekOffCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_user_week_off_card is invalid. Received: " + tag);
        }
        case  LAYOUT_SPINNERITEMLAYOUT: {
          if ("layout/spinner_item_layout_0".equals(tag)) {
            return new SpinnerItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for spinner_item_layout is invalid. Received: " + tag);
        }
      }
      // Reached only if a local id is present in the lookup table but has no case. With the table
      // and the switch in step this does not happen, but a layout added to one and not the other
      // ends here with a null binding.
      return null;
    }
    // Layout not handled by this mapper.
    return null;
  }

  /**
   * Builds a binding for a layout whose content has several root views. The first view's tag is
   * what identifies the layout. None of the 61 layouts here has a case in this switch, so a known
   * layout whose first view has a tag still reaches the null return.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before views[0] is read, which keeps that read from
    // throwing an index or null-pointer exception.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation and same "0 means not ours" rule as the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked. Tags on the remaining views are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    // Null for unknown layouts, for null or empty input, and for any known layout whose first view
    // has a non-null tag.
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout id. Returns 0 for a null tag or a tag
   * that is not listed. Callers can test for 0 and need not catch anything. Example:
   * "layout/row_attend_0" returns R.layout.row_attend, and "layout/row_attend_1" returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before the map lookup so a null tag gets the same 0 result as an unknown one.
    if (tag == null) {
      return 0;
    }
    // This first reference to InnerLayoutIdLookup triggers its class initialisation, so the tag
    // table is built only when a tag is first resolved. getDataBinder never needs that table. The
    // result is kept as an Integer so a missing key can be seen as null before it is unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing entry would throw a NullPointerException if it were unboxed directly, so it is
    // mapped to 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable-property id into its name. Only id 0 is known here, and it maps to "_all".
   * Every other id comes back as null from SparseArray.get, so callers must handle a null name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the tag table, this first use is what initialises InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers to consult alongside this one. Each call returns a new list holding a
   * new instance of the base adapters mapper. Layouts and property ids that this class answers
   * with null or 0 can be resolved there.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the property-id names. It is a separate static nested class, so the table is built
   * on first access to sKeys rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only entry, named "_all".
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout table used only by getLayoutId. Like InnerBrLookup, it is
   * initialised on first access, not when DataBinderMapperImpl loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Sized for the same 61 layouts as INTERNAL_LAYOUT_ID_LOOKUP. Each key here must be
     * character-for-character the string the matching getDataBinder case accepts. Otherwise a tag
     * that getDataBinder binds would resolve to 0 here, or the reverse.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(61);

    static {
      // Keys take the form "layout/" plus the layout name plus "_0", and values are the R.layout
      // ids. Each layout appears exactly once. A repeated key would keep only the last value put
      // for it.
      sKeys.put("layout/activity_announcement_0", com.gardavik.R.layout.activity_announcement);
      sKeys.put("layout/activity_apply_for_approve_week_off_main_0", com.gardavik.R.layout.activity_apply_for_approve_week_off_main);
      sKeys.put("layout/activity_apply_week_off_0", com.gardavik.R.layout.activity_apply_week_off);
      sKeys.put("layout/activity_approver_week_off_main_0", com.gardavik.R.layout.activity_approver_week_off_main);
      sKeys.put("layout/activity_daily_attendance_0", com.gardavik.R.layout.activity_daily_attendance);
      sKeys.put("layout/activity_file_attachment_0", com.gardavik.R.layout.activity_file_attachment);
      sKeys.put("layout/activity_home_0", com.gardavik.R.layout.activity_home);
      sKeys.put("layout/activity_home_loan_repayment_0", com.gardavik.R.layout.activity_home_loan_repayment);
      sKeys.put("layout/activity_home_loan_repayment_proof_0", com.gardavik.R.layout.activity_home_loan_repayment_proof);
      sKeys.put("layout/activity_house_rent_details_0", com.gardavik.R.layout.activity_house_rent_details);
      sKeys.put("layout/activity_house_rent_details_proof_0", com.gardavik.R.layout.activity_house_rent_details_proof);
      sKeys.put("layout/activity_hr_view_attendance_list_0", com.gardavik.R.layout.activity_hr_view_attendance_list);
      sKeys.put("layout/activity_itdeclaration_0", com.gardavik.R.layout.activity_itdeclaration);
      sKeys.put("layout/activity_itdeclaration_proof_setting_0", com.gardavik.R.layout.activity_itdeclaration_proof_setting);
      sKeys.put("layout/activity_ittax_declarations_employee_list_0", com.gardavik.R.layout.activity_ittax_declarations_employee_list);
      sKeys.put("layout/activity_manage_document_0", com.gardavik.R.layout.activity_manage_document);
      sKeys.put("layout/activity_manger_list_0", com.gardavik.R.layout.activity_manger_list);
      sKeys.put("layout/activity_mrn_add_qr_trip_0", com.gardavik.R.layout.activity_mrn_add_qr_trip);
      sKeys.put("layout/activity_mrn_add_supplier_trip_0", com.gardavik.R.layout.activity_mrn_add_supplier_trip);
      sKeys.put("layout/activity_mrn_suppliers_0", com.gardavik.R.layout.activity_mrn_suppliers);
      sKeys.put("layout/activity_my_team_main_0", com.gardavik.R.layout.activity_my_team_main);
      sKeys.put("layout/activity_my_team_selection_0", com.gardavik.R.layout.activity_my_team_selection);
      sKeys.put("layout/activity_other_dynamic_form_0", com.gardavik.R.layout.activity_other_dynamic_form);
      sKeys.put("layout/activity_other_dynamic_form2_0", com.gardavik.R.layout.activity_other_dynamic_form2);
      sKeys.put("layout/activity_other_investment_0", com.gardavik.R.layout.activity_other_investment);
      sKeys.put("layout/activity_other_source_of_income_0", com.gardavik.R.layout.activity_other_source_of_income);
      sKeys.put("layout/activity_other_src_of_income_new_0", com.gardavik.R.layout.activity_other_src_of_income_new);
      sKeys.put("layout/activity_rentallncome_0", com.gardavik.R.layout.activity_rentallncome);
      sKeys.put("layout/activity_rentallncome_proof_0", com.gardavik.R.layout.activity_rentallncome_proof);
      sKeys.put("layout/activity_search_and_select_0", com.gardavik.R.layout.activity_search_and_select);
      sKeys.put("layout/activity_tax_0", com.gardavik.R.layout.activity_tax);
      sKeys.put("layout/activity_tax_declarations_form_0", com.gardavik.R.layout.activity_tax_declarations_form);
      sKeys.put("layout/activity_tax_declarations_proof_form_0", com.gardavik.R.layout.activity_tax_declarations_proof_form);
      sKeys.put("layout/activity_user_week_off_main_0", com.gardavik.R.layout.activity_user_week_off_main);
      sKeys.put("layout/activity_week_off_main_selection_0", com.gardavik.R.layout.activity_week_off_main_selection);
      sKeys.put("layout/attention_card_0", com.gardavik.R.layout.attention_card);
      sKeys.put("layout/emp_information_card_0", com.gardavik.R.layout.emp_information_card);
      sKeys.put("layout/fragment_live_track_map_0", com.gardavik.R.layout.fragment_live_track_map);
      sKeys.put("layout/fragment_live_track_timeline_0", com.gardavik.R.layout.fragment_live_track_timeline);
      sKeys.put("layout/fragment_view_attendance_list_0", com.gardavik.R.layout.fragment_view_attendance_list);
      sKeys.put("layout/layout_content_home_0", com.gardavik.R.layout.layout_content_home);
      sKeys.put("layout/layout_files_viewnew_0", com.gardavik.R.layout.layout_files_viewnew);
      sKeys.put("layout/other_income_edittext_layout_0", com.gardavik.R.layout.other_income_edittext_layout);
      sKeys.put("layout/other_income_proofedittext_layout_0", com.gardavik.R.layout.other_income_proofedittext_layout);
      sKeys.put("layout/row_apply_weekoff_card_0", com.gardavik.R.layout.row_apply_weekoff_card);
      sKeys.put("layout/row_approver_weekoff_card_0", com.gardavik.R.layout.row_approver_weekoff_card);
      sKeys.put("layout/row_attend_0", com.gardavik.R.layout.row_attend);
      sKeys.put("layout/row_calendar_cell_0", com.gardavik.R.layout.row_calendar_cell);
      sKeys.put("layout/row_category_0", com.gardavik.R.layout.row_category);
      sKeys.put("layout/row_daily_activity_0", com.gardavik.R.layout.row_daily_activity);
      sKeys.put("layout/row_doc_trail_0", com.gardavik.R.layout.row_doc_trail);
      sKeys.put("layout/row_document_0", com.gardavik.R.layout.row_document);
      sKeys.put("layout/row_employee_list_0", com.gardavik.R.layout.row_employee_list);
      sKeys.put("layout/row_ismanager_0", com.gardavik.R.layout.row_ismanager);
      sKeys.put("layout/row_livetrack_timeline_0", com.gardavik.R.layout.row_livetrack_timeline);
      sKeys.put("layout/row_login_image_0", com.gardavik.R.layout.row_login_image);
      sKeys.put("layout/row_stock_gatepasses_0", com.gardavik.R.layout.row_stock_gatepasses);
      sKeys.put("layout/row_team_member_card_0", com.gardavik.R.layout.row_team_member_card);
      sKeys.put("layout/row_user_profile_week_off_0", com.gardavik.R.layout.row_user_profile_week_off);
      sKeys.put("layout/row_user_week_off_card_0", com.gardavik.R.layout.row_user_week_off_card);
      sKeys.put("layout/spinner_item_layout_0", com.gardavik.R.layout.spinner_item_layout);
    }
  }
}
