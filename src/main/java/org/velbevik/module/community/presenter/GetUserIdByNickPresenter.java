/*
 * Declares an empty public class with no fields or methods.
 */
package org.velbevik.module.community.presenter;

public class GetUserIdByNickPresenter {

}
