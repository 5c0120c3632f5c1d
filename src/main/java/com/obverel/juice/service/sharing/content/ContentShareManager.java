package com.obverel.juice.service.sharing.content;

import android.os.Bundle;

/**
 * Shares a piece of content through the apps the user picks.
 */
public interface ContentShareManager {

    void shareContent(Bundle bundle);
}
