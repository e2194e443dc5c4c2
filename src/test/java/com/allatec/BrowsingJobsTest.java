/*
 * Exercises browsing from the home screen: banners, the drawer and category submenu, the filter
 * screen, the paged products grid, sort, search, product detail and the full-size image. Rendered
 * row text is read through texts and row counts through count. await is used because each screen
 * fills from an asynchronous server reply. Several tests change the base URL or call unreachable
 * partway through to reach the empty-text path. A few wait for every paged reply to settle first,
 * so that a late page is not mistaken for the reply under test.
 */
package com.allatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.view.inputmethod.EditorInfo;

import com.allatec.model.managers.HomeManager;
import com.allatec.model.managers.ModelManager;
import com.allatec.model.util.EventRestClient;
import com.allatec.views.HomeActivity;
import com.allatec.views.ProductDetailActivity;
import com.allatec.views.SearchActivity;
import com.allatec.views.ViewImageActivity;
import com.allatec.views.fragments.FilterResultFragment;
import com.allatec.views.fragments.FragmentFilter;
import com.allatec.views.fragments.FragmentSubmenu;
import com.allatec.views.fragments.ProductsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Home, categories, filter, products grid, search, product detail, image. */
public class BrowsingJobsTest extends ShopTestBase {

    /**
     * The exact text that the home and grid screens put in tv_no_prod when no products come back
     * or the request fails; it is compared verbatim.
     */
    private static final String EMPTY = "Curretly no products available for this category. Please try after sometime.";

    @Test
    public void homeShowsBannersAndTakeALookOpensTheirProducts() throws Exception {
        HomeActivity home = home();
        String rows = texts(home.findViewById(R.id.recycler_view));
        // texts joins each row's text views with newlines, so a banner reads as its title, its
        // subtitle, then the button label.
        assertTrue(rows, rows.contains("Women's collection\nDresses and tops for every day\nTake a look"));
        assertEquals(3, count(home.findViewById(R.id.recycler_view)));
        // Banner index 1 is the second banner, and its title becomes the products screen's header.
        takeALook(home, 1);
        assertTrue(fragment(home) instanceof ProductsFragment);
        assertEquals("Men's collection", text(home, R.id.tvHeaderTitle));
        // A product row reads as name, sale price, then unit price.
        await(() -> texts(home.findViewById(R.id.recycler_view)).contains("Oxford Shirt\nRs 1499\nRs 1799"));
        assertEquals(2, count(home.findViewById(R.id.recycler_view)));
    }

    @Test
    public void homeFailureShowsTheEmptyText() throws Exception {
        // Pointing the base URL at a path the server does not serve makes the home request fail
        // with a reply. The second half covers the case with no connection at all.
        System.setProperty(EventRestClient.BASE_URL_PROPERTY, server.baseUrl() + "missing/");
        HomeActivity home = skipLogin();
        await(() -> EMPTY.equals(text(home, R.id.tv_no_prod)));
        assertFalse(shown(home.findViewById(R.id.recycler_view)));

        // With no connection at all, the empty text must still appear and the progress view must
        // end hidden.
        unreachable();
        HomeActivity offlineHome = skipLogin();
        await(() -> EMPTY.equals(text(offlineHome, R.id.tv_no_prod)));
        assertFalse(shown(offlineHome.findViewById(R.id.progress_view)));
    }

    @Test
    public void homeAsksAgainAfterAStopThatMissedItsReply() throws Exception {
        HomeManager manager = ModelManager.getInstance().getHomeManager();
        // Clearing the manager's banner list makes HomeActivity request the banners again instead
        // of drawing a held list.
        manager.bannerArrayList = null;
        // The cart opens over home before home's reply has come.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create().start();
        // Stopping before the reply comes means the reply lands while the activity is stopped; the
        // await confirms the manager still received it.
        controller.pause().stop();
        await(() -> manager.bannerArrayList != null);
        HomeActivity home = controller.restart().resume().get();
        // After restart the screen must draw the three banners already in the manager and hide its
        // progress view, rather than keep waiting for a reply that has already come.
        await(() -> count(home.findViewById(R.id.recycler_view)) == 3);
        assertFalse(shown(home.findViewById(R.id.progress_view)));
        controller.pause().stop().destroy();
    }

