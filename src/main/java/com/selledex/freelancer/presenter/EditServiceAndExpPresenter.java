/*
 * Presenter for the screen that adds and deletes service-content and work-experience entries. Each
 * method sends one request through the data source and relays the Result to the view. Saves go to
 * addContent and deletes go to deleteContent, whichever entry type they concern. addTaskListener
 * must set the view before a response arrives, and onDestroy clears it.
 */
package com.selledex.freelancer.presenter;

import android.util.Log;

import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.view.EditServiceAndExpView;

public class EditServiceAndExpPresenter extends BasePresenter {

    private EditServiceAndExpView resultView;

    public EditServiceAndExpPresenter() {
        super(new DataSourceImpl());
    }

    /**
     * Returns this, so construction and view attachment can be chained in one expression.
     */
    public EditServiceAndExpPresenter addTaskListener(EditServiceAndExpView resultView) {
        this.resultView = resultView;
        return this;
    }

    public void addServiceContent(String contentId, String contentTitle, String contentPrice, String contentDes, String contentPictures) {
        Log.e("addServiceContent", "");
        dataSource.saveServiceContent(contentId, contentTitle, contentPrice, contentDes, contentPictures,new NextObserver<Result>() {


            // Only onNext is overridden; errors and completion are left to NextObserver's own
            // handling.
            @Override
            public void onNext(Result result) {
                resultView.addContent(result);
            }
        });
    }

    public void addExpContent(String experienceId, String experienceName, String responsibilityDes, String experienceURL, String experienceDes, String experiencePictures) {
        dataSource.saveWorkExperience(experienceId, experienceName, responsibilityDes, experienceURL, experienceDes, experiencePictures, new NextObserver<Result>() {

            @Override
            public void onNext(Result result) {
                resultView.addContent(result);
            }
        });
    }

    public void deleteServiceContent(String contentId) {
        dataSource.deleteServiceContent(contentId, new NextObserver<Result>() {
            @Override
            public void onNext(Result result) {
                resultView.deleteContent(result);
            }
        });
    }

    public void deleteExpContent(String expId) {
        dataSource.deleteExpContent(expId, new NextObserver<Result>() {
            @Override
            public void onNext(Result result) {
                resultView.deleteContent(result);
            }
        });
    }


    /**
     * Drops the view reference so the presenter stops holding the screen after it is destroyed.
     */
    public void onDestroy() {
        resultView = null;
    }
}
