/*
 * Shows a feedback form where the user types a suggestion, attaches pictures chosen through a
 * picture component, and sends both to the server, with a list of common questions loaded from the
 * server and a tappable service-number note. On submit, the chosen media are split by id into
 * local paths and paths sent as they are. Local files need a token fetched through BCenter and
 * then an upload whose results fill uploadedUrls until its size matches the selection; only then
 * is SuggestApi called with the comma-joined URLs. selectedMedia, newPaths and uploadedUrls are
 * shared across these asynchronous callbacks, and loadingDialog, shown before any request, is
 * dismissed by the failure callbacks and after the final submit.
 */
package com.galmelix.iot.component.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component.community.model.component.UploadProgressBean;
import com.galmelix.iot.component.community.model.component.UploadResultBean;
import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.adapter.CommonQuestionHolder;
import com.galmelix.iot.component.mine.adapter.UserFeedBackPicAdapter;
import com.galmelix.iot.component.mine.base.MineBaseActivity;
import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.http.api.CommonQuestionApi;
import com.galmelix.iot.component.mine.http.api.SuggestApi;
import com.galmelix.iot.component.mine.model.response.CommonQuestionBean;
import com.galmelix.iot.hrc.library.utils.NetUtil;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.MineHttpCallback;
import unnamed.MineHttpClient;
import unnamed.LoadingDialog;
import unnamed.TagLogger;
import unnamed.ToastUtil2;
import unnamed.AgreementUrls;

/**
 * Registered under the page name SuggestActivity, and acts as the click listener for both the back
 * icon and the post button, which onClick tells apart by view id.
 */
