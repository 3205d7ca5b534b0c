/*
 * Tests of the shared list and pager adapters and the grid item decoration, all hosted in a
 * MainBottomActivity built before each test. HomeItem gives the multi-type adapters an item typed
 * by the fragment_home layout, so binding is checked by finding ll_speed in the inflated view. The
 * tests cover two items per row, item insertion and removal, the diff-based async adapter,
 * fragment and view pagers, and which edges the grid decoration leaves without spacing.
 */
package com.ralrotix.base.base.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrevio.clean.R;
import com.ralrevio.clean.weight.Item;
import com.ralrevio.clean.weight.UserAdapter;
import com.ralrotix.base.base.decoration.GridLayoutItemDecoration;
import com.ralrotix.commonproject.AppTestCase;
import com.ralrotix.commonproject.main.adapter.MainSectionsPagerAdapter;
import com.ralrotix.commonproject.main.adapter.ViewPagerAdapter;
import com.ralrotix.commonproject.main.test.MainBottomActivity;
import com.ralrotix.web.EmptyFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AdaptersTest extends AppTestCase {
    private MainBottomActivity activity;

    @Before
    public void host() {
        activity = Robolectric.buildActivity(MainBottomActivity.class).setup().get();
    }

    /** An item shown with the fragment_home layout. */
    static final class HomeItem implements MultiTypeAdapter.TypedItem, MultiTypeAsyncAdapter.Item {
        final String name;

        HomeItem(String name) {
            this.name = name;
        }

        /**
         * The view type is the layout id, so onCreateViewHolder is called with fragment_home for
         * this item.
         */
        @Override
        public int getType() {
            return R.layout.fragment_home;
        }

        /**
         * Returned to the adapters as the variable id the item is bound under.
         */
        @Override
        public int getVariableId() {
            return 1;
        }
    }

    @Test
    public void userAdapterShowsTwoItemsARow() {
        // UserAdapter packs two items per row: six items give getCount 3, and row 1 shows items 2
        // and 3.
        UserAdapter adapter = new UserAdapter();
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            items.add(new Item(R.mipmap.ic_header_one, "name" + i, "text" + i));
        }
        adapter.setList(items);
        assertEquals(3, adapter.getCount());
        View row = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals("name2", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("text3", ((TextView) row.findViewById(R.id.tv_describe_two)).getText().toString());
        // Passing the row back as convertView returns the same view rather than a new one.
        assertSame(row, adapter.getView(1, row, new FrameLayout(activity)));

        // With an odd count the last row shows one item.
        adapter.setList(items.subList(0, 5));
        // Row 2 of five items holds index 4 alone, and the reused view's second description, text3
        // before, is cleared to empty.
        row = adapter.getView(2, row, new FrameLayout(activity));
        assertEquals("name4", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_describe_two)).getText().toString());
    }

    @Test
    public void multiTypeAdaptersKeepTheirItemsAndBindEachType() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        HomeItem a = new HomeItem("a");
        HomeItem b = new HomeItem("b");
        adapter.setItems(new ArrayList<>(Arrays.asList(a)));
        // insertItem at 0 puts b before a; after b is removed, a's view type is its layout id.
        adapter.insertItem(b, 0);
        assertEquals(Arrays.asList(b, a), adapter.getItems());
        adapter.removeItem(b);
        assertEquals(R.layout.fragment_home, adapter.getItemViewType(0));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Binding row 0 inflates fragment_home, so its ll_speed view is present.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, R.layout.fragment_home);
        adapter.onBindViewHolder((MultiTypeAdapter.BindingViewHolder) holder, 0);
        assertTrue(holder.itemView.findViewById(R.id.ll_speed) != null);

        // Items compare by identity, and list changes are applied asynchronously, so the count is
        // polled after each change.
        MultiTypeAsyncAdapter async = new MultiTypeAsyncAdapter(new DiffUtil.ItemCallback<MultiTypeAsyncAdapter.Item>() {
            @Override
            public boolean areItemsTheSame(@NonNull MultiTypeAsyncAdapter.Item x, @NonNull MultiTypeAsyncAdapter.Item y) {
                return x == y;
            }

            @Override
            public boolean areContentsTheSame(@NonNull MultiTypeAsyncAdapter.Item x, @NonNull MultiTypeAsyncAdapter.Item y) {
                return x == y;
            }
        });
        async.addItem(a);
        async.addItem(b);
        waitFor(() -> async.getItemCount() == 2);
        // Removing position 0 drops a and leaves b first.
        async.removeItem(0);
        waitFor(() -> async.getItemCount() == 1);
        assertSame(b, async.getItems().get(0));
        MultiTypeAsyncAdapter.ItemViewHolder asyncHolder = async.onCreateViewHolder(list, R.layout.fragment_home);
        async.onBindViewHolder(asyncHolder, 0);
        // After binding, getBinding on the adapter returns the binding of the holder just bound.
        assertSame(asyncHolder.getBinding(), async.getBinding());
    }

    @Test
    public void pagerAdaptersServeTheirPagesAndViews() {
        // setFragments and clearFragments set getCount, and getItem returns the very fragment at
        // that position.
        MainSectionsPagerAdapter sections = new MainSectionsPagerAdapter(activity.getSupportFragmentManager());
        ArrayList<Fragment> pages = new ArrayList<>(Arrays.asList(new EmptyFragment(), new EmptyFragment()));
        sections.setFragments(pages);
        assertEquals(2, sections.getCount());
        assertSame(pages.get(1), sections.getItem(1));
        sections.clearFragments();
        assertEquals(0, sections.getCount());

        CommonPagerAdapter common = new CommonPagerAdapter(activity.getSupportFragmentManager());
        common.setFragments(new ArrayList<>(Arrays.asList(new EmptyFragment(), new EmptyFragment())));
        assertEquals(2, common.getCount());

        ViewPagerAdapter views = new ViewPagerAdapter(activity);
        View first = new View(activity);
        View second = new View(activity);
        views.addView(first);
        // addView with an index inserts there, so second is at 0 and instantiateItem(0) returns
        // it; removeView(0) then leaves one view.
        views.addView(second, 0);
        ViewPager pager = new ViewPager(activity);
        assertSame(second, views.instantiateItem(pager, 0));
        views.removeView(0);
        assertEquals(1, views.getCount());
    }

    @Test
    public void gridDecorationSpacesAllButTheEdges() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.setItems(new ArrayList<>(Arrays.asList(new HomeItem("a"), new HomeItem("b"), new HomeItem("c"))));
        list.setAdapter(adapter);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(list, 400, 800);
        // The list is attached, measured and laid out at 400 by 800 so it has child views before
        // offsets are asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        // Two columns, vertical, spacing 10 and 20: the left of column 0 and the right of column 1
        // stay 0, and the gap between the two is non-zero on at least one side.
        GridLayoutItemDecoration decoration = new GridLayoutItemDecoration(2, GridLayoutManager.VERTICAL, 10, 20);
        Rect first = new Rect();
        decoration.getItemOffsets(first, list.getChildAt(0), list, new RecyclerView.State());
        Rect second = new Rect();
        decoration.getItemOffsets(second, list.getChildAt(1), list, new RecyclerView.State());
        assertEquals(0, first.left);
        assertEquals(0, second.right);
        assertTrue(first.right > 0 || second.left > 0);
    }
}
