/*
 * Represents the signed-in account, filled from JSON through populateData and loadAttributes and
 * written back with toJson. When shouldEncryptCredentials is true, the user ID and password are
 * kept encrypted with CipherUtils and decrypted by their getters; the auth token is never
 * encrypted. toJson writes the stored, already-encrypted values. To reload that JSON without
 * encrypting them a second time, turn shouldEncryptCredentials off before calling populateData.
 * The name getters split userName on single spaces.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import java.net.URLEncoder;

import unnamed.AppHelper;
import unnamed.CipherUtils;
import unnamed.JsonUtils;
import unnamed.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class User extends HNSEntity {

    public static final String STRING_FORMAT_USERNAME = "%s %s!";

    public String userID;
    public String authToken;
    public String userName;
    public String userPassword;
    public String userRegion;
    public String hnsStatus;
    public int ebbUser;
    public boolean isActive = true;
    public boolean shouldEncryptCredentials = true;

    /**
     * Uses the first space-separated token, so "Ana Lopez" becomes the hello text followed by
     * "Ana!". If the first token equals the not-available text, the value is returned unformatted.
     * A leading space gives an empty first token, so the result ends in " !".
     */
    public String formatUserName(){
        String value = StringUtils.valueOrDefault(userName, AppHelper.getString(R.string.title_not_available));
        String[] tokens = value.split(" ");
        if(tokens.length > 0 && !tokens[0].equals(AppHelper.getString(R.string.title_not_available))){
            return String.format(STRING_FORMAT_USERNAME, AppHelper.getString(R.string.txt_dashboard_hello), tokens[0]);
        } else {
            return value;
        }
    }

    public String getAuthToken() {
        // The token is URL-encoded as UTF-8, so "a b+c" becomes "a+b%2Bc". If encoding fails, the
        // raw token is returned; isUserLoggedIn relies on this getter.
        if(TextUtils.isEmpty(authToken)) return "";
        try {
            return URLEncoder.encode(authToken, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return authToken;
    }

    public String getFirstName() {
        String value = StringUtils.valueOrDefault(userName, AppHelper.getString(R.string.title_not_available));
        String[] tokens = value.split(" ");
        if(tokens.length > 0 && !tokens[0].equals(AppHelper.getString(R.string.title_not_available))){
            return tokens[0];
        } else {
            return value;
        }
    }

    public String getFullName() {
        String value = StringUtils.valueOrDefault(userName, AppHelper.getString(R.string.title_not_available));
        String[] tokens = value.split(" ");
        // Keeps only the first two tokens, so "Ana Maria Lopez" becomes "Ana Maria". With a single
        // token the whole value comes back.
        if(tokens.length > 1 && !tokens[0].equals(AppHelper.getString(R.string.title_not_available))){
            return String.format("%s %s", tokens[0], tokens[1]);
        } else {
            return value;
        }
    }

    public String getLastName() {
        String value = StringUtils.valueOrDefault(userName, AppHelper.getString(R.string.title_not_available));
        String[] tokens = value.split(" ");
        // Returns the second token, so "Ana Maria Lopez" gives "Maria". With a single token, such
        // as "Ana", the first token is returned instead.
        if(tokens.length > 1 && !tokens[1].equals(AppHelper.getString(R.string.title_not_available))){
            return tokens[1];
        } else {
            return tokens.length > 0 ? tokens[0] : value;
        }
    }

    public String getUserID() {
        if(TextUtils.isEmpty(userID)) return "";
        try {
            // Decryption failure prints the trace and returns "". An empty stored ID also gives
            // "".
            return CipherUtils.decrypt(userID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        if(TextUtils.isEmpty(userPassword)) return "";
        try {
            return CipherUtils.decrypt(userPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getUserRegion() {
        // A missing region defaults to "US", which also makes isMexicanUser false.
        if(TextUtils.isEmpty(userRegion)) return "US";
        return userRegion;
    }

    public boolean isEbbUser(){
        return this.ebbUser == 1;
    }

    public boolean isActive() {
        // Returns true no matter what the isActive field holds; that field only feeds toJson.
        return true;
    }

    public boolean isMexicanUser(){
        return getUserRegion().equals("MX");
    }

    @Override
    public void loadAttributes(JsonObject attributes) {
        if(attributes == null) return;
        // The fields set here are overwritten below. Locals of the same names shadow the fields,
        // and the userID assignment is redone in either the encrypted or the plain branch.
        userID = JsonUtils.getString(attributes, "userID");
        ebbUser = JsonUtils.getInt(attributes, "ebbUser");
        userName = JsonUtils.getString(attributes, "NAME");
        userRegion = JsonUtils.getString(attributes, "REGION");
        String authToken = JsonUtils.getString(attributes, "authToken");
        String hnsStatus = JsonUtils.getString(attributes, "HNSSTATUS");
        String userID = JsonUtils.getString(attributes, "userID");
        String userPassword = JsonUtils.getString(attributes, "password");
        this.hnsStatus = hnsStatus;
        // Only the ID and password pass through encryption; setAuthToken stores the token as given
        // on both paths.
        if(shouldEncryptCredentials){
            setUserID(userID);
            setAuthToken(authToken);
            setUserPassword(userPassword);
        } else {
            this.userID = userID;
            this.authToken = authToken;
            this.userPassword = userPassword;
        }
    }

    public boolean isUserLoggedIn(){
        return !TextUtils.isEmpty(getAuthToken());
    }

    public boolean isStatusEmptyOrNull() {
        // Always false.
        return false;
    }

    public void populateData(String data){
        if(TextUtils.isEmpty(data)) return;
        JsonElement responseParams = JsonUtils.parse(data);
        if(JsonUtils.isNull(responseParams)) return;
        loadAttributes(responseParams.getAsJsonObject());
    }

    public void reset(){
        // Clears only the name and the token. The ID, password and region stay, while
        // isUserLoggedIn turns false.
        resetUserName();
        resetAuthToken();
    }

    public void resetAuthToken(){
        authToken = "";
    }

    public void resetPassword(){
        userPassword = "";
    }

    public void resetUserID(){
        userID = "";
    }

    public void resetUserName(){
        userName = "";
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setShouldEncryptCredentials(boolean shouldEncryptCredentials) {
        this.shouldEncryptCredentials = shouldEncryptCredentials;
    }

    public void setUserID(String userID) {
        if(TextUtils.isEmpty(userID)){
            resetUserID();
            return;
        }
        try {
            // If encryption fails, the field is cleared, so getUserID later returns "" and not a
            // half-set value.
            this.userID = CipherUtils.encrypt(userID);
        } catch (Exception e) {
            e.printStackTrace();
            resetUserID();
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPassword(String userPassword) {
        if(TextUtils.isEmpty(userPassword)){
            resetPassword();
            return;
        }
        try {
            this.userPassword = CipherUtils.encrypt(userPassword);
        } catch (Exception e) {
            e.printStackTrace();
            resetPassword();
        }
    }

    public String toJson(){
        // A user with no token serializes to "", which populateData ignores, so storing that
        // output restores nothing.
        if(TextUtils.isEmpty(authToken)) return "";
        JsonObject responseParams = new JsonObject();
        // The ID and password are written in their stored form, encrypted when
        // shouldEncryptCredentials was on at load time.
        responseParams.addProperty("userID", userID);
        responseParams.addProperty("NAME", userName);
        responseParams.addProperty("password", userPassword);
        responseParams.addProperty("authToken", authToken);
        responseParams.addProperty("REGION", userRegion);
        responseParams.addProperty("HNSSTATUS", hnsStatus);
        responseParams.addProperty("ISACTIVE", Boolean.valueOf(isActive));
        responseParams.addProperty("ebbUser", Integer.valueOf(ebbUser));
        return responseParams.toString();
    }
}