    @Test
    public void drawerRowAndMenuLabelOpenTheSubmenu() throws Exception {
        HomeActivity home = home();
        // Child 1 of the drawer list is expected to be the Men row.
        click(((ViewGroup) home.findViewById(R.id.list)).getChildAt(1));
        assertTrue(fragment(home) instanceof FragmentSubmenu);
        await(() -> texts(home.findViewById(R.id.catList)).equals("Shirts\nJeans\n"));
        assertEquals("Men", text(home, R.id.title));
        // womentxt switches the open submenu in place, and both the title and the category list
        // follow.
        click(home, R.id.womentxt);
        await(() -> texts(home.findViewById(R.id.catList)).equals("Dresses\nTops\n"));
        assertEquals("Women", text(home, R.id.title));
    }

    @Test
    public void subcategoryFilterShowsMatchesOrTheEmptyText() throws Exception {
        HomeActivity home = home();
        openDressesFilter(home);
        ExpandableListView groups = home.findViewById(R.id.list_view);
        // Six filter groups; the group and child indexes given to tick below refer to this
        // adapter's order, and the returned labels confirm which option was hit.
        assertEquals(6, groups.getExpandableListAdapter().getGroupCount());
        // Group 0 holds brands and group 1 holds price ranges; one of each is ticked, and two
        // dresses match.
        assertEquals("Aura", tick(groups, 0, 0));
        assertEquals("1000-1999", tick(groups, 1, 1));
        click(home, R.id.submitbtn);
        await(() -> fragment(home) instanceof FilterResultFragment);
        assertEquals(2, count(home.findViewById(R.id.recycler_view)));
        assertTrue(texts(home.findViewById(R.id.recycler_view)).contains("Floral Summer Dress Blue"));

        // The second pass picks a brand expected to match no dress, so the result fragment shows
        // the empty text and hides the grid.
        openDressesFilter(home);
        assertEquals("Crestline", tick(home.findViewById(R.id.list_view), 0, 2));
        click(home, R.id.submitbtn);
        await(() -> fragment(home) instanceof FilterResultFragment);
        assertEquals(EMPTY, text(home, R.id.tv_no_prod));
        assertFalse(shown(home.findViewById(R.id.recycler_view)));
    }

    @Test
    public void productsGridFilterUsesTheMenuSavedAtStart() throws Exception {
        HomeActivity home = home();
        takeALook(home, 0);
        // Its next page is asked for at once, and its reply would be taken for the filter's.
        await(() -> count(home.findViewById(R.id.recycler_view)) == 6);
        // The filter opened from the grid is a FragmentFilter as well, but it is reached without
        // choosing a subcategory.
        click(home, R.id.ll_filter);
        assertTrue(fragment(home) instanceof FragmentFilter);
        // Group 5, child 1 is a discount threshold.
        assertEquals("20% and above", tick(home.findViewById(R.id.list_view), 5, 1));
        click(home, R.id.submitbtn);
        await(() -> fragment(home) instanceof FilterResultFragment);
        // Of the six grid products, four pass the discount filter, and the tee is not among them.
        assertEquals(4, count(home.findViewById(R.id.recycler_view)));
        assertFalse(texts(home.findViewById(R.id.recycler_view)).contains("Cotton Tee"));
    }

    @Test
    public void productsGridLoadsTheNextPageBelowTheFirst() throws Exception {
        HomeActivity home = home();
        takeALook(home, 0);
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        // Four rows mean the first page is shown; scrolling to the last row is what asks for the
        // next page.
        await(() -> count(grid) >= 4);
        grid.scrollToPosition(count(grid) - 1);
        // Six rows mean the second page was appended below the first instead of replacing it.
        await(() -> count(grid) == 6);
        // Scrolling to index 5 binds the last appended row so that its text can be read.
        grid.scrollToPosition(5);
        await(() -> texts(grid).contains("Lace Blouse"));
    }

