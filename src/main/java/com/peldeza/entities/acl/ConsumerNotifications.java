/*
 * Plain bean of consumer notification permissions: a master isAllowed flag, two channel flags and
 * five topic flags, all defaulting to true. ACLUser fills it with Gson from the Notifications
 * sub-object, so each public field name is also the JSON key it reads, and renaming a field means
 * Gson no longer loads it. Keys missing from the JSON keep their true initializer because Gson
 * constructs the bean through its no-argument constructor.
 */
package com.peldeza.entities.acl;

/***
 * 	Bean for notifications methods
 * */

public class ConsumerNotifications
{

	/**
	 * Shares its name with the isAllowed() getter, which Java permits because fields and methods
	 * live in separate namespaces.
	 */
	public boolean isAllowed = true;
	public boolean Text = true;
	public boolean Email = true;
	public boolean BillingNotification = true;
	public boolean UsageNotification = true;
	public boolean ServiceRelatedNotification = true;
	public boolean NewProductAndServices = true;
	public boolean SpecialOffers = true;

	public boolean isAllowed() {
		return isAllowed;
	}

	public boolean isBillingNotification() {
		return BillingNotification;
	}

	public boolean isEmail() {
		return Email;
	}

	public boolean isNewProductAndServices() {
		return NewProductAndServices;
	}

	public boolean isServiceRelatedNotification() {
		return ServiceRelatedNotification;
	}

	public boolean isSpecialOffers() {
		return SpecialOffers;
	}

	public boolean isText() {
		return Text;
	}

	public boolean isUsageNotification() {
		return UsageNotification;
	}
	
	public void setAllowed(boolean isAllowed) {
		this.isAllowed = isAllowed;
	}

	public void setBillingNotification(boolean billingNotification) {
		this.BillingNotification = billingNotification;
	}

	public void setEmail(boolean email) {
		this.Email = email;
	}

	public void setNewProductAndServices(boolean newProductAndServices) {
		this.NewProductAndServices = newProductAndServices;
	}

	public void setServiceRelatedNotification(boolean serviceRelatedNotification) {
		this.ServiceRelatedNotification = serviceRelatedNotification;
	}

	public void setSpecialOffers(boolean specialOffers) {
		this.SpecialOffers = specialOffers;
	}

	public void setText(boolean text) {
		this.Text = text;
	}

	public void setUsageNotification(boolean usageNotification) {
		this.UsageNotification = usageNotification;
	}

}
