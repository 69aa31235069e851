/*
 * Holds one notification record as plain fields with getters and setters, with a nested CreatedBy
 * record for the sender that in turn nests an ImageData record for an image. Nothing here
 * validates or derives values: each setter stores its argument as is. Unset int fields read back
 * as 0, and unset Boolean and object fields read back as null. The static dateComparator orders
 * whole records by their createdOn text, newest first when that text sorts in time order.
 */
package com.gardavik.models;

import java.util.Comparator;

public class HrmNotificationModel {


                /**
                 * Details of the sender of a notification; a notification gets this record only
                 * through setCreatedBy, and getCreatedBy returns null until then.
                 */
                public static class CreatedBy {

                                /**
                                 * Image reference for the sender: a numeric id, a file name, a URL
                                 * and a bucket name, each stored exactly as set with no checks
                                 * between them.
                                 */
                                public static class ImageData {

                                                private int imageId;
                                                private String imageName;
                                                private String imageUrl;
                                                private String bucketName;

                                                public int getImageId() {
                                                                return imageId;
                                                }

                                                public void setImageId(int imageId) {
                                                                this.imageId = imageId;
                                                }

                                                public String getImageName() {
                                                                return imageName;
                                                }

                                                public void setImageName(String imageName) {
                                                                this.imageName = imageName;
                                                }

                                                public String getImageUrl() {
                                                                return imageUrl;
                                                }

                                                public void setImageUrl(String imageUrl) {
                                                                this.imageUrl = imageUrl;
                                                }

                                                public String getBucketName() {
                                                                return bucketName;
                                                }

                                                public void setBucketName(String bucketName) {
                                                                this.bucketName = bucketName;
                                                }

                                }

                                private String name;
                                private String emailAddress;
                                private int roleId;
                                private int siteId;
                                private int companyId;
                                private int departmentId;
                                /**
                                 * This id is kept separate from roleId, siteId, companyId and
                                 * departmentId; all five are ints that default to 0 when never
                                 * set, so 0 cannot be told apart from a missing value.
                                 */
                                private int createdById;
                                /**
                                 * Stays null unless setImageData is called, so callers of
                                 * getImageData must handle null before reading any image field.
                                 */
                                private ImageData imageData;
                                /**
                                 * A boxed Boolean with three states: true, false, and null when
                                 * never set; getActive returns it unchanged, and unboxing a null
                                 * result into a boolean throws NullPointerException.
                                 */
                                private Boolean isActive;

                                public void setCreatedById(int createdById) {
                                                this.createdById = createdById;
                                }

                                public void setName(String name) {
                                                this.name = name;
                                }

                                public void setRoleId(int roleId) {
                                                this.roleId = roleId;
                                }

                                public void setDepartmentId(int departmentId) {
                                                this.departmentId = departmentId;
                                }

                                public void setEmailAddress(String emailAddress) {
                                                this.emailAddress = emailAddress;
                                }

                                public void setActive(Boolean active) {
                                                isActive = active;
                                }

                                public void setCompanyId(int companyId) {
                                                this.companyId = companyId;
                                }

                                public void setSiteId(int siteId) {
                                                this.siteId = siteId;
                                }

                                public void setImageData(ImageData imageData) {
                                                this.imageData = imageData;
                                }

                                public int getCreatedById() {
                                                return createdById;
                                }

                                public String getName() {
                                                return name;
                                }

                                public int getRoleId() {
                                                return roleId;
                                }

                                public int getDepartmentId() {
                                                return departmentId;
                                }

                                public String getEmailAddress() {
                                                return emailAddress;
                                }

                                public Boolean getActive() {
                                                return isActive;
                                }

                                public int getCompanyId() {
                                                return companyId;
                                }

                                public int getSiteId() {
                                                return siteId;
                                }

                                public ImageData getImageData() {
                                                return imageData;
                                }

                }


                private int notificationId;
                private int empId;
                private int entityId;
                private String message;
                private int siteId;
                /**
                 * Sender record for this notification; null until setCreatedBy is called.
                 */
                private CreatedBy createdBy;
                private int companyId;
                /**
                 * Creation time kept as text rather than a parsed date; dateComparator compares
                 * these strings directly, so their format decides the sort order.
                 */
                private String createdOn;
                /**
                 * Boxed like the sender's active flag: null when never set, and setUnread and
                 * getUnread store and return it without any default.
                 */
                private Boolean isUnread;


                /**
                 * Kept as an unparsed string; no method in this class reads or interprets it.
                 */
                private String payload;


                public void setNotificationId(int notificationId) {
                                this.notificationId = notificationId;
                }

                public void setEmpId(int empId) {
                                this.empId = empId;
                }

                public void setEntityId(int entityId) {
                                this.entityId = entityId;
                }

                public void setMessage(String message) {
                                this.message = message;
                }

                public void setSiteId(int siteId) {
                                this.siteId = siteId;
                }

                public void setCreatedBy(CreatedBy createdBy) {
                                this.createdBy = createdBy;
                }

                public void setCompanyId(int companyId) {
                                this.companyId = companyId;
                }

                public void setCreatedOn(String createdOn) {
                                this.createdOn = createdOn;
                }

                public void setUnread(Boolean unread) {
                                isUnread = unread;
                }

                public int getNotificationId() {
                                return notificationId;
                }

                public int getEmpId() {
                                return empId;
                }

                public int getEntityId() {
                                return entityId;
                }

                public String getMessage() {
                                return message;
                }

                public int getSiteId() {
                                return siteId;
                }

                public CreatedBy getCreatedBy() {
                                return createdBy;
                }

                public int getCompanyId() {
                                return companyId;
                }

                public String getCreatedOn() {
                                return createdOn;
                }

                public Boolean getUnread() {
                                return isUnread;
                }

                public void setPayload(String payload) {
                                this.payload = payload;
                }

                public String getPayload() {
                                return payload;
                }

                /**
                 * Sorts newest first by comparing createdOn strings with String.compareTo, with
                 * the arguments swapped. Example: model1 has "A" and model2 has "B";
                 * "B".compareTo("A") is positive, so model1 sorts after model2 and "B" comes
                 * first. This matches time order only when every createdOn uses one fixed-width
                 * format with the most significant part first. A null createdOn in either model
                 * throws NullPointerException.
                 */
                public static Comparator<HrmNotificationModel> dateComparator = new Comparator<HrmNotificationModel>() {
                                @Override
                                public int compare(HrmNotificationModel model1, HrmNotificationModel model2) {
                                                return model2.getCreatedOn().compareTo(model1.getCreatedOn());
                                }
                };
}
