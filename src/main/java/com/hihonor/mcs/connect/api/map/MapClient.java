package com.hihonor.mcs.connect.api.map;

import com.hihonor.mcs.connect.task.Task;

/**
 * Map client api interface, Set of APIs about HONOR Auto map.
 *
 */
public interface MapClient {

    /**
     * update Navigation Guide Info.
     *
     * @param carNavigation navigation bean
     * @return Task<Void>
     */
    Task<Void> updateNavGuideInfo(NavigationBean carNavigation);

    /**
     * the api for notify nav status change.
     *
     * @param status navigation status
     * @return Task<Void>
     */
    Task<Void> notifyNavStatusChange(int status);
}
