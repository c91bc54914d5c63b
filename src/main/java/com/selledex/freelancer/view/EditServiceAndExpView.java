/*
 * Callbacks a view implements to receive a Result after content is added or deleted.
 */
package com.selledex.freelancer.view;

import com.selledex.freelancer.bean.Result;

public interface EditServiceAndExpView {
    void addContent(Result result);
    void deleteContent(Result result);
}
