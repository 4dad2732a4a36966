/*
 * Implemented by the host and returned from InitParams.getCameraSdkParams. The four
 * hardware-encode getters return boxed types, while the screen, memory, CPU and ROM getters return
 * primitives.
 */
package com.kwai.middleware.azeroth.configs;

/**
 * Device facts for the camera SDK; sizes in bytes, null where unknown.
 */
public interface InitCameraSdkParams {
    int getScreenWidth();

    int getScreenHeight();

    long getMemoryTotalSize();

    long getMemoryAvailableSize();

    int getCpuCoreCount();

    int getCpuMaxFrequency();

    long getRomTotalSize();

    long getRomAvailableSize();

    String getSocName();

    String getBoardPlatform();

    Boolean isHardwareEncodeTestResult();

    Boolean isHardwareEncodeCrashHappened();

    Integer getHardwareEncodeTestSuccessResolution();

    Long getHardwareEncodeTestSuccessAverageCostTime();
}
