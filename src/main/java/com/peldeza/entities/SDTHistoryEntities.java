package com.peldeza.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the diagnostic history, capped at MAX_HISTORY_LIST entries.
 */
public class SDTHistoryEntities {

    /**
     * Maximum number of history entries kept
     */
    public static final int MAX_HISTORY_LIST = 25;

    /* List of SDT History items
        - Only keeping the maximum number of entries as per MAX_HISTORY_LIST
     */
    public List<SDTHistoryEntity> sdtHistoryList;

    /**
     * When the list is null this returns a new empty list that is not stored, so anything added to
     * it is lost.
     */
    public List<SDTHistoryEntity> getSdtHistoryList() {
        return this.sdtHistoryList == null ? new ArrayList<SDTHistoryEntity>() : sdtHistoryList;
    }

    public void setSdtHistoryList(List<SDTHistoryEntity> sdtHistoryList) {
        this.sdtHistoryList = sdtHistoryList;
    }

    public void addSDTHistory(SDTHistoryEntity sdtHistoryEntity){
        if(this.sdtHistoryList == null) sdtHistoryList = new ArrayList<>();
        // Works as a FIFO. With 25 entries, adding one drops index 0 and the size stays 25.
        if(this.sdtHistoryList.size() < MAX_HISTORY_LIST) {
            this.sdtHistoryList.add(sdtHistoryEntity);
        } else {
            this.sdtHistoryList.remove(0); // remove first
            this.sdtHistoryList.add(sdtHistoryEntity);
        }
    }

}
