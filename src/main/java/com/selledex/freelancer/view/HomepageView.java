/*
 * Callbacks through which a homepage view receives its top section data, its job list data and its
 * person list data, each as its own bean.
 */
package com.selledex.freelancer.view;

import com.selledex.freelancer.bean.HomepageJobListData;
import com.selledex.freelancer.bean.HomepageTopData;
import com.selledex.freelancer.bean.ServiceCollectionResult;

public interface HomepageView {
    void loadTopData(HomepageTopData data);
    void loadJobListData(HomepageJobListData data);
    void loadPersonListData(ServiceCollectionResult data);
}
