/*
 * Handles sign-in by phone number and an SMS code, and can also request that code. One HttpManager
 * sends both requests (LoginnewApi for login, SmsApi for the code) and returns their replies to
 * onNext(String, String), which tells them apart by method name. A successful login reply is
 * written field by field into the default SPUtil store, and then the screen closes. The notice
 * line under the form gets a tappable tail that opens WebActivity.
 */
package activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;

import component.NEActivity;

import config.Config;

import entity.api.LoginnewApi;
import entity.api.SmsApi;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.SPUtil;
import util.StringUtil;
import util.ToastUtil;
import util.ViewUtil;

import view.CustomDigitalClock;

public class LoginActivity extends NEActivity implements HttpOnNextListener, HttpOnNextSubListener
{

	private TextView log_account;
	private TextView log_pwd;
	private TextView regist_obtain_code;
	private TextView log;
	private HttpManager manager;
	private LoginnewApi postEntity;
	private SmsApi smsApi;
	private TextView xieyi;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_login);
		manager = new HttpManager(this, this);
		postEntity = new LoginnewApi();
		smsApi = new SmsApi();
		xieyi = (TextView) findViewById(R.id.xieyi);
		log_account = (TextView) findViewById(R.id.log_account);
		log_pwd = (TextView) findViewById(R.id.log_pwd);
		regist_obtain_code = (TextView) findViewById(R.id.regist_obtain_code);
		log = (TextView) findViewById(R.id.log);
		ClickableSpan clickableSpan = new ClickableSpan()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(LoginActivity.this, WebActivity.class).putExtra("i", "xieyi"));
			}

			// Only calls super, so the tail keeps ClickableSpan's default link look: link colour
			// and underline.
			@Override
			public void updateDrawState(TextPaint ds)
			{
				super.updateDrawState(ds);
			}
		};
		// The span starts where the prefix ends and covers just the appended title. For a prefix
		// of n chars and a title of m chars, it covers [n, n+m), so only the title opens the
		// agreement page. Both strings are instance fields, set when the object is built and so
		// before onCreate runs.
		setClickableSpanForTextView(xieyi, clickableSpan, stringToShow + readMore, stringToShow.length(), stringToShow.length() + readMore.length());
		regist_obtain_code.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The code is requested only when StringUtil.isMobileNo accepts the trimmed input.
				// Otherwise a toast asks for a valid number and no request is sent.
				if (StringUtil.isMobileNo(log_account.getText().toString().trim()))
				{
					// The button is disabled before the countdown starts, so a second tap cannot
					// send another SMS request at once. The clock is given 60000 ms in steps of
					// 1000 ms, which is 60 ticks.
					regist_obtain_code.setClickable(false);
					CustomDigitalClock timeCountUtil = new CustomDigitalClock(LoginActivity.this, 60000, 1000, regist_obtain_code, "");
					timeCountUtil.start();
					smsApi.setPhone(log_account.getText().toString());
					smsApi.setType("1");
					manager.doHttpDeal(smsApi);
				}
				else
				{
					ToastUtil.show("请填写正确号码");
				}

			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ViewUtil.hideSoftInput(LoginActivity.this);
				finish();
			}
		});

		findViewById(R.id.forget).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(LoginActivity.this, FrogtActivity.class));
			}
		});

		findViewById(R.id.log).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Both fields must be non-empty after trimming. The second field is sent as the
				// check code, which makes it the SMS code rather than a stored password.
				if (!log_account.getText().toString().trim().isEmpty() && !log_pwd.getText().toString().trim().isEmpty())
				{
					postEntity.setPhone(log_account.getText().toString().trim());
					postEntity.setCheckcode(log_pwd.getText().toString().trim());
					manager.doHttpDeal(postEntity);
				}
				else
				{
					ToastUtil.show("请填写账号密码");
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
		// Replies are matched by the API's method string. A reply to the SMS request is accepted
		// and ignored.
		if (mothead.equals(postEntity.getMethod()))
		{
			try
			{
				JSONObject obj = new JSONObject(resulte);
				ToastUtil.show(obj.getString("msg"));
				JSONObject jdata = obj.getJSONObject("data");
				// Each getString throws JSONException if its key is missing. Keys saved before the
				// failing one stay in the store, the rest are skipped, and the screen stays open.
				// The "pic" value is Config.inpatch joined to the returned image path.
				SPUtil.getDefault(this).save("phone", jdata.getString("phone"));
				SPUtil.getDefault(this).save("password", log_pwd.getText().toString().trim());
				SPUtil.getDefault(this).save("id", jdata.getString("id") + "");
				SPUtil.getDefault(this).save("token", jdata.getString("token") + "");
				SPUtil.getDefault(this).save("pic", Config.inpatch + jdata.getString("img"));
				SPUtil.getDefault(this).save("name", jdata.getString("username") + "");
				SPUtil.getDefault(this).save("jinguazi", jdata.getString("jinguazi") + "");
				// The screen closes only after every field was saved without an exception.
				onBackPressed();
				ViewUtil.hideSoftInput(this);

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (mothead.equals(smsApi.getMethod()))
		{
		}
	}

	@Override
	public void onError(ApiException e)
	{

	}

	private final String stringToShow = "温馨提示:未注册云途旅游账号的手机，登录时会自动注册并代表已同意";
	private final String readMore = "《云途软件许可及服务协议》";

	/**
	 * 给TextView设置一个部分文字可点击
	 */
	private void setClickableSpanForTextView(TextView tv, ClickableSpan clickableSpan, String strContent, int from, int end)
	{
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
		// LinkMovementMethod is what passes taps on to the span. The TextView's own focus, click
		// and long-click are turned off afterwards, so only the span responds.
		SpannableString sp = new SpannableString(strContent);
		sp.setSpan(clickableSpan, from, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(sp);
		tv.setLinkTextColor(Color.parseColor("#fad920"));
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setFocusable(false);
		tv.setClickable(false);
		tv.setLongClickable(false);
	}
}
