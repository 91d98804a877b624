package com.dorrotix.repayment.presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Collects the presenter's RxJava subscriptions in one CompositeSubscription; unsubscrible()
 * cancels them all. addSubscrebe and addSubscripe are the same call under the names some
 * presenters use.
 */
public class BasePresenterImpl implements BasePresenter {
    protected CompositeSubscription mCompositeSubscription;

    public void addSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    public void addSubscrebe(Subscription subscription) { addSubscription(subscription); }

    public void addSubscripe(Subscription subscription) { addSubscription(subscription); }

    @Override
    public void unsubscrible() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
