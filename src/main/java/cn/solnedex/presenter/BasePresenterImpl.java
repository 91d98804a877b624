package cn.solnedex.presenter;

import rx.Subscription;

/**
 * Holds the presenter's RxJava subscriptions (the module's BasePresenterImpl); addSubscribe is the
 * same call as addSubscription under the name some presenters use.
 */
public class BasePresenterImpl extends com.dorrotix.repayment.presenter.BasePresenterImpl implements BasePresenter {

    public void addSubscribe(Subscription subscription) { addSubscription(subscription); }
}
