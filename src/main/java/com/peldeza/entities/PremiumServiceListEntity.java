/*
 * Holds the premium service list parsed from one response and answers queries over it.
 * loadAttributes rebuilds premiumServiceList from the PREMIUMSERVICELIST array, one
 * PremiumServiceEntity per element, and sets status from the SUCCESS field, which isSuccessful
 * returns. The query methods filter that list with PremiumServiceEntity.shouldShow, isActive and
 * hasName, deduplicate by exact name, and treat an active entry whose name contains a given name
 * as that name's active package. getOptionsByServiceID switches to built-in tech-support options
 * for service id 0.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.AppHelper;
import unnamed.SessionManager;
import unnamed.CollectionUtils;
import unnamed.JsonUtils;

public class PremiumServiceListEntity extends HNSEntity
{
    public List<PremiumServiceEntity> premiumServiceList;

    @Override
    public boolean isSuccessful()
    {
        return status;
    }

    @Override
    public void loadAttributes(JsonObject eventParams)
    {
        // The list is replaced before the array check, so a response without the array leaves an
        // empty list rather than the previous one.
        premiumServiceList = new ArrayList<>();
        // The key resolves to "SUCCESS"; parseBoolean yields true only for "true" in any case and
        // false for anything else, including null.
        status = Boolean.parseBoolean(JsonUtils.getString(eventParams, "Success".toUpperCase()));
        JsonArray psArray = JsonUtils.getJsonArray(eventParams, "PREMIUMSERVICELIST");

        if (psArray == null)
        {
            return;
        }

        for (int i = 0; i < psArray.size(); i++)
        {
            JsonElement jsonObject = psArray.get(i);
            HNSEntity psItem = new PremiumServiceEntity();
            psItem.loadJson(jsonObject);
            // The cast holds because psItem was created as a PremiumServiceEntity just above.
            premiumServiceList.add((PremiumServiceEntity) psItem);
        }
    }

    public boolean isActive(PremiumServiceEntity service)
    {
        // True when the entry itself is active or when any active entry's name contains this
        // entry's name, ignoring case; null gives false.
        return service != null && (service.isActive() || getActivePackage(service.getName()) != null);
    }

    /**
     * Keeps the first visible entry for each exact, case-sensitive name, in list order; a later
     * entry with the same name is dropped even if it is the active one.
     */
    public List<PremiumServiceEntity> getDistinctServices()
    {
        List<PremiumServiceEntity> locPremiumServiceList = new ArrayList<>();

        if (!CollectionUtils.isEmpty(premiumServiceList))
        {
            List<String> distinctText = new ArrayList<>();

            for (int i = 0; i < premiumServiceList.size(); i++)
            {
                PremiumServiceEntity service = premiumServiceList.get(i);

                if (!service.shouldShow())
                {
                    continue;
                }

                if (distinctText.contains(service.getName()))
                {
                    continue;
                }

                locPremiumServiceList.add(service);
                distinctText.add(service.getName());
            }
        }

        return locPremiumServiceList;
    }

    public List<PremiumServiceEntity> getInActiveServices()
    {
        List<PremiumServiceEntity> locPremiumServiceList = new ArrayList<>();
        List<String> distinctText = new ArrayList<>();

        if (!CollectionUtils.isEmpty(premiumServiceList))
        {
            for (int i = 0; i < premiumServiceList.size(); i++)
            {
                PremiumServiceEntity service = premiumServiceList.get(i);

                if (!service.shouldShow())
                {
                    continue;
                }

                // The match is a substring test, so an inactive "Voice" entry is skipped whenever
                // some active entry's name contains "Voice", such as "Voice Plus".
                if (getActivePackage(service.getName()) != null)
                {
                    continue;
                }

                if (distinctText.isEmpty() || !distinctText.contains(service.getName()))
                {
                    locPremiumServiceList.add(service);
                    distinctText.add(service.getName());
                }
            }
        }

        return locPremiumServiceList;
    }

    /**
     * Returns the first entry that is active and whose name contains the given name, ignoring
     * case; null when none matches, the list is empty or the name is empty.
     */
    public PremiumServiceEntity getActivePackage(String name)
    {
        if (!CollectionUtils.isEmpty(premiumServiceList))
        {
            for (int i = 0; i < premiumServiceList.size(); i++)
            {
                PremiumServiceEntity service = premiumServiceList.get(i);

                if (service.hasName(name) && service.isActive())
                {
                    return service;
                }
            }
        }

        return null;
    }

    /**
     * Unlike the other queries, this applies neither shouldShow nor name deduplication.
     */
    public List<PremiumServiceEntity> getActiveServices()
    {
        List<PremiumServiceEntity> locPremiumServiceList = new ArrayList<>();

        if (!CollectionUtils.isEmpty(premiumServiceList))
        {
            for (int i = 0; i < premiumServiceList.size(); i++)
            {
                PremiumServiceEntity service = premiumServiceList.get(i);

                if (service.isActive())
                {
                    locPremiumServiceList.add(service);
                }
            }
        }

        return locPremiumServiceList;
    }

    public List<PremiumServiceEntity> getOptionsByServiceID(long serviceId)
    {
        List<PremiumServiceEntity> locPremiumServiceList = new ArrayList<>();

        // Id 0 never consults premiumServiceList and returns the static tech-support options.
        if (serviceId == 0)
        {
            return getTechSupportOptions();
        }

        if (!CollectionUtils.isEmpty(premiumServiceList))
        {
            for (int i = 0; i < premiumServiceList.size(); i++)
            {
                PremiumServiceEntity item = premiumServiceList.get(i);

                if (item == null)
                {
                    continue;
                }

                if (!item.shouldShow())
                {
                    continue;
                }

                if (item.getId() != serviceId)
                {
                    continue;
                }

                locPremiumServiceList.add(item);
            }
        }

        // Places active options ahead of inactive ones.
        Collections.sort(locPremiumServiceList, (lhs, rhs) -> lhs.isActive() ? -1 : (rhs.isActive() ? 1 : 0));
        return locPremiumServiceList;
    }

    public static final String TECH_SUPPORT_PRICE_PER_MONTH_SME = "29.99";
    public static final String TECH_SUPPORT_PRICE_PER_MONTH = "19.99";
    public static final String TECH_SUPPORT_PRICE_PER_ANNUM_SME = "299.99";
    public static final String TECH_SUPPORT_PRICE_PER_ANNUM = "199.99";

    /**
     * SME accounts get the higher constants; otherwise monthly is "19.99" and annual "199.99".
     * These entities skip loadAttributes, so the price stays the raw constant, the id is 0, the
     * entity is inactive and the icon is 0.
     */
    public static List<PremiumServiceEntity> getTechSupportOptions()
    {
        final List<PremiumServiceEntity> list = new ArrayList<>();

        String pricePerMonth = SessionManager.getInstance().isSmeAccount() ? TECH_SUPPORT_PRICE_PER_MONTH_SME : TECH_SUPPORT_PRICE_PER_MONTH;
        String pricePerAnnual = SessionManager.getInstance().isSmeAccount() ? TECH_SUPPORT_PRICE_PER_ANNUM_SME : TECH_SUPPORT_PRICE_PER_ANNUM;

        list.add(getPremiumServiceOption(R.string.tech_support_monthly_subscription, pricePerMonth, R.string.tech_support_option1_description, R.string.url_tech_support_monthly));
        list.add(getPremiumServiceOption(R.string.tech_support_annual_subscription, pricePerAnnual, R.string.tech_support_option2_description, R.string.url_tech_support_annual));

        return list;
    }

    public static PremiumServiceEntity getPremiumServiceOption(int nameResId, String price, int descriptionResId, int linkResId)
    {
        PremiumServiceEntity entity = new PremiumServiceEntity();
        entity.setName(AppHelper.getString(nameResId));
        entity.setLink(AppHelper.getString(linkResId));
        entity.setOptionPrice(price);
        entity.setDescription(AppHelper.getString(descriptionResId));
        return entity;
    }

    /**
     * Case-insensitive test of the given name against the tech_support resource text; empty or
     * null gives false.
     */
    public static boolean isTechSupport(String serviceName)
    {
        return !TextUtils.isEmpty(serviceName) && serviceName.toLowerCase().contains(AppHelper.getString(R.string.tech_support).toLowerCase());
    }
}
