/*
 * Adapter observer that discards both emitted items and errors, so subclasses need to implement
 * only onCompleted.
 */
package com.selledex.freelancer.network;

import rx.Observer;

public abstract class CompleteObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(T o) {

    }
}
