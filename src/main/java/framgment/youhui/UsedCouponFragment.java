/*
 * Loads rows for the user id stored under "id" by sending an OrderApi request with aid "2", and
 * lists them through an Orderadapter1 rather than the Orderadapter used with the other aid values.
 * initViews attaches the adapter to ord before it starts the request. The string onNext callback
 * then parses the JSON "data" array into OrderBean rows, appends them to ord and calls
 * notifyDataSetChanged.
 */
package framgment.youhui;

import adapter.Orderadapter1;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import bean.OrderBean;

import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;

import component.NEFragment;

import entity.api.OrderApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.SPUtil;

public class UsedCouponFragment extends NEFragment implements HttpOnNextListener,HttpOnNextSubListener {
    private ListView list;
    private Orderadapter1 odadapter;
    /**
     * Given to the adapter in initViews and filled only by onNext, which notifies the adapter
     * after adding rows.
     */
    private List<OrderBean> ord = new ArrayList<>();
    private HttpManager manager;
    private OrderApi postEntity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.fragment_listorder);
        list = (ListView) findViewById(R.id.o_list);
        odadapter = new Orderadapter1(getActivity(),ord);
        list.setAdapter(odadapter);

        // This fragment is passed once for each of the two listener interfaces it implements.
        manager = new HttpManager(this, this);
        postEntity = new OrderApi();
        postEntity.setUid(SPUtil.getDefault(getActivity()).find("id"));
        postEntity.setAid("2");
        // Sent after the adapter is attached, so rows parsed later go into a list that is already
        // on screen.
        manager.doHttpDealF(postEntity);
    }

    @Override
    public void onNext(Observable observable) {

    }

    @Override
    public void onNext(String resulte, String mothead) {
        // Only a response whose method matches this fragment's OrderApi is parsed, and all others
        // are ignored; postEntity is set in initViews, which must run first.
        if (mothead.equals(postEntity.getMethod())) {
            try {
                // A body that is not a JSON object, or has no "data" array, throws before any row
                // is added and leaves the list as it was.
                JSONObject data = new JSONObject(resulte);
                JSONArray jar = data.getJSONArray("data");
                for (int i = 0;i<jar.length();i++) {
                    OrderBean ob = new OrderBean();
                    JSONObject jsc = jar.getJSONObject(i);
                    // A missing key throws JSONException: the loop stops, and the earlier rows
                    // stay in ord and are shown.
                    ob.setAstrict(jsc.getString("astrict"));
                    ob.setEnd_date(jsc.getString("end_date"));
                    ob.setMoney(jsc.getString("money"));
                    ob.setRange(jsc.getString("range"));
                    // Rows are appended and ord is never cleared here, so a second matching
                    // response adds to the rows already shown.
                    ord.add(ob);
                }
                odadapter.notifyDataSetChanged();
                Log.e("+++++",resulte);
            } catch (JSONException e) {
                e.printStackTrace();
                odadapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(ApiException e) {

    }
}
