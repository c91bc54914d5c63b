/*
 * Loads the data for the advantage screen and hands it to the activity that created this
 * presenter. The constructor keeps the activity and builds its own AdvantageModelImp.
 * getAdvantageData asks the model for data through a NextObserver, whose onNext passes the result
 * to loadAdvantageData. onDestroy clears the activity reference, so a response that arrives later
 * is dropped.
 */
package com.selledex.freelancer.presenter;

import com.selledex.freelancer.activity.dataActivity.IndividualVersion.AdvantageActivityNew;
import com.selledex.freelancer.bean.AdvantageData;
import com.selledex.freelancer.model.AdvantageModel;
import com.selledex.freelancer.model.AdvantageModelImp;
import com.selledex.freelancer.network.NextObserver;

public class AdvantageActivityPresenter {

    AdvantageActivityNew advantageActivity;
    AdvantageModel advantageModel;

    public AdvantageActivityPresenter(AdvantageActivityNew advantageActivity) {
        this.advantageActivity = advantageActivity;
        advantageModel = new AdvantageModelImp();
    }

    public void getAdvantageData() {

        advantageModel.getAdvantageData(new NextObserver<AdvantageData>() {
            @Override
            public void onNext(AdvantageData advantageData) {
                // The activity may already be gone when the response arrives
                if (advantageActivity != null) {
                    advantageActivity.loadAdvantageData(advantageData);
                }
            }
        });
    }

    /**
     * The activity should call this when it is torn down; a request already started still
     * finishes, but its result is discarded.
     */
    public void onDestroy(){
        advantageActivity = null;
    }

}
