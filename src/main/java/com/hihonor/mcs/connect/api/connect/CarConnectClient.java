package com.hihonor.mcs.connect.api.connect;

import com.hihonor.mcs.connect.task.Task;

/**
 * The interface of car connect client.
 * (auto kit main interface)
 */
public interface CarConnectClient {
    /**
     * Register the connection status callback of car connection service.
     *
     * @return Task<Void>
     */
    Task<Void> registerServiceConnectStatusListener();

    /**
     * UnRegister the connection status callback of car connection service.
     *
     * @return Task<Void>
     */
    Task<Void> unRegisterServiceConnectStatusListener();

    /**
     * Stop car connection service of honor auto car system.
     *
     * @return Task<Void>
     */
    Task<Void> releaseServiceConnection();

    /**
     * Obtain the interaction API Level of the HONOR Auto client supports.
     *
     * @return Task<Integer>
     */
    Task<Integer> getClientApiLevel();

    /**
     * Obtain the interaction API Level of the HONOR Auto service supports.
     *
     * @return Task<Integer>
     */
    Task<Integer> getServiceApiLevel();

    /**
     * Whether the mobile device is connected to your car.
     *
     * @return boolean
     */
    boolean isConnectToAuto();
}
