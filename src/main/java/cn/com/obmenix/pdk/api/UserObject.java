/*
 * Holds six user profile fields parsed from the userInfo JSON, and copies them to and from an
 * Android Bundle so the deprecated requestUserInfo path can pass them to its Response handler.
 * parseError separately reads the server's ret/msg error pair into the two error fields.
 */
package cn.com.obmenix.pdk.api;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @deprecated
 */
@Deprecated
public class UserObject {
    private String account;
    private String name;
    private String phone;
    private String deptId;
    private String deptName;
    private String desc;

    /**
     * Set only by parseError; parse, toBundle and fromBundle leave them untouched.
     */
    private String errorRet;
    private String errorMsg;

    /**
     * isNull is true both for a missing key and for an explicit JSON null, so every profile field
     * comes out as a non-null string, empty in those cases. JSON keys are renamed on the way in,
     * e.g. username becomes account and realname becomes name. Returns null if the text is not a
     * JSON object, which the caller reports as a JSON FORMAT ERROR.
     */
    public static UserObject parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            UserObject obj = new UserObject();
            obj.account = jsonObject.isNull("username") ? "" : jsonObject.optString("username");
            obj.name = jsonObject.isNull("realname") ? "" : jsonObject.optString("realname");
            obj.phone = jsonObject.isNull("phone") ? "" : jsonObject.optString("phone");
            obj.deptId = jsonObject.isNull("deptId") ? "" : jsonObject.optString("deptId");
            obj.deptName = jsonObject.isNull("deptName") ? "" : jsonObject.optString("deptName");
            obj.desc = jsonObject.isNull("description") ? "" : jsonObject.optString("description");
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Bundle keys follow the field names, not the JSON keys, and fromBundle reads the same keys
     * back. The error fields are not included.
     */
    public Bundle toBundle() {
        Bundle result = new Bundle();
        result.putString("account", account);
        result.putString("name", name);
        result.putString("phone", phone);
        result.putString("deptId", deptId);
        result.putString("deptName", deptName);
        result.putString("desc", desc);
        return result;
    }

    /**
     * A key absent from the bundle leaves its field null, unlike parse, which yields empty
     * strings.
     */
    public static UserObject fromBundle(Bundle bundle) {
        UserObject obj = new UserObject();
        obj.account = bundle.getString("account");
        obj.name = bundle.getString("name");
        obj.phone = bundle.getString("phone");
        obj.deptId = bundle.getString("deptId");
        obj.deptName = bundle.getString("deptName");
        obj.desc = bundle.getString("desc");
        return obj;
    }

    public static UserObject parseError(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            UserObject obj = new UserObject();
            // optString returns an empty string for a missing key, so a body without ret gives
            // errorRet "".
            obj.errorRet = jsonObject.optString("ret");
            obj.errorMsg = jsonObject.optString("msg");
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getErrorRet() {
        return errorRet;
    }

    public void setErrorRet(String errorRet) {
        this.errorRet = errorRet;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
