package com.obverel.showtime.app;

import com.obverel.showtime.service.season.SeasonAlarmReceiver;
import com.obverel.showtime.vipercomponent.user.userview.DeletionConfirmationView;
import com.obverel.showtime.vipercomponent.user.userview.DeletionConfirmedView;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app's dependency graph.
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    void inject(MainActivity mainActivity);

    void inject(SeasonAlarmReceiver seasonAlarmReceiver);

    void inject(DeletionConfirmationView deletionConfirmationView);

    void inject(DeletionConfirmedView deletionConfirmedView);
}
