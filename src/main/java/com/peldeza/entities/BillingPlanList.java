/*
 * Parses an account's billing options into a list of BillingPlan objects plus package, transport
 * and service-plan types, billing deal, commitment data and business model. loadAttributes prices
 * each plan against the package type, remembers the plan flagged current in selectedPlan, then
 * moves current plans to the front of the list. shouldDisablePlan and getSelectedPlan read that
 * state, so they depend on loadAttributes having run first.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.CollectionUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;

public class BillingPlanList extends HNSEntity
{
    public String packageType;
    public String billingDeal;
    public String businessModel;
    public List<BillingPlan> plans;
    public String servicePlanType;
    public String commitmentEndDate;
    public String transportType;
    public BillingPlan selectedPlan;
    public int commit;

    public BillingPlanList()
    {
    }

    private void sortPlans()
    {
        if (CollectionUtils.isEmpty(plans))
        {
            return;
        }
        Collections.sort(plans, new Comparator<BillingPlan>()
        {
            @Override
            public int compare(BillingPlan lhs, BillingPlan rhs)
            {
                // Puts a selected plan ahead of an unselected one; Collections.sort is stable, so
                // two unselected plans keep their JSON order.
                return lhs.isSelected() ? -1 : (rhs.isSelected() ? 1 : 0);
            }
        });
    }

    public String getBillingDeal()
    {
        return billingDeal;
    }

    public String getBusinessModel()
    {
        return businessModel;
    }

    public int getCommit()
    {
        return commit;
    }

    public String getCommitmentEndDate()
    {
        return commitmentEndDate;
    }

    public String getPackageType()
    {
        return packageType;
    }

    public List<BillingPlan> getPlans()
    {
        return plans;
    }

    public BillingPlan getSelectedPlan()
    {
        // Scans the current list instead of reading selectedPlan, returning the first flagged
        // plan, or null when none is flagged or plans was never loaded.
        if (!CollectionUtils.isEmpty(plans))
        {
            for (int i = 0; i < plans.size(); i++)
            {
                BillingPlan plan = plans.get(i);
                if (plan.isSelected())
                {
                    return plans.get(i);
                }
            }
        }
        return null;
    }

    public String getServicePlanType()
    {
        return servicePlanType;
    }

    public String getTransportType()
    {
        return transportType;
    }

    public boolean hasBillingDeal(String deal)
    {
        // Case-insensitive substring test: a billingDeal of "Gen5_Standard" matches "gen5"; an
        // empty or null value on either side gives false.
        return !TextUtils.isEmpty(billingDeal) && !TextUtils.isEmpty(deal) && billingDeal.toLowerCase().contains(deal.toLowerCase());
    }

    @Override
    public void loadAttributes(JsonObject params)
    {
        // A new list on every load, so plans is non-null afterwards even when no plan array is
        // present.
        plans = new ArrayList<>();

        commitmentEndDate = JsonUtils.getString(params, "commitmentEndDate");
        packageType = JsonUtils.getString(params, "packageType");
        transportType = JsonUtils.getString(params, "transportType");
        servicePlanType = JsonUtils.getString(params, "servicePlanType");
        billingDeal = JsonUtils.getString(params, "billingDeal");
        commit = JsonUtils.getInt(params, "commit");

        if (TextUtils.isEmpty(billingDeal))
        {
            billingDeal = JsonUtils.getString(params, "currentBillingDeal".toUpperCase());
        }

        businessModel = JsonUtils.getString(JsonUtils.getJsonObject(params, "AccountInfo"), "BusinessModel");

        JsonArray planTree = JsonUtils.getJsonArray(params, "PLANS");
        // An absent or empty upper-case PLANS array triggers a retry with the lower-case key;
        // loading stops only when that retry also gives null, leaving plans empty and unsorted.
        if (planTree == null || planTree.size() == 0)
        {
            planTree = JsonUtils.getJsonArray(params, "PLANS".toLowerCase());
            if (planTree == null)
            {
                return;
            }
        }
        for (int i = 0; i < planTree.size(); i++)
        {
            JsonElement element = planTree.get(i);

            BillingPlan plan = new BillingPlan();
            plan.loadJson(element);
            // If several plans are flagged current, selectedPlan ends up as the last of them in
            // JSON order.
            if (plan.isSelected())
            {
                selectedPlan = plan;
            }
            plan.updatePrice(packageType);
            plans.add(plan);
        }

        sortPlans();
    }

    public boolean shouldDisablePlan(BillingPlan plan)
    {
        // True when the current plan's noPromo value exceeds this plan's, so a current value of 60
        // against a candidate of 45 gives true; no selected plan, a null plan or equal values give
        // false.
        return selectedPlan != null && plan != null && selectedPlan.getFloatingNoPromo() > plan.getFloatingNoPromo();
    }

    @Override
    public boolean isSuccessful()
    {
        return true;
    }
}
