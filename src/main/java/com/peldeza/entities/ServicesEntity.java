/*
 * Parses a services response into active and other premium service lists plus several link URLs,
 * and answers lookups over those lists. loadAttributes clears and refills the two final lists, so
 * every getter reflects only the latest load. URL getters fall back to string resources or fixed
 * defaults when a link is empty, and lookups by id or name scan the lists in response order.
 */
package com.peldeza.entities;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.peldeza.PeldeZaMobile.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.CollectionUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.StringUtils;

public class ServicesEntity extends HNSEntity {
    /**
     * Both lists are final and are only cleared and refilled, so references handed out earlier
     * also see later loads.
     */
    public final List<PremiumServiceEntity> activeServices = new ArrayList<>();
    public final List<PremiumServiceEntity> inActiveServices = new ArrayList<>();
    public String manageVoiceUrl;
    public String nortonDownloadUrl;
    public String activateVoiceUrl;
    public String agreementLinkUrl;

    private String getNortonDownloadUrl() {
        return TextUtils.isEmpty(nortonDownloadUrl) ? "" : nortonDownloadUrl;
    }

    private List<PremiumServiceEntity> getServices(boolean active) {
        return active ? activeServices : inActiveServices;
    }

    /**
     * A null array is skipped; each element is loaded into a new PremiumServiceEntity and appended
     * to the list chosen by active, keeping response order.
     */
    private void parseServices(JsonArray jsonArray, boolean active) {
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement jsonElementService = jsonArray.get(i);
            HNSEntity serviceEntity = new PremiumServiceEntity();
            serviceEntity.loadJson(jsonElementService);
            if (active) {
                activeServices.add((PremiumServiceEntity) serviceEntity);
            } else {
                inActiveServices.add((PremiumServiceEntity) serviceEntity);
            }
        }
    }

    public String getActivateVoiceUrl() {
        return TextUtils.isEmpty(activateVoiceUrl) ? AppHelper.getString(R.string.url_voice_service) : activateVoiceUrl;
    }

    /**
     * The lock covers only the read of the reference; the returned list is the same one
     * loadAttributes clears and refills.
     */
    public synchronized List<PremiumServiceEntity> getActiveServices() {
        return activeServices;
    }

    public String getAgreementLinkUrl() {
        return TextUtils.isEmpty(agreementLinkUrl) ? "https://legal.provider.example/" : agreementLinkUrl;
    }

    /**
     * Builds a new list on each call, with active entries before inactive ones, so changing it
     * does not touch the entity.
     */
    public List<PremiumServiceEntity> getAllServices() {
        List<PremiumServiceEntity> allServices = new ArrayList<>();
        allServices.addAll(activeServices);
        allServices.addAll(inActiveServices);
        return allServices;
    }

    /**
     * Returns the date of the first active service that reports one; inactive services are not
     * checked, and when none is found the not-available string is returned.
     */
    public String getCommitmentEndDate() {
        if (!CollectionUtils.isEmpty(activeServices)) {
            for (int i = 0, size = activeServices.size(); i < size; i++) {
                PremiumServiceEntity service = activeServices.get(i);
                if (service.hasCommitmentEndDate()) {
                    return service.getCommitmentEndDate();
                }
            }
        }
        return AppHelper.getString(R.string.title_not_available);
    }

    /**
     * Keeps the first entry for each name and drops later ones with the same name, and also drops
     * entries whose isZoneAlarm() is true while isActive() is false; for names A, B, A the result
     * holds the first A and B.
     */
    public List<PremiumServiceEntity> getDistinctServices(boolean active) {
        List<PremiumServiceEntity> services = new ArrayList<>();

        if (CollectionUtils.isEmpty(getServices(active))) {
            return services;
        }

        List<String> serviceNames = new ArrayList<>();
        for (int i = 0, size = getServices(active).size(); i < size; i++) {
            PremiumServiceEntity entity = getServices(active).get(i);
            // serviceNames.contains uses equals, so names that differ only in case count as
            // distinct.
            if ((entity.isZoneAlarm() && !entity.isActive()) || serviceNames.contains(entity.getName())) {
                continue;
            }
            services.add(entity);
            serviceNames.add(entity.getName());
        }
        return services;
    }

    public List<PremiumServiceEntity> getInActiveServices() {
        return inActiveServices;
    }

    public String getManageVoiceUrl() {
        return manageVoiceUrl;
    }

    /**
     * Reads the lower-case "pin" query parameter of the download link; Uri.getQueryParameter
     * yields null when that parameter is absent, while an empty link, or one that Uri cannot treat
     * as hierarchical, yields the not-available string.
     */
    public String getNortonDownloadPin() {
        if (StringUtils.isNullOrEmpty(getNortonDownloadUrl())) {
            return AppHelper.getString(R.string.title_not_available);
        }
        try {
            return Uri.parse(getNortonDownloadUrl()).getQueryParameter("PIN".toLowerCase());
        } catch (UnsupportedOperationException e) {
            Logger.log(Log.ERROR, "NortonSecurity", e.getMessage(), AppHelper.getAppContext());
            return AppHelper.getString(R.string.title_not_available);
        }
    }

    /**
     * Filters and returns a list of {@link PremiumServiceEntity} matching the given service id.
     *
     * @param serviceId id of the service to be filtered
     * @return all PremiumServiceEntity instances which match the given {@code serviceId}
     */
    public List<PremiumServiceEntity> getServiceOptions(long serviceId) {
        // Unlike isActive, this also searches inactive services and skips null entries, returning
        // active matches before inactive ones.
        List<PremiumServiceEntity> services = new ArrayList<>();
        if (!CollectionUtils.isEmpty(activeServices)) {
            for (int i = 0, size = activeServices.size(); i < size; i++) {
                PremiumServiceEntity service = activeServices.get(i);
                if (service != null && service.shouldShow() && (service.hasId(serviceId))) {
                    services.add(service);
                }
            }
        }
        if (!CollectionUtils.isEmpty(inActiveServices)) {
            for (int i = 0, size = inActiveServices.size(); i < size; i++) {
                PremiumServiceEntity service = inActiveServices.get(i);
                if (service != null && service.shouldShow() && (service.hasId(serviceId))) {
                    services.add(service);
                }
            }
        }
        return services;
    }

    public boolean isActive(long serviceId) {
        // Ids of zero or below never match; only activeServices is searched and an entry must also
        // report isActive(), so a match found only in the other list gives false.
        if (serviceId <= 0 || CollectionUtils.isEmpty(activeServices)) {
            return false;
        }
        for (int i = 0, size = activeServices.size(); i < size; i++) {
            PremiumServiceEntity service = activeServices.get(i);
            if (service.hasId(serviceId) && service.isActive()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSuccessful() {
        return status;
    }

    @Override
    public void loadAttributes(JsonObject json) {
        inActiveServices.clear();
        activeServices.clear();
        // Boolean.parseBoolean gives true only for "true" in any case, so a missing or different
        // value sets status to false.
        status = Boolean.parseBoolean(JsonUtils.getString(json, "Success".toUpperCase()));
        JsonObject JSON_LINKS = JsonUtils.getJsonObject(json, "LINKS");
        manageVoiceUrl = JsonUtils.getString(JSON_LINKS, "MANAGE_VOICE");
        activateVoiceUrl = JsonUtils.getString(JSON_LINKS, "ACTIVATE_VOICE");
        nortonDownloadUrl = JsonUtils.getString(JSON_LINKS, "NORTON_DOWNLOAD");
        agreementLinkUrl = JsonUtils.getString(json, "AGREEMENTLINKURL");
        // Entries under ACTIVESERVICES go to activeServices and those under OTHERSERVICES go to
        // inActiveServices, whatever each entry's own isActive() reports.
        JsonArray jsonArrayActiveServices = JsonUtils.getJsonArray(json, "ACTIVESERVICES");
        JsonArray jsonArrayOtherServices = JsonUtils.getJsonArray(json, "OTHERSERVICES");

        parseServices(jsonArrayActiveServices, true);
        parseServices(jsonArrayOtherServices, false);
    }
}
