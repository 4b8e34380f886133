/*
 * Binds one row of a community comment list, either a top-level CommentModel or an indented
 * SubCommentModel reply, and wires its taps to the profile, reply, like and delete flows. setData
 * stores the bound item in the shared data field, and the later network callbacks read and change
 * that same object before asking the owning adapter to redraw. A fav or reply tap goes through
 * onAction, which checks the session user id. If there is none, it first asks the login component
 * for the current user, then falls back to the login page, and handleAction runs only once a user
 * id has been stored. The fav icon's resource id, kept as the view tag, is what handleAction reads
 * to choose between like and unlike.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.http.api.DelCommentApi;
import com.galmelix.iot.component.community.http.api.DelFavApi;
import com.galmelix.iot.component.community.http.api.DoFavApi;
import com.galmelix.iot.component.community.model.bus.CommentDelBusBean;
import com.galmelix.iot.component.community.model.component.UserBean;
import com.galmelix.iot.component.community.model.page.SubCommentModel;
import com.galmelix.iot.component.community.model.response.CommentModel;
import com.galmelix.iot.component.community.model.response.FavResponseModel;
import com.galmelix.iot.component.community.ui.SelfZoneActivity;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;

import unnamed.ActionSheetDialog;
import unnamed.CommentDialog;
import unnamed.CountFormatter;
import unnamed.DimenUtils;
import unnamed.CommunityHttpClient;
import unnamed.ImageLoaderManager;
import unnamed.LoginRedirectListener;
import unnamed.TagLogger;
import unnamed.TimeFormatter;
import unnamed.ToastUtil2;
import unnamed.UserSession;

/**
 * Description 留言Holder
 */
public class CommentHolder extends BaseViewHolder<ComponentCommunityBaseModel> {
    /**
     * Operation keys passed to onAction and matched with equals in handleAction.
     */
    public static final String COMMENT_TYPE = "comment";
    public static final String REPLY_TYPE = "reply";
    public static final String FAV_TYPE = "fav";
    public ImageView headView;
    public TextView favView, contentView, nickView, timeView;
    /**
     * Set from the constructor argument, or -1 with the parent-only constructor; the action paths
     * use getAdapterPosition instead.
     */
    public int position;
    /**
     * Item last passed to setData; the fav callbacks and the reply branch of handleAction branch
     * on its runtime type, so setData must have run before any of them.
     */
    public ComponentCommunityBaseModel data;
    /**
     * Ref id copied from the bound item; deleteComment sends it as the zone id of the deletion bus
     * event.
     */
    public String refId;

    /**
     * Same view lookups as the parent-only constructor; pos only fills the position field.
     */
    public CommentHolder(ViewGroup parent, int pos) {
        super(parent, R.layout.component_community_item_comment);
        position = pos;
        nickView = $(R.id.nickTv);
        headView = $(R.id.userHeadImg);
        favView = $(R.id.favTv);
        contentView = $(R.id.contentTv);
        timeView = $(R.id.timeTv);
    }

    public CommentHolder(ViewGroup parent) {
        super(parent, R.layout.component_community_item_comment);
        position = -1;
        nickView = $(R.id.nickTv);
        headView = $(R.id.userHeadImg);
        favView = $(R.id.favTv);
        contentView = $(R.id.contentTv);
        timeView = $(R.id.timeTv);
    }

