/*
 * Runs a form for creating a group outing post: address, start and end dates, headcount range,
 * budget, type, title, cover image and a description with pictures. When the launching intent
 * carries a "city" extra, it instead edits an existing post and saves it through bianJiApi.
 * Publishing is a chain: the cover is cropped and saved to a local file, uploaded through
 * uplaodApi on tapping the button, and the returned url is put into postEntity, which is then
 * sent. Description pictures arrive as a PicEvent on RxBus and are uploaded at once through
 * imgApi; the joined urls collect in imgpath for both paths. Every response comes back through
 * onNext(String, String) and is routed by its method name.
 */
package activity;

import activity.city.c2.MyCtityPopWindos2;
import activity.fillin.SeedFactionActivity;

import adapter.GpicAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.dantetian.worldgo.R;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextSubListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.upload.ProgressRequestBody;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.upload.UploadProgressListener;

import component.NEActivity;

import entity.api.BianJiApi;
import entity.api.HeadImgApi;
import entity.api.MoreImgApi;
import entity.api.SeedActionApi;

import event.PicEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

import util.RxBus;
import util.SPUtil;
import util.ToastUtil;
import util.Utils;
import util.ViewUtil;

import view.MGridview;

/**
 * HttpManager is built with this activity as its listener, so the responses from all four APIs
 * land in the same onNext and are told apart only by method name.
 */
public class SeedActionActivity extends NEActivity implements HttpOnNextListener, HttpOnNextSubListener {

