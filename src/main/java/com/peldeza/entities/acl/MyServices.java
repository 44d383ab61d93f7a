package com.peldeza.entities.acl;

import unnamed.JsonSerializer;
import unnamed.ListItem;
import unnamed.JsonElement;
import unnamed.EventParams;
import unnamed.JsonUtils;

/**
 * Service area flags plus two nested groups. Unlike the plain groups, it reads its own keys in
 * loadJson.
 */
public class MyServices extends ListItem
{
	public boolean	isAllowed = true;
	public boolean	MyServicePlan  = true;
	public boolean ShowPlanAndPricing = true;
	public boolean AddService = true;
	public boolean ChangeService = true;
	public boolean RemoveService = true;
	public boolean OptionalService = true;
	public boolean	Voice = true;
	public boolean	VoiceAddOns = true;
	public PlanAndPricing planAndPricing = new PlanAndPricing();
	public OptionalServices optionalServices = new OptionalServices();

	public OptionalServices getOptionalServices() {
		return optionalServices;
	}

	public PlanAndPricing getPlanAndPricing() {
		return planAndPricing;
	}

	/**
	 * getVoiceAddOns and isVoiceAddOns return the same field.
	 */
	public boolean getVoiceAddOns()
	{
		return VoiceAddOns;
	}

	public boolean isAddService() {
		return AddService;
	}

	public boolean isAllowed() {
		return isAllowed;
	}

	public boolean isChangeService() {
		return ChangeService;
	}

	public boolean isMyServicePlan() {
		return MyServicePlan;
	}

	public boolean isOptionalService() {
		return OptionalService;
	}

	public boolean isRemoveService() {
		return RemoveService;
	}

	public boolean isShowPlanAndPricing() {
		return ShowPlanAndPricing;
	}

	public boolean isVoice()
	{
		return Voice;
	}

	public boolean isVoiceAddOns()
	{
		return VoiceAddOns;
	}

	@Override
	public void loadJson(JsonElement json)
	{
		// A null element keeps every default, including both nested groups.
		if (JsonUtils.isNull(json)) {
			return;
		}

        // The key "OptionalService" is singular but feeds the optionalServices group.
        // "PlanAndPricing" feeds planAndPricing.
        EventParams planAndPricingAttrs = JsonUtils.getArray(json.getAsObject(), "PlanAndPricing");
        EventParams optionalServiceAttrs = JsonUtils.getArray(json.getAsObject(), "OptionalService");

		// The OptionalService flag is not read here. It keeps its prior value, which is true by
		// default.
		this.isAllowed = JsonUtils.getBoolean(json.getAsObject(), "isAllowed");
		this.MyServicePlan = JsonUtils.getBoolean(json.getAsObject(), "MyServicePlan");
		this.ShowPlanAndPricing = JsonUtils.getBoolean(json.getAsObject(), "ShowPlanAndPricing");
		this.AddService = JsonUtils.getBoolean(json.getAsObject(), "AddService");
		this.ChangeService = JsonUtils.getBoolean(json.getAsObject(), "ChangeService");
		this.RemoveService = JsonUtils.getBoolean(json.getAsObject(), "RemoveService");
		this.Voice = JsonUtils.getBoolean(json.getAsObject(),"Voice");
		this.VoiceAddOns = JsonUtils.getBoolean(json.getAsObject(),"VoiceAddOns");

        JsonSerializer jsonSerializer = new JsonSerializer();

        // The default nested instances are replaced with the serializer's results.
        this.planAndPricing = jsonSerializer.fromJson(planAndPricingAttrs, PlanAndPricing.class);
        this.optionalServices = jsonSerializer.fromJson(optionalServiceAttrs, OptionalServices.class);
	}

	public void setAddService(boolean addService) {
		this.AddService = addService;
	}

	public void setAllowed(boolean isAllowed) {
		this.isAllowed = isAllowed;
	}

	public void setChangeService(boolean changeService) {
		this.ChangeService = changeService;
	}

	public void setMyServicePlan(boolean myServicePlan) {
		this.MyServicePlan = myServicePlan;
	}

	public void setOptionalService(boolean optionalService) {
		this.OptionalService = optionalService;
	}

	public void setRemoveService(boolean removeService) {
		this.RemoveService = removeService;
	}

	public void setShowPlanAndPricing(boolean showPlanAndPricing) {
		this.ShowPlanAndPricing = showPlanAndPricing;
	}

	public void setVoice(boolean voice)
	{
		Voice = voice;
	}

	public void setVoiceAddOns(boolean voiceAddOns)
	{
		VoiceAddOns = voiceAddOns;
	}
}
