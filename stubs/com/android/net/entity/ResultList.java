// Stand-in for the app maker's helper library (not public): a payload holding {"list": [...]}.
package com.android.net.entity;

import java.util.List;

public class ResultList<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
