/*
 * Checks the user-profile screens end to end through Robolectric and a stub server. Each test logs
 * in its own account by mobile, opens the user tab or the profile screen, fills a form and taps
 * done. It then reads the stub's stored user or records to see what was saved. Forms with pictures
 * go through the camera or image-picker activities; returnResult hands their results back, and
 * waitForLoading waits out the upload. The rules group covers input validation, pictures removed
 * in preview, pictures kept on edit, token rejection, non-vet accounts and paging of experiences.
 */
package com.zennorio.csavs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.wildma.idcardcamera.camera.CameraActivity;
import com.zennorio.csavs.activity.LoginActivity;
import com.zennorio.csavs.activity.MainActivity;
import com.zennorio.csavs.fragment.MainFragment;
import com.zennorio.csavs.fragment.user.AssistantQualificationCertificateListFragment;
import com.zennorio.csavs.fragment.user.CreateAssistantQualificationCertificateFragment;
import com.zennorio.csavs.fragment.user.CreateQualificationFragment;
import com.zennorio.csavs.fragment.user.ExperienceListFragment;
import com.zennorio.csavs.fragment.user.ProfileFragment;
import com.zennorio.csavs.fragment.user.QualificationListFragment;
import com.zennorio.csavs.fragment.user.UpdateCompanyFragment;
import com.zennorio.csavs.fragment.user.UpdateEmailFragment;
import com.zennorio.csavs.fragment.user.UpdateExperienceFragment;
import com.zennorio.csavs.fragment.user.UpdateFromMyAppFragment;
import com.zennorio.csavs.fragment.user.UpdateIdCardFragment;
import com.zennorio.csavs.fragment.user.UpdateIntroduceFragment;
import com.zennorio.csavs.fragment.user.UpdateMobileFragment;
import com.zennorio.csavs.fragment.user.UpdateRealnameFragment;
import com.zennorio.csavs.fragment.user.UpdateTrainingFragment;
import com.zennorio.csavs.fragment.user.UpdateUsernameFragment;
import com.zennorio.csavs.adapter.RecyclerViewExperienceListAdapter;
import com.zennorio.csavs.adapter.RecyclerViewImagePickerAdapter;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.User;

/** The profile jobs: the nine field forms, qualifications, vet certificates and experiences. */
public class ProfileJobsTest extends AppDriver {

    /**
     * An 18-character ID number that must be accepted and saved; its first 17 characters are the
     * too-short case in idCardNumberIsCheckedBeforeSaving.
     */
    private static final String ID_CARD = "11010519491231002X";

    // ------------------------------------------------------------------ the nine field forms

    @Test
    public void mobileForm() {
        MainActivity activity = openProfile("13600000101", 1);
        saveText(activity, "手机号码", UpdateMobileFragment.class, R.id.mobile_edit_text, "13600000199");
        // Changing the mobile re-keys the account, so after the save the stub finds the user under
        // the new number.
        assertNotNull(server.user("13600000199"));
    }

    @Test
    public void usernameForm() {
        MainActivity activity = openProfile("13600000102", 1);
        saveText(activity, "用户名", UpdateUsernameFragment.class, R.id.username_edit_text, "小李兽医");
        assertEquals("小李兽医", server.user("13600000102").username);
    }

    @Test
    public void realnameForm() {
        MainActivity activity = openProfile("13600000103", 1);
        saveText(activity, "真实姓名", UpdateRealnameFragment.class, R.id.realname_edit_text, "李明");
        assertEquals("李明", server.user("13600000103").realname);
    }

