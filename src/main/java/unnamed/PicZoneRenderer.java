/*
 * Binds one feed post with pictures into a recycled list item and turns its buttons into
 * login-gated network actions. bindItem parses the post's image JSON into a picture list, chooses
 * a picture holder by how many pictures there are, fills the text, counters and tags, and attaches
 * click listeners. Most taps go through onOperateClick, which caches the user in UserSession
 * through the login component when no user id is set and then runs dispatchOperate. Requests go
 * through CommunityHttpClient, and on success each action posts a bean on a named
 * BRouterMessageBus channel instead of changing the view itself. The fav and follow views carry
 * their current state in view tags that bindItem writes and dispatchOperate reads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.easyrecyclerview.FixedRecyclerView;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.base_ui.multitype.base.MultiViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.http.api.AddBlockApi;
import com.galmelix.iot.component.community.http.api.CancelFocusMemberApi;
import com.galmelix.iot.component.community.http.api.DelFavApi;
import com.galmelix.iot.component.community.http.api.DelZoneApi;
import com.galmelix.iot.component.community.http.api.DoFavApi;
import com.galmelix.iot.component.community.http.api.FocusMemberApi;
import com.galmelix.iot.component.community.http.api.RecordMediaShareApi;
import com.galmelix.iot.component.community.model.bus.BlockBusBean;
import com.galmelix.iot.component.community.model.bus.UserFocusBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneDelBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneFavBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneShareBean;
import com.galmelix.iot.component.community.model.component.IGalleryShareBean;
import com.galmelix.iot.component.community.model.component.UserBean;
import com.galmelix.iot.component.community.model.page.InDetailImgModel;
import com.galmelix.iot.component.community.model.page.SubCommentModel;
import com.galmelix.iot.component.community.model.request.BlockRequestBean;
import com.galmelix.iot.component.community.model.request.RecordMediaShareRequestBean;
import com.galmelix.iot.component.community.model.response.FavResponseModel;
import com.galmelix.iot.component.community.model.response.FocusTopicResponseModel;
import com.galmelix.iot.component.community.model.response.TopicModel;
import com.galmelix.iot.component.community.model.response.ZoneModel;
import com.galmelix.iot.component.community.ui.CommentActivity;
import com.galmelix.iot.component.community.ui.SelfZoneActivity;
import com.galmelix.iot.component.community.ui.ZoneDetailActivity;
import com.galmelix.iot.component.community.ui.holder.RelationTopicHolder;
import com.galmelix.iot.component.community.ui.holder.ZoneItemFourPicHolder;
import com.galmelix.iot.component.community.ui.holder.ZoneItemOnePicHolder;
import com.galmelix.iot.component.community.ui.holder.ZoneItemOtherPicHolder;
import com.galmelix.iot.component.community.ui.holder.ZoneItemThreePicHolder;
import com.galmelix.iot.component.community.ui.holder.ZoneItemTwoPicHolder;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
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

/**
 * Feed item renderer for posts of type ZoneModel. One instance serves many positions, so per-bind
 * data is captured in lambdas and local finals rather than kept in fields, except the two topic
 * counters below.
 */
public class PicZoneRenderer extends ZoneItemBaseRenderer<ZoneModel> {

    /**
     * Used for resources, activity launches and dialogs. Its class simple name is also the key
     * under which openDragPhotoView pushes images and deleteZone tags its bus event.
     */
    public Context context;
    /**
     * When false, bindItem hides the follow button for every post, whatever the owner or follow
     * state.
     */
    public boolean showFocus;
    /**
     * When false, bindItem hides both the owner's more button and the close button shown to other
     * users.
     */
    public boolean showMore;
    /**
     * Operation keys compared in dispatchOperate. The share icon calls shareZone directly, so
     * OPERATE_SHARE is only reached if some other caller passes it.
     */
    public static final String OPERATE_FAV = "fav";
    public static final String OPERATE_COMMENT = "comment";
    public static final String OPERATE_SHARE = "share";
    public static final String OPERATE_FOCUS = "focus";
    public static final String OPERATE_MORE = "more";

    /**
     * Shows both the follow button and the more or close button.
     */
    public PicZoneRenderer(Context context) {
        this.context = context;
        this.showFocus = true;
        this.showMore = true;
    }

    /**
     * Lets a screen hide the follow button or the more or close button for all items it renders.
     */
    public PicZoneRenderer(Context context, boolean needShowFocus, boolean needShowMore) {
        this.context = context;
        this.showFocus = needShowFocus;
        this.showMore = needShowMore;
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for every item; every view id looked up in bindItem must exist in it.
        return R.layout.component_community_item_pic;
    }

