package com.obverel.showtime.service.viewmodel;

import android.os.Bundle;

/**
 * Gives the text a view shows for a path of the view-model configuration, filled from a bundle.
 */
public interface ViewModelConfigurationManager {

    String getViewModelValue(String path, Bundle bundle);
}
