package com.cydalix.finder.core.v1.dto.job;

import com.cydalix.finder.core.v1.dto.location.TLocateResult;

import java.io.Serializable;

/**
 * A locate request. Until completed the client polls it by jobId; once completed the result is a
 * TLocateData on success and a TLocateError otherwise.
 */
public class TLocateJob implements Serializable {
    /**
     * The id to send back to checkLocationRequestStatus while polling.
     */
    private byte[] jobId;
    private boolean completed;
    /**
     * Says which subtype result holds once completed, so check it before casting.
     */
    private boolean success;
    private TLocateResult result;

    public TLocateJob(byte[] jobId, boolean completed, boolean success, TLocateResult result) {
        this.jobId = jobId;
        this.completed = completed;
        this.success = success;
        this.result = result;
    }

    public byte[] getJobId() {
        return jobId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isSuccess() {
        return success;
    }

    public TLocateResult getResult() {
        return result;
    }
}