    /**
     * Fills every view on each bind, because holders are recycled and any visibility, text or
     * listener not reset here would carry over from the previous post. The picture list is built
     * before the content block so the share image and the picture adapter see the same list.
     */
    @Override
    public void bindItem(@NonNull final MultiViewHolder holder, @NonNull final ZoneModel zoneModel, final int position) {
        FixedRecyclerView topicRecyclerView = holder.getView(R.id.topicRecyclerView);
        TextView contentTv = holder.getView(R.id.contentTv);
        TextView titleTv = holder.getView(R.id.titleTv);
        ImageView userImg = holder.getView(R.id.userHeadImg);
        TextView focusTv = holder.getView(R.id.focusTv);
        ImageView ivTopicClose = holder.getView(R.id.ivTopicClose);
        View bottomDivider = holder.getView(R.id.topDivider);
        ImageView moreOperateImg = holder.getView(R.id.moreOperateImg);
        ImageView favImg = holder.getView(R.id.favImg);
        TextView favNumTv = holder.getView(R.id.favNumTv);
        ImageView commentImg = holder.getView(R.id.commentImg);
        TextView commentNumTv = holder.getView(R.id.commentNumTv);
        ImageView shareImg = holder.getView(R.id.shareImg);
        TextView shareNumTv = holder.getView(R.id.shareNumTv);
        LinearLayout llCommentContainer = holder.getView(R.id.llCommentContainer);
        TextView commentTv = holder.getView(R.id.commentTv);
        TextView moreCommentTv = holder.getView(R.id.moreCommentTv);
        TextView fromTopicTipsTv = holder.getView(R.id.fromTopicTipsTv);
        TextView nickTv = holder.getView(R.id.userNameTv);
        ImageView isHotTag = holder.getView(R.id.isHotTagIv);
        ImageView isRecommendTag = holder.getView(R.id.isRecommendTagIv);
        TextView tvZonePublishTime = holder.getView(R.id.tv_zone_publish_time);
        RecyclerView rcItemPic = holder.getView(R.id.rc_item_pic);
        final ImageView ivZoneItemUserVip = holder.getView(R.id.iv_zone_item_user_vip);
        // INVISIBLE rather than GONE keeps the badge's space, so the name does not shift between
        // VIP and non-VIP rows.
        ivZoneItemUserVip.setVisibility(zoneModel.getIsVip() ? View.VISIBLE : View.INVISIBLE);
        nickTv.setText(zoneModel.getCreatedBy());
        tvZonePublishTime.setText(zoneModel.getPublishDate());
        // The divider shows only when the model asks for it and the row is not the first. For
        // example, showDivider true at position 0 gives GONE, and at position 3 gives VISIBLE.
        if (!zoneModel.isShowDivider()) {
            bottomDivider.setVisibility(View.GONE);
        } else {
            if (position == 0) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }
        }
        String contentStr = zoneModel.getContent();
        final String mCreatedBy = zoneModel.getCreatedBy();

        ArrayList<InDetailImgModel> imagesList = new ArrayList<>();
        // Pictures are parsed only when both the image JSON and the thumbnail JSON are non-empty.
        // If either is missing the list stays empty and the cover fallback below takes over.
        if (zoneModel.getImages() != null && zoneModel.getThumbImages() != null) {
            if (!TextUtils.isEmpty(zoneModel.getImages()) && !TextUtils.isEmpty(zoneModel.getThumbImages())) {
                ArrayList<InDetailImgModel> picList = new Gson().fromJson(zoneModel.getImages(), new TypeToken<ArrayList<InDetailImgModel>>() {
                }.getType());
                imagesList.addAll(picList);
                for (int j = 0; j < imagesList.size(); j++) {
                    // Type 1 is set on every parsed picture, matching the type given to cover
                    // images further down.
                    imagesList.get(j).setType(1);
                }
                ArrayList<InDetailImgModel> thumbList = new Gson().fromJson(zoneModel.getThumbImages(), new TypeToken<ArrayList<InDetailImgModel>>() {
                }.getType());
                if (thumbList != null) {
                    // Thumbnails pair with pictures by index: the url of thumbnail j becomes the
                    // thumbUrl of picture j. For example, the second thumbnail's url goes to the
                    // second picture.
                    for (int j = 0; j < thumbList.size(); j++) {
                        InDetailImgModel model1 = imagesList.get(j);
                        InDetailImgModel model2 = thumbList.get(j);
                        model1.setThumbUrl(model2.getUrl());
                    }
                }
            }
        }
        // Posts of type "1" show a fixed colored tip instead of their content, even when content
        // exists.
        if ("1".equals(zoneModel.getType())) {
            StringBuffer sb = new StringBuffer();
            sb.append(context.getResources().getString(R.string.component_community_see_all_tips));
            SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#506cf4")), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentTv.setText(ssb);
            contentTv.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = contentTv.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentTv.setLayoutParams(layoutParams);
        } else {
            // Empty content sets the height to 0 as well as INVISIBLE, so the view takes no space.
            // The other branches must restore WRAP_CONTENT because a recycled holder may still
            // carry the 0 height.
            if (TextUtils.isEmpty(contentStr)) {
                contentTv.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams layoutParams = contentTv.getLayoutParams();
                layoutParams.height = 0;
                contentTv.setLayoutParams(layoutParams);
            } else {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(contentStr);
                ViewGroup.LayoutParams layoutParams = contentTv.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentTv.setLayoutParams(layoutParams);
            }
        }

