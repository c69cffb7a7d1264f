/*
 * Carries the game's payment details through Intents or Bundles as a Parcelable. Every field is a
 * String, including orderAmount and roleLevel, so values pass through exactly as the game supplied
 * them, with no numeric conversion here. The game fills it through the no-arg constructor and
 * setters, and the Parcel constructor rebuilds it from writeToParcel's output.
 */
package com.lorlenix.wygamesdk.bean.cp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Desc: 游戏传入的支付信息，在 Intent / Bundle 中传递所以实现 Parcelable
 */
public class PaymentInfo implements Parcelable {

    private String uid;                     //用户uid
    private String cpBillNo;                //游戏订单号
    private String orderAmount;             //订单金额
    private String serverId;                //区服id
    private String subject;                 //商品名称
    private String subjectId;               //商品id
    private String roleId;                  //角色id
    private String roleLevel;               //角色等级
    private String roleName;                //角色名
    private String extraInfo;               //透传信息

    /**
     * Leaves every field null until a setter runs. Parcel.writeString accepts null, so an unset
     * field survives the round trip as null.
     */
    public PaymentInfo() {
    }

    /**
     * Reads the ten strings in the same order writeToParcel writes them. Keep both lists in step
     * whenever fields change, or values land in the wrong fields.
     */
    protected PaymentInfo(Parcel in) {
        uid = in.readString();
        cpBillNo = in.readString();
        orderAmount = in.readString();
        serverId = in.readString();
        subject = in.readString();
        subjectId = in.readString();
        roleId = in.readString();
        roleLevel = in.readString();
        roleName = in.readString();
        extraInfo = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates the typed
     * array.
     */
    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(cpBillNo);
        dest.writeString(orderAmount);
        dest.writeString(serverId);
        dest.writeString(subject);
        dest.writeString(subjectId);
        dest.writeString(roleId);
        dest.writeString(roleLevel);
        dest.writeString(roleName);
        dest.writeString(extraInfo);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
