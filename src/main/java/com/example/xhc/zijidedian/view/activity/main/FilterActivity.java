/*
 * Filter settings screen for distance, sex and age range. initData reads the four values from
 * SpUtil with defaults 50, 2, 18 and 60, shows them on a SeekBar, three sex rows and a two-thumb
 * RangeSeekBar, and keeps the fields in step as the user moves the controls. Nothing is stored
 * until the header's right icon is tapped, which writes all four values back and finishes with
 * RESULT_OK. The left icon finishes without saving.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.weight.seekbar.OnRangeChangedListener;
import com.example.xhc.zijidedian.view.weight.seekbar.RangeSeekBar;

/**
 * @describe: 筛选Activity
 **/

public class FilterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.range_seekbar)
    SeekBar mRangeSeekBar;

    @BindView(R.id.man_ll)
    LinearLayout mManLinearLayout;

    @BindView(R.id.woman_ll)
    LinearLayout mWomanLinearLayout;

    @BindView(R.id.limitless_ll)
    LinearLayout mLimitlessLinearLayout;

    @BindView(R.id.iv_man)
    ImageView mManImage;

    @BindView(R.id.iv_woman)
    ImageView mWomanImage;

    @BindView(R.id.iv_limitless)
    ImageView mLimitlessImage;

    @BindView(R.id.tv_man)
    TextView mManTexView;

    @BindView(R.id.tv_woman)
    TextView mWomanTexView;

    @BindView(R.id.tv_limitless)
    TextView mLimitlessTexView;

    @BindView(R.id.tv_range)
    TextView mRangeTextView;

    @BindView(R.id.min_age)
    TextView mMinAgeTextView;

    @BindView(R.id.max_age)
    TextView mMaxAgeTextView;

    @BindView(R.id.age_seekbar)
    RangeSeekBar mAgeSeeBar;

    private Logger logger = Logger.getLogger("FilterActivity");

    //距离
    private int distance;
    //性别
    private int sex;
    //最大年龄
    private int maxAge;
    //最小年龄
    private int minAge;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initData() {
        initStatusBar();
        initHeader(true, true, R.mipmap.ic_across, R.mipmap.ic_buttocks,
                R.string.display_text, this);
        //获得当前过滤用户的距离，最大年龄和最小年龄
        distance = (int) SpUtil.get(this,"filter_distance",50);
        // The (int) casts need SpUtil to return a boxed Integer; a value of another type under
        // these keys would throw ClassCastException. For sex, 0 means woman, 1 man and 2 no limit.
        sex = (int) SpUtil.get(this,"filter_sex",2);
        minAge = (int) SpUtil.get(this,"filter_min_age",18);
        maxAge = (int) SpUtil.get(this,"filter_max_age",60);

        // The progress is set before the listener is attached, so loading the saved value does not
        // run the listener.
        mRangeSeekBar.setProgress(distance);
        //设置TextView显示距离范围
        mRangeTextView.setText(String.format(getString(R.string.kilometre_text),""+mRangeSeekBar.getProgress()));
        mRangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only drags by the user change distance; programmatic progress changes leave it
                // as loaded.
                if (b){
                    distance = progress;
                    mRangeTextView.setText(String.format(getString(R.string.kilometre_text),""+progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mAgeSeeBar.setRange(minAge,maxAge);
        mMinAgeTextView.setText(""+minAge);
        mMaxAgeTextView.setText(""+maxAge);
        mAgeSeeBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Floats are truncated, so a thumb at 25.9 stores 25. Unlike the distance
                // listener, isFromUser is not checked, so any range change updates the ages.
                minAge=(int)min;
                maxAge=(int)max;
                mMinAgeTextView.setText(""+minAge);
                mMaxAgeTextView.setText(""+maxAge);
            }

            @Override
            public void onStartTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTouch(RangeSeekBar view, boolean isLeft) {
            }
        });

        //根据不同的性别标记不同的性别按钮
        if(sex==0){
            setWomanSelected();
        }else if(sex==1){
            setManSelected();
        }else{
            setLimitlessSelected();
        }

        mManLinearLayout.setOnClickListener(this);
        mWomanLinearLayout.setOnClickListener(this);
        mLimitlessLinearLayout.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

    }

    //将男性按钮设置为选中状态
    private void setManSelected(){
        // Each of the three setters recolours all three rows, so exactly one row looks selected
        // after any call.
        mManImage.setImageResource(R.mipmap.checked_filter_man);
        mManTexView.setTextColor(getResources().getColor(R.color.colorRed));

        mWomanImage.setImageResource(R.mipmap.default_filter_woman);
        mWomanTexView.setTextColor(getResources().getColor(R.color.colorFilterText));

        mLimitlessImage.setImageResource(R.mipmap.default_filter_limitless);
        mLimitlessTexView.setTextColor(getResources().getColor(R.color.colorFilterText));

    }
    //将女性按钮设置为选中状态
    private void setWomanSelected(){
        mManImage.setImageResource(R.mipmap.default_filter_man);
        mManTexView.setTextColor(getResources().getColor(R.color.colorFilterText));

        mWomanImage.setImageResource(R.mipmap.checked_filter_woman);
        mWomanTexView.setTextColor(getResources().getColor(R.color.colorRed));

        mLimitlessImage.setImageResource(R.mipmap.default_filter_limitless);
        mLimitlessTexView.setTextColor(getResources().getColor(R.color.colorFilterText));

    }
    //将不限性别按钮设置为选中状态
    private void setLimitlessSelected(){
        mManImage.setImageResource(R.mipmap.default_filter_man);
        mManTexView.setTextColor(getResources().getColor(R.color.colorFilterText));

        mWomanImage.setImageResource(R.mipmap.default_filter_woman);
        mWomanTexView.setTextColor(getResources().getColor(R.color.colorFilterText));

        mLimitlessImage.setImageResource(R.mipmap.checked_filter_limitless);
        mLimitlessTexView.setTextColor(getResources().getColor(R.color.colorRed));

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_left_icon:
                finish();
                break;
            case R.id.head_right_icon:
                //对这4个属性进行持久化
                SpUtil.put(this,"filter_distance",distance);
                SpUtil.put(this,"filter_min_age",minAge);
                SpUtil.put(this,"filter_max_age",maxAge);
                SpUtil.put(this,"filter_sex",sex);
                // RESULT_OK lets the caller tell a save apart from leaving by the left icon, which
                // finishes with the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.man_ll:
                // Tapping a row only changes the field and the highlight; it is stored only when
                // the right icon is tapped.
                sex=1;
                setManSelected();
                break;
            case R.id.woman_ll:
                sex=0;
                setWomanSelected();
                break;
            case R.id.limitless_ll:
                sex=2;
                setLimitlessSelected();
                break;
            default:
                break;
        }
    }
}
