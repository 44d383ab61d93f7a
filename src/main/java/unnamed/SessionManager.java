/*
 * Holds session state in a lazily created singleton. Entity objects set by callers are cached only
 * in memory fields, while login, user, chat, notification and flag values are persisted through
 * Preferences under string keys. For several of those, the getter reads the field first and falls
 * back to storage, so the field acts as a cache of the stored value. The user is stored as JSON
 * under USER_JSON, and per-user notification settings are stored as JSON under the lower-cased
 * user id. logout walks through all of these in a fixed order.
 */
package unnamed;
import com.google.gson.Gson;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.peldeza.HNSApplication;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.AnnouncementListEntity;
import com.peldeza.entities.BillingPlanList;
import com.peldeza.entities.CashPaymentMethods;
import com.peldeza.entities.CurrentBalance;
import com.peldeza.entities.GatewayInfoEntity;
import com.peldeza.entities.KbArticleListEntity;
import com.peldeza.entities.PackagesEntity;
import com.peldeza.entities.PasswordRulesEntity;
import com.peldeza.entities.PeopleEntity;
import com.peldeza.entities.PreferencesEntity;
import com.peldeza.entities.PremiumServiceListEntity;
import com.peldeza.entities.ProfileEntity;
import com.peldeza.entities.ServicesEntity;
import com.peldeza.entities.ShopBillingInfoEntity;
import com.peldeza.entities.SubscriberAttributesEntity;
import com.peldeza.entities.UsageAllowanceListEntity;
import com.peldeza.entities.UsageMeterInfoEntity;
import com.peldeza.entities.User;
import com.peldeza.entities.UserNotificationsEntity;

import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class will be used for storing all the App related data
 *<p>
 * It has all the methods to interact with SharedPreferences etc.
 */
public final class SessionManager {
    public static SessionManager instance;

    /**
     * Shared across threads; nextRequestId increments it atomically, so the first id is 1 and no
     * two calls get the same id.
     */
    public static final AtomicInteger requestCounter = new AtomicInteger(0);

    /**
     * 0 means not yet loaded; getLoginTime then reads the stored LoginTime.
     */
    public long loginTime;
    public User user;
    public String historySdt;
    public String wifiHistory;
    public Context context;
    /**
     * Follows the same 0-means-unloaded rule as loginTime, using the stored CallCounter.
     */
    public int callCounter;

    public boolean faSetup;
    public boolean tabletMode;
    public String contactPhone;
    public String accountType;
    public boolean keepSignedIn;
    public boolean loggedInBefore;
    public boolean wiredFlag = false;
    public boolean securityQuestionSet;

    /**
     * The two prompt flags live only in memory and start as true; nothing here persists them.
     */
    public boolean dataPromptEnabled = true;
    public boolean dataReachedPromptEnabled = true;
    /**
     * -1 means there is no in-memory value, so getLastDataAllowance falls back to the stored one.
     */
    public int lastDataAllowance = -1;
    public boolean resumed;

    public CountDownTimer videoSnoozeTimer;
    public byte[] secretKey;

    public UsageMeterInfoEntity usageMeterInfo;
    public SubscriberAttributesEntity subscriberAttributes;
    public UsageAllowanceListEntity usageAllowance;
    public BillingPlanList billingPlans;
    public ProfileEntity profile;
    public AnnouncementListEntity announcements;
    public ShopBillingInfoEntity shopBillingInfo;
    /**
     * services and packages are volatile, so a write from one thread is seen by reads on others.
     */
    public volatile ServicesEntity services;
    public PremiumServiceListEntity premiumServices;
    public GatewayInfoEntity gatewayInfo;
    public CashPaymentMethods cashPaymentMethods;
    public PasswordRulesEntity passwordRules;
    public PreferencesEntity preferences;
    public KbArticleListEntity kbArticles;
    public CurrentBalance currentBalance;
    public volatile PackagesEntity packages;

