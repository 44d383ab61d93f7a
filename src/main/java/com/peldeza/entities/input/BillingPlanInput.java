/*
 * Builds the billing plan parameters from fields filled in through setters, which may be called in
 * any order before getParams. The promo value is derived first. It then feeds the packageType key
 * unless the session's shop billing info marks a PR user. The plan type is derived once and sent
 * under both planType and servicePlanType. The commit is sent as an int.
 */
package com.peldeza.entities.input;

import java.util.HashMap;

import unnamed.StringUtils;
import unnamed.SessionManager;

/**
 * Billing plan request. Every string field passes through StringUtils.nullToEmpty except the derived
 * planType.
 */
public class BillingPlanInput extends HNSInput {
    public static final String NO_PROMOTION = "NoPromotion";
    public String businessModel;
    public int commit;
    public String currentBillingDeal;
    public String packageType;
    public String planName;
    public String servicePlanType;
    public String transportType;
    public boolean shouldApplyPromo;

    public void setBusinessModel(String businessModel) {
        this.businessModel = businessModel;
    }

    public void setCommit(int commit) {
        this.commit = commit;
    }

    public void setCurrentBillingDeal(String currentBillingDeal) {
        this.currentBillingDeal = currentBillingDeal;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setServicePlanType(String servicePlanType) {
        this.servicePlanType = servicePlanType;
    }

    public void setShouldApplyPromo(boolean shouldApplyPromo) {
        this.shouldApplyPromo = shouldApplyPromo;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        // With the promo flag off, promo is the fixed NO_PROMOTION value whatever packageType
        // holds. With it on, a null packageType becomes an empty string through nullToEmpty.
        String promo = shouldApplyPromo
                ? StringUtils.nullToEmpty(packageType)
                : NO_PROMOTION;
        // The session's user generation is the default passed to StringUtils.valueOrDefault, so
        // servicePlanType is not the only source of this value.
        String planType = StringUtils.valueOrDefault(servicePlanType, SessionManager.getInstance().getUserGeneration());
        params.put("promo", promo);
        params.put("currentBillingDeal", StringUtils.nullToEmpty(currentBillingDeal));
        params.put("businessModel", StringUtils.nullToEmpty(businessModel));
        params.put("transportType", StringUtils.nullToEmpty(transportType));
        params.put("planName", StringUtils.nullToEmpty(planName));
        params.put("planType", planType);
        // The null check runs before isPRUser is called on the shop billing info. Example: promo
        // flag off and no PR user gives packageType "NoPromotion"; a PR user gives "PuertoRico"
        // whatever promo holds.
        params.put("packageType",
                SessionManager.getInstance().getShopBillingInfo() != null
                        && SessionManager.getInstance().getShopBillingInfo().isPRUser()
                        ? "PuertoRico" : promo);
        params.put("servicePlanType", planType);
        params.put("commit", commit);
    }
}
