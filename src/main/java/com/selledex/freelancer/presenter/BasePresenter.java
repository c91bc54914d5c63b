/*
 * Holds the shared data source that presenter subclasses send their requests through.
 */
package com.selledex.freelancer.presenter;

public class BasePresenter {
    protected DataSource dataSource;
    public BasePresenter(DataSource dataSource)  {
        this.dataSource=dataSource;
    }
}
