/*
 * Connects Rx requests to an attached MvpView. attach must come before execute, because execute
 * does nothing without a view; destroy cancels everything and detaches, after which execute does
 * nothing again. Each execute registers its subscriber in a per-code CompositeSubscription held in
 * a map under that map's own lock, and the subscriber removes itself when it ends.
 */
package com.briberel.comm.base;

import com.briberel.comm.ResultCallback;
import com.trello.rxlifecycle.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs the requests of one view. Each request carries the caller's request code; the view gets
 * doOnStart, doParseData, doOnError and doOnCompleted with that code, on the main thread.
 * Subscriptions are kept per request code, so cancel(code) drops every running request of that
 * code and cancelAll drops them all.
 */
public class BasePresenter {
    protected MvpView view;
    /**
     * Several requests may share a code. An entry whose requests have all ended stays as an empty
     * composite until cancel or cancelAll removes it.
     */
    private final Map<Integer, CompositeSubscription> subscriptions = new HashMap<>();

    public void attach(MvpView view) {
        this.view = view;
    }

    /**
     * Cancels every running request and lets go of the view; later results are dropped.
     */
    public void destroy() {
        cancelAll();
        view = null;
    }

    public void cancel(int requestCode) {
        CompositeSubscription subscription;
        synchronized (subscriptions) {
            // The entry is removed, not only unsubscribed, because an unsubscribed
            // CompositeSubscription would unsubscribe anything added to it later; the next execute
            // with this code gets a fresh one.
            subscription = subscriptions.remove(requestCode);
        }
        if (subscription != null) {
            // Unsubscribing outside the lock keeps the teardown from running while the map is
            // held.
            subscription.unsubscribe();
        }
    }

    public void cancelAll() {
        CompositeSubscription[] all;
        synchronized (subscriptions) {
            // Copied and cleared under the lock, so requests registered after this point land in
            // new composites and are not cancelled.
            all = subscriptions.values().toArray(new CompositeSubscription[0]);
            subscriptions.clear();
        }
        for (CompositeSubscription subscription : all) {
            subscription.unsubscribe();
        }
    }

    protected <T> void execute(Observable<T> observable, int requestCode) {
        execute(observable, requestCode, null);
    }

    /**
     * Subscribes on the IO scheduler and observes on the main thread, bound to the view's
     * lifecycle. Each value goes to doParseData and then to the callback, if one is given.
     */
    public <T> void execute(Observable<T> observable, final int requestCode, final ResultCallback<T> callback) {
        if (view == null) {
            return;
        }
        final Subscriber<T> subscriber = new Subscriber<T>() {
            @Override
            public void onStart() {
                // RxJava calls onStart synchronously inside subscribe, on the thread that called
                // execute, before any work starts on the IO scheduler.
                if (view != null) {
                    view.doOnStart(requestCode);
                }
            }

            @Override
            public void onNext(T response) {
                if (view != null) {
                    view.doParseData(requestCode, response);
                }
                // The callback does not depend on the view; it is called for each value whether or
                // not a view is attached.
                if (callback != null) {
                    callback.onResult(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Drops this subscriber from its code's composite before reporting, so the entry
                // holds only requests that are still running.
                remove(requestCode, this);
                if (view != null) {
                    view.doOnError(requestCode, e.getMessage(), e);
                }
            }

            @Override
            public void onCompleted() {
                remove(requestCode, this);
                if (view != null) {
                    view.doOnCompleted(requestCode);
                }
            }
        };
        // Kept before subscribing, so a cancel from doOnStart already reaches this request.
        synchronized (subscriptions) {
            CompositeSubscription subscription = subscriptions.get(requestCode);
            if (subscription == null) {
                subscription = new CompositeSubscription();
                subscriptions.put(requestCode, subscription);
            }
            subscription.add(subscriber);
        }
        // doBindLifecycle returns a raw transformer, so the cast to T is unchecked.
        @SuppressWarnings("unchecked")
        LifecycleTransformer<T> lifecycle = view.doBindLifecycle(requestCode);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle)
                .subscribe(subscriber);
    }

    private void remove(int requestCode, Subscriber<?> subscriber) {
        synchronized (subscriptions) {
            CompositeSubscription subscription = subscriptions.get(requestCode);
            if (subscription != null) {
                // CompositeSubscription.remove also unsubscribes the subscriber; the composite
                // itself stays in the map.
                subscription.remove(subscriber);
            }
        }
    }
}