    private GpicAdapter gpadapter;
    /**
     * CHOOSE_PICTURE and TAKE_PICTURE serve as request codes and also as item positions 0 and 1 in
     * the picture dialog's list.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Holds the camera output file first, then the uri handed to the cropper.
     */
    protected static Uri tempUri;
    private ImageView iv_personal_icon;
    private HeadImgApi uplaodApi;
    private MoreImgApi imgApi;
    private SeedActionApi postEntity;
    private BianJiApi bianJiApi;
    private TextView people_s;
    /**
     * Publishing is refused while the description still equals this sample text.
     */
    String sampleText = "示范举例\\n\\n 1day\\n某某地方游玩\\n\\n2day\\n自由活动，晚上有篝火晚会\\n\\n3day\\n某某地方搞活动";
    private HttpManager manager;
    private EditText adrr;
    private TextView contentText, seed_name, action_dtt, timee;
    /**
     * Local paths of the description pictures from the latest PicEvent. They are sent back to
     * SeedFactionActivity so it reopens with the current selection, and a non-empty list means
     * content_img is sent on publish.
     */
    private ArrayList<String> arr = new ArrayList<>();
    private EditText seed_title;
    private MGridview gridView;
    Subscriber<String> mySubscriber;
    /**
     * Kept so onDestroy can stop the RxBus subscription.
     */
    private Subscription picSubscription;
    private EditText money;
    private ImageView imageView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seed);
        // The same activity is both the context and the listener for every request made through
        // this manager.
        manager = new HttpManager(this, this);
        postEntity = new SeedActionApi();
        uplaodApi = new HeadImgApi();
        imgApi = new MoreImgApi();
        // The APIs must exist before initview runs, because in edit mode initview writes uid and
        // mid into bianJiApi.
        bianJiApi = new BianJiApi();
        initview();
        initNoLinkOptionsPicker();
        intdatas();
        initlister();
        initevent();
    }


    private OptionsPickerView pvNoLinkOptions;

    /**
     * Fills min and max with "不限" followed by 1 to 100, so each list has 101 entries: index 0
     * means no limit and index n means n. For example, positions 0 and 5 give "不限至5". Both are
     * fields that are only appended to, so this must run once, as onCreate does.
     */
    private void initNoLinkOptionsPicker() {
        min.add("不限");
        max.add("不限");
        for (int i = 1; i < 101; i++) {
            min.add(i + "");
            max.add(i + "");
        }

        pvNoLinkOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {//返回的分别是三个级别的选中位置
                // Shows the pair as, for example, "3至10". The publish and save paths later split
                // this text on "至".
                people_s.setText(min.get(options1) + "至" + max.get(option2));
            }
        })
                .setLabels("至", "", "")
                .build();

        // Two unlinked wheels with a null third list, so any min can pair with any max.
        pvNoLinkOptions.setNPicker(min, max, null);//二级选择器
    }

    /**
     * Start date as yyyy-MM-dd, set by the start picker before the end picker opens; sent as the
     * start on publish.
     */
    String time;
    Calendar calendar;
    Calendar startDate;
    Calendar endDate;

    /**
     * Opened only from the start picker's callback, so the end date is always picked after the
     * start. On confirm it writes "start至end" into timee and keeps the end date in end_time for
     * the publish request.
     */
    private void endchoose() {
        TimePickerView pvEndTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                timee.setText(time + "至" + getTime(date));
                end_time = getTime(date);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}) //只显示年月日
                .setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 20)//最大支持的年份
                .setTitleText("结束日期")
                .setTitleSize(13)
                .setTitleBgColor(Color.parseColor("#ffffff"))
                .setSubmitColor(Color.parseColor("#f1a33b"))
                .setCancelColor(Color.parseColor("#f1a33b"))
                .build();

        // The wheels open on today's date.
        pvEndTime.setDate(Calendar.getInstance());
        pvEndTime.show();
    }

    private void initlister() {
        findViewById(R.id.people_v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvNoLinkOptions.show();
            }
        });


        // On confirm, hides the aa label, shows adrr filled with province plus city and opens the
        // keyboard on it, so the user types the street after the region.
        cityPopWindow = new MyCtityPopWindos2(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPopWindow.dismiss();
                adrr.setVisibility(View.VISIBLE);
                findViewById(R.id.aa).setVisibility(View.GONE);
                ViewUtil.showSoftInputFromWindow(SeedActionActivity.this, adrr);
                adrr.setText(cityPopWindow.getSelectedProvince() + cityPopWindow.getSelectedCity());
                ToastUtil.show("请继续填写详细地址");
                // Cursor goes to the end so typed text is appended after the region.
                adrr.setSelection(adrr.getText().toString().length());
            }
        });

        // Only in create mode is the address row tappable; in edit mode the address shown comes
        // from the intent and stays fixed.
        if (getIntent().getStringExtra("city") == null) {
            findViewById(R.id.aaaz).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityPopWindow.showAsDropDown(findViewById(R.id.textView), 1, 0);

                }
            });
        }

        findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text tells the modes apart: initview sets it to "保存" in edit mode.
                if (((TextView) findViewById(R.id.enter)).getText().equals("发布")) {
                    // Every field must differ from its placeholder text, and the cover must no
                    // longer be the default chooseimg drawable and must have been saved to a file.
                    // Otherwise nothing is uploaded.
                    if (!adrr.getText().toString().trim().isEmpty() && !timee.getText().toString().trim().equals("活动时间") && !people_s.getText().toString().trim().equals("入伙人数") && !money.getText().toString().trim().equals("预计经费") && !action_dtt.getText().toString().trim().equals("活动类型") && !seed_title.getText().toString().trim().isEmpty() && !contentText.getText().toString().trim().equals(sampleText) && iv_personal_icon.getDrawable().getCurrent().getConstantState() != getResources().getDrawable(R.mipmap.chooseimg).getConstantState() && title_img != null) {
                        // Starts the publish chain; the post itself is sent only after the cover
                        // upload answers in onNext.
                        initimg(title_img);
                    } else {
                        ToastUtil.show("请完成填写");
                    }
                } else {
                    // Requires people_s to contain "至", which holds after a picker choice or when
                    // the passed "people" extra has it; otherwise index 1 throws. Only the
                    // headcount, title, type and description text are set here, plus content_img
                    // if pictures were uploaded, and uid and mid from initview.
                    bianJiApi.setMin_number(people_s.getText().toString().split("至")[0]);
                    bianJiApi.setMax_number(people_s.getText().toString().split("至")[1]);
                    bianJiApi.setTitle(seed_title.getText().toString());
                    bianJiApi.setType(action_dtt.getText().toString());
                    bianJiApi.setContent(contentText.getText().toString());
                    // The reply reaches the bianJiApi branch of onNext, which closes the screen.
                    manager.doHttpDeal(bianJiApi);
                }

            }
        });

        // Both the grid and the description text open SeedFactionActivity. Its result comes back
        // as a PicEvent through RxBus, not through onActivityResult.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent_face = new Intent(SeedActionActivity.this, SeedFactionActivity.class);
                intent_face.putStringArrayListExtra("picc", arr);
                intent_face.putExtra("ed", "" + contentText.getText().toString());
                startActivity(intent_face);
            }
        });

        findViewById(R.id.aaaaaaaa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte = new Intent(SeedActionActivity.this, SeedFactionActivity.class);
                inte.putStringArrayListExtra("picc", arr);
                inte.putExtra("ed", "" + contentText.getText().toString());
                startActivity(inte);
            }
        });


        // Tapping the cover opens the gallery-or-camera choice, which leads on to cropping.
        iv_personal_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosePicDialog();
            }
        });
        // Set here, before any date picker can be opened, because both pickers read the current
        // year from calendar.
        calendar = Calendar.getInstance();
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The start picker exists only in create mode; picking a start date opens the end picker
        // at once.
        if (getIntent().getStringExtra("city") == null) {
            findViewById(R.id.action_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    TimePickerView pvTime = new TimePickerView.Builder(SeedActionActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            time = getTime(date);
                            endchoose();
                        }
                    }).setType(new boolean[]{true, true, true, false, false, false}) //只显示年月日
                            .setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 5)//最大支持的年份
                            .setTitleText("出发日期")
                            .setTitleSize(13)
                            .setTitleBgColor(Color.parseColor("#ffffff"))
                            .setSubmitColor(Color.parseColor("#f1a33b"))
                            .setCancelColor(Color.parseColor("#f1a33b"))
                            .build();

                    pvTime.setDate(Calendar.getInstance());
                    pvTime.show();
                }
            });
        }


    }

    private List<String> min = new ArrayList<>();
    private List<String> max = new ArrayList<>();
    private List<String> nil = new ArrayList<>();

    private void intdatas() {

    }

    private MyCtityPopWindos2 cityPopWindow;

    /**
     * Binds the views and shows the stored user name and avatar; in edit mode it also prefills
     * every field from the intent extras.
     */
    private void initview() {
        seed_name = (TextView) findViewById(R.id.seed_name);
        gridView = (MGridview) findViewById(R.id.gv);
        action_dtt = (TextView) findViewById(R.id.action_dtt);
        timee = (TextView) findViewById(R.id.timee);
        people_s = (TextView) findViewById(R.id.people_s);
        money = (EditText) findViewById(R.id.money);

        iv_personal_icon = (ImageView) findViewById(R.id.img);
        adrr = (EditText) findViewById(R.id.adrr);
        contentText = (TextView) findViewById(R.id.aaaaaaaa);
        seed_title = (EditText) findViewById(R.id.seed_title);
        imageView2 = (ImageView) findViewById(R.id.imageView2);


        seed_name.setText(SPUtil.getDefault(this).find("name"));
        // Loads the stored avatar url as a bitmap and shows it rounded; the tttttt image stands in
        // while it loads or if loading fails.
        Glide.with(SeedActionActivity.this).load(SPUtil.getDefault(SeedActionActivity.this).find("pic")).asBitmap().placeholder(R.mipmap.tttttt).error(R.mipmap.tttttt).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView2.setImageBitmap(Utils.toRoundBitmap(resource));
            }
        });

        // A non-null "city" extra is the edit-mode switch; the same check in initlister disables
        // the address and time pickers.
        if (getIntent().getStringExtra("city") != null) {
            ((TextView) findViewById(R.id.enter)).setText("保存");
            ((TextView) findViewById(R.id.aa)).setText(getIntent().getStringExtra("city"));
            timee.setText(getIntent().getStringExtra("time"));
            people_s.setText(getIntent().getStringExtra("people"));
            money.setText(getIntent().getStringExtra("money"));
            action_dtt.setText(getIntent().getStringExtra("lei"));
            seed_title.setText(getIntent().getStringExtra("title"));
            // The cover is shown from a url here, so title_img stays null, but the Save path does
            // not look at it.
            Glide.with(this).load(getIntent().getStringExtra("pic")).into(iv_personal_icon);
            contentText.setText(getIntent().getStringExtra("c"));

            // arr is not filled from picarr, so SeedFactionActivity opens with no paths until a
            // new PicEvent arrives.
            gpadapter = new GpicAdapter(this, getIntent().getStringArrayListExtra("picarr"), 4);
            gridView.setAdapter(gpadapter);

            // Edit requests identify the user by the stored id and the post by the mid extra.
            bianJiApi.setUid(SPUtil.getDefault(this).find("id"));
            bianJiApi.setMid(getIntent().getStringExtra("mid"));

        }


    }

    /**
     * On ACTION_DOWN, hides the keyboard when the touch falls outside the focused EditText, then
     * dispatches as usual. Other actions go to the window first and then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. The edges count as outside. Example: a field at (0, 200) sized 300 by 50; a touch at
     * y = 260 is past bottom 250, so the result is true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops later PicEvents from touching this activity's views after it is
        // destroyed.
        if (picSubscription != null && !picSubscription.isUnsubscribed()) {
            picSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Each PicEvent replaces arr, rebuilds the grid and sets the description text, then uploads
     * every picture right away. imgpath is cleared first because the upload reply appends to it;
     * without the reset, urls from earlier selections would pile up.
     */
    private void initevent() {
        picSubscription = RxBus.getInstance().toObserverable(PicEvent.class)
                .subscribe(new Action1<PicEvent>() {
                    @Override
                    public void call(PicEvent picEvent) {
                        arr = picEvent.getArrayList();
                        gpadapter = new GpicAdapter(SeedActionActivity.this, picEvent.getArrayList());
                        gridView.setAdapter(gpadapter);
                        contentText.setText("" + picEvent.getText());
                        imgpath = "";
                        imageIndex = 0;
                        upmoreimg(arr);
                    }
                });
    }

    /**
     * Lets the user pick a cover from the gallery or take one with the camera; both results go on
     * to cropping.
     */
    protected void showChoosePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置头像");
        String[] items = {"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case CHOOSE_PICTURE: // 选择本地照片
                        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        openAlbumIntent.setType("image/*");
                        startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                        break;
                    case TAKE_PICTURE: // 拍照
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera always writes to image.jpg at the root of external storage,
                        // so each photo replaces the last one.
                        tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
                        // 将拍照所得的相片保存到SD卡根目录
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the cover stays as it was.
        if (resultCode == RESULT_OK) { // 如果返回码是可以用的
            switch (requestCode) {
                case TAKE_PICTURE:
                    startPhotoZoom(tempUri); // 开始对图片进行裁剪处理
                    break;
                case CHOOSE_PICTURE:
                    // A gallery pick returns its uri in the result intent.
                    startPhotoZoom(data.getData()); // 开始对图片进行裁剪处理
                    break;
                case CROP_SMALL_PICTURE:
                    if (data != null) {
                        setImageToView(data); // 让刚才选择裁剪得到的图片显示在界面上
                    }
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    protected void startPhotoZoom(Uri uri) {
        // A null uri is only logged; the crop request is still sent.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        tempUri = uri;

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 2);
        // Asks for a 2:1 crop box.
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        // Output size 200 by 150 pixels.
        intent.putExtra("outputY", 150);
        // The cropper puts the bitmap in the "data" extra, which setImageToView reads.
        intent.putExtra("return-data", true);

        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    protected void setImageToView(Intent picdata) {
        // Shows the cropped bitmap and saves it to a file, whose path is what publishing uploads.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // 取出裁剪后的图片做显示
            Bitmap photo = extras.getParcelable("data");
            iv_personal_icon.setImageBitmap(photo);
            iv_personal_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            savePic(photo);
        }
    }

    /**
     * Saves under the external storage root, named by the current milliseconds. title_img changes
     * only when a path comes back, so a failed save keeps the old path or null, and null blocks
     * publishing.
     */
    private void savePic(Bitmap bitmap) {
        // 保存到本地，发布时再上传
        String imagePath = Utils.savePhoto(bitmap, Environment.getExternalStorageDirectory()
                .getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", imagePath + "");
        if (imagePath != null) {
            title_img = imagePath;
        }
    }

    /**
     * Local file path of the cropped cover; null until a crop is saved.
     */
    String title_img;

    /**
     * Formats as yyyy-MM-dd; the third of March 2024 becomes "2024-03-03".
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Sends one multipart request with the text field type=2 and the file under "headImg"; the
     * progress callback does nothing.
     */
    private void initimg(String pathname) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(toPartOfText("type", "2"));//name为服务器要你填充的字段
        File file = new File(pathname);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("headImg", file.getName(), new ProgressRequestBody(requestBody, new UploadProgressListener() {
            @Override
            public void onProgress(long currentBytesCount, long totalBytesCount) {
            }
        }));
        parts.add(part);
        uplaodApi.setParts(parts);
        manager.doHttpDeal(uplaodApi);// 发送请求
    }

    /**
     * Adds one "image[]" part per path, in list order, after the type field; an empty list sends
     * only the type field.
     */
    private void upmoreimg(List<String> pathname) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(toPartOfText("type", "2"));//name为服务器要你填充的字段
        for (int i = 0; pathname.size() > i; i++) {
            File file = new File(pathname.get(i));
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("image[]", file.getName(), new ProgressRequestBody(requestBody, new UploadProgressListener() {
                @Override
                public void onProgress(long currentBytesCount, long totalBytesCount) {
                }
            }));
            parts.add(part);
        }
        imgApi.setParts(parts);
        manager.doHttpDeal(imgApi);// 发送请求
    }

    /**
     * Builds a plain form field with no file name.
     */
    private MultipartBody.Part toPartOfText(String keyStr, String value) {

        return MultipartBody.Part.createFormData(keyStr, value);
    }

    /**
     * End date from endchoose; sent as the end on publish.
     */
    String end_time;
    /**
     * Comma-joined urls of the uploaded description pictures.
     */
    String imgpath = "";
    int imageIndex = 0;

    @Override
    public void onNext(Observable observable) {

    }

    /**
     * Routes each response by the method name of the API that made it. A cover upload reply
     * triggers the post request, and a post or edit reply closes the screen.
     */
    @Override
    public void onNext(String result, String mothead) {
        if (mothead.equals(postEntity.getMethod())) {
            Log.e("------", result);
            // Cleared so leftover urls do not carry into a later post.
            imgpath = "";
            onBackPressed();
        } else if (mothead.equals(uplaodApi.getMethod())) {
            try {
                // The url of the uploaded cover, found under data.url, becomes the post's
                // title_img.
                JSONObject obj = new JSONObject(result).getJSONObject("data");
                postEntity.setId(SPUtil.getDefault(this).find("id"));
                postEntity.setAddr(adrr.getText().toString().trim());
                // Same rule as the Save path: people_s must contain "至", or index 1 throws.
                postEntity.setMin_num(people_s.getText().toString().trim().split("至")[0]);
                postEntity.setMax_num(people_s.getText().toString().trim().split("至")[1]);
                postEntity.setMoney(money.getText().toString().trim());
                postEntity.setTitle(seed_title.getText().toString().trim());
                postEntity.setStart(time);
                postEntity.setEnd(end_time);
                postEntity.setType(action_dtt.getText().toString().trim());
                postEntity.setTitle_img(obj.getString("url"));
                postEntity.setContent(contentText.getText().toString().trim());
                // Only set when pictures were chosen. If the imgApi reply has not yet arrived,
                // imgpath is still empty here.
                if (arr.size() > 0) {
                    postEntity.setContent_img(imgpath);
                }
                manager.doHttpDeal(postEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mothead.equals(imgApi.getMethod())) {
            try {
                // Joins the returned urls with commas and no comma after the last; urls a, b and c
                // give "a,b,c". The result is set on bianJiApi for Save, while publishing reads
                // imgpath later.
                JSONArray obj = new JSONObject(result).getJSONArray("data");
                for (int i = 0; i < obj.length(); i++) {
                    if (i == obj.length() - 1) {
                        imgpath += obj.getJSONObject(i).getString("url");
                    } else {
                        imgpath += obj.getJSONObject(i).getString("url") + ",";
                    }
                }
                bianJiApi.setContent_img(imgpath);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (bianJiApi.getMethod().equals(mothead)) {
            onBackPressed();
        }
    }

    @Override
    public void onError(ApiException e) {

    }
}
