package com.peldeza.entities.acl;

import unnamed.JsonSerializer;
import unnamed.ListItem;
import unnamed.JsonElement;
import unnamed.EventParams;
import unnamed.JsonUtils;

/**
 * Payment flags plus a nested CreditCard group. All flags start true.
 */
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

	/**
	 * Returns the oxxo flag. CreditCard keeps its own isUserMexican.
	 */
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
		if (JsonUtils.isNull(json)) {
			return;
		}
		// The oxxo flag is read from the uppercase key "OXXO". voucher is never read, so it stays
		// true unless set.
		EventParams creditCardAttrs = JsonUtils.getArray(json.getAsObject(), "CreditCard");
		this.isAllowed = JsonUtils.getBoolean(json.getAsObject(), "isAllowed");
		this.oxxo = JsonUtils.getBoolean(json.getAsObject(), "OXXO");
		// The default CreditCard is replaced with the serializer's result.
		this.creditCard = new JsonSerializer().fromJson(creditCardAttrs, CreditCard.class);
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
