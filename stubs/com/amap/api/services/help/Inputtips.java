// Stand-in for AMap's input tips (com.amap.api.services.help.Inputtips), AMap's server: the POIs of
// the POI data file (core.PoiStore) whose title contains the keyword, of the query's type, in its
// city when limited; delivered with rCode 1000 on the main thread. An empty keyword is refused with
// rCode 1101 (invalid parameter).
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        final int rCode = query.keyword == null || query.keyword.trim().isEmpty() ? 1101 : 1000;
        if (rCode == 1000) {
            for (PoiItem p : PoiStore.find(query.keyword.trim(), query.type, query.cityLimit ? query.city : null, null, 0)) {
                tips.add(new Tip(p.getTitle(), p.getAdName()));
            }
        }
        final InputtipsListener l = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onGetInputtips(tips, rCode);
                }
            }
        });
    }
}
