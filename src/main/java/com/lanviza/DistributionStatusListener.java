package com.lanviza;

/**
 * Hears the answer of a distribution status check.
 */
public interface DistributionStatusListener {
    void onResponse(DistributionStatus status);
}