    public UsageMeterInfoEntity getUsageMeterInfo() {
        return this.usageMeterInfo;
    }

    public void setUsageMeterInfo(UsageMeterInfoEntity usageMeterInfo) {
        this.usageMeterInfo = usageMeterInfo;
    }

    public void setPasswordRules(PasswordRulesEntity passwordRules) {
        this.passwordRules = passwordRules;
    }

    public SubscriberAttributesEntity getSubscriberAttributes() {
        return this.subscriberAttributes;
    }

    public void setSubscriberAttributes(SubscriberAttributesEntity subscriberAttributes) {
        this.subscriberAttributes = subscriberAttributes;
    }

    public UsageAllowanceListEntity getUsageAllowance() {
        return this.usageAllowance;
    }

    public void setUsageAllowance(UsageAllowanceListEntity usageAllowance) {
        this.usageAllowance = usageAllowance;
    }

    public String getContactPhone() {
        return this.contactPhone;
    }

    /**
     * A non-empty field wins; otherwise the stored historySDT value is used. getHistoryWifi and
     * getAccountType follow the same pattern.
     */
    public String getHistorySdt() {
        if (!TextUtils.isEmpty(this.historySdt)) {
            return this.historySdt;
        }
        return Preferences.getString(this.context, "historySDT", "");
    }

    public String getHistoryWifi() {
        if (!TextUtils.isEmpty(this.wifiHistory)) {
            return this.wifiHistory;
        }
        return Preferences.getString(this.context, "historyWifi", "");
    }

    /**
     * Each call re-reads the stored IsFASetup flag, defaulting to false, and overwrites the field,
     * so the field only mirrors the last read; isLoggedInBefore and isKeepSignedIn work the same
     * way.
     */
    public boolean isFaSetup() {
        this.faSetup = this.getBooleanPref("IsFASetup");
        return this.faSetup;
    }

    /**
     * While loginTime is 0, every call goes back to storage; after logout stores 0, this repeats
     * on each call.
     */
    public long getLoginTime() {
        if (this.loginTime == 0) {
            this.loginTime = Preferences.getLong(this.context, "LoginTime", 0);
        }

        return this.loginTime;
    }

    public boolean isLoggedInBefore() {
        this.loggedInBefore = this.getBooleanPref("IsSuccessfullyLoggedInBefore");
        return this.loggedInBefore;
    }

    public boolean isKeepSignedIn() {
        this.keepSignedIn = this.getBooleanPref("keepMeSignedIn");
        return this.keepSignedIn;
    }

    public String getLastLoggedInUser() {
        return Preferences.getString(this.context, "lastLoggedInUser", "");
    }

    public void setLastLoggedInUser(String userName) {
        Preferences.putString(this.context, "lastLoggedInUser", userName);
    }

    public String getUserGeneration() {
        return Preferences.getString(this.context, "UserGeneration", "gen4");
    }

    public CurrentBalance getCurrentBalance() {
        return this.currentBalance;
    }

    public void setCurrentBalance(CurrentBalance currentBalance) {
        this.currentBalance = currentBalance;
    }

    public PackagesEntity getPackages() {
        return this.packages;
    }

    public ServicesEntity getServices() {
        return this.services;
    }

    public PremiumServiceListEntity getPremiumServices() {
        return this.premiumServices;
    }

    public void setPremiumServices(PremiumServiceListEntity premiumServices) {
        this.premiumServices = premiumServices;
    }

    public KbArticleListEntity getKbArticles() {
        return this.kbArticles;
    }

    public ProfileEntity getProfile() {
        return this.profile;
    }

    public boolean isTablet() {
        return this.tabletMode;
    }

    public PreferencesEntity getPreferences() {
        return this.preferences;
    }

    public AnnouncementListEntity getAnnouncements() {
        return this.announcements;
    }

    public BillingPlanList getBillingPlans() {
        return this.billingPlans;
    }

    public GatewayInfoEntity getGatewayInfo() {
        return this.gatewayInfo;
    }

