/*
 * Drives the app's browsing screens end to end under Robolectric. Each test opens a screen through
 * AppTest's openMain, start or follow, polls with await until texts or server requests show up,
 * then checks both what the window renders and the query parameters the app sent, read back from
 * the server's recorded requests. Taps go through helpers that walk the view tree for a visible
 * view by text or id, click it, and idle the main looper. Most routing checks only read the intent
 * a screen asked for from its shadow and never launch the target. Push tests reuse the running
 * App, rerun its onCreate after consent, fake the top task through the ActivityManager shadow, and
 * hand a UMessage to the push click handler.
 */
package com.selnetec.chuangyingdiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.butter.ui.SourceMaterialActivity;
import com.selnetec.chuangyingdiy.specialeffect.activity.SpecialEffectActivity;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.activity.AgreementActivity;
import com.selnetec.chuangyingdiy.view.activity.PosterMakeActivity;
import com.selnetec.chuangyingdiy.view.activity.SearchActivity;
import com.selnetec.chuangyingdiy.view.activity.SmallVideoActivity;
import com.selnetec.chuangyingdiy.view.activity.SubjectActivity;
import com.selnetec.chuangyingdiy.view.activity.TemplateFeedbackActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoPreviewActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;
import com.selnetec.chuangyingdiy.view.activity.Welcome3Activity;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.server.StubState;

/**
 * Jobs 11 to 19 of JOBS.md: browsing the home page, banners, push messages, the template centre,
 * the video and poster lists with their filters, search, tags and topics.
 */
public class BrowseJobsTest extends AppTest {

    // ---------------------------------------------------------------- 11 home page

    @Test
    public void homePageShowsBannersShortcutsAndTagRows() {
        // openMain(0) stores privacy consent, grants permissions, starts MainActivity on the home
        // tab and idles 20 frames. Server data arrives on background threads, so the checks below
        // still poll.
        MainActivity main = openMain(0);
        View screen = main.getWindow().getDecorView();
        // texts skips views that are not VISIBLE, so this text counts only once a shown row has
        // bound it.
        await("the home rows", () -> texts(screen).contains("云端视频示例"));

        assertTrue(texts(screen).containsAll(List.of("搜索模板", "横版视频", "竖版视频", "海报", "图片装饰",
                "热门", "查看更多", "轻视频示例", "示例海报", "相册MV示例")));
        // At least seven banner pages are needed because the banner tests tap positions 0 to 6.
        await("the banners", () -> bannerPager(main).getAdapter().getCount() >= 7);
        StubState.Request rows = requestWith("v6/TemplateTag/getLongTagTemplate", "is_index_show", "1");
        assertEquals("1", rows.param("is_show_all"));
        assertNull(rows.param("page"));
        assertNotNull(requestWith("v6/TemplateTag/getShortTag", "is_index_show", "1"));
    }

    // ---------------------------------------------------------------- 12 banners

    @Test
    public void bannerOpensItsSearch() {
        MainActivity main = openMain(0);
        await("the banners", () -> bannerPager(main).getAdapter().getCount() >= 7);

        // Banner 1 opens a search, and the first indexnew request the search screen makes carries
        // that banner's keyword with type 2.
        tapBanner(main, 1);
        SearchActivity search = follow(main, SearchActivity.class);
        View screen = search.getWindow().getDecorView();
        await("the banner's templates", () -> itemCount(screen) > 0);
        assertTrue(texts(screen).contains("示例"));
        // boundTitles reads the title views even where the result cards hide them, so these two
        // asserts check which templates were bound: the video template but not the poster.
        assertTrue(boundTitles(screen).contains("云端视频示例"));
        assertFalse(boundTitles(screen).contains("示例海报"));
        StubState.Request request = server().requests("v6/template/indexnew").get(0);
        assertEquals("2", request.param("type"));
        assertEquals("示例", request.param("keyword"));
    }

