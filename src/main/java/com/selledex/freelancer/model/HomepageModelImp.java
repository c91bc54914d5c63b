/*
 * Fulfils the homepage contract by forwarding each argument and the observer unchanged to the
 * matching static request in the network helper. It holds no state of its own, so paging and
 * filtering are decided by the caller and the helper.
 */
package com.selledex.freelancer.model;

import com.selledex.freelancer.bean.HomepageJobListData;
import com.selledex.freelancer.bean.HomepageTopData;
import com.selledex.freelancer.bean.ServiceCollectionResult;
import com.selledex.freelancer.network.NetWorks;

import rx.Observer;

public class HomepageModelImp implements HomepageModel {
    @Override
    public void getTopData(String role, Observer<HomepageTopData> response) {
        NetWorks.getHomepageTopInfo(role, response);
    }

    @Override
    public void getJobListData(String pageIndex, String pageCount, String key, Observer<HomepageJobListData> response) {
        NetWorks.getJobList(pageIndex, pageCount, key, response);
    }

    @Override
    public void getPersonListData(int pageIndex, int pageCount, String key, Observer<ServiceCollectionResult> response) {
        // The ints are passed as they are; the job-list variant above forwards its paging values
        // as strings instead.
        NetWorks.getPersonList(pageIndex, pageCount, key, response);
    }
}
