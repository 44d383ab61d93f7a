package com.lanviza;

/**
 * The distribution server's answer: whether distribution is on and where an update can be had.
 */
public interface DistributionStatus {
    boolean isEnabled();

    boolean isAutoUpdateAvailable();

    String getAutoUpdateDownloadUrl();
}