    @Test
    public void idCardFormWithTwoPhotos() {
        MainActivity activity = openProfile("13600000104", 1);
        tap(activity, "身份证");
        UpdateIdCardFragment form = waitForTop(activity, UpdateIdCardFragment.class);

        // Side A is taken with the camera: the chooser's camera option starts CameraActivity, and
        // its finished result is delivered back by hand.
        form.getView().findViewById(R.id.id_card_a_image_button).performClick();
        tap(activity, "相机");
        returnResult(activity, follow(activity, CameraActivity.class));
        // Each picture's upload shows a loading tip, so it must finish before the next picture is
        // added.
        waitForLoading();
        form.getView().findViewById(R.id.id_card_b_image_button).performClick();
        // Side B comes from the album; the picture is written first so pickFirstPicture finds it
        // as the first entry.
        writePicture("card-back.png");
        tap(activity, "相册");
        pickFirstPicture(activity);
        waitForLoading();

        type(form, R.id.id_card_edit_text, ID_CARD);
        // Done is enabled once the number is typed, with both photos already uploaded.
        assertTrue(doneButton(activity).isEnabled());
        settle(); // the form's own session refresh answers first, or it could overwrite the saved value
        tap(activity, "完成");
        waitForTop(activity, ProfileFragment.class);
        waitFor("ID number on the profile", () -> findOnScreen(activity, ID_CARD) != null);
        User user = server.user("13600000104");
        assertEquals(ID_CARD, user.idCardNo);
        // The stored list keeps the sides in order: the camera picture (.jpg) first, then the
        // album .png.
        assertEquals(2, user.idCardImgList.size());
        assertTrue(user.idCardImgList.get(0).endsWith(".jpg"));
        assertTrue(user.idCardImgList.get(1).endsWith(".png"));
    }

    @Test
    public void introductionForm() {
        MainActivity activity = openProfile("13600000105", 1);
        tap(activity, "简介");
        Fragment form = waitForTop(activity, UpdateIntroduceFragment.class);
        type(form, R.id.introduce_edit_text, "十年小动物临床经验。");
        tap(activity, "完成");
        waitForTop(activity, ProfileFragment.class);
        assertEquals("十年小动物临床经验。", server.user("13600000105").introduce);
        // Reopening the form shows the saved text prefilled, so the form reads the updated value
        // rather than the one it started with.
        tap(activity, "简介");
        Fragment again = waitForTop(activity, UpdateIntroduceFragment.class);
        assertEquals("十年小动物临床经验。", text(again, R.id.introduce_edit_text));
    }

    @Test
    public void otherTrainingForm() {
        MainActivity activity = openProfile("13600000106", 1);
        tap(activity, "培训经历");
        Fragment form = waitForTop(activity, UpdateTrainingFragment.class);
        ((CompoundButton) form.getView().findViewById(R.id.training_switch)).performClick();
        check(activity, "高校继续教育");
        tap(activity, "完成");
        waitForTop(activity, ProfileFragment.class);
        waitFor("training on the profile", () -> findOnScreen(activity, "高校继续教育") != null);
        User user = server.user("13600000106");
        // Both the switch state and the chosen text are stored.
        assertTrue(user.otherTrain);
        assertEquals("高校继续教育", user.fromOtherTrain);
    }

    @Test
    public void emailForm() {
        MainActivity activity = openProfile("13600000107", 1);
        saveText(activity, "电子邮箱", UpdateEmailFragment.class, R.id.email_edit_text, "li.ming@vet-mail.cn");
        assertEquals("li.ming@vet-mail.cn", server.user("13600000107").email);
    }

    @Test
    public void companyForm() {
        MainActivity activity = openProfile("13600000108", 1);
        saveText(activity, "所在单位", UpdateCompanyFragment.class, R.id.company_edit_text, "北京动物医院");
        assertEquals("北京动物医院", server.user("13600000108").company);
    }

    @Test
    public void whereYouHeardForm() {
        MainActivity activity = openProfile("13600000109", 1);
        // This form is a single-choice list rather than a text field, so it is driven with check
        // instead of saveText.
        tap(activity, "从哪里知道我们");
        waitForTop(activity, UpdateFromMyAppFragment.class);
        check(activity, "微信公众号");
        tap(activity, "完成");
        waitForTop(activity, ProfileFragment.class);
        waitFor("answer on the profile", () -> findOnScreen(activity, "微信公众号") != null);
        assertEquals("微信公众号", server.user("13600000109").fromMyApp);
    }

