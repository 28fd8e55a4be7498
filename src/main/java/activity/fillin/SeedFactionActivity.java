/*
 * Edits an image set of up to six pictures, shown in a four-column grid, together with a line of
 * text. The starting images and text come from the "picc" and "ed" intent extras. Tapping the
 * grid's add cell opens the Pickture picker, and its result comes back through onActivityResult,
 * which replaces selectedList and rebinds the grid. Saving posts the current list and text as a
 * PicEvent, hides the keyboard and closes the screen.
 */
package activity.fillin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.dantetian.worldgo.R;

import component.NEActivity;

import event.PicEvent;

import java.util.ArrayList;

import me.stefan.pickturelib.Pickture;
import me.stefan.pickturelib.interf.OperateListenerAdapter;
import me.stefan.pickturelib.widget.PickRecyclerView;

import util.RxBus;
import util.ViewUtil;

public class SeedFactionActivity extends NEActivity {

    private final String TAG = "PICKTURE";

    private PickRecyclerView mPickRecyclerView;

    private Pickture mPickture;

    private ArrayList<String> selectedList = new ArrayList<>();
    private EditText edt;

    private Context mContext = this;

    private final int COLUMN = 4; //列数
    private final int MAX = 6;    //最大选择个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seed_pic);
        edt = (EditText) findViewById(R.id.edt);
        mPickRecyclerView = (PickRecyclerView) findViewById(R.id.__prv);
        // A missing or empty "picc" list keeps the empty list created with the field.
        if (getIntent().getStringArrayListExtra("picc") != null && getIntent().getStringArrayListExtra("picc").size() != 0) {
            selectedList = getIntent().getStringArrayListExtra("picc");
        }
        if (getIntent().getStringExtra("ed") != null) {
            edt.setText("" + getIntent().getStringExtra("ed"));
        }
        mPickture = Pickture.with(this).column(COLUMN).max(MAX).hasCamera(true).selected(selectedList)
                .selimg(selectedList);
        mPickture.showOn(mPickRecyclerView);

        mPickRecyclerView.setOnOperateListener(new OperateListenerAdapter() {
            @Override
            public void onClickAdd() {
                // Passing the current list makes the picker open with those images already marked.
                mPickture.selected(selectedList)
                        .create();
            }

        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries the list object as it is at this moment, plus the raw,
                // untrimmed text.
                RxBus.getInstance().post(new PicEvent(selectedList, edt.getText().toString()));
                ViewUtil.hideSoftInput(SeedFactionActivity.this);
                onBackPressed();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the selection, so a cancelled picker keeps the earlier list. The
        // request code is not checked.
        if (resultCode == RESULT_OK) {
            selectedList = data.getStringArrayListExtra(Pickture.PARAM_PICKRESULT);
            mPickRecyclerView.bind(selectedList);
        }

    }
}
