package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.peldeza.entities.acl.ACLUser;
import com.peldeza.entities.acl.ConsumerNotifications;
import com.peldeza.entities.acl.ContactUs;
import com.peldeza.entities.acl.KBArticles;
import com.peldeza.entities.acl.MyServices;
import com.peldeza.entities.acl.ShopForMore;

/**
 * The signed-in account's access flags (an ACLUser, one group per area) and the product id they
 * belong to. Every group allows everything until a product's flags are loaded; clear goes back
 * to that.
 */
public class AccountManager {

    public static AccountManager instance;

    public ACLUser acl = new ACLUser();

    public String productId;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public MyServices getMyServices() {
        return acl.getMyServices();
    }

    public ShopForMore getShopForMore() {
        return acl.getShopForMore();
    }

    public ContactUs getContactUs() {
        return acl.getContactUs();
    }

    public KBArticles getKbArticles() {
        return acl.getKbArticles();
    }

    public ConsumerNotifications getConsumerNotifications() {
        return acl.getConsumerNotifications();
    }

    /**
     * Keeps the product id of the account's technology and plan, also in the preferences, and
     * loads its access flags from offlineFiles/acl.json: the entry for the product id, else the
     * "default" entry.
     */
    public void setProductId(Context context, String productId) {
        this.productId = productId;
        Preferences.putString(context, "ProductId", productId);
        String text = AppHelper.readOfflineFile(context, "acl.json");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        JsonObject products = JsonParser.parseString(text).getAsJsonObject();
        JsonObject flags = JsonUtils.getJsonObject(products, productId);
        ACLUser user = new ACLUser();
        user.loadJson(flags != null ? flags : JsonUtils.getJsonObject(products, "default"));
        acl = user;
    }

    public void clear() {
        acl = new ACLUser();
        productId = null;
    }
}
