/*
 * Callback that receives a status code together with a Result.
 */
package com.selledex.freelancer.view;

import com.selledex.freelancer.bean.Result;

public interface ResultView {
    void onLoadResult(int code, Result result);
}
