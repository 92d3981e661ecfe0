/*
 * Parcelable record for one listing item. It holds many int and string fields whose comments give
 * a snake_case key, plus separate snake_case fields sub_title, enroll_num, tags and date with
 * their own accessors. writeToParcel and the Parcel constructor move the fields in one shared
 * order, and CREATOR connects that constructor to the framework. CategoryBean and CompanyBean hold
 * the fields of the nested category and company objects.
 */
package com.task.dkny.net.ui.fragment.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ToDayBean implements Parcelable {

    private int id;
    private String title;
    private String desc;
    private String price;
    private String address;
    private String content;
    private String contact;
    private String tel;
    private int status;
    private int sort;
    private int companyId;//company_id
    private String appId;//app_id
    private int cityId;//city_id
    private int isToday;//is_today
    private String subTitle;//sub_title
    private String coverPic;//cover_pic
    private int categoryId;//category_id
    private int priceType;//price_type
    private String makePrice;//make_price
    private String totalFee;//	total_fee
    private String enrollFee;//enroll_fee
    private int settleType;//settle_type
    private int recruitNum;//recruit_num
    private int enrollNum;//enroll_num
    private int finishNum;//finish_num
    private int isRec;//is_rec
    private int consultType;//consult_type
    private String consultTxt;//consult_txt
    private String consultFormat;//consult_format
    private int isClose;//is_close
    private int isDel;//is_del
    private int createTime;//create_time
    private CategoryBean category;
    private CompanyBean company;
    /**
     * remark is an Object, so it goes through writeValue and readValue, which tag the value's
     * type. It must hold a type that Parcel.writeValue supports, or writing throws.
     */
    private Object remark;
    private String updatedAt;//updated_at
    /**
     * A null list is written as null, and createStringArrayList gives back null, not an empty
     * list.
     */
    private List<String> albums;
    /**
     * These are separate from subTitle and enrollNum, which are parcelled too. enroll_num is a
     * String while enrollNum is an int, and getSub_title and getEnroll_num return these fields,
     * not the camelCase ones.
     */
    private String sub_title;
    private String enroll_num;
    private List<String> tags;
    private String date;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns the raw int; nothing here maps its values to meanings.
     */
    public int getPriceType() {
        return priceType;
    }

    public int getSettleType() {
        return settleType;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getEnroll_num() {
        return enroll_num;
    }

    public void setEnroll_num(String enroll_num) {
        this.enroll_num = enroll_num;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Reads in the same order writeToParcel writes. Ints and strings interleave, so swapping any
     * two lines misreads everything after them. category and company are not read and stay null
     * after unparcelling.
     */
    protected ToDayBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        desc = in.readString();
        price = in.readString();
        address = in.readString();
        content = in.readString();
        contact = in.readString();
        tel = in.readString();
        status = in.readInt();
        sort = in.readInt();
        companyId = in.readInt();
        appId = in.readString();
        cityId = in.readInt();
        isToday = in.readInt();
        subTitle = in.readString();
        coverPic = in.readString();
        categoryId = in.readInt();
        priceType = in.readInt();
        makePrice = in.readString();
        totalFee = in.readString();
        enrollFee = in.readString();
        settleType = in.readInt();
        recruitNum = in.readInt();
        enrollNum = in.readInt();
        finishNum = in.readInt();
        isRec = in.readInt();
        consultType = in.readInt();
        consultTxt = in.readString();
        consultFormat = in.readString();
        isClose = in.readInt();
        isDel = in.readInt();
        createTime = in.readInt();
        updatedAt = in.readString();
        // Pairs with writeStringList, in the order written.
        albums = in.createStringArrayList();
        sub_title = in.readString();
        enroll_num = in.readString();
        tags = in.createStringArrayList();
        date = in.readString();
        // remark is read last because writeValue is the last write. This class's loader is passed
        // so readValue can resolve the stored type.
        remark = in.readValue(getClass().getClassLoader());
    }

    /**
     * The framework rebuilds items through this. newArray leaves every slot null.
     */
    public static final Creator<ToDayBean> CREATOR = new Creator<ToDayBean>() {
        @Override
        public ToDayBean createFromParcel(Parcel in) {
            return new ToDayBean(in);
        }

        @Override
        public ToDayBean[] newArray(int size) {
            return new ToDayBean[size];
        }
    };

    /**
     * Non-static inner class, so each instance needs an enclosing ToDayBean. It does not implement
     * Parcelable.
     */
    public class CategoryBean {

        private int id;
        private String title;
        private String icon;
        private int pid;
        private int isRec;
        private int sort;
        private int type;
        private int isHome;
        private int status;
        private int isDel;
        private String minPrice;
        private String maxPrice;
        private int appId;
        private int createTime;
        private Object desc;


    }

    /**
     * Static, unlike CategoryBean, so it can be built without a ToDayBean. It does not implement
     * Parcelable either.
     */
    public static class CompanyBean {

        private int id;
        private String name;
        private String password;
        private String logo;
        private String phone;
        private int status;
        private int isAuth;
        private int lastLoginTime;
        private int createTime;
        private String surplusMoney;

    }
    
    

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field, including each int or
        // String type. Every field but category and company is written.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(price);
        dest.writeString(address);
        dest.writeString(content);
        dest.writeString(contact);
        dest.writeString(tel);
        dest.writeInt(status);
        dest.writeInt(sort);
        dest.writeInt(companyId);
        dest.writeString(appId);
        dest.writeInt(cityId);
        dest.writeInt(isToday);
        dest.writeString(subTitle);
        dest.writeString(coverPic);
        dest.writeInt(categoryId);
        dest.writeInt(priceType);
        dest.writeString(makePrice);
        dest.writeString(totalFee);
        dest.writeString(enrollFee);
        dest.writeInt(settleType);
        dest.writeInt(recruitNum);
        dest.writeInt(enrollNum);
        dest.writeInt(finishNum);
        dest.writeInt(isRec);
        dest.writeInt(consultType);
        dest.writeString(consultTxt);
        dest.writeString(consultFormat);
        dest.writeInt(isClose);
        dest.writeInt(isDel);
        dest.writeInt(createTime);
        dest.writeString(updatedAt);
        // Each list goes in as a length followed by its strings, and createStringArrayList in the
        // constructor reads the same layout.
        dest.writeStringList(albums);
        dest.writeString(sub_title);
        dest.writeString(enroll_num);
        dest.writeStringList(tags);
        dest.writeString(date);
        dest.writeValue(remark);
    }
}
