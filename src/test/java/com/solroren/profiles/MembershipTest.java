/*
 * Opens HomeActivity with the "ActionType" extra set to 11, which places MemberShipFragment in
 * frame_layout. The tests check which membership views show for an unpaid user and for a paid one,
 * and test the FAQ screen reached from the options menu. openMembership checks the fragment type
 * and returns its root view. The tests then wait for the views that fill in asynchronously. The
 * FAQ test uses MyProfileTest.next to get the started FagActivity.
 */
package com.solroren.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.solroren.Home.HomeActivity;
import com.solroren.MemberShipFragment;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.activity.FagActivity;
import com.solroren.backend.Backend;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The membership status (drawer "Membership", ActionType 11) and the FAQ. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static View openMembership() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class);
        intent.putExtra("ActionType", 11);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Unlike the drawer path, the fragment is read with no waiting and must already be in
        // place after setup().
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertTrue(fragment instanceof MemberShipFragment);
        return fragment.requireView();
    }

    @Test
    public void withoutMembershipTheCompanyIsOfferedToApply() {
        View membership = openMembership();
        // Without a membership the apply row appears, and the period and renew rows stay hidden.
        TestBackend.waitFor(() -> membership.findViewById(R.id.ll_apply).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, membership.findViewById(R.id.ll_time).getVisibility());
        assertEquals(View.GONE, membership.findViewById(R.id.rl_renew_membership).getVisibility());
    }

    @Test
    public void aPaidMemberSeesTheMembershipPeriod() {
        // The user is marked paid before the screen opens, so its first load shows a full period:
        // 365 days left, with the renew button disabled.
        backend.store().markPaid("1");
        View membership = openMembership();
        TestBackend.waitFor(() -> membership.findViewById(R.id.ll_time).getVisibility() == View.VISIBLE);
        assertEquals("365 days left in membership",
                ((TextView) membership.findViewById(R.id.tv_remaining_days)).getText().toString());
        assertFalse(membership.findViewById(R.id.btn_renew).isEnabled());
    }

    @Test
    public void faqAnswersOpenOnTheirQuestion() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // clickMenuItem returns true only if the activity handled the FAQ item.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_faq));
        FagActivity faq = MyProfileTest.next(home, FagActivity.class);
        ExpandableLayout answer = faq.findViewById(R.id.exp_a1);
        assertFalse(answer.isExpanded());
        // Tapping question 1 expands only answer 1; answer 2 stays collapsed.
        faq.findViewById(R.id.rl_q1).performClick();
        assertTrue(answer.isExpanded());
        assertFalse(((ExpandableLayout) faq.findViewById(R.id.exp_a2)).isExpanded());
    }
}
