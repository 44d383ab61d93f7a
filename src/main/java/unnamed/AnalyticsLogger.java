/*
 * Sends app analytics to Mixpanel: named events with properties, super properties that ride along
 * on later events, People profile fields and counters, user identity and session timing. Most log
 * methods build a Gson JsonObject of properties and hand it to sendEvent, which converts it with
 * AppHelper.parseJsonObject and calls track. sendEvent drops the call when the context is null or
 * the event name is empty. Every call fetches its tracker through getAnalytics, so identity and
 * super properties live in the library rather than in this class. Session timing needs
 * logAppSessionStart before endAppSession, and logSignOut flushes queued events before moving to
 * an anonymous id.
 */
package unnamed;
import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.KbArticle;
import com.peldeza.entities.PeopleEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mixpanel.android.mpmetrics.InAppNotification;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.MixpanelAPI.People;

/**
 * Routes app events, user ids and profile data to the Mixpanel instance returned by getAnalytics.
 * Most event methods go through sendEvent, which drops the event when the context is null or the
 * name is empty.
 */
public final class AnalyticsLogger {
    /**
     * Set lazily by getInstance. The class has no other fields, so every instance behaves the
     * same.
     */
    public static AnalyticsLogger instance;

    public static AnalyticsLogger getInstance() {
        if (instance == null) {
            instance = new AnalyticsLogger();
        }
        return instance;
    }

    /**
     * Fixed-name events like this one carry no properties; sendEvent receives null and passes that
     * through parseJsonObject to track.
     */
    public void logRestartSnooze(Context context) {
        sendEvent(context, "Restart Snooze", null);
    }

    public void logSavePaymentType(Context context) {
        sendEvent(context, "Save Payment Type", null);
    }

    public void logSecurityQuestionSetAfterAlert(Context context) {
        sendEvent(context, "Security Question Set After Alert", null);
    }

    public void logSmartBrowsingInfo(Context context) {
        sendEvent(context, "Smart Browsing Info", null);
    }

    public void logTouchIdEnrollFromLogin(Context context) {
        sendEvent(context, "TouchID Enroll From Login", null);
    }

    public void logTouchIdEnrollFromSettings(Context context) {
        sendEvent(context, "TouchID Enroll From Settings", null);
    }

    public void logWifiHelp(Context context) {
        sendEvent(context, "Wifi Help", null);
    }

    /**
     * Starts Mixpanel's timer for "App Session". When an event of that same name is tracked later,
     * by endAppSession or logAppSessionTablet, the library attaches the elapsed time to it as a
     * duration property.
     */
    public void logAppSessionStart(Context context) {
        if (context == null) {
            return;
        }
        getAnalytics(context).timeEvent("App Session");
    }

    /**
     * The caller builds and owns the params object, and it is forwarded unchanged.
     * logUsageStatusTab, logHomeTab and logBillingTab work the same way.
     */
    public void logSystemPerformanceTab(Context context, JsonObject eventParams) {
        sendEvent(context, "System Performance Tab", eventParams);
    }

    public void logCallSupport(Context context) {
        sendEvent(context, "Call Support", null);
    }

    /**
     * Registers one super property rather than sending an event, so the key/value pair is attached
     * to every event this tracker sends afterwards. Registering the same key again replaces its
     * earlier value.
     */
    public void logUserProperty(Context context, String key, String value) {
        MixpanelAPI analyticsTracker = getAnalytics(context);
        JsonObject eventParams = new JsonObject();
        eventParams.addProperty(key, value);
        analyticsTracker.registerSuperProperties(AppHelper.parseJsonObject(eventParams));
    }

    /**
     * Removes only the push registration id from the People profile; other profile fields stay.
     * logSignOut calls this as its last step.
     */
    public final void clearUserProfile(Context context) {
        if (context == null) {
            return;
        }
        getAnalytics(context).getPeople().clearPushRegistrationId();
    }

    /**
     * Asks Mixpanel to upload queued events now instead of waiting for its own schedule.
     * logSignOut calls this so the Sign Out event goes out under the old identity.
     */
    public void flushEvents(Context context) {
        getAnalytics(context).flush();
    }

