/*
 * Shows another user's profile, chosen by the "uid" extra. Optional extras switch on extra
 * controls, and each is checked only for being present. "isf" labels the friend button for
 * removal. "p" adds the current user's id and mode 2 to the profile query. "huodong" swaps the
 * friend button for two AddacApi buttons. "zzz" shows a chat button. Every reply comes back to
 * onNext(String, String), which tells them apart by method name. Only the profile reply updates
 * the screen.
 */
package activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;

import component.NEActivity;

import config.Config;

import entity.api.AddFriendApi;
import entity.api.AddacApi;
import entity.api.DelFriendApi;
import entity.api.GetUserInfoApi;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.SPUtil;
import util.Utils;

public class PeopleActivity extends NEActivity implements HttpOnNextListener, HttpOnNextSubListener
{

	private HttpManager manager;
	private GetUserInfoApi postEntity;
	private ImageView personal_data_img;
	private TextView persoanl_data_name_ok;
	private TextView persoanl_data_sex_ok;
	private AddFriendApi addFriendApi;
	private DelFriendApi delFriendApi;
	private TextView friendButton;
	private TextView persoanl_data_birthday_ok;
	private TextView persoanl_data_mnmn;
	private AddacApi addacApi;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gexiangqing);
		manager = new HttpManager(this, this);
		postEntity = new GetUserInfoApi();
		addFriendApi = new AddFriendApi();
		delFriendApi = new DelFriendApi();
		postEntity.setId(getIntent().getStringExtra("uid"));
		personal_data_img = (ImageView) findViewById(R.id.personal_data_img);
		persoanl_data_name_ok = (TextView) findViewById(R.id.persoanl_data_name_ok);
		persoanl_data_sex_ok = (TextView) findViewById(R.id.persoanl_data_sex_ok);
		persoanl_data_birthday_ok = (TextView) findViewById(R.id.persoanl_data_birthday_ok);
		persoanl_data_mnmn = (TextView) findViewById(R.id.persoanl_data_mnmn);
		friendButton = (TextView) findViewById(R.id.log);

		// Only the presence of the extra matters; its value is ignored.
		if (getIntent().getStringExtra("isf") != null)
		{
			friendButton.setText("删除好友");
		}
		if (getIntent().getStringExtra("p") != null)
		{
			// The "id" key holds the signed-in user's id, which LoginActivity saves on login.
			postEntity.setGuanxi(SPUtil.getDefault(PeopleActivity.this).find("id"));
			postEntity.setMode(2);
		}
		if (getIntent().getStringExtra("huodong") != null)
		{
			friendButton.setVisibility(View.GONE);
			findViewById(R.id.ac).setVisibility(View.VISIBLE);
			// addacApi exists only when this branch runs. The two buttons set the same ids and
			// differ only in type, "2" or "1". onNext never matches this API's replies.
			addacApi = new AddacApi();
			findViewById(R.id.zzz).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					addacApi.setOid(SPUtil.getDefault(PeopleActivity.this).find("id"));
					addacApi.setUid(getIntent().getStringExtra("uid"));
					addacApi.setMid(getIntent().getStringExtra("mid"));
					addacApi.setType("2");
					manager.doHttpDeal(addacApi);
				}
			});
			findViewById(R.id.zzz1).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					addacApi.setOid(SPUtil.getDefault(PeopleActivity.this).find("id"));
					addacApi.setUid(getIntent().getStringExtra("uid"));
					addacApi.setMid(getIntent().getStringExtra("mid"));
					addacApi.setType("1");
					manager.doHttpDeal(addacApi);
				}
			});
		}
		if (getIntent().getStringExtra("zzz") != null)
		{
			findViewById(R.id.msg).setVisibility(View.VISIBLE);
			findViewById(R.id.msg).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The chat title is whatever the name view shows at the time of the tap, so it
					// is the profile name only after the profile reply has filled it in.
					RongIM.getInstance().startPrivateChat(PeopleActivity.this, getIntent().getStringExtra("uid"), persoanl_data_name_ok.getText().toString());
				}
			});

		}
		// The profile request is sent only after the "p" branch has set its relation id and mode,
		// so those values go with the request.
		manager.doHttpDeal(postEntity);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});
		friendButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Whether to add or remove is decided by the button's current label. The add and
				// remove replies only log and never change the label, so after a tap the label
				// shows the same action as before.
				if (friendButton.getText().toString().equals("删除好友"))
				{
					delFriendApi.setUid(SPUtil.getDefault(PeopleActivity.this).find("id"));
					delFriendApi.setAid(getIntent().getStringExtra("uid"));
					manager.doHttpDeal(delFriendApi);
				}
				else
				{
					addFriendApi.setUid(SPUtil.getDefault(PeopleActivity.this).find("id"));
					addFriendApi.setAid(getIntent().getStringExtra("uid"));
					manager.doHttpDeal(addFriendApi);
				}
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
		if (mothead.equals(postEntity.getMethod()))
		{
			try
			{
				JSONObject jso = new JSONObject(resulte).getJSONObject("data");
				persoanl_data_name_ok.setText(jso.getString("username"));
				// Sex "1" and "2" map to the two labels. Any other value leaves the view's
				// existing text.
				if (jso.getString("sex").equals("1"))
				{
					persoanl_data_sex_ok.setText("男");
				}
				else if (jso.getString("sex").equals("2"))
				{
					persoanl_data_sex_ok.setText("女");
				}
				// An empty born_date skips the age. Otherwise the age from
				// Utils.getAgeFromBirthTime is shown with a suffix.
				if (!jso.getString("born_date").equals(""))
				{
					persoanl_data_birthday_ok.setText(Utils.getAgeFromBirthTime(jso.getString("born_date")) + "岁");
				}
				persoanl_data_mnmn.setText(jso.getString("abstract"));
				// The same drawable is shown while loading and when the load fails.
				Glide.with(this).load(Config.inpatch + jso.getString("img")).placeholder(R.mipmap.tttttt).error(R.mipmap.tttttt).into(personal_data_img);
				// Only relation "1" changes the label. Any other value keeps it, including a
				// removal label already set by "isf".
				if(jso.getString("relation").equals("1")){
					friendButton.setText("删除好友");
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (addFriendApi.getMethod().equals(mothead))
		{
			Log.e(">>>>>", resulte);
		}
		else if (delFriendApi.getMethod().equals(mothead))
		{
			Log.e(">>>>>", resulte);
		}
	}


	@Override
	public void onError(ApiException e)
	{

	}
}
