/*
 * Holds one process-wide planning state: the loaded site projects, the selected project and DPR
 * history entry, and the resource lists and base models for a DPR being added and for one being
 * edited from history. Callers reach it only through getInstance, so every reader and writer
 * shares the same object. The two list setters append rather than replace, so a caller clears
 * through clearAddDPR, clearUpdateDPR or a reset method before loading a new set, and resetAll
 * runs the three resets in turn.
 */
package com.gardavik.models.planning.dpr;

import java.util.ArrayList;

public class PlanningModel {
    /**
     * The single lazily created instance, null until the first getInstance call.
     */
    private static PlanningModel planningModel;
    private ArrayList<SiteProjectModel> siteProjectModels;
    /**
     * Starts at 0 by Java default and becomes -1 only after resetAll, so a value of 0 alone does
     * not show that a project was picked.
     */
    private int selectedProjectIndex;

    //resources added to a new DPR
    private ArrayList<SiteBoQResourcesModel> resourcesAddedToNewDPR = new ArrayList<>();
    //updated DPR resource
    private ArrayList<SiteBoQResourcesModel> resourcesUpdatedToDPRHistory = new ArrayList<>();


    private SiteBoQResourcesBaseModel newDPRBoQResourcesBaseModel;
    private SiteBoQResourcesBaseModel historyDPRBoQResourcesBaseModel;
    /**
     * Like selectedProjectIndex, 0 by default and -1 after resetForDPRHistory.
     */
    private int selectedDPRHistoryId;

    private PlanningModel() {

    }

    /**
     * Synchronized so two threads making the first call at once cannot each create an instance.
     */
    public static synchronized PlanningModel getInstance() {
        if (planningModel == null) {
            planningModel = new PlanningModel();
        }
        return planningModel;
    }

    public ArrayList<SiteProjectModel> getSiteProjectModels() {
        // Returns the stored reference, which is null until setSiteProjectModels is called.
        return siteProjectModels;
    }

    public void setSiteProjectModels(ArrayList<SiteProjectModel> siteProjectModels) {
        this.siteProjectModels = siteProjectModels;
    }

    public int getSelectedProjectIndex() {
        return selectedProjectIndex;
    }

    public void setSelectedProjectIndex(int selectedProjectIndex) {
        this.selectedProjectIndex = selectedProjectIndex;
    }

    public int getSelectedDPRHistoryId() {
        return selectedDPRHistoryId;
    }

    public void setSelectedDPRHistoryId(int selectedDPRHistoryId) {
        this.selectedDPRHistoryId = selectedDPRHistoryId;
    }



    public SiteBoQResourcesBaseModel getNewDPRBoQResourcesBaseModel() {
        return newDPRBoQResourcesBaseModel;
    }

    public void setNewDPRBoQResourcesBaseModel(SiteBoQResourcesBaseModel newDPRBoQResourcesBaseModel) {
        this.newDPRBoQResourcesBaseModel = newDPRBoQResourcesBaseModel;
    }

    public SiteBoQResourcesBaseModel getHistoryDPRBoQResourcesBaseModel() {
        return historyDPRBoQResourcesBaseModel;
    }

    public void setHistoryDPRBoQResourcesBaseModel(SiteBoQResourcesBaseModel historyDPRBoQResourcesBaseModel) {
        this.historyDPRBoQResourcesBaseModel = historyDPRBoQResourcesBaseModel;
    }

    public ArrayList<SiteBoQResourcesModel> getResourcesUpdatedToDPRHistory() {
        return resourcesUpdatedToDPRHistory;
    }

    /**
     * Appends to the existing list instead of replacing it: calling it twice with [a] leaves [a,
     * a], and a null argument makes addAll throw NullPointerException.
     */
    public void setResourcesUpdatedToDPRHistory(ArrayList<SiteBoQResourcesModel> resourcesUpdatedToDPRHistory) {
        this.resourcesUpdatedToDPRHistory.addAll(resourcesUpdatedToDPRHistory);
    }

    public ArrayList<SiteBoQResourcesModel> getResourcesAddedToNewDPR() {
        // Returns the live list, so changes made by the caller change the shared state.
        return resourcesAddedToNewDPR;
    }

    public void setResourcesAddedToNewDPR(ArrayList<SiteBoQResourcesModel> resourcesAddedToNewDPR) {
        this.resourcesAddedToNewDPR.addAll(resourcesAddedToNewDPR);
    }

    public void clearAddDPR() {
        resourcesAddedToNewDPR.clear();
    }

    public void clearUpdateDPR() {
        resourcesUpdatedToDPRHistory.clear();
    }

    /**
     * Private, so only resetAll clears the project selection.
     */
    private void resetForProjectHistory() {
        selectedProjectIndex = -1;
    }

    public void resetForNewDPR() {
        clearAddDPR();
        newDPRBoQResourcesBaseModel = null;
    }

    public void resetForDPRHistory() {
        clearUpdateDPR();
        selectedDPRHistoryId = -1;
        historyDPRBoQResourcesBaseModel = null;
    }

    public void resetAll() {
        resetForNewDPR();
        resetForDPRHistory();
        resetForProjectHistory();
    }


}
