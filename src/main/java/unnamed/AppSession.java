package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.PremiumServiceEntity;
import com.peldeza.entities.ServicesEntity;

/**
 * The services part of the app session: whether the account's services are loaded for the shop,
 * and the web pages that manage a voice service.
 */
public class AppSession {

    public static AppSession instance;

    public boolean servicesLoaded;

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public void onServicesLoaded() {
        servicesLoaded = true;
    }

    /**
     * Leaving a service's details ends the session, so the services are loaded again.
     */
    public void endSession() {
        servicesLoaded = false;
    }

    public void reset() {
        servicesLoaded = false;
    }

    /**
     * Opens the voice pages: the manage page for an active service, the activation page otherwise.
     */
    public Intent createServiceIntent(PremiumServiceEntity service) {
        ServicesEntity services = SessionManager.getInstance().getServices();
        String url = services == null ? AppHelper.getString(R.string.url_voice_service)
                : service.isActive() ? services.getManageVoiceUrl() : services.getActivateVoiceUrl();
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
