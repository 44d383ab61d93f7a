/*
 * Describes one billing plan: its name, data limit, description, a no-promo price, six alternative
 * prices keyed by tier1 to tier5 and puertorico, and whether it is the account's current plan.
 * loadAttributes fills these from JSON, and for the name and the no-promo price it tries the
 * camel-case key first with the upper-case key as a fallback. updatePrice then picks the price
 * that matches a package type and records whether a promotional price applied, so it must run
 * after loading. The plan can be passed between Android components as a Parcelable that carries
 * every field, including the computed price and promo flag.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.StringUtils2;

public class BillingPlan extends HNSEntity implements Parcelable
{
    public String name;
    public String limit;
    public String noPromo;
    public String puertoRico;
    public String tier1;
    public String tier2;
    public String tier3;
    public String tier4;
    public String tier5;
    public String description;
    public String price;
    public boolean selected;
    public boolean promoAvailable;

    public BillingPlan()
    {
    }

    public String getDescription()
    {
        return description;
    }

    public float getFloatingNoPromo()
    {
        // Returns 0 when noPromo is empty or cannot be parsed, so "49.99" yields 49.99 but "N/A"
        // yields 0; BillingPlanList.shouldDisablePlan compares plans by this value.
        float current = 0;
        try
        {
            if (!TextUtils.isEmpty(noPromo))
            {
                current = Float.parseFloat(noPromo);
            }
        }
        catch (Exception ignored)
        {
        }
        return current;
    }

    public String getLimit()
    {
        return limit;
    }

    public String getLimitFromName()
    {
        // An empty or null name is returned unchanged; any other name goes through
        // StringUtils2.cleanPlanName.
        return TextUtils.isEmpty(name) ? name : StringUtils2.cleanPlanName(name);
    }

    public String getName()
    {
        return name;
    }

    public String getNoPromo()
    {
        return noPromo;
    }

    public String getPrice()
    {
        return price;
    }

    public String getPuertoRico()
    {
        return puertoRico;
    }

    public String getTier1()
    {
        return tier1;
    }

    public String getTier2()
    {
        return tier2;
    }

    public String getTier3()
    {
        return tier3;
    }

    public String getTier4()
    {
        return tier4;
    }

    public String getTier5()
    {
        return tier5;
    }

    public boolean isPromoAvailable()
    {
        return promoAvailable;
    }

    public boolean isSelected()
    {
        return selected;
    }

    @Override
    public void loadAttributes(JsonObject params)
    {
        name = JsonUtils.getString(params, "planName");
        // Falls back to the upper-case key PLANNAME when the camel-case key gives an empty or
        // missing value.
        if (TextUtils.isEmpty(name))
        {
            name = JsonUtils.getString(params, "planName".toUpperCase());
        }

        limit = JsonUtils.getString(params, "PLANLIMIT");

        noPromo = JsonUtils.getString(params, "noPromo");
        if (TextUtils.isEmpty(noPromo))
        {
            noPromo = JsonUtils.getString(params, "noPromo".toUpperCase());
        }

        tier1 = JsonUtils.getString(params, "tier1");
        tier2 = JsonUtils.getString(params, "tier2");
        tier3 = JsonUtils.getString(params, "tier3");
        tier4 = JsonUtils.getString(params, "tier4");
        tier5 = JsonUtils.getString(params, "tier5");
        puertoRico = JsonUtils.getString(params, "puertorico");
        description = JsonUtils.getString(params, "description".toUpperCase());
        selected = JsonUtils.getBoolean(params, "currentPlan");
    }

    public String removeSpaceInPlanLimit()
    {
        // Strips spaces only, so "50 GB" becomes "50GB"; an empty or null limit gives an empty
        // string rather than null.
        return !TextUtils.isEmpty(limit) ? limit.replace(" ", "") : "";
    }

    public String removeUnitInPlanLimit()
    {
        // Strips the GB unit and spaces, so "50 GB" becomes "50"; the match is case-sensitive, so
        // a lower-case "gb" stays.
        return !TextUtils.isEmpty(limit) ? limit.replace("GB", "").replace(" ", "") : "";
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void updatePrice(String packageType)
    {
        // Reset first so that a package type matching no tier falls through to the noPromo price
        // below.
        price = "";
        if (!TextUtils.isEmpty(packageType))
        {
            // Checks run in this order, ignoring case, and the first substring match wins: a
            // package type of "Residential_Tier2" selects tier2, and one containing no tier or
            // puertorico text selects nothing.
            if (packageType.toLowerCase().contains("tier1"))
            {
                price = tier1;
            }
            else if (packageType.toLowerCase().contains("tier2"))
            {
                price = tier2;
            }
            else if (packageType.toLowerCase().contains("tier3"))
            {
                price = tier3;
            }
            else if (packageType.toLowerCase().contains("tier4"))
            {
                price = tier4;
            }
            else if (packageType.toLowerCase().contains("tier5"))
            {
                price = tier5;
            }
            else if (packageType.toLowerCase().contains("puertorico"))
            {
                price = puertoRico;
            }
        }

        // A promo counts as available only when the matched price is non-empty; otherwise the plan
        // shows its noPromo price, so a tier3 package with an empty tier3 value ends with
        // promoAvailable false and price equal to noPromo.
        promoAvailable = !TextUtils.isEmpty(price);
        if (TextUtils.isEmpty(price))
        {
            price = noPromo;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Field order must match the Parcel constructor exactly, since Parcel values are read back
        // by position.
        dest.writeString(this.name);
        dest.writeString(this.limit);
        dest.writeString(this.noPromo);
        dest.writeString(this.puertoRico);
        dest.writeString(this.tier1);
        dest.writeString(this.tier2);
        dest.writeString(this.tier3);
        dest.writeString(this.tier4);
        dest.writeString(this.tier5);
        dest.writeString(this.description);
        dest.writeString(this.price);
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeByte((byte) (this.promoAvailable ? 1 : 0));
    }

    public int describeContents()
    {
        return 0;
    }

    public BillingPlan(Parcel in)
    {
        this.name = in.readString();
        this.limit = in.readString();
        this.noPromo = in.readString();
        this.puertoRico = in.readString();
        this.tier1 = in.readString();
        this.tier2 = in.readString();
        this.tier3 = in.readString();
        this.tier4 = in.readString();
        this.tier5 = in.readString();
        this.description = in.readString();
        this.price = in.readString();
        this.selected = in.readByte() != 0;
        this.promoAvailable = in.readByte() != 0;
    }

    public static final Creator<BillingPlan> CREATOR = new Creator<BillingPlan>()
    {
        public BillingPlan createFromParcel(Parcel source)
        {
            return new BillingPlan(source);
        }

        public BillingPlan[] newArray(int size)
        {
            return new BillingPlan[size];
        }
    };
}
