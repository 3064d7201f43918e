/*
 * Carries the registration data between screens as a Parcelable. Its constructor reads the five
 * strings in exactly the order writeToParcel writes them, so the two must change together.
 * getAccount turns the stored fields into the single account string.
 */
package com.mivarex.mira.account.register.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account being registered, handed from screen to screen of the registration: its type
 * ("PHONE" or "EMAIL"), the phone number with its country code or the e-mail address, and at the
 * last step the password.
 */
public class RegisterBean implements Parcelable {

    public String type;
    public String telephoneCode;
    public String phone;
    public String email;
    public String password;

    public RegisterBean() {
    }

    /**
     * The read order must match writeToParcel's write order field for field, or values land in the
     * wrong fields.
     */
    protected RegisterBean(Parcel in) {
        type = in.readString();
        telephoneCode = in.readString();
        phone = in.readString();
        email = in.readString();
        password = in.readString();
    }

    /** The registration type, "PHONE" or "EMAIL". */
    public String getUserType() {
        return type;
    }

    public String getCountryCode() {
        return telephoneCode;
    }

    public String getPhoneNumber() {
        return phone;
    }

    /** The account as the server knows it: country code + phone number, or the e-mail address. */
    public String getAccount() {
        // A phone account joins the two parts with no separator and treats a null part as empty,
        // e.g. code 44 and phone 7000000000 give 447000000000. Any other type, null included,
        // returns email as it is, which may be null.
        if (RegisterBaseActivity.TYPE_PHONE.equals(type)) {
            return (telephoneCode == null ? "" : telephoneCode) + (phone == null ? "" : phone);
        }
        return email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(telephoneCode);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(password);
    }

    public static final Creator<RegisterBean> CREATOR = new Creator<RegisterBean>() {
        @Override
        public RegisterBean createFromParcel(Parcel in) {
            return new RegisterBean(in);
        }

        @Override
        public RegisterBean[] newArray(int size) {
            return new RegisterBean[size];
        }
    };
}
