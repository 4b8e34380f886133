/*
 * Screen for composing a community post: a three-column grid shows a title and content cell, up to
 * 20 picked images with an add cell, and a topic cell, kept in that order in one shared list. Taps
 * inside the grid arrive as message bus events that open the picture picker, delete an image or
 * open topic choice, and each handler edits the list and then refreshes the adapter. Publishing
 * runs as a chain: submitPublish sorts images into local paths and already uploaded urls,
 * uploadImages fetches a token, uploadFiles sends the paths, and parseUploadResult reports
 * progress and retries failures. buildPublishRequest and sendPublishRequest then post the article.
 * The loading dialog opened at the start is closed on a token error, an empty token, an upload
 * error, failures that stop shrinking, and before the publish request is sent.
 */
package com.galmelix.iot.component.community.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityBaseActivity;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.http.api.PublishApi;
import com.galmelix.iot.component.community.model.bus.PublishBusBean;
import com.galmelix.iot.component.community.model.component.MemoryMediaInfoBean;
import com.galmelix.iot.component.community.model.component.UploadProgressBean;
import com.galmelix.iot.component.community.model.component.UploadResultBean;
import com.galmelix.iot.component.community.model.page.PublishTitleAndContentModel;
import com.galmelix.iot.component.community.model.page.PublishTopicModel;
import com.galmelix.iot.component.community.model.request.PublishZoneImgBean;
import com.galmelix.iot.component.community.model.request.PublishZoneRequest;
import com.galmelix.iot.component.community.model.response.TopicModel;
import com.galmelix.iot.component.community.ui.adapter.PublishPageAdapter;
import com.galmelix.iot.component.community.ui.helper.DragCallBack;
import com.galmelix.iot.component.community.ui.helper.PublishImgInnerSpaceItemDecoration;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.CommonDialog;
import unnamed.CommunityHttpClient;
import unnamed.ImageLoaderManager;
import unnamed.LoginRedirectListener;
import unnamed.TagLogger;
import unnamed.ToastUtil2;
import unnamed.UserSession;

/**
 * 发布页面
 */
public class PublishActivity extends CommunityBaseActivity implements View.OnClickListener {
    public View statusView;
    public RecyclerView recyclerView;
    /**
     * Rows shown by the adapter, in order: title and content at index 0, then images and the add
     * cell, with the topic cell always last; the index arithmetic below relies on this order.
     */
    public List<ComponentCommunityBaseModel> items = new ArrayList<>();
    public PublishPageAdapter adapter;
    /**
     * Holds the chosen topics; it is always the last row, and its ids go into the publish request.
     */
    public PublishTopicModel topicModel = new PublishTopicModel();
    public static final int TOPIC_REQUEST_CODE = 100;//话题请求code
    public List<String> localPaths = new ArrayList<>();//待上传的本地图片地址
    /**
     * Parallel to uploadedUrls: the same index holds a local path and the url it was uploaded to.
     * Both grow over every retry round and are cleared at the start of submitPublish.
     */
    private final List<String> uploadedFiles = new ArrayList<>();
    private final List<String> uploadedUrls = new ArrayList<>();
    /**
     * Failed paths from the previous upload round, or null before any retry; a retry runs only
     * while this list keeps shrinking.
     */
    private List<String> lastFailedFiles;
    public PublishTitleAndContentModel titleAndContentModel = new PublishTitleAndContentModel();
    public CommonDialog loadingDialog2;//上传图片到阿里云 进度条
    /**
     * Kept from the dialog layout so that parseUploadResult can write upload progress into it.
     */
    public TextView progressText;

