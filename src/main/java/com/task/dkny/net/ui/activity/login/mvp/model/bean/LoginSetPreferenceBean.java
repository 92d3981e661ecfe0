/*
 * Holds nine string values (birthday, sex, education, name, identity type, job status, position
 * type, tags and category) and lets them pass between Android components as a Parcelable. Callers
 * fill it through the nine-argument constructor or the setters. The framework flattens it with
 * writeToParcel and rebuilds it through CREATOR, which calls the Parcel constructor. The two
 * parcel methods share one field order, which differs from both the declaration order and the
 * constructor's parameter order.
 */
package com.task.dkny.net.ui.activity.login.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginSetPreferenceBean implements Parcelable{

    /**
     * sex : 2
     * education : 4
     * identity_type : wx5
     */

    private String birthday;//出生日期
    private String sex;//性别
    private String education;//学历
    private String name;//姓名
    private String identity_type;//身份标识
    private String jobStatusOptions;//求职状态
    private String positionTypeOptions;//职位类别
    private String tagOptions;//标签
    private String category;//用户类型

    /**
     * Parameter order differs from field order: identity_type comes third, and education and name
     * come last, as in new LoginSetPreferenceBean(b, s, id, job, pos, tag, cat, edu, n). Every
     * argument is a String, so the compiler will not catch two swapped arguments.
     */
    public LoginSetPreferenceBean(String birthday, String sex, String identity_type,String jobStatusOptions,String positionTypeOptions,String tagOptions,String category,String education,String name) {
        this.birthday = birthday;
        this.sex = sex;
        this.identity_type = identity_type;
        this.jobStatusOptions = jobStatusOptions;
        this.positionTypeOptions = positionTypeOptions;
        this.tagOptions = tagOptions;
        this.category = category;
        this.education = education;
        this.name = name;
    }

    /**
     * Reads sex before birthday, matching writeToParcel rather than the field list. All nine
     * values are strings, so reading them in another order would not fail; it would silently put
     * each value in the wrong field.
     */
    protected LoginSetPreferenceBean(Parcel in) {
        sex = in.readString();
        birthday = in.readString();
        identity_type = in.readString();
        jobStatusOptions = in.readString();
        positionTypeOptions = in.readString();
        tagOptions = in.readString();
        category = in.readString();
        education = in.readString();
        name = in.readString();
    }

    /**
     * The framework rebuilds instances through this. newArray only allocates, so every slot starts
     * null.
     */
    public static final Creator<LoginSetPreferenceBean> CREATOR = new Creator<LoginSetPreferenceBean>() {
        @Override
        public LoginSetPreferenceBean createFromParcel(Parcel in) {
            return new LoginSetPreferenceBean(in);
        }

        @Override
        public LoginSetPreferenceBean[] newArray(int size) {
            return new LoginSetPreferenceBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdentity_type() {
        return identity_type;
    }

    public void setIdentity_type(String identity_type) {
        this.identity_type = identity_type;
    }

    public String getJobStatusOptions() {
        return jobStatusOptions;
    }

    public void setJobStatusOptions(String jobStatusOptions) {
        this.jobStatusOptions = jobStatusOptions;
    }

    public String getPositionTypeOptions() {
        return positionTypeOptions;
    }

    public void setPositionTypeOptions(String positionTypeOptions) {
        this.positionTypeOptions = positionTypeOptions;
    }

    public String getTagOptions() {
        return tagOptions;
    }

    public void setTagOptions(String tagOptions) {
        this.tagOptions = tagOptions;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor. A null field is written and read
        // back as null.
        dest.writeString(sex);
        dest.writeString(birthday);
        dest.writeString(identity_type);
        dest.writeString(jobStatusOptions);
        dest.writeString(positionTypeOptions);
        dest.writeString(tagOptions);
        dest.writeString(category);
        dest.writeString(education);
        dest.writeString(name);
    }
}
