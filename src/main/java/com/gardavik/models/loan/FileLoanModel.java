package com.gardavik.models.loan;

/**
 * A document attached to a loan, an advance or the profile. receivedFileId is the id of an attachment
 * the server already holds and stays "" for a file picked on the device; fileId is the uploaded
 * file's id and documentId the document type's id.
 */
public class FileLoanModel {
    private String fileName;
    private String filePath;
    private String fileDocType;
    private String fileId;
    private String documentId;
    private String receivedFileId = "";
    private boolean closeIconVisible;

    public FileLoanModel() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileDocType() {
        return fileDocType;
    }

    public void setFileDocType(String fileDocType) {
        this.fileDocType = fileDocType;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getReceivedFileId() {
        return receivedFileId;
    }

    public void setReceivedFileId(String receivedFileId) {
        this.receivedFileId = receivedFileId;
    }

    public boolean getCloseIconVisible() {
        return closeIconVisible;
    }

    public void setCloseIconVisible(boolean closeIconVisible) {
        this.closeIconVisible = closeIconVisible;
    }
}
