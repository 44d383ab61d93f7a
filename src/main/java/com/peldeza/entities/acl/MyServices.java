/*
 * Flags controlling the My Services area, plus two nested flag groups for plan pricing and
 * optional services. Unlike the plain beans, it is loaded by its own loadJson, which ACLUser calls
 * on a fresh instance. Eight booleans are read key by key, and the two nested groups are mapped by
 * Gson. All flags start true, and a null element leaves every one of them unchanged.
 */
package com.peldeza.entities.acl;

import com.google.gson.Gson;
import unnamed.ListItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class MyServices extends ListItem
{
	public boolean	isAllowed = true;
	public boolean	MyServicePlan  = true;
	public boolean ShowPlanAndPricing = true;
	public boolean AddService = true;
	public boolean ChangeService = true;
	public boolean RemoveService = true;
	/**
	 * loadJson does not read this flag, so it keeps its current value. The JSON key of the same
	 * name is read as the nested optionalServices object instead.
	 */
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
	 * Returns the same field as isVoiceAddOns.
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
		if (JsonUtils.isNull(json)) {
			return;
		}

        // The singular key OptionalService supplies the optionalServices group, not the boolean of
        // the same name.
        JsonObject planAndPricingAttrs = JsonUtils.getJsonObject(json.getAsJsonObject(), "PlanAndPricing");
        JsonObject optionalServiceAttrs = JsonUtils.getJsonObject(json.getAsJsonObject(), "OptionalService");

		// Each flag is read from the key equal to its field name, so these keys follow the same
		// naming the nested Gson beans rely on.
		this.isAllowed = JsonUtils.getBoolean(json.getAsJsonObject(), "isAllowed");
		this.MyServicePlan = JsonUtils.getBoolean(json.getAsJsonObject(), "MyServicePlan");
		this.ShowPlanAndPricing = JsonUtils.getBoolean(json.getAsJsonObject(), "ShowPlanAndPricing");
		this.AddService = JsonUtils.getBoolean(json.getAsJsonObject(), "AddService");
		this.ChangeService = JsonUtils.getBoolean(json.getAsJsonObject(), "ChangeService");
		this.RemoveService = JsonUtils.getBoolean(json.getAsJsonObject(), "RemoveService");
		this.Voice = JsonUtils.getBoolean(json.getAsJsonObject(),"Voice");
		this.VoiceAddOns = JsonUtils.getBoolean(json.getAsJsonObject(),"VoiceAddOns");

        Gson jsonSerializer = new Gson();

        // Gson builds new PlanAndPricing and OptionalServices instances from the sub-objects,
        // replacing the defaults created with the field declarations.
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
