/*
 * Drives the discovery tab of the main screen and the screens it opens against the test server,
 * checking what each list shows after loading, paging, searching and filtering. Most tests start
 * from the tab's section list, where one row per kind leads to its own screen. The tests wait for
 * replies with waitFor, not fixed delays, except where they must show that a reply did not arrive.
 * Some tests add server records first so that a list runs to a second page. One test calls the
 * archive unpacker directly, with no screen.
 */
package com.hk1949.doctor.discovery;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.discovery.activity.DrugDictionaryActivity;
import com.hk1949.doctor.discovery.activity.ExamineHandbookActivity2;
import com.hk1949.doctor.discovery.activity.SearchMedicineActivity;
import com.hk1949.doctor.discovery.activity.SharedWebViewer;
import com.hk1949.doctor.discovery.activity.VideoPlayerListActivity;
import com.hk1949.doctor.mine.activity.CollectionManagerActivity;
import com.hk1949.doctor.ui.activity.DiseaseDetailInfoActivity;
import com.hk1949.doctor.ui.activity.DiseaseSearchActivity;
import com.hk1949.doctor.ui.activity.ProjectListsActivity;
import com.hk1949.doctor.ui.activity.discovery.DiscoveryActivity;
import com.hk1949.doctor.ui.fragment.discovery.NewDiscoveryDiseaseFragment;
import com.hk1949.doctor.ui.fragment.discovery.ReportPDFReadActivity;
import com.hk1949.doctor.utils.ZipHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discovery tab: its sections, the screen of one kind, search and paging. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest extends AppTest {

    @Test
    public void theSectionsListEveryKindAndMoreOpensItsTab() throws Exception {
        MainActivity main = mainTab(1);
        final ListView sections = (ListView) main.findViewById(R.id.lv_content);
        waitFor(() -> {
            String all = rows(sections);
            return all.contains("高血压防治指南") && all.contains("难治性高血压一例") && all.contains("家庭血压监测")
                    && all.contains("硝苯地平缓释片") && all.contains("胸部") && all.contains("高血压患者的饮食指导")
                    && all.contains("血常规");
        });
        // Row 3 is the drug section; its "more" opens the discovery screen on the same page index.
        row(sections, 3).findViewById(R.id.ll_more).performClick();
        DiscoveryActivity drugs = next(main);
        assertEquals(3, ((ViewPager) drugs.findViewById(R.id.vp_data)).getCurrentItem());

        final AbsListView list = ((PullToRefreshGridView) drugs.findViewById(R.id.gv_drug_dicts)).getRefreshableView();
        // The first page holds 21 drugs; pulling loads the remaining 4, for 25 in all.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        pull(drugs.findViewById(R.id.gv_drug_dicts), true);
        waitFor(() -> list.getAdapter().getCount() == 25);

        type(drugs, R.id.et_search_content, "格列");
        click(drugs, R.id.iv_search);
        // Six drugs have names containing the search text, and no other drug is left in the grid.
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertTrue(texts(row(list, 0)).contains("格列"));
        assertFalse(rows(list).contains("硝苯地平"));
    }

    @Test
    public void theQuickBarGoesToItsSectionAndChangeTurnsTheBatchesRound() throws Exception {
        MainActivity main = mainTab(1);
        final ListView sections = (ListView) main.findViewById(R.id.lv_content);
        waitFor(() -> rows(sections).contains("硝苯地平缓释片"));
        android.support.v7.widget.RecyclerView bar = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.rv_quick_location);
        // A quick-bar item at index 3 selects the list row with the same index.
        bar.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(3, sections.getSelectedItemPosition());

        // 25 drugs make five batches of six, the last with drug 25 alone: the fifth change comes
        // back to the first
        final String first = texts(row(sections, 3));
        final String[] shown = {first};
        for (int turn = 1; turn <= 5; turn++) {
            row(sections, 3).findViewById(R.id.ll_change).performClick();
            // Each change must show different text before the next turn. With six per batch, turns
            // 1 to 4 show batches 2 to 5, and turn 5 returns to batch 1.
            waitFor(() -> !texts(row(sections, 3)).equals(shown[0]));
            shown[0] = texts(row(sections, 3));
            if (turn == 4) {
                // After the fourth change the fifth batch is shown, which holds only drug 25.
                assertEquals(1, ((AbsListView) row(sections, 3).findViewById(R.id.gv_drug_dicts)).getAdapter().getCount());
            }
        }
        assertEquals(first, shown[0]);

        // the two lessons fill less than one batch: a change shows them again
        row(sections, 2).findViewById(R.id.ll_change).performClick();
        // The lessons' text does not change, so there is nothing to wait for but the replies
        // themselves.
        waitForReplies();
        assertTrue(texts(row(sections, 2)).contains("家庭血压监测"));
    }

    @Test
    public void searchMedicineListsTheFoundDrugsAndOpensOne() throws Exception {
        login();
        SearchMedicineActivity search = Robolectric.buildActivity(SearchMedicineActivity.class).setup().get();
        type(search, R.id.et_filter, "格列");
        ((EditText) search.findViewById(R.id.et_filter)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView found = ((PullToRefreshListView) search.findViewById(R.id.ptrlv_medicine)).getRefreshableView();
        waitFor(() -> found.getAdapter() != null && rows(found).contains("格列"));
        assertFalse(rows(found).contains("硝苯地平"));
        row(found, rowWith(found, "格列")).performClick();
        // Picking a result opens the drug's detail page, passed as the URL extra.
        assertTrue(shadowOf(search).getNextStartedActivity().getStringExtra("URL").contains("drugDetail.html?id="));
    }

    @Test
    public void aCategoryPickedWhileASearchIsPendingListsOnlyItsDrugs() throws Exception {
        // six drugs of one more class make the whole list two pages long
        for (int i = 0; i < 6; i++) {
            // Each added drug gets its own id, 1901 to 1906, and the class 0301, which the
            // category pick below filters on.
            Records.add(server, "drugs", "{\"drugIdNo\":" + (1901 + i) + ",\"drugName\":\"胰岛素注射液" + i
                    + "\",\"classCode\":\"0301\",\"drugPic\":\"\",\"produceCorporation\":\"示例制药有限公司\"}");
        }
        login();
        DrugDictionaryActivity dictionary = Robolectric.buildActivity(DrugDictionaryActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) dictionary.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> rows(list).contains("硝苯地平缓释片"));
        // the category is picked before the search has its reply
        ((EditText) dictionary.findViewById(R.id.filter_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        dictionary.findViewById(R.id.iv_top_right).performClick();
        Intent pick = shadowOf(dictionary).getNextStartedActivity();
        // The category screen is not run; its result, class 0301, is handed straight back to the
        // dictionary.
        shadowOf(dictionary).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("classCode", "0301"));
        waitFor(() -> rows(list).contains("胰岛素注射液"));
        // time for the search's reply, had it been left to come
        Thread.sleep(500);
        // The list still shows no drug outside class 0301 after the pause, so the earlier search's
        // reply did not replace the filtered list.
        settle();
        assertFalse(rows(list).contains("硝苯地平缓释片"));
    }

    /** The local dictionaries are unpacked from archives: one that cannot be unpacked is reported. */
    @Test
    public void anArchiveThatCannotBeUnpackedIsReported() throws Exception {
        java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(zipped)) {
            // a file in a folder that the archive does not list first
            zip.putNextEntry(new java.util.zip.ZipEntry("db/book.db"));
            zip.write(1);
        }
        java.io.File out = java.nio.file.Files.createTempDirectory("unzip").toFile();
        try {
            ZipHelper.unzip(new java.io.ByteArrayInputStream(zipped.toByteArray()), out.getPath());
            // fail throws an AssertionError, which the catch below does not take, so an unpacking
            // that succeeds ends the test.
            org.junit.Assert.fail("the archive was reported unpacked");
        } catch (Exception expected) {
            // The failure must leave no partial file behind.
            assertFalse(new java.io.File(out, "db/book.db").exists());
        }
    }

    @Test
    public void theLabHandbookSearchesAndBrowsesByBodyPartAndClass() throws Exception {
        login();
        ExamineHandbookActivity2 handbook = Robolectric.buildActivity(ExamineHandbookActivity2.class).setup().get();
        final ListView items = ((PullToRefreshListView) handbook.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> rows(items).contains("白细胞计数") && rows(items).contains("促甲状腺激素"));

        type(handbook, R.id.filter_edit, "胆");
        ((EditText) handbook.findViewById(R.id.filter_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search narrows the list: total bilirubin stays and white cell count goes.
        waitFor(() -> rows(items).contains("总胆红素") && !rows(items).contains("白细胞计数"));

        click(handbook, R.id.iv_top_right2);
        final View body = handbook.findViewById(R.id.layChooseBody);
        waitFor(() -> body.getVisibility() == View.VISIBLE);
        ListView parts = (ListView) body.findViewById(R.id.lv_catogory);
        row(parts, rowWith(parts, "腹部")).performClick();
        // The abdomen filter shows liver items such as ALT and drops total cholesterol.
        waitFor(() -> rows(items).contains("丙氨酸氨基转移酶") && !rows(items).contains("总胆固醇"));

        click(handbook, R.id.iv_top_right);
        final View medical = handbook.findViewById(R.id.layChooseMedical);
        waitFor(() -> medical.getVisibility() == View.VISIBLE);
        ListView classes = (ListView) medical.findViewById(R.id.lv_catogory);
        row(classes, rowWith(classes, "临床血液学检查")).performClick();
        ListView sub = (ListView) medical.findViewById(R.id.lv_catogory_sub);
        // A class is picked first, then one of its subclasses; the list then holds only
        // coagulation items.
        row(sub, rowWith(sub, "凝血功能")).performClick();
        waitFor(() -> rows(items).contains("凝血酶原时间") && !rows(items).contains("丙氨酸氨基转移酶"));
        // White cell count belongs to the class but not to the coagulation subclass, so it stays
        // out.
        assertFalse(rows(items).contains("白细胞计数"));
    }

    @Test
    public void collectADrugShareItAndRemoveItFromTheCollection() throws Exception {
        MainActivity main = mainTab(1);
        final ListView sections = (ListView) main.findViewById(R.id.lv_content);
        waitFor(() -> rows(sections).contains("硝苯地平缓释片"));
        AbsListView drugs = (AbsListView) row(sections, 3).findViewById(R.id.gv_drug_dicts);
        // The first drug of the section's grid is drug 1001, whose detail page the viewer loads.
        drugs.performItemClick(null, 0, 0);
        final SharedWebViewer page = next(main);
        assertEquals("http://" + server.address() + "/assistantweb/drugDetail.html?id=1001",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        final ImageView collect = (ImageView) page.findViewById(R.id.iv_top_right2);
        // The test waits until the collect icon is set to this drawable before pressing it.
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.icon_shoucang);
        collect.performClick();
        waitForToast("收藏成功");

        click(page, R.id.iv_top_right);
        ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picking the first share platform sends the page's address out through the system
        // chooser.
        platforms.performItemClick(row(platforms, 0), 0, 0);
        Intent shared = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
        assertTrue(((Intent) shared.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("drugDetail.html?id=1001"));

        // Tab 3 holds the link to the user's collection.
        tab(main, 3);
        click(main, R.id.lay_shoucang);
        CollectionManagerActivity collection = next(main);
        final ListView favorites = ((PullToRefreshListView) collection.findViewById(R.id.ptrlv_lessons)).getRefreshableView();
        waitFor(() -> rows(favorites).contains("硝苯地平缓释片"));
        row(favorites, 1).findViewById(R.id.iv_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !rows(favorites).contains("硝苯地平缓释片"));
        // Removing the favorite in the list also deletes it on the server, leaving no favorite
        // records.
        assertEquals(0, Records.count(server, "favorites"));
    }

    @Test
    public void downloadADocumentAndReadIt() throws Exception {
        MainActivity main = mainTab(1);
        final ListView sections = (ListView) main.findViewById(R.id.lv_content);
        waitFor(() -> rows(sections).contains("高血压防治指南"));
        row(sections, 0).findViewById(R.id.ll_more).performClick();
        DiscoveryActivity documents = next(main);
        final ListView list = ((PullToRefreshListView) documents.findViewById(R.id.lv_documents)).getRefreshableView();
        waitFor(() -> rows(list).contains("高血压防治指南"));
        // Row 1's action button downloads that document.
        row(list, 1).findViewById(R.id.tv_action).performClick();
        waitForToast("文件下载完成");
        // A fast download closes the loading dialog before its spinner starts, which then spins on.
        ((CircularProgressView) ShadowDialog.getLatestDialog().findViewById(R.id.progress_view)).stopAnimation();
        list.performItemClick(row(list, 1), 1, 1);
        ReportPDFReadActivity reader = next(documents);
        // The reader's title shows the document's kind and the page count, one page of one.
        waitFor(() -> "临床指南(1/1)".equals(((TextView) reader.findViewById(R.id.tx_top_title)).getText().toString()));
    }

    /** The view of the screen's page of that kind (each page has its own search box). */
    private static View page(FragmentActivity screen, Class<? extends Fragment> kind) {
        // Returns the view of the first fragment of the given class. If there is none, the test
        // fails with the class's name.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    @Test
    public void diseasesByBodyPartAndByName() throws Exception {
        MainActivity main = mainTab(1);
        final ListView sections = (ListView) main.findViewById(R.id.lv_content);
        waitFor(() -> rows(sections).contains("胸部"));
        ((AbsListView) row(sections, 4).findViewById(R.id.gv_diseases)).performItemClick(null, 1, 1);
        DiseaseDetailInfoActivity chest = next(main);
        final ListView diseases = ((PullToRefreshListView) chest.findViewById(R.id.ptrlv_disease_list)).getRefreshableView();
        waitFor(() -> rows(diseases).contains("冠心病"));
        assertTrue(rows(diseases).contains("高血压"));
        assertFalse(rows(diseases).contains("糖尿病"));
        row(diseases, 1).performClick();
        SharedWebViewer detail = next(chest);
        // The second row opens the disease detail page for id 1102.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("diseaseDetail.html?id=1102"));

        row(sections, 4).findViewById(R.id.ll_more).performClick();
        DiscoveryActivity screen = next(main);
        View parts = page(screen, NewDiscoveryDiseaseFragment.class);
        ((EditText) parts.findViewById(R.id.et_search_content)).setText("糖尿");
        parts.findViewById(R.id.iv_search).performClick();
        final DiseaseSearchActivity search = next(screen);
        waitFor(() -> texts(search.findViewById(R.id.swipeRefreshLayout)).contains("糖尿病"));
        assertFalse(texts(search.findViewById(R.id.swipeRefreshLayout)).contains("冠心病"));
    }

    @Test
    public void lessonVideosEducationAndExaminationItems() throws Exception {
        MainActivity main = mainTab(1);
        final ListView sections = (ListView) main.findViewById(R.id.lv_content);
        waitFor(() -> rows(sections).contains("家庭血压监测") && rows(sections).contains("血常规"));
        ((AbsListView) row(sections, 2).findViewById(R.id.gv_lessons)).performItemClick(null, 0, 0);
        final VideoPlayerListActivity lesson = next(main);
        final ListView videos = ((PullToRefreshListView) lesson.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> rows(videos).contains("第2集    第二集：测量的时间与姿势"));
        final ImageView collect = (ImageView) lesson.findViewById(R.id.iv_top_right);
        waitFor(() -> collect.getVisibility() == View.VISIBLE);
        collect.performClick();
        waitForToast("收藏成功");
        // The lesson is stored as a favorite of kind Lesson with the lesson's id, 901.
        assertEquals("901", Records.find(server, "favorites", "kind", "Lesson").get("dataId").getAsString());
        row(videos, 1).performClick();
        com.hk1949.doctor.VedioWebViewer player = next(lesson);
        settle();
        // The player's WebView is the first child of the content's first child.
        android.view.ViewGroup frame = (android.view.ViewGroup) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        String played = shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl();
        assertEquals("http://" + server.address() + "/video/951.mp4", played);
        try (java.io.InputStream video = new java.net.URL(played).openStream()) {
            // Bytes 4 to 7 of an MP4 file name its first box; "ftyp" there shows the address
            // serves a real MP4.
            assertEquals("ftyp", new String(video.readAllBytes(), 4, 4, java.nio.charset.StandardCharsets.US_ASCII));
        }

        ((AbsListView) row(sections, 5).findViewById(R.id.lv_health_educate)).performItemClick(null, 0, 0);
        // Health education items open a share page that names the material by its id, here e1.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("URL").endsWith("docMaterialShare.html?doctorEduMaterialId=e1"));

        ((AbsListView) row(sections, 6).findViewById(R.id.gv_projects)).performItemClick(null, 0, 0);
        final ProjectListsActivity items = next(main);
        final ListView bloodRoutine = (ListView) items.findViewById(R.id.listview);
        waitFor(() -> rows(bloodRoutine).contains("白细胞计数") && rows(bloodRoutine).contains("血红蛋白"));
        // The blood routine project lists only its own items, so total cholesterol is absent.
        assertFalse(rows(bloodRoutine).contains("总胆固醇"));
    }
}