    @Test
    public void unreachableServerShowsTheGridsEmptyText() throws Exception {
        HomeActivity home = home();
        // Home has already loaded, so only the grid's request meets the unreachable server.
        unreachable();
        takeALook(home, 0);
        await(() -> EMPTY.equals(text(home, R.id.tv_no_prod)));
        assertFalse(shown(home.findViewById(R.id.recycler_view)));
    }

    @Test
    public void sortShowsTheServersOrder() throws Exception {
        HomeActivity home = home();
        takeALook(home, 0);
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        // Both pages first: a page still on its way would be taken for the sorted list.
        await(() -> count(grid) == 6);
        click(home, R.id.ll_sort);
        // The sort menu is a PopupWindow, so its buttons are found through Robolectric's latest
        // popup rather than through the activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.high_to_low));
        // High to low starts with the dearest item. A row with one price line has no separate unit
        // price, while a discounted row shows its sale price and then its unit price.
        await(() -> texts(grid).startsWith("Linen Maxi Dress\nRs 3299\nFloral Summer Dress\nRs 1999\nRs 2499\n"));

        // With the server gone, a failed sort request must hide the grid and show the empty text.
        unreachable();
        click(home, R.id.ll_sort);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.low_to_high));
        await(() -> EMPTY.equals(text(home, R.id.tv_no_prod)));
        assertFalse(shown(grid));
    }

    @Test
    public void searchShowsMatchesOrNoItems() throws Exception {
        HomeActivity home = home();
        click(home, R.id.ll_search);
        SearchActivity search = follow(home, SearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        field.setText("velvet");
        // Search runs on the IME search action, not on a text change, so the action is fired by
        // hand.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> count(search.findViewById(R.id.recycler_view)) == 1);
        assertTrue(texts(search.findViewById(R.id.recycler_view)).contains("Velvet Cushion"));
        field.setText("sofa");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A term with no match shows tv_no_items and hides the list.
        await(() -> shown(search.findViewById(R.id.tv_no_items)));
        assertFalse(shown(search.findViewById(R.id.recycler_view)));
    }

    @Test
    public void productDetailShowsTheProductAndOpensItsColours() throws Exception {
        ProductDetailActivity detail = openProduct(home(), "Floral Summer Dress");
        assertEquals("Floral Summer Dress", text(detail, R.id.tvHeaderTitle));
        assertEquals("Rs 1999", text(detail, R.id.tv_saleprice));
        assertEquals("Rs 2499", text(detail, R.id.tv_unitprice));
        // The discount is the shown percentage in brackets: 1999 against 2499 is 500 off, about
        // 20% of 2499.
        assertEquals("(20% Off)", text(detail, R.id.tv_discount));
        assertEquals("A light floral dress in red.", text(detail, R.id.tv_product_desc));
        // Two colour variants give two child rows, and tv_no_colors stays hidden.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.list_colors)).getChildCount());
        assertFalse(shown(detail.findViewById(R.id.tv_no_colors)));
        // Only the first four price lines of the related-products list are checked.
        assertTrue(texts(detail.findViewById(R.id.list)).startsWith("Rs 3299\nRs 3299\nRs 1199\nRs 1599\n"));

        RecyclerView thumbnails = detail.findViewById(R.id.recycler);
        assertEquals(2, count(thumbnails));
        // ProductDetailActivity.image is a static field holding the main image path; it starts at
        // the first thumbnail and follows a tap on the second.
        assertTrue(ProductDetailActivity.image.endsWith("img/products/1a.jpg"));
        click(thumbnails.getChildAt(1).findViewById(R.id.image));
        assertTrue(ProductDetailActivity.image.endsWith("img/products/1b.jpg"));

        // Tapping a colour closes this detail and opens a new one for that variant, whose title
        // arrives only after its own request.
        click(((ViewGroup) detail.findViewById(R.id.list_colors)).getChildAt(1).findViewById(R.id.ll_lay));
        assertTrue(detail.isFinishing());
        ProductDetailActivity blue = follow(detail, ProductDetailActivity.class);
        await(() -> "Floral Summer Dress Blue".equals(text(blue, R.id.tvHeaderTitle)));
    }

    @Test
    public void relatedProductOpensItsDetailAndSingleColourShowsNoColours() throws Exception {
        ProductDetailActivity detail = openProduct(home(), "Floral Summer Dress");
        // Opening a related product closes this detail; that product has a single colour, so it
        // shows tv_no_colors and no colour rows.
        click(((ViewGroup) detail.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.iv_product_image));
        assertTrue(detail.isFinishing());
        ProductDetailActivity related = follow(detail, ProductDetailActivity.class);
        await(() -> "Linen Maxi Dress".equals(text(related, R.id.tvHeaderTitle)));
        assertTrue(shown(related.findViewById(R.id.tv_no_colors)));
        assertEquals(0, ((ViewGroup) related.findViewById(R.id.list_colors)).getChildCount());
    }

    @Test
    public void unknownProductOrUnreachableServerClosesTheDetail() throws Exception {
        // Id 999 is unknown to the server, and the detail must finish rather than stay open empty;
        // with the server unreachable, a known id must finish as well.
        ProductDetailActivity detail = open(ProductDetailActivity.class,
                new Intent().putExtra("data", "999").putExtra("name", "Gone"));
        await(detail::isFinishing);
        unreachable();
        ProductDetailActivity offline = open(ProductDetailActivity.class,
                new Intent().putExtra("data", "4").putExtra("name", "Silk Wrap Top"));
        await(offline::isFinishing);
    }

    @Test
    public void mainImageOpensTheImageScreenAndItsCrossClosesIt() throws Exception {
        ProductDetailActivity detail = openProduct(home(), "Silk Wrap Top");
        click(detail, R.id.iv_product);
        ViewImageActivity image = follow(detail, ViewImageActivity.class);
        // The image screen receives the main image path in the "file" extra.
        assertTrue(image.getIntent().getStringExtra("file").endsWith("img/products/4a.jpg"));
        click(image, R.id.ll_cross);
        assertTrue(image.isFinishing());
    }

    /**
     * Returns the fragment now in HomeActivity's frame container, which tells which screen home is
     * showing.
     */
    private static Fragment fragment(HomeActivity home) {
        return home.getFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * The banner index is a child position in the home list, so it must be a row already laid out.
     */
    private void takeALook(HomeActivity home, int banner) {
        click(((RecyclerView) home.findViewById(R.id.recycler_view)).getChildAt(banner).findViewById(R.id.tv_take_look));
    }

    /**
     * The await makes sure the women category list is filled before child 0, the Dresses row, is
     * taken.
     */
    private void openDressesFilter(HomeActivity home) throws Exception {
        click(home, R.id.womentxt);
        await(() -> texts(home.findViewById(R.id.catList)).startsWith("Dresses"));
        click(((ViewGroup) home.findViewById(R.id.catList)).getChildAt(0).findViewById(R.id.nametxt));
        assertTrue(fragment(home) instanceof FragmentFilter);
    }

    /** Ticks a child of a filter group as a user would, and gives back its label. */
    private String tick(ExpandableListView groups, int group, int child) {
        // The row comes straight from the adapter with no recycled view, so its group need not be
        // expanded; the checkbox click goes to whatever listener the adapter put on it.
        View row = groups.getExpandableListAdapter().getChildView(group, child, false, null, groups);
        click(row.findViewById(R.id.mCheck));
        return ((android.widget.TextView) row.findViewById(R.id.lblListItem)).getText().toString();
    }
}
