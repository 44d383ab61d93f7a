/*
 * Lazily creates and caches one instance per service interface through the inherited
 * createService, and supplies an ApiErrorHandler as its error handler. Each getter checks its
 * field and, when it is null, creates the service inline or through an init method; later calls
 * return the cached object. The fields are public, so assigning one directly replaces the instance
 * its getter returns.
 */
package unnamed;

import com.peldeza.service.interfaces.AnnouncementsService;
import com.peldeza.service.interfaces.AspectChatService;
import com.peldeza.service.interfaces.AuthService;
import com.peldeza.service.interfaces.BandwidthService;
import com.peldeza.service.interfaces.BillingService;
import com.peldeza.service.interfaces.CustomerService;
import com.peldeza.service.interfaces.MyService;
import com.peldeza.service.interfaces.NotificationService;
import com.peldeza.service.interfaces.PasswordService;
import com.peldeza.service.interfaces.ProfileService;
import com.peldeza.service.interfaces.RegistrationService;
import com.peldeza.service.interfaces.SDTService;
import com.peldeza.service.interfaces.UsageService;
import com.peldeza.service.interfaces.UserDetailsService;
import com.peldeza.service.interfaces.wifi.DeviceService;
import com.peldeza.service.interfaces.wifi.SpeedTestService;

public class ServiceLocator extends BaseServiceProvider {
    /**
     * Each field stays null until its getter or init method first runs, and null is the only sign
     * that a service still needs creating.
     */
    public RegistrationService registrationService;
    public PasswordService passwordService;
    public BillingService billingService;
    public BandwidthService bandwidthService;
    public UserDetailsService userDetailsService;
    public ProfileService profileService;
    public MyService myService;
    public NotificationService notificationService;
    public UsageService usageService;
    public CustomerService customerService;
    public DeviceService deviceService;
    public SpeedTestService speedTestService;
    public AspectChatService aspectChatService;
    public AuthService authService;
    public SDTService sdtService;
    public AnnouncementsService announcementsService;

    /**
     * Returns a fresh ApiErrorHandler on each call, typed as ServiceConfig.
     */
    @Override
    public ServiceConfig createErrorHandler() {
        return new ApiErrorHandler();
    }

    public AnnouncementsService getAnnouncementsService() {
        // Created inline in the getter, as are the aspect chat, customer, device, SDT, speed test
        // and notification services.
        if(announcementsService == null) {
            this.announcementsService = createService(AnnouncementsService.class);
        }
        return announcementsService;
    }

    public AspectChatService getAspectChatService() {
        // If createService returns null, the field stays null and the next call retries creation.
        if(aspectChatService == null) {
            this.aspectChatService = createService(AspectChatService.class);
        }
        return aspectChatService;
    }

    public AuthService getAuthService() {
        // Delegates to initAuthService, which repeats the null check, so the init method can also
        // be called ahead of first use without creating a second instance.
        if(authService == null) {
            initAuthService();
        }
        return authService;
    }

    public BandwidthService getBandwidthService() {
        if(bandwidthService == null) {
            initBandwidthService();
        }
        return bandwidthService;
    }

    public BillingService getBillingService() {
        if(billingService == null) {
            initBillingService();
        }
        return billingService;
    }

    public CustomerService getCustomerService() {
        if(customerService == null) {
            this.customerService = createService(CustomerService.class);
        }
        return customerService;
    }

    public DeviceService getDeviceService() {
        if(deviceService == null) {
            this.deviceService = createService(DeviceService.class);
        }
        return deviceService;
    }

    public MyService getMyService() {
        if(myService == null) {
            initMyService();
        }
        return myService;
    }

    public PasswordService getPasswordService() {
        if(passwordService == null) {
            initPasswordService();
        }
        return passwordService;
    }

    public ProfileService getProfileService() {
        if(profileService == null) {
            initProfileService();
        }
        return profileService;
    }

    public RegistrationService getRegistrationService() {
        if(registrationService == null) {
            initRegistrationService();
        }
        return registrationService;
    }

    public SDTService getSDTService() {
        if(sdtService == null) {
            this.sdtService = createService(SDTService.class);
        }
        return sdtService;
    }

    public SpeedTestService getSpeedTestService() {
        if(speedTestService == null) {
            this.speedTestService = createService(SpeedTestService.class);
        }
        return speedTestService;
    }

    public UsageService getUsageService() {
        if(usageService == null) {
            initUsageService();
        }
        return usageService;
    }

    public UserDetailsService getUserDetailsService() {
        if(userDetailsService == null) {
            initUserDetailsService();
        }
        return userDetailsService;
    }

    /**
     * Declared final, as are the registration and usage init methods; the bandwidth, billing, my,
     * password, profile and user-details init methods can be overridden.
     */
    public final void initAuthService() {
        if(this.authService == null) {
            this.authService = createService(AuthService.class);
        }
    }

    /**
     * An override must still assign bandwidthService, because getBandwidthService returns the
     * field right after calling this.
     */
    public void initBandwidthService() {
        if(this.bandwidthService == null) {
            this.bandwidthService = createService(BandwidthService.class);
        }
    }

    public void initBillingService() {
        if(this.billingService == null) {
            this.billingService = createService(BillingService.class);
        }
    }

    /**
     * Overridable; getMyService returns myService straight after this call, so an override must
     * set it.
     */
    public void initMyService() {
        if(this.myService == null) {
            this.myService = createService(MyService.class);
        }
    }

    public NotificationService getNotificationService() {
        if(notificationService == null) {
            this.notificationService = createService(NotificationService.class);
        }
        return notificationService;
    }

    public void initPasswordService() {
        if(this.passwordService == null) {
            this.passwordService = createService(PasswordService.class);
        }
    }

    public void initProfileService() {
        if(this.profileService == null) {
            this.profileService = createService(ProfileService.class);
        }
    }

    /**
     * getRegistrationService calls this only while the field is null, so the null check matters
     * only for direct calls.
     */
    public final void initRegistrationService() {
        if(this.registrationService == null) {
            this.registrationService = createService(RegistrationService.class);
        }
    }

    public final void initUsageService() {
        // Assigns without a null check, so every call creates and stores a new UsageService.
        // getUsageService calls it only while the field is null, but a direct call replaces the
        // cached one.
        this.usageService = createService(UsageService.class);
    }

    public void initUserDetailsService() {
        if(this.userDetailsService == null) {
            this.userDetailsService = createService(UserDetailsService.class);
        }
    }
}