    @Override
    public void setData(ComponentCommunityBaseModel data) {
        // A null item returns early, so the row keeps whatever it was last bound with.
        if (data == null) {
            return;
        }
        this.data = data;
        // Any item that is not a CommentModel is cast to SubCommentModel in the else branch, so
        // another subtype would throw ClassCastException there.
        if (data instanceof CommentModel) {
            CommentModel cm = (CommentModel) data;
            refId = cm.getRefId();
            // Top-level comments get the smaller avatar margin; this must run on every bind
            // because holders are reused for replies too.
            applyIndent(false);
            ImageLoaderManager.getInstance().load(cm.getUserImage()).placeholder(R.mipmap.component_community_user_default_icon).into(headView);
            nickView.setText(cm.getCreatedBy());
            // Tapping the nickname or avatar opens the author's profile with uid and image; the
            // empty string and -1 are fixed arguments.
            View.OnClickListener onClickListener = v -> {
                SelfZoneActivity.launch(getContext(), ((CommentModel) data).getUid(), ((CommentModel) data).getUserImage(), "", -1);
            };
            nickView.setOnClickListener(onClickListener);
            headView.setOnClickListener(onClickListener);
            contentView.setText(cm.getContent());
            timeView.setText(cm.getDateCreated());
            // An empty zumbea id means the current user has not favorited this comment; the branch
            // picks the icon and the matching tag.
            if (TextUtils.isEmpty(cm.getZumbeaId())) {
                //没收藏
                Drawable drawable = favView.getContext().getResources().getDrawable(R.mipmap.component_community_comment_unfave_icon);
                // setCompoundDrawables draws a drawable only within its own bounds, so the bounds
                // are set to its minimum size first; with zero bounds the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                favView.setCompoundDrawables(null, drawable, null, null);
                // The icon resource id doubles as the state flag: handleAction casts this tag back
                // to int to choose between doFavorite and cancelFavorite.
                favView.setTag(R.mipmap.component_community_comment_unfave_icon);
            } else {
                //收藏了
                Drawable drawable = favView.getContext().getResources().getDrawable(R.mipmap.component_community_comment_faved_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                favView.setCompoundDrawables(null, drawable, null, null);
                favView.setTag(R.mipmap.component_community_comment_faved_icon);
            }
            // The count string goes through CountFormatter here, while the reply branch shows it
            // as stored.
            favView.setText(CountFormatter.format(cm.getZumbeaNum()));
            // The current zumbea id is passed as followId so that an unlike can delete that exact
            // record; the adapter position is read at tap time.
            favView.setOnClickListener(v -> onAction(FAV_TYPE, cm.getId(), cm.getZumbeaId(), getAdapterPosition()));
            // Tapping the text starts a reply to this comment through the login-checked path.
            contentView.setOnClickListener(v -> onAction(REPLY_TYPE, cm.getId(), "", getAdapterPosition()));

            // equals is called on UserSession.userId, so it is expected to be non-null while
            // binding; only the author's own comments get delete on long press.
            if (UserSession.userId.equals(cm.getUid())) {
                View.OnLongClickListener delClick = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //删除留言
                        showDeleteDialog(cm.getId(), getAdapterPosition(), true);
                        return true;
                    }
                };
                // The same listener goes on the row and on each child so that a long press
                // anywhere opens the delete sheet; returning true consumes the press.
                itemView.setOnLongClickListener(delClick);
                favView.setOnLongClickListener(delClick);
                contentView.setOnLongClickListener(delClick);
                nickView.setOnLongClickListener(delClick);
                headView.setOnLongClickListener(delClick);
            } else {
                // Listeners are cleared for other authors because a recycled holder could still
                // carry one from an earlier own-comment binding.
                itemView.setOnLongClickListener(null);
                favView.setOnLongClickListener(null);
                contentView.setOnLongClickListener(null);
                nickView.setOnLongClickListener(null);
                headView.setOnLongClickListener(null);
            }
            // Replaces the raw date set above with the formatted one.
            timeView.setText(TimeFormatter.format(((CommentModel) data).getDateCreated()));
        } else {
            // Replies follow the same pattern as comments, but with the larger indent and the rich
            // reply text from bindReplyText.
            SubCommentModel sm = (SubCommentModel) data;
            applyIndent(true);
            refId = sm.getRefId();
            ImageLoaderManager.getInstance().load(sm.getUserImage()).placeholder(R.mipmap.component_community_user_default_icon).into(headView);
            nickView.setText(sm.getCreatedBy());
            View.OnClickListener onClickListener = v -> {
                SelfZoneActivity.launch(getContext(), sm.getUid(), sm.getUserImage(), "", -1);
            };
            nickView.setOnClickListener(onClickListener);
            headView.setOnClickListener(onClickListener);
            bindReplyText(sm);

            contentView.setOnClickListener(v -> onAction(REPLY_TYPE, sm.getId(), "", getAdapterPosition()));
            timeView.setText(sm.getDateCreated());
            if (TextUtils.isEmpty(sm.getZumbeaId())) {
                //没收藏
                Drawable drawable = favView.getContext().getResources().getDrawable(R.mipmap.component_community_comment_unfave_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                favView.setCompoundDrawables(null, drawable, null, null);
                favView.setTag(R.mipmap.component_community_comment_unfave_icon);
            } else {
                //收藏了
                Drawable drawable = favView.getContext().getResources().getDrawable(R.mipmap.component_community_comment_faved_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                favView.setCompoundDrawables(null, drawable, null, null);
                favView.setTag(R.mipmap.component_community_comment_faved_icon);
            }
            // Shows the stored count string as is, without CountFormatter.
            favView.setText(sm.getZumbeaNum());
            favView.setOnClickListener(v -> onAction(FAV_TYPE, sm.getId(), sm.getZumbeaId(), getAdapterPosition()));
            if (UserSession.userId.equals(sm.getUid())) {
                View.OnLongClickListener delClick = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //删除留言
                        showDeleteDialog(sm.getId(), getAdapterPosition(), false);
                        return true;
                    }
                };
                itemView.setOnLongClickListener(delClick);
                favView.setOnLongClickListener(delClick);
                contentView.setOnLongClickListener(delClick);
                nickView.setOnLongClickListener(delClick);
                headView.setOnLongClickListener(delClick);
            } else {
                itemView.setOnLongClickListener(null);
                favView.setOnLongClickListener(null);
                contentView.setOnLongClickListener(null);
                nickView.setOnLongClickListener(null);
                headView.setOnLongClickListener(null);
            }
            // Replaces the raw date set above with the formatted one.
            timeView.setText(TimeFormatter.format(sm.getDateCreated()));
        }
    }

    /**
     * With no reply-target user id, the plain content is shown. Otherwise the text is built as "回复
     * ", then the target name, ":" and the content, and the offsets are recorded so each span
     * covers an exact range. For example, with the name "Ann", the prefix has length 3, the name
     * spans 3 to 6, and the colon and content run from 6 to the end.
     */
    private void bindReplyText(SubCommentModel sm) {
        if (TextUtils.isEmpty(sm.getReplyUserId())) {
            contentView.setText(sm.getContent());
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("回复 ");
            int userNickStartPos = sb.length();
            sb.append(sm.getReplyUserName());
            int userNickEndPos = sb.length();

            sb.append(":");
            sb.append(sm.getContent());

            int contentEndPos = sb.length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
            // The span over the name opens the replied-to user's profile, and updateDrawState
            // removes the default link underline.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    SelfZoneActivity.launch(getContext(), sm.getReplyUserId(), "", "", -1);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, userNickStartPos, userNickEndPos, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The prefix and the trailing colon-plus-content share one color, and the name gets a
            // second color.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2e344b")), 0, userNickStartPos, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#a4a9b6")), userNickStartPos, userNickEndPos, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2e344b")), userNickEndPos, contentEndPos, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(ssb);
            // LinkMovementMethod is required for the ClickableSpan to receive taps on the name.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Sets the avatar's left margin to dp_19 for top-level comments or dp_58 for replies. The cast
     * assumes the parent layout supplies MarginLayoutParams.
     */
    private void applyIndent(boolean child) {
        //headView 向右缩进;
        int leftMarginT = DimenUtils.getPixelValue(R.dimen.dp_19);
        if (child) {
            leftMarginT = DimenUtils.getPixelValue(R.dimen.dp_58);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headView.getLayoutParams();
        lp.leftMargin = leftMarginT;
        headView.setLayoutParams(lp);
    }

    /**
     * 回复或收藏留言触发事件
     *
     * @param operate  回复|收藏
     * @param id       留言ID
     * @param followId 收藏记录ID
     * @param pos      适配器位置
     */
    private void onAction(String operate, String id, String followId, int pos) {
        // Both a null and an empty user id count as not logged in.
        if (TextUtils.isEmpty(UserSession.userId)) {
            //跳转登录
            loginThenAction(operate, id, followId, pos);
        } else {
            handleAction(operate, id, followId, pos);
        }
    }

    /**
     * COMMENT_TYPE opens a comment dialog for the given id. FAV_TYPE reads favView's tag, which
     * setData always sets, and picks like or unlike; a tag matching neither icon does nothing.
     * REPLY_TYPE ignores id and takes ids from the bound data instead.
     */
    private void handleAction(String operate, String id, String followId, int pos) {
        if (COMMENT_TYPE.equals(operate)) {
            //评论
            CommentDialog.create(getContext(), id, "", nickView.getText().toString(), pos).show();
        } else if (FAV_TYPE.equals(operate)) {
            //收藏
            int tag = (int) favView.getTag();
            if (tag == R.mipmap.component_community_comment_unfave_icon) {
                //收藏
                doFavorite(id);
            } else if (tag == R.mipmap.component_community_comment_faved_icon) {
                //取消收藏
                cancelFavorite(id, followId);
            }
        } else if (REPLY_TYPE.equals(operate)) {
            // Stay empty if data is neither model type. For a top-level comment its own id is
            // used; for a reply its ref id is used.
            String commentId = "";
            String commentUserId = "";
            if (data instanceof CommentModel) {
                commentId = ((CommentModel) data).getId();
                commentUserId = ((CommentModel) data).getUid();
            } else if (data instanceof SubCommentModel) {
                commentId = ((SubCommentModel) data).getRefId();
                commentUserId = ((SubCommentModel) data).getUid();
            }
            //回复评论
            CommentDialog.create(getContext(), commentId, commentUserId, nickView.getText().toString(), pos).show();
        }
    }

    private void loginThenAction(String operate, String id, String followId, int pos) {
        // Asks the login component's service for the current user through BCenter. On an error, an
        // empty result or a missing uid, it falls back to jumpLogin. On a valid user it copies
        // uid, token, image and nickname into UserSession and then resumes the action.
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(getContext())
                .setServiceApi("getUserInfo")
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getLogger07().info("getUserInfo onError " + s);
                        jumpLogin(operate, id, followId, pos);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        TagLogger.getLogger07().info("getUserInfo centerResult");
                        if (centerResult != null && !TextUtils.isEmpty(centerResult.getServiceData())) {
                            UserBean model = new Gson().fromJson(centerResult.getServiceData(), UserBean.class);
                            if (model != null && !TextUtils.isEmpty(model.getuId())) {
                                UserSession.userId = model.getuId();
                                UserSession.userToken = model.getuToken();
                                UserSession.userImage = model.getImage();
                                UserSession.nickName = model.getNike();
                                // Resumes the original action with the arguments captured at tap
                                // time.
                                handleAction(operate, id, followId, pos);
                            } else {
                                jumpLogin(operate, id, followId, pos);
                            }
                        } else {
                            jumpLogin(operate, id, followId, pos);
                        }
                    }
                })
                .build()
                .post();

    }

    private void jumpLogin(String operate, String id, String followId, int pos) {
        // Opens the login page. Only the "loginSuccess" result carries the "info" JSON, which is
        // parsed into UserBean and stored in UserSession before the action resumes. "skip" and any
        // other result end without action.
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE)
                .setContext(getContext())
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
                            String info = (String) centerResult.getPValue("info");
                            UserBean model = new Gson().fromJson(info, UserBean.class);
                            UserSession.userId = model.getuId();
                            UserSession.userToken = model.getuToken();
                            UserSession.userImage = model.getImage();
                            UserSession.nickName = model.getNike();
                            handleAction(operate, id, followId, pos);
                        } else if ("skip".equals(result)) {
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * favView is disabled for the duration of the request and re-enabled in onAfter, which blocks
     * repeated taps. On success, the returned zumbea id is stored and the count is incremented,
     * with an empty count read as "0": for example, "" becomes 0, then "1".
     */
    private void doFavorite(String id) {
        favView.setEnabled(false);
        DoFavApi api = new DoFavApi(id, "2", "");
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<FavResponseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<FavResponseModel> result, String method) {
                if (data instanceof CommentModel) {
                    String zanNumsStr = ((CommentModel) data).getZumbeaNum();
                    if (TextUtils.isEmpty(zanNumsStr)) {
                        zanNumsStr = "0";
                    }
                    int zanNums = Integer.parseInt(zanNumsStr);
                    zanNums++;
                    ((CommentModel) data).setZumbeaId(result.getData().getZumbeaId());
                    ((CommentModel) data).setZumbeaNum(String.valueOf(zanNums));
                } else {
                    String zanNumsStr = ((SubCommentModel) data).getZumbeaNum();
                    if (TextUtils.isEmpty(zanNumsStr)) {
                        zanNumsStr = "0";
                    }
                    int zanNums = Integer.parseInt(zanNumsStr);
                    zanNums++;
                    ((SubCommentModel) data).setZumbeaId(result.getData().getZumbeaId());
                    ((SubCommentModel) data).setZumbeaNum(String.valueOf(zanNums));
                }
                // Redrawing this one item rebinds it through setData, which recomputes the icon
                // and tag from the updated data.
                getOwnerAdapter().notifyItemRangeChanged(getAdapterPosition(), 1);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFailed(CommunityHttpResult<FavResponseModel> result, String method) {
                // On a failed response, the server header message is shown as a toast.
                ToastUtil2.show(result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Re-enables favView after either outcome.
                favView.setEnabled(true);
            }
        });
    }

    /**
     * Deletes the favorite record by followId, which is the zumbea id captured at bind time. On
     * success, the zumbea id is cleared and the count is decremented.
     */
    private void cancelFavorite(String id, String followId) {
        favView.setEnabled(false);
        DelFavApi api = new DelFavApi(followId);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                if (data instanceof CommentModel) {
                    String zanNumsStr = ((CommentModel) data).getZumbeaNum();
                    if (TextUtils.isEmpty(zanNumsStr)) {
                        zanNumsStr = "0";
                    }
                    int zanNums = Integer.parseInt(zanNumsStr);
                    zanNums--;
                    // Clamps at zero, so "0" becomes -1 and then stays "0".
                    zanNums = zanNums < 0 ? 0 : zanNums;
                    ((CommentModel) data).setZumbeaId("");
                    ((CommentModel) data).setZumbeaNum(String.valueOf(zanNums));
                } else {
                    String zanNumsStr = ((SubCommentModel) data).getZumbeaNum();
                    if (TextUtils.isEmpty(zanNumsStr)) {
                        zanNumsStr = "0";
                    }
                    int zanNums = Integer.parseInt(zanNumsStr);
                    zanNums--;
                    zanNums = zanNums < 0 ? 0 : zanNums;
                    ((SubCommentModel) data).setZumbeaId("");
                    ((SubCommentModel) data).setZumbeaNum(String.valueOf(zanNums));
                }
                // Rebinding the row switches it back to the unfavorited icon and tag.
                getOwnerAdapter().notifyItemRangeChanged(getAdapterPosition(), 1);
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
                favView.setEnabled(true);
            }
        });
    }

    /**
     * Shows a one-item action sheet; choosing the item calls deleteComment with the same id,
     * position and flag.
     */
    private void showDeleteDialog(String id, int pos, boolean parent) {
        ActionSheetDialog delDialog = new ActionSheetDialog(getContext())
                .builder();
        delDialog.addSheetItem(getContext().getString(R.string.component_community_del_tips), ActionSheetDialog.SheetItemColor.Blue,
                "", new ActionSheetDialog.ActionItemListener() {
                    @Override
                    public void onItemClick(int which) {
                        deleteComment(id, pos, parent);
                    }
                }).setCancelable(true).show();
    }

    /**
     * pos is the adapter position read at long-press time. On success, the item at pos keeps its
     * place in the list and its content is replaced with the deletion tip string.
     */
    private void deleteComment(String id, int pos, boolean parent) {
        // favView is disabled during the delete as well and re-enabled in onAfter.
        favView.setEnabled(false);
        DelCommentApi api = new DelCommentApi(id);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                getOwnerAdapter().notifyDataSetChanged();
                if (getOwnerAdapter() instanceof RecyclerArrayAdapter) {
                    // The lookup uses the position from the long press, so the list must not have
                    // shifted while the sheet was open.
                    Object object = ((RecyclerArrayAdapter) getOwnerAdapter()).getAllData().get(pos);
                    if (object instanceof CommentModel) {
                        ((CommentModel) object).setContent(favView.getContext().getString(R.string.component_community_comment_del_tips));
                    } else if (object instanceof SubCommentModel) {
                        ((SubCommentModel) object).setContent(favView.getContext().getString(R.string.component_community_comment_del_tips));
                    }
                    getOwnerAdapter().notifyDataSetChanged();
                }

                // -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns when the holder
                // has no position; no event is posted then.
                if (pos != -1) {
                    CommentDelBusBean delBusBean = new CommentDelBusBean();
                    delBusBean.setPos(pos);
                    delBusBean.setZoneId(refId);
                    delBusBean.setCommentId(id);
                    // Subscribers to "comment_del" receive the position, the zone id taken from
                    // refId, and the comment id.
                    BRouterMessageBus.get("comment_del", CommentDelBusBean.class).post(delBusBean);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                // On a failed response, the server header message is shown as a toast.
                ToastUtil2.show(result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                favView.setEnabled(true);
            }
        });
    }
}
