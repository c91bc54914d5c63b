// Stand-in for the LitePal ORM (org.litepal), which no registry serves: only the members this app calls.
package org.litepal.crud;

import java.util.List;

/**
 * The query that DataSupport.where starts: its conditions, the clause first and then its values.
 */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public int count(Class<?> modelClass) {
        return DataSupport.count(modelClass, conditions);
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, conditions);
    }
}
