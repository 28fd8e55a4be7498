/*
 * Computes a walking route between two points passed as double extras and lists its guide steps in
 * navi_list; missing extras default to 0. The first NaviLatLng, built from myjingdu and myweidu,
 * is the start, and the second, from dijingdu and diweidu, is the destination. The list shows
 * whatever getNaviGuideList holds when onCreate reaches that line.
 */
package activity;

import adapter.NavigAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.example.dantetian.worldgo.R;

import component.NEActivity;

/**
 * 导航路线: 从我的位置 (myjingdu 纬度, myweidu 经度) 到景点 (dijingdu, diweidu), 列出每一步.
 */
public class NavigationActivity extends NEActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        AMapNavi aMapNavi = AMapNavi.getInstance(this);
        aMapNavi.calculateWalkRoute(
                new NaviLatLng(getIntent().getDoubleExtra("myjingdu", 0), getIntent().getDoubleExtra("myweidu", 0)),
                new NaviLatLng(getIntent().getDoubleExtra("dijingdu", 0), getIntent().getDoubleExtra("diweidu", 0)));
        ListView list = (ListView) findViewById(R.id.navi_list);
        list.setAdapter(new NavigAdapter(this, aMapNavi.getNaviGuideList()));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