    /**
     * Each tap is checked only as the intent MainActivity asked for. nextOf removes that intent
     * from the shadow's queue, so the next read sees the next tap's intent, and main stays in
     * front the whole time.
     */
    @Test
    public void bannerRoutesByTypeAndJumpType() {
        MainActivity main = openMain(0);
        await("the banners", () -> bannerPager(main).getAdapter().getCount() >= 7);

        // Banner 0 routes to the agreement page with a URL that ends in the server's agreement
        // path and the title as an extra.
        tapBanner(main, 0);
        Intent link = nextOf(main, AgreementActivity.class);
        assertTrue(link.getStringExtra("url").endsWith("v3/index/userAgreement"));
        assertEquals("用户协议", link.getStringExtra("title"));

        tapBanner(main, 2);
        Intent topic = nextOf(main, SubjectActivity.class);
        assertEquals("1", topic.getStringExtra("link"));
        assertEquals("示例专题", topic.getStringExtra("name"));

        tapBanner(main, 3);
        Intent all = nextOf(main, SearchActivity.class);
        // Type 3 with an empty keyword is the intent for a search over every template.
        assertEquals(3, all.getIntExtra("type", -1));
        assertEquals("", all.getStringExtra("keyword"));

        tapBanner(main, 4);
        nextOf(main, VipManagerActivity.class);

        tapBanner(main, 5);
        assertEquals(1, nextOf(main, SpecialEffectActivity.class).getIntExtra("position", -1));

        tapBanner(main, 6);
        Intent tag = nextOf(main, SearchActivity.class);
        assertEquals("热门", tag.getStringExtra("name"));
        assertEquals(2, tag.getIntExtra("tag_type", -1));
        assertEquals("热门推荐", tag.getStringExtra("descriptions"));
    }

    // ---------------------------------------------------------------- 13 push

    @Test
    public void pushMessageOpensTheTemplateItNames() {
        App app = restartAfterConsent(); // no task of the app runs: the tap starts it

        // The arguments are jump type, data type, link or id, and title. Jump type 4 with data
        // type 2 asks for the preview of template 201, and that template's numbers reach the
        // intent as ints.
        tapPush(app, "4", "2", "201", "新模板");
        Intent next = nextOf(app, VideoPreviewActivity.class);
        assertEquals(201, next.getIntExtra("id", 0));
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals(2, next.getIntExtra("template_type", 0));
        // Only this route is launched for real, which checks that the preview fetches template 201
        // and shows its title.
        VideoPreviewActivity preview = start(VideoPreviewActivity.class, next);
        View screen = preview.getWindow().getDecorView();
        await("the template's preview", () -> texts(screen).contains("云端视频示例"));
    }

    @Test
    public void pushRoutesByJumpAndDataTypeUnlessAnEditorIsOnTop() {
        App app = restartAfterConsent();
        // The ActivityManager shadow now reports one task whose top activity is MainActivity, so
        // the routes below are taken rather than refused.
        topActivity(MainActivity.class);

        // "101.0" checks that the id string is parsed to the int 101 even when it is written as a
        // decimal.
        tapPush(app, "4", "1", "101.0", "海报");
        assertEquals(101, nextOf(app, PosterMakeActivity.class).getIntExtra("id", 0));
        tapPush(app, "4", "5", "221", "本地");
        assertEquals(3, nextOf(app, VideoPreviewActivity.class).getIntExtra("template_type", 0));
        // Jump type 2 searches the link text as a keyword, 3 opens a topic, 5 opens a tag list,
        // and jump type 1 picks its screen by data type: 8 opens the special effects at position 2
        // and 9 opens the material screen.
        tapPush(app, "2", "2", "节日", "搜索");
        assertEquals("节日", nextOf(app, SearchActivity.class).getStringExtra("keyword"));
        tapPush(app, "3", "2", "1", "专题");
        Intent topic = nextOf(app, SubjectActivity.class);
        assertEquals("1", topic.getStringExtra("link"));
        assertEquals("专题", topic.getStringExtra("name"));
        tapPush(app, "5", "2", "热门", "标签");
        Intent tag = nextOf(app, SearchActivity.class);
        assertEquals("热门", tag.getStringExtra("name"));
        assertEquals(2, tag.getIntExtra("tag_type", 0));
        // tapPush always puts "说明" under descriptions in the message extras, so this asserts that
        // the push route does not pass it on.
        assertFalse(tag.hasExtra("descriptions"));
        tapPush(app, "1", "8", "x", "特效");
        assertEquals(2, nextOf(app, SpecialEffectActivity.class).getIntExtra("position", -1));
        tapPush(app, "1", "9", "x", "素材");
        nextOf(app, SourceMaterialActivity.class);

        // With VideoEditActivity reported on top, the same push that opened a preview before now
        // only shows the current_edit toast. startedPastLauncher then finds no started screen past
        // the launcher.
        topActivity(VideoEditActivity.class);
        tapPush(app, "4", "2", "201", "新模板");
        assertEquals(app.getString(R.string.current_edit), ShadowToast.getTextOfLatestToast());
        assertTrue(startedPastLauncher(app).isEmpty());
    }

