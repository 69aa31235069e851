package com.gardavik.models.hr;

/**
 * The user's leave totals; LeaveListRepo exposes it as LiveData.
 */
public class LeaveInfoModel {

}