    /**
     * Adds the parsed amount to the "Lifetime Revenue" counter through setMetrics. Because
     * People.increment adds rather than sets, two calls with "12.5" raise the stored value by 25.
     */
    public void logLifetimeRevenue(Context context, String lifetimeRevenue) {
        float totalRevenueFlt = StringUtils2.parseFloatOrZero(lifetimeRevenue);
        Map<String, Float> metrics = new HashMap<>();
        metrics.put("Lifetime Revenue", totalRevenueFlt);
        setMetrics(context, metrics);
    }

    public void logUserAlias(Context context, String alias) {
        if (context == null) {
            return;
        }
        // Makes the given id an alias of the tracker's current distinct id.
        getAnalytics(context).alias(alias, getAnalytics(context).getDistinctId());
    }

    /**
     * A null identifier is replaced with a fresh random UUID, so each such call starts a new
     * anonymous distinct id. logSignOut relies on this to separate later events from the signed-in
     * user.
     */
    public void setUserIdentifier(Context context, String identifier) {
        if (context == null) {
            return;
        }
        identifier = identifier != null ? identifier : UUID.randomUUID().toString();
        getAnalytics(context).identify(identifier);
    }

    /**
     * A null or empty SAN returns early, which keeps an existing "SAN" super property from being
     * overwritten with a blank value.
     */
    public void logSan(Context context, String san) {
        if (TextUtils.isEmpty(san)) {
            return;
        }
        logUserProperty(context, "SAN", san);
    }

    /**
     * Registers two super properties. The email is userId followed directly by a domain string
     * resource, so an id "u1" and resource text "D" give "u1D". A null userId is formatted as the
     * text "null".
     */
    public void logUserIdAndEmail(Context context, String userId) {
        logUserProperty(context, "User ID", userId);
        String email = String.format("%s%s", userId, AppHelper.getString(R.string.hughes_domain_name));
        logUserProperty(context, "Email", email);
    }

    /**
     * Points both the event distinct id and the People profile at userId. It then stores the
     * current Firebase token as the profile's push registration id. resetSessionState calls this
     * after a reset to reattach the profile.
     */
    public void setUserProfile(Context context, String userId) {
        if (context == null) {
            return;
        }
        MixpanelAPI analyticsTracker = getAnalytics(context);
        analyticsTracker.identify(userId);
        analyticsTracker.getPeople().identify(userId);
        analyticsTracker.getPeople().setPushRegistrationId(FirebaseInstanceId.getInstance().getToken());
    }

    public void logForgotUsername(Context context) {
        sendEvent(context, "Forgot Username", null);
    }

