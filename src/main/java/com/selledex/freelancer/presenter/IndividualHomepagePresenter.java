/*
 * Loads the individual homepage: top data for a role and a page of job listings, from a
 * HomepageModelImp made in the constructor. Each result goes to the matching load method of the
 * fragment passed in. Like the enterprise presenter it keeps no data source, and OnDestroy drops
 * the fragment reference.
 */
package com.selledex.freelancer.presenter;

import com.selledex.freelancer.bean.HomepageJobListData;
import com.selledex.freelancer.bean.HomepageTopData;
import com.selledex.freelancer.fragment.IndividualVersion.HomepageFragment;
import com.selledex.freelancer.model.HomepageModel;
import com.selledex.freelancer.model.HomepageModelImp;
import com.selledex.freelancer.network.NextObserver;

public class IndividualHomepagePresenter {

    HomepageFragment homepageFragment;
    HomepageModel homepageModel;

    public IndividualHomepagePresenter(HomepageFragment homepageFragment) {
        this.homepageFragment = homepageFragment;
        homepageModel = new HomepageModelImp();
    }

    public void getTopData(String role) {
        homepageModel.getTopData(role, new NextObserver<HomepageTopData>() {

            @Override
            public void onNext(HomepageTopData homepageTopData) {
                homepageFragment.loadTopData(homepageTopData);
            }
        });
    }

    /**
     * Page index and count arrive as strings and reach the model unparsed, so their format is the
     * caller's concern.
     */
    public void getJobListData(String pageIndex, String pageCount, String position) {
        homepageModel.getJobListData(pageIndex, pageCount, position, new NextObserver<HomepageJobListData>() {
            @Override
            public void onNext(HomepageJobListData homepageJobListData) {
                homepageFragment.loadJobListData(homepageJobListData);
            }
        });
    }


    public void OnDestroy() {
        homepageFragment = null;
    }
}
