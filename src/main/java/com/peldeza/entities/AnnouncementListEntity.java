/*
 * Parses a response holding a STATUS flag and an ANNOUNCEMENTS array into a list of
 * AnnouncementEntity objects, each loaded from its own JSON element; isSuccessful reports the
 * parsed flag.
 */
package com.peldeza.entities;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;

public class AnnouncementListEntity extends HNSEntity
{
    public final List<AnnouncementEntity> announcementEntityList = new ArrayList<>();

    public List<AnnouncementEntity> getList()
    {
        return announcementEntityList;
    }

    @Override
    public boolean isSuccessful()
    {
        return status;
    }

    @Override
    public void loadAttributes(JsonObject params)
    {
        status = JsonUtils.getBoolean(params, "STATUS");

        // Cleared before parsing so that reloading replaces the entries; the field is final, so
        // getList always returns this same list instance.
        announcementEntityList.clear();

        JsonArray announcements = JsonUtils.getJsonArray(params, "ANNOUNCEMENTS");
        if (!JsonUtils.isNull(announcements))
        {
            for (JsonElement element : announcements)
            {
                AnnouncementEntity announcementEntity = new AnnouncementEntity();
                announcementEntity.loadJson(element);
                announcementEntityList.add(announcementEntity);
            }
        }
    }
}
