/*
 * Knowledge-base access flags: a master isAllowed plus eight topic flags, all true by default.
 * ACLUser maps it with Gson from the KBArticles sub-object, so each field name must equal its JSON
 * key exactly, capital letters included. A key the JSON lacks leaves the initializer value in
 * place, since Gson uses the no-argument constructor. Getters and setters only read and write
 * these fields.
 */
package com.peldeza.entities.acl;

public class KBArticles
{

	public boolean isAllowed = true;
	public boolean Internet = true;
	public boolean AccountBilling = true;
	/**
	 * Same name as ConsumerNotifications.Email, but a separate flag loaded from a separate
	 * section.
	 */
	public boolean Email = true;
	public boolean Voice = true;
	public boolean Tokens = true;
	public boolean Community = true;
	public boolean RepairAndReturns = true;
	public boolean OptionalServices = true;

	public boolean isAccountBilling() {
		return AccountBilling;
	}

	public boolean isAllowed() {
		return isAllowed;
	}

	public boolean isCommunity() {
		return Community;
	}

	public boolean isEmail() {
		return Email;
	}

	public boolean isInternet() {
		return Internet;
	}

	public boolean isOptionalServices() {
		return OptionalServices;
	}

	public boolean isRepairAndReturns() {
		return RepairAndReturns;
	}

	public boolean isTokens() {
		return Tokens;
	}

	public boolean isVoice() {
		return Voice;
	}

	public void setAccountBilling(boolean accountBilling) {
		this.AccountBilling = accountBilling;
	}

	public void setAllowed(boolean isAllowed) {
		this.isAllowed = isAllowed;
	}

	public void setCommunity(boolean community) {
		this.Community = community;
	}

	public void setEmail(boolean email) {
		this.Email = email;
	}

	public void setInternet(boolean internet) {
		this.Internet = internet;
	}

	public void setOptionalServices(boolean optionalServices) {
		this.OptionalServices = optionalServices;
	}

	public void setRepairAndReturns(boolean repairAndReturns) {
		this.RepairAndReturns = repairAndReturns;
	}

	public void setTokens(boolean tokens) {
		this.Tokens = tokens;
	}

	public void setVoice(boolean voice) {
		this.Voice = voice;
	}


}
