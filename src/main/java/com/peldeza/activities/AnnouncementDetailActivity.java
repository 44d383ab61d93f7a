/*
 * Hosts an announcement detail screen driven by AnnouncementDetailPresenter; getAnnouncement casts
 * the "AnnouncementDetails" parcelable extra to AnnouncementEntity.
 */
package com.peldeza.activities;

import com.peldeza.entities.AnnouncementEntity;

import unnamed.AnnouncementDetailPresenter;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ViewContext;

public class AnnouncementDetailActivity extends BaseActivity3 {

    public AnnouncementEntity getAnnouncement() {
        return (AnnouncementEntity) getParcelableExtraValue("AnnouncementDetails");
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new AnnouncementDetailPresenter(viewContext);
    }
}
