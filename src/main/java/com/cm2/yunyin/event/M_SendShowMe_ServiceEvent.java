/*
 * Upload payload like the activity-data form, but with the size held as a long and an extra image
 * path. Its single constructor fills every field, and the image path is its last argument.
 */
package com.cm2.yunyin.event;

public class M_SendShowMe_ServiceEvent {
    public String name;
    public String content;
    public String upLoadFileImage;
    public String uploadObject;
    public String uploadFilePath;
    public long size;
    public String type;

    public int status;

    public   M_SendShowMe_ServiceEvent(int status, String name, String content, String uploadObject, String uploadFilePath, long size, String type, String upLoadFileImage){
        this.status=status;
        this.name=name;
        this.content= content;
        this.uploadObject = uploadObject;
        this.uploadFilePath = uploadFilePath;
        this.size=size;
        this.type=type;
        this.upLoadFileImage = upLoadFileImage;
    }

}