    // ---------------------------------------------------------------- 14 template centre

    @Test
    public void templateCentreShowsShortTagsAndPagedRows() {
        MainActivity main = openTemplateTab();
        View screen = main.getWindow().getDecorView();
        await("the short tags and the tag rows",
                () -> texts(screen).containsAll(List.of("云端视频示例", "热门", "海报", "查看更多", "示例海报")));

        // The template tab sends is_index_show 0 for both calls and asks for the rows six at a
        // time, starting at page 1.
        assertNotNull(requestWith("v6/TemplateTag/getShortTag", "is_index_show", "0"));
        StubState.Request rows = requestWith("v6/TemplateTag/getLongTagTemplate", "is_index_show", "0");
        assertEquals("1", rows.param("page"));
        assertEquals("6", rows.param("pagenum"));

        // tap climbs from the text to its nearest parent that has a click listener, because the
        // text view of a row's link may not take clicks itself.
        tap(screen, "查看更多");
        Intent more = nextOf(main, SearchActivity.class);
        // The intent's name is the row's full name, not the short text shown on the link, and the
        // descriptions extra holds the row's tag.
        assertEquals("热门模板", more.getStringExtra("name"));
        assertEquals(2, more.getIntExtra("tag_type", 0));
        assertEquals("热门", more.getStringExtra("descriptions"));
    }

    @Test
    public void templateCentrePagesRefreshesAndOpensSearchAndFeedback() {
        MainActivity main = openTemplateTab();
        View screen = main.getWindow().getDecorView();
        await("the tag rows", () -> texts(screen).contains("云端视频示例"));
        // visibleViewById prunes hidden subtrees, so this finds the refresh layout of the shown
        // tab even if another tab's layout has the same id.
        View refresh = visibleViewById(screen, R.id.smartRefreshLayout);

        // Negative dy drags up, which loads the next page. The server has no rows for page 2, so
        // the footer shows the no-more text.
        drag(refresh, -600);
        await("page 2, which is empty", () -> requestWith("v6/TemplateTag/getLongTagTemplate", "page", "2") != null
                && texts(screen).contains("没有更多数据了"));
        // A full second of main looper time runs whatever the refresh layout still has posted from
        // loading more, before the drag in the opposite direction starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drag(refresh, 600);
        // A pull-down refresh asks again for both the short tags and page 1, so each recorded
        // count reaches exactly 2.
        await("the refresh", () -> requestsWith("v6/TemplateTag/getShortTag", "is_index_show", "0").size() == 2);
        await("page 1 again", () -> requestsWith("v6/TemplateTag/getLongTagTemplate", "page", "1").size() == 2);
        // Exactly two links after the refresh means the rows of page 1 replaced the first load's
        // rows rather than being appended to them.
        await("one set of rows", () -> Collections.frequency(texts(screen), "查看更多") == 2);

        // The search box of the template tab opens search with type 0, and iv_template_back opens
        // the template feedback screen.
        visibleViewById(screen, R.id.searchLayout).performClick();
        assertEquals(0, nextOf(main, SearchActivity.class).getIntExtra("type", -1));
        visibleViewById(screen, R.id.iv_template_back).performClick();
        nextOf(main, TemplateFeedbackActivity.class);
    }

    // ---------------------------------------------------------------- 15 video lists and filters