        // 没有图片时使用封面
        if (imagesList.size() == 0) {
            // A cover is used only when it is non-null. With a null cover the list stays empty and
            // no picture holder gets data.
            InDetailImgModel imgModel = new InDetailImgModel();
            if (zoneModel.getCover() != null) {
                try {
                    // The cover is first read as a JSON object carrying url, width and height. Its
                    // url serves as both the full and the thumbnail image.
                    InDetailImgModel coverUrl = new Gson().fromJson(zoneModel.getCover(), new TypeToken<InDetailImgModel>() {
                    }.getType());
                    imgModel.setUrl(coverUrl.getUrl());
                    imgModel.setType(1);
                    imgModel.setThumbUrl(coverUrl.getUrl());
                    imgModel.setHeight(coverUrl.getHeight());
                    imgModel.setWidth(coverUrl.getWidth());
                    imagesList.add(imgModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    imgModel.setUrl(zoneModel.getCover());
                    imgModel.setType(1);
                    imgModel.setThumbUrl(zoneModel.getCover());
                    imagesList.add(imgModel);
                }
            }
        }
        Log.e("ZoneHolder", "zone holder image size ==" + imagesList.size());
        // Final copies let the anonymous adapter read the list and the row position after bindItem
        // returns.
        final ArrayList<InDetailImgModel> pics = imagesList;
        final int pos = position;
        // The adapter holds a single element, the whole picture list, so one holder lays out every
        // picture of the post. The holder class is chosen from the list size captured when the
        // adapter is built.
        RecyclerArrayAdapter<List<InDetailImgModel>> adapter = new RecyclerArrayAdapter<List<InDetailImgModel>>(context) {
            @Override
            public BaseViewHolder<List<InDetailImgModel>> OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Counts 1 to 4 get dedicated holders. For example, 3 pictures give
                // ZoneItemThreePicHolder, while 0 or 5 and more fall to ZoneItemOtherPicHolder,
                // which also offers a more tap.
                if (pics.size() == 4) {
                    return new ZoneItemFourPicHolder(parent, fourPicListener, mCreatedBy);
                } else if (pics.size() == 3) {
                    return new ZoneItemThreePicHolder(parent, threePicListener, mCreatedBy);
                } else if (pics.size() == 2) {
                    return new ZoneItemTwoPicHolder(parent, twoPicListener, mCreatedBy);
                } else if (pics.size() == 1) {
                    return new ZoneItemOnePicHolder(parent, onePicListener, mCreatedBy);
                } else {
                    return new ZoneItemOtherPicHolder(parent, new ZoneItemOtherPicHolder.OnOtherPicListener() {
                        @Override
                        public void onItemClick(int position, List<InDetailImgModel> data, String createBy) {
                            openDragPhotoView(position, data, createBy);
                        }

                        @Override
                        public void onMoreClick() {
                            // The more tap opens the post detail only when ClickGuard.isAllowed()
                            // returns true, as the whole-item tap does.
                            if (ClickGuard.isAllowed()) {
                                ZoneDetailActivity.start(PicZoneRenderer.this.context, zoneModel.getId(), pos);
                            }
                        }
                    }, mCreatedBy);
                }
            }
        };
        // A new horizontal layout manager and adapter are set on every bind, replacing whatever
        // the recycled holder showed before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rcItemPic.setLayoutManager(layoutManager);
        rcItemPic.setAdapter(adapter);
        // The list is added as one item, which matches the adapter's element type of a whole
        // picture list.
        adapter.add(imagesList);
        adapter.notifyDataSetChanged();
        // The first entry's thumbnail is the share image passed to every action below. With no
        // picture and no cover the list is empty and there is no share image.
        final String firstPic = imagesList.isEmpty() ? null : imagesList.get(0).getThumbUrl();

