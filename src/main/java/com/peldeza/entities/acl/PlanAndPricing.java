/*
 * Plan and pricing display flags under a master isAllowed, all defaulting to true.
 * MyServices.loadJson creates it with Gson from the PlanAndPricing sub-object, so each capitalized
 * field name is the JSON key it is read from, and absent keys keep the true initializers through
 * the no-argument constructor. Accessors only read and write these fields.
 */
package com.peldeza.entities.acl;

public class PlanAndPricing
{
	public boolean isAllowed = true;
	public boolean ActivePlan = true;
	public boolean OtherPlan = true;
	public boolean ChangePlan = true;
	public boolean ShowPlanPrice = true;
	public boolean ShowPromoPrice = true;

	public boolean isActivePlan() {
		return ActivePlan;
	}

	public boolean isAllowed() {
		return isAllowed;
	}

	public boolean isChangePlan() {
		return ChangePlan;
	}

	public boolean isOtherPlan() {
		return OtherPlan;
	}

	public boolean isShowPlanPrice() {
		return ShowPlanPrice;
	}

	public boolean isShowPromoPrice() {
		return ShowPromoPrice;
	}

	public void setActivePlan(boolean activePlan) {
		this.ActivePlan = activePlan;
	}

	public void setAllowed(boolean isAllowed) {
		this.isAllowed = isAllowed;
	}

	public void setChangePlan(boolean changePlan) {
		this.ChangePlan = changePlan;
	}

	public void setOtherPlan(boolean otherPlan) {
		this.OtherPlan = otherPlan;
	}

	public void setShowPlanPrice(boolean showPlanPrice) {
		this.ShowPlanPrice = showPlanPrice;
	}

	public void setShowPromoPrice(boolean showPromoPrice) {
		this.ShowPromoPrice = showPromoPrice;
	}


}