    // ------------------------------------------------------------------ lists with create forms

    @Test
    public void qualificationsListAndCreate() {
        MainActivity activity = openProfile("13600000110", 1);
        tap(activity, "我的资质");
        waitForTop(activity, QualificationListFragment.class);
        tap(activity, "新建");
        Fragment form = waitForTop(activity, CreateQualificationFragment.class);
        type(form, R.id.title_edit_text, "小动物外科进修");
        type(form, R.id.body_edit_text, "2020年在中国农业大学完成进修。");
        // A qualification needs a picture as well as a title and body; addImage uploads it before
        // done is tapped.
        addImage(activity, form, "diploma.png");
        tap(activity, "完成");
        waitForTop(activity, QualificationListFragment.class);
        waitFor("new qualification listed", () -> findOnScreen(activity, "小动物外科进修") != null);
        List<JsonObject> saved = server.records("qualifications", "13600000110");
        assertEquals(1, saved.size());
        // The stub keeps the qualification under the account's mobile, with exactly the one
        // uploaded image URL.
        assertEquals(1, saved.get(0).getAsJsonArray("imgList").size());
    }

    @Test
    public void vetCertificatesListAndCreate() {
        MainActivity activity = openProfile("13600000111", 1);
        tap(activity, "执业兽医师/助理资格证书");
        waitForTop(activity, AssistantQualificationCertificateListFragment.class);
        tap(activity, "新建");
        Fragment form = waitForTop(activity, CreateAssistantQualificationCertificateFragment.class);
        // The certificate form takes only a picture; the title the stub stores is produced without
        // typing and ends with the certificate suffix checked below.
        addImage(activity, form, "licence.png");
        tap(activity, "完成");
        AssistantQualificationCertificateListFragment list = waitForTop(activity, AssistantQualificationCertificateListFragment.class);
        waitFor("new certificate listed", () -> adapter(list).getItemCount() == 1);
        List<JsonObject> saved = server.records("licensed", "13600000111");
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).get("title").getAsString().endsWith(" 上传的执业兽医师/助理资格证书"));
        assertEquals(1, saved.get(0).getAsJsonArray("imgList").size());
        // Saving also updates the certificate list in the session saved on the device, not only
        // the server's copy.
        assertEquals(1, SessionUtils.getUser(activity).getLicensedList().size());
    }

    @Test
    public void experiencesCreateEditDelete() {
        // Experiences are reached from the user tab, not from the profile screen, hence
        // openUserTab.
        MainActivity activity = openUserTab("13600000112", 1);
        tap(activity, "我的心得");
        ExperienceListFragment list = waitForTop(activity, ExperienceListFragment.class);
        tap(activity, "新建");
        Fragment form = waitForTop(activity, UpdateExperienceFragment.class);
        type(form, R.id.title_edit_text, "犬细小病毒的护理");
        type(form, R.id.body_edit_text, "补液和隔离最重要。");
        tap(activity, "完成");
        waitForTop(activity, ExperienceListFragment.class);

        // The single row's edit button opens the same form, prefilled with that row's title.
        tap(activity, "编辑");
        Fragment edit = waitForTop(activity, UpdateExperienceFragment.class);
        assertEquals("犬细小病毒的护理", text(edit, R.id.title_edit_text));
        type(edit, R.id.title_edit_text, "犬细小病毒的居家护理");
        tap(activity, "完成");
        waitForTop(activity, ExperienceListFragment.class);
        waitFor("edited title listed", () -> findOnScreen(activity, "犬细小病毒的居家护理") != null);
        // The server still holds one record, now carrying the new title, so editing updates it in
        // place.
        assertEquals("犬细小病毒的居家护理", server.records("experiences", "13600000112").get(0).get("title").getAsString());

        // Deletion asks for confirmation first; the row goes only after the confirm and the
        // server's answer.
        tap(activity, "删除");
        waitForDialog("确定删除吗？");
        tap(activity, "确定");
        waitFor("row removed", () -> adapter(list).getItemCount() == 0);
        assertTrue(server.records("experiences", "13600000112").isEmpty());

        SmartRefreshLayout refresh = list.getView().findViewById(R.id.refresh_layout);
        // Refreshing an empty list must still end: one second lets the request go out, then each
        // poll advances the looper clock by 500 ms until the layout is back in RefreshState.None.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("refresh of the empty list ends", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return refresh.getState() == RefreshState.None;
        });
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void imageDeletedInPreviewIsNotSent() {
        MainActivity activity = openProfile("13600000125", 1);
        tap(activity, "执业兽医师/助理资格证书");
        waitForTop(activity, AssistantQualificationCertificateListFragment.class);
        tap(activity, "新建");
        Fragment form = waitForTop(activity, CreateAssistantQualificationCertificateFragment.class);
        // With two pictures added, the grid holds blurred.png at child 0 and sharp.jpg after it.
        addImage(activity, form, "blurred.png");
        addImage(activity, form, "sharp.jpg");
        ((RecyclerView) form.getView().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        ImagePreviewDelActivity preview = follow(activity, ImagePreviewDelActivity.class);
        // Delete removes the previewed picture and back finishes the preview; its result tells the
        // form which pictures remain.
        tap(preview, "删除");
        tap(preview, "返回");
        returnResult(activity, preview);
        tap(activity, "完成");
        waitForTop(activity, AssistantQualificationCertificateListFragment.class);
        JsonArray sent = server.records("licensed", "13600000125").get(0).getAsJsonArray("imgList");
        assertEquals(1, sent.size());
        // Only the .jpg reaches the server, so the form sends the list returned from the preview.
        assertTrue(sent.get(0).getAsString(), sent.get(0).getAsString().endsWith(".jpg"));
    }

    @Test
    public void qualificationPictureDeletedInPreviewDisablesDone() {
        MainActivity activity = openProfile("13400000101", 1);
        tap(activity, "我的资质");
        waitForTop(activity, QualificationListFragment.class);
        tap(activity, "新建");
        Fragment form = waitForTop(activity, CreateQualificationFragment.class);
        type(form, R.id.title_edit_text, "影像学培训");
        type(form, R.id.body_edit_text, "完成DR与超声课程。");
        addImage(activity, form, "scan.png");
        // With title, body and one picture, done is enabled; deleting the only picture in preview
        // must disable it again.
        assertTrue(doneButton(activity).isEnabled());
        ((RecyclerView) form.getView().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        ImagePreviewDelActivity preview = follow(activity, ImagePreviewDelActivity.class);
        tap(preview, "删除");
        returnResult(activity, preview);
        assertFalse("no picture is left", doneButton(activity).isEnabled());
    }

    @Test
    public void editingAnExperienceKeepsItsPictures() {
        MainActivity activity = openUserTab("13400000102", 1);
        tap(activity, "我的心得");
        waitForTop(activity, ExperienceListFragment.class);
        tap(activity, "新建");
        Fragment form = waitForTop(activity, UpdateExperienceFragment.class);
        type(form, R.id.title_edit_text, "猫瘟的早期识别");
        type(form, R.id.body_edit_text, "留意食欲和体温。");
        addImage(activity, form, "first.png");
        tap(activity, "完成");
        waitForTop(activity, ExperienceListFragment.class);

        tap(activity, "编辑");
        Fragment edit = waitForTop(activity, UpdateExperienceFragment.class);
        RecyclerView grid = edit.getView().findViewById(R.id.recycler_view);
        // The edit form starts with the saved picture, and the new one is added beside it rather
        // than in its place.
        addImage(activity, edit, "second.jpg");
        assertEquals("both pictures in the grid", 2, ((RecyclerViewImagePickerAdapter) grid.getAdapter()).getImages().size());
        tap(activity, "完成");
        waitForTop(activity, ExperienceListFragment.class);
        JsonArray sent = server.records("experiences", "13400000102").get(0).getAsJsonArray("imgList");
        assertEquals(2, sent.size());
        // The original .png stays first in what is sent.
        assertTrue(sent.get(0).getAsString(), sent.get(0).getAsString().endsWith(".png"));
    }

    @Test
    public void doneIsEnabledOnlyForValidInput() {
        MainActivity activity = openProfile("13600000120", 1);
        tap(activity, "电子邮箱");
        Fragment email = waitForTop(activity, UpdateEmailFragment.class);
        // An empty value and two addresses with no dot in the domain are rejected; underscores,
        // dots, capitals and a subdomain are accepted below.
        for (String bad : new String[]{"", "li@vet", "li@vetcn"}) {
            type(email, R.id.email_edit_text, bad);
            assertFalse(bad, doneButton(activity).isEnabled());
        }
        for (String good : new String[]{"li_ming@vet.cn", "Li.Ming@x.vet.cn"}) {
            type(email, R.id.email_edit_text, good);
            assertTrue(good, doneButton(activity).isEnabled());
        }
        activity.onBackPressed();

        tap(activity, "手机号码");
        Fragment mobile = waitForTop(activity, UpdateMobileFragment.class);
        // Ten digits, one short of the eleven-digit mobiles used here, keep done disabled.
        type(mobile, R.id.mobile_edit_text, "1360000012");
        assertFalse(doneButton(activity).isEnabled());
        activity.onBackPressed();

        tap(activity, "用户名");
        Fragment username = waitForTop(activity, UpdateUsernameFragment.class);
        // A one-character username is too short, and two characters enable done.
        type(username, R.id.username_edit_text, "李");
        assertFalse(doneButton(activity).isEnabled());
        type(username, R.id.username_edit_text, "李明");
        assertTrue(doneButton(activity).isEnabled());
        activity.onBackPressed();

        tap(activity, "培训经历");
        Fragment training = waitForTop(activity, UpdateTrainingFragment.class);
        CompoundButton trainingSwitch = training.getView().findViewById(R.id.training_switch);
        // With the switch off no choice is needed, so done starts enabled; turning it on disables
        // done until a row is checked.
        assertTrue("switch off needs no choice", doneButton(activity).isEnabled());
        trainingSwitch.performClick();
        assertFalse("switch on needs a choice", doneButton(activity).isEnabled());
    }

    @Test
    public void idCardNumberIsCheckedBeforeSaving() {
        MainActivity activity = launch();
        loggedIn(activity, "13600000121", 1, 1, 1);
        List<String> images = Arrays.asList(server.baseUrl() + "/files/a.jpg", server.baseUrl() + "/files/b.jpg");
        // The stub's user is changed while holding the server object's lock, as
        // rejectedTokenOnSaveOpensLogin also does.
        synchronized (server) {
            server.user("13600000121").idCardImgList = images;
        }
        // The session saved on the device gets the same photos, so the form opens with both
        // pictures present and only the number is under test.
        UserModel session = SessionUtils.getUser(activity);
        session.setIdCardImgList(images);
        SessionUtils.save(activity, session);
        openProfile(activity);
        tap(activity, "身份证");
        Fragment form = waitForTop(activity, UpdateIdCardFragment.class);

        // Seventeen characters keep done disabled.
        type(form, R.id.id_card_edit_text, ID_CARD.substring(0, 17));
        assertFalse(doneButton(activity).isEnabled());
        // Eighteen characters enable done, yet the number is refused with a dialog on tap, so the
        // length check runs while typing and the content check runs on save.
        type(form, R.id.id_card_edit_text, "110105194912310021");
        assertTrue("18 characters enable the button", doneButton(activity).isEnabled());
        tap(activity, "完成");
        waitForDialog("请输入有效的身份证号码");
        // Nothing is stored after the refusal.
        assertNull(server.user("13600000121").idCardNo);
    }

    @Test
    public void rejectedTokenOnSaveOpensLogin() {
        MainActivity activity = openProfile("13600000122", 1);
        tap(activity, "所在单位");
        Fragment form = waitForTop(activity, UpdateCompanyFragment.class);
        type(form, R.id.company_edit_text, "上海宠物医院");
        synchronized (server) {
            // Replacing the stub's token means the one the app holds no longer matches, so the
            // save is refused.
            server.user("13600000122").usertoken = "expired";
        }
        tap(activity, "完成");
        // The refused save starts LoginActivity; the wait ends as soon as an activity start is
        // queued.
        waitFor("login started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        follow(activity, LoginActivity.class);
        assertNull(server.user("13600000122").company);
    }

    @Test
    public void createFormsDoNothingForNonVets() {
        // Role 2 is a specialist: done is enabled, but tapping it neither leaves the form nor
        // stores a record.
        MainActivity activity = openUserTab("13600000123", 2);
        tap(activity, "我的心得");
        waitForTop(activity, ExperienceListFragment.class);
        tap(activity, "新建");
        Fragment form = waitForTop(activity, UpdateExperienceFragment.class);
        type(form, R.id.title_edit_text, "专家心得");
        type(form, R.id.body_edit_text, "正文");
        assertTrue(doneButton(activity).isEnabled());
        tap(activity, "完成");
        idle();
        assertTrue(top(activity) instanceof UpdateExperienceFragment);
        assertTrue(server.records("experiences", "13600000123").isEmpty());
    }

    @Test
    public void experienceListLoadsTenAtATime() throws IOException {
        MainActivity activity = launch();
        User user = loggedIn(activity, "13600000124", 1, 1, 1);
        // Twelve experiences numbered 1 to 12 are saved straight through the API with the
        // account's token before the list is opened.
        for (int i = 1; i <= 12; i++) {
            api("/user/experience/save", "{\"usertoken\":\"" + user.usertoken + "\",\"type\":1,\"title\":\"心得" + i + "\",\"body\":\"正文\"}");
        }
        waitForTop(activity, MainFragment.class).tabSegment.getChildAt(2).performClick();
        tap(activity, "我的心得");
        ExperienceListFragment list = waitForTop(activity, ExperienceListFragment.class);
        // The first page holds ten of them.
        waitFor("first page", () -> adapter(list).getItemCount() == 10);
        RefreshLayout refresh = list.getView().findViewById(R.id.refresh_layout);
        ((SmartRefreshLayout) refresh).autoLoadMore();
        // The no-more text comes from the refresh library's classic footer string resource, so the
        // check follows whatever wording it has.
        String noMore = activity.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing);
        // Each poll advances the looper clock by 100 ms, until the two extra rows and the footer
        // text are both shown.
        waitFor("second page and its end", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return adapter(list).getItemCount() == 12 && findOnScreen(activity, noMore) != null;
        });
        // Index 11, the last row, is the first experience saved, so the list shows the newest
        // first.
        assertEquals("心得1", ((RecyclerViewExperienceListAdapter) adapter(list)).getItem(11).getTitle());

        // Leaving the create form without saving sends the list back to a first page of ten once
        // pending work settles.
        tap(activity, "新建");
        waitForTop(activity, UpdateExperienceFragment.class);
        activity.onBackPressed();
        waitForTop(activity, ExperienceListFragment.class);
        settle();
        assertEquals(10, adapter(list).getItemCount());
    }

    // ------------------------------------------------------------------ helpers

    /** Launches, logs in an account whose audit passed (role 1 vet, 2 specialist) and opens the user tab. */
    private MainActivity openUserTab(String mobile, int role) {
        MainActivity activity = launch();
        loggedIn(activity, mobile, role, 1, 1);
        // Tab index 2 of MainFragment's tab segment is the user tab.
        waitForTop(activity, MainFragment.class).tabSegment.getChildAt(2).performClick();
        return activity;
    }

    private MainActivity openProfile(String mobile, int role) {
        // Builds on openUserTab, then opens the profile row and waits for ProfileFragment.
        MainActivity activity = openUserTab(mobile, role);
        tap(activity, "我的资料");
        waitForTop(activity, ProfileFragment.class);
        return activity;
    }

    private void openProfile(MainActivity activity) {
        // Opens the profile for an activity that is already logged in, as needed when the session
        // is edited before the screen opens.
        waitForTop(activity, MainFragment.class).tabSegment.getChildAt(2).performClick();
        tap(activity, "我的资料");
        waitForTop(activity, ProfileFragment.class);
    }

    /** Opens a one-field form from its profile row, types the value, saves, and sees it on the profile. */
    private void saveText(MainActivity activity, String row, Class<? extends Fragment> form, int field, String value) {
        tap(activity, row);
        type(waitForTop(activity, form), field, value);
        // Done must be enabled by the typed value alone before the save is tried.
        assertTrue(doneButton(activity).isEnabled());
        settle(); // the form's own session refresh answers first, or it could overwrite the saved value
        tap(activity, "完成");
        waitForTop(activity, ProfileFragment.class);
        waitFor(value + " on the profile", () -> findOnScreen(activity, value) != null);
    }

    private static void type(Fragment fragment, int id, String value) {
        ((EditText) fragment.getView().findViewById(id)).setText(value);
        idle();
    }

    private static String text(Fragment fragment, int id) {
        // Reads back a field's text, used to check that forms prefill saved values.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static View doneButton(Activity activity) {
        // Finds the done button by its text; the assertion makes a missing button fail here rather
        // than as a null pointer later.
        TextView done = findOnScreen(activity, "完成");
        assertNotNull(done);
        return done;
    }

    /** Taps the radio button of the list row showing this text. */
    private static void check(Activity activity, String rowText) {
        waitFor(rowText + " listed", () -> findOnScreen(activity, rowText) != null);
        // The row is the text view's parent, and its radio button is looked up inside that row.
        ViewGroup row = (ViewGroup) findOnScreen(activity, rowText).getParent();
        row.findViewById(R.id.checked_radio_button).performClick();
        idle();
    }

    private static RecyclerView.Adapter<?> adapter(Fragment list) {
        // List screens and image grids both use R.id.recycler_view, so this returns the adapter of
        // either.
        return ((RecyclerView) list.getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    /** Puts the picture in the Pictures folder, taps the form's "add" tile, picks it and waits for its upload. */
    private void addImage(MainActivity activity, Fragment form, String picture) {
        writePicture(picture);
        RecyclerView grid = form.getView().findViewById(R.id.recycler_view);
        // The grid's last child is the add tile, so this works whether or not pictures are already
        // present.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        pickFirstPicture(activity);
        waitForLoading();
    }

    /** Hands the result of a finished activity back to the activity that started it, as the system does. */
    private static void returnResult(Activity starter, Activity started) {
        // Only a finished activity has a result to return, so an unfinished one fails here.
        assertTrue(started.isFinishing());
        // Gives the starter's shadow the started activity's own intent as the request, with its
        // result code and data, which Robolectric routes to onActivityResult.
        shadowOf(starter).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        idle();
    }

    /** Waits until no loading tip is showing (an upload or save has answered). */
    private static void waitForLoading() {
        waitFor("the request to finish", () -> {
            // The latest dialog is taken as the loading tip; the wait ends when none has been
            // shown or it has closed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        });
    }
}
