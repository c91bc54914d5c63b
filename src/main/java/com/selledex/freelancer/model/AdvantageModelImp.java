/*
 * Implements the advantage-data contract by passing the caller's observer straight to the shared
 * network helper. Results and errors therefore arrive through that observer rather than as a
 * return value.
 */
package com.selledex.freelancer.model;

import com.selledex.freelancer.bean.AdvantageData;
import com.selledex.freelancer.network.NetWorks;

import rx.Observer;

public class AdvantageModelImp implements AdvantageModel {
    @Override
    public void getAdvantageData(Observer<AdvantageData> response) {
        NetWorks.getAdvantage(response);
    }
}
