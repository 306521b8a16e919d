package com.solroren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.solroren.Home.HomeActivity;
import com.solroren.Market.Activities.ProductDetailsActivity;
import com.solroren.Market.Fragment.MainFragment;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;
import com.solroren.landingMarket.DetailsMarketActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The market page (Market/Fragment/MainFragment): the bottom bar's market tab. */
@RunWith(RobolectricTestRunner.class)
public class MarketPageTest {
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

    /** Taps the market tab and waits for the products. */
    static MainFragment openMarketTab(HomeActivity home, int products) {
        home.findViewById(R.id.ll_market).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment[] page = new MainFragment[1];
        TestBackend.waitFor(() -> (page[0] = MarketScreens.fragment(home, MainFragment.class)) != null
                && page[0].getView() != null);
        MarketScreens.waitForRows(page[0].requireView(), R.id.recyclerview_allProducts, products);
        return page[0];
    }

    @Test
    public void marketTabShowsProductsCategoriesAndNewProducts() {
        HomeActivity home = MarketScreens.home();
        MainFragment page = openMarketTab(home, 4);
        View root = page.requireView();

        // newest first: the seeded products 102, 101, 2, 1
        RecyclerView all = root.findViewById(R.id.recyclerview_allProducts);
        assertTrue(MarketScreens.row(all, 0).contains("birch - No. 2 copper wire"));
        MarketScreens.waitForRows(root, R.id.recyclerview_categories, 4);
        // the four new products and the "view more" tile
        MarketScreens.waitForRows(root, R.id.recyclerview_top_products, 5);
        // Amal is an admin of company 1: the add-product button shows
        assertEquals(View.VISIBLE, root.findViewById(R.id.menu_labels_right).getVisibility());

        // a product opens its details
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("productId"));

        // a category opens its products
        RecyclerView categories = root.findViewById(R.id.recyclerview_categories);
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailsMarketActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(3, category.getIntExtra("type", -1));
        assertEquals("Brass", category.getStringExtra("categoryName"));
    }

    @Test
    public void actionType5OpensTheMarketPage() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
                .putExtra("ActionType", 5);
        HomeActivity home = MarketScreens.home(intent);
        TestBackend.waitFor(() -> MarketScreens.fragment(home, MainFragment.class) != null);
        assertNotNull(MarketScreens.fragment(home, MainFragment.class).getView());
    }
}
