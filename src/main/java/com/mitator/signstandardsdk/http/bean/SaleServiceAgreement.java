/*
 * Carries a sale service protocol as a single String and passes it through an Android Parcel,
 * writing and reading only that one string.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SaleServiceAgreement implements Parcelable {
    /**
     * saleServiceProtocol : {"filePath":"string","fileUrl":"string","content":"string","materialValue":"string","fileState":0}
     */

    private String saleServiceProtocol;

    public String getSaleServiceProtocol() {
        return saleServiceProtocol;
    }

    public void setSaleServiceProtocol(String saleServiceProtocol) {
        this.saleServiceProtocol = saleServiceProtocol;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString keeps null, so an agreement with no protocol set comes back from the parcel
        // with a null string, not an empty one.
        dest.writeString(this.saleServiceProtocol);
    }

    public SaleServiceAgreement() {
    }

    protected SaleServiceAgreement(Parcel in) {
        this.saleServiceProtocol = in.readString();
    }

    /**
     * createFromParcel hands the parcel to the protected constructor, which reads the single
     * string written above.
     */
    public static final Parcelable.Creator<SaleServiceAgreement> CREATOR = new Parcelable.Creator<SaleServiceAgreement>() {
        @Override
        public SaleServiceAgreement createFromParcel(Parcel source) {
            return new SaleServiceAgreement(source);
        }

        @Override
        public SaleServiceAgreement[] newArray(int size) {
            return new SaleServiceAgreement[size];
        }
    };
}
