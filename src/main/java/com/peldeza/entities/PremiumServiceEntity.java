/*
 * Models one premium service option read from a JSON event map, and it can be written to and
 * rebuilt from an Android Parcel. loadAttributes reads the raw fields and then reconciles the two
 * price reads. It relabels voice services, strips the service name out of the option name, and
 * only after that derives displayName, shouldShowOptionName, icon and indicator, so those derived
 * fields see the cleaned names. The is/has predicates test name, displayName or optionName for
 * containment of localized string resources, and PremiumServiceListEntity relies on them to filter
 * and group services. writeToParcel and the Parcel constructor share one field order.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import com.google.gson.JsonObject;
import unnamed.AppHelper;
import unnamed.SessionManager;
import unnamed.StringUtils2;
import unnamed.JsonUtils;

public class PremiumServiceEntity extends HNSEntity implements Parcelable
{
    public boolean isActive;
    public long id;
    public long optionId;
    public String name;
    public String link;
    public String webAction;
    public String optionName;
    public String optionPrice;
    /**
     * Set by loadAttributes to true when isZoneAlarm(), isExpressRepair() or isNorton() matches
     * the final name.
     */
    public boolean shouldShowOptionName;
    /**
     * Drawable resource id chosen by updateIcon; it stays 0 for entities built only through the
     * setters unless setIcon is called.
     */
    public int icon;
    /**
     * Drawable resource id; the no-arg constructor and loadAttributes reset it to the default
     * arrow, while the Parcel constructor restores whatever was written.
     */
    public int indicator;
    public String description;
    public String displayName;

    public boolean isAddOn;
    public boolean isCommitment;
    public long addOnprice;
    public String addOnType;

    public String commitmentEndDate;
    /**
     * Records only that the key was present; hasCommitmentEndDate() also requires a non-empty
     * value.
     */
    public boolean hasCommitmentEndDate;
    public String dataAmount;

    public String serviceUrl;

    public PremiumServiceEntity()
    {
        // The Parcel constructor does not call this, so a parcelled indicator survives the round
        // trip.
        setDefaultIndicator();
    }

    /**
     * Hides inactive zone-alarm entries; every other service is shown whatever its active state,
     * and the list entity applies this filter before grouping.
     */
    public boolean shouldShow()
    {
        if (isZoneAlarm())
        {
            return isActive();
        }

        return true;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    @Override
    public void loadAttributes(JsonObject eventParams)
    {
        // Active only when the value is exactly "1"; values such as "true" or "01" count as
        // inactive.
        isActive = JsonUtils.getString(eventParams, "PSActive").equals(String.valueOf(1));
        // Both ids go through parseIntOrZero and are widened to long; an id of 0 makes
        // getOptionsByServiceID in the list entity return the built-in tech-support options
        // instead.
        id = StringUtils2.parseIntOrZero(JsonUtils.getString(eventParams, "PremiumServiceID"));
        optionId = StringUtils2.parseIntOrZero(JsonUtils.getString(eventParams, "PremiumServicesOptionID"));
        dataAmount = JsonUtils.getString(eventParams, "DataAmount");
        serviceUrl = JsonUtils.getString(eventParams, "serviceUrl");
        optionPrice = JsonUtils.getString(eventParams, "PremiumServicesOptionPrice");
        // The price is read twice, as text and as a number with -1 as the missing marker;
        // parsePrice reconciles the two.
        double optionPriceDouble = JsonUtils.getDoubleOrDefault(eventParams, "PremiumServicesOptionPrice", -1);
        name = JsonUtils.getString(eventParams, "PremiumServiceName");
        link = JsonUtils.getString(eventParams, "PremiumServiceExternalLink");
        optionName = JsonUtils.getString(eventParams, "PremiumServicesOptionName");
        description = JsonUtils.getString(eventParams, "PremiumServicesOptionDescription");
        commitmentEndDate = JsonUtils.getString(eventParams, "commitmentEndDate");

        addOnType = JsonUtils.getString(eventParams, "AddOnType");
        addOnprice = JsonUtils.getLong(eventParams, "AddOnPrice");
        isAddOn = JsonUtils.getBoolean(eventParams, "AddOn");
        isCommitment = JsonUtils.getBoolean(eventParams, "Commitment");

        // Must run after both price reads, because it rewrites optionPrice in place from them.
        parsePrice(optionPriceDouble);
        hasCommitmentEndDate = eventParams.has("commitmentEndDate");

        // The relabel happens before option-name cleanup, so the cleanup removes the new label
        // rather than the original name, and isVoice and updateIcon later see the new label.
        if (hasVoiceOrVoIp())
        {
            name = AppHelper.getString(R.string.txt_hughes_voice);
        }

        // Drop the service name from the option name and collapse repeated whitespace
        optionName = optionName.contains(name) ? optionName.replace(name, "") : optionName;
        // Runs even when nothing was removed, so option names that already contain double spaces
        // are collapsed too.
        optionName = optionName.replaceAll("\\s{2,}", " ");

        // Example: name "Voice" and option "Voice  Plus" give "  Plus", then " Plus", then "Plus"
        // here, and displayName becomes "Voice Plus"; the length check keeps a lone " " instead of
        // emptying it.
        if (optionName.startsWith(" ") && optionName.length() > 1)
        {
            optionName = optionName.substring(1);
        }

        // Order matters: the display name, option-name flag and icon all read the cleaned name and
        // option name.
        updateDisplayName();
        shouldShowOptionName = isZoneAlarm() || isExpressRepair() || isNorton();
        updateIcon();
        // Resets the indicator on every load, discarding any earlier setIndicator value.
        setDefaultIndicator();
    }

    /**
     * Always joins with one space, so an empty option name leaves a trailing space, as in "Voice
     * ", and a null part is formatted as the text null.
     */
    public void updateDisplayName()
    {
        setDisplayName(String.format("%s %s", name, optionName));
    }

    /**
     * If the text price, parsed with -1 as fallback, equals the numeric read, optionPrice is
     * cleared; "9.99" read alongside 9.99 becomes "", and so does a pair where both fall back to
     * -1. If the text is empty but a number was read, it is used; 12.5 becomes "12.5". Any
     * remaining text that parses to something other than -1 is then rewritten by
     * formatDecimalRoundDown, and unparsable text is kept as is.
     */
    private void parsePrice(double optionPriceDouble)
    {
        if (StringUtils2.parseDoubleOrDefault(optionPrice, -1) == optionPriceDouble)
        {
            optionPrice = "";
        }
        else if (TextUtils.isEmpty(optionPrice) && optionPriceDouble != -1)
        {
            optionPrice = String.valueOf(optionPriceDouble);
        }

        if (!TextUtils.isEmpty(optionPrice))
        {
            double value = StringUtils2.parseDoubleOrDefault(optionPrice, -1);

            if (value != -1)
            {
                optionPrice = StringUtils2.formatDecimalRoundDown(value);
            }
        }
    }

    /**
     * Users for whom isMexicanUser2 is true get dataAmount; otherwise a display name containing
     * the service-fee label returns just that label, and anything else returns the display name
     * passed through cleanPlanName.
     */
    public String getLimitFromName()
    {
        if (SessionManager.getInstance().isMexicanUser2())
        {
            return dataAmount;
        }

        if (hasDisplayName(AppHelper.getString(R.string.service_fee)))
        {
            return AppHelper.getString(R.string.service_fee);
        }

        // An empty or null display name is returned unchanged instead of being passed to
        // cleanPlanName.
        return TextUtils.isEmpty(displayName) ? displayName : StringUtils2.cleanPlanName(displayName);
    }

    public long getId()
    {
        return id;
    }

    public boolean hasId(long otherId)
    {
        return otherId == id;
    }

    public long getOptionId()
    {
        return optionId;
    }

    public String getName()
    {
        return name;
    }

    public String getWebAction()
    {
        return webAction;
    }

    public String getLink()
    {
        return link;
    }

    public String getOptionName()
    {
        return optionName;
    }

    public String getOptionPrice()
    {
        return optionPrice;
    }

    public int getIcon()
    {
        return icon;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean shouldShowOptionName()
    {
        return shouldShowOptionName;
    }

    /**
     * Wraps the stored price, so "19.99" gives "$19.99/" and an empty price gives "$/".
     */
    public String getFormattedPrice()
    {
        return String.format("$%s/", optionPrice);
    }

    public boolean isActive()
    {
        return isActive;
    }

    public int getIndicator()
    {
        return indicator;
    }

    public void setIndicator(int indicator)
    {
        this.indicator = indicator;
    }

    public void setDefaultIndicator()
    {
        this.indicator = R.drawable.ic_right_lt_gray;
    }

    /**
     * Case-insensitive substring test; false when either side is null or empty.
     */
    public boolean containsName(String comparableString)
    {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(comparableString) && name.toLowerCase().contains(comparableString.toLowerCase());
    }

    public boolean hasVoiceOrVoIp()
    {
        // Matches the home_voice or voip resource text, whereas isVoice matches the voice or voip
        // resource text.
        return containsName(AppHelper.getString(R.string.home_voice)) || containsName(AppHelper.getString(R.string.voip));
    }

    public boolean isNorton()
    {
        return hasName(R.string.txt_norton_service);
    }

    public boolean isPcSystem()
    {
        return hasName(R.string.title_pc_system);
    }

    public boolean isExpressRepair()
    {
        return hasName(R.string.title_express_repair);
    }

    public boolean isStaticIP()
    {
        return hasName(R.string.static_ip);
    }

    public boolean isVoice()
    {
        return hasName(R.string.voice) || hasName(AppHelper.getString(R.string.voip));
    }

    public boolean isWiFiBooster()
    {
        return hasName(R.string.wifi_booster);
    }

    /**
     * Two resources are checked so that either spelling of the name matches.
     */
    public boolean isZoneAlarm()
    {
        return hasName(R.string.title_zonealarm) || hasName(R.string.title_zone_alarm);
    }

    public boolean isTechSupport()
    {
        return hasName(R.string.tech_support) || hasName(R.string.technical_support);
    }

    public boolean isTechSupportMonthly()
    {
        return hasName(R.string.tech_support_monthly_subscription);
    }

    public boolean isTechSupportAnnual()
    {
        return hasName(R.string.tech_support_annual_subscription);
    }

    /**
     * Returns a plan key from the option name, testing the 10-device label first, then 5, then 1,
     * so the first match wins if one label contains another. It returns "" for non-matching
     * services.
     */
    public String getNortonPlan()
    {
        if (isNorton10Device())
        {
            return "norton10";
        }
        else if (isNorton5Device())
        {
            return "norton5";
        }
        else if (isNorton1Device())
        {
            return "norton1";
        }

        return "";
    }

    public boolean isNorton10Device()
    {
        return isNorton() && hasOptionName(AppHelper.getString(R.string.txt_norton_10device));
    }

    public boolean isNorton5Device()
    {
        return isNorton() && hasOptionName(AppHelper.getString(R.string.txt_norton_5device));
    }

    public boolean isNorton1Device()
    {
        return isNorton() && hasOptionName(AppHelper.getString(R.string.txt_norton_1device));
    }

    public boolean hasName(String comparableString)
    {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(comparableString) && name.toLowerCase().contains(comparableString.toLowerCase());
    }

    public boolean hasDisplayName(String comparableString)
    {
        return !TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(comparableString) && displayName.toLowerCase().contains(comparableString.toLowerCase());
    }

    /**
     * Compares against the resource text, ignoring case; an empty name never matches.
     */
    public boolean hasName(int stringResourceId)
    {
        return !TextUtils.isEmpty(name) && name.toLowerCase().contains(AppHelper.getString(stringResourceId).toLowerCase());
    }

    /**
     * Unlike updateDisplayName, this falls back to the bare name when either part is empty; name
     * "Voice" with option "" gives "Voice" rather than "Voice ".
     */
    public String getServiceOptionName()
    {
        return hasName() && hasOptionName() ? String.format("%s %s", name, optionName) : name;
    }

    public boolean hasName()
    {
        return !TextUtils.isEmpty(name);
    }

    public boolean hasOptionName()
    {
        return !TextUtils.isEmpty(optionName);
    }

    /**
     * Case-sensitive, unlike the resource-id overload below, which lowercases both sides.
     */
    public boolean hasOptionName(String comparableString)
    {
        return !TextUtils.isEmpty(optionName) && !TextUtils.isEmpty(comparableString) && optionName.contains(comparableString);
    }

    public boolean hasOptionName(int stringResourceId)
    {
        return !TextUtils.isEmpty(optionName) && optionName.toLowerCase().contains(AppHelper.getString(stringResourceId).toLowerCase());
    }

    public boolean isCommitment()
    {
        return isCommitment;
    }

    public boolean isAddOn()
    {
        return isAddOn;
    }

    public String getAddOnType()
    {
        return addOnType;
    }

    public long getAddOnprice()
    {
        return addOnprice;
    }

    public String getCommitmentEndDate()
    {
        return commitmentEndDate;
    }

    /**
     * True only when the key was present in the JSON and its value is non-empty.
     */
    public boolean hasCommitmentEndDate()
    {
        return hasCommitmentEndDate && !TextUtils.isEmpty(commitmentEndDate);
    }

    public String getServiceUrl()
    {
        return serviceUrl;
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<PremiumServiceEntity> CREATOR = new Creator<PremiumServiceEntity>()
    {
        @Override
        public PremiumServiceEntity createFromParcel(Parcel in)
        {
            return new PremiumServiceEntity(in);
        }

        @Override
        public PremiumServiceEntity[] newArray(int size)
        {
            return new PremiumServiceEntity[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Booleans are written as single bytes, 1 or 0. Every field, derived ones included, is written
     * in a fixed order that the Parcel constructor reads back in the same sequence; adding a field
     * means inserting it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeLong(this.id);
        dest.writeLong(this.optionId);
        dest.writeString(this.name);
        dest.writeString(this.link);
        dest.writeString(this.webAction);
        dest.writeString(this.optionName);
        dest.writeString(this.optionPrice);
        dest.writeByte((byte) (this.shouldShowOptionName ? 1 : 0));
        dest.writeInt(this.icon);
        dest.writeInt(this.indicator);
        dest.writeString(this.description);
        dest.writeString(this.displayName);

        dest.writeByte((byte) (isAddOn ? 1 : 0));
        dest.writeByte((byte) (isCommitment ? 1 : 0));
        dest.writeLong(this.addOnprice);
        dest.writeString(this.addOnType);

        dest.writeString(this.commitmentEndDate);
        dest.writeByte((byte) (hasCommitmentEndDate ? 1 : 0));
        dest.writeString(this.dataAmount);
        dest.writeString(this.serviceUrl);
    }

    /**
     * Restores stored values directly and does not rerun the loadAttributes derivations, so
     * displayName, icon and the option-name flag come back exactly as written.
     */
    public PremiumServiceEntity(Parcel in)
    {
        this.isActive = in.readByte() != 0;
        this.id = in.readLong();
        this.optionId = in.readLong();
        this.name = in.readString();
        this.link = in.readString();
        this.webAction = in.readString();
        this.optionName = in.readString();
        this.optionPrice = in.readString();
        this.shouldShowOptionName = in.readByte() != 0;
        this.icon = in.readInt();
        this.indicator = in.readInt();
        this.description = in.readString();
        this.displayName = in.readString();

        this.isAddOn = in.readByte() != 0;
        this.isCommitment = in.readByte() != 0;
        this.addOnprice = in.readLong();
        this.addOnType = in.readString();

        this.commitmentEndDate = in.readString();
        this.hasCommitmentEndDate = in.readByte() != 0;
        this.dataAmount = in.readString();
        this.serviceUrl = in.readString();
    }

    /**
     * The first match wins, in the order voice, security suite, PC system, express repair, zone
     * alarm; a name matching both voice and zone alarm gets the voice icon, and unmatched names
     * get the generic premium icon.
     */
    public void updateIcon()
    {
        icon = isVoice() ? R.drawable.ic_voice :
               isNorton() ? R.drawable.ic_norton :
               isPcSystem() ? R.drawable.ic_pc_essentials :
               isExpressRepair() ? R.drawable.ic_express_repair :
               isZoneAlarm() ? R.drawable.ic_zone_alarm :
               R.drawable.ic_premium_services;
    }

    public void setActive(boolean active)
    {
        isActive = active;
    }

    /**
     * None of these setters recompute the display name or icon; call updateDisplayName and
     * updateIcon after changing the name.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public void setWebAction(String webAction)
    {
        this.webAction = webAction;
    }

    public void setOptionName(String optionName)
    {
        this.optionName = optionName;
    }

    public void setOptionPrice(String optionPrice)
    {
        this.optionPrice = optionPrice;
    }

    public void setIcon(int icon)
    {
        this.icon = icon;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setCommitment(boolean commitment)
    {
        isCommitment = commitment;
    }

    public void setAddOn(boolean addOn)
    {
        isAddOn = addOn;
    }

    public void setAddOnType(String addOnType)
    {
        this.addOnType = addOnType;
    }

    public void setAddOnprice(long addOnprice)
    {
        this.addOnprice = addOnprice;
    }
}
