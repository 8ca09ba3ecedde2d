/*
 * Result codes that separate success from an invalid video ID, timestamp or position and from
 * general faults.
 */
package com.evnozo.avdsmart.struct;

public enum AVDReturn {
    AVDSuccess,
    AVDNoError,
    AVDInvalidVideoID,
    AVDInvalidTimestamp,
    AVDInvalidPosition,
    AVDFaultError,
}