    public CashPaymentMethods getCashPaymentMethods() {
        return this.cashPaymentMethods;
    }

    public ShopBillingInfoEntity getShopBillingInfo() {
        return this.shopBillingInfo;
    }

    public boolean isWiredFlag() {
        return this.wiredFlag;
    }

    public int getCallCounter() {
        if (this.callCounter == 0) {
            this.callCounter = Preferences.getInt(this.context, "CallCounter", 0);
        }

        return this.callCounter;
    }

    /**
     * setAppToBackTime stores the time as a decimal string; an empty value gives 0.
     */
    public long getAppToBackTime() {
        if (!TextUtils.isEmpty(this.getStringPref("AppToBackTime"))) {
            return Long.parseLong(this.getStringPref("AppToBackTime"));
        }
        return 0;
    }

    /**
     * False when nothing is stored or the stored threshold is empty; otherwise compares ignoring
     * case.
     */
    public boolean matchesNotificationThreshold(String value) {
        UserNotificationsEntity userNotifications = this.getUserNotifications(this.getUser().getUserID());
        return userNotifications != null
            && !TextUtils.isEmpty(userNotifications.getNotificationThreshold())
            && userNotifications.getNotificationThreshold().equalsIgnoreCase(value);
    }

    /**
     * True when no cycle end is stored yet or the stored one differs ignoring case: stored "x"
     * with new "X" gives false, while new "y" gives true.
     */
    public boolean isDifferentCycleEnd(String newCycleEndDate) {
        String previousCycleEndDate = this.getCycleEndDate2();
        return TextUtils.isEmpty(previousCycleEndDate) || !previousCycleEndDate.equalsIgnoreCase(newCycleEndDate);
    }

    /**
     * Due only when the cycle end is unchanged and the stored threshold equals thresholdType
     * ignoring case.
     */
    public boolean isNotificationDue(String cycleEndDate, String thresholdType) {
        return !this.isDifferentCycleEnd(cycleEndDate) && this.matchesNotificationThreshold(thresholdType);
    }

    public String getCycleEndDate2() {
        // getUserNotifications returns an empty entity rather than null when nothing is stored, so
        // this chain needs only a non-null user id.
        String cycleEndDate = this.getUserNotifications(this.getUser().getUserID()).getCycleEndDate();
        return StringUtils.valueOrDefault(cycleEndDate, "");
    }

    public String getTechSupportNumber() {
        return AccountManager.getInstance().getContactUs().getTechSupportOption2Number();
    }

    public static int nextRequestId() {
        return requestCounter.incrementAndGet();
    }

    /**
     * A missing key reads as an empty string.
     */
    public final String getStringPref(String key) {
        String value = Preferences.getString(this.context, key, "");
        identity(value);
        return value;
    }

    public final String identity(String value) { return value; }

    /**
     * Returns whole minutes between the stored login time and now, truncated: 299,999 ms elapsed
     * gives 4, and 300,000 gives 5.
     */
    public long getMinutesSinceLogin() {
        long loginTimeMillis = this.getLoginTime();
        long currentTimeMillis = DateUtils.getCurrentTimeMillis();
        long elapsedTimeMillis = currentTimeMillis - loginTimeMillis;
        return TimeUnit.MILLISECONDS.toMinutes(elapsedTimeMillis);
    }

    /**
     * Stores "gen5" or "gen4". getUserGeneration defaults to "gen4" and isUserGen5 compares
     * ignoring case, so an unset value counts as not gen5.
     */
    public void setUserGeneration(Context context, boolean isGen5User) {
        String userGeneration = isGen5User ? "gen5" : "gen4";
        Preferences.putString(context, "UserGeneration", userGeneration);
    }

    public void onChatStateChanged(boolean wasActiveBefore) { }

    public boolean isResumed() {
        return this.resumed;
    }

