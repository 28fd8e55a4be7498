/*
 * Shows the account of the user whose id arrives in the "id" extra: a list of recharge and payment
 * records plus the current balance. onCreate sends a single MZhangHuApi request and binds
 * accountList to a ZhangHudapter. When the reply reaches onNext, the records are parsed into
 * ZhangHuBean items in that same list and the adapter is told to refresh. The top-up button opens
 * ChongzhiActivity.
 */
package activity;

import adapter.ZhangHudapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bean.ZhangHuBean;

import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;

import component.NEActivity;

import entity.api.MZhangHuApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class MZhanHuActivity extends NEActivity implements HttpOnNextListener, HttpOnNextSubListener
{
	private ZhangHudapter accountAdapter;
	/**
	 * This list is handed to the adapter, and onNext adds to it in place before calling
	 * notifyDataSetChanged.
	 */
	private List<ZhangHuBean> accountList = new ArrayList<>();
	private HttpManager manager;
	private MZhangHuApi accountApi;
	private TextView balanceView;
	private ListView list_a;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhanghu);
		manager = new HttpManager(this, this);
		accountApi = new MZhangHuApi();
		accountApi.setUid(getIntent().getStringExtra("id"));
		// The request goes out before the list and balance views are looked up. onNext uses those
		// views, so the reply has to arrive after onCreate has finished.
		manager.doHttpDeal(accountApi);
		list_a = (ListView) findViewById(R.id.list_a);
		accountAdapter = new ZhangHudapter(this, accountList);
		list_a.setAdapter(accountAdapter);
		balanceView = (TextView) findViewById(R.id.mo);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});
		findViewById(R.id.chongzhi).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(MZhanHuActivity.this, ChongzhiActivity.class));
			}
		});
	}

	@Override
	public void onNext(Observable o)
	{

	}

	@Override
	public void onNext(String resulte, String mothead)
	{
		if (mothead.equals(accountApi.getMethod()))
		{
			try
			{
				JSONObject jp = new JSONObject(resulte).getJSONObject("data");
				JSONArray ja = jp.getJSONArray("rechargePayList");
				// Each element of "rechargePayList" becomes one bean, appended in order. The list
				// is never cleared, so a second reply would add its rows after the first.
				for (int i = 0; i < ja.length(); i++)
				{
					JSONObject joc = ja.getJSONObject(i);
					ZhangHuBean zh = new ZhangHuBean();
					zh.setAdd_time(joc.getString("add_time"));
					zh.setId(joc.getString("id"));
					zh.setMoney(joc.getString("money"));
					zh.setTitle(joc.getString("title"));
					accountList.add(zh);
				}
				// The balance and the refresh run only if every row parsed. A JSONException on,
				// say, the third row leaves the first two in the list, shows no balance and skips
				// the refresh.
				balanceView.setText(jp.getString("balance"));
				accountAdapter.notifyDataSetChanged();
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}


	@Override
	public void onError(ApiException e)
	{

	}
}
