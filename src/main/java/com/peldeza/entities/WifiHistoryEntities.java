/*
 * Keeps a rolling, oldest-first history of Wi-Fi entries capped at 25, with the list created
 * lazily on the first add.
 */
package com.peldeza.entities;

import java.util.ArrayList;

public class WifiHistoryEntities {

    public ArrayList<WifiHistoryEntity> wifiHistoryList;

    public void addWifiHistory(WifiHistoryEntity wifiHistoryEntity) {
        if (wifiHistoryList == null) {
            wifiHistoryList = new ArrayList<WifiHistoryEntity>();
        }

        // At 25 entries, index 0 (the oldest) is removed before appending, so the 26th add still
        // leaves 25 entries.
        if(wifiHistoryList.size() < 25){
            wifiHistoryList.add(wifiHistoryEntity);
        } else {
            wifiHistoryList.remove(0);
            wifiHistoryList.add(wifiHistoryEntity);
        }
    }

    public ArrayList<WifiHistoryEntity> getWifiHistoryList() {
        return wifiHistoryList;
    }

    public void setWifiHistoryList(ArrayList<WifiHistoryEntity> wifiHistoryList) {
        this.wifiHistoryList = wifiHistoryList;
    }
}
