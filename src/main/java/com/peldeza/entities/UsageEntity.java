/*
 * Holds one usage record: upload and download amounts as strings, a raw start date, and three
 * display strings taken from that date. loadJson fills the record from JSON and either formats the
 * date or copies a short date as is. setStartDate also recomputes the display strings. The six
 * strings travel through a Parcel in one fixed order that the Parcel constructor and writeToParcel
 * must keep the same.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.DateUtils;
import unnamed.JsonUtils;
import unnamed.ListItem;
import unnamed.SessionManager;
import com.google.gson.JsonElement;

public class UsageEntity extends ListItem implements Parcelable {

    public static final Creator<UsageEntity> CREATOR = new Creator<UsageEntity>() {
        @Override
        public UsageEntity createFromParcel(Parcel in) {
            return new UsageEntity(in);
        }

        @Override
        public UsageEntity[] newArray(int size) {
            return new UsageEntity[size];
        }
    };

    public String upload;
    public String download;
    public String startDate;
    public String formattedBarDate;
    public String formattedStartDate;
    public String formattedRefillDay;

    public UsageEntity() {
    }

    /**
     * The order here is the Parcel order, not the field order: formattedRefillDay comes before
     * formattedStartDate, just as writeToParcel writes them.
     */
    public UsageEntity(Parcel in) {
        upload = in.readString();
        download = in.readString();
        startDate = in.readString();
        formattedBarDate = in.readString();
        formattedRefillDay = in.readString();
        formattedStartDate = in.readString();
    }

    /**
     * The bar date is tried with "MM/dd/yy" first. If that gives an empty or null result,
     * "yyyy-MM-dd" is tried, and a null that is left becomes "". With the usual pattern meanings,
     * "03/15/24" gives "Mar 15" for the bar date and "15" for the refill day. The refill day only
     * tries "MM/dd/yy". The start date's input pattern depends on the tablet flag.
     */
    private void formatDates(){
        String monthDayFormat = "MMM dd";
        String originalDateFormat = "MM/dd/yy";
        formattedBarDate = DateUtils.parseAndFormatDefault(startDate, originalDateFormat, monthDayFormat);
        if(TextUtils.isEmpty(formattedBarDate)) {
            formattedBarDate = DateUtils.parseAndFormatDefault(startDate, "yyyy-MM-dd", monthDayFormat);
        }
        if(formattedBarDate == null) formattedBarDate = "";
        formattedRefillDay = DateUtils.parseAndFormatDefault(startDate, originalDateFormat, "dd");
        formattedStartDate = DateUtils.parseAndFormatDefault(startDate, SessionManager.getInstance().isTablet() ? "yyyy-MM-dd" : originalDateFormat, monthDayFormat);
    }

    public String getDownload() {
        return download;
    }

    public String getFormattedBarDate() {
        return formattedBarDate;
    }

    public String getFormattedRefillDay() {
        return formattedRefillDay;
    }

    public String getFormattedStartDate() {
        return formattedStartDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getUpload() {
        return upload;
    }

    @Override
    public void loadJson(JsonElement json) {
        if(JsonUtils.isNull(json)) return;
        // The long read from JSON is stored as decimal text, for example 512 becomes "512".
        download = String.valueOf(JsonUtils.getLong(json.getAsJsonObject(), "DOWNLOAD"));
        startDate = JsonUtils.getString(json.getAsJsonObject(), "STARTDATE");
        upload = String.valueOf(JsonUtils.getLong(json.getAsJsonObject(), "UPLOAD"));
        // When STARTDATE is missing or empty, SHORTDATE is used unformatted for both the bar and
        // start display dates. formattedRefillDay is not touched on this path and keeps its
        // earlier value.
        if(TextUtils.isEmpty(startDate)){
            startDate = JsonUtils.getString(json.getAsJsonObject(), "SHORTDATE");
            formattedBarDate = startDate;
            formattedStartDate = startDate;
        } else {
            formatDates();
        }
    }

    public void setDownload(String download) {
        this.download = download;
    }

    /**
     * Recomputes all three display strings, so the date must be in one of the patterns formatDates
     * accepts or the display strings may come out empty.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
        formatDates();
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(upload);
        dest.writeString(download);
        dest.writeString(startDate);
        dest.writeString(formattedBarDate);
        dest.writeString(formattedRefillDay);
        dest.writeString(formattedStartDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