        // Own posts hide the follow button but still get its text, color and tag. The tag holds
        // the color resource id, which dispatchOperate reads to choose between follow and
        // unfollow.
        if (showFocus) {
            if (UserSession.userId.equals(zoneModel.getUid())) {
                //信息流是自己发布的，不显示关注按钮
                focusTv.setVisibility(View.GONE);
            } else {
                focusTv.setVisibility(View.VISIBLE);
            }
            // An empty followId means the user does not follow the author, so the button offers to
            // follow in the accent color.
            if (TextUtils.isEmpty(zoneModel.getFollowId())) {
                focusTv.setText(R.string.component_community_focus_ta);
                focusTv.setTextColor(context.getResources().getColor(R.color.component_community_c1_506cf4));
                focusTv.setTag(R.color.component_community_c1_506cf4);
            } else {
                focusTv.setText(R.string.component_community_focused_tips);
                focusTv.setTextColor(context.getResources().getColor(R.color.component_community_a4a9b6));
                focusTv.setTag(R.color.component_community_a4a9b6);
            }
        } else {
            focusTv.setVisibility(View.GONE);
        }
        // A non-empty zumbeaId means the post is already favourited. The tag stores the drawable
        // id, which dispatchOperate compares against the faved icon.
        if (TextUtils.isEmpty(zoneModel.getZumbeaId())) {
            favImg.setImageResource(R.mipmap.component_community_topic_unfav_icon);
            favImg.setTag(R.mipmap.component_community_topic_unfav_icon);
        } else {
            favImg.setImageResource(R.mipmap.component_community_topic_faved_icon);
            favImg.setTag(R.mipmap.component_community_topic_faved_icon);
        }
        // Counts are shown through CountFormatter. The forward count is converted to a string
        // first so it goes through the same formatter as the other two.
        favNumTv.setText(CountFormatter.format(zoneModel.getZumbeaNum()));
        commentNumTv.setText(CountFormatter.format(zoneModel.getCommentNum()));
        shareNumTv.setText(CountFormatter.format(String.valueOf(zoneModel.getForwardNum())));
        // The owner sees the more button and others see the close button. Both open OPERATE_MORE,
        // and showMoreDialog then offers delete or block depending on the owner.
        if (showMore) {
            if (UserSession.userId.equals(zoneModel.getUid())) {
                ivTopicClose.setVisibility(View.GONE);
                moreOperateImg.setVisibility(View.VISIBLE);
                moreOperateImg.setOnClickListener(v -> onOperateClick(v, OPERATE_MORE, zoneModel, position, firstPic));
            } else {
                ivTopicClose.setVisibility(View.VISIBLE);
                moreOperateImg.setVisibility(View.GONE);
                ivTopicClose.setOnClickListener(v -> onOperateClick(v, OPERATE_MORE, zoneModel, position, firstPic));
            }
        } else {
            ivTopicClose.setVisibility(View.GONE);
            moreOperateImg.setVisibility(View.GONE);
        }
        // hotType 1 hides both tags, 2 shows hot and 3 shows recommend. Any other value hides
        // both tags.
        switch (zoneModel.getHotType()) {
            case 1:
                isHotTag.setVisibility(View.GONE);
                isRecommendTag.setVisibility(View.GONE);
                break;
            case 2:
                isHotTag.setVisibility(View.VISIBLE);
                isRecommendTag.setVisibility(View.GONE);
                break;
            case 3:
                isHotTag.setVisibility(View.GONE);
                isRecommendTag.setVisibility(View.VISIBLE);
                break;
            default:
                isHotTag.setVisibility(View.GONE);
                isRecommendTag.setVisibility(View.GONE);
                break;
        }
        // The avatar opens the author's page with the current follow id and row position, without
        // the login check the other actions go through.
        userImg.setOnClickListener(v -> {
            SelfZoneActivity.launch(context, zoneModel.getUid(), zoneModel.getUserImage(), zoneModel.getFollowId(), position);
        });
        favImg.setOnClickListener(v -> {
            onOperateClick(v, OPERATE_FAV, zoneModel, position, firstPic);
        });
        commentImg.setOnClickListener(v -> {
            onOperateClick(v, OPERATE_COMMENT, zoneModel, position, firstPic);
        });
        // Sharing skips onOperateClick, so it works without a logged-in user.
        shareImg.setOnClickListener(v -> {
            shareZone(zoneModel,position,firstPic);
        });
        focusTv.setOnClickListener(v -> {
            onOperateClick(v, OPERATE_FOCUS, zoneModel, position, firstPic);
        });

        // At most three comments are previewed. The see-all line shows the total comment count and
        // opens the full comment page for this post.
        if (zoneModel.getComments() != null && zoneModel.getComments().size() > 0) {
            llCommentContainer.setVisibility(View.VISIBLE);
            commentTv.setVisibility(View.VISIBLE);
            bindCommentPreview(commentTv, zoneModel.getComments(), 3);
            moreCommentTv.setVisibility(View.VISIBLE);
            moreCommentTv.setText(context.getResources().getString(R.string.component_community_see_all_comment_tips, zoneModel.getCommentNum()));
            moreCommentTv.setOnClickListener(v -> {
                CommentActivity.startCommentActivity(context, zoneModel.getId(), position);
            });
        } else {
            llCommentContainer.setVisibility(View.GONE);
            moreCommentTv.setVisibility(View.GONE);
            commentTv.setVisibility(View.GONE);
        }