    @Test
    public void horizontalVideosListByCategoryAndFilter() {
        MainActivity main = openMain(0);
        await("the home rows", () -> texts(main.getWindow().getDecorView()).contains("云端视频示例"));
        // The horizontal video shortcut opens the list screen, whose first indexnew request
        // carries type 1002.
        main.findViewById(R.id.iv_hori_video).performClick();
        SmallVideoActivity list = follow(main, SmallVideoActivity.class);
        View screen = list.getWindow().getDecorView();
        await("the horizontal templates", () -> texts(screen).containsAll(List.of("00:12", "00:15")));
        assertTrue(texts(screen).containsAll(List.of("推荐", "节日", "本地")));
        assertEquals("1002", server().requests("v6/template/indexnew").get(0).param("type"));

        // The filter popup's choices map to request parameters: hottest gives sort 2, the VIP
        // price gives chargetype 2, and the three-picture button gives image_count 2. catid 1 is
        // the list's selected category.
        list.findViewById(R.id.selectBtn).performClick();
        View filter = latestPopup().getContentView();
        filter.findViewById(R.id.radioButton_hottest_popupFilter).performClick();
        filter.findViewById(R.id.radioButton_price_vip).performClick();
        filter.findViewById(R.id.radioButton_pic_number_three).performClick();
        filter.findViewById(R.id.button_see_template).performClick();
        await("the filtered list", () -> requestWith("v6/template/indexnew", "sort", "2") != null
                && itemCount(screen) > 0);

        StubState.Request filtered = requestWith("v6/template/indexnew", "sort", "2");
        assertEquals("1002", filtered.param("type"));
        assertEquals("2", filtered.param("chargetype"));
        assertEquals("2", filtered.param("image_count"));
        assertEquals("1", filtered.param("catid"));
        assertEquals(R.mipmap.icon_index_select_click,
                shadowOf(((android.widget.ImageView) list.findViewById(R.id.selectBtn)).getDrawable()).getCreatedFromResId());

        // 重置 leaves every condition, the sort too, as a fresh screen has it
        list.findViewById(R.id.selectBtn).performClick();
        // Newest is picked just before reset, so a sort of 0 afterwards shows that reset overrides
        // the sort that was just picked too.
        filter.findViewById(R.id.radioButton_newest_popupFilter).performClick();
        filter.findViewById(R.id.button_reset).performClick();
        // The count is taken before the tap, so the await passes only on a request that this tap
        // sent.
        int sent = server().requests("v6/template/indexnew").size();
        filter.findViewById(R.id.button_see_template).performClick();
        await("the list again", () -> server().requests("v6/template/indexnew").size() > sent);
        List<StubState.Request> requests = server().requests("v6/template/indexnew");
        assertEquals("0", requests.get(requests.size() - 1).param("sort"));
        assertEquals(R.mipmap.icon_index_select,
                shadowOf(((android.widget.ImageView) list.findViewById(R.id.selectBtn)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoFilterNeedsANetworkAndSearchKeepsTheTab() {
        MainActivity main = openMain(0);
        await("the home rows", () -> texts(main.getWindow().getDecorView()).contains("云端视频示例"));
        main.findViewById(R.id.iv_veri_video).performClick();
        SmallVideoActivity list = follow(main, SmallVideoActivity.class);
        View screen = list.getWindow().getDecorView();
        await("the vertical templates", () -> itemCount(screen) > 0);
        assertEquals("1003", server().requests("v6/template/indexnew").get(0).param("type"));
        // The hint is filled from the server's hot words after the list loads, so it is polled.
        await("the hot word hint", () -> "示例".contentEquals(((TextView) list.findViewById(R.id.textView_hint)).getText()));

        list.findViewById(R.id.searchTxt).performClick();
        Intent search = nextOf(list, SearchActivity.class);
        assertEquals(1003, search.getIntExtra("type", 0));
        // The search intent keeps the list's type 1003 and its current tab, the first one (0).
        assertEquals(0, search.getIntExtra("tab_position", -1));

        list.findViewById(R.id.selectBtn).performClick();
        View filter = latestPopup().getContentView();
        // settledCount waits until the list pages have stopped sending requests, so any later
        // growth could only come from the filter tap.
        int before = settledCount("v6/template/indexnew");
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection. The filter's see button then
        // shows the no-network toast and sends nothing, as the unchanged count confirms after one
        // more frame.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        filter.findViewById(R.id.button_see_template).performClick();
        assertEquals("当前没有网络", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(before, server().requests("v6/template/indexnew").size());
    }

    /** The number of requests to a path once the pages' own loading has stopped. */
    private static int settledCount(String path) {
        // count starts at -1, which no list size can equal, so the loop body runs at least once.
        // Each pass samples the size, waits half a wall-clock second while idling the looper, and
        // stops when the new sample equals the last one. For example, sizes 3, 4, 4 take three
        // passes and return 4.
        int count = -1;
        while (count != server().requests(path).size()) {
            count = server().requests(path).size();
            long end = System.currentTimeMillis() + 500;
            await("a quiet half second", () -> System.currentTimeMillis() >= end);
        }
        return count;
    }

    // ---------------------------------------------------------------- 16 posters

    @Test
    public void postersBrowseByCategoryTree() {
        MainActivity main = openMain(0);
        await("the home rows", () -> texts(main.getWindow().getDecorView()).contains("云端视频示例"));
        main.findViewById(R.id.tv_poster).performClick();
        SmallVideoActivity posters = follow(main, SmallVideoActivity.class);
        View screen = posters.getWindow().getDecorView();
        // A one-element array lets the lambda keep the grid it found, because a lambda can only
        // capture effectively final locals.
        RecyclerView[] grid = new RecyclerView[1];
        // The await also needs the poster request for child category 2911, so the asserts below
        // run only after the first poster page has been asked for.
        await("the poster grid", () -> texts(screen).containsAll(List.of("节日海报", "商务海报", "春节"))
                && (grid[0] = (RecyclerView) visibleViewById(screen, R.id.recyclerview_content)) != null
                && grid[0].getChildCount() > 0 && requestWith("v3/template/poster", "catid_new", "2911") != null);
        // The poster grid is the revised one, whose cards carry no title.
        assertFalse(texts(grid[0]).contains("示例海报"));

        // Posters load as a category tree: categories of type 291, then the children of 2911, then
        // posters of 2911 with third_catid 0, meaning no third-level pick.
        assertEquals("291", server().requests("v6/template/category").get(0).param("type"));
        assertNotNull(requestWith("v3/template/getChildCategoryByPid", "pid", "2911"));
        assertEquals("0", requestWith("v3/template/poster", "catid_new", "2911").param("third_catid"));

        // Picking the third-level category "春节" asks for posters with third_catid 29111, again
        // from page 1.
        tapItem(screen, "春节");
        await("the third-level posters", () -> requestWith("v3/template/poster", "third_catid", "29111") != null);
        assertEquals("1", requestWith("v3/template/poster", "third_catid", "29111").param("page"));

        visibleViewById(screen, R.id.imageView_search).performClick();
        Intent search = nextOf(posters, SearchActivity.class);
        assertEquals(1, search.getIntExtra("type", 0));
        // The poster screen's search intent carries type 1 and screentype 1.
        assertEquals(1, search.getIntExtra("screentype", 0));
    }

    // ---------------------------------------------------------------- 17 search

    @Test
    public void searchFromHomeOpensTheMatchingTemplates() {
        MainActivity main = openMain(0);
        await("the home rows", () -> texts(main.getWindow().getDecorView()).contains("云端视频示例"));
        main.findViewById(R.id.searchLayout).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        View screen = search.getWindow().getDecorView();
        await("the hot words", () -> texts(screen).contains("视频"));

        // searchFor types the keyword and presses the keyboard's search key. From the home screen
        // this opens a topic screen that shows the results.
        searchFor(search, "云端");
        SubjectActivity results = follow(search, SubjectActivity.class);
        View resultScreen = results.getWindow().getDecorView();
        await("the results", () -> texts(resultScreen).contains("云端视频示例"));
        assertFalse(texts(resultScreen).contains("轻视频示例"));
        // The results screen uses the topic request with is_search 1 and the typed keyword instead
        // of a topic id.
        StubState.Request request = server().requests("v6/index/topicTemplate").get(0);
        assertEquals("1", request.param("is_search"));
        assertEquals("云端", request.param("keyword"));
        // Robolectric gives each test fresh SharedPreferences, so the history holds the one
        // keyword just searched.
        assertEquals(List.of("云端"), SPUtils.getObjFromSp(search, CommonConstants.TAB_SEARCH));
    }

    @Test
    public void searchKeepsTenNewestWordsSkipsEmptyOnesAndShowsNoResult() {
        // Twelve words are saved as the search history before any screen starts, oldest first.
        ArrayList<String> history = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            history.add("词" + i);
        }
        SPUtils.saveObj2SP(RuntimeEnvironment.getApplication(), history, CommonConstants.TAB_SEARCH);
        MainActivity main = openMain(0);
        await("the home rows", () -> texts(main.getWindow().getDecorView()).contains("云端视频示例"));
        main.findViewById(R.id.iv_hori_video).performClick();
        SmallVideoActivity list = follow(main, SmallVideoActivity.class);
        await("the categories", () -> itemCount(list.getWindow().getDecorView()) > 0);
        list.findViewById(R.id.searchTxt).performClick();
        SearchActivity search = follow(list, SearchActivity.class);
        View screen = search.getWindow().getDecorView();

        List<String> shown = texts(search.findViewById(R.id.searchTips_history));
        // The history shows the newest first and stops at ten, so 词12 down to 词3 appear and 词1 and
        // 词2 are left out.
        assertEquals(List.of("词12", "词11", "词10", "词9", "词8", "词7", "词6", "词5", "词4", "词3"), shown);

        // An empty keyword still searches, asking for every horizontal template with keyword "",
        // but it is not saved: the stored list stays at 12 words.
        searchFor(search, "");
        await("every horizontal template", () -> requestWith("v6/template/indexnew", "keyword", "") != null
                && itemCount(screen) > 0);
        assertEquals(12, ((List<?>) SPUtils.getObjFromSp(search, CommonConstants.TAB_SEARCH)).size());

        // A keyword that matches nothing shows the no-result view and is appended at the end of
        // the stored list, which is the end the display shows first.
        searchFor(search, "无此模板");
        await("the no-result view", () -> search.findViewById(R.id.linearLayout_search_no).getVisibility() == View.VISIBLE);
        List<?> saved = (List<?>) SPUtils.getObjFromSp(search, CommonConstants.TAB_SEARCH);
        assertEquals("无此模板", saved.get(saved.size() - 1));

        ((EditText) search.findViewById(R.id.searctText)).setText("");
        // The box is cleared first, and one frame runs before the delete tap.
        idle();
        // Deleting the history removes the SP entry entirely, so it reads back as null rather than
        // an empty list, and the history view is hidden.
        search.findViewById(R.id.imageView_delete_history).performClick();
        assertNull(SPUtils.getObjFromSp(search, CommonConstants.TAB_SEARCH));
        assertEquals(View.GONE, search.findViewById(R.id.searchTips_history).getVisibility());

        search.findViewById(R.id.textView_provide_advice).performClick();
        nextOf(search, TemplateFeedbackActivity.class);
    }

    // ---------------------------------------------------------------- 18 tags

    /** The 热门 tag lists its video templates; one previews with its player and opens its video editor. */
    @Test
    public void shortTagListsItsTemplates() {
        // The session and permissions are set before MainActivity starts, so every screen that
        // follows starts with the seeded user signed in.
        signIn();
        grantPermissions();
        MainActivity main = openTemplateTab();
        View screen = main.getWindow().getDecorView();
        // A row of the same name shows "热门" too: the tap goes to the short tag's list.
        await("the short tags", () -> visibleViewById(screen, R.id.rv_template_keyword) != null
                && texts(visibleViewById(screen, R.id.rv_template_keyword)).contains("热门"));
        // The tap is limited to the short tag list because a row title elsewhere on the tab shows
        // the same text.
        tapItem(visibleViewById(screen, R.id.rv_template_keyword), "热门");
        SearchActivity tag = follow(main, SearchActivity.class);
        View tagScreen = tag.getWindow().getDecorView();
        await("the tag's templates", () -> itemCount(tagScreen) > 0);
        assertTrue(texts(tagScreen).contains("热门"));
        assertTrue(boundTitles(tagScreen).contains("云端视频示例"));
        assertFalse(boundTitles(tagScreen).contains("示例海报"));
        StubState.Request request = server().requests("v6/TemplateTag/searchTemplate").get(0);
        assertEquals("热门", request.param("name"));
        assertEquals("2", request.param("tag_type"));
        assertEquals("1", request.param("page"));

        // The item count is kept so the check after the drag can show that an empty page 2
        // appended nothing.
        int firstPage = itemCount(tagScreen);
        drag(visibleViewById(tagScreen, R.id.smartRefreshLayout), -600);
        await("page 2, which is empty", () -> texts(tagScreen).contains("没有更多数据了"));
        assertEquals("2", server().requests("v6/TemplateTag/searchTemplate").get(1).param("page"));
        assertEquals(firstPage, itemCount(tagScreen));

        // Tapping the card asks for the preview of template 201 and shows it in a popup. Its
        // make-now button asks for the video editor with id 201.
        tapCard(tagScreen, "云端视频示例");
        await("the template's preview", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View popup = latestPopup().getContentView();
        assertEquals("201", server().requests("v5/template/preview").get(0).param("id"));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.cardView_popup).getVisibility());
        popup.findViewById(R.id.button_makeNow_preview).performClick();
        assertEquals(201, nextOf(tag, VideoEditActivity.class).getIntExtra("id", 0));
    }

    // ---------------------------------------------------------------- 19 topics

    @Test
    public void topicSortsByThePickedOrder() {
        MainActivity main = openMain(0);
        await("the banners", () -> bannerPager(main).getAdapter().getCount() >= 7);
        // Banner 2 opens topic 1. Its first request uses type 2 and sort 0.
        tapBanner(main, 2);
        SubjectActivity topic = follow(main, SubjectActivity.class);
        View screen = topic.getWindow().getDecorView();
        await("the topic's templates", () -> texts(screen).contains("云端视频示例"));
        StubState.Request first = server().requests("v6/index/topicTemplate").get(0);
        assertEquals("2", first.param("type"));
        assertEquals("0", first.param("sort"));

        // On this screen imageView_back opens the sort popup. Picking hottest asks for the same
        // topic again with sort 2.
        topic.findViewById(R.id.imageView_back).performClick();
        latestPopup().getContentView().findViewById(R.id.radioButton_hottest_popupFilter).performClick();
        await("the sorted topic", () -> server().requests("v6/index/topicTemplate").size() == 2);
        assertEquals("2", server().requests("v6/index/topicTemplate").get(1).param("sort"));
        assertEquals("1", server().requests("v6/index/topicTemplate").get(1).param("topicid"));
    }

    @Test
    public void emptySearchTopicShowsTheNoTemplateView() {
        // Only a keyword is passed, so the topic screen runs a search. It finds nothing and shows
        // the no-data layout with the no_custom_template text, whose advice link opens the
        // feedback screen.
        Intent intent = new Intent();
        intent.putExtra("keyword", "无此模板");
        SubjectActivity topic = start(SubjectActivity.class, intent);
        await("the empty view", () -> topic.findViewById(R.id.relativeLayout_workPoster_noData).getVisibility() == View.VISIBLE);
        assertEquals(topic.getString(R.string.no_custom_template),
                ((TextView) topic.findViewById(R.id.noData)).getText().toString());
        topic.findViewById(R.id.textView_provide_advice).performClick();
        nextOf(topic, TemplateFeedbackActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    /** The main screen of a new user, switched to the template tab by its button. */
    private MainActivity openTemplateTab() {
        MainActivity main = openMain(0);
        // tapText finds the tab button by its text, clicks it and idles one frame.
        tapText(main, "模板");
        return main;
    }

    /** The number of items in the shown template grid, -1 before it has an adapter. */
    private static int itemCount(View root) {
        // -1 lets callers tell a grid without an adapter yet from an empty one. For example,
        // itemCount(screen) > 0 stays false in both cases until rows arrive.
        RecyclerView grid = (RecyclerView) visibleViewById(root, R.id.recyclerview);
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    /** Taps the shown grid's card whose bound title is the given one. */
    private static void tapCard(View root, String title) {
        RecyclerView grid = (RecyclerView) visibleViewById(root, R.id.recyclerview);
        // Only the children that are laid out are searched, so a card scrolled out of view is not
        // found and the test fails.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (title.contentEquals(((TextView) card.findViewById(R.id.textView_adapter_index_choice_title)).getText())) {
                card.performClick();
                idle();
                return;
            }
        }
        fail("no card shows " + title);
    }

    /** The titles bound into the laid-out items of the shown grid (search results hide them). */
    private static List<String> boundTitles(View root) {
        // As in tapCard, only laid-out children are read, so the list can hold fewer titles than
        // the adapter has items.
        RecyclerView grid = (RecyclerView) visibleViewById(root, R.id.recyclerview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.textView_adapter_index_choice_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The process starts again after the privacy terms were accepted, so App sets up push. */
    private static App restartAfterConsent() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Consent is stored before onCreate runs again on the same App instance, so this second
        // run takes the consented path.
        SPUtils.saveElem2sp(app, false, "user_privacy_key");
        app.onCreate();
        return app;
    }

    private static void topActivity(Class<? extends Activity> type) {
        Context app = RuntimeEnvironment.getApplication();
        // The task list is replaced by a single task whose top activity is the given type, which
        // is what the push routing reads to decide whether to open a screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, type);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** A tap on a push notification, handed in as the push service would. */
    private static void tapPush(App app, String jumpType, String dataType, String linkOrId, String title) {
        // The extras carry the routing keys the app's push handler reads. Descriptions is always
        // set, so the routes can be checked on whether they pass it on.
        UMessage message = new UMessage();
        message.title = title;
        message.extra.put("jump_type", jumpType);
        message.extra.put("data_type", dataType);
        message.extra.put("link_or_id", linkOrId);
        message.extra.put("descriptions", "说明");
        // The handler used is the one set on the PushAgent instance, so it only exists once App's
        // onCreate has set up push.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        idle();
    }

    /** The one screen the app asked for, beside the launcher that the push SDK brings up. */
    private static Intent nextOf(App app, Class<? extends Activity> expected) {
        // Exactly one intent other than the launcher's must have been started. Because it is
        // started from the application context and not from an activity, it must carry
        // FLAG_ACTIVITY_NEW_TASK.
        List<Intent> started = startedPastLauncher(app);
        assertEquals(1, started.size());
        Intent next = started.get(0);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return next;
    }

    private static List<Intent> startedPastLauncher(App app) {
        List<Intent> started = new ArrayList<>();
        // Each getNextStartedActivity call removes one intent from the shadow's queue, so this
        // empties the queue and the next check starts from nothing. Welcome3Activity intents are
        // dropped.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (!Welcome3Activity.class.getName().equals(next.getComponent().getClassName())) {
                started.add(next);
            }
        }
        return started;
    }

    /**
     * Unlike AppTest.follow, this only reads and checks the intent. It does not start the
     * activity, so tests can check extras of screens they never open.
     */
    private static Intent nextOf(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + ", got " + next);
        }
        return next;
    }

    /**
     * value.equals guards the compare, so a request without the parameter, whose param is null,
     * never matches.
     */
    private static List<StubState.Request> requestsWith(String path, String name, String value) {
        List<StubState.Request> out = new ArrayList<>();
        for (StubState.Request request : server().requests(path)) {
            if (value.equals(request.param(name))) {
                out.add(request);
            }
        }
        return out;
    }

    /**
     * Returns the first match in recorded order, or null, which the awaits use as "not sent yet".
     */
    private static StubState.Request requestWith(String path, String name, String value) {
        for (StubState.Request request : server().requests(path)) {
            if (value.equals(request.param(name))) {
                return request;
            }
        }
        return null;
    }

    private static ViewPager bannerPager(Activity activity) {
        XBanner banner = activity.findViewById(R.id.xBanner_index3);
        // XBanner's first child is taken as its ViewPager, and tapBanner and the banner awaits
        // read it from there.
        return (ViewPager) banner.getChildAt(0);
    }

    /** Swipes the home banner to a page and taps it. */
    private static void tapBanner(Activity activity, int position) {
        ViewPager pager = bannerPager(activity);
        // The jump is made without smooth scrolling, and three frames let the pager lay out. Pages
        // sit side by side, so the page in view is the one whose left edge equals the pager's
        // scroll offset.
        pager.setCurrentItem(position, false);
        for (int i = 0; i < 3; i++) {
            idle();
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                idle();
                return;
            }
        }
        fail("no banner page at " + position);
    }

    private static PopupWindow latestPopup() {
        // Robolectric records the latest popup shown in the application. The asserts make sure one
        // exists and is still showing before its content view is used.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Types a keyword into the search box and presses the keyboard's search key. */
    private static void searchFor(SearchActivity search, String keyword) {
        EditText box = search.findViewById(R.id.searctText);
        box.requestFocus();
        // Focus is set on the view and in the activity's shadow, so the activity's current focus
        // is the box when the editor action handler runs.
        shadowOf(search).setCurrentFocus(box);
        box.setText(keyword);
        // IME_ACTION_SEARCH runs the box's editor action listener as the keyboard's search key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The first shown view with this id under root. */
    private static View visibleViewById(View root, int id) {
        // A hidden view prunes its whole subtree, including children that are marked VISIBLE.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = visibleViewById(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows this text, or the nearest of its parents that takes clicks. */
    private static void tap(View root, String text) {
        View view = viewWithText(root, text);
        assertNotNull("nothing shows " + text, view);
        // The climb stops at the first view with listeners or at the root, and the root is tapped
        // even if it takes no clicks.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Taps the list item that shows this text: the first view of the item that takes clicks. */
    private static void tapItem(View root, String text) {
        View view = viewWithText(root, text);
        assertNotNull("no item shows " + text, view);
        // The climb stops at the item root, the direct child of the RecyclerView, or at the top if
        // the text is not inside a list.
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        View target = firstClickable(view);
        assertNotNull("the item of " + text + " takes no clicks", target);
        target.performClick();
        idle();
    }

    /**
     * Searches depth first in child order, so the item root wins over its children and an earlier
     * child wins over a later one.
     */
    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstClickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
