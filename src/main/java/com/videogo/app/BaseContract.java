/*
 * Defines how screens and presenters fit together: a host registers presenters and gives dialog
 * and toast feedback, and each presenter is a lifecycle observer that the lifecycle library calls
 * as its host changes state. View and BaseView add no members, so they only narrow the type that
 * code refers to.
 */
package com.videogo.app;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.StringRes;

/**
 * Contract of the app's screens: a view that hosts presenters and shows waiting dialogs and
 * toasts, and a presenter that follows the host's lifecycle.
 */
public interface BaseContract {

    /** What every screen host (activity, fragment, dialog, layout, view delegate) offers. */
    interface Host {
        void registerPresenter(Presenter presenter);

        void showWaitingDialog();

        void showWaitingDialog(String text);

        void dismissWaitingDialog();

        void showToast(String content);

        void showToast(@StringRes int resId);
    }

    interface View extends Host {
    }

    interface BaseView extends View {
    }

    /** Registered with its host's lifecycle, which calls these methods. */
    interface Presenter extends LifecycleObserver {
        /**
         * The annotations let the lifecycle library send each host event to the matching method,
         * so an implementation sees onCreate, onStart and onResume on the way up and onPause,
         * onStop and onDestroy on the way down.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void onCreate();

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void onStart();

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume();

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        void onPause();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void onStop();

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy();
    }
}
