// Stand-in for AMap's input-tips query (com.amap.api.services.help.InputtipsQuery).
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;
    String type = "";
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    // '|'-separated type codes or category names.
    public void setType(String type) {
        this.type = type;
    }

    // true: tips from the query's city only.
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
