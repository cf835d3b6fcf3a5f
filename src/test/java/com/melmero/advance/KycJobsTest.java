package com.melmero.advance;

import static com.melmero.advance.AppRunner.await;
import static com.melmero.advance.LoginJobsTest.click;
import static com.melmero.advance.LoginJobsTest.lastToast;
import static com.melmero.advance.LoginJobsTest.page;
import static com.melmero.advance.LoginJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.ui.activity.AccountCenterActivity;
import com.melmero.advance.mvp.ui.activity.LoginWithCountryCodeActivity;
import com.melmero.advance.mvp.ui.activity.RealNameAuthenticationActivity;
import com.melmero.advance.mvp.ui.dialog.FilesSelectDialog;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationFinishFragment;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationSubmitSignatureFragment;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationUploadIdCardFragment;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationUploadInfoFragment;
import com.melmero.advance.mvp.ui.fragment.UserInfoFragment;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

import backend.Backend;

/** J33 real-name authentication against the backend stand-in, from the account centre to the back office's approval. */
@RunWith(RobolectricTestRunner.class)
public class KycJobsTest {

    @Test
    public void basicInfoDocumentsAndSignatureGoThroughReviewToVerified() throws Exception {
        Backend backend = Backend.start();
        String phone = SettingsSession.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AccountCenterActivity centre = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        View info = page(centre, UserInfoFragment.class);
        TextView verify = info.findViewById(R.id.verify_actv);
        await(() -> centre.getString(R.string.s_no_real_name).contentEquals(verify.getText()));
        click(info.findViewById(R.id.verify_title_actv));
        Intent kyc = started(RealNameAuthenticationActivity.class);
        RealNameAuthenticationActivity a;
        View basic;
        synchronized (backend) {
            // the stand-in answers once the pages are drawn, as a network slower than the first frame does
            a = Robolectric.buildActivity(RealNameAuthenticationActivity.class, kyc).setup().get();
            basic = page(a, RealNameAuthenticationUploadInfoFragment.class);
        }
        ViewPager steps = a.findViewById(R.id.hvp);

        // basic data: the saved data come first (a +86 number: the Chinese form), then the nationality picked is Malaysia
        await(() -> basic.findViewById(R.id.cn_layout).isShown());
        click(basic.findViewById(R.id.country_actv));
        ShadowActivity.IntentForResult country = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginWithCountryCodeActivity.class.getName(), country.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(country.intent, Activity.RESULT_OK,
                new Intent().putExtra("country", "60").putExtra("countryName", "Malaysia").putExtra("countryid", "3"));
        assertTrue(basic.findViewById(R.id.common_layout).isShown());
        ((EditText) basic.findViewById(R.id.first_name_acet)).setText("Ann");
        ((EditText) basic.findViewById(R.id.last_name_acet)).setText("Lee");
        click(basic.findViewById(R.id.date_birth_actv));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(picker, NumberPicker.class)).setValue(1990);
        click(text(picker, a.getString(R.string.s_confirm)));
        View next = basic.findViewById(R.id.confirm_submit_sb);
        assertFalse(next.isEnabled());           // the address is still missing
        ((EditText) basic.findViewById(R.id.full_address_acet)).setText("1 Jalan Ampang, Kuala Lumpur");
        assertTrue(next.isEnabled());
        click(next);
        await(() -> steps.getCurrentItem() == 1);
        Map<String, Object> given = backend.state.kycInfo(phone);
        assertEquals("3", given.get("countryid"));
        assertTrue(String.valueOf(given.get("birthday")).startsWith("1990-"));

        // documents: both sides of the ID card and, outside China and Vietnam, the proof of address, from the gallery
        View documents = page(a, RealNameAuthenticationUploadIdCardFragment.class);
        Fragment idCard = StartPath.dialog(a, RealNameAuthenticationUploadIdCardFragment.class);
        assertTrue(documents.findViewById(R.id.upload_address_riv).isShown());
        pick(a, idCard, documents.findViewById(R.id.upload_id_positive_riv));
        click(documents.findViewById(R.id.submit_sb));
        await(() -> "Please upload both sides of your ID card".equals(lastToast()));
        assertEquals(1, steps.getCurrentItem());
        pick(a, idCard, documents.findViewById(R.id.upload_id_reverse_riv));
        pick(a, idCard, documents.findViewById(R.id.upload_address_riv));
        click(documents.findViewById(R.id.submit_sb));
        // the face SDK refuses its licence here, so the liveness video is left out and signing comes next
        await(() -> steps.getCurrentItem() == 2);
        given = backend.state.kycInfo(phone);
        assertTrue(String.valueOf(given.get("idCardPicPath")).contains("data:image/png;base64,"));
        assertTrue(String.valueOf(given.get("addressPicPath")).startsWith("data:image/png;base64,"));

        // signing: every document and statement ticked
        View sign = page(a, RealNameAuthenticationSubmitSignatureFragment.class);
        int[] boxes = {R.id.conflict_interest_aciv, R.id.risk_disclosure_aciv, R.id.best_execution_aciv, R.id.check_one_actv, R.id.check_two_actv, R.id.check_three_actv};
        for (int box : boxes) {
            assertFalse(sign.findViewById(R.id.sure_sb).isEnabled());
            sign.findViewById(box).performClick();
        }
        click(sign.findViewById(R.id.sure_sb));
        await(() -> steps.getCurrentItem() == 3);
        click(page(a, RealNameAuthenticationFinishFragment.class).findViewById(R.id.sure_sb));
        assertTrue(a.isFinishing());

        centre.refreshData();
        await(() -> centre.getString(R.string.s_under_review).contentEquals(verify.getText()));
        backend.approveKyc(phone);
        centre.refreshData();
        await(() -> SetManager.getOstatus() == 3 && verify.getText().length() == 0);
    }

    /** Taps an image slot, takes "photograph" and picks a fresh PNG in the gallery stand-in. */
    private static void pick(RealNameAuthenticationActivity a, Fragment page, View slot) throws Exception {
        click(slot);
        Fragment choice = null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) if (f instanceof FilesSelectDialog) choice = f;
        click(choice.getView().findViewById(R.id.photograph_sb));
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        File png = File.createTempFile("shot", ".png", a.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MatisseActivity.handOver = Collections.singletonList(png.getPath());
        MatisseActivity m = Robolectric.buildActivity(MatisseActivity.class, gallery.intent).setup().get();
        shadowOf(a).receiveResult(gallery.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
    }

    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    private static View text(View root, String text) {
        for (View v : StartPath.texts(root)) if (text.contentEquals(((TextView) v).getText())) return v;
        throw new AssertionError("no " + text);
    }
}
