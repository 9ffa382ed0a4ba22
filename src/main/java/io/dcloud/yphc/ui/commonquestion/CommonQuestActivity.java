/*
 * Shows a list of frequently asked questions fetched from the server. onCreate binds the views,
 * styles the status bar, wires the back button and attaches an adapter, then starts the request.
 * The adapter gets data only in the success callback, which also keeps the same list in a field.
 * Each row renders its question and answer as HTML, and that field decides which row is last so
 * its separator can be hidden.
 */
package io.dcloud.yphc.ui.commonquestion;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.MyCommonAdapter;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.response.CommQuestionResponse;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;

import java.util.List;

public class CommonQuestActivity extends BaseActivity {

    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.lvQuestion)
    ListView lvQuestion;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    LinearLayout ll_left;
    MyCommonAdapter adapter;
    List<CommQuestionResponse.DataBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_common_question);
        // Fills llLeft, lvQuestion and rlTop, which the status bar call and initadapter below
        // read, so this must come first.
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop, CommonQuestActivity.this);
        StatusBarUtils.StatusBarLightMode(CommonQuestActivity.this);
        getWindow().setBackgroundDrawable(null);
        setListener();
        initadapter();
        // Runs after initadapter because the response callback calls adapter.setData.
        loadQuestion();

    }

    private void setListener() {
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initadapter() {
        adapter = new MyCommonAdapter<CommQuestionResponse.DataBean>(BaseApplication.getInstance(), R.layout.item_question) {

            @Override
            public void setItemView(MyCommonAdapter.MyViewHolder viewHolder, CommQuestionResponse.DataBean item, int position) {
                processItemView(viewHolder, item, position);
            }
        };
        lvQuestion.setAdapter(adapter);
    }

    /**
     * Fills one row; it is reached through the adapter's setItemView for each position shown.
     */
    private void processItemView(MyCommonAdapter.MyViewHolder helper, CommQuestionResponse.DataBean item, int position) {
        TextView tvQuestion = helper.getView(R.id.tvQuestion);
        TextView tvAnswer = helper.getView(R.id.tvAnswer);
        View linesep = helper.getView(R.id.linesep);
        CharSequence questioncharSequence;
        // Android N and later take a flags argument for fromHtml, while older releases only offer
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            questioncharSequence = Html.fromHtml(item.getQuestion(), Html.FROM_HTML_MODE_LEGACY);
        } else {
            questioncharSequence = Html.fromHtml(item.getQuestion());
        }
        CharSequence answercharSequence;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The regex matches a literal backslash-r backslash-t sequence in the text, not real
            // control characters, so an answer like a\r\tb becomes a<br />b and shows a line
            // break.
            answercharSequence = Html.fromHtml(item.getAnswer().replaceAll("\\\\r\\\\t", "<br />"), Html.FROM_HTML_MODE_LEGACY);
        } else {
            answercharSequence = Html.fromHtml(item.getAnswer().replaceAll("\\\\r\\\\t", "<br />"));
        }
        // Hides the divider under the final row: with five questions, position 4 gets GONE and
        // positions 0 to 3 get VISIBLE. Both branches set it because a ListView row view can later
        // show another position.
        if (position == list.size() - 1) {
            linesep.setVisibility(View.GONE);
        } else {
            linesep.setVisibility(View.VISIBLE);
        }
        tvQuestion.setText(questioncharSequence);
        tvAnswer.setText(answercharSequence);
    }

    private void loadQuestion() {
        showWithNoTexttDialog();
        HttpManager.loadformGet(WebApi.faqs, this, null, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialog();
                CommQuestionResponse response = JSON.parseObject(json, CommQuestionResponse.class);
                // An errcode of "0" marks success; any other value shows the server's errmsg as a
                // toast and leaves the adapter without data.
                if (response.getErrcode().equals("0")) {
                    list = response.getData();
                    adapter.setData(list);
                } else {
                    ToastUtil.showToastSafe(response.getErrmsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialog();
            }
        });

    }
}
