/*
 * Receives the outcome of UserInteractor.fetchContent, wrapping the model the user screen is built
 * from.
 */
package com.obverel.showtime.vipercomponent.user;

import com.obverel.showtime.common.interactor.FetchContentResult;
import com.obverel.showtime.vipercomponent.user.userpresenter.model.UserPresenterModel;

public interface UserInteractorCallback {

  void onFetchContent(FetchContentResult<UserPresenterModel> result);
}