    /**
     * Without a context there are no resources to read, so English is returned.
     */
    public Locale getLocale() {
        return this.context == null
            ? Locale.ENGLISH
            : LocaleUtils.getAppLocale(this.context.getResources());
    }

    /**
     * Never returns null: a blank User is created and kept on first access, so callers can chain
     * on it.
     */
    public User getUser() {
        if (this.user == null) {
            this.user = new User();
        }

        return this.user;
    }

    /**
     * Like getUser, this replaces a missing value with an empty entity, including after
     * clearCachedEntities.
     */
    public PasswordRulesEntity getPasswordRules() {
        if (this.passwordRules == null) {
            this.passwordRules = new PasswordRulesEntity();
        }

        return this.passwordRules;
    }

    public boolean isUserGen5(Context context) {
        String gen = Preferences.getString(context, "UserGeneration", "gen4");
        return gen.equalsIgnoreCase("gen5");
    }

    /**
     * A cached non-empty key is returned as is; otherwise the key is decoded from the Base64
     * string that setSecretKey stored under SECRET, and then cached.
     */
    public byte[] getSecretKey() {
        if (this.secretKey != null && this.secretKey.length > 0) {
            return this.secretKey;
        }

        String base64encodedKey = this.getStringPref("SECRET");
        this.secretKey = Base64.decode(base64encodedKey, Base64.DEFAULT);
        return this.secretKey;
    }

    /**
     * Needs both the stored flag and a non-empty chat id; setChatActive(false) clears the chat id
     * as well.
     */
    public boolean isChatActive() {
        return this.getBooleanPref("isChatActive") && !TextUtils.isEmpty(this.getChatId());
    }

    public int getLastDataAllowance() {
        return this.lastDataAllowance != -1
            ? this.lastDataAllowance
            : Preferences.getInt(this.context, "lastDataAllowance", -1);
    }

    public boolean isDataPromptEnabled() {
        return this.dataPromptEnabled;
    }

    public boolean isDataReachedPromptEnabled() {
        return this.dataReachedPromptEnabled;
    }

    /**
     * Creates the singleton on first use and refills a missing context from the application, so a
     * context cleared by setContext(null) is restored on the next call.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }

        if (instance.context == null) {
            instance.context = HNSApplication.getInstance().getApplicationContext();
        }
        return instance;
    }

    /**
     * A missing key reads as false.
     */
    public final boolean getBooleanPref(String key) {
        return Preferences.getBoolean(this.context, key, false);
    }

    /**
     * Generates a random UUID only when none is stored, then stores it, so later calls return the
     * same value.
     */
    public String getOrCreateUuid() {
        String uuid = this.getStringPref("uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            this.putStringPref("uuid", uuid);
        }
        return uuid;
    }

    public boolean isVideoOptimizationSupported() {
        return this.subscriberAttributes != null
                && this.subscriberAttributes.isVideoOptimizationSupported();
    }

