/*
 * Declares the contract for fetching advantage data asynchronously, delivering the outcome to a
 * caller-supplied RxJava observer.
 */
package com.selledex.freelancer.model;

import com.selledex.freelancer.bean.AdvantageData;

import rx.Observer;

public interface AdvantageModel {

    void getAdvantageData(Observer<AdvantageData> response);
}
