/*
 * Builds the per-user access flags that gate app sections from one JSON object holding a
 * sub-object per section. Each section field starts as a default instance whose flags are true,
 * and loadJson replaces them. Sections that are plain beans are mapped by Gson, while MyServices,
 * Payment and ContactUs run their own loadJson. A null element leaves all defaults in place.
 */
package com.peldeza.entities.acl;

import com.google.gson.Gson;
import unnamed.ListItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class ACLUser extends ListItem
{
	
	public ShowMyServices showMyServices = new ShowMyServices();
	public MyServices myServices = new MyServices();
	public ShopForMore shopForMore = new ShopForMore();
	public KBArticles kbArticles = new KBArticles();
    public Payment payment = new Payment();
    public ContactUs contactUs = new ContactUs();
	public ConsumerNotifications consumerNotifications = new ConsumerNotifications();

    public ConsumerNotifications getConsumerNotifications() {
        return consumerNotifications;
    }

    public ContactUs getContactUs() {
        return contactUs;
    }

    public KBArticles getKbArticles()
    {
        return kbArticles;
    }

    public MyServices getMyServices() {
        return myServices;
    }
    public Payment getPayment() {
        return payment;
    }

    public ShopForMore getShopForMore() {
        return shopForMore;
    }

    public ShowMyServices getShowMyServices() {
        return showMyServices;
    }

    @Override
    public void loadJson(JsonElement json)
    {
        if(JsonUtils.isNull(json))
        {
            return;
        }
        // Gson maps JSON keys to Java field names exactly as written, which is why the bean
        // classes use capitalized fields such as Text or Voice.
        Gson jsonSerializer = new Gson();

        // Each section is looked up by its exact key. Notifications is the one key that differs
        // from its class name.
        JsonObject showMyServicesAttrs = JsonUtils.getJsonObject(json.getAsJsonObject(), "ShowMyServices");
        JsonObject myServicesAttrs = JsonUtils.getJsonObject(json.getAsJsonObject(), "MyServices");
        JsonObject shopForMoreAttrs = JsonUtils.getJsonObject(json.getAsJsonObject(), "ShopForMore");
        JsonObject kbArticlesAttrs = JsonUtils.getJsonObject(json.getAsJsonObject(), "KBArticles");
        JsonObject paymentAttrs = JsonUtils.getJsonObject(json.getAsJsonObject(), "Payment");
        JsonObject contactUsAttrs = JsonUtils.getJsonObject(json.getAsJsonObject(), "ContactUs");
        JsonObject notificationAttrs = JsonUtils.getJsonObject(json.getAsJsonObject(), "Notifications");


        this.showMyServices = jsonSerializer.fromJson(showMyServicesAttrs, ShowMyServices.class);
        this.shopForMore = jsonSerializer.fromJson(shopForMoreAttrs, ShopForMore.class);
        this.kbArticles = jsonSerializer.fromJson(kbArticlesAttrs, KBArticles.class);
        this.contactUs = jsonSerializer.fromJson(contactUsAttrs, ContactUs.class);
        this.consumerNotifications = jsonSerializer.fromJson(notificationAttrs, ConsumerNotifications.class);

        // MyServices and Payment are built by their own loadJson, which reads nested objects and
        // keys such as OXXO that Gson's name mapping would not match to their fields.
        this.myServices = new MyServices();
        this.myServices.loadJson(myServicesAttrs);

        this.payment = new Payment();
        this.payment.loadJson(paymentAttrs);

        // This replaces the Gson-built contactUs assigned above, so the stored value always comes
        // from ContactUs.loadJson rather than Gson.
        this.contactUs = new ContactUs();
        this.contactUs.loadJson(contactUsAttrs);
    }
    
    public void setConsumerNotifications(ConsumerNotifications consumerNotifications) {
		this.consumerNotifications = consumerNotifications;
	}

    public void setContactUs(ContactUs contactUs) {
        this.contactUs = contactUs;
    }

    public void setKbArticles(KBArticles kbArticles)
    {
        this.kbArticles = kbArticles;
    }

    public void setMyServices(MyServices myServices) {
        this.myServices = myServices;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public void setShopForMore(ShopForMore shopForMore) {
        this.shopForMore = shopForMore;
    }

    public void setShowMyServices(ShowMyServices showMyServices) {
        this.showMyServices = showMyServices;
    }
}