    /**
     * Restarts a one-second countdown from the remaining snooze seconds. A running timer is
     * cancelled first so that only one timer writes back, and nothing starts without
     * subscriberAttributes.
     */
    public void startVideoSnoozeTimer() {
        if (this.subscriberAttributes == null) {
            return;
        }

        if (this.videoSnoozeTimer != null) {
            this.videoSnoozeTimer.cancel();
        }

        long remainingTimeMilliseconds = this.subscriberAttributes.getVideoSnoozeRemainingTime() * 1000L;
        // The duration is capped at 14,400,000 ms, which is four hours: 600 s remaining runs for
        // 600,000 ms, while 20,000 s remaining is cut to the cap.
        long snoozeTimerMillis = remainingTimeMilliseconds > 14400000L ? 14400000L : remainingTimeMilliseconds;
        long interval = 1000L;
        this.videoSnoozeTimer = new CountDownTimer(snoozeTimerMillis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick writes the seconds left back into subscriberAttributes; if that
                // throws, for example because clearCachedEntities has set it to null, the timer
                // stops itself.
                try {
                    long secondsUntilFinished = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                    subscriberAttributesOf(SessionManager.this).setVideoSnoozeRemainingTime(secondsUntilFinished);
                } catch (Exception e) {
                    e.printStackTrace();
                    videoSnoozeTimerOf(SessionManager.this).cancel();
                }

            }

            @Override
            public void onFinish() {
            }
        }.start();

    }

    /**
     * The anonymous timer uses these static accessors to reach the field values at tick time, not
     * the values at start.
     */
    public static CountDownTimer videoSnoozeTimerOf(SessionManager sessionManager) {
        return sessionManager.videoSnoozeTimer;
    }

    public static SubscriberAttributesEntity subscriberAttributesOf(SessionManager sessionManager) {
        return sessionManager.subscriberAttributes;
    }

    public final void putStringPref(String key, String value) {
        Context context = this.context;
        value = this.echo(value);
        Preferences.putString(context, key, value);
    }

    public final String echo(String value) {
        return value;
    }

    public final void saveBooleanPref(String key, boolean value) {
        Preferences.putBoolean(this.context, key, value);
    }

    /**
     * Removes AccountType and ConsumerType from the default shared preferences; a failure is
     * printed and not rethrown, so logout goes on.
     */
    public final void clearAccountPrefs() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            prefs.edit().remove("AccountType").apply();
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().remove("ConsumerType").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops all sixteen cached entity fields; the user, the flags and anything in storage are left
     * alone.
     */
    public void clearCachedEntities() {
        billingPlans = null;
        profile = null;
        services = null;
        packages = null;
        currentBalance = null;
        shopBillingInfo = null;
        premiumServices = null;
        preferences = null;
        gatewayInfo = null;
        cashPaymentMethods = null;
        kbArticles = null;
        passwordRules = null;
        usageMeterInfo = null;
        announcements = null;
        usageAllowance = null;
        subscriberAttributes = null;
    }


    /**
     * Rebuilds the user from the USER_JSON string that saveUser writes, reusing an existing User
     * object if there is one.
     */
    public void loadUser() {
        if (this.user == null) {
            this.user = new User();
        }

        user.setShouldEncryptCredentials(false);
        String userJson = Preferences.getString(this.context, "USER_JSON", "");
        this.user.populateData(userJson);
    }

    /**
     * Resets the user in place and persists it, so the next loadUser reads the reset state.
     */
    public void resetUser() {
        this.getUser().reset();
        this.saveUser();
    }

    public void saveUser() {
        String json = this.getUser().toJson();
        this.putStringPref("USER_JSON", json);
    }

    public void setKeepSignedIn(boolean keepMeSignedIn) {
        this.keepSignedIn = keepMeSignedIn;
        this.saveBooleanPref("keepMeSignedIn", keepMeSignedIn);
    }

    /**
     * Only replaces the in-memory user; nothing is stored until saveUser runs.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public void setAnnouncements(AnnouncementListEntity announcements) {
        this.announcements = announcements;
    }

    public void setLoggedInBefore(boolean loggedInBefore) {
        this.loggedInBefore = loggedInBefore;
        this.saveBooleanPref("IsSuccessfullyLoggedInBefore", loggedInBefore);
    }

    public void setSecurityQuestionSet(boolean securityQuestionSet) {
        this.securityQuestionSet = securityQuestionSet;
    }

    public void setDayPhoneNumber(String phoneNumber) {
        this.putStringPref("dayPhoneNumber", phoneNumber);
    }

    public void setEmailAddress(String emailAddress) {
        this.putStringPref("emailaddress", emailAddress);
    }

    public String getAccountType() {
        if (!TextUtils.isEmpty(this.accountType)) {
            return this.accountType;
        }
        return Preferences.getString(this.context, "AccountType", "");
    }

    /**
     * Writes both the field and storage; logout passes null here.
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
        Preferences.putString(this.context, "AccountType", accountType);
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void setKbArticles(KbArticleListEntity kbArticles) {
        this.kbArticles = kbArticles;
    }

    public void setPreferences(PreferencesEntity preferences) {
        this.preferences = preferences;
    }


    public void setChatNotificationsCount(int count) {
        Preferences.putInt(this.context, "CHAT_NOTIFICATIONS_COUNT", count);
    }

    public void setHistorySdt(String historySdt) {
        this.historySdt = historySdt;
        Preferences.putString(this.context, "historySDT", historySdt);
    }

    public void setCashPaymentMethods(CashPaymentMethods paymentMethods) {
        this.cashPaymentMethods = paymentMethods;
    }

    public void setContactPhone(String phone) {
        this.contactPhone = phone;
    }

    /**
     * Swaps in the user, or a new blank one for null, stamps the login time with now and persists
     * the user.
     */
    public void replaceUser(User user) {
        this.user = user == null ? new User() : user;
        long currentTime = Calendar.getInstance().getTimeInMillis();
        this.setLoginTime(currentTime);
        this.saveUser();
    }

    public void putBooleanPref(String key, boolean value) {
        Preferences.putBoolean(this.context, key, value);
    }

    public void setLastDataAllowance(int lastDataAllowance) {
        this.lastDataAllowance = lastDataAllowance;
        Preferences.putInt(this.context, "lastDataAllowance", lastDataAllowance);
    }

    public void setDataPromptEnabled(boolean dataPromptEnabled) {
        this.dataPromptEnabled = dataPromptEnabled;
    }

    public void setDataReachedPromptEnabled(boolean dataReachedPromptEnabled) {
        this.dataReachedPromptEnabled = dataReachedPromptEnabled;
    }

    /**
     * The email is the user id followed by the domain string resource; phone and state are filled
     * only when profile and its parts are present.
     */
    public PeopleEntity buildPeopleEntity() {
        PeopleEntity entity = new PeopleEntity();
        entity.setUserId(this.getUser().getUserID());
        entity.setUserName(this.getUser().getUserName());
        entity.setEmail(String.format("%s%s", this.getUser().getUserID(), AppHelper.getString(R.string.hughes_domain_name)));
        entity.setSetSecurityQuestion(securityQuestionSet);

        if (this.profile != null) {
            if (this.profile.getAccountInfo() != null) {
                entity.setDaytimePhoneNumber(this.profile.getAccountInfo().getWorkPhone());
            }
            if (this.profile.getAddressInfo() != null) {
                entity.setState(this.profile.getAddressInfo().getState());
            }
        }

        return entity;
    }

    /**
     * Resets the in-memory allowance to -1 and turns both data alerts back on for the current
     * user. It then removes the threshold keys and the allowance from the default shared
     * preferences, so getLastDataAllowance returns -1.
     */
    public void clearDataThresholds() {
        this.setLastDataAllowance(-1);
        this.setDataAlert("dataLow", true);
        this.setDataAlert("dataReached", true);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        editor.remove("dataStartThresholdSaved").apply();
        editor.remove("dataEndThresholdSaved").apply();
        editor.remove("lastDataAllowance").apply();
    }

    public void setTransportType(String transportType) {
        this.putStringPref("TRANSPORTTYPE", transportType);
    }

    /**
     * Notification settings are stored per user as JSON under the lower-cased user id; when
     * nothing is stored, an empty entity is returned, so callers never get null.
     */
    public UserNotificationsEntity getUserNotifications(String userId) {
        String json = Preferences.getString(this.context, userId.toLowerCase(), "");
        if (TextUtils.isEmpty(json)) {
            return new UserNotificationsEntity();
        }

        UserNotificationsEntity notifications = new UserNotificationsEntity();
        notifications.loadJson(JsonUtils.parseObject(json));

        return notifications;
    }

    /**
     * Writes with Gson under the current user's lower-cased id, the same key that
     * getUserNotifications reads for that user.
     */
    public void saveUserNotifications(UserNotificationsEntity entity) {
        String json = new Gson().toJson(entity);
        Preferences.putString(this.context, this.getUser().getUserID().toLowerCase(), json);
    }

    /**
     * Any name other than dataLow, ignoring case, sets the data-reached flag.
     */
    public void setDataAlert(String name, boolean checked) {
        if (name.equalsIgnoreCase("dataLow")) {
            this.setShowAtDataLow(checked);
        } else {
            this.setShowAtDataReached(checked);
        }
    }

    /**
     * Reads the stored settings, changes one flag and writes the entity back.
     */
    public void setShowAtDataLow(boolean dataLow) {
        UserNotificationsEntity notification = this.getUserNotifications(this.getUser().getUserID());
        notification.setShowAtDataLow(dataLow);
        this.saveUserNotifications(notification);
    }

    public void setShowAtDataReached(boolean dataReached) {
        UserNotificationsEntity notification = this.getUserNotifications(this.getUser().getUserID());
        notification.setShowAtDataReached(dataReached);
        this.saveUserNotifications(notification);
    }

    /**
     * replaceUser passes the current time; logout passes 0.
     */
    public void setLoginTime(long loginTimeInMillis) {
        this.loginTime = loginTimeInMillis;
        Preferences.putLong(this.context, "LoginTime", loginTimeInMillis);
    }

    /**
     * False until gatewayInfo is set, and again after clearCachedEntities; isSmeAccount and
     * isVideoOptimizationSupported follow the same rule with their own fields.
     */
    public boolean isJ1OrJ2Customer() {
        return this.gatewayInfo != null && this.gatewayInfo.isJ1OrJ2Customer();
    }

    public void setCallCounter(int callCounter) {
        this.callCounter = callCounter;
        Preferences.putInt(this.context, "CallCounter", callCounter);
    }

    public boolean isChildAccount() {
        return this.getAccountType().equalsIgnoreCase("child");
    }

    /**
     * Steps run in this order: the chat is cleared, then the user is reset and saved before the
     * cached entities go. clearDataThresholds runs after resetUser, so the notification entries it
     * rewrites are keyed by the user id as it stands after the reset. Login time and call counter
     * are stored as 0, which makes their getters re-read storage.
     */
    public void logout() {
        this.setChatActive(false);
        if (this.user != null) {
            this.user.setAuthToken(null);
        }

        this.resetUser();
        this.clearCachedEntities();
        this.setAccountType(null);
        this.setTransportType(null);
        this.clearDataThresholds();
        this.setLoginTime(0);
        this.setCallCounter(0);
        SessionCounterReset.reset(0);
        WifiSpeedTestFragment.pendingStrength = -1;
        AccountManager.getInstance().clear();
        AppSession.getInstance().reset();
        this.clearAccountPrefs();
    }

    public boolean isSmeAccount() {
        return this.shopBillingInfo != null && this.shopBillingInfo.isSmeAccount();
    }

    public void setAppToBackTime(long timeInMillis) {
        this.putStringPref("AppToBackTime", String.valueOf(timeInMillis));
    }

    /**
     * Returns true unconditionally; isMockMode likewise always returns false.
     */
    public boolean isProduction() {
        return true;
    }

    public boolean isMockMode() {
        return false;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public boolean isEbbUser2() {
        return this.getUser() != null && this.getUser().isEbbUser();
    }

    public boolean isMexicanUser2() {
        return this.getUser() != null && this.getUser().isMexicanUser();
    }

    /**
     * A Mexican user never counts here, whatever shopBillingInfo says.
     */
    public boolean isPrUser() {
        return !isMexicanUser2() && this.shopBillingInfo != null && this.shopBillingInfo.isPRUser();
    }

    public void setHistoryWifi(String historyWifi) {
        this.wifiHistory = historyWifi;
        Preferences.putString(this.context, "historyWifi", historyWifi);
    }

    public void setFaSetup(boolean faSetup) {
        this.faSetup = faSetup;
        this.saveBooleanPref("IsFASetup", faSetup);
    }
    public void setPackages(PackagesEntity packages) {
        this.packages = packages;
    }

    public void setServices(ServicesEntity services) {
        this.services = services;
    }

    public void setGatewayInfo(GatewayInfoEntity gatewayInfo) {
        this.gatewayInfo = gatewayInfo;
    }

    public void setBillingPlans(BillingPlanList billingPlans) {
        this.billingPlans = billingPlans;
    }

    public void setWiredFlag(boolean wiredFlag) {
        this.wiredFlag = wiredFlag;
    }


    public void setTablet(boolean tabletMode) {
        this.tabletMode = tabletMode;
    }

    /**
     * Logged-in users get the number from the account contact data; otherwise a string resource is
     * chosen by whether the locale is the Mexico one.
     */
    public String getCustomerCareNumber() {
        if (this.getUser().isUserLoggedIn()) {
            return AccountManager.getInstance().getContactUs().getCustomerContactNumber();
        }

        return AppHelper.getString(!LocaleUtils.isMexicoLocale()
            ? R.string.customer_care_number
            : R.string.customer_care_number_mexico);
    }

    /**
     * Builds a product id from the upper-cased user region followed by the business model, and
     * appends the state when it is PR or VI and the user is not Mexican. For example, region "us",
     * model "M" and state "pr" give "USMPR"; region and state must be non-null. In tablet mode the
     * fixed tablet id is used instead, so tabletMode must be set before this call.
     */
    public void setShopBillingInfo(ShopBillingInfoEntity shopBillingInfo) {
        this.shopBillingInfo = shopBillingInfo;
        if (shopBillingInfo != null) {
            User user = this.getUser();
            String userRegion = user.getUserRegion().toUpperCase();
            String businessModel = shopBillingInfo.getBusinessModel();
            String baseProductId = String.format("%s%s", userRegion, businessModel);

            String userState = shopBillingInfo.getUserState().toUpperCase();
            if (!isMexicanUser2() && (userState.equals("PR") || userState.equals("VI"))) {
                baseProductId = String.format("%s%s", baseProductId, userState);
            }

            String presetTabletProductId = "HT2100L";
            String technologyGenProductId = this.tabletMode
                    ? presetTabletProductId
                    : baseProductId;
            AccountManager.getInstance().setProductId(HNSApplication.getInstance().getApplicationContext(), technologyGenProductId);
        }
    }

    /**
     * When account info is present, logs the account's san and copies the profile's account type
     * into memory and storage; a null profile only clears the field.
     */
    public void setProfile(ProfileEntity profile) {
        this.profile = profile;

        if (profile != null && profile.getAccountInfo() != null) {
            String san = profile.getAccountInfo().getSan();
            AnalyticsLogger.getInstance().logSan(this.context, san);

            String accountType = profile.getAccountType();
            this.setAccountType(accountType);
        }
    }

    /**
     * Always zeroes the stored chat notification count; turning the chat off also blanks the chat
     * id.
     */
    public void setChatActive(boolean isActive) {
        this.setChatNotificationsCount(0);
        this.saveBooleanPref("isChatActive", isActive);
        if (!isActive) {
            this.setChatId("");
        }
    }

    public void setChatId(String chatId) {
        this.putStringPref("chat_id", chatId);
    }

    public String getChatId() {
        return this.getStringPref("chat_id");
    }

    /**
     * The chat platform's session id, kept with the chat id.
     */
    public void setChatSessionId(String chatSessionId) {
        this.putStringPref("chat_session_id", chatSessionId);
    }

    /**
     * Stores the key as Base64 so getSecretKey can recover it when the field is empty.
     */
    public void setSecretKey(byte[] secretKey) {
        this.secretKey = secretKey; // keeps the local reference
        String base64key = Base64.encodeToString(secretKey, Base64.DEFAULT);
        this.putStringPref("SECRET", base64key);
    }
}