    /**
     * The topic is put under the key "topicModel", which setupRecyclerView reads back with
     * getSerializableExtra to preselect it.
     */
    public static void start(Context mContext, TopicModel conversationsBean) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, PublishActivity.class);
        mIntent.putExtra("topicModel", conversationsBean);
        mContext.startActivity(mIntent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_community_activity_publish);
        initViews();
        ActivityHelper.setTranslucentStatus(this);
        ActivityHelper.setStatusBarDarkFont(this);
        observeBusEvents();
    }

    private void initViews() {
        statusView = findViewById(R.id.statusView);
        // Sizes the spacer to the status bar height with width -1 (MATCH_PARENT), because the
        // translucent status bar set in onCreate lets content draw beneath it.
        ViewGroup.LayoutParams lp = statusView.getLayoutParams();
        lp.height = ActivityHelper.getStatusBarHeight(this);
        lp.width = -1;
        statusView.setLayoutParams(lp);

        recyclerView = findViewById(R.id.recyclerView);

        findViewById(R.id.backImg).setOnClickListener(this);
        findViewById(R.id.publisTv).setOnClickListener(this);

        setupRecyclerView();
    }

    // 设置RecyclerView
    private void setupRecyclerView() {
        // The drag helper gets the same items list that the adapter shows.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DragCallBack<>(2, PublishActivity.this, items));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        // Image and add cells take one of the three columns, and every other row takes the full
        // width. For example, title, 4 images, add cell and topic lay out as a full row, a row of
        // 3 images, then a row with 1 image and the add cell, then the topic row.
        GridLayoutManager.SpanSizeLookup spanSize = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = items.get(position);
                if (item instanceof PublishTitleAndContentModel) {
                    return 3;
                } else if (item instanceof MemoryMediaInfoBean) {
                    return 1;
                } else if (item instanceof PublishTopicModel) {
                    return 3;
                }
                return 3;
            }
        };
        mLayoutManager.setSpanSizeLookup(spanSize);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        PublishImgInnerSpaceItemDecoration spaceG = new PublishImgInnerSpaceItemDecoration(2);
        recyclerView.addItemDecoration(spaceG);
        adapter = new PublishPageAdapter(items, this);
        recyclerView.setAdapter(adapter);
        // The view type values 1 and 3, and 2 for images and the add cell, select the row layout;
        // resetAddButton removes rows by type 2, so only image and add cells may use it.
        titleAndContentModel.setViewType(1);
        items.add(titleAndContentModel);

        addAddButton();

        topicModel.setViewType(3);
        // A topic passed to start becomes the single preselected topic; without one, the topic row
        // starts with no topics.
        TopicModel conversationsBean = (TopicModel) getIntent().getSerializableExtra("topicModel");
        if (conversationsBean != null) {
            List<TopicModel> topicList = new ArrayList<>();
            topicList.add(conversationsBean);
            topicModel.setTopicModels(topicList);
        }
        items.add(topicModel);
        adapter.notifyDataSetChanged();
    }

    // 添加“添加”按钮
    private void addAddButton() {
        MemoryMediaInfoBean bean = new MemoryMediaInfoBean();
        // The path "temp_add" marks the add cell, and getSelectedMediaJson, submitPublish and
        // buildPublishRequest skip it by that path.
        bean.setPath("temp_add");
        bean.setViewType(2);
        items.add(bean);
    }

    // 监听总线上的事件
    private void observeBusEvents() {
        // The observer is bound to this activity's lifecycle.
        BRouterMessageBus.get("publish_holder_click", PublishBusBean.class).observe(this, new Observer<PublishBusBean>() {
            @Override
            public void onChanged(PublishBusBean busBean) {
                if ("publish_add_img".equals(busBean.getType())) {
                    openPictureSelector();
                } else if ("publish_del_img".equals(busBean.getType())) {
                    // The event's position is used directly as an index into items.
                    items.remove(busBean.getPos());
                    // After a removal, the row at size - 2 is the one just before the topic row,
                    // where the add cell sits when present.
                    ComponentCommunityBaseModel beforeTopic = items.get(items.size() - 2);
                    boolean hasAddButton = beforeTopic instanceof MemoryMediaInfoBean
                            && "temp_add".equals(((MemoryMediaInfoBean) beforeTopic).getPath());
                    // With 20 images the add cell is hidden, so there are 22 rows; deleting one
                    // leaves 21 rows, with no add cell before the topic, so one is put back.
                    if (items.size() >= 21 && !hasAddButton) {
                        // 如果图片数量达到最大，补一个“添加”按钮
                        MemoryMediaInfoBean bean = new MemoryMediaInfoBean();
                        bean.setPath("temp_add");
                        bean.setViewType(2);
                        // Inserts before the topic row so that the topic stays last.
                        items.add(items.size() - 1, bean);
                    }
                    adapter.notifyDataSetChanged();
                } else if ("publish_add_topic".equals(busBean.getType())) {
                    // The current topics go to the chooser, and its answer returns through
                    // onActivityResult with TOPIC_REQUEST_CODE.
                    PublishChooseTopicListActivity.start(PublishActivity.this, topicModel.getTopicModels(), TOPIC_REQUEST_CODE);
                }
            }
        });
    }

    // 打开图片选择器
    private void openPictureSelector() {
        // The picker receives the current images as JSON, or an empty string when there are none,
        // so it can start from the existing selection. It allows up to 20 images.
        BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("PictureSelectionFolderActivity")
                .addParam("maxNum", 20)
                .addParam("isShowBottom", true)
                .addParam("fromCommunity", true)
                .addParam("selected_data", getSelectedMediaJson())
                .setContext(this)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {

                    }

                    @Override
                    public void onResult(CenterResult centerResult) {

                        // The chosen images come back as a JSON array of MemoryMediaInfoBean under
                        // "choice_data"; an empty value leaves the grid unchanged.
                        String pics = (String) centerResult.getPValue("choice_data");
                        if (!TextUtils.isEmpty(pics)) {

                            List<MemoryMediaInfoBean> urls = (new Gson()).fromJson(pics, new TypeToken<ArrayList<MemoryMediaInfoBean>>() {
                            }.getType());

                            // Type 2 gives each image a one-column cell and lets resetAddButton
                            // find it on the next pick.
                            for (MemoryMediaInfoBean bean:urls) {
                                bean.setViewType(2);
                            }

                            // 当从图片组件选取图片
                            resetAddButton();
                            // Index size - 2 is the new add cell, so the images go before it. For
                            // example, [title, add, topic] with 2 picks becomes [title, img, img,
                            // add, topic].
                            items.addAll(items.size() - 2, urls);
                            // 20 images plus title, add cell and topic make 23 rows; at that size
                            // the row at size - 2 is the add cell, so it is removed, and no more
                            // images can be added.
                            if (items.size() > 22) {
                                TagLogger.getLogger07().log(items.get(items.size() - 2).getViewType());
                                items.remove(items.size() - 2);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }
                })
                .build()
                .post();
    }

    // 移除所有viewType为2的条目，并在话题前重新插入“添加”按钮
    private void resetAddButton() {
        List<ComponentCommunityBaseModel> rList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getViewType() == 2) {
                rList.add(items.get(i));
            }
        }
        // Rows are gathered first and removed afterwards, so removing does not shift the indexes
        // while the loop is still walking the list.
        items.removeAll(rList);
        MemoryMediaInfoBean bean = new MemoryMediaInfoBean();
        bean.setPath("temp_add");
        bean.setViewType(2);
        items.add(items.size() - 1, bean);
    }

    // 获取已选图片的json列表
    public String getSelectedMediaJson() {
        List<MemoryMediaInfoBean> chooData = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ComponentCommunityBaseModel item = items.get(i);
            if (item instanceof MemoryMediaInfoBean) {
                if (!"temp_add".equals(((MemoryMediaInfoBean) item).getPath())) {
                    chooData.add((MemoryMediaInfoBean) item);
                }
            }
        }
        // Returns an empty string, not "[]", when only the add cell is present.
        if (chooData.size() == 0) return "";
        return new Gson().toJson(chooData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1000 from the topic chooser is handled; any other result keeps the
        // current topics.
        if (requestCode == TOPIC_REQUEST_CODE && 1000 == resultCode) {
            if (data != null) {
                String result = data.getStringExtra("result");
                if (TextUtils.isEmpty(result)) {
                    // An empty result clears every chosen topic.
                    topicModel.setTopicModels(new ArrayList<>());
                    adapter.notifyDataSetChanged();
                } else {
                    List<TopicModel> topicModels = (new Gson()).fromJson(result, new TypeToken<ArrayList<TopicModel>>() {
                    }.getType());
                    topicModel.setTopicModels(topicModels);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    //上传loading 进度条弹窗
    private void showLoadingDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.component_community_dialog_publish_loaing, null);
        progressText = view.findViewById(R.id.processTv);
        ImageView loadingImg =  view.findViewById(R.id.loadingImg);
        ImageLoaderManager.getInstance()
                .load(R.mipmap.component_community_publish_loding)
                .into(loadingImg);
        // Each call creates a new dialog and overwrites loadingDialog2 and progressText.
        loadingDialog2 = new CommonDialog(this);
        loadingDialog2.showDialog(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            finish();
        } else if (v.getId() == R.id.publisTv) {
            // Content is required before publishing; the title is not checked.
            if (TextUtils.isEmpty(titleAndContentModel.getContent())) {
                showToast(getString(R.string.component_community_publish_no_content_tips));
                return;
            }
            submitPublish();

        }
    }

    // 提交发布
    private void submitPublish() {
        // Set when at least one image already has a url, meaning it needs no upload.
        boolean has = false;
        // Clears the state left by an earlier attempt so that retries and url lookups start fresh.
        localPaths.clear();
        uploadedFiles.clear();
        uploadedUrls.clear();
        lastFailedFiles = null;
        showLoadingDialog();

        for (int i = 0; i < items.size(); i++) {
            ComponentCommunityBaseModel bean = items.get(i);
            if (bean instanceof MemoryMediaInfoBean) {
                // An image with a real path and no url is local and must be uploaded; an image
                // with a url is sent as it is.
                if (!"temp_add".equals(((MemoryMediaInfoBean) bean).getPath())
                        &&
                        TextUtils.isEmpty(((MemoryMediaInfoBean) bean).getUrl())
                ) {
                    localPaths.add(((MemoryMediaInfoBean) bean).getPath());
                } else if (!TextUtils.isEmpty(((MemoryMediaInfoBean) bean).getUrl())) {
                    has = true;
                }

            }
        }

        // With no image of either kind, the dialog is closed and the user is told to add pictures.
        if (localPaths.size() <= 0 && !has) {
            loadingDialog2.dismissDialog();
            showToast(getString(R.string.component_community_publish_no_pics_tips));
        } else {
            if (localPaths.size() > 0) {
                uploadImages(localPaths);
            } else {
                // Only already uploaded images exist, so the upload is skipped; an empty result
                // bean is passed and uploadedFiles stays empty.
                buildPublishRequest(new UploadResultBean());
            }
        }


    }

    // 获取上传凭证后上传图片
    private void uploadImages(List<String> paths) {

        // Fetches the upload token from the login service before each upload round, including
        // retries.
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(this)
                .setServiceApi("getAliToken")
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getLogger07().log(s);
                        // A failed token request closes the dialog without a message; only the
                        // error is logged.
                        if (loadingDialog2 != null) {
                            loadingDialog2.dismissDialog();
                        }
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        // An empty token ends the chain and closes the dialog.
                        String aliToken = centerResult.getServiceData();
                        if (!TextUtils.isEmpty(aliToken)) {
                            uploadFiles(aliToken, paths);
                        } else if (loadingDialog2 != null) {
                            loadingDialog2.dismissDialog();
                        }
                    }
                })
                .keepAlive()
                .build()
                .post();

    }

    // 开始上传阿里云
    private void uploadFiles(String aliToken, List<String> path) {
        // Sends the local paths with the user id, the token and the upload type "community"; each
        // result is handled in parseUploadResult.
        BCenter.obtainBuilder("CloudFileComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("UploadFileService")
                .setServiceApi("normalUploadFiles")
                .addParam("files", path)
                .addParam("user", UserSession.userId)
                .addParam("key", aliToken)
                .addParam("uploadType", "community")
                .setContext(this)
                .keepAlive()
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        if (loadingDialog2 != null) {
                            loadingDialog2.dismissDialog();
                        }
                        // The error text is shown only when it is not empty.
                        if (!TextUtils.isEmpty(s)) {
                            showToast(s);
                        }
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        parseUploadResult(centerResult);
                    }
                })
                .build()
                .post();
    }

    // 处理图片上传结果
    private void parseUploadResult(CenterResult centerResult) {
        String resultString = centerResult.getServiceData();
        // An empty result is ignored, and the dialog stays as it is.
        if (TextUtils.isEmpty(resultString)) return;
        TagLogger.getLogger07().log(resultString);
        UploadResultBean resultBean = (new Gson()).fromJson(resultString, UploadResultBean.class);
        // A result carries either progress or a completion report; progress only updates the
        // dialog text.
        if (resultBean.progress != null) {
            UploadProgressBean progressBean = resultBean.progress;
            // The string resource is formatted with the current and total counts.
            progressText.setText(getResources().getString(R.string.component_community_publish_process, progressBean.current, progressBean.total));
        } else if (resultBean.complete != null) {
            // Successful paths and urls are added only when both lists are present, which keeps
            // them aligned index for index.
            if (resultBean.complete.successfulFiles != null && resultBean.complete.successfulUrls != null) {
                uploadedFiles.addAll(resultBean.complete.successfulFiles);
                uploadedUrls.addAll(resultBean.complete.successfulUrls);
            }
            // Once the upload reports completion, the request is built from everything gathered in
            // uploadedFiles and uploadedUrls.
            if (resultBean.complete.isCompleted) {
                buildPublishRequest(resultBean);
            } else {
                // An incomplete upload fetches a new token and re-uploads only the failed paths,
                // as long as each round leaves fewer failures; otherwise the dialog is closed.
                // An empty or null failed list does nothing and the dialog stays open.
                List<String> failedFiles = resultBean.complete.failedFiles;
                if (failedFiles != null && failedFiles.size() > 0) {
                    // For example, 5 uploads with 2 failures retry those 2. If 2 fail again, 2 < 2
                    // is false and the dialog closes; if 1 fails, that one is retried.
                    if (lastFailedFiles == null || failedFiles.size() < lastFailedFiles.size()) {
                        lastFailedFiles = failedFiles;
                        uploadImages(failedFiles);
                    } else if (loadingDialog2 != null) {
                        loadingDialog2.dismissDialog();
                    }
                }
            }
        }

    }

    // 构建发布请求
    private void buildPublishRequest(UploadResultBean resultBean) {
        PublishZoneRequest request = new PublishZoneRequest();
        List<PublishZoneImgBean> beans = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ComponentCommunityBaseModel beanT = items.get(i);
            if (beanT instanceof MemoryMediaInfoBean) {
                String pathT = ((MemoryMediaInfoBean) beanT).getPath();
                // The add cell is skipped; the images keep their order in items, including any
                // order changed by dragging.
                if (!"temp_add".equals(pathT)) {

                    if (
                            TextUtils.isEmpty(((MemoryMediaInfoBean) beanT).getUrl())
                    ) {
                        // uploadedFiles and uploadedUrls are parallel lists gathered over all
                        // upload rounds, so a local path's index gives its uploaded url. A local
                        // image whose path is not among uploadedFiles is left out of the request.
                        int sPos = uploadedFiles.indexOf(pathT);
                        if (sPos != -1) {
                            PublishZoneImgBean imgBean = new PublishZoneImgBean();
                            // Every image entry is sent with type "1" and the stored width and
                            // height.
                            imgBean.setType("1");
                            imgBean.setUrl(uploadedUrls.get(sPos));
                            imgBean.setWidth(((MemoryMediaInfoBean) beanT).getWidth());
                            imgBean.setHeight(((MemoryMediaInfoBean) beanT).getHeight());
                            beans.add(imgBean);
                        }
                    } else {
                        // An image that already has a url is sent with that url, unchanged.
                        PublishZoneImgBean imgBean = new PublishZoneImgBean();
                        imgBean.setType("1");
                        imgBean.setUrl(((MemoryMediaInfoBean) beanT).getUrl());
                        imgBean.setWidth(((MemoryMediaInfoBean) beanT).getWidth());
                        imgBean.setHeight(((MemoryMediaInfoBean) beanT).getHeight());
                        beans.add(imgBean);
                    }

                }
            }
        }
        // The image list is set even when it is empty.
        request.setArticleImage(beans);

        sendPublishRequest(request);
    }

    // 发送发布请求
    private void sendPublishRequest(PublishZoneRequest request) {
        // The dialog closes before the network call; onAfter closes it again if it is still set.
        if (loadingDialog2 != null) {
            loadingDialog2.dismissDialog();
        }
        request.setTitle(titleAndContentModel.getTitle());
        // Posts are sent with type "2"; the title may be empty.
        request.setType("2");
        request.setContent(titleAndContentModel.getContent());
        // Topic ids are set only when at least one topic is chosen, so a post without topics
        // carries no id list.
        if (topicModel.getTopicModels() != null && topicModel.getTopicModels().size() > 0) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < topicModel.getTopicModels().size(); i++) {
                ids.add(topicModel.getTopicModels().get(i).getId());
            }
            request.setConversationIds(ids);
        }

        PublishApi publishApi = new PublishApi(request);
        CommunityHttpClient.getInstance().doHttpRequest(publishApi, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> response, String requstCode) {
                // On success the screen closes, and "publish_topic_finish" is posted on the
                // message bus for any observers.
                finish();
                BRouterMessageBus.get("publish_topic_finish").post("publish_topic_finish");
            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> apibaseBean, String method) {
                // A server message is shown only when both the response header and its message are
                // present.
                if (apibaseBean.getResHeader() != null && apibaseBean.getResHeader().getMessage() != null) {
                    ToastUtil2.show(apibaseBean.getResHeader().getMessage());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (loadingDialog2 != null) {
                    loadingDialog2.dismissDialog();
                }
            }

        });

    }
}
