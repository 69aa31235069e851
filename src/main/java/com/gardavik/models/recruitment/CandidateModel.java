package com.gardavik.models.recruitment;

import java.util.ArrayList;

/**
 * Candidate of the recruitment tracker, as the tracker list and the details call return it. Every
 * value is kept as the server's text except the number of interview rounds.
 */
public class CandidateModel {
    private String id;
    private String candidateId;
    private String openingId;
    private String openingCode;
    private String name;
    private String designation;
    private String department;
    private String source;
    private String phone;
    private String email;
    private String experience;
    private String ctc;
    private String ectc;
    private String noticePerod;
    private String statusId;
    private String status;
    private String doj;
    private String remark;
    private int numberOfRound;
    private String position;
    private String modifiedDate;
    private String color;
    private String formId;
    private String interviewerName;
    private String interviewDateTime;
    private ArrayList<InterviewerModel> interviewerList;

    public CandidateModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCandidateId() {
        return candidateId;
    }

    public void setCandidateId(String candidateId) {
        this.candidateId = candidateId;
    }

    public String getOpeningId() {
        return openingId;
    }

    public void setOpeningId(String openingId) {
        this.openingId = openingId;
    }

    public String getOpeningCode() {
        return openingCode;
    }

    public void setOpeningCode(String openingCode) {
        this.openingCode = openingCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getCtc() {
        return ctc;
    }

    public void setCtc(String ctc) {
        this.ctc = ctc;
    }

    public String getEctc() {
        return ectc;
    }

    public void setEctc(String ectc) {
        this.ectc = ectc;
    }

    public String getNoticePerod() {
        return noticePerod;
    }

    public void setNoticePerod(String noticePerod) {
        this.noticePerod = noticePerod;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDoj() {
        return doj;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getNumberOfRound() {
        return numberOfRound;
    }

    public void setNumberOfRound(int numberOfRound) {
        this.numberOfRound = numberOfRound;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getInterviewerName() {
        return interviewerName;
    }

    public void setInterviewerName(String interviewerName) {
        this.interviewerName = interviewerName;
    }

    public String getInterviewDateTime() {
        return interviewDateTime;
    }

    public void setInterviewDateTime(String interviewDateTime) {
        this.interviewDateTime = interviewDateTime;
    }

    public ArrayList<InterviewerModel> getInterviewerList() {
        return interviewerList;
    }

    public void setInterviewerList(ArrayList<InterviewerModel> interviewerList) {
        this.interviewerList = interviewerList;
    }

}
