/*
 * Loads the enterprise homepage: top data for a role and a page of person listings. Each is
 * fetched through a HomepageModelImp created in the constructor and handed to the fragment's
 * matching load method. It does not use the shared data source, and OnDestroy clears the fragment
 * reference.
 */
package com.selledex.freelancer.presenter;

import com.selledex.freelancer.bean.HomepageTopData;
import com.selledex.freelancer.bean.ServiceCollectionResult;
import com.selledex.freelancer.fragment.EnterpriseVersion.HomepageFragment;
import com.selledex.freelancer.model.HomepageModel;
import com.selledex.freelancer.model.HomepageModelImp;
import com.selledex.freelancer.network.NextObserver;

public class EnterpriseHomepagePresenter {

    HomepageFragment homepageFragment;
    HomepageModel homepageModel;

    public EnterpriseHomepagePresenter(HomepageFragment homepageFragment) {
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
     * Page index and count are ints here and are passed straight to the model along with the
     * position; the individual homepage takes them as strings.
     */
    public void getPersonListData(int pageIndex, int pageCount, String position) {
        homepageModel.getPersonListData(pageIndex, pageCount, position, new NextObserver<ServiceCollectionResult>() {
            @Override
            public void onNext(ServiceCollectionResult homepagePersonListData) {
                homepageFragment.loadPersonListData(homepagePersonListData);
            }
        });
    }


    public void OnDestroy() {
        homepageFragment = null;
    }
}
