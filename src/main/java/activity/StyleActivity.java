/*
 * Lets the user pick up to five tags from a list fetched for the intent's "id" extra, then hands
 * the choice back through RxBus. onCreate sends the StyleApi request. onNext parses data.allTag
 * into arr and sets a TagAdapter on the flow layout. The save button joins the selected tags'
 * names and ids into comma-separated strings, posts them as a PstyleEvent and closes the screen.
 */
package activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import bean.StyleBean;

import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import component.NEActivity;

import entity.api.StyleApi;

import event.PstyleEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.RxBus;

public class StyleActivity extends NEActivity implements HttpOnNextListener, HttpOnNextSubListener {
    private HttpManager manager;
    private StyleApi postEntity;
    private TagFlowLayout id_flowlayout;
    /**
     * Tag rows are kept in server order, because the flow layout's selected positions are used as
     * indexes into this list.
     */
    List<StyleBean> arr=new ArrayList<StyleBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);
        manager=new HttpManager(this, this);
        postEntity=new StyleApi();
        postEntity.setId(getIntent().getStringExtra("id"));
        manager.doHttpDeal(postEntity);

        // onNext sets the adapter and the selection cap on this view, so it has to be looked up
        // before a reply is handled.
        id_flowlayout=(TagFlowLayout)findViewById(R.id.id_flowlayout);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i counts visited entries so the last one gets no trailing comma. For example,
                // with arr names A, B, C and ids 1, 2, 3 and positions 0 and 2 selected, the loop
                // yields "A,C" and "1,3". With nothing selected, both strings stay empty.
                int i=0;
                String names="",ids="";
                for(Integer k:id_flowlayout.getSelectedList()){
                    i++;
                    if(i==id_flowlayout.getSelectedList().size()){
                        names+=arr.get(k).getName();
                        ids+=arr.get(k).getId();
                    }else{
                        names+=arr.get(k).getName()+",";
                        ids+=arr.get(k).getId()+",";
                    }
                }
                // Subscribers to PstyleEvent get the joined names and ids; the activity then
                // closes without sending anything to the server.
                RxBus.getInstance().post(new PstyleEvent(names,ids));
                onBackPressed();
            }
        });
    }

    @Override
    public void onNext(Observable observable) {

    }

    /**
     * Errors are ignored, so the flow layout stays empty and save posts empty strings.
     */
    @Override
    public void onError(ApiException e) {

    }

    @Override
    public void onNext(String resulte, String mothead) {

        if(mothead.equals(postEntity.getMethod())){
            try {
                JSONObject jc=new JSONObject(resulte);
                JSONObject j=jc.getJSONObject("data");
                JSONArray jar=j.getJSONArray("allTag");
                for(int i=0;i<jar.length();i++){
                    JSONObject obj=jar.getJSONObject(i);
                    StyleBean sb=new StyleBean();
                    sb.setId(obj.getString("id"));
                    sb.setName(obj.getString("name"));
                    arr.add(sb);
                }
                // The cap of five is set only when the whole reply parses, while the adapter below
                // is set either way with whatever rows were added.
                id_flowlayout.setMaxSelectCount(5);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Each tag is inflated from R.layout.tv, whose root must be a TextView for the cast.
            // Passing id_flowlayout with attach false gives it layout params without adding it.
            TagAdapter tagAdapter=new TagAdapter<StyleBean>(arr){
                private final LayoutInflater mInflater=LayoutInflater.from(StyleActivity.this);
                @Override
                public View getView(FlowLayout parent, int position, StyleBean s) {
                   TextView tv= (TextView)mInflater.inflate(R.layout.tv, id_flowlayout, false);
                    tv.setText(s.getName());
                    return tv;
                }
            };

            id_flowlayout.setAdapter(tagAdapter);


        }
    }
}
