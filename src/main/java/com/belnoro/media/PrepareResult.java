/*
 * Carries the outcome of MediaAgent.prepare: a success flag plus an optional position and start
 * time, which PrepareTask copies onto the context only when they are non-null.
 */
package com.belnoro.media;

/**
 * 预准备结果
 */
public class PrepareResult {
    public Integer playPosition;
    public Boolean isSuccess;
    public Double platStartTime;

    public PrepareResult() {

    }

    public PrepareResult(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public PrepareResult(Boolean isSuccess, Integer playPosition, Double startTime) {
        this.isSuccess = isSuccess;
        this.playPosition = playPosition;
        this.platStartTime = startTime;
    }

}