    public void logEmailChangeAlert(Context context, String userEmail) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "OldEmail", userEmail);
        sendEvent(context, "Email Change Alert", eventParams);
    }

    /**
     * The screen name itself is the event name, so a null or empty name is dropped by sendEvent.
     * logScreenWithName behaves the same way.
     */
    public void logScreenView(Context context, String screenName) {
        sendEvent(context, screenName, null);
    }

    public void logHelpRegistrationStepThree(Context context) {
        sendEvent(context, "Help Registration Step Three", null);
    }

    public void logHelpRegistrationStepTwo(Context context) {
        sendEvent(context, "Help Registration Step Two", null);
    }

    public void logLandscapeView(Context context) {
        sendEvent(context, "Landscape View", null);
    }

    public void logInvoiceDetail(Context context) {
        sendEvent(context, "Invoice Detail", null);
    }

    public void logTokenDetail(Context context) {
        sendEvent(context, "Token detail", null);
    }

    public void logOneTimePayment(Context context) {
        sendEvent(context, "One Time Payment", null);
    }

    public void logPaymentMethodOnFile(Context context) {
        sendEvent(context, "Payment Method on File", null);
    }

    public void logRegisterButtonClicked(Context context) {
        sendEvent(context, "Register Button Clicked", null);
    }

    public void logRemainingDataAllowanceInfo(Context context) {
        sendEvent(context, "Remaining Data Allowance Info", null);
    }

    /**
     * reset wipes the tracker's identity and super properties, so this method saves them first and
     * restores them afterwards. It saves the event distinct id, the super properties and the
     * People distinct id. After reset it identifies the People object again, restores the event
     * id, re-registers the super properties, runs setUserProfile and rewrites the profile fields
     * from SessionManager's PeopleEntity.
     */
    public void resetSessionState(Context context) {
        MixpanelAPI analyticsTracker = getAnalytics(context);
        String userId = analyticsTracker.getDistinctId();
        org.json.JSONObject contextInfo = analyticsTracker.getSuperProperties();
        People userProfile = analyticsTracker.getPeople();
        //clearing campaign and notification
        clearCampaignsAndNotifications(userProfile);
        String identity = analyticsTracker.getPeople().getDistinctId();
        // reset gives the tracker a new distinct id and drops its super properties; the lines
        // after it restore both from the values saved above.
        analyticsTracker.reset();
        // identify is called on the People object obtained before reset, so the profile keeps the
        // saved id.
        userProfile.identify(identity);
        setUserIdentifier(context, userId);
        analyticsTracker.registerSuperProperties(contextInfo);
        // This runs after setUserIdentifier, so the event distinct id ends up as the saved People
        // id whenever the two ids differed. The call also re-stores the push token.
        setUserProfile(context, identity);
        // logUserDetails reads the entity's getters directly, so buildPeopleEntity must return a
        // non-null entity here.
        logUserDetails(context, SessionManager.getInstance().buildPeopleEntity());
        // clear campaigns and notifications again after the reset
        clearCampaignsAndNotifications(analyticsTracker.getPeople());
    }

    public void logPaymentTypeChanged(Context context, String oldPaymentType, String newPaymentType) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "ChangedFrom", oldPaymentType);
        eventParams.addProperty("ChangedTo", newPaymentType);
        sendEvent(context, "Payment Type Changed", eventParams);
    }

    public void logBeginTest(Context context) {
        sendEvent(context, "Begin Test", null);
    }

    public void logUsageStatusTab(Context context, JsonObject eventParams) {
        sendEvent(context, "Usage Status Tab", eventParams);
    }

    /**
     * A null status sends the bare event. Otherwise logEventWithStatus adds "Event Status" only if
     * the status is non-empty, so "" also produces an event with an empty property object.
     */
    public void logForgotPassword(Context context, String status) {
        if (status == null) {
            sendEvent(context, "Forgot Password", null);
            return;
        }
        logEventWithStatus(context, "Forgot Password", new JsonObject(), status);
    }

    public void logScreenWithName(Context context, String screenName) {
        sendEvent(context, screenName, null);
    }

    public void logContinueRegistrationStepThree(Context context) {
        sendEvent(context, "Continue Registration Step Three", null);
    }

    public void logAnnouncementImage(Context context, String url) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "ImageURL", url);
        sendEvent(context, "Announcement Image", params);
    }

    public void logHelpRegistrationStepOne(Context context) {
        sendEvent(context, "Help Registration Step One", null);
    }

    public void logInAppNotifications(Context context, String val) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "Remaining Data", val);
        sendEvent(context, "In-App Notifications", eventParams);
    }

    public void logKbArticleSearch(Context context, String category) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "Category", category);
        sendEvent(context, "KB Article Search", params);
    }

    public void logPhoneRequirementAlert(Context context, String category) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "Category", category);
        sendEvent(context, "Phone Requirement Alert", params);
    }

    public void logPhoneSupport(Context context, String value) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "Contact Number", value);
        sendEvent(context, "Phone Support", params);
    }

    public void logChatSessionEvent(Context context, String eventType) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "eventType", eventType);
        sendEvent(context, "Chat Session Event", params);
    }

    public void logTcpaConsentAlert(Context context, String category) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "Category", category);
        sendEvent(context, "TCPA Consent Alert", params);
    }

    /**
     * The caller chooses the event name. logUsageMonth, logDrawerOpened and logCategoryFlag also
     * take their name this way, so an empty name drops the event.
     */
    public void logLinkClicked(Context context, String eventName, String linkName) {
        JsonObject eventParams = new JsonObject();
        eventParams.addProperty("LinkName", linkName);
        sendEvent(context, eventName, eventParams);
    }

    /**
     * addEventStatus always writes "Event Status" here, even when status is null.
     */
    public void logRemoveService(Context context, String serviceOptionName, String status) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "ServiceOptionName", serviceOptionName);
        sendEvent(context, "RemoveService", addEventStatus(params, status));
    }

    public void logSnoozeEnabled(Context context, boolean isEnable) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putBoolean(eventParams, "Snooze Enabled", isEnable);
        sendEvent(context, "Snooze", eventParams);
    }

    /**
     * A null or empty plan is replaced by the title_not_available resource text, so
     * "SubscribedPlan" is never blank.
     */
    public void logSelectedPlan(Context context, String subscribedPlan, String eventStatus) {
        subscribedPlan = TextUtils.isEmpty(subscribedPlan) ? AppHelper.getString(R.string.title_not_available) : subscribedPlan;
        JsonObject eventParams = new JsonObject();
        eventParams.addProperty("SubscribedPlan", subscribedPlan);
        sendEvent(context, "Selected Plan", addEventStatus(eventParams, eventStatus));
    }

    public void logContinueRegistrationStepTwo(Context context) {
        sendEvent(context, "Continue Registration Step Two", null);
    }

    public void logDifferentPaymentMethod(Context context) {
        sendEvent(context, "Different Payment Method", null);
    }

    public void logEditSecurityQuestions(Context context) {
        sendEvent(context, "Edit Security Questions", null);
    }

    /**
     * Every method fetches the tracker here on each call instead of caching it.
     * MixpanelAPI.getInstance hands back the library's shared instance for a given token, so
     * identity and super properties persist between calls.
     */
    public final MixpanelAPI getAnalytics(Context context) {
        return MixpanelAPI.getInstance(
                context,
                "YOUR_ANALYTICS_PROJECT_TOKEN"
        );
    }

    /**
     * Adds "Event Status" only when params exist and status is non-empty. Status "Success" on a
     * JsonObject adds the key; null params are passed on unchanged. addEventStatus, by contrast,
     * always writes the key.
     */
    public final void logEventWithStatus(Context context, String eventName, JsonObject eventParams, String status) {
        if (eventParams != null && !TextUtils.isEmpty(status)) {
            eventParams.addProperty("Event Status", status);
        }
        sendEvent(context, eventName, eventParams);
    }

    /**
     * Uses trackMap with a plain Map instead of the Gson path. Because the event is named "App
     * Session", tracking it also closes a timer started by logAppSessionStart.
     */
    public void logAppSessionTablet(Context context, boolean isTablet) {
        Map<String, Object> params = new HashMap<>();
        params.put("isTablet", isTablet);
        sendEventWithParams(context, "App Session", params);
    }

    public void logPremiumServiceDetail(Context context, String serviceName, String serviceOptionName) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "ServiceName", serviceName);
        params.addProperty("Selected Option", serviceOptionName);
        sendEvent(context, "Premium Service Detail", params);
    }

    public void logUsageMonth(Context context, String eventName, String month) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "usageMonth", month);
        sendEvent(context, eventName, eventParams);
    }

    /**
     * Both values go in directly with addProperty, so a null status is stored as JSON null.
     */
    public void logWifiTestResult(Context context, String eventStatus, String testResult) {
        JsonObject eventParams = new JsonObject();
        eventParams.addProperty("Event Status", eventStatus);
        eventParams.addProperty("Test Result", testResult);
        sendEvent(context, "WiFi Test Result", eventParams);
    }

    public void logHomeTab(Context context, JsonObject eventParams) {
        sendEvent(context, "Home Tab", eventParams);
    }

    public void logRegisterAccountError(Context context, String errorMessage) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "Register New Account Error Messge", errorMessage);
        sendEvent(context, "Event Error Register New Account", eventParams);
    }

    public void logChangePassword(Context context) {
        sendEvent(context, "Change Password", null);
    }

    public void logChatMessageSent(Context context, String message, String eventStatus) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "Message", message);
        sendEvent(context, "Chat Message Sent", addEventStatus(eventParams, eventStatus));
    }

    public void logContinueRegistrationStepOne(Context context) {
        sendEvent(context, "Continue Registration Step One", null);
    }

    public void flushAnalytics(Context context) {
        getAnalytics(context).flush();
    }

    public void logChangeService(Context context, String serviceName, String oldValue, String newValue, String status) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "ServiceName", serviceName);
        params.addProperty("ChangedFrom", oldValue);
        params.addProperty("ChangedTo", newValue);
        sendEvent(context, "ChangeService", addEventStatus(params, status));
    }

    public void logLoginError(Context context, String errorMessage) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "Login Error Message", errorMessage);
        sendEvent(context, "Event Error in Login", eventParams);
    }

    public void logSanValidationError(Context context, String errorMessage) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "SAN Validation Error Message", errorMessage);
        sendEvent(context, "Event Error in SAN Validation", eventParams);
    }

    public void logVideoOptimization(Context context, boolean isEnabled) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putBoolean(eventParams, "VideoOptimizationEnabled", isEnabled);
        sendEvent(context, "Video Optimization", eventParams);
    }

    /**
     * Central path for most events. A null context, or a name that is null or "", returns
     * silently. Otherwise the Gson object is turned into the org.json object that track expects.
     */
    public void sendEvent(Context context, String name, JsonObject properties) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        getAnalytics(context).track(name, AppHelper.parseJsonObject(properties));
    }

    /**
     * String.valueOf turns the flag into "true" or "false" before it is stored, unlike the
     * putBoolean calls other events use.
     */
    public void logSdtIssueResolved(Context context, boolean isResolved) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "IsIssueResolved", String.valueOf(isResolved));
        sendEvent(context, "SDT Issue Resolved", eventParams);
    }

    /**
     * Always sends an "Event Status" key, even for a null status, because addEventStatus writes it
     * unconditionally.
     */
    public void logEventWithStatusDetail(Context context, String name, String eventStatus) {
        sendEvent(context, name, addEventStatus(new JsonObject(), eventStatus));
    }

    public void logFloatingMenu(Context context, boolean isOpened) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putBoolean(eventParams, "FloatingMenuExpanded", isOpened);
        sendEvent(context, "Floating Menu", eventParams);
    }

    public void logSupportMenu(Context context, boolean isExpand) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putBoolean(eventParams, "SupportMenuExpanded", isExpand);
        sendEvent(context, "Support", eventParams);
    }

    public void logFileSent(Context context, String fileId, String eventStatus) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "File ID", fileId);
        sendEvent(context, "File Sent", addEventStatus(params, eventStatus));
    }

    /**
     * Only the context is checked here; the event name goes to trackMap as given.
     */
    public final void sendEventWithParams(Context context, String eventName, Map<String, Object> params) {
        if (context == null) {
            return;
        }
        getAnalytics(context).trackMap(eventName, params);
    }

    /**
     * When an object is passed, this changes that same object and returns it; a new object is
     * created only for null. An existing "Event Status" is overwritten, and Gson stores a null
     * status as JSON null.
     */
    public JsonObject addEventStatus(JsonObject eventParams, String eventStatus) {
        eventParams = eventParams != null ? eventParams : new JsonObject();
        eventParams.addProperty("Event Status", eventStatus);
        return eventParams;
    }

    public void logForgotUserIdError(Context context, String errorMessage) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "Forgot UserID Error Message", errorMessage);
        sendEvent(context, "Event Error in Forgot UserID", eventParams);
    }

    public void logFileDownload(Context context, String fileId, String fileName, String fileType) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "File ID", fileId);
        params.addProperty("File Name", fileName);
        params.addProperty("File Type", fileType);
        sendEvent(context, "Download received file", params);
    }

    /**
     * identify on People ties the following set call to userId. set then writes each converted
     * param to that profile, replacing earlier values for the same keys.
     */
    public void setProfileParams(Context context, JsonObject eventParams, final String userId) {
        if (context == null) {
            return;
        }
        MixpanelAPI analyticsTracker = getAnalytics(context);
        People userProfile = analyticsTracker.getPeople();
        userProfile.identify(userId);
        userProfile.set(AppHelper.parseJsonObject(eventParams));
    }

    public void logTouchIdEnabled(Context context, boolean touchIdEnabled) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putBoolean(eventParams, "TouchIDEnabled", touchIdEnabled);
        sendEvent(context, "TouchID", eventParams);
    }

    /**
     * The service option id becomes the event name, so a null or empty id drops the event.
     */
    public void logShowAgain(Context context, String serviceOptionId, boolean showAgain) {
        JsonObject params = new JsonObject();
        JsonUtils.putBoolean(params, "ShowAgain", showAgain);
        sendEvent(context, serviceOptionId, params);
    }

    /**
     * Contact fields come from buildContactParams, and the status is always added on top.
     */
    public void logEventWithContacts(Context context, String eventName, String eventStatus, String contactNumber, String contactEmail) {
        JsonObject params = buildContactParams(contactNumber, contactEmail);
        sendEvent(context, eventName, addEventStatus(params, eventStatus));
    }

    /**
     * Takes an Activity because showing a Mixpanel in-app notification needs one. If a
     * notification is waiting, it is shown and resetSessionState then restores identity and clears
     * the campaign and notification fields. With nothing pending, the method does nothing.
     */
    public void handlePendingAction(Activity context) {
        if (context == null) {
            return;
        }

        MixpanelAPI analyticsTracker = getAnalytics(context);
        InAppNotification pendingAction = analyticsTracker.getPeople().getNotificationIfAvailable();
        if (pendingAction != null) {
            analyticsTracker.getPeople().showGivenNotification(pendingAction, context);
            resetSessionState(context);
        }
    }

    /**
     * Keeps the object that putString returns, then stores the count as text, so 12 becomes "12".
     */
    public void logKbArticleListing(Context context, String category, int articleCount) {
        JsonObject params = new JsonObject();
        params = JsonUtils.putString(params, "Category", category);
        JsonUtils.putString(params, "NumberOfArticles", String.valueOf(articleCount));
        sendEvent(context, "KB Article Listing", params);
    }

    /**
     * People.increment adds each value to the named numeric profile property, so repeated calls
     * accumulate rather than replace.
     */
    public void setMetrics(Context context, Map<String, Float> metrics) {
        if (context == null) {
            return;
        }
        getAnalytics(context).getPeople().increment(metrics);
    }

    public void logSdtHistory(Context context, int aliStpCount) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "TestHistoryCount", String.valueOf(aliStpCount));
        sendEvent(context, "SDT Full History", params);
    }

    /**
     * Tracking "App Session" completes the timer from logAppSessionStart. Without that earlier
     * call, the event is sent without a duration.
     */
    public void endAppSession(Context context) {
        if (context == null) {
            return;
        }
        getAnalytics(context).track("App Session");
    }

    public void logSignIn(Context context, boolean keepSignedIn) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "LoginMethod", "Mobile");
        params.addProperty("KeepMeSignedIn", keepSignedIn);

        sendEvent(context, "Sign In", params);
    }

    public void logChangeBillingPlan(Context context, String statusEvent, String idCurrent, String idSelected) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "Event Status", statusEvent);
        eventParams.addProperty("Current plan", idCurrent);
        eventParams.addProperty("Selected plan", idSelected);
        sendEvent(context, "Change Billing Plan", eventParams);
    }

    /**
     * Order matters here. The Sign Out event is tracked and flushed while the old distinct id is
     * still set. Only then does setUserIdentifier(null) switch to a random UUID and
     * clearUserProfile remove the push id.
     */
    public void logSignOut(Context context, int callCount, long timeToComplete) {
        JsonObject params = new JsonObject();
        JsonUtils.putInt(params, "NumberOfCalls", callCount);
        params.addProperty("SessionTimeInMinutes", timeToComplete);
        sendEvent(context, "Sign Out", params);
        flushEvents(context);
        setUserIdentifier(context, null);
        clearUserProfile(context);
    }

    /**
     * paymentType goes through StringUtils.valueOrDefault with the not-available text as the
     * default. The status goes through logEventWithStatus, so an empty status leaves "Event
     * Status" out.
     */
    public void logPayNow(Context context, String amount, String lastPaymentDate, String eventStatus, String paymentType) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "Amount", amount);
        params.addProperty("LastPaymentDate", lastPaymentDate);
        paymentType = StringUtils.valueOrDefault(paymentType, AppHelper.getString(R.string.title_not_available));
        params.addProperty("Payment Type", paymentType);
        logEventWithStatus(context, "Pay Now", params, eventStatus);
    }

    public void logTokenPurchaseConfirmation(Context context, String name, float tokenValue) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putFloat(eventParams, "TokenValue", tokenValue);
        eventParams.addProperty("NumberOfToken", 1);
        eventParams.addProperty("TokenName", name);
        sendEvent(context, "Token Purchase Confirmation Modal", eventParams);
    }

    /**
     * "NumberOfToken" is always 1 here, as it is in logTokenPurchaseConfirmation. The status is
     * added only if non-empty.
     */
    public void logBuyToken(Context context, String tokenName, float tokenValue, String eventStatus, boolean viaLowBandwidthPopup, boolean viaLowBandWidthSdt) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putFloat(eventParams, "TokenValue", tokenValue);
        eventParams.addProperty("NumberOfToken", 1);
        eventParams.addProperty("TokenName", tokenName);
        eventParams.addProperty("Via Low Bandwidth Popup", viaLowBandwidthPopup);
        eventParams.addProperty("Via Low Bandwidth SDT", viaLowBandWidthSdt);
        logEventWithStatus(context, "Buy Token", eventParams, eventStatus);
    }

    public void logBillingTab(Context context, JsonObject eventParams) {
        sendEvent(context, "Billing Tab", eventParams);
    }

    public void logRegisterUser(Context context, String san, String userId, String eventStatus) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "SAN", san);
        eventParams.addProperty("User ID", userId);
        logEventWithStatus(context, "Register User", eventParams, eventStatus);
    }

    public void logBillingEmailChanged(Context context, String oldEmail, String newEmail) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "ChangedFrom", oldEmail);
        eventParams.addProperty("ChangedTo", newEmail);
        sendEvent(context, "Billing Email Changed", eventParams);
    }

    /**
     * Ids are stored with the long overload of addProperty, so they go out as JSON numbers rather
     * than text.
     */
    public void logAddService(Context context, String serviceName, String serviceOptionName, long serviceId, long optionId, String status) {
        JsonObject params = new JsonObject();
        params.addProperty("ServiceID", serviceId);
        params.addProperty("ServiceName", serviceName);
        params.addProperty("ServiceOptionID", optionId);
        params.addProperty("ServiceOptionName", serviceOptionName);
        sendEvent(context, "AddService", addEventStatus(params, status));
    }

    /**
     * "$name" and "$email" are Mixpanel's reserved profile properties, shown as the profile's name
     * and email; the other keys are custom. The entity must be non-null because its getters are
     * called directly.
     */
    public void logUserDetails(Context context, PeopleEntity entity) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "User ID", entity.getUserId());
        params.addProperty("$name", entity.getUserName());
        params.addProperty("$email", entity.getEmail());
        params.addProperty("State", entity.getState());
        params.addProperty("Daytime Phone Number", entity.getDaytimePhoneNumber());
        params.addProperty("Security Question Set", entity.isSetSecurityQuestion());
        setProfileParams(context, params, entity.getUserId());
    }

    public void logForgotPasswordError(Context context, String errorMessage) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "Forgot Password Error Message", errorMessage);
        sendEvent(context, "Event Error in Forgot Password", eventParams);
    }

    public void logDrawerOpened(Context context, String name, boolean value) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putBoolean(eventParams, "DrawerOpened", value);
        sendEvent(context, name, eventParams);
    }

    public void logCaseDetails(Context context, long caseNumber, String status, boolean expanded) {
        JsonObject params = new JsonObject();
        JsonUtils.putLong(params, "CaseNumber", caseNumber);
        params.addProperty("CaseStatus", status);
        params.addProperty("CaseExpanded", expanded);
        sendEvent(context, "Case Details", params);
    }

    public void logStartChat(Context context, String firstName, String lastName, String emailAddress, String san, String chatTopic, String issueType, String description) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "FirstName", firstName);
        params.addProperty("LastName", lastName);
        params.addProperty("Email", emailAddress);
        params.addProperty("SAN", san);
        params.addProperty("ChatTopic", chatTopic);
        params.addProperty("IssueType", issueType);
        params.addProperty("Description", description);
        sendEvent(context, "Start Chat", params);
    }

    public void logAspectViaEvents(Context context, int eventCount, String eventStatus) {
        JsonObject params = new JsonObject();
        JsonUtils.putInt(params, "numberOfEvents", eventCount);
        sendEvent(context, "AspectVia Events API", addEventStatus(params, eventStatus));
    }

    /**
     * Sends an unset update and then a set-to-null update for both keys; a null People object
     * returns early. resetSessionState calls this both before and after its reset.
     */
    public void clearCampaignsAndNotifications(People userProfile) {
        if (userProfile == null) {
            return;
        }
        userProfile.unset("$campaigns");
        userProfile.unset("$notifications");
        userProfile.set("$campaigns", null);
        userProfile.set("$notifications", null);
    }

    /**
     * addEventStatus runs first, so "Event Status" is always present, even for a null status,
     * before the count is added as text.
     */
    public void logAnnouncementListing(Context context, String status, int count) {
        JsonObject params = new JsonObject();
        params = addEventStatus(params, status);
        JsonUtils.putString(params, "Announcement Count", String.valueOf(count));
        sendEvent(context, "Announcement Listing", params);
    }

    /**
     * The flag and the count are stored as text, so hasImage true becomes "1" and false becomes
     * "0".
     */
    public void logAnnouncementDetail(Context context, boolean hasImage, int linkCount, String title) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "HasImage", String.valueOf(hasImage ? 1 : 0));
        JsonUtils.putString(params, "LinksCount", String.valueOf(linkCount));
        JsonUtils.putString(params, "AnnouncementTitle", title);
        sendEvent(context, "Announcement Detail", params);
    }

    /**
     * The caller's flag name becomes the key, with "1" or "0" as its value. For example, name
     * "Expanded" with value true gives "Expanded":"1" alongside the "Category" entry.
     */
    public void logCategoryFlag(Context context, String eventName, String categoryName, String name, boolean value) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, name, String.valueOf(value ? 1 : 0));
        JsonUtils.putString(params, "Category", categoryName);
        sendEvent(context, eventName, params);
    }

    public void logChangeBillingReminderDays(Context context, int value) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "PaymentReminderDueIn", String.valueOf(value));
        sendEvent(context, "Change Billing Reminder Days", params);
    }

    /**
     * Shared by logEventWithContacts, which adds the event status to the returned object.
     */
    public JsonObject buildContactParams(String contactNumber, String contactEmail) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "ContactPhone", contactNumber);
        JsonUtils.putString(params, "ContactEmail", contactEmail);
        return params;
    }

    /**
     * A null article returns before any params are built, so no event is sent.
     */
    public void logKbArticleDetail(Context context, KbArticle article) {
        if (article == null) {
            return;
        }
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "Category", article.getCategory());
        JsonUtils.putString(eventParams, "KB Article Url", article.getDetailsURL());
        JsonUtils.putString(eventParams, "KB Article Title", article.getTitle());
        sendEvent(context, "KB Article Detail", eventParams);
    }

    public void logKbArticleSearchResults(Context context, String category, String searchText, int articlesCount) {
        JsonObject eventParams = new JsonObject();
        JsonUtils.putString(eventParams, "Category", category);
        JsonUtils.putString(eventParams, "Keyword", searchText);
        JsonUtils.putString(eventParams, "NumberOfArticles", String.valueOf(articlesCount));
        sendEvent(context, "KB Article Search Results", eventParams);
    }

    /**
     * Consent is stored as the text of the title_yes or title_no string resource, not as a
     * boolean.
     */
    public void logNortonDownloadLink(Context context, boolean userConsent, String linkName) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "LinkName", linkName);
        JsonUtils.putString(params, "Download Consent", AppHelper.getString(userConsent ? R.string.title_yes : R.string.title_no));
        sendEvent(context, "Norton Download Link for MyServices", params);
    }

    /**
     * The attention flag is turned into "true" or "false" text with String.valueOf before it is
     * stored.
     */
    public void logSdtTestResult(Context context, String testType, boolean attentionNeeded, String stateCode, String actionType) {
        JsonObject params = new JsonObject();
        JsonUtils.putString(params, "TestType", testType);
        JsonUtils.putString(params, "IsAttentionNeeded", String.valueOf(attentionNeeded));
        JsonUtils.putString(params, "StateCode", stateCode);
        JsonUtils.putString(params, "ActionType", actionType);
        sendEvent(context, "SDT Test", params);
    }
}
