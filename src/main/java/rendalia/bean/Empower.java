/*
 * Carries one authorization entry (partner numbers, an edit flag, a field policy number and a
 * field list) and can pass through an Android Parcel; the Parcel constructor reads fields back in
 * exactly the order writeToParcel writes them.
 */
package rendalia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Empower implements Parcelable {
    List<String> partnerNOs;
    /**
     * These defaults hold only for the no-argument constructor; the Parcel constructor overwrites
     * both.
     */
    boolean editPolicy = true;
    int fieldEmpowerPolicy = 1;
    List<String>  fields;

    protected Empower(Parcel in) {
        partnerNOs = in.createStringArrayList();
        // The boolean travels as one byte, and any nonzero byte reads as true.
        editPolicy = in.readByte() != 0;
        fieldEmpowerPolicy = in.readInt();
        fields = in.createStringArrayList();
    }

    public static final Creator<Empower> CREATOR = new Creator<Empower>() {
        @Override
        public Empower createFromParcel(Parcel in) {
            return new Empower(in);
        }

        @Override
        public Empower[] newArray(int size) {
            return new Empower[size];
        }
    };

    public List<String> getPartnerNOs() {
        return partnerNOs;
    }

    public void setPartnerNOs(List<String> partnerNOs) {
        this.partnerNOs = partnerNOs;
    }

    public boolean isEditPolicy() {
        return editPolicy;
    }

    public void setEditPolicy(boolean editPolicy) {
        this.editPolicy = editPolicy;
    }

    public int getFieldEmpowerPolicy() {
        return fieldEmpowerPolicy;
    }

    public void setFieldEmpowerPolicy(int fieldEmpowerPolicy) {
        this.fieldEmpowerPolicy = fieldEmpowerPolicy;
    }

    public List<String> getFields() {
        return fields;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public Empower() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing, adding or reordering a write here needs the same change in the Parcel
        // constructor, or every later field is misread.
        dest.writeStringList(partnerNOs);
        dest.writeByte((byte) (editPolicy ? 1 : 0));
        dest.writeInt(fieldEmpowerPolicy);
        dest.writeStringList(fields);
    }
}