@Page("SuggestActivity")
public class SuggestActivity extends MineBaseActivity implements View.OnClickListener {
    public static final int MAX_CONTENT_LENGTH = 200;
    //  输入的反馈建议内容
    public EditText suggestEditText;
    //  提交按钮
    public TextView postButton;
    //  显示输入的数字
    public TextView inputCountView;
    //  图片列表
    public RecyclerView picRecyclerView;
    //  所有的常见问题列表
    public RecyclerView questionRecyclerView;
    public UserFeedBackPicAdapter picAdapter;
    /**
     * Created anew on each submit in onClick, before any request starts, so every later callback
     * that dismisses it can rely on it being set.
     */
    public LoadingDialog loadingDialog;
    //  用户输入的建议内容
    public String suggestContent;
    //  用户选择好的媒体信息内容
    public List<MemoryMediaInfoBean> selectedMedia = new ArrayList<>();
    //  用户选择的媒体资源中不在云端的
    public List<String> newPaths;
    //  用户已经上传过的媒体信息内容
    public List<String> uploadedUrls = new ArrayList<>();
    //  来源页面
    public String pageFrom;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.component_mine_activity_suggest;
    }

    @Override
    public void initView() {
        View mVStatusBar = findViewById(R.id.v_status_bar);
        setStatusViewColor(mVStatusBar, R.color.component_mine_white);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        suggestEditText = findViewById(R.id.et_suggest);
        postButton = findViewById(R.id.btn_post);

        inputCountView = findViewById(R.id.tv_input_num);

        postButton.setOnClickListener(this);
        //  默认不可点击
        postButton.setEnabled(false);

        TextView tvServiceNote = findViewById(R.id.tv_service_note);
        picRecyclerView = findViewById(R.id.rc_feed_back_item);
        questionRecyclerView = findViewById(R.id.rc_normal_issue);

        // setupServiceNote needs the note text to already contain the literal it searches for,
        // because its span start comes from indexOf on that text.
        setupServiceNote(tvServiceNote);
        Intent intent = getIntent();
        // pageFrom is read once here and only checked after a successful submit, to decide whether
        // to post the close-account message.
        pageFrom = intent.getStringExtra("page_from");
        setupPicList();
        // The question list gets its layout manager and adapter only when this request succeeds;
        // failure and error just defer to the base callback, so the list then stays empty.
        requestCommonQuestions();
    }

    //  从网络加载所有的常见问题
    private void requestCommonQuestions() {
        CommonQuestionApi api = new CommonQuestionApi();
        MineHttpClient.getInstance().doHttpRequest(api, new MineHttpCallback<MineHttpResult<List<CommonQuestionBean>>>() {
            @Override
            public void onSuccess(MineHttpResult<List<CommonQuestionBean>> o, String s) {
                // The data list is passed straight to setupQuestionList, which both fills the
                // adapter with it and indexes into it on item clicks.
                super.onSuccess(o, s);

                // 获取数据
                List<CommonQuestionBean> questionBeanList = o.getData();
                //  初始化列表
                setupQuestionList(questionBeanList);
            }

            @Override
            public void onFailed(MineHttpResult<List<CommonQuestionBean>> o, String s) {
                super.onFailed(o, s);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    //  使用列表处理用户点击的常问问题
    private void setupQuestionList(List<CommonQuestionBean> questionBeanList) {
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));
        questionRecyclerView.setHasFixedSize(true);
        RecyclerArrayAdapter<CommonQuestionBean> arrayAdapter = new RecyclerArrayAdapter<CommonQuestionBean>(getApplicationContext()) {
            @Override
            public BaseViewHolder<CommonQuestionBean> OnCreateViewHolder(ViewGroup viewGroup, int i) {
                return new CommonQuestionHolder(viewGroup);
            }
        };
        arrayAdapter.addAll(questionBeanList);
        questionRecyclerView.setAdapter(arrayAdapter);

        //  单击事件监听，跳转到浏览器页面上
        arrayAdapter.setOnItemClickListener(i -> {
            // i is the adapter position, and since the adapter was filled from questionBeanList in
            // the same order, the same index picks the url and title for the web page; with no
            // network only a toast is shown.
            if (NetUtil.isNetworkAvailable(this)) {
                BCenter.obtainBuilder("LoginComponent")
                        .setActionType(ActionType.PAGE)
                        .setActionName("WebViewActivity")
                        .addParam("url", questionBeanList.get(i).getUrl())
                        .addParam("title", questionBeanList.get(i).getTitle())
                        .setContext(this)
                        .build().post();
            } else {
                ToastUtil2.show(getString(R.string.component_mine_message_network_error_note));

            }
        });
    }

    //  处理服务电话的点击拨号
    private void setupServiceNote(TextView tvServiceNote) {
        // indexOf gives -1 if the literal is missing, and setSpan needs a non-negative start, so
        // the layout text must contain it.
        int startIndex = tvServiceNote.getText().toString().indexOf("400 000 0000");
        SpannableString spannableString = new SpannableString(tvServiceNote.getText());
        // The span runs from the literal to the end of the text; for "Call 400 000 0000" it covers
        // 5 to 17. Tapping dials the number from string resources, not the shown characters.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                dialPhone(getString(R.string.component_mine_service_phone));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //  去掉超链接的下划线
                ds.setUnderlineText(false);
            }
        }, startIndex, tvServiceNote.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same range gets the link color, so the colored part and the tappable part always
        // match.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#506cf4")), startIndex, tvServiceNote.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvServiceNote.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
        tvServiceNote.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //  处理添加图片的逻辑
    private void setupPicList() {
        picRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                RecyclerView.HORIZONTAL, false));
        picRecyclerView.setHasFixedSize(true);
        // picActionListener is a field set at declaration, so it is already non-null when the
        // adapter is built here.
        picAdapter = new UserFeedBackPicAdapter(getApplicationContext(), picActionListener);
        picRecyclerView.setAdapter(picAdapter);
    }

    //  将selectedMedia列表序列化为json格式并返回
    public String getSelectedMediaJson() {
        // An empty selection yields "" rather than "[]", so the picker gets an empty string when
        // nothing is chosen yet.
        if (selectedMedia.size() == 0) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(selectedMedia);
    }

    @Override
    public void initData() {
        suggestEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true for IME_NULL consumes the action after hiding the keyboard; any other
            // action returns false and keeps its default handling.
            if (actionId == EditorInfo.IME_NULL) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                return true;
            }

            return false;
        });

        suggestEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count shows the trimmed length, so "  hi " shows 2 and whitespace-only input
                // shows 0 and keeps post disabled, matching the isEmpty check in onClick.
                String text = s.toString().trim();
                final int index = text.length();

                inputCountView.setText(MessageFormat.format("{0}", index));

                if (index == 0) {
                    postButton.setEnabled(false);
                } else {
                    postButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_post) {
            //  上传用户的反馈建议
            suggestContent = suggestEditText.getText().toString().trim();
            if (TextUtils.isEmpty(suggestContent)) {
                Toast.makeText(this, getString(R.string.component_mine_suggest_not_allow_null), Toast.LENGTH_SHORT).show();
            } else {
                //  检查网络连接状态
                if (!NetUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil2.show(getString(R.string.component_mine_message_network_error_note));
                    return;
                }
                // A fresh newPaths and a cleared uploadedUrls make each submit start from zero,
                // since handleUploadResult compares uploadedUrls' size with the selection size.
                newPaths = new ArrayList<>();
                uploadedUrls.clear();
                //  统计出用户选择好的媒体信息，检查其中未上传到云端服务器的数据，并检查已上传的数据的id
                for (int i = 0; i < selectedMedia.size(); ++i) {
                    // Entries with id -1 go to the upload list; every other entry's path goes into
                    // uploadedUrls as is. For ids -1, 7, -1 that gives two paths to upload and one
                    // URL already counted.
                    if (selectedMedia.get(i).getId() == -1) {
                        newPaths.add(selectedMedia.get(i).getPath());
                    } else {
                        uploadedUrls.add(selectedMedia.get(i).getPath());
                    }
                }

                //  显示正在加载的进度条
                loadingDialog = LoadingDialog.show(this,
                        getString(R.string.component_mine_loading), true);
                //  先向后台获取ali token信息，之后才能上传文件
                if (selectedMedia.size() == 0) {
                    submitSuggest(suggestContent, "");
                } else if (newPaths.size() > 0) {
                    fetchAliTokenAndUpload(newPaths);
                } else {
                    submitSuggest(suggestContent, joinPaths(uploadedUrls));
                }
            }
        }
    }

    // 获取ali token后使用UploadFileService上传文件到阿里云
    private void fetchAliTokenAndUpload(List<String> paths) {
        // The token comes from a LoginComponent service; an error or an empty token both close the
        // dialog and show the network toast, so no upload is tried without a token.
        BCenter
                .obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(this)
                .setServiceApi("getAliToken")
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getLogger07().error(s);
                        loadingDialog.dismiss();
                        ToastUtil2.show(getString(R.string.component_mine_message_network_error_note));
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {

                        String aliToken = centerResult.getServiceData();
                        if (!TextUtils.isEmpty(aliToken)) {
                            uploadFiles(aliToken, paths);
                        } else {
                            loadingDialog.dismiss();
                            ToastUtil2.show(getString(R.string.component_mine_message_network_error_note));
                        }
                    }
                })
                .keepAlive()
                .build().post();
    }

    // 使用组件化的UploadFileService接口上传文件
    private void uploadFiles(String aliToken, List<String> path) {
        // Sends the local paths, the user id, the token as key and the upload type to the
        // CloudFileComponent upload service; each result goes to handleUploadResult.
        BCenter.obtainBuilder("CloudFileComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("UploadFileService")
                .setServiceApi("normalUploadFiles")
                .addParam("files", path)
                .addParam("user", AgreementUrls.userId)
                .addParam("key", aliToken)
                .addParam("uploadType", "community")
                .setContext(this)
                .keepAlive()
                .setCallback(new Callback() {
                    @Override
                    public void onError(String message) {
                        loadingDialog.dismiss();
                        ToastUtil2.show(getString(R.string.component_mine_message_network_error_note));
                    }

                    @Override
                    public void onResult(CenterResult result) {
                        Log.e("SuggestActivity", "result ==" + result.getServiceData());
                        handleUploadResult(result);
                    }
                }).build().post();
    }

    //  处理上传结果，收集上传后的图片地址
    private void handleUploadResult(CenterResult result) {
        String resultString = result.getServiceData();
        // An empty payload is ignored: nothing is added to uploadedUrls and no submit or dismiss
        // happens from this call.
        if (TextUtils.isEmpty(resultString)) {
            return;
        }
        UploadResultBean bean;
        Gson gson = new Gson();
        bean = gson.fromJson(resultString, UploadResultBean.class);
        // Only results that carry a progress object add a URL, so the total reaches the selection
        // size only once every new file has reported one.
        if (bean.progress != null) {
            UploadProgressBean progressBean = bean.progress;
            //  保存在云端的图片地址
            uploadedUrls.add(progressBean.getUrl());
            //  如果云端收集到了上传的全部结果，则进行网络请求，将所有的地址拼接起来
            if (uploadedUrls.size() == selectedMedia.size()) {
                // Continuing the ids -1, 7, -1 example, uploadedUrls starts at 1 and reaches 3
                // after two progress results, which equals the 3 selected items and triggers the
                // submit.
                submitSuggest(suggestContent, joinPaths(uploadedUrls));
            }
        }
    }

    //  将列表字符串按照,拼接起来
    private String joinPaths(List<String> list) {
        // Joins with commas and no trailing comma, so ["a", "b", "c"] gives "a,b,c"; a null or
        // empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i));
                    sb.append(",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }

        return sb.toString();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call itself.
     */
    public void dialPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    //  处理用户选择图片的不同行为
    public UserFeedBackPicAdapter.OnPicActionListener picActionListener = new UserFeedBackPicAdapter.OnPicActionListener() {
        // Opens the picture picker with a limit of 3 and the current selection as JSON, so earlier
        // choices can be shown there.
        @Override
        public void onAddPicClick() {
            BCenter.obtainBuilder("PictureComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("PictureSelectionFolderActivity")
                    .addParam("maxNum", 3)
                    .addParam("isShowBottom", true)
                    .addParam("screenShotAtFirst", true)
                    .addParam("selected_data", getSelectedMediaJson())
                    .setContext(SuggestActivity.this)
                    .setCallback(new Callback() {
                        @Override
                        public void onError(String message) {

                        }

                        @Override
                        public void onResult(CenterResult result) {
                            // The returned JSON replaces selectedMedia entirely and is handed to
                            // the adapter; an empty result leaves the previous selection in place.
                            String pics = (String) result.getPValue("choice_data");
                            if (!TextUtils.isEmpty(pics)) {
                                Gson gson = new Gson();
                                selectedMedia = gson.fromJson(pics,
                                        new TypeToken<ArrayList<MemoryMediaInfoBean>>(){}.getType());
                                picAdapter.setPicList(selectedMedia);
                            }
                        }
                    }).build().post();
        }

        @Override
        public void onPicClick(int position) {
            //  删除用户选择的图片
            selectedMedia.remove(position);
            // The item is removed from selectedMedia by position and the adapter is told to redraw
            // the whole list.
            picAdapter.notifyDataSetChanged();
        }
    };

    private void submitSuggest(String content, String images) {
        // images is "" when nothing is attached, or the comma-joined URLs otherwise.
        SuggestApi suggestApi = new SuggestApi(content, images);
        MineHttpClient.getInstance().doHttpRequest(suggestApi, new MineHttpCallback<MineHttpResult<Object>>() {
            @Override
            public void onSuccess(MineHttpResult o, String s) {
                // Only when opened with page_from "closeAccount" does a success also post the
                // close-account message on the bus, before the server message is shown and the
                // page finishes.
                if("closeAccount".equals(pageFrom)) {
                    BRouterMessageBus.get("msg_close_account_page").post("msg_close_account_page");
                }
                Toast.makeText(SuggestActivity.this, o.getMsg(), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailed(MineHttpResult o, String s) {
                //  反馈失败
                Toast.makeText(SuggestActivity.this, o.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter() {
                //  取消加载框
                loadingDialog.dismiss();
            }
        });
    }
}
