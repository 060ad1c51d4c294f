/*
 * Holds a private key secret and a list of attribute strings. toString renders them as a JSON
 * object, and the Parcel methods move them across Android Parcels in a fixed order.
 */
package rendalia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnrollDescribe extends InvokeDescribe implements Parcelable {
    String privateKeySecret;
    List<String> attrs;

    @Override
    public String toString() {
        JSONObject data = new JSONObject();
        JSONArray attrsList = new JSONArray();
        try {
            // A null attrs list still yields an empty JSON array under "attrs".
            if (attrs != null) {
                for (String attr : attrs) {
                    attrsList.put(attr);
                }
            }
            // With org.json, putting a null value removes the key, so a null secret leaves
            // "privateKeySecret" out of the text.
            data.put("privateKeySecret", privateKeySecret);
            data.put("attrs",attrsList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    public String getPrivateKeySecret() {
        return privateKeySecret;
    }

    public void setPrivateKeySecret(String privateKeySecret) {
        this.privateKeySecret = privateKeySecret;
    }

    public List<String> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<String> attrs) {
        this.attrs = attrs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these two fields are written, and the Parcel constructor reads them back in this
        // same order.
        dest.writeString(this.privateKeySecret);
        dest.writeStringList(this.attrs);
    }

    public EnrollDescribe() {
    }

    protected EnrollDescribe(Parcel in) {
        this.privateKeySecret = in.readString();
        this.attrs = in.createStringArrayList();
    }

    public static final Parcelable.Creator<EnrollDescribe> CREATOR = new Parcelable.Creator<EnrollDescribe>() {
        @Override
        public EnrollDescribe createFromParcel(Parcel source) {
            return new EnrollDescribe(source);
        }

        @Override
        public EnrollDescribe[] newArray(int size) {
            return new EnrollDescribe[size];
        }
    };
}
