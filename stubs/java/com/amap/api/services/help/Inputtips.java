// Stand-in for AMap's com.amap.api.services.help.Inputtips. AMap's tip servers can't be reached
// and no place data is at hand, so a request answers, on the main thread as the SDK does, with
// the success code and the tips of sTips whose name holds the keyword (the stand-in's own hook,
// standing in for the servers' places: none unless a test sets them).
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public static List<Tip> sTips = new ArrayList<>();
    private final InputtipsQuery mQuery;
    private InputtipsListener mListener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        mQuery = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                List<Tip> tips = new ArrayList<>();
                for (Tip tip : sTips) {
                    if (tip.getName().contains(mQuery.mKeyword)) {
                        tips.add(tip);
                    }
                }
                mListener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
