package activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.dantetian.worldgo.R;

import component.NEActivity;

import config.Config;

/**
 * 大图查看: "pic" 为图片地址, 点击关闭.
 */
public class ImgA extends NEActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imga);
        String pic = getIntent().getStringExtra("pic");
        // 活动详情传的是服务器原样的 url, 相对路径时补上服务器前缀
        if (pic != null && !pic.startsWith("http")) {
            pic = Config.inpatch + pic;
        }
        ImageView img = (ImageView) findViewById(R.id.img);
        Glide.with(this).load(pic).into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
