/*
 * Adapts NextObserver's shared error handling to a ResultView. Each Result is forwarded together
 * with a caller-chosen flag, so one view can tell several requests apart.
 */
package com.selledex.freelancer.network;

import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.view.ResultView;

public class ResultObserver extends NextObserver<Result> {

    private ResultView resultView;
    /**
     * Stays -1 when the one-argument constructor is used.
     */
    private int flag = -1;

    public ResultObserver(ResultView resultView) {
        this.resultView = resultView;
    }

    public ResultObserver(ResultView resultView, int flag) {
        this.resultView = resultView;
        this.flag = flag;
    }

    @Override
    public void onError(Throwable e) {
        // Keeps NextObserver's toast and re-login handling; the view itself is not told of errors.
        super.onError(e);
        System.out.println();
    }

    @Override
    public void onNext(Result result) {
        System.out.println();
        resultView.onLoadResult(flag, result);
    }
}
