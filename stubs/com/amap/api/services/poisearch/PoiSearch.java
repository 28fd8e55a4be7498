// Stand-in for AMap's POI search (com.amap.api.services.poisearch.PoiSearch), AMap's server: a
// small working replacement that searches the POI data file (core.PoiStore) by keyword, type code
// or category name, city, distance bound and page (zero-based), and delivers rCode 1000 with the
// issued Query, posted to the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        List<PoiItem> all = PoiStore.find(query.keyword, query.category, query.city,
                bound == null ? null : bound.center, bound == null ? 0 : bound.radius);
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = query.pageNum * query.pageSize; i < all.size() && page.size() < query.pageSize; i++) {
            page.add(all.get(i));
        }
        // With nothing in the city, the cities that have the keyword are suggested.
        List<SuggestionCity> suggestions = all.isEmpty() && query.city != null && !query.city.isEmpty()
                ? PoiStore.cities(PoiStore.find(query.keyword, query.category, null, null, 0))
                : new ArrayList<SuggestionCity>();
        final PoiResult result = new PoiResult(query, page, suggestions, (all.size() + query.pageSize - 1) / query.pageSize);
        final OnPoiSearchListener l = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(result, 1000);
                }
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        // A circle: center and radius in metres.
        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        // keyword and category may be empty; category is '|'-separated type codes or names.
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public String getCategory() {
            return category;
        }
    }
}
