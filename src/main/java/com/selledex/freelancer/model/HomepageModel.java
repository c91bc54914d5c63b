/*
 * Declares the homepage data contract: a role-specific header block, a paged and keyword-filtered
 * job list, and a paged person list, each delivered asynchronously to a caller-supplied observer.
 */
package com.selledex.freelancer.model;

import com.selledex.freelancer.bean.HomepageJobListData;
import com.selledex.freelancer.bean.HomepageTopData;
import com.selledex.freelancer.bean.ServiceCollectionResult;

import rx.Observer;

public interface HomepageModel {

    void getTopData(String role, Observer<HomepageTopData> response);

    /**
     * The paging arguments are strings here while the person list below takes ints, so callers
     * must format them to match each method.
     */
    void getJobListData(String pageIndex, String pageCount, String key, Observer<HomepageJobListData> response);

    void getPersonListData(int pageIndex, int pageCount, String key, Observer<ServiceCollectionResult> response);
}
