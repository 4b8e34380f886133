/*
 * Tests the community screens end to end under Robolectric, against the test base's server. Each
 * test seeds posts, follows and likes as other accounts with direct memory-api HTTP calls
 * (account, call), logs this phone in, taps through the activities, and checks the result both on
 * screen (texts, shown) and at the server. Robolectric does not run the activities the app starts;
 * next takes each one off the application's started-activity queue and builds it, so every tap
 * that opens a page has to be followed by next, in the same order. A default uncaught-exception
 * handler collects crashes on the main thread, and the @After check fails the test if any were
 * collected. Some tests point the "app.server" property at an unreachable address to make a
 * load-more fail, then point it back.
 */
package com.galmelix.iot.component.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galmelix.base_ui.easyrecyclerview.EasyRecyclerView;
import com.galmelix.base_ui.multitype.MultiTypeAdapter;
import com.galmelix.iot.component.community.ui.BeZanActivity;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.galmelix.iot.component.community.ui.BlockListActivity;
import com.galmelix.iot.component.community.ui.CommentActivity;
import com.galmelix.iot.component.community.ui.HotRecommendTopicActivity;
import com.galmelix.iot.component.community.ui.LikedRankActivity;
import com.galmelix.iot.component.community.ui.MemoryMatchActivity;
import com.galmelix.iot.component.community.ui.PublishActivity;
import com.galmelix.iot.component.community.ui.PublishChooseTopicListActivity;
import com.galmelix.iot.component.community.ui.SelfZoneActivity;
import com.galmelix.iot.component.community.ui.TopicDetailActivity;
import com.galmelix.iot.component.community.ui.UserRelationActivity;
import com.galmelix.iot.component.community.ui.ZoneDetailActivity;
import com.galmelix.iot.component.community.ui.ZoneFocusFragment;
import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component.login.ui.LoginActivity;
import com.galmelix.iot.component.mine.squarecrop.UserPhotoCropActivity;
import com.galmelix.iot.component.share.ShareActivity;
import com.galmelix.iot.component_picture.activity.PictureSelectionFolderActivity;
import com.galmelix.iot.component_picture.PhoneTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import unnamed.CommentDialog;
import unnamed.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community: the tab and its feeds, posts, likes, comments, topics, the personal space. */
public class CommunityTest extends PhoneTestBase {

