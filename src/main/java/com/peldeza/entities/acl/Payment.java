/*
 * Payment method flags: a master isAllowed, OXXO and voucher options, and a nested CreditCard
 * group. ACLUser calls loadJson on a fresh instance. It reads isAllowed, maps the OXXO key onto
 * the lowercase oxxo field and builds creditCard with Gson. voucher is not read there, so it stays
 * true unless setVoucher changes it.
 */
package com.peldeza.entities.acl;

import com.google.gson.Gson;
import unnamed.ListItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class Payment extends ListItem
{
	public boolean	 isAllowed = true;
	public boolean	 oxxo = true ;
	public boolean	 voucher = true ;
	public CreditCard creditCard = new CreditCard();

	public CreditCard getCreditCard() {
		return creditCard;
	}

	public boolean isAllowed()
	{
		return isAllowed;
	}

	public boolean isOxxo()
	{
		return oxxo;
	}

	public boolean isUserMexican()
	{
		return oxxo;
	}

	public boolean isVoucher()
	{
		return voucher;
	}

	@Override
	public void loadJson(JsonElement json)
	{
		// A null element keeps all defaults, including the CreditCard built at declaration.
		if (JsonUtils.isNull(json)) {
			return;
		}
		JsonObject creditCardAttrs = JsonUtils.getJsonObject(json.getAsJsonObject(), "CreditCard");
		this.isAllowed = JsonUtils.getBoolean(json.getAsJsonObject(), "isAllowed");
		this.oxxo = JsonUtils.getBoolean(json.getAsJsonObject(), "OXXO");
		this.creditCard = new Gson().fromJson(creditCardAttrs, CreditCard.class);
	}

	public void setAllowed(boolean isAllowed)
	{
		this.isAllowed = isAllowed;
	}

	public void setCreditCard(CreditCard creditCard) {
		this.creditCard = creditCard;
	}

	public void setOxxo(boolean oxxo) {
		this.oxxo = oxxo;
	}

	public void setVoucher(boolean voucher) {
		this.voucher = voucher;
	}

}
