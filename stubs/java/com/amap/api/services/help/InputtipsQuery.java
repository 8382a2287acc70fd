// Stand-in for AMap's com.amap.api.services.help.InputtipsQuery: the typed keyword and the city
// to search in ("" = anywhere).
package com.amap.api.services.help;

public class InputtipsQuery {
    final String mKeyword;
    private final String mCity;

    public InputtipsQuery(String keyword, String city) {
        mKeyword = keyword;
        mCity = city;
    }
}