        // holder.setText writes the title into the same titleTv that is made visible on the line
        // before.
        if (TextUtils.isEmpty(zoneModel.getTitle())) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            holder.setText(R.id.titleTv, zoneModel.getTitle());
        }
        ImageLoaderManager.getInstance().load(zoneModel.getUserImage()).placeholder(R.mipmap.component_community_user_default_icon).into(userImg);
        // For topics with status 4, the last matching index wins and the count records how many
        // matched. For example, statuses [1, 4, 2, 4] give index 3 and count 2, and the tip uses
        // that topic's status string.
        if (zoneModel.getConversations() == null || zoneModel.getConversations().size() <= 0) {
            fromTopicTipsTv.setVisibility(View.GONE);
            topicRecyclerView.setVisibility(View.GONE);
        } else {
            setupTopicList(topicRecyclerView, zoneModel);
            fromTopicTipsTv.setVisibility(View.VISIBLE);
            topicRecyclerView.setVisibility(View.VISIBLE);
            for (int j = 0; j < zoneModel.getConversations().size(); j++) {
                TopicModel topicModel = zoneModel.getConversations().get(j);
                if (topicModel.getStatus() == 4) {
                    fromTopicIndex = j;
                    fromTopicCount++;
                }
            }
            if (fromTopicCount > 0) {
                // The counters persist across binds in instance fields. Resetting them here after
                // use keeps the next bind from starting with this post's values; when no topic
                // matched they are already zero.
                fromTopicTipsTv.setText(MessageFormat.format("来自{0}", zoneModel.getConversations().get(fromTopicIndex).getStatusStr()));
                fromTopicIndex = 0;
                fromTopicCount = 0;
            } else {
                fromTopicTipsTv.setText(R.string.component_community_from_topic);
            }
        }
        // A tap anywhere else on the item opens the post detail, subject to
        // ClickGuard.isAllowed().
        holder.itemView.setOnClickListener(view1 -> {
            if (ClickGuard.isAllowed()) {
                ZoneDetailActivity.start(context, zoneModel.getId(), position);
            }
        });

    }

    /**
     * Scratch value for bindItem: the index of the last topic with status 4 in the post being
     * bound.
     */
    public int fromTopicIndex;

    //查看大图
    private void openDragPhotoView(int position, List<InDetailImgModel> data, String createBy) {
        List<DetailModelTemp> imgUrlsDetail = new ArrayList<>();
        for (int j = 0; j < data.size(); j++) {
            data.get(j).setPos(j);
            imgUrlsDetail.add(data.get(j));
        }
        ActivityBus.getInstance().pushData(context.getClass().getSimpleName(),imgUrlsDetail, null);
        DragPhotoViewActivity.launchWithCreatedBy(context, position, 20, 0, DragPhotoViewActivity.SOURCE_PIC_COMMUNITY, context.getClass().getSimpleName(), "0", createBy);
    }

    /**
     * Scratch count of topics with status 4 in the post being bound, reset to zero after the tip
     * is set.
     */
    public int fromTopicCount = 0;

    /**
     * Builds a fresh horizontal topic adapter on every bind. Nested scrolling is off so the inner
     * list does not scroll with the outer feed.
     */
    private void setupTopicList(FixedRecyclerView topicRecyclerView, ZoneModel zoneModel) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        topicRecyclerView.setLayoutManager(layoutManager);
        RecyclerArrayAdapter<TopicModel> mAdapter = new RecyclerArrayAdapter<TopicModel>(context) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new RelationTopicHolder(parent, context, false);
            }
        };
        // Items are added after the adapter is attached, so the list fills from the model's topics
        // in their given order.
        topicRecyclerView.setAdapter(mAdapter);
        topicRecyclerView.setHasFixedSize(true);
        topicRecyclerView.setNeedInterceptHorizontal(false);
        topicRecyclerView.setNestedScrollingEnabled(false);
        mAdapter.addAll(zoneModel.getConversations());
    }

    /**
     * Takes the first min(size, count) comments; for example 5 comments with size 3 give 3 lines,
     * each built by buildCommentSpan and separated by newlines. LinkMovementMethod is needed for
     * the clickable nickname span to receive taps.
     */
    private void bindCommentPreview(TextView commentTv, List<SubCommentModel> commentModels, int size) {
        int takeSize = Math.min(size, commentModels.size());
        ArrayList<SubCommentModel> takeList = new ArrayList<>();
        for (int i = 0; i < takeSize; i++) {
            takeList.add(commentModels.get(i));
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (SubCommentModel m : takeList) {
            if (TextUtils.isEmpty(m.getId())) {
                //遇到空数据时停止
                break;
            }
            if (ssb.length() > 0) {
                ssb.append("\n");
            }
            ssb.append(buildCommentSpan(m));
        }
        commentTv.setText(ssb);
        commentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds "nick content" with the nickname clickable, not underlined and in the accent color,
     * and the content in a dark color. The offsets are measured on the StringBuffer and match the
     * builder because the builder starts empty.
     */
    private SpannableStringBuilder buildCommentSpan(SubCommentModel commentModel) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        StringBuffer sb = new StringBuffer();
        sb.append(commentModel.getCreatedBy());
        // The nickname span ends before the separating space, so the space takes neither color.
        int userNickEndPos = sb.length();
        sb.append(" ");
        int contentStartPos = sb.length();
        // Content of 38 characters or more is cut to its first 38 and "..." is appended. For
        // example, 50 characters give 38 plus "...", and exactly 38 also gets "...".
        if (commentModel.getContent().length() >= 38) {
            sb.append(commentModel.getContent().substring(0, 38));
            sb.append("...");
        } else {
            sb.append(commentModel.getContent());
        }
        int contentEndPos = sb.length();
        ssb.append(sb.toString());
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, userNickEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#506cf4")), 0, userNickEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2e344b")), contentStartPos, contentEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * An empty user id sends the tap through the login flow, which replays the same operation once
     * a user is known; otherwise the operation runs at once.
     */
    private void onOperateClick(View view, String operate, ZoneModel zoneModel, int pos, String firstPic) {
        if (TextUtils.isEmpty(UserSession.userId)) {
            loginThenOperate(view, operate, zoneModel, pos, firstPic);
        } else {
            dispatchOperate(view, operate, zoneModel, pos, firstPic);
        }
    }

    /**
     * Routes an operation key to its action. The fav and follow branches depend on the view tags
     * bindItem set, so this must only be called with views bound by bindItem.
     */
    private void dispatchOperate(View view, String operate, ZoneModel zoneModel, int pos,
                                 String firstPic) {
        if (OPERATE_COMMENT.equals(operate)) {
            // Opens the comment dialog for this post with an empty second argument, the author's
            // name and the row position.
            CommentDialog.create(context, zoneModel.getId(), "", zoneModel.getCreatedBy(), pos).show();
        } else if (OPERATE_FAV.equals(operate)) {
            // The faved icon tag means the post is favourited, so the tap removes the fav using
            // the stored zumbeaId; any other tag adds a fav.
            int tag = (int) view.getTag();
            if (tag == R.mipmap.component_community_topic_faved_icon) {
                unfavZone(view, zoneModel.getZumbeaId(), zoneModel.getId(), pos);
            } else {
                favZone(view, zoneModel.getId(), pos, zoneModel.getSourceType());
            }
        } else if (OPERATE_FOCUS.equals(operate)) {
            int tag = (int) view.getTag();
            // The grey color tag marks a followed author, so the tap unfollows with the stored
            // followId; otherwise it follows by user id.
            if (tag == R.color.component_community_a4a9b6) {
                unfollowUser(view, zoneModel.getFollowId(), pos, zoneModel.getUid());
            } else {
                followUser(view, zoneModel.getUid(), pos);
            }
        } else if (OPERATE_SHARE.equals(operate)) {
            shareZone(zoneModel, pos,firstPic);
        } else if (OPERATE_MORE.equals(operate)) {
            // 三个点操作
            showMoreDialog(zoneModel.getUid(), zoneModel.getId(), zoneModel.getSourceType(), zoneModel.getZumbeaId(), pos);
        }
    }

    /**
     * Asks the login component's getUserInfo service for a current user first. Only a non-null
     * result with service data that parses to a user with a non-empty uid fills UserSession and
     * replays the operation; every other outcome, including onError, opens the login page.
     */
    private void loginThenOperate(View view, String operate, ZoneModel zoneModel, int pos,
                                  String firstPic) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(context)
                .setServiceApi("getUserInfo")
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getLogger07().info("getUserInfo onError " + s);
                        jumpLogin(view, operate, zoneModel, pos, firstPic);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        TagLogger.getLogger07().info("getUserInfo centerResult");
                        if (centerResult != null) {
                            if (!TextUtils.isEmpty(centerResult.getServiceData())) {
                                UserBean model = new Gson().fromJson(centerResult.getServiceData(), UserBean.class);
                                if (model != null && !TextUtils.isEmpty(model.getuId())) {
                                    // UserSession is filled before dispatchOperate so
                                    // onOperateClick and the owner checks see the logged-in user
                                    // from now on.
                                    UserSession.userId = model.getuId();
                                    UserSession.userToken = model.getuToken();
                                    UserSession.headImage = model.getImage();
                                    UserSession.nickName = model.getNike();
                                    dispatchOperate(view, operate, zoneModel, pos, firstPic);
                                } else {
                                    jumpLogin(view, operate, zoneModel, pos, firstPic);
                                }
                            } else {
                                jumpLogin(view, operate, zoneModel, pos, firstPic);
                            }
                        } else {
                            jumpLogin(view, operate, zoneModel, pos, firstPic);
                        }
                    }
                }).build().post();
    }

    /**
     * Opens the login page and waits for its result. Only "loginSuccess" parses the returned info,
     * fills UserSession and replays the operation; "skip" and any other result leave the operation
     * undone.
     */
    private void jumpLogin(View view, String operate, ZoneModel zoneModel, int pos, String firstPic) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE)
                .setContext(context)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getLogger07().info("jumpLogin onError " + s);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String result = (String) centerResult.getPValue("result");
                        TagLogger.getLogger07().info("jumpLogin centerResult " + result);
                        if ("loginSuccess".equals(result)) {
                            UserBean model = new Gson().fromJson((String) centerResult.getPValue("info"), UserBean.class);
                            UserSession.userId = model.getuId();
                            UserSession.userToken = model.getuToken();
                            UserSession.headImage = model.getImage();
                            UserSession.nickName = model.getNike();
                            dispatchOperate(view, operate, zoneModel, pos, firstPic);
                        } else if ("skip".equals(result)) {

                        } else {

                        }
                    }
                }).build().post();
    }

    /**
     * The view stays disabled until onAfter, which blocks repeated taps while the request is in
     * flight. Source type "1" maps to zone type "2", and anything else, null included, maps to
     * "1".
     */
    private void favZone(View view, final String id, final int pos, String sourceType) {
        view.setEnabled(false);
        String zoneType;
        if ("1".equals(sourceType)) {
            zoneType = "2";
        } else {
            zoneType = "1";
        }
        DoFavApi api = new DoFavApi(id, "1", zoneType);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<FavResponseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<FavResponseModel> result, String method) {
                // The new zumbeaId goes out on the "zone_fav" channel with the post id and
                // position. This method does not change the icon; receivers of that event update
                // the model.
                ZoneFavBusBean busBean = new ZoneFavBusBean();
                busBean.setZoneId(id);
                busBean.setZonePos(pos);
                busBean.setZumbeaId(result.getData().getZumbeaId());
                BRouterMessageBus.get("zone_fav", ZoneFavBusBean.class).post(busBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFailed(CommunityHttpResult<FavResponseModel> result, String method) {
                // Failures show the server's message from the response header.
                ToastUtil2.show(result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Re-enabling in onAfter, after super.onAfter(), restores the view whatever the
                // outcome of the request.
                view.setEnabled(true);
            }
        });
    }

    /**
     * Removes a fav by its zumbeaId, then posts "zone_fav" with an empty zumbeaId, the same value
     * bindItem reads as not favourited.
     */
    private void unfavZone(View view, final String zanId, final String zoneId, final int pos) {
        view.setEnabled(false);
        DelFavApi api = new DelFavApi(zanId);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                ZoneFavBusBean busBean = new ZoneFavBusBean();
                busBean.setZoneId(zoneId);
                busBean.setZonePos(pos);
                busBean.setZumbeaId("");
                BRouterMessageBus.get("zone_fav", ZoneFavBusBean.class).post(busBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                ToastUtil2.show(result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                view.setEnabled(true);
            }
        });
    }

    /**
     * Follows the author by user id. The id of the new follow record is posted on "member_focus"
     * with focused true, so receivers can store it as the model's followId.
     */
    private void followUser(View view, final String userId, final int pos) {
        view.setEnabled(false);
        FocusMemberApi api = new FocusMemberApi(userId);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<FocusTopicResponseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<FocusTopicResponseModel> result, String method) {
                UserFocusBusBean busBean = new UserFocusBusBean();
                busBean.setuId(userId);
                busBean.setAdapterPos(pos);
                busBean.setFocused(true);
                busBean.setFollowId(result.getData().getId());
                BRouterMessageBus.get("member_focus", UserFocusBusBean.class).post(busBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFailed(CommunityHttpResult<FocusTopicResponseModel> result, String method) {
                ToastUtil2.show(result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                view.setEnabled(true);
            }
        });
    }

    /**
     * Cancels a follow by its follow record id, then posts "member_focus" with focused false and
     * an empty followId, matching the unfollowed state bindItem checks.
     */
    private void unfollowUser(View view, final String followId, final int pos, final String userId) {
        view.setEnabled(false);
        CancelFocusMemberApi api = new CancelFocusMemberApi(followId);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                UserFocusBusBean busBean = new UserFocusBusBean();
                busBean.setuId(userId);
                busBean.setAdapterPos(pos);
                busBean.setFocused(false);
                busBean.setFollowId("");
                BRouterMessageBus.get("member_focus", UserFocusBusBean.class).post(busBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                ToastUtil2.show(result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                view.setEnabled(true);
            }
        });
    }

    /**
     * The owner gets a single delete item. Other users get block-user, and also block-post when
     * zunmId is empty, which means the post is not favourited.
     */
    private void showMoreDialog(String uid, String id, String sourceType, String zunmId, int pos) {
        if (uid.equals(UserSession.userId)) {
            ActionSheetDialog delDialog = new ActionSheetDialog(context).init();
            delDialog.addItem(context.getString(R.string.component_community_del_tips), null, "#f5587c",
                    new ActionSheetDialog.ActionItemListener() {
                        @Override
                        public void onItemClick(int i) {
                            deleteZone(id, pos);
                        }
                    })
                    .setCancelable(true)
                    .show();
        } else {
            ActionSheetDialog delDialog = new ActionSheetDialog(context).init();
            if (TextUtils.isEmpty(zunmId)) {
                delDialog.addItem(context.getString(R.string.component_community_block_zone_tips), null, "#2e344b",
                        new ActionSheetDialog.ActionItemListener() {
                            @Override
                            public void onItemClick(int i) {
                                BlockRequestBean requestBean = new BlockRequestBean();
                                requestBean.setRefId(id);
                                // Block type for a post comes from the source type: "2" stays "2"
                                // and any other value becomes "3". User blocks below use type "1"
                                // with the author's uid as refId.
                                if ("2".equals(sourceType)) {
                                    requestBean.setType("2");
                                } else {
                                    requestBean.setType("3");
                                }
                                blockContent(requestBean);
                                delDialog.dismiss();
                            }
                        });
            }
            delDialog.addItem(context.getString(R.string.component_community_block_user_tips), null, "#2e344b",
                    new ActionSheetDialog.ActionItemListener() {
                        @Override
                        public void onItemClick(int i) {
                            BlockRequestBean requestBean = new BlockRequestBean();
                            requestBean.setRefId(uid);
                            requestBean.setType("1");
                            blockContent(requestBean);
                            delDialog.dismiss();
                        }
                    })
                    .setCancelable(true).show();
        }
    }

    /**
     * Deletes the post, then posts "zone_del" with the position, the id and the context's class
     * name, so receivers can tell which screen the deletion came from.
     */
    private void deleteZone(String zoneId, int pos) {
        DelZoneApi api = new DelZoneApi(zoneId);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                ZoneDelBusBean delBusBean = new ZoneDelBusBean();
                delBusBean.setPos(pos);
                delBusBean.setZoneId(zoneId);
                delBusBean.setClassName(context.getClass().getSimpleName());
                BRouterMessageBus.get("zone_del", ZoneDelBusBean.class).post(delBusBean);
            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                ToastUtil2.show(result.getResHeader().getMessage());
            }
        });
    }

    /**
     * Builds the share bean with type 1002, the post's share URL and the first picture's
     * thumbnail, which is null when the post has no picture. The title joins the author's name to
     * a fixed sentence, and the description is the title for type "1" posts and the sanitized
     * content otherwise.
     */
    private void shareZone(ZoneModel infoBean, int position, String mShareImage) {
        IGalleryShareBean bean = new IGalleryShareBean();
        bean.setShareId(infoBean.getId());
        bean.setShareUrl(infoBean.getShareUrl());
        bean.setShareImg(mShareImage);
        bean.setType(1002);
        final String mCreatedBy = infoBean.getCreatedBy();
        bean.setShareTitle(mCreatedBy + "  在拾光纪发布了一条超棒的动态");
        if ("1".equals(infoBean.getType())) {
            bean.setShareDesc(infoBean.getTitle());
        } else {
            bean.setShareDesc(TextSanitizer.sanitize(infoBean.getContent()));
        }
        String beanStr = new Gson().toJson(bean);
        // The bean travels as JSON under the "IGalleryShareBean" parameter. When the share page
        // returns a result, the share is reported whatever that result string is.
        BCenter.obtainBuilder("ThirdComponent")
                .setActionName("ShareActivity")
                .setActionType(ActionType.PAGE)
                .setContext(context)
                .addParam("IGalleryShareBean", beanStr)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getLogger07().info("启动分享组件 onError " + s);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        TagLogger.getLogger07().info("启动分享组件 centerResult " + centerResult);
                        String result = (String) centerResult.getPValue("result");
                        reportShare(infoBean.getId(), result, position, infoBean.getId());
                    }
                }).build().post();
    }

    /**
     * Records one share of this post with fixed source type "3" and type "1". On success it posts
     * "zone_share_num" with the post id and position so receivers can raise the shown share count.
     */
    private void reportShare(String id, String type, int position, String infoBeanId) {
        RecordMediaShareRequestBean shareRequestBean = new RecordMediaShareRequestBean();
        shareRequestBean.setIds(id);
        shareRequestBean.setSourceType("3");
        shareRequestBean.setType("1");
        RecordMediaShareApi shareApi = new RecordMediaShareApi(shareRequestBean);
        CommunityHttpClient.getInstance().doHttpRequest(shareApi, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> result, String s) {
                super.onSuccess(result, s);
                ZoneShareBean shareBean = new ZoneShareBean();
                shareBean.setZoneId(infoBeanId);
                shareBean.setPosition(position);
                BRouterMessageBus.get("zone_share_num", ZoneShareBean.class).post(shareBean);
            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> result, String s) {
                super.onFailed(result, s);
                ToastUtil2.show(result.getResHeader().getMessage());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Sends the block request. On success it shows a confirmation toast and posts "block_click"
     * with the same refId and type, so receivers learn what was blocked.
     */
    private void blockContent(BlockRequestBean blockRequestBean) {
        AddBlockApi api = new AddBlockApi(blockRequestBean);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                ToastUtil2.show(context.getString(R.string.component_community_block_success_tips));
                BlockBusBean busBean = new BlockBusBean();
                busBean.setRefId(blockRequestBean.getRefId());
                busBean.setType(blockRequestBean.getType());
                BRouterMessageBus.get("block_click", BlockBusBean.class).post(busBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                ToastUtil2.show(result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Each fixed-count picture holder sends its picture taps to openDragPhotoView. The fields are
     * set at construction, before any bindItem passes them to a holder.
     */
    public ZoneItemFourPicHolder.OnPicClickListener fourPicListener = (position, data, createBy) -> openDragPhotoView(position, data, createBy);
    public ZoneItemThreePicHolder.OnPicClickListener threePicListener = (position, data, createBy) -> openDragPhotoView(position, data, createBy);
    public ZoneItemTwoPicHolder.OnPicClickListener twoPicListener = (position, data, createBy) -> openDragPhotoView(position, data, createBy);
    public ZoneItemOnePicHolder.OnPicClickListener onePicListener = (position, data, createBy) -> openDragPhotoView(position, data, createBy);

}