    /** The app's crashes on the main thread; on a phone, each ends the app. */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void catchCrashes() {
        // This replaces the process-wide default handler. Every exception is printed, but only
        // those on the main looper's thread are recorded.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            if (thread == Looper.getMainLooper().getThread()) {
                crashes.add(e);
            }
        });
    }

    @After
    public void theAppKeptRunning() {
        // The list of crashes is the failure message, so a failing run shows each crash.
        assertEquals(crashes.toString(), 0, crashes.size());
    }

    @Test
    public void theTabShowsBannersHotTalksAndTheRecommendFeed() throws Exception {
        String[] author = account("13800000021");
        // The author posts with one image and conversation id "1" before this phone logs in, so
        // the feed already has the post when the tab opens.
        call("POST", "article", "{\"content\":\"Spring walk\",\"articleImage\":[{\"url\":\"u1\",\"width\":\"4\",\"height\":\"3\",\"type\":\"1\"}],\"conversationIds\":[\"1\"]}", author);
        login("13800000022");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Index 2 is the tab these tests use for the community.
        index.selectTab(2);
        RecyclerView feed = index.findViewById(R.id.rc_topic_list);
        RecyclerView hotTalks = index.findViewById(R.id.rc_hot_talk_view);
        // The test waits for both the post's text and the hot-talk adapter, since they load
        // separately.
        settle(() -> texts(feed).contains("Spring walk") && hotTalks.getAdapter() != null, 10);
        assertTrue(texts(feed).contains("Spring walk"));
        assertEquals(View.VISIBLE, index.findViewById(R.id.banner_community).getVisibility());
        assertEquals(3, hotTalks.getAdapter().getItemCount());
    }

    /**
     * The tall screen makes the RecyclerView lay out both rows as children, because getChildAt
     * reaches only rows that are on screen.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void theFeedOffersToFollowOthersButNotMe() throws Exception {
        call("POST", "article", "{\"content\":\"Theirs\"}", account("13800000039"));
        login("13800000040");
        // The second post goes out as the logged-in user, with that login's id and token.
        call("POST", "article", "{\"content\":\"Mine\"}", new String[]{UserManager.getInstance().getAccountId(), UserManager.getInstance().getToken()});
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.selectTab(2);
        RecyclerView feed = index.findViewById(R.id.rc_topic_list);
        settle(() -> feed.getChildCount() == 2, 10);
        for (int i = 0; i < 2; i++) {
            View row = feed.getChildAt(i);
            // The follow button is hidden on the row with my own post and visible on the other
            // author's row.
            assertEquals(texts(row).contains("Mine") ? View.GONE : View.VISIBLE, row.findViewById(R.id.focusTv).getVisibility());
        }
    }

    @Test
    public void aPostWithTwoPicturesAndATopicShowsInTheFeedUnderTheTopicAndInMySpace() throws Exception {
        takePhoto("cat.png", 1);
        takePhoto("dog.png", 2);
        login("13800000023");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.selectTab(2);
        index.findViewById(R.id.btn_add_zone).performClick();
        PublishActivity publish = next(PublishActivity.class);
        RecyclerView grid = publish.findViewById(R.id.recyclerView);
        ((TextView) grid.getChildAt(0).findViewById(R.id.contentEt)).setText("Two pets");
        pickPictures(grid, 2);
        // The last row of the grid holds the add-topic tile.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.publishAddTopicBg).performClick();
        PublishChooseTopicListActivity topics = next(PublishChooseTopicListActivity.class);
        RecyclerView topicList = ((EasyRecyclerView) topics.findViewById(R.id.recyclerView)).getRecyclerView();
        settle(() -> topicList.getChildCount() > 0, 10);
        topicList.getChildAt(0).performClick();
        topics.findViewById(R.id.confirmTv).performClick();
        // Robolectric does not pass results between the activities built here. The test feeds the
        // topic page's result intent to the publish page, with the request intent the publish page
        // started and result code 1000.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, 1000, shadowOf(topics).getResultIntent());
        publish.findViewById(R.id.publisTv).performClick();
        String me = UserManager.getInstance().getAccountId();
        // Up to 20 rounds are allowed, since publishing uploads two pictures before the post is
        // sent.
        settle(() -> server.community().zoneCount(me) == 1, 20);

        String[] other = account("13800000024");
        // The home page is read as a different account, so the new post is its first entry.
        JsonObject zone = call("GET", "article/homePage?pageNum=1&pageSize=10", null, other).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("Two pets", zone.get("content").getAsString());
        // The "images" field is a JSON array stored as a string, so it is parsed again before it
        // is counted.
        assertEquals(2, JsonParser.parseString(zone.get("images").getAsString()).getAsJsonArray().size());
        assertEquals(1, call("GET", "article/conversation/1?orderType=2&pageNum=1&pageSize=10", null, other).get("total").getAsInt());
        assertEquals(1, call("GET", "article/user/" + me + "?pageNum=1&pageSize=10", null, other).get("total").getAsInt());
        // Exactly two stored objects means each picked picture was uploaded once.
        assertEquals(2, server.oss().keys().size());
    }

    @Test
    public void aSecondUserLikesCommentsAndBlocksAPostAndTheAuthorSeesTheLikeAndComment() throws Exception {
        String[] author = account("13800000025");
        call("POST", "article", "{\"content\":\"Sunset\",\"articleImage\":[]}", author);
        login("13800000026");
        // These tests open the first post on the server by id "1".
        ZoneDetailActivity detail = openZone("1");
        detail.findViewById(R.id.favImg).performClick();
        settle(() -> "1".equals(((TextView) detail.findViewById(R.id.favTv)).getText().toString()), 10);
        // The like counts at the author's received-likes list, not only on the screen.
        assertEquals(1, call("GET", "zumbea/received?pageNum=1&pageSize=10", null, author).get("total").getAsInt());
        assertEquals("1", ((TextView) detail.findViewById(R.id.favTv)).getText().toString());

        detail.findViewById(R.id.addCommentTipsTv).performClick();
        settle(() -> ShadowDialog.getLatestDialog() instanceof CommentDialog, 10);
        CommentDialog comment = (CommentDialog) ShadowDialog.getLatestDialog();
        comment.contentEdit.setText("Lovely colours");
        comment.sendView.performClick();
        settle(() -> !comment.isShowing(), 10);
        JsonObject comments = call("GET", "comment/article/1?pageNum=1&pageSize=10", null, author);
        assertEquals("Lovely colours", comments.getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("Lovely colours", call("GET", "comment/mine?pageNum=1&pageSize=10", null, author).getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString());

        detail.findViewById(R.id.iv_zone_detail_more).performClick();
        // This taps the more-dialog entry with that exact text; the detail page then finishes.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "屏蔽该用户");
        settle(detail::isFinishing, 10);
        String[] me = {UserManager.getInstance().getAccountId(), UserManager.getInstance().getToken()};
        // After the block, my home page is empty while the author still sees the post.
        assertEquals(0, call("GET", "article/homePage?pageNum=1&pageSize=10", null, me).get("total").getAsInt());
        assertEquals(1, call("GET", "article/homePage?pageNum=1&pageSize=10", null, author).get("total").getAsInt());
    }

    @Test
    public void aSharedPostCountsItsShare() throws Exception {
        call("POST", "article", "{\"content\":\"Harbour\"}", account("13800000044"));
        login("13800000045");
        ZoneDetailActivity detail = openZone("1");
        detail.findViewById(R.id.shareImg).performClick();
        ShareActivity share = next(ShareActivity.class);
        // The share page gets the post, content included, as the "IGalleryShareBean" extra.
        assertTrue(share.getIntent().getStringExtra("IGalleryShareBean").contains("Harbour"));
        share.findViewById(com.galmelix.iot.component.third.R.id.tv_share_wechat).performClick();
        // get wraps call so it can sit inside the settle lambda; forwardNum counts the share.
        settle(() -> get("article/1", null).get("forwardNum").getAsInt() == 1, 10);
        assertEquals(1, call("GET", "article/1", null, null).get("forwardNum").getAsInt());
    }

    @Test
    public void aPostLikedAndUnlikedInTheRecommendFeedWhileTheFollowFeedIsEmptyChangesItsCount() throws Exception {
        call("POST", "article", "{\"content\":\"Meadow\"}", account("13800000081"));
        login("13800000082");
        RecyclerView feed = feed("Meadow");
        feed.getChildAt(0).findViewById(R.id.favImg).performClick();
        // shown reads the first row, which is the only post in this feed.
        settle(() -> "1".equals(shown(feed, R.id.favNumTv)), 10);
        assertEquals("1", shown(feed, R.id.favNumTv));
        feed.getChildAt(0).findViewById(R.id.favImg).performClick();
        settle(() -> "0".equals(shown(feed, R.id.favNumTv)), 10);
        // Like and then unlike must leave zumbeaNum at 0 on the server.
        assertEquals(0, call("GET", "article/1", null, null).get("zumbeaNum").getAsInt());
    }

    @Test
    public void anAuthorFollowedAndHisPostBlockedFromTheFeed() throws Exception {
        String[] author = account("13800000083");
        call("POST", "article", "{\"content\":\"Lighthouse\"}", author);
        login("13800000084");
        RecyclerView feed = feed("Lighthouse");
        feed.getChildAt(0).findViewById(R.id.focusTv).performClick();
        // Wait until the row's follow button shows the followed text, not just for the tap.
        settle(() -> "已关注".equals(shown(feed, R.id.focusTv)), 10);
        assertEquals(1, call("GET", "follow/fans?pageNum=1&pageSize=10", null, author).get("total").getAsInt());
        // The close icon opens a dialog; its block entry has to drop the post from the list.
        feed.getChildAt(0).findViewById(R.id.ivTopicClose).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "屏蔽该动态");
        settle(() -> !texts(feed).contains("Lighthouse"), 10);
        assertTrue(!texts(feed).contains("Lighthouse"));
    }

    @Test
    public void followingAnAuthorFillsTheFollowFeedAndUnfollowingEmptiesIt() throws Exception {
        call("POST", "article", "{\"content\":\"Harbour\"}", account("13800000085"));
        login("13800000086");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.selectTab(2);
        RecyclerView feed = index.findViewById(R.id.rc_topic_list);
        // The follow feed's fragment has its own list with the same id, and an empty view.
        View focus = find(index, ZoneFocusFragment.class).getView();
        RecyclerView followed = focus.findViewById(R.id.rc_topic_list);
        View empty = focus.findViewById(R.id.tv_topic_empty_view);
        // With nobody followed yet, the follow feed shows its empty view.
        settle(() -> texts(feed).contains("Harbour") && empty.getVisibility() == View.VISIBLE, 10);
        // The first tap on the row's follow button follows the author, and the second tap
        // unfollows.
        feed.getChildAt(0).findViewById(R.id.focusTv).performClick();
        settle(() -> texts(followed).contains("Harbour"), 10);
        assertEquals(View.GONE, empty.getVisibility());
        feed.getChildAt(0).findViewById(R.id.focusTv).performClick();
        settle(() -> !texts(followed).contains("Harbour"), 10);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void theFollowFeedKeepsItsListOverASecondPageAndReloadsItsFirstWhenAnotherAuthorIsFollowed() throws Exception {
        String[] walker = account("13800000092");
        // Twenty-one posts are one more than the follow feed's first page of 20 rows, so a second
        // page adds exactly one.
        for (int i = 1; i <= 21; i++) {
            call("POST", "article", "{\"content\":\"Walk " + i + "\"}", walker);
        }
        // Another author's post makes the recommend feed 22 posts long: 21 walks and "Pier".
        call("POST", "article", "{\"content\":\"Pier\"}", account("13800000093"));
        login("13800000094");
        // The walker is followed through the API before the tab opens, so the follow feed starts
        // with his posts.
        call("POST", "follow/member/" + walker[0], null, new String[]{UserManager.getInstance().getAccountId(), UserManager.getInstance().getToken()});
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.selectTab(2);
        RecyclerView feed = index.findViewById(R.id.rc_topic_list);
        RecyclerView followed = find(index, ZoneFocusFragment.class).getView().findViewById(R.id.rc_topic_list);
        // The follow list's adapter is swapped in once its data arrives, so its type is what the
        // test waits for.
        settle(() -> followed.getAdapter() instanceof MultiTypeAdapter && texts(feed).contains("Pier"), 10);
        ((ViewPager) index.findViewById(R.id.view_page_topic_container)).setCurrentItem(1);
        // The adapter is kept to show that the second page is added to it, not put in a new one.
        RecyclerView.Adapter<?> firstPage = followed.getAdapter();
        // Scrolled to its end, the list tells the tab, which then takes a pull of its footer.
        followed.scrollToPosition(19);
        SmartRefreshLayout tab = index.findViewById(R.id.home_refresh);
        // A load-more that finds no server ends, and the next one asks for the same page.
        loadMoreWithNoServer(tab);
        // With the server restored, the same message asks for the same second page again.
        BRouterMessageBus.get("msg_community_load_more").post("msg_community_load_more");
        // autoLoadMore returns whether it started a load, so it is retried until it does.
        settle(tab::autoLoadMore, 10);
        // 20 first-page rows plus 1 from the second page make 21.
        settle(() -> followed.getAdapter().getItemCount() == 21, 10);
        assertEquals(21, followed.getAdapter().getItemCount());
        // The same adapter object means the rows were appended in place.
        assertSame(firstPage, followed.getAdapter());

        ((ViewPager) index.findViewById(R.id.view_page_topic_container)).setCurrentItem(0);
        // The recommend feed's load-more the same way.
        loadMoreWithNoServer(tab);
        BRouterMessageBus.get("msg_community_load_more").post("msg_community_load_more");
        settle(tab::autoLoadMore, 10);
        // Two pages of the recommend feed hold all 22 posts.
        settle(() -> feed.getAdapter().getItemCount() == 22, 10);
        assertEquals(22, feed.getAdapter().getItemCount());
        feed.scrollToPosition(0);
        // Following the top row's author makes the follow feed reload its first page: from 21 rows
        // back to 20.
        feed.getChildAt(0).findViewById(R.id.focusTv).performClick();
        settle(() -> followed.getAdapter().getItemCount() != 21, 10);
        assertEquals(20, followed.getAdapter().getItemCount());
    }

    /** A load-more of the tab that finds no server, through to its end. */
    private void loadMoreWithNoServer(SmartRefreshLayout tab) {
        // Loopback port 1 is where the load-more finds no server.
        System.setProperty("app.server", "http://127.0.0.1:1/");
        BRouterMessageBus.get("msg_community_load_more").post("msg_community_load_more");
        settle(tab::autoLoadMore, 10);
        // The tab has to reach Loading and then return to None, so the failed load ends before the
        // server comes back.
        settle(() -> tab.getState() == RefreshState.Loading, 10);
        settle(() -> tab.getState() == RefreshState.None, 10);
        // The real address goes back with the same trailing slash it had before.
        System.setProperty("app.server", server.baseUrl() + "/");
    }

    @Test
    public void aPostOpenedFromTheRankingIsLikedAndSharedAndTheFeedCountsBoth() throws Exception {
        // The post goes to conversation "4", the topic the ranking page is opened with below.
        call("POST", "article", "{\"content\":\"Puppy\",\"conversationIds\":[\"4\"]}", account("13800000085"));
        login("13800000086");
        RecyclerView feed = feed("Puppy");
        // newIntent is called here only for the page it starts, which next then takes off the
        // queue.
        LikedRankActivity.newIntent(caller(), "萌宠点赞赛");
        RecyclerView ranked = next(LikedRankActivity.class).findViewById(R.id.rc_like_count_rank);
        settle(() -> texts(ranked).contains("Puppy"), 10);
        ranked.getChildAt(0).performClick();
        ZoneDetailActivity detail = next(ZoneDetailActivity.class);
        // The like button's tag is set once the post has loaded; a tap before that would miss it.
        settle(() -> detail.findViewById(R.id.favImg).getTag() != null, 10);
        detail.findViewById(R.id.favImg).performClick();
        settle(() -> "1".equals(shown(detail.getWindow().getDecorView(), R.id.favTv)), 10);
        detail.findViewById(R.id.shareImg).performClick();
        next(ShareActivity.class).findViewById(com.galmelix.iot.component.third.R.id.tv_share_wechat).performClick();
        // The feed row counts the share made from the detail page opened from the ranking.
        settle(() -> "1".equals(shown(feed, R.id.shareNumTv)), 10);
        assertEquals("1", shown(feed, R.id.shareNumTv));
        assertEquals("1", shown(feed, R.id.favNumTv));
    }

    @Test
    public void theAuthorSeesWhoLikedHisPostAndHisNewFan() throws Exception {
        login("13800000046");
        String[] me = {UserManager.getInstance().getAccountId(), UserManager.getInstance().getToken()};
        call("POST", "article", "{\"content\":\"Dawn\"}", me);
        String[] fan = account("13800000047");
        // The fan likes post 1 and follows me through the API, so both lists have one entry.
        call("POST", "zumbea/article/1", "{\"type\":\"1\"}", fan);
        call("POST", "follow/member/" + me[0], null, fan);
        BeZanActivity.start(caller());
        BeZanActivity likes = next(BeZanActivity.class);
        settle(() -> texts(likes.getWindow().getDecorView()).contains("User0047"), 10);
        assertTrue(texts(likes.getWindow().getDecorView()).contains("User0047"));
        UserRelationActivity.start(caller(), UserRelationActivity.TYPE_FANS);
        UserRelationActivity fans = next(UserRelationActivity.class);
        settle(() -> texts(fans.getWindow().getDecorView()).contains("User0047"), 10);
        assertTrue(texts(fans.getWindow().getDecorView()).contains("User0047"));
    }

    @Test
    public void aLoggedOutTapOnLikeOpensTheLoginPage() throws Exception {
        call("POST", "article", "{\"content\":\"Rain\"}", account("13800000027"));
        ZoneDetailActivity detail = openZone("1");
        detail.findViewById(R.id.favImg).performClick();
        next(LoginActivity.class);
        assertEquals(0, call("GET", "article/1", null, null).get("zumbeaNum").getAsInt());
    }

    @Test
    public void followingATopicAndTheRankingAndMatchesShowIt() throws Exception {
        String[] author = account("13800000028");
        call("POST", "article", "{\"content\":\"My cat\",\"conversationIds\":[\"4\"]}", author);
        login("13800000029");
        TopicDetailActivity.start(caller(), "4", -1, false);
        TopicDetailActivity topic = next(TopicDetailActivity.class);
        settle(() -> texts(topic.getWindow().getDecorView()).contains("My cat"), 10);
        topic.findViewById(R.id.tv_topic_focus).performClick();
        String[] me = {UserManager.getInstance().getAccountId(), UserManager.getInstance().getToken()};
        // isFollow reads "1" once the follow reaches the server.
        settle(() -> "1".equals(get("conversation/4", me).get("isFollow").getAsString()), 10);
        assertEquals("1", call("GET", "conversation/4", null, me).get("isFollow").getAsString());

        caller().startActivity(HotRecommendTopicActivity.start(app, HotRecommendTopicActivity.TYPE_HOT));
        HotRecommendTopicActivity hot = next(HotRecommendTopicActivity.class);
        // The topic with a post is the hottest.
        settle(() -> texts(hot.getWindow().getDecorView()).contains("#萌宠点赞赛"), 10);
        // The first topic title on the hot page has to be the topic that has a post.
        assertEquals("#萌宠点赞赛", ((TextView) hot.findViewById(R.id.tv_topic_title)).getText().toString());
        assertEquals(View.GONE, hot.findViewById(R.id.tv_topic_empty_view).getVisibility());

        LikedRankActivity.newIntent(caller(), "萌宠点赞赛");
        LikedRankActivity rank = next(LikedRankActivity.class);
        settle(() -> texts(rank.getWindow().getDecorView()).contains("My cat"), 10);
        assertTrue(texts(rank.getWindow().getDecorView()).contains("My cat"));

        caller().startActivity(MemoryMatchActivity.newIntent(app, "记忆碎片"));
        MemoryMatchActivity matches = next(MemoryMatchActivity.class);
        // The ended matches come in a reply of their own.
        settle(() -> texts(matches.getWindow().getDecorView()).containsAll(Arrays.asList("四季全家福", "未来的相册", "新年第一张")), 10);
        List<String> shown = texts(matches.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("四季全家福") && shown.contains("未来的相册") && shown.contains("新年第一张"));
    }

    @Test
    public void aTopicFollowedOnItsPageOverAnEmptyFeedIsUnfollowedThere() throws Exception {
        login("13800000030");
        // Opening the community tab first puts the topic page over a feed with no posts.
        Robolectric.buildActivity(IndexActivity.class).setup().get().selectTab(2);
        TopicDetailActivity.start(caller(), "2", -1, false);
        TextView focus = next(TopicDetailActivity.class).findViewById(R.id.tv_topic_focus);
        // The layout already reads "+ 关注": the topic is bound once the button listens.
        settle(focus::hasOnClickListeners, 10);
        focus.performClick();
        // Waiting for isEnabled as well keeps the next tap from landing while the button is still
        // off.
        settle(() -> focus.isEnabled() && "已关注".contentEquals(focus.getText()), 10);
        focus.performClick();
        settle(() -> focus.isEnabled() && "+ 关注".contentEquals(focus.getText()), 10);
        String[] me = {UserManager.getInstance().getAccountId(), UserManager.getInstance().getToken()};
        // Follow and then unfollow must leave isFollow at "0".
        assertEquals("0", call("GET", "conversation/2", null, me).get("isFollow").getAsString());
    }

    @Test
    public void aBlockedUserIsListedAndUnblockingBringsHisPostsBack() throws Exception {
        String[] author = account("13800000042");
        call("POST", "article", "{\"content\":\"Fog\"}", author);
        login("13800000043");
        String[] me = {UserManager.getInstance().getAccountId(), UserManager.getInstance().getToken()};
        // A type "1" block with the author's id as refId hides the author's posts from my home
        // page.
        call("POST", "block", "{\"refId\":\"" + author[0] + "\",\"type\":\"1\"}", me);
        assertEquals(0, call("GET", "article/homePage?pageNum=1&pageSize=10", null, me).get("total").getAsInt());
        BlockListActivity.start(caller());
        BlockListActivity blocked = next(BlockListActivity.class);
        RecyclerView list = ((EasyRecyclerView) blocked.findViewById(R.id.recyclerView)).getRecyclerView();
        settle(() -> texts(list).contains("User0042"), 10);
        list.getChildAt(0).findViewById(R.id.blockTv).performClick();
        // The test waits for the cancel-block tip toast, then checks the server.
        settle(() -> ShadowToast.showedToast(blocked.getString(R.string.component_community_cancel_block_success_tips)), 10);
        assertEquals(0, call("GET", "block/list?pageNum=1&pageSize=10", null, me).getAsJsonArray("list").size());
        assertEquals(1, call("GET", "article/homePage?pageNum=1&pageSize=10", null, me).get("total").getAsInt());
    }

    @Test
    public void followingAnAuthorFromHisSpaceMakesMeHisFan() throws Exception {
        String[] author = account("13800000030");
        call("POST", "article", "{\"content\":\"Garden\"}", author);
        login("13800000031");
        // The space is launched with empty strings and -1 for its other arguments.
        SelfZoneActivity.launch(caller(), author[0], "", "", -1);
        SelfZoneActivity space = next(SelfZoneActivity.class);
        settle(() -> texts(space.getWindow().getDecorView()).contains("Garden"), 10);
        space.findViewById(R.id.tv_focus_user).performClick();
        settle(() -> get("follow/fans?pageNum=1&pageSize=10", author).get("total").getAsInt() == 1, 10);
        JsonObject fans = call("GET", "follow/fans?pageNum=1&pageSize=10", null, author);
        // The fan recorded for the author is my own account id.
        assertEquals(UserManager.getInstance().getAccountId(), fans.getAsJsonArray("list").get(0).getAsJsonObject().get("uid").getAsString());

        UserRelationActivity.start(caller(), UserRelationActivity.TYPE_FOCUS);
        UserRelationActivity follows = next(UserRelationActivity.class);
        settle(() -> texts(follows.getWindow().getDecorView()).contains("User0030"), 10);
        assertTrue(texts(follows.getWindow().getDecorView()).contains("User0030"));
    }

    @Test
    public void publishingWithNoTextOrNoPictureIsRefused() throws Exception {
        login("13800000032");
        PublishActivity.start(caller(), null);
        PublishActivity publish = next(PublishActivity.class);
        publish.findViewById(R.id.publisTv).performClick();
        // With no text and no picture, the tap is refused at once with the no-content toast.
        assertEquals(publish.getString(R.string.component_community_publish_no_content_tips), ShadowToast.getTextOfLatestToast());
        RecyclerView grid = publish.findViewById(R.id.recyclerView);
        ((TextView) grid.getChildAt(0).findViewById(R.id.contentEt)).setText("Only words");
        // Counting the toasts first lets the wait spot the next toast, even if its text repeats.
        int toasts = ShadowToast.shownToastCount();
        publish.findViewById(R.id.publisTv).performClick();
        // the page turns the post down with its toast
        settle(() -> ShadowToast.shownToastCount() > toasts, 10);
        assertEquals(publish.getString(R.string.component_community_publish_no_pics_tips), ShadowToast.getTextOfLatestToast());
        // Neither refused tap may create a post.
        assertEquals(0, server.community().zoneCount(UserManager.getInstance().getAccountId()));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aPostTakesAtMostTwentyPicturesAndFiveTopics() throws Exception {
        for (int i = 1; i <= 21; i++) {
            takePhoto("p" + i + ".png", i);
        }
        login("13800000033");
        PublishActivity.start(caller(), null);
        PublishActivity publish = next(PublishActivity.class);
        RecyclerView grid = publish.findViewById(R.id.recyclerView);
        // Twenty-one pictures are ticked, but the grid keeps only twenty.
        pickPictures(grid, 21);
        // The title, twenty pictures and the topics; no tile to add more.
        assertEquals(22, grid.getAdapter().getItemCount());

        // The topic page is opened directly with no topics chosen and the page's request code.
        PublishChooseTopicListActivity.start(publish, new ArrayList<>(), PublishActivity.TOPIC_REQUEST_CODE);
        PublishChooseTopicListActivity topics = next(PublishChooseTopicListActivity.class);
        RecyclerView topicList = ((EasyRecyclerView) topics.findViewById(R.id.recyclerView)).getRecyclerView();
        // Six rows have to be laid out to try one more than the limit of five.
        settle(() -> topicList.getChildCount() >= 6, 10);
        for (int i = 0; i < 6; i++) {
            topicList.getChildAt(i).performClick();
            // the list shows the tick again, each row bound to its topic
            settle(() -> !topicList.hasPendingAdapterUpdates(), 10);
        }
        // The sixth tap is refused with the max tip toast.
        assertEquals(topics.getString(R.string.component_community_max_tips), ShadowToast.getTextOfLatestToast());
        topics.findViewById(R.id.confirmTv).performClick();
        // The "result" extra is a JSON array of the chosen topics: five, not six.
        assertEquals(5, JsonParser.parseString(shadowOf(topics).getResultIntent().getStringExtra("result")).getAsJsonArray().size());
    }

    @Test
    public void aPictureWhoseUploadIsRefusedIsLeftOutOfThePost() throws Exception {
        takePhoto("cat.png", 1);
        login("13800000034");
        PublishActivity.start(caller(), null);
        PublishActivity publish = next(PublishActivity.class);
        RecyclerView grid = publish.findViewById(R.id.recyclerView);
        ((TextView) grid.getChildAt(0).findViewById(R.id.contentEt)).setText("Late cat");
        pickPictures(grid, 1);
        // The storage refuses the upload: its token has run out.
        server.oss().setTokenLifetime(-60_000);
        publish.findViewById(R.id.publisTv).performClick();
        String me = UserManager.getInstance().getAccountId();
        // The test allows 30 rounds, since the refused upload has to fail before the post is sent.
        settle(() -> server.community().zoneCount(me) == 1, 30);
        JsonObject zone = call("GET", "article/1", null, null);
        assertEquals("Late cat", zone.get("content").getAsString());
        // The post is kept without its picture, so "images" is the empty array text.
        assertEquals("[]", zone.get("images").getAsString());
        assertTrue(server.oss().keys().isEmpty());
    }

    @Test
    public void aCommentDraftIsKeptUntilSent() throws Exception {
        call("POST", "article", "{\"content\":\"Snow\"}", account("13800000035"));
        login("13800000036");
        CommentActivity.startCommentActivity(caller(), "1", -1);
        // The page is built straight from the started intent, so its controller is kept for the
        // lifecycle steps below.
        ActivityController<CommentActivity> first = Robolectric.buildActivity(CommentActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ((TextView) first.get().findViewById(R.id.commentEdt)).setText("So white");
        // The page is taken through pause, stop and destroy, so the next one opened finds the
        // draft.
        first.pause().stop().destroy();
        CommentActivity.startCommentActivity(caller(), "1", -1);
        ActivityController<CommentActivity> second = Robolectric.buildActivity(CommentActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        CommentActivity again = second.get();
        assertEquals("So white", ((TextView) again.findViewById(R.id.commentEdt)).getText().toString());
        again.findViewById(R.id.commentSubmitImg).performClick();
        RecyclerView list = ((EasyRecyclerView) again.findViewById(R.id.recyclerView)).getRecyclerView();
        settle(() -> texts(list).contains("So white"), 10);
        // Sending empties the box.
        assertEquals("", ((TextView) again.findViewById(R.id.commentEdt)).getText().toString());
        second.pause().stop().destroy();
        CommentActivity.startCommentActivity(caller(), "1", -1);
        // After a sent comment, a newly opened page starts with no draft.
        assertEquals("", ((TextView) next(CommentActivity.class).findViewById(R.id.commentEdt)).getText().toString());
    }

    @Test
    public void anOwnCommentAndAnOwnPostCanBeDeleted() throws Exception {
        login("13800000037");
        String[] me = {UserManager.getInstance().getAccountId(), UserManager.getInstance().getToken()};
        // My post is the first posted, so openZone("1") below opens it; "Theirs" comes second.
        call("POST", "article", "{\"content\":\"Mine\"}", me);
        call("POST", "article", "{\"content\":\"Theirs\"}", account("13800000038"));
        // The feed is opened before the detail page, so the post's deletion can be seen in it.
        RecyclerView feed = feed("Theirs");
        ZoneDetailActivity detail = openZone("1");
        detail.findViewById(R.id.addCommentTipsTv).performClick();
        settle(() -> ShadowDialog.getLatestDialog() instanceof CommentDialog, 10);
        CommentDialog comment = (CommentDialog) ShadowDialog.getLatestDialog();
        comment.contentEdit.setText("First!");
        comment.sendView.performClick();
        RecyclerView list = ((EasyRecyclerView) detail.findViewById(R.id.recyclerView)).getRecyclerView();
        settle(() -> texts(list).contains("First!"), 10);
        View row = list.getChildAt(0);
        // This keeps the last row whose texts include the comment, and stays on row 0 if none do.
        for (int i = 0; i < list.getChildCount(); i++) {
            row = texts(list.getChildAt(i)).contains("First!") ? list.getChildAt(i) : row;
        }
        // A long press on the comment's text opens its dialog, whose delete entry is tapped next.
        row.findViewById(R.id.contentTv).performLongClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        settle(() -> get("comment/article/1?pageNum=1&pageSize=10", null).get("total").getAsInt() == 0, 10);
        assertEquals(0, call("GET", "comment/article/1?pageNum=1&pageSize=10", null, null).get("total").getAsInt());

        detail.findViewById(R.id.iv_zone_detail_more).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        settle(detail::isFinishing, 10);
        assertEquals(0, server.community().zoneCount(me[0]));
        // The feed drops the post by its id, whatever list the page was opened from.
        settle(() -> feed.getAdapter().getItemCount() == 1, 10);
        assertTrue(texts(feed).contains("Theirs"));
    }

    @Test
    public void myReplyToACommentWithTwentyRepliesIsShownBehindItsSeeMoreRow() throws Exception {
        String[] author = account("13800000087");
        call("POST", "article", "{\"content\":\"Pier\"}", author);
        // The twenty replies below are all sent to refId "2".
        call("POST", "comment/article", "{\"refId\":\"1\",\"content\":\"Windy\"}", author);
        for (int i = 1; i <= 20; i++) {
            call("POST", "comment/reply", "{\"refId\":\"2\",\"content\":\"Reply " + i + "\"}", author);
        }
        login("13800000088");
        ZoneDetailActivity detail = openZone("1");
        RecyclerView list = ((EasyRecyclerView) detail.findViewById(R.id.recyclerView)).getRecyclerView();
        settle(() -> texts(list).contains("Windy"), 10);
        // Tapping the comment opens the reply dialog.
        click(list, "Windy");
        settle(() -> ShadowDialog.getLatestDialog() instanceof CommentDialog, 10);
        CommentDialog reply = (CommentDialog) ShadowDialog.getLatestDialog();
        reply.contentEdit.setText("Mine too");
        reply.sendView.performClick();
        // The comment's first twenty replies come back, and a row that offers the rest.
        String more = detail.getString(R.string.component_community_see_more_comment_tips);
        settle(() -> {
            // Each try scrolls to the last row, so the see-more row gets laid out if it is there.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains(more);
        }, 10);
        click(list, more);
        // The texts are joined into one string, so a reply shown inside a longer text still
        // matches.
        settle(() -> texts(list).toString().contains("Mine too"), 10);
        assertTrue(texts(list).toString(), texts(list).toString().contains("Mine too"));
    }

    @Test
    public void myNewBackgroundIsPickedCroppedUploadedAndShownInMySpace() throws Exception {
        takePhoto("sky.png", 1);
        login("13800000038");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.selectTab(2);
        index.findViewById(R.id.iv_community_head).performClick();
        SelfZoneActivity space = next(SelfZoneActivity.class);
        space.findViewById(R.id.iv_user_image_bg).performClick();
        // This picks the dialog entry with that text, which opens the picture picker.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        pick(1);
        UserPhotoCropActivity crop = next(UserPhotoCropActivity.class);
        crop.findViewById(com.galmelix.iot.component.mine.R.id.tv_crop_ok).performClick();
        String me = UserManager.getInstance().getAccountId();
        settle(() -> !backgroundOf(me).isEmpty(), 20);
        // The background is the base url, "/app-photos/" and the only stored key.
        assertEquals(server.baseUrl() + "/app-photos/" + server.oss().keys().get(0), backgroundOf(me));
    }

    private String backgroundOf(String uid) {
        return get("memberzone/" + uid, null).get("background").getAsString();
    }

    /** A memory-api read as the user, for waiting on what the app sent. */
    protected JsonObject get(String path, String[] user) {
        // Checked exceptions become AssertionError, so the call works inside settle lambdas.
        try {
            return call("GET", path, null, user);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the publish page's add tile and ticks the phone's first pictures in the picker. */
    protected void pickPictures(RecyclerView grid, int count) {
        // Row 1 of the grid is the add tile while no picture has been picked.
        grid.getChildAt(1).findViewById(R.id.img).performClick();
        pick(count);
        // Before picking, the grid has 3 rows: the text, the add tile and topics. One picture
        // makes 4, so more than 3 means the pick arrived.
        settle(() -> grid.getAdapter().getItemCount() > 3, 10);
    }

    /** Ticks the phone's first pictures in the picker the app opened. */
    protected void pick(int count) {
        PictureSelectionFolderActivity picker = next(PictureSelectionFolderActivity.class);
        RecyclerView pics = picker.findViewById(com.galmelix.iot.component_picture.R.id.view_pic);
        // The picker has to show exactly count pictures, so the phone needs exactly that many
        // photos.
        settle(() -> pics.getChildCount() == count, 10);
        for (int i = 0; i < count; i++) {
            pics.getChildAt(i).findViewById(com.galmelix.iot.component_picture.R.id.iv_select).performClick();
        }
        picker.findViewById(com.galmelix.iot.component_picture.R.id.tv_ok).performClick();
    }

    protected ZoneDetailActivity openZone(String id) {
        ZoneDetailActivity.start(caller(), id, -1);
        ZoneDetailActivity detail = next(ZoneDetailActivity.class);
        // A non-null tag on the like button marks that the post has loaded.
        settle(() -> detail.findViewById(R.id.favImg).getTag() != null, 10);
        return detail;
    }

    /** The community tab's recommend feed, once it shows the post. */
    protected RecyclerView feed(String post) {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.selectTab(2);
        RecyclerView feed = index.findViewById(R.id.rc_topic_list);
        settle(() -> texts(feed).contains(post), 10);
        return feed;
    }

    /** The text of that view in the first row of the list, or on the page. */
    protected static String shown(View root, int id) {
        // For a list, only the first laid-out row is searched.
        View view = root instanceof RecyclerView ? ((RecyclerView) root).getChildAt(0) : root;
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A screen of the app to start others from. */
    protected static Activity caller() {
        // Each call builds a new plain activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The next activity the app started of that class, started as the system would. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent;
        // Started intents for other classes are dropped until one for the asked class turns up.
        // When the queue is empty, the loop waits once, and fails if still nothing has started.
        do {
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                settle(() -> shadowOf(app).peekNextStartedActivity() != null, 10);
                intent = shadowOf(app).getNextStartedActivity();
            }
            assertTrue("no " + type.getSimpleName(), intent != null);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        // The page is built with the app's own intent, so it reads the extras it was started with.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view that shows the text. */
    protected static void click(View root, String text) {
        // The search is depth first and taps every TextView whose text matches exactly, not only
        // the first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Logs the phone in at the server, as another phone would; answers {uId, uToken}. */
    protected String[] account(String phone) throws Exception {
        // A type 1 code request comes first, so the server has a code to hand to lastSmsCode.
        call("GET", "member/getSmsCode?type=1&phone=" + phone, null, null);
        JsonObject member = call("POST", "member/loginBySmsCode", "{\"phoneNo\":\"" + phone + "\",\"smsCode\":\""
                + server.lastSmsCode(phone, "1") + "\"}", null).getAsJsonObject("member");
        // The pair is the member's uId and uToken, in the order call expects for its user
        // argument.
        return new String[]{member.get("uId").getAsString(), member.get("uToken").getAsString()};
    }

    /** A memory-api call as the user; answers the data, or fails on a refusal. */
    protected JsonObject call(String method, String path, String body, String[] user) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/memory-api/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        // Without a user, the request goes out with no uId or uToken headers.
        if (user != null) {
            c.setRequestProperty("uId", user[0]);
            c.setRequestProperty("uToken", user[1]);
        }
        if (body != null) {
            // Output has to be turned on before getOutputStream, or that call throws.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        JsonObject reply;
        // HttpURLConnection throws an IOException here when the status is 400 or above.
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter makes Scanner return the whole body as one token; an empty body
            // throws NoSuchElementException.
            reply = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
        // Code "0" in resHeader is success; the whole reply becomes the failure message.
        assertEquals(reply.toString(), "0", reply.getAsJsonObject("resHeader").get("code").getAsString());
        // A "data" value that is not an object (array, JSON null or primitive) gives null.
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    /** The texts shown in the view and its children. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Buttons and text boxes extend TextView, so their texts count too, in depth-first order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
